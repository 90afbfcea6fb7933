package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The new comment publisher's smile rating: the row of four smiles of O2OCommentSmileGradeView,
 * whose listener hears only the index picked.
 */
public class O2ONewCommentSmileGradeView extends O2OCommentSmileGradeView {

    public interface OnSmileGradeChangeListener {
        void onRatingSelected(int index);
    }

    public O2ONewCommentSmileGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmileGradeChangeListener(final OnSmileGradeChangeListener listener) {
        setOnSmileGradeChangeListener(listener == null ? null
                : new O2OCommentSmileGradeView.OnSmileGradeChangeListener() {
                    @Override
                    public void onRatingChanged(View smileView, int index) {
                        listener.onRatingSelected(index);
                    }
                });
    }

    /** The smiles' shimmer; the direction asked for does not change how it runs. */
    public void startShimmerAnimation(boolean switchUp) {
        startShimmerAnimation();
    }
}
