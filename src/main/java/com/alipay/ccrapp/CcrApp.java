package com.alipay.ccrapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.ccrapp.data.CardCacheManager;
import com.alipay.ccrapp.misc.Router;
import com.alipay.ccrapp.rpc.AddCreditCardRunnable;
import com.alipay.ccrapp.rpc.CreditCardDetailRpc;
import com.alipay.ccrapp.ui.CcrIndexActivity_;
import com.alipay.ccrprod.biz.rpc.vo.request.AddCreditCardReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.AddCreditCardRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * The credit card repayment app (app id 09999999). Each start (and restart with new parameters)
 * keeps its parameters in CardCacheManager, where the pages read them. A start with an actionType
 * the Router knows goes through the Router (to the repay, card setting, bill query ... pages);
 * any other opens the card list.
 */
public class CcrApp extends ActivityApplication {
	private static final String TAG = "CcrApp";

	private Bundle params;
	private Router router;

	@Override
	public String getEntryClassName() {
		return CcrIndexActivity_.class.getName();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		params = bundle;
		CardCacheManager.getInstance().onAppStart(bundle);
	}

	@Override
	protected void onStart() {
		route(params);
	}

	@Override
	protected void onRestart(Bundle bundle) {
		params = bundle;
		CardCacheManager.getInstance().onAppStart(bundle);
		route(bundle);
	}

	private void route(Bundle bundle) {
		if (bundle != null && Router.isActionTypeInRouter(bundle.getString("actionType"))) {
			if (router != null) {
				router.dispose();
			}
			router = new Router(this);
			router.route();
		} else {
			openIndex(bundle);
		}
	}

	/**
	 * The saved card the entry names, from the server (a blocking call): by its index number, its
	 * card id or, with autoAdd, its full number. Null when the entry names no card.
	 */
	public static GetCreditCardDetailRespVO obtainSingleSavedCard(Bundle bundle, boolean autoAdd) {
		String bankMark = bundle.getString("bankMark");
		String holderName = bundle.getString("holderName");
		// The order rests on what the detail query takes: an index number ("INDEX") or a card id
		// (type "", as RepayActivity and BillQueryIndexActivity send them), no full number. A full
		// number names a saved card only through an add (autoAdd), made as AddCardActivity makes
		// it (AddCreditCardRunnable puts the number's token in, type "TOKEN"); the card is then
		// looked up by the cardId of the add's answer.
		if (!TextUtils.isEmpty(bundle.getString("cardIndexNo"))) {
			return CreditCardDetailRpc.queryDetailByCard(bundle.getString("cardIndexNo"), "INDEX", bankMark, holderName);
		}
		if (!TextUtils.isEmpty(bundle.getString("cardId"))) {
			return CreditCardDetailRpc.queryDetailByCard(bundle.getString("cardId"), "", bankMark, holderName);
		}
		String cardNo = bundle.getString("cardFullNo");
		if (TextUtils.isEmpty(cardNo)) {
			cardNo = bundle.getString("cardNumber");
		}
		if (!autoAdd || TextUtils.isEmpty(cardNo)) {
			return null;
		}
		AddCreditCardReqVO reqVO = new AddCreditCardReqVO();
		reqVO.bankMark = bankMark;
		reqVO.cardNumberType = "TOKEN";
		reqVO.holderName = holderName;
		reqVO.publicId = bundle.getString("publicId");
		reqVO.agreementId = bundle.getString("agreementId");
		AddCreditCardRespVO added = (AddCreditCardRespVO) new AddCreditCardRunnable().execute(new Object[] {cardNo, reqVO});
		return added == null ? null : CreditCardDetailRpc.queryDetailByCard(added.cardId, "", bankMark, holderName);
	}

	/** The start parameters go along as the index page's extras (its sourceId is logged there). */
	private void openIndex(Bundle bundle) {
		try {
			Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), CcrIndexActivity_.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			getMicroApplicationContext().startActivity(this, intent);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}
	}

	@Override
	protected void onStop() {
	}

	@Override
	protected void onDestroy(Bundle bundle) {
		if (router != null) {
			router.dispose();
		}
	}
}
