/*
 * Base of the withdrawal result screen. The @ViewById fields and the transfer fields below are
 * filled by the WithdrawResultActivity_ subclass, which also picks the result view to show. This
 * class handles the bill-detail link and reports page pause, resume and destroy to SpmTracker. It
 * also makes the back key call mApp.destroy instead of the default back behaviour.
 */
package com.alipay.mobile.withdraw.ui;

import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.template.view.ResultView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.withdraw.utils.WithdrawUtil;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "withdraw_result")
public class WithdrawResultActivity extends BaseActivity {

    @ViewById
    APTitleBar titleBar;
    @ViewById
    ResultView resultView;

    // 提现中
    @ViewById
    View flowResult;
    @ViewById
    TextView withdrawResultTitle;
    @ViewById
    TextView bankInfo;
    @ViewById
    TextView withdrawAmount;
    @ViewById
    TextView arriveTime;
    @ViewById
    View gotoBill;
    @ViewById
    View flowResultSplit;

    // 提现成功
    @ViewById
    View successBox;
    @ViewById
    View contentLayout; // 显示结果布局

    @ViewById
    APImageView successImg;

    /**
     * These are filled from intent extras of the same names and are null when an extra is absent;
     * toCardStatus selects the result layout.
     */
    String transferNo; //订单号
    String toCardStatus;
    String progressMemo;
    String gmtSuccessDes;
    String receiveCardLastNo;
    String transferAmount;

    @Click
    final void openBillDetail() {
        // A blank transfer number means there is no bill to open, so the tap is ignored and no
        // click is tracked.
        if (!StringUtils.isBlank(transferNo)) {
            SpmTracker.click(this, "a210.b2146.c4730.d7422", "AccountBalance");
            // transferNo is appended as is to the bill-detail scheme URL.
            String url = "alipays://platformapi/startApp?appId=20000090&actionType=toBillDetails&tradeNO=" +
                    transferNo;
            WithdrawUtil.openScheme(url, mApp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a210.b2146", "AccountBalance", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a210.b2146");
    }

    @Override
    public void onBackPressed() {
        mApp.destroy(null);
    }
}
