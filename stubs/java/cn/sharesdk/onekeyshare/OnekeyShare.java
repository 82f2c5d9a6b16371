// Stand-in for ShareSDK's OnekeyShare: collects the share content and reports the share to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	public String title, titleUrl, text, imageUrl, url, comment, site, siteUrl, platform;
	private PlatformActionListener callback;

	public void setTitle(String s) { title = s; }
	public void setTitleUrl(String s) { titleUrl = s; }
	public void setText(String s) { text = s; }
	public void setImageUrl(String s) { imageUrl = s; }
	public void setUrl(String s) { url = s; }
	public void setComment(String s) { comment = s; }
	public void setSite(String s) { site = s; }
	public void setSiteUrl(String s) { siteUrl = s; }
	public void setPlatform(String s) { platform = s; }
	public void setCallback(PlatformActionListener l) { callback = l; }

	/** Shares to the platform set (Wechat when none) and tells the callback it completed. */
	public void show(Context context) {
		Platform p = ShareSDK.getPlatform(platform != null ? platform : "Wechat");
		if (callback != null) {
			callback.onComplete(p, Platform.ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}
