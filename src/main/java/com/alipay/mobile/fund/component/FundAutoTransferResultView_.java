/*
 * Subclass that supplies the layout for FundAutoTransferResultView and assigns its four view
 * fields. Each constructor registers the instance as a listener on its own notifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * look the views up by id. The static build methods are the way to create the view from code,
 * since they run onFinishInflate right away instead of waiting for XML inflation.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundAutoTransferResultView_ extends FundAutoTransferResultView implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating the layout twice, because onFinishInflate can be reached both from
     * build and from XML inflation.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public FundAutoTransferResultView_(Context context) {
        super(context);
        initListeners();
    }

    public FundAutoTransferResultView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public FundAutoTransferResultView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * Registration goes to whichever notifier is current, so this instance's notifier is swapped
     * in for the call. The previous one is then put back so other views keep registering where
     * they did.
     */
    private void initListeners() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FundAutoTransferResultView build(Context context) {
        FundAutoTransferResultView_ instance = new FundAutoTransferResultView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FundAutoTransferResultView build(Context context, AttributeSet attrs) {
        FundAutoTransferResultView_ instance = new FundAutoTransferResultView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FundAutoTransferResultView build(Context context, AttributeSet attrs, int defStyle) {
        FundAutoTransferResultView_ instance = new FundAutoTransferResultView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.fund_auto_transfer_result_view, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Until this runs, the fields inherited from FundAutoTransferResultView are null, and the
        // show methods there would fail on them.
        this.resultView = (RelativeLayout) hasViews.findViewById(R.id.resultView);
        this.tip = (TextView) hasViews.findViewById(R.id.tip);
        this.title = (TextView) hasViews.findViewById(R.id.title);
        this.icon = (ImageView) hasViews.findViewById(R.id.icon);
    }
}
