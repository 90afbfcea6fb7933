package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.load.AURefreshListView;
import com.alipay.mobile.antui.load.AbsLoadingView;
import com.alipay.mobile.antui.load.OnPullRefreshListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pull-to-refresh list of the templates: the list's pull refresh with a loading text beside
 * the spinner, a page listener with onRefresh and onLoadingFinished, and several scroll
 * listeners.
 */
public class BosomPullRefreshListView extends AURefreshListView {

    /** The page's side of a refresh. */
    public interface RefreshListener {
        void onRefresh();

        void onLoadingFinished();
    }

    /** Told of each position the list is set to, before it moves there. */
    public interface SelectionListener {
        void setSelection(int position);
    }

    private final TextView loadingText;
    private View loadingView;
    private final List<OnScrollListener> scrollListeners = new CopyOnWriteArrayList<OnScrollListener>();
    private String userId;
    private SelectionListener selectionListener;

    public BosomPullRefreshListView(Context context) {
        this(context, null);
    }

    public BosomPullRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public BosomPullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadingText = new TextView(context);
        loadingText.setTextColor(0xff999999);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        loadingText.setPadding(dp(56), 0, 0, 0);
        loadingText.setText("Loading…");
        getHeader().addView(loadingText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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

    public void setRefreshListener(final RefreshListener listener) {
        setOnPullRefreshListener(listener == null ? null : new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadingFinished() {
                listener.onLoadingFinished();
            }
        });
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

    /** Shows the view in the header in place of the default loading text. */
    public void setLoadingView(View view) {
        if (view instanceof AbsLoadingView) {
            setLoadingView(0, getStyle(), (AbsLoadingView) view);
            loadingText.setVisibility(GONE);
            return;
        }
        if (loadingView != null) {
            getHeader().removeView(loadingView);
        }
        loadingView = view;
        loadingText.setVisibility(view == null ? VISIBLE : GONE);
        if (view != null) {
            getHeader().addView(view);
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

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void setSelection(int position) {
        if (selectionListener != null) {
            selectionListener.setSelection(position);
        }
        super.setSelection(position);
    }

    public void refreshFinished() {
        finishRefresh();
    }
}
