package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;

/**
 * 卡包详情页 卡号区域
 */
public class ViewPassInfoAndOperationZone extends LinearLayout {

    AppLogger logger = AppLogger.getLogger(ViewPassInfoAndOperationZone.class);
    VoucherInfoNew voucherInfo;
    TextView useLimitText;
    TextView logoText;
    TextView secondLogoText;
    TextView originalPriceText;
    LinearLayout minusContainer;
    TextView minusText1;
    TextView minusText2;
    PassOperationZone operationZone;
    Button actionButton;
    // 状态
    LinearLayout statusContainer;
    private Drawable arrowDrawable;
    TextView statusText1;
    View tagSplitView;
    TextView statusText2;

    public ViewPassInfoAndOperationZone(Context context) {
        this(context, null);
    }

    public ViewPassInfoAndOperationZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPassInfoAndOperationZone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A non-empty url shows the arrow and makes the text open it. An empty url clears all compound
     * drawables but keeps any earlier click listener. position is passed to tracking.
     */
    final void setLinkAction(TextView textView, final String url, final int position) {
        if (!TextUtils.isEmpty(url)) {
            // Reuses the drawable from the layout, which already has bounds. setCompoundDrawables
            // does not set bounds. Before onFinishInflate the arrow is still null.
            textView.setCompoundDrawables(null, null, arrowDrawable, null);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        AlipayUtils.executeUrl(url);
                        ListSpmTracker.setCouponSpm(v, "a144.b2606.c5925.d9431",
                                voucherInfo != null ? voucherInfo.templateId : "", position);
                    }
                }
            });
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        useLimitText = (TextView) findViewById(R.id.tv_use_limit_desc);
        logoText = (TextView) findViewById(R.id.tv_logo_text);
        secondLogoText = (TextView) findViewById(R.id.tv_second_logo_text);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        minusContainer = (LinearLayout) findViewById(R.id.ll_minus_container);
        minusText1 = (TextView) findViewById(R.id.tv_minus_1);
        minusText2 = (TextView) findViewById(R.id.tv_minus_2);
        // The right drawable of tv_minus_1 as declared in the layout, later reused as the link
        // arrow.
        arrowDrawable = minusText1.getCompoundDrawables()[2];
        operationZone = (PassOperationZone) findViewById(R.id.cv_pass_operation_zone);
        actionButton = (Button) findViewById(R.id.bt_pass_action);
        statusContainer = (LinearLayout) findViewById(R.id.ll_status_container);
        tagSplitView = findViewById(R.id.v_tag_spilt);
        statusText1 = (TextView) findViewById(R.id.tv_status_1);
        statusText2 = (TextView) findViewById(R.id.tv_status_2);
    }

}
