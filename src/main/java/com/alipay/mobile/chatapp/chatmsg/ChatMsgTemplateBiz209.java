/*
 * Inflates a left or right layout into this view and gives its top and bottom sections
 * side-specific backgrounds. It then caches the bubble, title, description, image and app views.
 * setupView hands the same direction to both steps, so a layout and its drawables always share a
 * side.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz209 extends ChatMsgBaseView {
    public APTextView title;
    public APTextView desc;
    public APImageView image;
    public APTextView appDesc;
    public APImageView appIcon;
    public View bubble;
    public View topBubble;
    public View bottomBubble;

    public ChatMsgTemplateBiz209(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews(direction);
    }

    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_biz_209_left, ChatMsgTemplateBiz209.this);
        } else {
            inflate(context, R.layout.chat_msg_template_biz_209_right, ChatMsgTemplateBiz209.this);

        }
    }

    /**
     * This needs direction as well as the inflated views: the top and bottom sections must exist
     * before their backgrounds are set, and the side has to match the one inflateView chose.
     */
    private void initViews(int direction) {
        bubble= findViewById(R.id.chat_msg_bubble_biz);
        topBubble = findViewById(R.id.chat_msg_biz_top);
        bottomBubble = findViewById(R.id.chat_msg_biz_bottom);
        // The test matches inflateView: 0 selects the left top and bottom drawables, and any other
        // value, for example 1, selects the right ones.
        if (direction == 0) {
            topBubble.setBackgroundResource(R.drawable.msg_209_bubble_left_top);
            bottomBubble.setBackgroundResource(R.drawable.msg_209_bubble_left_bottom);
        } else {
            topBubble.setBackgroundResource(R.drawable.msg_209_bubble_right_top);
            bottomBubble.setBackgroundResource(R.drawable.msg_209_bubble_right_bottom);
        }
        title = (APTextView) findViewById(R.id.biz_title);
        desc = (APTextView) findViewById(R.id.biz_desc);
        image = (APImageView) findViewById(R.id.biz_img);
        appDesc = (APTextView) findViewById(R.id.biz_app_desc);
        appIcon = (APImageView) findViewById(R.id.biz_app_icon);
    }
}
