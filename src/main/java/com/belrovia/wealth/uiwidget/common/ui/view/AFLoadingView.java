package com.belrovia.wealth.uiwidget.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The full-page loading state of the stock pages, laid over the page's content. showState:
 * 1 an error with a retry button, 2 a failure (retry button once showRetryButton was called),
 * 3 loading, 4 done (the view goes away). A click on retry goes to the retry click listener.
 */
public class AFLoadingView extends FrameLayout {

    public static final int STATE_ERROR = 1;
    public static final int STATE_FAIL = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_FINISHED = 4;

    private ProgressBar progressBar;
    private TextView messageView;
    private Button retryButton;
    private boolean retryOnFail;

    public AFLoadingView(Context context) {
        super(context);
        init(context);
    }

    public AFLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AFLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText("重试");
        box.addView(progressBar);
        box.addView(messageView);
        box.addView(retryButton);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        toggleToDay();
        showState(STATE_LOADING);
    }

    public void showState(int state) {
        setVisibility(state == STATE_FINISHED ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        boolean failed = state == STATE_ERROR || state == STATE_FAIL;
        messageView.setText(failed ? "网络不给力，请稍后再试" : "");
        messageView.setVisibility(failed ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(state == STATE_ERROR || (state == STATE_FAIL && retryOnFail) ? View.VISIBLE : View.GONE);
    }

    /** A failure (state 2) shows the retry button from now on. */
    public void showRetryButton() {
        retryOnFail = true;
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void toggleToDay() {
        setBackgroundColor(Color.WHITE);
        messageView.setTextColor(Color.DKGRAY);
    }

    public void toggleToNight() {
        setBackgroundColor(Color.rgb(0x1E, 0x1E, 0x1E));
        messageView.setTextColor(Color.LTGRAY);
    }
}
