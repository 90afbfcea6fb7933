package com.alipay.ccrapp.constants;

/** The credit card app's monitor points: one seek id for each operation whose failure is reported. */
public final class MonitorContants {

	public enum SEEKID {
		ADD_CARD, DELETE, CANCEL, SIGN, SETUP, SETUP_REMIND, SWITCH, UN_SIGN_AUTO_DEDUCT, SIGN_OR_MODIFY_AUTO_DEDUCT,
		APPLY_AUTO_QUERY_BILL, APPOINT_REPAY, SWITCH_AUTO_QUERY_BILL, DELETE_CARD_TYPE_ONE, DELETE_CARD_TYPE_TWO,
		DELETE_CARD_TYPE_THREE, REPAY, CANCEL_APPOINT_REPAY
	}

	private MonitorContants() {
	}

	public static String getSeekId(SEEKID seekId) {
		return "CCR_" + seekId.name();
	}

	public static String seekIdOf(SEEKID seekId) {
		return getSeekId(seekId);
	}
}
