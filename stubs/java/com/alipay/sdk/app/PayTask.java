// Stand-in for the Alipay SDK's PayTask. In place of the Alipay app, pay() answers at once: unpaid
// (resultStatus 6001, cancelled by the user) unless a test sets resultStatusForTests to 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** resultStatus of every answer; only a test sets 9000 to be paid. */
	public static int resultStatusForTests = 6001;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		int s = resultStatusForTests;
		return "resultStatus={" + s + "};memo={" + (s == 9000 ? "" : "用户中途取消") + "};result={"
				+ (s == 9000 ? orderInfo : "") + "}";
	}
}
