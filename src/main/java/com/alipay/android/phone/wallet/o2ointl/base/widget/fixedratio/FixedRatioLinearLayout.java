/*
 * Linear layout that holds a fixed width-to-height ratio from its "ratio" attribute. A
 * FixedRatioSupporter receives every measure pass and visibility change, rewrites the specs when
 * exactly one side is exact, and calls viewOnMeasure so the normal linear layout measuring runs
 * with those specs.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.commonui.widget.APLinearLayout;

/**
 * 自适应宽度的线性布局
 */
public class FixedRatioLinearLayout extends APLinearLayout implements FixedRatioSupporter.ViewSupporter {

    /**
     * Shared with the supporter through getFixedRatioSupporter, so callers can change the ratio or
     * add a size listener at runtime.
     */
    private FixedRatioSupporter ratioSupporter = new FixedRatioSupporter(this, this);

    public FixedRatioLinearLayout(final Context context) {

        super(context);
        // No attrs here, so the ratio stays disabled until set in code.
        initFixedRatio(context, null);
    }

    public FixedRatioLinearLayout(final Context context, final AttributeSet attrs) {

        super(context, attrs);
        initFixedRatio(context, attrs);
    }

    private void initFixedRatio(final Context context, final AttributeSet attrs) {

        ratioSupporter.initAttrs(context, attrs, R.styleable.FixedRatioLinearLayout, R.styleable.FixedRatioLinearLayout_ratio);
    }

    @Override
    public FixedRatioSupporter getFixedRatioSupporter() {

        return ratioSupporter;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // The linear layout's own measuring runs only through viewOnMeasure, called back by the
        // supporter.
        ratioSupporter.measureView(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisibility(final int visibility) {

        // Runs before super so the supporter still sees the old visibility.
        ratioSupporter.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    @SuppressLint("WrongCall")
    @Override
    public void viewOnMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Bypasses this class's onMeasure to avoid calling the supporter again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void viewSetVisibility(final int visibility) {

        super.setVisibility(visibility);
    }
}
