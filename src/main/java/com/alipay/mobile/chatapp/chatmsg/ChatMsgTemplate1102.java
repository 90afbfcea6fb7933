/*
 * Builds the left or right view for this message and keeps references to the bubble, the biz text
 * and image, and an app row with name, type and icon. The inherited bubbleView is filled only for
 * direction 0.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate1102 extends ChatMsgBaseView {

    public ChatMsgTemplate1102(Context context, int direction) {
        super(context, direction);
    }

    public APTextView bizTitle;
    public APTextView bizDesc;
    public APImageView bizImage;
    public APImageView appIcon;
    public APTextView appName;
    public APTextView appType;
    public View bubbleBiz;

    @Override
    public final void setupView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_1102_left, this);
            // Not reached for any non-zero direction, so right-side instances leave bubbleView
            // untouched.
            bubbleView = findViewById(R.id.chat_msg_msgshield_setting_iv);
        } else {
            inflate(context, R.layout.chat_msg_template_1102_right, this);
        }

        bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
        bizTitle = (APTextView) findViewById(R.id.biz_title);
        bizDesc = (APTextView) findViewById(R.id.biz_desc);
        bizImage = (APImageView) findViewById(R.id.biz_img);
        appName = (APTextView) findViewById(R.id.app_name);
        // appType stays null if the chosen layout has no app_type view, so callers that set its
        // text need both layouts to define it.
        appType = (APTextView) findViewById(R.id.app_type);
        appIcon = (APImageView) findViewById(R.id.app_icon);
    }
}
