/*
 * Send-button handler that checks preconditions and then builds a crowd-creation request from the
 * activity's selected word, template and chat target. The checks run in order: protocol agreement,
 * a selected word, then data that depends on the mode. A failing check shows a toast, logs an
 * error, or triggers a re-query instead of sending. Cashier mode needs the word's amount and calls
 * createCashierCrowd. The other mode needs a gold price and a positive goldValue, and calls
 * createCrowd with that value as the total.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.Constants;
import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.goldword.model.OpenProtocolInfo;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.word.crowd.rpc.req.CreateReq;
import com.alipay.mobile.antui.basic.AUToast;

final class CreateClickListener implements View.OnClickListener {
    final MainActivity activity;

    CreateClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // getVisibility() == 0 means View.VISIBLE. The agreement check applies only while the
        // protocol row is shown, and it passes only when the checkbox text equals
        // Constants.ENCODED_KEY_A.
        if (this.activity.openProtocolContainer.getVisibility() == 0 && !Constants.ENCODED_KEY_A.equals(this.activity.openProtocolCheckbox.getText())) {
        ConfigManager.getInstance();
            String notAgreeProtocolHint;
            OpenProtocolInfo tmpProtocolInfo = ConfigManager.getOpenProtocolInfo();
            // A configured toast message is used when present. A missing config or an empty
            // message falls back to the bundled string.
            if (tmpProtocolInfo == null || TextUtils.isEmpty(tmpProtocolInfo.formToastMessage)) {
                notAgreeProtocolHint = this.activity.getString(R.string.need_agree_protocol_err);
            } else {
                notAgreeProtocolHint = tmpProtocolInfo.formToastMessage;
            }
            AUToast.showSuperToast(this.activity, 0, notAgreeProtocolHint);
        } else if (this.activity.currentWord == null) {
            MainActivity.logger.error("createCrowd() is called. but selectWord is null.");
        } else if (this.activity.isCashierMode()) {
            SpmTracker.click(this.activity, "a365.b3908.c9267.d16535", "LuckyMoney");
            // Without an amount, the word is queried again and nothing is sent on this tap.
            if (TextUtils.isEmpty(this.activity.currentWord.amount)) {
                this.activity.querySingleWord2(this.activity.currentWord.unicode, false);
                return;
            }
            // The send button is disabled before the request is issued, so further taps cannot
            // start another request.
            this.activity.sendButton.setEnabled(false);
            CreateReq request = new CreateReq();
            // An empty or null prodCode falls back to the default product code.
            request.prodCode = TextUtils.isEmpty(this.activity.prodCode) ? "golden_gift_01" : this.activity.prodCode;
            request.wordDetails = new SingleWordListSecond(this);
            request.formToken = this.activity.requestId;
            request.preBiz = this.activity.prevBiz;
            request.skinId = this.activity.template.templateId;
            request.targetId = this.activity.chatUserId;
            request.chatUserType = this.activity.chatUserType;
            this.activity.createCashierCrowd(request);
        } else {
            SpmTracker.click(this.activity, "a365.b3908.c9267.d16535", "LuckyMoney");
            // The quotation is re-queried only when no fetch is in progress and the price is
            // missing. While a fetch is running this branch is skipped, and the goldValue checks
            // below still decide.
            if (!this.activity.quoteLoading && (this.activity.goldQuotation == null || TextUtils.isEmpty(this.activity.goldQuotation.price))) {
                AUToast.showSuperToast(this.activity, 0, this.activity.getString(R.string.querying_gold_price));
                this.activity.queryQuotation();
            } else if (this.activity.currentWord.goldValue <= 0) {
                this.activity.querySingleWord2(this.activity.currentWord.unicode, false);
            } else {
                this.activity.sendButton.setEnabled(false);
                CreateReq request = new CreateReq();
                request.giftPlayType = "GIFT_SOLID";
                request.prodCode = TextUtils.isEmpty(this.activity.prodCode) ? "golden_gift_01" : this.activity.prodCode;
                request.createStage = "create";
                request.wordDetails = new SingleWordList(this);
                // The request total is the word's goldValue, and the word list holds only
                // currentWord.
                request.total = this.activity.currentWord.goldValue;
                request.formToken = this.activity.requestId;
                request.preBiz = this.activity.prevBiz;
                request.skinId = this.activity.template.templateId;
                request.targetId = this.activity.chatUserId;
                request.chatUserType = this.activity.chatUserType;
                this.activity.createCrowd(request);
            }
        }
    }
}
