/*
 * Shows another user's profile from the target id and friend flag passed in the intent.
 * FriendInfoView is set up with them, the user's info is fetched from JMessageClient in the
 * background, and the view is filled when it arrives. FriendInfoController then handles clicks.
 * The avatar URL set by that callback is shared with startBrowserAvatar, and the other public
 * methods give click handling the chat screen and the nickname shown.
 */
package cn.welnedor.jijuxie;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.utils.FriendInfoController;
import cn.welnedor.jijuxie.view.FriendInfoView;
import cn.welnedor.jijuxie.xieyue.ChatActivity;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * A user's profile. Extras: App.TARGET_ID (user id), optional App.NICKNAME and "isFriend".
 * FriendInfoController handles the clicks.
 */
public class FriendInfoActivity extends MyActivity {
	public String mTargetId;
	public boolean isFriend;
	private FriendInfoView mFriendInfoView;
	private String mAvatarUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_info);
		setBack();
		showTitle("详细资料");
		// The id and friend flag are read before findView, which passes them with the intent's
		// nickname to FriendInfoView.initModule. initUi and addListener then need the view that
		// findView looked up.
		mTargetId = getIntent().getStringExtra(App.TARGET_ID);
		isFriend = getIntent().getBooleanExtra("isFriend", false);
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		mFriendInfoView = (FriendInfoView) getView(R.id.friend_info_view);
		mFriendInfoView.initModule(mTargetId, getIntent().getStringExtra(App.NICKNAME), isFriend);
	}

	@Override
	public void initUi() {
		JMessageClient.getUserInfo(mTargetId, new GetUserInfoCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
				// Without user info, the view keeps only what initModule gave it. Without an
				// avatar, mAvatarUrl stays null.
				if (userInfo == null)
					return;
				// The IM keeps avatars as local file paths.
				if (userInfo.getAvatar() != null)
					mAvatarUrl = "file://" + userInfo.getAvatar();
				mFriendInfoView.setFriendInfo(userInfo, mAvatarUrl);
			}
		});
	}

	@Override
	public void addListener() {
		mFriendInfoView.setListeners(new FriendInfoController(mFriendInfoView, this));
	}

	public String getNickname() {
		return mFriendInfoView.getNickname();
	}

	/** Shows the avatar large in a dialog. */
	public void startBrowserAvatar() {
		// mAvatarUrl is set only by the user-info callback, so a tap before the reply, or for a
		// user without an avatar, shows nothing.
		if (mAvatarUrl == null)
			return;
		ImageView iv = new ImageView(this);
		LoadImg(iv, mAvatarUrl);
		new AlertDialog.Builder(this).setView(iv).show();
	}

	public void startChatActivity() {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra(App.TARGET_ID, mTargetId);
		intent.putExtra("userid", mTargetId);
		startActivity(intent);
	}
}
