/*
 * Bar of one or two tappable text actions with a divider between them, inflated from a layout into
 * this linear layout. Each showAction overload sets text, listeners and visibilities at once and
 * records a mode: 1 for one action, 2 for two. hide() collapses everything, and a later show()
 * restores the visibilities that match the recorded mode. Before any showAction call the mode is
 * 0, so show() reveals the bar with the left action invisible but still taking its space.
 */
package com.alipay.android.phone.wallet.goldword.detail.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUView;

public class ActionView extends AULinearLayout {
    private static Logger logger = Logger.forClass(ActionView.class);
    private static final int layoutId = R.layout.detail_action_layout;
    private AUTextView leftAction;
    private AUView divider;
    private AUTextView rightAction;
    /**
     * 0 means no action set, 1 means left only, 2 means both; show() reads it to rebuild the
     * visibilities after hide().
     */
    private int showMode = 0;

    public ActionView(Context context) {
        super(context);
        initViews(context);
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(context);
    }

    /**
     * Runs from every constructor; inflating with attachToRoot true makes the layout's views
     * children of this view, so the findViewById lookups below can find them.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(layoutId, this, true);
        this.leftAction = (AUTextView) findViewById(R.id.tv_left_action);
        this.rightAction = (AUTextView) findViewById(R.id.tv_right_action);
        this.divider = (AUView) findViewById(R.id.divider);
    }

    public void hide() {
        logger.notice("hide()");
        // The numbers are View visibility constants: 4 is INVISIBLE (the view keeps its space), 8
        // is GONE and 0 is VISIBLE.
        this.leftAction.setVisibility(4);
        this.rightAction.setVisibility(8);
        this.divider.setVisibility(8);
        setVisibility(4);
    }

    public void setTextColor(int textColor) {
        this.rightAction.setTextColor(textColor);
        this.leftAction.setTextColor(textColor);
    }

    public void show() {
        logger.notice("show() - showMode: " + this.showMode);
        // Mode 0 and any unknown value end in the same state: left action invisible but laid out,
        // right action and divider gone.
        switch (this.showMode) {
            case 0:
                this.divider.setVisibility(8);
                this.rightAction.setVisibility(8);
                this.leftAction.setVisibility(4);
                break;
            case 1:
                this.divider.setVisibility(8);
                this.rightAction.setVisibility(8);
                this.leftAction.setVisibility(0);
                break;
            case 2:
                this.divider.setVisibility(0);
                this.rightAction.setVisibility(0);
                this.leftAction.setVisibility(0);
                break;
            default:
                this.divider.setVisibility(8);
                this.rightAction.setVisibility(8);
                this.leftAction.setVisibility(4);
                break;
        }
        setVisibility(0);
    }

    public void showAction(String actionStr, OnClickListener listener) {
        logger.notice("showAction() - actionStr: " + actionStr);
        this.leftAction.setText(actionStr);
        this.leftAction.setOnClickListener(listener);
        this.leftAction.setVisibility(0);
        this.rightAction.setVisibility(8);
        this.divider.setVisibility(8);
        // Recording the mode lets a later hide() and show() pair bring back this single-action
        // layout.
        this.showMode = 1;
    }

    public void showAction(String leftStr, OnClickListener leftListener, String rightStr, OnClickListener rightListener) {
        logger.notice("showAction() - leftStr: " + leftStr + ", rightStr: " + rightStr);
        this.leftAction.setText(leftStr);
        this.leftAction.setOnClickListener(leftListener);
        this.leftAction.setVisibility(0);
        this.rightAction.setText(rightStr);
        this.rightAction.setOnClickListener(rightListener);
        this.rightAction.setVisibility(0);
        this.divider.setVisibility(0);
        this.showMode = 2;
    }
}
