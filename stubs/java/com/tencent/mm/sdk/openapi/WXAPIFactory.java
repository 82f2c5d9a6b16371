// Stand-in for the WeChat SDK: makes the IWXAPI. In place of WeChat, sendReq answers at once the way WeChat
// does: it starts the app's <package>.wxapi.WXEntryActivity (login) or .wxapi.WXPayEntryActivity (pay) with
// the answer in the intent, which handleIntent passes to the handler. A sign-in code is "<openid>.<nonce>":
// the openid (this install's WeChat user, kept in SharedPreferences) is what the server's code exchange yields.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
	/** errCode of every pay answer: unpaid (user cancelled). Only a test sets ERR_OK to be paid. */
	public static int payResultForTests = BaseResp.ErrCode.ERR_USER_CANCEL;

	private static final String EXTRA = "_wxapi_message";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Object m = intent == null ? null : intent.getSerializableExtra(EXTRA);
				if (m instanceof BaseResp) {
					handler.onResp((BaseResp) m);
				} else if (m instanceof BaseReq) {
					handler.onReq((BaseReq) m);
				} else {
					return false;
				}
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				BaseResp resp;
				String entry;
				if (req instanceof SendAuth.Req) {
					SendAuth.Resp r = new SendAuth.Resp();
					SharedPreferences sp = context.getSharedPreferences("wechat_sdk_standin", Context.MODE_PRIVATE);
					String openid = sp.getString("openid", "wx" + UUID.randomUUID().toString().replace("-", ""));
					sp.edit().putString("openid", openid).commit();
					r.code = openid + "." + UUID.randomUUID();
					r.state = ((SendAuth.Req) req).state;
					resp = r;
					entry = ".wxapi.WXEntryActivity";
				} else if (req instanceof PayReq) {
					PayResp r = new PayResp();
					r.errCode = payResultForTests;
					r.prepayId = ((PayReq) req).prepayId;
					r.extData = ((PayReq) req).extData;
					resp = r;
					entry = ".wxapi.WXPayEntryActivity";
				} else {
					return false;
				}
				resp.transaction = req.transaction;
				Intent i = new Intent().setClassName(context, context.getPackageName() + entry)
						.putExtra(EXTRA, resp);
				if (!(context instanceof Activity)) {
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(i);
				return true;
			}
		};
	}
}
