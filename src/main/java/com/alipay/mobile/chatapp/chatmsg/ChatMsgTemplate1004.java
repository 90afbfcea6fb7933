/*
 * Inflates a left or right layout and binds four views: title, description, image and bubble
 * container, with no app row. On the left it also assigns bubbleView.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate1004 extends ChatMsgBaseView {

    public ChatMsgTemplate1004(Context context, int direction) {
        super(context, direction);
    }

    public APTextView bizTitle;
    public APTextView bizDesc;
    public APImageView bizImage;
    public View bubbleBiz;

    @Override
    public final void setupView(Context context, int direction) {
        // A non-zero direction always gets the right layout.
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_1004_left, this);
            bubbleView = findViewById(R.id.chat_msg_msgshield_setting_iv);
        } else {
            inflate(context, R.layout.chat_msg_template_1004_right, this);
        }

        // The order of these lookups does not matter, since each one searches the tree that is
        // already inflated.
        bizTitle = (APTextView) findViewById(R.id.biz_title);
        bizDesc = (APTextView) findViewById(R.id.biz_desc);
        bizImage = (APImageView) findViewById(R.id.biz_img);
        bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
    }
}
