/*
 * Shows an interception screen built from intent extras: a title-bar title, a flow tip with a type
 * and message, and an optional centred list of text lines. start packs the values into an intent
 * under the EXTRA_ keys and launches through the micro application context. readIntent unpacks
 * them into fields, and refreshViews applies the fields to the InterceptView. onCreate builds the
 * view once, while onNewIntent re-reads and refreshes the existing view.
 */
package com.alipay.android.widget.security.ui.intercept;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.securitybiz.R;

import java.util.ArrayList;
import java.util.List;

public class InterceptActivity extends BaseActivity {

    String title;

    String contentTitle;

    /**
     * The initial value matches the default readIntent uses when the VIEW_TYPE extra is missing.
     */
    int viewType = 18;

    List<String> items;

    InterceptView interceptView;

    /**
     * These keys are shared by start, which writes the extras, and readIntent, which reads them
     * back.
     */
    public static String EXTRA_TITLE = "TITLE";

    public static String EXTRA_ITEMS = "ITEMS";

    public static String EXTRA_CONTENT_TITLE = "CONTENT_TITLE";

    public static String EXTRA_VIEW_TYPE = "VIEW_TYPE";

    /**
     * The flow tip is always shown with its action button hidden. A null or empty items list hides
     * the container instead of leaving an empty area.
     */
    private void refreshViews() {
        interceptView.titleBar.setTitleText(title);
        interceptView.flowTip.resetFlowTipType(viewType);
        interceptView.flowTip.setTips(contentTitle);
        interceptView.flowTip.setVisibility(View.VISIBLE);
        interceptView.flowTip.getActionButton().setVisibility(View.GONE);

        boolean hasItems = items != null && !items.isEmpty();
        if (hasItems) {
            interceptView.itemsContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps items from piling up when onNewIntent calls this again on the
            // same view.
            interceptView.itemsContainer.removeAllViews();
            int index = 0;
            for (String item : items) {
                APTextView textView = new APTextView(this);
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only items after the first get a top margin, so three items get two gaps of
                // intercept_line_margin.
                if (index > 0) {
                    tvParams.setMargins(0, this.getResources().getDimensionPixelSize(R.dimen.intercept_line_margin), 0, 0);
                }
                tvParams.gravity = Gravity.CENTER_HORIZONTAL;
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                interceptView.itemsContainer.addView(textView, tvParams);
                textView.setText(item);
                textView.setTextColor(Color.parseColor("#999999"));
                // The single-argument setTextSize is in scaled pixels, so 14 follows the user's
                // font scale.
                textView.setTextSize(14);
                index++;
            }
        }else {
            interceptView.itemsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the intent on the application context and passes activityApplication to the micro
     * context, which owns the launch.
     */
    public static final void start(ActivityApplication activityApplication, String title, String contentTitle, int viewType, ArrayList<String> items) {
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), InterceptActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT_TITLE, contentTitle);
        intent.putExtra(EXTRA_VIEW_TYPE, viewType);
        intent.putStringArrayListExtra(EXTRA_ITEMS, items);
        AlipayApplication.getInstance().getMicroApplicationContext().startActivity(activityApplication, intent);
    }

    private static void logDebug(String msg){
        LoggerFactory.getTraceLogger().debug("intercept", "intercept "+msg);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent==null) {
            this.finish();
        }
        title = intent.getStringExtra(EXTRA_TITLE);
        contentTitle = intent.getStringExtra(EXTRA_CONTENT_TITLE);
        items = intent.getStringArrayListExtra(EXTRA_ITEMS);
        // A missing VIEW_TYPE extra falls back to 18, the same as the field's initial value.
        viewType = intent.getIntExtra(EXTRA_VIEW_TYPE, 18);
        logDebug("title "+title);
        logDebug("contentTitle "+contentTitle);
        logDebug("viewType "+viewType);
        // A null items list is only skipped for logging; refreshViews handles the empty case.
        if (items!=null){
            for (String i : items){
                logDebug("item:"+i);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        // The view must exist before refreshViews, which writes straight into its public child
        // fields.
        interceptView = new InterceptView(this);
        setContentView(interceptView);
        refreshViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before readIntent so getIntent returns the new extras, not the ones from
        // onCreate.
        setIntent(intent);
        readIntent();
        refreshViews();
    }
}
