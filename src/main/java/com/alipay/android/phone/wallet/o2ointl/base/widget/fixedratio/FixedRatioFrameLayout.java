/*
 * Frame layout whose size keeps the width-to-height ratio from its "ratio" XML attribute or from
 * the FixedRatioSupporter setters. onMeasure and setVisibility are forwarded to a
 * FixedRatioSupporter, which rewrites the measure specs and then calls back through viewOnMeasure,
 * the only path to the superclass measuring.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.commonui.widget.APFrameLayout;

/**
 * 自适应宽度FrameLayout
 */
public class FixedRatioFrameLayout extends APFrameLayout implements FixedRatioSupporter.ViewSupporter {

    /**
     * Built in the field initializer, so it exists before the constructors call initFixedRatio;
     * this layout is passed both as the measured View and as the callback.
     */
    private FixedRatioSupporter ratioSupporter = new FixedRatioSupporter(this, this);

    public FixedRatioFrameLayout(final Context context) {

        super(context);
        // With null attrs the supporter skips reading attributes, and the ratio stays off until a
        // setRatio call.
        initFixedRatio(context, null);
    }

    public FixedRatioFrameLayout(final Context context, final AttributeSet attrs) {

        super(context, attrs);
        initFixedRatio(context, attrs);
    }

    public FixedRatioFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
        initFixedRatio(context, attrs);
    }

    private void initFixedRatio(final Context context, final AttributeSet attrs) {

        ratioSupporter.initAttrs(context, attrs, R.styleable.FixedRatioFrameLayout, R.styleable.FixedRatioFrameLayout_ratio);
    }

    @Override
    public FixedRatioSupporter getFixedRatioSupporter() {

        return ratioSupporter;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // super.onMeasure is not called here; the supporter reaches it through viewOnMeasure,
        // which sets the measured dimension.
        ratioSupporter.measureView(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisibility(final int visibility) {

        // The supporter reads the current visibility, so it must run before super applies the new
        // value to see a change to GONE.
        ratioSupporter.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    @SuppressLint("WrongCall")
    @Override
    public void viewOnMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Called from the supporter instead of the framework, hence the WrongCall suppression; it
        // must go to super, since this class's own onMeasure would recurse.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void viewSetVisibility(final int visibility) {

        super.setVisibility(visibility);
    }
}
