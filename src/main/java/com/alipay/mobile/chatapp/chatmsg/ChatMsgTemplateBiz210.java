/*
 * Inflates the left layout for direction 0 or the right layout otherwise, then caches the bubble
 * and a single image view for the caller.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;

public class ChatMsgTemplateBiz210 extends ChatMsgBaseView {
    public View bubble;
    public APImageView image;

    public ChatMsgTemplateBiz210(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews();
    }

    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_biz_210_left, ChatMsgTemplateBiz210.this);
        } else {
            inflate(context, R.layout.chat_msg_template_biz_210_right, ChatMsgTemplateBiz210.this);
        }
    }

    private void initViews() {
        bubble= findViewById(R.id.chat_msg_bubble_biz);
        // The id here is biz_image, not the biz_img used by the other templates, so the layout
        // must declare biz_image.
        image = (APImageView) findViewById(R.id.biz_image);
    }
}
