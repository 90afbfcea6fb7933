package com.alipay.ccrapp.action;

import android.os.Bundle;

import com.alipay.ccrapp.ui.AppointRepayActivity_;
import com.alipay.ccrapp.ui.BillQueryIndexActivity_;
import com.alipay.ccrapp.ui.CardSettingActivity_;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;
import com.alipay.ccrprod.biz.shared.vo.ChargeInfo;
import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.ccrprod.biz.shared.vo.UserCardInfo;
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

	/**
	 * Opens the card's email bill in the email bill app (20000266), as the email check result page
	 * does: the app imports the bill or shows the imported one. A card without its card or bank
	 * part opens nothing.
	 */
	public static void startEmailQuery(CreditCardInfo creditCardInfo) {
		if (creditCardInfo == null) {
			return;
		}
		UserCardInfo userCardInfo = creditCardInfo.userCardInfo;
		BankInfo bankInfo = creditCardInfo.bankInfo;
		if (userCardInfo == null || bankInfo == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putString("ccbCardEndNo", userCardInfo.tail);
		b.putString("ccbOwnerName", userCardInfo.holderName);
		b.putString("ccbBankInst", bankInfo.bankMark);
		b.putString("ccbSourceId", APP_ID);
		b.putString("ccbCardIndexNo", userCardInfo.cardIndexNo);
		b.putString("url", "/www/billDetail.htm");
		JumpUtil.startApp(b, "20000266");
	}

	/**
	 * Opens the card's bank bill query page, as the email check result page does for a card that
	 * still needs its online query.
	 */
	public static void queryBankBill(CreditCardInfo creditCardInfo) {
		if (creditCardInfo == null || creditCardInfo.userCardInfo == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putString("cardId", creditCardInfo.userCardInfo.cardId);
		b.putString("cardIndexNo", creditCardInfo.userCardInfo.cardIndexNo);
		b.putInt("bill_query_entry", 9);
		b.putString("fromWhere", "from_inner");
		b.putSerializable("cardInfo", creditCardInfo);
		JumpUtil.startActivity(b, BillQueryIndexActivity_.class);
	}

	/** The card's email bill: the same as startEmailQuery. */
	public static void queryEmailBill(CreditCardInfo creditCardInfo) {
		startEmailQuery(creditCardInfo);
	}

	/**
	 * Opens the card's own page (its settings) through the app's entry, actionType "cardSetting",
	 * whose Router loads the card first.
	 */
	public static void openCardDetail(CreditCardInfo creditCardInfo) {
		if (creditCardInfo == null || creditCardInfo.userCardInfo == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putString("actionType", "cardSetting");
		b.putString("cardId", creditCardInfo.userCardInfo.cardId);
		if (creditCardInfo.bankInfo != null) {
			b.putString("bankMark", creditCardInfo.bankInfo.bankMark);
		}
		b.putString("holderName", creditCardInfo.userCardInfo.holderName);
		JumpUtil.startApp(b, APP_ID);
	}

	/** Opens the card's setting page (the card as its index number, the card and the config). */
	public static void openCardManager(CreditCardInfo creditCardInfo, ConfigInfo configInfo) {
		if (creditCardInfo == null || creditCardInfo.userCardInfo == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putString("cardNumber", creditCardInfo.userCardInfo.cardIndexNo);
		b.putString("cardNumberType", "INDEX");
		b.putSerializable("cardInfo", creditCardInfo);
		b.putSerializable("configInfo", configInfo);
		JumpUtil.startActivity(b, CardSettingActivity_.class);
	}

	/** Opens the card's bill query page with the entry's extras (its bill_query_entry, sourceId). */
	public static void openWithBundle(CreditCardInfo creditCardInfo, Bundle extras) {
		if (creditCardInfo == null || creditCardInfo.userCardInfo == null) {
			return;
		}
		Bundle b = new Bundle(extras);
		b.putString("cardId", creditCardInfo.userCardInfo.cardId);
		b.putString("cardIndexNo", creditCardInfo.userCardInfo.cardIndexNo);
		b.putString("fromWhere", "from_inner");
		b.putSerializable("cardInfo", creditCardInfo);
		JumpUtil.startActivity(b, BillQueryIndexActivity_.class);
	}

	/** Opens the appointed repayment page of the card. */
	public static void openAppointRepay(CreditCardInfo creditCardInfo, ConfigInfo configInfo, ChargeInfo chargeInfo) {
		Bundle b = new Bundle();
		b.putSerializable("cardInfo", creditCardInfo);
		b.putSerializable("configInfo", configInfo);
		b.putSerializable("chargeInfo", chargeInfo);
		JumpUtil.startActivity(b, AppointRepayActivity_.class);
	}
}
