package com.alipay.mobile.withdraw.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.antui.amount.AUAmountEditText;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.keyboard.AUNumberKeyboardView;
import com.alipay.mobile.beehive.util.Money;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.withdraw.rpc.result.PreWithdrawResp;
import com.alipay.withdraw.rpc.result.WithdrawResp;

/**
 * The withdraw page: the balance, the card and the amount typed. Its fee state and the verified
 * withdraw are the renderer's; the results come back here. Start WithdrawActivity_, which binds
 * the views of withdraw_main and posts the show/update callbacks to the main thread.
 */
public class WithdrawActivity extends BaseActivity {
    AUNumberKeyboardView keyboard;
    APMultiTextTableView selectedBankCard;
    AUTitleBar titleBar;
    AUAmountEditText amountEditText;
    Button confirmBtn;
    APTextView withdrawAll;
    TextView availableBalanceTip;
    View withdrawContent;
    APTextView withdrawAmountTitle;
    WithdrawFeeCalcRenderer renderer;

    void initView() {
        renderer = new WithdrawFeeCalcRenderer(this, mApp);
        titleBar.setTitleText(getString(R.string.withdraw_title));
        // The content shows once the pre-withdraw data is in.
        withdrawContent.setVisibility(View.GONE);
    }

    /** Shows the balance, the card and the fee rules; a failed reply shows its text. */
    void showPreWithdraw(PreWithdrawResp resp) {
        if (resp == null || !resp.success) {
            showError(resp == null ? null : resp.resultView);
            return;
        }
        renderer.balance = new Money(resp.availableAmount);
        // The balance is the limit of the amount typed and the amount the fee is worked out on.
        renderer.updateFeeInfo(resp.availableAmount, resp.feeVO);
        selectedBankCard.setLeftText2(resp.cardInfo);
        withdrawContent.setVisibility(View.VISIBLE);
        renderer.showAmountTip(renderer.balance.toString(), null);
    }

    /** New balance and fee rules, the tip checked against the amount typed; the page stays as it is. */
    void updatePreWithdraw(PreWithdrawResp resp) {
        if (resp != null && resp.success) {
            renderer.balance = new Money(resp.availableAmount);
            String amount = amountEditText.getEditText().getText().toString();
            renderer.updateFeeInfo(resp.availableAmount, resp.feeVO);
            renderer.showAmountTip(renderer.balance.toString(), amount);
        }
    }

    void showWithdraw(WithdrawResp resp) {
        if (resp == null) {
            onWithdrawResultEmpty();
        } else if (resp.success) {
            onWithdrawSuccess(resp);
        } else {
            onWithdrawFail(resp);
        }
    }

    /** A withdraw reply after a retry: the page is usable again, then the reply is shown. */
    void updateWithdraw(WithdrawResp resp) {
        resetWithdrawState();
        showWithdraw(resp);
    }

    void showError(String errorMsg) {
        dismissProgressDialog();
        toast(errorMsg == null ? getString(R.string.withdraw_biz_null_tip) : errorMsg, 0);
    }

    void dismissLoading() {
        dismissProgressDialog();
    }

    void dismissDelayed() {
        finish();
    }

    /** The page can be used again: no loading, confirm enabled. */
    void resetWithdrawState() {
        dismissProgressDialog();
        confirmBtn.setEnabled(true);
    }

    /** Opens the result page with the order and closes this one. */
    void onWithdrawSuccess(WithdrawResp resp) {
        Intent intent = new Intent(this, WithdrawResultActivity_.class);
        intent.putExtra("transferNo", resp.transferNo);
        intent.putExtra("toCardStatus", resp.toCardStatus);
        intent.putExtra("progressMemo", resp.progressMemo);
        intent.putExtra("gmtSuccessDes", resp.gmtSuccessDes);
        intent.putExtra("receiveCardLastNo", resp.receiveCardLastNo);
        intent.putExtra("transferAmount", resp.transferAmount);
        mApp.getMicroApplicationContext().startActivity(mApp, intent);
        dismissDelayed();
    }

    void onWithdrawFail(WithdrawResp resp) {
        showError(resp == null ? null : resp.resultView);
    }

    void onWithdrawResultEmpty() {
        showError(null);
    }

    void showTip(int textRes, int colorRes) {
        showTip(getString(textRes), colorRes);
    }

    void showTip(String text, int colorRes) {
        availableBalanceTip.setText(text);
        availableBalanceTip.setTextColor(getResources().getColor(colorRes));
    }
}
