package com.alipay.mobile.socialcommonsdk.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.socialcommonsdk.R;

/**
 * The banner over a feed list when feeds failed to publish: a tip and two buttons, retry
 * (publish them again) and ignore (drop them). What the buttons do is the page's
 * (HeaderPubFailViewOnClickListener).
 */
public class PubFailHeaderView extends LinearLayout {

    /** Told which button of the banner was tapped. */
    public interface HeaderPubFailViewOnClickListener {
        void onClickRetry();

        void onClickIgnore();
    }

    private TextView failTips;
    private HeaderPubFailViewOnClickListener listener;

    public PubFailHeaderView(Context context) {
        super(context);
        init(context);
    }

    public PubFailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.header_pub_fail, this, true);
        failTips = (TextView) findViewById(R.id.fail_tips);
        View retry = findViewById(R.id.fail_button_retry);
        View ignore = findViewById(R.id.fail_button_ignore);
        if (retry != null) {
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickRetry();
                    }
                }
            });
        }
        if (ignore != null) {
            ignore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickIgnore();
                    }
                }
            });
        }
    }

    /** The tip of the banner (how many feeds failed ...). */
    public void setFailTipsText(String text) {
        if (failTips != null) {
            failTips.setText(text);
        }
    }

    public void setOnClickFailListener(HeaderPubFailViewOnClickListener listener) {
        this.listener = listener;
    }
}
