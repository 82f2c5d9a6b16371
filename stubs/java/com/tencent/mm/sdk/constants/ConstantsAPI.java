// Stand-in for the WeChat SDK: command types that BaseReq/BaseResp.getType() return.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_SENDAUTH = 1;
	int COMMAND_PAY_BY_WX = 5;
}
