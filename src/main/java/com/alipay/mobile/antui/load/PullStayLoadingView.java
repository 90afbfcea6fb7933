package com.alipay.mobile.antui.load;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A loading view that can stay open above a list (its own content, from
 * {@link #createTargetView()}), or shows the ant spinner when {@link #isAntLoading()}. A line view
 * of the page's header goes with it.
 */
public abstract class PullStayLoadingView extends AbsLoadingView {
    private View lineView;
    private boolean built;

    public PullStayLoadingView(Context context) {
        super(context);
    }

    protected abstract boolean isAntLoading();

    /** The content shown while the view stays open; null for none. */
    protected abstract View createTargetView();

    /** The line of the page's header that this loading goes with. */
    public void setLineView(View lineView) {
        this.lineView = lineView;
    }

    public View getLineView() {
        return lineView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (built) {
            return;
        }
        built = true;
        View target = createTargetView();
        if (target != null) {
            addView(target, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (isAntLoading()) {
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
            params.topMargin = size / 2;
            params.bottomMargin = size / 2;
            addView(new ProgressBar(getContext()), params);
        }
    }
}
