package com.alipay.ccrapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.ccrapp.data.CardCacheManager;
import com.alipay.ccrapp.misc.Router;
import com.alipay.ccrapp.rpc.AddCreditCardRunnable;
import com.alipay.ccrapp.rpc.CreditCardDetailRpc;
import com.alipay.ccrapp.ui.CcrIndexActivity_;
import com.alipay.ccrapp.util.DialogHelper;
import com.alipay.ccrprod.biz.rpc.vo.request.AddCreditCardReqVO;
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
	 * card id or its full number. With autoAdd a full number that is not saved yet is added first.
	 * Null when the entry names no card.
	 */
	public static GetCreditCardDetailRespVO obtainSingleSavedCard(Bundle bundle, boolean autoAdd) {
		String bankMark = bundle.getString("bankMark");
		String holderName = bundle.getString("holderName");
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
		GetCreditCardDetailRespVO detail = CreditCardDetailRpc.queryDetailByCard(cardNo, "", bankMark, holderName);
		if (autoAdd && !TextUtils.isEmpty(cardNo) && !DialogHelper.isValidCardDetail(detail)) {
			AddCreditCardReqVO reqVO = new AddCreditCardReqVO();
			reqVO.bankMark = bankMark;
			reqVO.holderName = holderName;
			reqVO.publicId = bundle.getString("publicId");
			reqVO.agreementId = bundle.getString("agreementId");
			new AddCreditCardRunnable().execute(new Object[] {cardNo, reqVO});
			detail = CreditCardDetailRpc.queryDetailByCard(cardNo, "", bankMark, holderName);
		}
		return detail;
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
