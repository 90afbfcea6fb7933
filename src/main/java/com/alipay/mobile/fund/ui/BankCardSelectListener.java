/*
 * Handles a tap on one bank card row of the select card page. It moves the selection arrow from
 * the previous row to this one and stores the card's cardNo as the page result with result code 4.
 * It then logs the click, notifies the callback registered with FundSelectBankCardManager if there
 * is one, and closes the page.
 */
package com.alipay.mobile.fund.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.alipay.mobile.antui.bank.AUBankCardItem;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.fund.manager.FundSelectBankCardManager;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;

final class BankCardSelectListener implements OnClickListener {
    final FundSelectCardActivity activity;
    final BaseBankCard card;
    final AUBankCardItem item;

    BankCardSelectListener(FundSelectCardActivity fundSelectCardActivity, BaseBankCard baseBankCard, AUBankCardItem aUBankCardItem) {
        this.activity = fundSelectCardActivity;
        this.card = baseBankCard;
        this.item = aUBankCardItem;
    }

    @Override
    public final void onClick(View view) {
        FundSpmTracker.click("a124.b1688.c3238.d4639");
        // Must run before selectedItem is replaced, since it hides the arrow of the previously
        // chosen row.
        FundSelectCardActivity.setArrowVisible(this.activity.selectedItem, false);
        Intent intent = new Intent();
        intent.putExtra("fund_selected_bankcard_id", this.card.cardNo);
        this.activity.setResult(4, intent);
        FundSelectCardActivity.setArrowVisible(this.item, true);
        this.activity.selectedItem = this.item;
        AlipayLogAgent.writeLog(AlipayApplication.getInstance().getApplicationContext(), BehaviourIdEnum.CLICKED, "-",
                "-", "20000032", "-", "selectCardView", "selectCardView", "selectCard", "-", "-", "-", this.activity.cardNo);
        // The callback is optional; without one, only the activity result carries the choice.
        if (FundSelectBankCardManager.getCallBack() != null) {
            FundSelectBankCardManager.getCallBack().onCardSelected(this.card.cardNo);
        }
        this.activity.closeActivity();
    }
}
