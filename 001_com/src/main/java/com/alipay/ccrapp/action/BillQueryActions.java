package com.alipay.ccrapp.action;

import android.os.Bundle;

import com.alipay.mobile.beehive.util.JumpUtil;

/**
 * Bill query entries of the credit card app. They go through the app's own entry (app id
 * 09999999, actionType "bill_query_open"), whose Router loads the card and opens its bill query.
 */
public final class BillQueryActions {
	private static final String APP_ID = "09999999";

	private BillQueryActions() {
	}

	/** Opens the bill query of a card that was just added. */
	public static void startQuery(String cardId, String bankMark, String holderName) {
		Bundle b = new Bundle();
		b.putString("actionType", "bill_query_open");
		b.putString("cardId", cardId);
		b.putString("bankMark", bankMark);
		b.putString("holderName", holderName);
		JumpUtil.startApp(b, APP_ID);
	}
}
