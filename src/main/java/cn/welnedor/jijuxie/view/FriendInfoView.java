/*
 * The child views are looked up only in initModule, so initModule must run before setListeners or
 * setFriendInfo, which use those fields. initModule shows the user name at once, and the nickname
 * or, when that is null, the user name. setFriendInfo later overwrites the nickname only with a
 * non-empty one, sets the sex text and loads the avatar through the hosting MyActivity.
 * getNickname returns whatever the nickname view shows at that moment, so it reflects the latest
 * of these steps.
 */
package cn.welnedor.jijuxie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * Root of activity_friend_info: a user's avatar, nickname, user name and sex, and the button that
 * sends a message (friends) or a friend request (others).
 */
public class FriendInfoView extends LinearLayout {
	private ImageView mAvatar;
	private TextView mNickname, mUserName, mSex;
	private Button mSendBtn;

	public FriendInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initModule(String userName, String nickname, boolean isFriend) {
		mAvatar = (ImageView) findViewById(R.id.friend_detail_avatar);
		mNickname = (TextView) findViewById(R.id.friend_detail_nickname);
		mUserName = (TextView) findViewById(R.id.friend_detail_username);
		mSex = (TextView) findViewById(R.id.friend_detail_sex);
		mSendBtn = (Button) findViewById(R.id.friend_send_msg_btn);
		mUserName.setText(userName);
		mNickname.setText(nickname == null ? userName : nickname);
		mSendBtn.setText(isFriend ? "发送消息" : "加为好友");
	}

	public void setListeners(OnClickListener listener) {
		findViewById(R.id.back_btn).setOnClickListener(listener);
		mAvatar.setOnClickListener(listener);
		mSendBtn.setOnClickListener(listener);
	}

	/** avatarUrl is the avatar as an image loader uri, or null. */
	public void setFriendInfo(UserInfo info, String avatarUrl) {
		if (info.getNickname() != null && info.getNickname().length() > 0)
			mNickname.setText(info.getNickname());
		// Any other gender value, including null, falls through both comparisons to the unknown
		// text.
		mSex.setText(info.getGender() == UserInfo.Gender.male ? "男" : info.getGender() == UserInfo.Gender.female ? "女" : "未知");
		if (avatarUrl != null)
			((MyActivity) getContext()).LoadImg(mAvatar, avatarUrl);
	}

	public String getNickname() {
		return mNickname.getText().toString();
	}
}
