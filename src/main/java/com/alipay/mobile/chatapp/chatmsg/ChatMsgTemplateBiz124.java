/*
 * Inflates the left layout for direction 0, or the right layout for any other value, into this
 * bubble view. It then caches the bubble, title, middle title, description, image, app description
 * and app icon views in public fields. setupView fixes the order, since lookups only see views
 * that have already been inflated.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz124 extends ChatMsgBaseView{
    public APTextView title;
    public APTextView midTitle;
    public APTextView desc;
    public APImageView image;
    public APTextView appDesc;
    public APImageView appIcon;
    public View bubble;

    public ChatMsgTemplateBiz124(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews();
    }

    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_biz_124_left, ChatMsgTemplateBiz124.this);
        } else {
            inflate(context, R.layout.chat_msg_template_biz_124_right, ChatMsgTemplateBiz124.this);

        }
    }

    /**
     * Each cast throws ClassCastException if the chosen layout puts a different view type under
     * that id.
     */
    private void initViews() {
        bubble= findViewById(R.id.chat_msg_bubble_biz);
        title = (APTextView) findViewById(R.id.biz_title);
        midTitle = (APTextView) findViewById(R.id.biz_mid_title);
        desc = (APTextView) findViewById(R.id.biz_desc);
        image = (APImageView) findViewById(R.id.biz_img);
        appDesc = (APTextView) findViewById(R.id.biz_app_desc);
        appIcon = (APImageView) findViewById(R.id.biz_app_icon);
    }
}
