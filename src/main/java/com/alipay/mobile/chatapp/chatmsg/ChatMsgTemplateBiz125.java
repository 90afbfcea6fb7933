/*
 * Inflates a left or right template layout into this view, then gives its top and bottom sections
 * backgrounds for the same side. It also caches the bubble, title, description, image and app
 * views in public fields. setupView passes the same direction to both steps so that the layout and
 * the drawables agree.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz125 extends ChatMsgBaseView {
    public APTextView title;
    public APTextView desc;
    public APImageView image;
    public APTextView appDesc;
    public APImageView appIcon;
    public View bubble;
    public View topBubble;
    public View bottomBubble;

    public ChatMsgTemplateBiz125(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews(direction);
    }

    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_biz_125_left, ChatMsgTemplateBiz125.this);
        } else {
            inflate(context, R.layout.chat_msg_template_biz_125_right, ChatMsgTemplateBiz125.this);

        }
    }

    /**
     * This runs after inflation because it calls setBackgroundResource on the views it finds; if
     * an id were missing from the layout, that call would be made on null.
     */
    private void initViews(int direction) {
        bubble= findViewById(R.id.chat_msg_bubble_biz);
        topBubble = findViewById(R.id.chat_msg_biz_top);
        bottomBubble = findViewById(R.id.chat_msg_biz_bottom);
        // This uses the same test as inflateView: 0 picks the left drawables, and any other value,
        // such as 1, picks the right drawables.
        if (direction == 0) {
            topBubble.setBackgroundResource(R.drawable.receive_money_bubble_left_top);
            bottomBubble.setBackgroundResource(R.drawable.msg_bubble_left_bottom);
        } else {
            topBubble.setBackgroundResource(R.drawable.receive_money_bubble_right_top);
            bottomBubble.setBackgroundResource(R.drawable.msg_bubble_right_bottom);
        }
        title = (APTextView) findViewById(R.id.biz_title);
        desc = (APTextView) findViewById(R.id.biz_desc);
        image = (APImageView) findViewById(R.id.biz_img);
        appDesc = (APTextView) findViewById(R.id.biz_app_desc);
        appIcon = (APImageView) findViewById(R.id.biz_app_icon);
    }
}
