/*
 * Concrete subclass of PopupFloatView that wires up its annotations. It inflates the
 * popup_float_view layout into itself, binds each @ViewById field by id, attaches the help and
 * close listeners, styles the amount rows, and turns the @UiThread methods into tasks posted
 * through UiThreadExecutor. build creates an instance and runs onFinishInflate so the view can be
 * used at once. The posted runnables reach the base method bodies through the static run methods
 * here, which call the private super bridges.
 */
package com.alipay.wealth.common.ui;

import com.alipay.android.phone.wealth.common.R.id;
import com.alipay.android.phone.wealth.common.R.layout;
import com.alipay.android.phone.wealth.common.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.basic.AUSwitch;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTwoTextView;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PopupFloatView_ extends PopupFloatView implements HasViews, OnViewChangedListener {
    /**
     * Ensures the layout is inflated and bound only once, even if onFinishInflate runs more than
     * once.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PopupFloatView_(Context context) {
        super(context);
        initViewNotifier();
    }

    public PopupFloatView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewNotifier();
    }

    public PopupFloatView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewNotifier();
    }

    /**
     * Temporarily makes this instance's notifier current so that registerOnViewChangedListener
     * attaches this view to it, then restores the previous notifier so other views being built are
     * unaffected. Without this, notifyViewChanged would never call onViewChanged.
     */
    private void initViewNotifier() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Calls the base body rather than the posting override, so a run task does its work instead of
     * posting itself again.
     */
    static void runSuperDelayPerformClick(PopupFloatView_ instance, View view) {
        instance.superDelayPerformClick(view);
    }

    static void runSuperSetFeeAmoutValueDelay(PopupFloatView_ instance, String value, boolean highlight) {
        instance.superSetFeeAmoutValueDelay(value, highlight);
    }

    /**
     * Calls onFinishInflate by hand because a view built in code is not inflated from XML; without
     * it every bound field stays null.
     */
    public static PopupFloatView build(Context context) {
        PopupFloatView_ instance = new PopupFloatView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static PopupFloatView build(Context context, AttributeSet attrs) {
        PopupFloatView_ instance = new PopupFloatView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PopupFloatView build(Context context, AttributeSet attrs, int defStyle) {
        PopupFloatView_ instance = new PopupFloatView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public final void delayPerformClick(View view) {
        // Posts the confirm call to run 250 ms later instead of running it now.
        UiThreadExecutor.runTask("", new DelayPerformClickRunnable(this, view), 250);
    }

    /**
     * Inflates the layout into this view, then fires the notifier, which calls onViewChanged to
     * bind the fields, all before the base onFinishInflate runs.
     */
    public final void onFinishInflate() {
        if (!this.initialized) {
            this.initialized = true;
            inflate(getContext(), R.layout.popup_float_view, this);
            this.viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Binds the fields by resource id. The help and close listeners are attached only when those
     * views exist, but the three amount rows are used without a check, so the layout must contain
     * them.
     */
    public final void onViewChanged(HasViews hasViews) {
        this.closeButton = hasViews.findViewById(R.id.closeBtn);
        this.pointsExchangeTitle = (APTextView) hasViews.findViewById(R.id.pointsExchangeTitle);
        this.confirmButton = (APButton) hasViews.findViewById(R.id.confirmBtn);
        this.contentView = hasViews.findViewById(R.id.content);
        this.helpButton = hasViews.findViewById(R.id.helpBtn);
        this.freeAmountView = (APTwoTextView) hasViews.findViewById(R.id.freeAmount);
        this.pointsExchangeSwitch = (AUSwitch) hasViews.findViewById(R.id.pointsExchangeToggleBtn);
        this.withdrawAmountView = (APTwoTextView) hasViews.findViewById(R.id.withdrawAmount);
        this.pointsLayout = hasViews.findViewById(R.id.pointsLayout);
        this.bottomTipSplitLine = hasViews.findViewById(R.id.bottomTipSplitLine);
        this.titleView = (APTextView) hasViews.findViewById(R.id.title);
        this.bottomTipView = (APTextView) hasViews.findViewById(R.id.bottomTip);
        this.topTipView = (APTextView) hasViews.findViewById(R.id.topTip);
        this.feeAmountView = (APTwoTextView) hasViews.findViewById(R.id.feeAmount);
        if (this.helpButton != null) {
            this.helpButton.setOnClickListener(new HelpClickListener(this));
        }
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new CloseClickListener(this));
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so labels and values are 15 dp, and the value
        // text is drawn in fake bold.
        this.withdrawAmountView.getLeftTextView().setTextSize(1, 15.0f);
        this.withdrawAmountView.getRightTextView().setTextSize(1, 15.0f);
        this.withdrawAmountView.getRightTextView().getPaint().setFakeBoldText(true);
        this.freeAmountView.getLeftTextView().setTextSize(1, 15.0f);
        this.freeAmountView.getRightTextView().setTextSize(1, 15.0f);
        this.freeAmountView.getRightTextView().getPaint().setFakeBoldText(true);
        this.feeAmountView.getLeftTextView().setTextSize(1, 15.0f);
        this.feeAmountView.getRightTextView().setTextSize(1, 15.0f);
        this.feeAmountView.getRightTextView().getPaint().setFakeBoldText(true);
    }

    public final void setFeeAmoutValueDelay(String value, boolean highlight) {
        // Posts the base body to the UI thread with no delay, so a call from the animation
        // callback or from any thread updates the views on the UI thread.
        UiThreadExecutor.runTask("", new SetFeeValueRunnable(this, value, highlight), 0);
    }

    private void superDelayPerformClick(View view) {
        super.delayPerformClick(view);
    }

    private void superSetFeeAmoutValueDelay(String value, boolean highlight) {
        super.setFeeAmoutValueDelay(value, highlight);
    }
}
