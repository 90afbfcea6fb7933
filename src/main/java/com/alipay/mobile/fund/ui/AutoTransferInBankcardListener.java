/*
 * Supplies and handles the bank card choice for the auto transfer-in setting page through the
 * SelectBankcardListener base. loadBankCards fetches the cards for the activity's current ruleId
 * with a direct RPC call. onCardSelected passes the picked card back to the activity and records a
 * click. getBizName and getConfigKey return fixed identifiers that the base class reads.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.fund.biz.FundAutoTransferSelectBankcardBiz.SelectBankcardListener;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundAutoTransferInManager;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.BankCardFixedPurchaseListModel;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInOperateRuleReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInRuleSetResult;
import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;
import com.alipay.mobilewealth.core.model.models.mfund.BankCardForFixedPurchase;

import java.util.ArrayList;
import java.util.List;

final class AutoTransferInBankcardListener extends SelectBankcardListener<BaseBankCard> {
	final FundAutoTransferInSettingActivity activity;

	AutoTransferInBankcardListener(FundAutoTransferInSettingActivity fundAutoTransferInSettingActivity) {
        this.activity = fundAutoTransferInSettingActivity;
	}

	@Override
	public final List<BaseBankCard> loadBankCards() {
        FundAutoTransferInSettingActivity fundAutoTransferInSettingActivity = this.activity;
		FundAutoTransferInManager rpcProxy = MicroServiceUtil.getRpcProxy(FundAutoTransferInManager.class);
		FundAutoTransferInOperateRuleReq req = new FundAutoTransferInOperateRuleReq();
		req.ruleId = fundAutoTransferInSettingActivity.ruleId;
		// The reply is read straight from the proxy call, so this method waits for the RPC to
		// finish; the request carries only the ruleId.
		FundAutoTransferInRuleSetResult ruleSetResult = rpcProxy.autoTransferInApplyUpdate(req).fundAutoTransferRuleSetResult;
		// Stays null when the result, its bankCardListModel or its cardForFixed is missing; an
		// empty cardForFixed instead yields an empty list.
		List<BaseBankCard> arrayList = null;
		if (!(ruleSetResult == null || ruleSetResult.bankCardListModel == null || ruleSetResult.bankCardListModel.cardForFixed == null)) {
			BankCardFixedPurchaseListModel bankCardListModel = ruleSetResult.bankCardListModel;
			arrayList = new ArrayList<>();
			for (BankCardForFixedPurchase bankCardForFixedPurchase : bankCardListModel.cardForFixed) {
				// A card without a cardNo takes its bankcardId, so every returned card has cardNo
				// set unless both fields are null.
				if (bankCardForFixedPurchase.cardNo == null) {
					bankCardForFixedPurchase.cardNo = bankCardForFixedPurchase.bankcardId;
				}
				arrayList.add(bankCardForFixedPurchase);
			}
		}
		return arrayList;
	}

	@Override
	public final void onCardSelected(BaseBankCard baseBankCard) {
        this.activity.onBankCardSelected(baseBankCard);
        FundSpmTracker.click("a124.b3591.c8299.d14609");
	}

	@Override
	public final String getBizName() {
		return "mfundAutoTransferIn";
	}

	@Override
	public final String getConfigKey() {
		return "MOBILEWEALTH_MFUND_AUTO_TRANSFERIN_SIGN_EXPRESS_CONFIG";
	}
}
