/*
 * Direction chooses the left or right layout, then the bubble, biz title, description, image and
 * app row are cached as public fields for whoever binds the message. bubbleView is assigned only
 * when the left layout is used.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate1002_3 extends ChatMsgBaseView {

    public ChatMsgTemplate1002_3(Context context, int direction) {
        super(context, direction);
    }

    public APTextView bizTitle;
    public APTextView bizDesc;
    public APImageView bizImage;
    public APImageView appIcon;
    public APTextView appName;
    public View bubbleBiz;
    public View appLayout;

    @Override
    public final void setupView(Context context, int direction) {
        // 0 means left; every other direction value falls through to the right layout.
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_1002_3_left, this);
            // Set only here, after the left inflate has put the view into this hierarchy.
            bubbleView = findViewById(R.id.chat_msg_msgshield_setting_iv);
        } else {
            inflate(context, R.layout.chat_msg_template_1002_3_right, this);
        }

        // These lookups run after either branch, so both layouts must define these ids for the
        // fields to be non-null.
        bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
        bizTitle = (APTextView) findViewById(R.id.biz_title);
        bizDesc = (APTextView) findViewById(R.id.biz_desc);
        bizImage = (APImageView) findViewById(R.id.biz_img);
        appName = (APTextView) findViewById(R.id.app_name);
        appIcon = (APImageView) findViewById(R.id.app_icon);
        appLayout = findViewById(R.id.app_layout);
    }
}
