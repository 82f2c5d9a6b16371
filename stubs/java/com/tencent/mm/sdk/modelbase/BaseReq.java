// Stand-in for the WeChat SDK: a request sent to (or from) WeChat.
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public abstract class BaseReq implements Serializable {
	public String transaction;
	public String openId;

	public abstract int getType();
}
