/*
 * Debug list view: after each measure pass and each layout pass it computes the balance text from
 * the sections given to setLogData. It logs that text only when it differs from the last value
 * seen in the same pass type, since measure and layout keep separate last values.
 */
package com.alipay.asset.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alipay.android.widgets.asset.model.WealthHomeModule;
import com.alipay.android.widgets.asset.model.WealthHomeSection;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.mobile.commonui.widget.APListView;

import java.util.List;

/**
 * 在测量和布局时记录余额变化的测试 View
 */
public class LogListView extends APListView {

    private String lastLayoutBalance;

    private String lastMeasureBalance;

    private List<WealthHomeSection> sections;

    public LogListView(Context context) {
        super(context);
    }

    public LogListView(Context context, AttributeSet set) {
        super(context, set);
    }

    public LogListView(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        String balance = getBalance();
        // TextUtils.equals treats two nulls as equal, so a null balance on the first pass is not
        // logged.
        if (!TextUtils.equals(lastMeasureBalance, balance)) {
            AssetLogger.logDebug("TestListView", "onMeasure 上次余额 ：" + lastMeasureBalance + " 本次余额 ：" + balance);
            lastMeasureBalance = balance;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        String balance = getBalance();
        if (!TextUtils.equals(lastLayoutBalance, balance)) {
            AssetLogger.logDebug("TestListView", "onLayout 上次余额 ：" + lastLayoutBalance + " 本次余额 ：" + balance);
            lastLayoutBalance = balance;
        }
    }

    /**
     * Stores the reference only; the new balance shows up at the next measure or layout.
     */
    public void setLogData(List<WealthHomeSection> sections) {
        this.sections = sections;
    }

    /**
     * Scans sections in order, skipping null sections and modules; the first module with app ID
     * "20000019" supplies its main info, and the labeled break ends both loops. Null sections give
     * "logData is null", and no match keeps "logData has no balance".
     */
    private String getBalance() {
        String balance = "logData has no balance";

        if (null == sections) {
            balance = "logData is null";
        } else {
            out:
            for (WealthHomeSection section : sections) {
                if (null != section) {
                    for (WealthHomeModule module : section.getModules()) {
                        if (null != module && TextUtils.equals(module.getAppId(), "20000019")) {
                            balance = module.getMainInfo();
                            break out;
                        }
                    }
                }
            }
        }

        return balance;
    }
}
