/*
 * Creates the WeChat API object, passes the launching intent to handleIntent, and gets the payment
 * result in onResp. The static UserUtils.zhifuResult callback must be set by the paying screen
 * before payment starts. If it is null, only the failure toast shows. ERR_OK calls onSuccess, a
 * user cancel calls onCancel, and any other code calls onError.
 */
package cn.welnedor.jijuxie.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.utils.ZhifuResult;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat hands its pay result here; it goes on to the screen that paid, through
 * UserUtils.zhifuResult.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		ZhifuResult result = UserUtils.zhifuResult;
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			if (result != null) {
				result.onSuccess();
			}
		} else {
			Toast.makeText(this, "支付未完成，订单未支付", Toast.LENGTH_SHORT).show();
			if (result != null) {
				if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					result.onCancel();
				} else {
					result.onError();
				}
			}
		}
		// Runs after every pay response, whatever the code, so this screen does not stay on the
		// back stack once the result is handled.
		finish();
	}
}
