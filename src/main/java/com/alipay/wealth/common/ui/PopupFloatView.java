/*
 * Content of a bottom popup with a title, top and bottom tips, withdraw, free and fee amount rows,
 * a points-exchange switch, and help, close and confirm buttons. Most setters fill one part and
 * hide it when its text is blank, so only the parts a caller sets are shown. The @ViewById fields
 * are bound by PopupFloatView_ after it inflates the layout, so instances come from
 * PopupFloatView_.build and setters work only after that binding. The view keeps the Dialog it
 * lives in so the close and confirm buttons can dismiss it, and the delayed and UI-thread
 * behaviour of delayPerformClick and setFeeAmoutValueDelay comes from the overrides in
 * PopupFloatView_.
 */
package com.alipay.wealth.common.ui;

import com.alipay.android.phone.wealth.common.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.alipay.mobile.antui.basic.AUSwitch;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTwoTextView;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * resName names the layout that PopupFloatView_ inflates into this view.
 */
@EViewGroup(resName = "popup_float_view")
public class PopupFloatView extends APFrameLayout implements View.OnClickListener {
    @ViewById
    View bottomTipSplitLine;
    @ViewById
    APTextView bottomTipView;
    @ViewById
    APButton confirmButton;
    private android.view.View.OnClickListener confirmClickListener;
    @ViewById
    View contentView;
    @ViewById
    View closeButton;
    /**
     * Dialog hosting this view; it is set by setDialog and dismissed by the close button and
     * before the confirm action runs.
     */
    Dialog dialog;
    @ViewById
    APTwoTextView feeAmountView;
    @ViewById
    APTwoTextView freeAmountView;
    @ViewById
    View helpButton;
    /**
     * Link read by HelpClickListener; setHelpUrl hides the help button when it is blank.
     */
    String helpUrl;
    @ViewById
    View pointsLayout;
    @ViewById
    APTextView pointsExchangeTitle;
    @ViewById
    AUSwitch pointsExchangeSwitch;
    private PopupFloatView.PointsExchangeSwitchListener switchListener;
    @ViewById
    APTextView titleView;
    @ViewById
    APTextView topTipView;
    @ViewById
    APTwoTextView withdrawAmountView;
    /**
     * Colour for the right-hand value text when highlight is true; inactiveColor is used
     * otherwise, for both the withdraw and fee rows.
     */
    private int activeColor = Color.parseColor("#f96268");
    private int inactiveColor = Color.parseColor("#000000");
    /**
     * When true, the confirm listener runs 250 ms after the dialog is dismissed instead of right
     * away.
     */
    private boolean delayDoConfirm = false;

    public PopupFloatView(Context context) {
        super(context);
    }

    public PopupFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The base body only fires the confirm listener; PopupFloatView_ overrides this method to post
     * that call to the UI thread after 250 ms.
     */
    @UiThread(delay = 250)
    void delayPerformClick(View view) {
        this.confirmClickListener.onClick(view);
    }

    public View getContent() {
        return this.contentView;
    }

    /**
     * setConfirmBtn registers this view as the confirm button's listener. The confirm branch
     * dismisses the dialog first, so setDialog must already have been called, and then runs the
     * caller's listener either now or delayed, depending on delayDoConfirm.
     */
    public void onClick(View view) {
        if (view == this.pointsExchangeSwitch && this.switchListener != null) {
            this.switchListener.onSwitchListener(this.pointsExchangeSwitch.isChecked(), this.pointsExchangeSwitch);
        }
        if (view == this.confirmButton && this.confirmClickListener != null) {
            this.dialog.dismiss();
            if (this.delayDoConfirm) {
                delayPerformClick(view);
            } else {
                this.confirmClickListener.onClick(view);
            }
        }
    }

    public void setBottomTip(String tip) {
        // A null or blank tip hides both the tip and its divider; the text is set either way.
        if (StringUtils.isNotBlank(tip)) {
            this.bottomTipSplitLine.setVisibility(View.VISIBLE);
            this.bottomTipView.setVisibility(View.VISIBLE);
        } else {
            this.bottomTipSplitLine.setVisibility(View.GONE);
            this.bottomTipView.setVisibility(View.GONE);
        }
        // Scrolling movement lets a long tip scroll inside its view.
        this.bottomTipView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.bottomTipView.setText(tip);
    }

    /**
     * Registers this view, not clickListener, on the button, so that onClick can dismiss the
     * dialog before the caller's listener runs. A null clickListener makes confirm clicks do
     * nothing.
     */
    public void setConfirmBtn(String btnText, android.view.View.OnClickListener clickListener) {
        this.confirmButton.setText(btnText);
        this.confirmButton.setOnClickListener(this);
        this.confirmClickListener = clickListener;
    }

