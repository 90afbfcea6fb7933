/*
 * Inflates one of two mirrored message layouts into this view, chosen by direction, then caches
 * the child views in public fields for callers to fill in. After the lookups, the app row is
 * forced visible with no background and a grey name colour, so these override whatever the layout
 * declares.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;

public class ChatMsgTemplate1 extends ChatMsgBaseView {

    public ChatMsgTemplate1(Context context, int direction) {
        super(context, direction);
    }

    public View appLayout;
    public APImageView appIcon;
    public APTextView appNameText;
    public APTextView msgText;

    public View translateLayout;
    public APTextView translateText;
    public APView translateLine;

    @Override
    public final void setupView(Context context, int direction) {
        // Direction 0 picks the left layout; any other value, such as 1 or -1, picks the right
        // one.
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_1_left, this);
        } else {
            inflate(context, R.layout.chat_msg_template_1_right, this);
        }

        msgText = (APTextView) findViewById(R.id.chat_msg_text);
        appNameText = (APTextView) findViewById(R.id.app_name);
        appIcon = (APImageView) findViewById(R.id.app_icon);
        appLayout = findViewById(R.id.app_layout);
        translateLayout = findViewById(R.id.chat_msg_translate_layout);
        translateText = (APTextView) findViewById(R.id.chat_msg_text_translate);
        translateLine = (APView) findViewById(R.id.chat_msg_text_translate_line);
        // These three calls run after the lookups and throw a NullPointerException if the inflated
        // layout has no app_layout or app_name view.
        appLayout.setVisibility(VISIBLE);
        appLayout.setBackgroundDrawable(null);
        appNameText.setTextColor(Color.parseColor("#aaaaaa"));
    }
}
