/*
 * Supplies the bank cards and the pick handling for the auto transfer-out card picker.
 * loadBankCards calls the apply-update RPC for the activity's ruleId and gets the result back
 * directly. It turns the returned cardForFixed entries into BaseBankCard items. onCardSelected
 * forwards the choice to the activity's static onCardSelected and records a tracking click. The
 * biz name and config key are fixed strings for the transfer-out flow.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.fund.biz.FundAutoTransferSelectBankcardBiz;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundAutoTransferOutManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutOperateRuleReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutApplyResult;
import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;
import com.alipay.mobilewealth.core.model.models.mfund.BankCardForFixedRedeem;

import java.util.ArrayList;
import java.util.List;

final class TransferOutBankcardListener extends FundAutoTransferSelectBankcardBiz.SelectBankcardListener<BaseBankCard> {
    final FundAutoTransferOutSettingActivity activity;

    TransferOutBankcardListener(FundAutoTransferOutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final List<BaseBankCard> loadBankCards() {
        //调Apply，获取bankcardListModel
        FundAutoTransferOutManager manager = MicroServiceUtil.getRpcProxy(FundAutoTransferOutManager.class);
        FundAutoTransferOutOperateRuleReq reqModel = new FundAutoTransferOutOperateRuleReq();
        reqModel.ruleId = activity.ruleId;
        FundAutoTransferOutApplyResult applyResult = manager.autoTransferOutApplyUpdate(reqModel);
        // The result stays null when the RPC result or any level down to cardForFixed is missing.
        // An empty cardForFixed gives an empty list instead.
        List<BaseBankCard> bankCards = null;
        if (applyResult != null
                && applyResult.fundAutoTransferRuleSetResult != null
                && applyResult.fundAutoTransferRuleSetResult.bankCardListModel != null
                && applyResult.fundAutoTransferRuleSetResult.bankCardListModel.cardForFixed != null) {
            List<BankCardForFixedRedeem> cardForFixedRedeems =
                    applyResult.fundAutoTransferRuleSetResult.bankCardListModel.cardForFixed;

            bankCards = new ArrayList<>();
            for (BankCardForFixedRedeem card : cardForFixedRedeems) {
                // A card with no cardNo takes its bankcardId. For example, cardNo null and
                // bankcardId "A1" gives cardNo "A1". This writes into the RPC result's own card
                // objects.
                if (card.cardNo == null) {
                    card.cardNo = card.bankcardId;
                }
                // Each BankCardForFixedRedeem is added as it is; no new objects are made.
                bankCards.add(card);
            }
        }
        return bankCards;
    }

    @Override
    public final void onCardSelected(BaseBankCard selectedBankcard) {
        FundAutoTransferOutSettingActivity.onCardSelected(activity, selectedBankcard);
        //用户操作:选择出款银行卡弹窗上选中某张出款银行卡
        FundSpmTracker.trackClick("a124.b3593.c8304.d14619");
    }

    @Override
    public final String getBizName() {
        return "mfundAutoTransferOut";
    }

    @Override
    public final String getConfigKey() {
        return "MOBILEWEALTH_MFUND_AUTO_TRANSFEROUT_SIGN_EXPRESS_CONFIG";
    }
}
