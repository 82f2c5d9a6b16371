// Stand-in for ShareSDK's WeChat message: what WeChat hands to the app's WXEntryActivity.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public String title;
	public String description;
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
