package com.alipay.mobile.antui.load;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that refreshes when pulled down at its top and loads more at its end. A loading header
 * grows with the pull (at half the finger's speed); a release beyond the refresh height starts a
 * refresh (the listener's onRefresh) until {@link #finishRefresh}. In the stay style (1) a pull
 * beyond twice that height opens the loading view and leaves it open ("stay") until
 * {@link #closeStay}; the action callback hears it open (0) and close (1).
 */
public class AURefreshListView extends ListView {

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_STAY = 1;

    /** Told what the stay view does: 0 opened, 1 closed, 2 tried to open, 3 tried to close. */
    public interface OnStayActionCallback {
        void onAction(int action);
    }

    private final FrameLayout header;
    private final ProgressBar progressBar;
    private AbsLoadingView loadingView;
    private AbsLoadMoreView loadMoreView;
    private OnPullRefreshListener pullRefreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnStayActionCallback actionCallback;
    private final int refreshHeight;
    private int style = STYLE_DEFAULT;
    private String loadingStyle;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean stayShow;
    private boolean pulling;
    private float downY;

    public AURefreshListView(Context context) {
        this(context, null);
    }

    public AURefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public AURefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = dp(64);
        header = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        header.addView(progressBar, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.CENTER));
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The header that holds the loading; subclasses may put their own loading views in it. */
    protected FrameLayout getHeader() {
        return header;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public OnPullRefreshListener getOnPullRefreshListener() {
        return pullRefreshListener;
    }

    public void setActionCallback(OnStayActionCallback callback) {
        this.actionCallback = callback;
    }

    public int getStyle() {
        return style;
    }

    public boolean isDefaultStyle() {
        return style == STYLE_DEFAULT;
    }

    /** The header's background colour and the name of the loading's look. */
    public void setLoadingView(int bgColor, String style) {
        header.setBackgroundColor(bgColor);
        loadingStyle = style;
        if (loadingView != null) {
            loadingView.initAnimation(style);
        }
    }

    /** Puts {@code view} in the header as the loading, on {@code bgColor}, with the list in {@code style}. */
    public void setLoadingView(int bgColor, int style, AbsLoadingView view) {
        header.setBackgroundColor(bgColor);
        this.style = style == STYLE_STAY ? STYLE_STAY : STYLE_DEFAULT;
        if (loadingView != null) {
            header.removeView(loadingView);
        }
        loadingView = view;
        progressBar.setVisibility(view == null ? VISIBLE : GONE);
        if (view != null) {
            header.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
            view.initAnimation(loadingStyle);
        }
    }

    public AbsLoadingView getLoadingView() {
        return loadingView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** The footer that shows more rows loading; shown when the list is scrolled to its end. */
    public void setLoadMore(AbsLoadMoreView view) {
        if (loadMoreView != null) {
            removeFooterView(loadMoreView);
        }
        loadMoreView = view;
        if (view != null) {
            addFooterView(view, null, false);
        }
    }

    /** Ends a load of more rows; without more to come the footer says so. */
    public void finishLoadMore(boolean hasMore) {
        loadingMore = !hasMore;
        if (loadMoreView != null) {
            loadMoreView.loadingFinished(hasMore);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMoreFinished();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!loadingMore && loadMoreListener != null && getAdapter() != null && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            loadingMore = true;
            if (loadMoreView != null) {
                loadMoreView.startLoading();
            }
            loadMoreListener.onLoadMore();
        }
    }

    private int headerHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
        params.height = Math.max(0, height);
        header.setLayoutParams(params);
        if (loadingView != null && !refreshing) {
            loadingView.onPullOver(params.height, refreshHeight);
        }
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void notifyAction(int action) {
        if (actionCallback != null) {
            actionCallback.onAction(action);
        }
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
                if (stayShow && dy < 0) {
                    notifyAction(3);
                    closeStay(true);
                    return true;
                }
                if (!refreshing && !stayShow && pullRefreshListener != null && dy > 0 && (pulling || atTop())) {
                    pulling = true;
                    setHeaderHeight((int) (dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (style == STYLE_STAY && headerHeight() >= 2 * refreshHeight) {
                        notifyAction(2);
                        openStay();
                    } else if (headerHeight() >= refreshHeight) {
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

    private void openStay() {
        stayShow = true;
        int height = loadingView != null && loadingView.getHeight() > 0 ? loadingView.getHeight() : 3 * refreshHeight;
        setHeaderHeight(height);
        notifyAction(0);
    }

    public boolean isStayShow() {
        return stayShow;
    }

    /** Closes the open stay view (animated over {@link #getCloseStayAnimDuration()} when asked). */
    public void closeStay(boolean animate) {
        if (!stayShow) {
            return;
        }
        stayShow = false;
        if (animate) {
            final int from = headerHeight();
            final long start = System.currentTimeMillis();
            final long duration = getCloseStayAnimDuration();
            post(new Runnable() {
                @Override
                public void run() {
                    float f = Math.min(1f, (System.currentTimeMillis() - start) / (float) duration);
                    setHeaderHeight((int) (from * (1 - f)));
                    if (f < 1f && !stayShow) {
                        postOnAnimation(this);
                    }
                }
            });
        } else {
            setHeaderHeight(0);
        }
        notifyAction(1);
    }

    public long getCloseStayAnimDuration() {
        return 300L;
    }

    public void startRefresh() {
        startRefresh(true);
    }

    /** Shows the loading; with notifyRefresh the listener's onRefresh runs. */
    public void startRefresh(boolean notifyRefresh) {
        refreshing = true;
        setHeaderHeight(refreshHeight);
        setSelection(0);
        if (loadingView != null) {
            loadingView.startLoading();
        }
        if (notifyRefresh && pullRefreshListener != null) {
            pullRefreshListener.onRefresh();
        }
    }

    public void finishRefresh() {
        boolean was = refreshing;
        refreshing = false;
        if (loadingView != null) {
            loadingView.finishLoading();
        }
        if (!stayShow) {
            setHeaderHeight(0);
        }
        if (was && pullRefreshListener != null) {
            pullRefreshListener.onRefreshFinished();
            pullRefreshListener.onLoadingFinished();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
