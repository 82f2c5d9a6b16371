/*
 * A plain holder that ChatActivity fills from each stored or incoming text message and hands to
 * the chat list adapter.
 */
package cn.welnedor.jijuxie.utils;

/**
 * One row of the chat list. msgType true = received, false = sent by me.
 */
public class ChatMsgEntity {
	/**
	 * date holds preformatted text, not a timestamp, so rows cannot be compared as times.
	 */
	private String name, date, message, url;
	private boolean msgType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
