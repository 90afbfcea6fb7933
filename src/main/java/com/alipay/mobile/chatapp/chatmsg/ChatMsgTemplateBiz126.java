/*
 * Inflates the left layout for direction 0 or the right layout otherwise into this view, then
 * caches its title, description, image and bubble views in public fields for the caller to fill
 * with message content.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz126 extends ChatMsgBaseView {

    public APImageView image;
    public APTextView title;
    public APTextView desc;
    public View bubble;

    public ChatMsgTemplateBiz126(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews();
    }

    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_biz_126_left, ChatMsgTemplateBiz126.this);
        } else {
            inflate(context, R.layout.chat_msg_template_biz_126_right, ChatMsgTemplateBiz126.this);
        }
    }

    /**
     * The lookups only succeed after inflateView has added the layout's children to this view,
     * which is why setupView calls it first.
     */
    private void initViews() {
        title = (APTextView) findViewById(R.id.biz_title);
        desc = (APTextView) findViewById(R.id.biz_desc);
        image = (APImageView) findViewById(R.id.biz_img);
        bubble = findViewById(R.id.chat_msg_bubble_biz);
    }

}
