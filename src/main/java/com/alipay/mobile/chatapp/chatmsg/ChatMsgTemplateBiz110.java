/*
 * Builds the view for one chat message template that includes a five-image score row. setupView
 * inflates the left layout for direction 0 or the right layout for any other value into this view.
 * It then looks up the bubble, the text and image views and the five score images, storing them in
 * public fields for the caller to fill. inflateView must run first: the lookups only find views
 * already inflated into this view, and it is inflateView that creates the score array.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz110 extends ChatMsgBaseView {
    public APTextView title;
    public APTextView midTitle;
    public APTextView desc;
    public APImageView image;
    public APLinearLayout scoreLayout;
    public APImageView scoreImages[];
    public View bubble;

    public ChatMsgTemplateBiz110(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews();
    }

    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_biz_110_left, ChatMsgTemplateBiz110.this);
        } else {
            inflate(context, R.layout.chat_msg_template_biz_110_right, ChatMsgTemplateBiz110.this);
        }

        // The array is created only when absent, so a second setupView call reuses the same five
        // slots and initViews overwrites each one.
        if (scoreImages == null) {
            scoreImages = new APImageView[5];
        }
    }

    private void initViews() {
        bubble = findViewById(R.id.chat_msg_bubble_biz);
        title = (APTextView) findViewById(R.id.biz_title);
        midTitle = (APTextView) findViewById(R.id.biz_mid_title);
        desc = (APTextView) findViewById(R.id.biz_desc);
        image = (APImageView) findViewById(R.id.biz_img);
        scoreLayout = (APLinearLayout) findViewById(R.id.biz_score_layout);
        // Slots 0 to 4 hold score views 1 to 5 in order; the array length of 5 has to match these
        // five lookups or the last assignment overflows.
        scoreImages[0] = (APImageView) findViewById(R.id.biz_score_1);
        scoreImages[1] = (APImageView) findViewById(R.id.biz_score_2);
        scoreImages[2] = (APImageView) findViewById(R.id.biz_score_3);
        scoreImages[3] = (APImageView) findViewById(R.id.biz_score_4);
        scoreImages[4] = (APImageView) findViewById(R.id.biz_score_5);
    }


}
