/*
 * Pairs a detail result with a receive-success flag; the flag stays false until setReceiveSuccess
 * is called.
 */
package com.alipay.giftprod.biz.crowd.gw.result;

public class GiftCrowdDetailResultWrap {
	
	private boolean receiveSuccess;

	private GiftCrowdDetailResult result;

	public GiftCrowdDetailResultWrap(GiftCrowdDetailResult result) {
		this.result = result;
	}

	/**
	 * Returns the held reference itself, so changes made through it change the wrapped result.
	 */
	public GiftCrowdDetailResult get() {
		return result;
	}

	public boolean isReceiveSuccess() {
		return receiveSuccess;
	}

	public void setReceiveSuccess(boolean receiveSuccess) {
		this.receiveSuccess = receiveSuccess;
	}
}
