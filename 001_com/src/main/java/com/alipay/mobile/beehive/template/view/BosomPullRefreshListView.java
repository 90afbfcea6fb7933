package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that refreshes when pulled down at its top: a loading header grows with the pull (at
 * half the finger's speed); a release beyond its refresh height starts a refresh (the listener's
 * onRefresh) until finishRefresh, which also tells onLoadingFinished. Several scroll listeners
 * may be added.
 */
public class BosomPullRefreshListView extends ListView {

    /** The page's side of a refresh. */
    public interface RefreshListener {
        void onRefresh();

        void onLoadingFinished();
    }

    private final LinearLayout header;
    private final ProgressBar progressBar;
    private final TextView loadingText;
    private View loadingView;
    private RefreshListener refreshListener;
    private final List<OnScrollListener> scrollListeners = new CopyOnWriteArrayList<OnScrollListener>();
    private final int refreshHeight;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private String userId;

    public BosomPullRefreshListView(Context context) {
        this(context, null);
    }

    public BosomPullRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public BosomPullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = dp(64);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        header.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
        loadingText = new TextView(context);
        loadingText.setTextColor(0xff999999);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        loadingText.setPadding(dp(8), 0, 0, 0);
        loadingText.setText("Loading…");
        header.addView(loadingText);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnScrollListener l : scrollListeners) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                for (OnScrollListener l : scrollListeners) {
                    l.onScroll(view, first, visible, total);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /** The user whose list this is (a list shown again for another user starts fresh). */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    /** The header's background colour; the style names the loading drawn (only the default here). */
    public void setLoadingView(int bgColor, String style) {
        header.setBackgroundColor(bgColor);
    }

    /** Shows the view in the header in place of the default spinner and text. */
    public void setLoadingView(View view) {
        if (loadingView != null) {
            header.removeView(loadingView);
        }
        loadingView = view;
        progressBar.setVisibility(view == null ? VISIBLE : GONE);
        loadingText.setVisibility(view == null ? VISIBLE : GONE);
        if (view != null) {
            header.addView(view);
        }
    }

    /** A view kept above the list's rows. */
    public void setFixedHeaderView(View view) {
        if (view != null) {
            addHeaderView(view);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListeners.clear();
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
        params.height = Math.max(0, height);
        header.setLayoutParams(params);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!refreshing && refreshListener != null && dy > 0 && (pulling || atTop())) {
                    pulling = true;
                    setHeaderHeight((int) (dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (header.getLayoutParams().height >= refreshHeight) {
                        startRefresh(true);
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void startRefresh() {
        startRefresh(true);
    }

    /** Shows the loading; with notifyRefresh the listener's onRefresh runs. */
    public void startRefresh(boolean notifyRefresh) {
        refreshing = true;
        setHeaderHeight(refreshHeight);
        setSelection(0);
        if (notifyRefresh && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void finishRefresh() {
        boolean was = refreshing;
        refreshing = false;
        setHeaderHeight(0);
        if (was && refreshListener != null) {
            refreshListener.onLoadingFinished();
        }
    }

    public void refreshFinished() {
        finishRefresh();
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
