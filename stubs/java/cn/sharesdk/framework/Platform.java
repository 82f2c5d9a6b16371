// Stand-in for the ShareSDK framework: a share platform (Wechat, SinaWeibo, QQ, ...) known by name.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final int id;
	private PlatformActionListener listener;

	Platform(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/** Reports the share as done to the listener, as the platform does once the user has sent it. */
	public void share(ShareParams sp) {
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		public String title, text, url, imageUrl;
		public Bitmap imageData;
		public int shareType;

		public void setTitle(String s) { title = s; }
		public void setText(String s) { text = s; }
		public void setUrl(String s) { url = s; }
		public void setImageUrl(String s) { imageUrl = s; }
		public void setImageData(Bitmap b) { imageData = b; }
		public void setShareType(int t) { shareType = t; }
	}
}
