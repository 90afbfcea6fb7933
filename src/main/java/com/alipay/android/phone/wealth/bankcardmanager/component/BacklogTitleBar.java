package com.alipay.android.phone.wealth.bankcardmanager.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.bankcardmanager.R;

/**
 * The backlog page's title bar: back button, the title (the year and month shown) and the button
 * for today. Its listeners can be taken off and put back (disableListener / enableListener).
 */
public class BacklogTitleBar extends LinearLayout {

    private final View backButton;
    private final View titleContainer;
    private final View rightButton;
    private final TextView titleView;
    private OnClickListener backListener;
    private OnClickListener titleListener;
    private OnClickListener rightListener;

    public BacklogTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.backlog_title_bar, this, true);
        backButton = findViewById(R.id.back_btn);
        titleContainer = findViewById(R.id.title_container);
        rightButton = findViewById(R.id.tv_today);
        titleView = (TextView) findViewById(R.id.tv_data);
    }

    public void setBackBtnListener(OnClickListener listener) {
        backListener = listener;
        backButton.setOnClickListener(listener);
    }

    public void setTitleContainerListener(OnClickListener listener) {
        titleListener = listener;
        titleContainer.setOnClickListener(listener);
    }

    public void setRightBtnListener(OnClickListener listener) {
        rightListener = listener;
        rightButton.setOnClickListener(listener);
    }

    public void setTitleContent(String title) {
        titleView.setText(title);
    }

    public void enableListener() {
        backButton.setOnClickListener(backListener);
        titleContainer.setOnClickListener(titleListener);
        rightButton.setOnClickListener(rightListener);
    }

    public void disableListener() {
        backButton.setOnClickListener(null);
        titleContainer.setOnClickListener(null);
        rightButton.setOnClickListener(null);
    }
}
