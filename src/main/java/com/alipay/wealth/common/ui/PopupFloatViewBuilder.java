/*
 * Fluent helper that builds a bottom popup. The constructor creates the dialog and a bound
 * PopupFloatView_ and links them in both directions, and each setter forwards to the view and
 * returns the builder for chaining. show displays the dialog, while getDialog and getContentView
 * expose both objects for changes the setters do not cover.
 */
package com.alipay.wealth.common.ui;

import com.alipay.android.phone.wealth.common.R;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;


public class PopupFloatViewBuilder {
    private Activity activity;
    private Dialog dialog;
    private PopupFloatView popupView;

    /**
     * The view is created through PopupFloatView_.build, so its child views are inflated and bound
     * before any setter runs. setDialog is called before use so that the close and confirm buttons
     * can dismiss the dialog, which uses the bottom_popup_dialog style.
     */
    private PopupFloatViewBuilder(Activity context) {
        this.activity = context;
        this.dialog = new PopupFloatDialog(this.activity, R.style.bottom_popup_dialog);
        this.popupView = PopupFloatView_.build(context);
        this.popupView.setDialog(this.dialog);
        this.dialog.setContentView(this.popupView);
    }

    /**
     * Each call creates a new dialog and a new view.
     */
    public static PopupFloatViewBuilder newBuilder(Activity context) {
        return new PopupFloatViewBuilder(context);
    }

    public PopupFloatView getContentView() {
        return this.popupView;
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public PopupFloatViewBuilder setBottomTip(String tip) {
        this.popupView.setBottomTip(tip);
        return this;
    }

    public PopupFloatViewBuilder setConfirmBtn(String btnText, View.OnClickListener clickListener) {
        this.popupView.setConfirmBtn(btnText, clickListener);
        return this;
    }

    public PopupFloatViewBuilder setDelayDoConfirmAction(boolean delay) {
        this.popupView.setDelayDoConfirmAction(delay);
        return this;
    }

    public PopupFloatViewBuilder setFeeAmount(String key, String value) {
        this.popupView.setFeeAmount(key, value);
        return this;
    }

    /**
     * Starts the hide-then-show animation when called, not when show runs.
     */
    public PopupFloatViewBuilder setFeeAmountValue(String value, boolean highlight) {
        this.popupView.setFeeAmountValue(value, highlight);
        return this;
    }

    public PopupFloatViewBuilder setFreeAmount(String key, String value) {
        this.popupView.setFreeAmount(key, value);
        return this;
    }

    public PopupFloatViewBuilder setHelpUrl(String helpUrl) {
        this.popupView.setHelpUrl(helpUrl);
        return this;
    }

    public PopupFloatViewBuilder setPointsInfo(String pointsExchangeTitle, PopupFloatView.PointsExchangeSwitchListener switchListener) {
        this.popupView.setPointsInfo(pointsExchangeTitle, switchListener);
        return this;
    }

    public PopupFloatViewBuilder setTitle(String title) {
        this.popupView.setTitle(title);
        return this;
    }

    public PopupFloatViewBuilder setTopTip(String topTip) {
        this.popupView.setTopTip(topTip);
        return this;
    }

    public PopupFloatViewBuilder setWithdrawAmount(String key, String value, boolean highlight) {
        this.popupView.setWithdrawAmount(key, value, highlight);
        return this;
    }

    /**
     * Only shows the dialog; everything set earlier already lives on the view.
     */
    public void show() {
        this.dialog.show();
    }
}
