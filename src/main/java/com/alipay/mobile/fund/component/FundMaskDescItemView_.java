/*
 * Subclass of FundMaskDescItemView that inflates fund_mask_desc_item_view into itself, binds desc
 * and then runs init(). Each constructor attaches the instance to its own notifier,
 * onFinishInflate inflates once and fires it, and that leads to onViewChanged. The build methods
 * run this chain at once, so a view made in code is ready for setDesc and appendDesc when
 * returned.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundMaskDescItemView_ extends FundMaskDescItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating a second copy of the layout.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public FundMaskDescItemView_(Context context) {
        super(context);
        registerListener();
    }

    public FundMaskDescItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public FundMaskDescItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListener();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static FundMaskDescItemView build(Context context, AttributeSet attrs, int defStyle) {
        FundMaskDescItemView_ instance = new FundMaskDescItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Children are added to this view itself, so the later desc lookup is made on this
            // instance.
            inflate(getContext(), R.layout.fund_mask_desc_item_view, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps this instance's notifier in just while registering and then restores the previous one,
     * so other views' registration is left as it was.
     */
    private void registerListener() {
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    public static FundMaskDescItemView build(Context context, AttributeSet attrs) {
        FundMaskDescItemView_ instance = new FundMaskDescItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Constructs the view and calls onFinishInflate right away, because a view made in code is not
     * inflated by the framework.
     */
    public static FundMaskDescItemView build(Context context) {
        FundMaskDescItemView_ instance = new FundMaskDescItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The cast fails if desc in the layout is not an APTextView; init() must follow, since it
        // calls setSupportEmoji on desc.
        desc = (APTextView) hasViews.findViewById(R.id.desc);
        init();
    }
}
