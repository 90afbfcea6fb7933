/*
 * Inflates the left layout for direction 0 or the right layout otherwise, then caches the bubble,
 * its top and bottom sections, and the location, title and description text views in public
 * fields. Inflation comes first, because the lookups only find views it added.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz208 extends ChatMsgBaseView {
    public APTextView title;
    public APTextView desc;
    public APTextView locationText;
    public View bubble;
    public View topBubble;
    public View bottomBubble;

    public ChatMsgTemplateBiz208(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews();
    }

    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_biz_208_left, ChatMsgTemplateBiz208.this);
        } else {
            inflate(context, R.layout.chat_msg_template_biz_208_right, ChatMsgTemplateBiz208.this);
        }
    }

    /**
     * The top and bottom sections are only stored here; this class sets no background on them.
     */
    private void initViews() {
        bubble = findViewById(R.id.chat_msg_bubble_biz);
        topBubble = findViewById(R.id.chat_msg_biz_top);
        bottomBubble = findViewById(R.id.chat_msg_biz_bottom);
        locationText = (APTextView) findViewById(R.id.biz_location_text);
        title = (APTextView) findViewById(R.id.biz_title);
        desc = (APTextView) findViewById(R.id.biz_desc);
    }
}
