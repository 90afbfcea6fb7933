package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * What a tab's list shows in place of its items: a spinner while the tab loads, or a line of text
 * when it is empty, failed to load, or a search found nothing. The content's height is set by the
 * delegate so the blank area fills the space below the tabs.
 */
public class CommonTabBlankLayout extends FrameLayout {

    public enum BlankReason {
        Loading,
        Empty,
        LoadFailed,
        SearchEmpty
    }

    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView messageView;

    public CommonTabBlankLayout(Context context) {
        this(context, null);
    }

    public CommonTabBlankLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        content.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#999999"));
        content.addView(messageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The message is shown as given; without one the text is hidden. */
    public void setBlankReason(BlankReason reason, String message) {
        progressBar.setVisibility(reason == BlankReason.Loading ? View.VISIBLE : View.GONE);
        if (reason != BlankReason.Loading && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText(null);
            messageView.setVisibility(View.GONE);
        }
    }

    public void setBlankContentHeight(int height) {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = height > 0 ? height : LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }
}
