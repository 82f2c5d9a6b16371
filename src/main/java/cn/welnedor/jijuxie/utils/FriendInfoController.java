/*
 * Handles clicks on the friend-info screen, reading state from and acting through the
 * FriendInfoActivity it is built with. The back button hands the activity's nickname back to the
 * caller and closes the screen, and the avatar opens the avatar browser. The send-message button
 * opens chat when the target is already a friend; otherwise it posts an invite request through
 * ServiceController and shows a progress dialog until the reply arrives.
 */
package cn.welnedor.jijuxie.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.welnedor.jijuxie.FriendInfoActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.view.FriendInfoView;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class FriendInfoController implements View.OnClickListener {
	private FriendInfoView mFriendInfoView;
	private FriendInfoActivity mContext;

	public FriendInfoController(FriendInfoView view,
			FriendInfoActivity activity) {
		mFriendInfoView = view;
		mContext = activity;
		initData();
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			Intent it = new Intent();
			// The nickname goes back under RESULT_CODE_FRIEND_INFO so the calling screen receives
			// it in its result.
			String nickname = mContext.getNickname();
			it.putExtra("nickname", nickname);
			mContext.setResult(App.RESULT_CODE_FRIEND_INFO, it);
			mContext.finish();
			break;
		case R.id.friend_detail_avatar:
			mContext.startBrowserAvatar();
			break;
		case R.id.friend_send_msg_btn:
			if (mContext.isFriend)
				mContext.startChatActivity();
			else {
				// The dialog is final so both callbacks below can dismiss it, however the request
				// ends.
				final ProgressDialog pd=new ProgressDialog(mContext);
				pd.setMessage("加载中。。。");
				pd.show();
				AbstractCommonData  acd = DataConvertFactory.getInstanceEmpty();
				// The request carries the full invite URL, the target user's id as inviteeId, and
				// the callback under the "iservice" key.
				acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.invite);
				acd.putStringValue("inviteeId", mContext.mTargetId);
				acd.putObjectValue("iservice", new IServiceLogic() {
					@Override
					public AbstractCommonData doSuccess(AbstractCommonData acd) {
						pd.cancel();
						Toast.makeText(mContext,"好友请求发送成功", Toast.LENGTH_SHORT).show();
						mContext.finish();
						return null;
					}
					@Override
					public AbstractCommonData doError(AbstractCommonData acd) {
						pd.cancel();
						return null;
					}
				});
				ServiceController.addService(acd, mContext);
			}
			break;
		default:
			break;
		}
	}
}
