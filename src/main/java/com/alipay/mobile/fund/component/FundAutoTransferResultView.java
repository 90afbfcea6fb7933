/*
 * Shows the outcome of an automatic transfer as a status icon, a title line and an optional tip.
 * Callers pick one of the four show methods; each sets its own icon and then calls setResultView
 * to fill the text from the same AutoTransferResultInfo. The view fields are only assigned by the
 * FundAutoTransferResultView_ subclass once its layout is inflated, so the show methods must run
 * after that.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.ui.R;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.AutoTransferResultInfo;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(resName = "fund_auto_transfer_result_view")
public class FundAutoTransferResultView extends APFrameLayout {
    @ViewById
    ImageView icon;

    @ViewById
    RelativeLayout resultView;

    @ViewById
    TextView tip;

    @ViewById
    TextView title;

    public FundAutoTransferResultView(Context context) {
        super(context);
    }

    public FundAutoTransferResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundAutoTransferResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null info still leaves the icon the caller just set, but keeps the previous title and tip.
     * A blank applyDay hides the tip with GONE so it takes no space.
     */
    private void setResultView(AutoTransferResultInfo info) {
        if (info != null) {
            this.title.setText(info.lastExecuteView);
            if (StringUtils.isNotBlank(info.applyDay)) {
                this.tip.setText(info.applyDay);
                this.tip.setVisibility(View.VISIBLE);
            } else {
                this.tip.setVisibility(View.GONE);
            }
        }
    }

    public void showFail(AutoTransferResultInfo info) {
        this.icon.setImageResource(R.drawable.info_fail_large);
        setResultView(info);
    }

    public void showNormal(AutoTransferResultInfo info) {
        this.icon.setImageResource(com.alipay.android.phone.wealth.fund.R.drawable.info_wait_large_gray);
        setResultView(info);
    }

    public void showProccess(AutoTransferResultInfo info) {
        this.icon.setImageResource(R.drawable.info_wait_large);
        setResultView(info);
    }

    public void showSuccess(AutoTransferResultInfo info) {
        this.icon.setImageResource(R.drawable.info_ok_large);
        setResultView(info);
    }
}
