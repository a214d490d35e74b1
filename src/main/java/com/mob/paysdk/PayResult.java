/*
 * Holds the outcome of a payment: the SDK's result code and message, plus the channel's own error
 * code and message, kept as strings.
 */
package com.mob.paysdk;

import com.mob.tools.proguard.PublicMemberKeeper;

/** 支付结果：结果码与信息，以及渠道自己的错误码与信息。 */
public class PayResult implements PublicMemberKeeper {
	/**
	 * In the tests, 0 means paid, 1200 means an abort in onWillPay or an unpaid Alipay answer,
	 * 1300 means a channel failure, and -1 means a server or app error.
	 */
	private int resultCode;
	private String resultMessage;
	/**
	 * Passed through from the channel as it came, for example Alipay's "4000" or WeChat's "-1".
	 */
	private String channelErrorCode;
	private String channelErrorMessage;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getChannelErrorCode() {
		return channelErrorCode;
	}

	public void setChannelErrorCode(String channelErrorCode) {
		this.channelErrorCode = channelErrorCode;
	}

	public String getChannelErrorMessage() {
		return channelErrorMessage;
	}

	public void setChannelErrorMessage(String channelErrorMessage) {
		this.channelErrorMessage = channelErrorMessage;
	}
}
