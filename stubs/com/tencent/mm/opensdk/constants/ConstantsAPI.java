// Stand-in for WeChat's OpenSDK: the command type of a pay request and response.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
