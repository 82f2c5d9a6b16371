/*
 * Receives WeChat SDK callbacks. It registers with the SDK under an app id and lets the SDK
 * dispatch the launching intent to this handler. For a login response it hands the authorization
 * code to LoginActivity before closing.
 */
package cn.welnedor.jijuxie.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.welnedor.jijuxie.LoginActivity;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends 	WechatHandlerActivity
implements IWXAPIEventHandler{
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		
	}


	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {
		try {
			// The cast assumes a login response; any other response type throws here and lands in
			// the catch, where the cancel toast shows only if no user data is loaded yet.
			String code = ((SendAuth.Resp)resp).code;
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// The code goes into a static field on LoginActivity for that screen to read.
				LoginActivity.code = code;
			} else {
				Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			if (UserUtils.userData == null) {
				Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
			}
		}
		// Closes this handler whether the login succeeded, was cancelled or threw.
		this.finish();

	}

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage arg0) {
		// Opens the app's own launch activity when WeChat forwards a message to it.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
		System.out.println(1);
		
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		
		System.out.println(1);
		
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject fg = (WXAppExtendObject) msg.mediaObject;

		}
		
	}
}