    public void setDelayDoConfirmAction(boolean delay) {
        this.delayDoConfirm = delay;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Visibility follows only the value; the key is set on the row even when the row is hidden.
     * setFreeAmount follows the same rule.
     */
    public void setFeeAmount(String key, String value) {
        if (StringUtils.isNotBlank(value)) {
            this.feeAmountView.setVisibility(View.VISIBLE);
        } else {
            this.feeAmountView.setVisibility(View.GONE);
        }
        this.feeAmountView.setLeftText(key);
        this.feeAmountView.setRightText(value);
    }

    /**
     * Replaces the fee value with an animation: the hide animation plays on the right-hand text,
     * and when it ends HideAnimationListener calls setFeeAmoutValueDelay. The old text stays
     * visible until then, and the row's visibility is not touched.
     */
    public void setFeeAmountValue(String value, boolean highlight) {
        Animation hide_anim = AnimationUtils.loadAnimation(getContext(), R.anim.hide_anim);
        hide_anim.setAnimationListener(new HideAnimationListener(this, value, highlight));
        this.feeAmountView.getRightTextView().startAnimation(hide_anim);
    }

    /**
     * Sets the colour and text, then plays the show animation; PopupFloatView_ overrides this
     * method to post the body to the UI thread.
     */
    @UiThread
    void setFeeAmoutValueDelay(String value, boolean highlight) {
        if (highlight) {
            this.feeAmountView.setRightTextColor(this.activeColor);
        } else {
            this.feeAmountView.setRightTextColor(this.inactiveColor);
        }
        this.feeAmountView.setRightText(value);
        Animation show_anim = AnimationUtils.loadAnimation(getContext(), R.anim.show_anim);
        this.feeAmountView.getRightTextView().startAnimation(show_anim);
    }

    public void setFreeAmount(String key, String value) {
        if (StringUtils.isNotBlank(value)) {
            this.freeAmountView.setVisibility(View.VISIBLE);
        } else {
            this.freeAmountView.setVisibility(View.GONE);
        }
        this.freeAmountView.setLeftText(key);
        this.freeAmountView.setRightText(value);
    }

    /**
     * The link is stored as given, even when blank; a null or blank link hides the help button.
     */
    public void setHelpUrl(String url) {
        this.helpUrl = url;
        if (StringUtils.isBlank(this.helpUrl)) {
            this.helpButton.setVisibility(View.GONE);
        } else {
            this.helpButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checked changes reach switchListener through a new PopupOnCheckedChangeListener that holds
     * its own copy of the reference, so each call replaces the previous listener. A null
     * switchListener makes changes do nothing.
     */
    public void setPointsInfo(String pointsExchangeTitle, PopupFloatView.PointsExchangeSwitchListener switchListener) {
        if (StringUtils.isNotBlank(pointsExchangeTitle)) {
            this.pointsLayout.setVisibility(View.VISIBLE);
        } else {
            this.pointsLayout.setVisibility(View.GONE);
        }
        this.pointsExchangeTitle.setText(pointsExchangeTitle);
        this.switchListener = switchListener;
        PopupFloatView.PopupOnCheckedChangeListener popupOnCheckedChangeListener = new PopupFloatView.PopupOnCheckedChangeListener();
        popupOnCheckedChangeListener.switchListener = this.switchListener;
        this.pointsExchangeSwitch.setOnCheckedChangeListener(popupOnCheckedChangeListener);
    }

    public void setTitle(String text) {
        this.titleView.setText(text);
        if (StringUtils.isBlank(text)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setTopTip(String topTip) {
        this.topTipView.setText(topTip);
        if (StringUtils.isBlank(topTip)) {
            this.topTipView.setVisibility(View.GONE);
        } else {
            this.topTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * highlight chooses activeColor or inactiveColor for the value; unlike the fee value, this row
     * is updated without animation.
     */
    public void setWithdrawAmount(String key, String value, boolean highlight) {
        if (StringUtils.isNotBlank(value)) {
            this.withdrawAmountView.setVisibility(View.VISIBLE);
        } else {
            this.withdrawAmountView.setVisibility(View.GONE);
        }
        this.withdrawAmountView.setLeftText(key);
        this.withdrawAmountView.setRightText(value);
        if (highlight) {
            this.withdrawAmountView.setRightTextColor(this.activeColor);
        } else {
            this.withdrawAmountView.setRightTextColor(this.inactiveColor);
        }
    }

    /** Hears the points-exchange switch: whether it is now on, and the switch view. */
    public interface PointsExchangeSwitchListener {
        void onSwitchListener(boolean isOpen, View v);
    }

    /**
     * Adapts the switch's checked-change callback to PointsExchangeSwitchListener by forwarding
     * the new state and the switch; with no listener set, changes are ignored.
     */
    public static class PopupOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        PopupFloatView.PointsExchangeSwitchListener switchListener;

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (this.switchListener != null) {
                this.switchListener.onSwitchListener(isChecked, buttonView);
            }
        }
    }
}
