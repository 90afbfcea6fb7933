/*
 * Inflates a left or right layout into this view and caches the bubble, its top and bottom
 * sections, text, image, app views and an angle image in public fields. Inflation must come before
 * initViews because the lookups only find views that inflation added.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz213 extends ChatMsgBaseView {
    public APTextView title;
    public APTextView desc;
    public APImageView image;
    public APTextView appDesc;
    public APImageView appIcon;
    public APImageView angle;
    public View bubble;
    public View topBubble;
    public View bottomBubble;

    public ChatMsgTemplateBiz213(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews();
    }

    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_biz_213_left, ChatMsgTemplateBiz213.this);
        } else {
            inflate(context, R.layout.chat_msg_template_biz_213_right, ChatMsgTemplateBiz213.this);

        }
    }

    private void initViews() {
        bubble= findViewById(R.id.chat_msg_bubble_biz);
        topBubble = findViewById(R.id.chat_msg_biz_top);
        bottomBubble = findViewById(R.id.chat_msg_biz_bottom);

        // These backgrounds are the same for both directions, so only the inflated layout differs
        // by side.
        topBubble.setBackgroundResource(R.drawable.chat_msg_213_top_bg);
        bottomBubble.setBackgroundResource(R.drawable.msg_213_top_down_bg);

        title = (APTextView) findViewById(R.id.biz_title);
        desc = (APTextView) findViewById(R.id.biz_desc);
        image = (APImageView) findViewById(R.id.biz_img);
        // The angle image is looked up like the other views and is left for the caller to use.
        angle = (APImageView) findViewById(R.id.msg_angle);
        appDesc = (APTextView) findViewById(R.id.biz_app_desc);
        appIcon = (APImageView) findViewById(R.id.biz_app_icon);
    }
}
