/*
 * Confirms that a collection request was created. The screen shows the amount and the payer taken
 * from a serialized PayOrderInfo passed as the "order" extra. System back is ignored. The title
 * bar's generic button destroys the whole micro app, while the continue button returns result code
 * 101 and closes only this screen. Page analytics start in onResume and end in onPause.
 */
package com.alipay.mobile.payee.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.model.PayOrderInfo;
import com.alipay.mobile.payee.util.LegacySpm;
import com.alipay.mobile.payee.util.SpmHelper;

/**
 * 生成收款码页面请求返回成功
 */
public class PayeeSuccessActivity extends BaseActivity  {

    private APTitleBar titleBar;

    /**
     * The empty body swallows system back, leaving the title button and the continue button as the
     * ways out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payee_success_layout);
        titleBar = (APTitleBar) findViewById(R.id.payee_title);
        titleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SpmHelper.PayeeNew.logClickSeed7970();
                // Destroys the whole micro app rather than just finishing this activity. The click
                // is logged afterwards.
                mApp.destroy(null);
                LegacySpm.logClick("finish");
            }
        });

        // Stays null if the extra is missing or not a PayOrderInfo. The table then shows only the
        // icon.
        PayOrderInfo order = null;
        try {
            order = (PayOrderInfo) getIntent().getSerializableExtra("order");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(PayeeSuccessActivity.class.getSimpleName(), "Intent.getSerializableExtra@fillContent", e);
        }

        APMultiTextTableView tableView = (APMultiTextTableView) findViewById(R.id.payee_content);
        // A blue checked glyph, 24dp in size, drawn from the icon font, is always shown, even
        // without an order.
        tableView.setLeftImage(new AUIconDrawable(this, new IconPaintBuilder(0xFF108EE9, DensityUtil.dip2px(this, 24.0f), com.alipay.mobile.antui.R.string.iconfont_checked)));
        // Second line may wrap and render emoji, since it carries the payer's real name and login
        // id.
        tableView.getmLeftTextView2().setSingleLine(false);
        tableView.getmLeftTextView2().setSupportEmoji(true);
        if (order != null) {
            // The amount is inserted into the format string from payee_ask_for_money_success.
            tableView.setLeftText(String.format(getString(R.string.payee_ask_for_money_success), order.amount));
            // The real name and a space are prepended only when present. For example, realName "p1"
            // with loginId "o9" gives "p1 o9", and an empty realName gives "o9".
            tableView.setLeftText2((TextUtils.isEmpty(order.realName) ? "" : order.realName + " ") + order.loginId);
        }

        findViewById(R.id.continue_to_collect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SpmHelper.PayeeNew.logClickSeed7971();
                // Result code 101 tells the caller to continue collecting. The click is logged
                // after finish.
                setResult(101);
                finish();
                LegacySpm.logClick("continueBtton");
            }
        });
    }

    @Override
    protected void onPause() { 
        super.onPause();
        SpmHelper.logPageEnd("a87.b2290", this);
    }
    
    @Override
    protected void onResume() { 
        super.onResume();
        // titleBar was bound in onCreate, so it is set by the time this runs.
        titleBar.getImageBackButton().setVisibility(View.GONE);
        SpmHelper.logPageStart("a87.b2290", this);
    }
}
