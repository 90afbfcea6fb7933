/*
 * Inflates the publish-failure header and routes its ignore and retry buttons to one click
 * handler, which forwards to the OnFailActionListener if one is set.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.group.GroupResources;

/**
 * 发现发布失败的时候
 */
public class HeaderPubFailView extends APRelativeLayout {

    public HeaderPubFailView(Context context) {
        super(context);
        init(context);
    }

    public HeaderPubFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Kept as a field so the click handler can tell ignore apart. The retry button is not kept,
     * and any other view is treated as retry.
     */
    private APTextView ignoreButton;

    public HeaderPubFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(GroupResources.LayoutRes2.header_pub_fail, this, true);

        ignoreButton = (APTextView) findViewById(GroupResources.IdRes2.fail_button_ignore);
        APTextView retryButton = (APTextView) findViewById(GroupResources.IdRes2.fail_button_retry);
        ignoreButton.setOnClickListener(clickHandler);
        retryButton.setOnClickListener(clickHandler);
    }

    /**
     * interface to listener on failure
     */
    public interface OnFailActionListener {
        //ignore the publish
        void onIgnore();

        //retry the publish
        void onRetry();
    }

    private OnFailActionListener listener;

    /**
     * Replaces any earlier listener. Null makes both buttons do nothing.
     */
    public void setOnClickFailListener(OnFailActionListener listener) {
        this.listener = listener;
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when init
     * attaches it.
     */
    private OnClickListener clickHandler = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v == ignoreButton) {
                    listener.onIgnore();
                } else {
                    listener.onRetry();
                }
            }
        }
    };
}
