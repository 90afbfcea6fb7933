/*
 * Hosts an H5 plugin view inside a vertical LinearLayout, with an optional 7dp divider strip
 * appended below it whenever lastModel.between2Blank is true. showH5 either just re-evaluates the
 * divider for an unchanged model or stores the new model, hides the widget and hands itself to
 * H5PluginManager for binding. createView and notifyHeight are the H5WidgetInterface callbacks
 * that install the content view and later fix its height. Touch dispatch keeps mostly horizontal
 * drags from being intercepted by the parent, while vertical ones stay available to it.
 */
package com.alipay.android.phone.discovery.o2o.detail.h5plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.H5SuperPluginDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.h5plugin.H5PluginManager;
import com.alipay.android.phone.discovery.o2o.detail.h5plugin.H5WidgetInterface;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

/**
 * h5超级插件
 * 内容区下方可选地附加一条分隔区
 */
public class H5SuperPluginWidget extends FrameLayout implements H5WidgetInterface{

    private LinearLayout container;   //垂直排列内容区与分隔区
    private View contentView;
    private LinearLayout.LayoutParams contentParams;

    /**
     * Read without a null check by updateDividerVisibility, so showH5 must set it before
     * createView or showH5's refresh path runs.
     */
    public H5SuperPluginDelegateData lastModel;

    private View dividerView;
    /**
     * Down-event coordinates, kept as the reference point for the move deltas below.
     */
    float mTouchStartX;
    float mTouchStartY;

    public H5SuperPluginWidget(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        this.addView(container,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The divider is built lazily and appended after the content, so it always sits below it;
     * afterwards it is only toggled between VISIBLE and GONE.
     */
    private void updateDividerVisibility() {
        if (lastModel.between2Blank) {
            if (dividerView == null) {
                dividerView = new View(getContext());
                // Full width and a fixed 7dp height, converted to pixels; the colour is an opaque
                // ARGB constant.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(7));
                dividerView.setLayoutParams(layoutParams);
                dividerView.setBackgroundColor(0xfff5f5f5);
                container.addView(dividerView);
            } else if (!dividerView.isShown()) {
                dividerView.setVisibility(VISIBLE);
            }
        } else {
            if (dividerView != null && (dividerView.isShown())) {
                dividerView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void createView(View view) {
        if (view != null) {
            if (contentParams == null) {
                // One params object is reused for every content view, so notifyHeight can later
                // change the height on this same instance.
                contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // Dropping all children also removes the old divider, and nulling the field forces a
            // fresh one to be added after the new content.
            container.removeAllViews();
            dividerView = null;
            contentView = view;
            container.addView(view,contentParams);
            updateDividerVisibility();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = ev.getX();
                mTouchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //横向滑动时不让父容器拦截事件
                float absX = Math.abs(ev.getX() - mTouchStartX);
                float absY = Math.abs(ev.getY() - mTouchStartY);
                // Example: dx 30, dy 10 blocks parent interception; when dx equals dy the parent
                // may intercept again.
                if (absX > absY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // Always forwarded, so child views still receive every event.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void notifyHeight(int h) {
        if (contentView != null) {
            // Replaces WRAP_CONTENT with a fixed pixel height; setLayoutParams is called again so
            // the change triggers a new layout pass.
            contentParams.height = h;
            contentView.setLayoutParams(contentParams);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Applies the same visibility to the inner container, keeping the two in step.
        container.setVisibility(visibility);
    }

    public void showH5(H5SuperPluginDelegateData lastModel) {
        // Equality relies on the model's equals; an equal model with content already present skips
        // rebinding and only refreshes the divider.
        if (contentView != null && lastModel != null && lastModel.equals(this.lastModel)) {
            updateDividerVisibility();
        } else {
            this.lastModel = lastModel;
            this.setVisibility(GONE);
            // The context is cast to Activity, so the widget must be created with an Activity
            // context or this throws ClassCastException.
            H5PluginManager.getInstance((Activity) getContext()).bindWidget(this);
        }
    }
}
