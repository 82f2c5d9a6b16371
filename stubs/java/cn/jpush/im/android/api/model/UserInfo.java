// Stand-in for the JMessage IM SDK: an IM user's profile.
package cn.jpush.im.android.api.model;

public class UserInfo {
	public enum Field {
		nickname, gender
	}

	public enum Gender {
		male, female, unknown
	}

	private final String userName;
	private String nickname, avatar;
	private Gender gender;

	/** Used by the stand-in JMessageClient. */
	public UserInfo(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/** Absolute path of the file given to JMessageClient.updateUserAvatar, or null. */
	public String getAvatar() {
		return avatar;
	}

	/** Used by the stand-in JMessageClient. */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}
}
