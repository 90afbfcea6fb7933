/*
 * Inflates a left or right text layout and keeps its text view and single-bubble container;
 * direction 0 selects left and any other value selects right.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate18 extends ChatMsgBaseView {
    public ChatMsgTemplate18(Context context, int direction) {
        super(context, direction);
    }

    public APTextView msgText;
    public View singleBubbleLayout;

    @Override
    public final void setupView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_18_left, this);
        } else {
            inflate(context, R.layout.chat_msg_template_18_right, this);
        }

        // Both ids must exist in each layout, or the fields stay null.
        msgText = (APTextView) findViewById(R.id.chat_msg_text);
        singleBubbleLayout = findViewById(R.id.chat_msg_single_bubble_layout);
    }
}
