/*
 * Inflates a left or right layout for a card with title, description and image, and a bottom bar
 * holding an app icon, name and description, plus a separator. The views are cached in public
 * fields for whoever binds the message; bubbleView is set only for direction 0.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate1104 extends ChatMsgBaseView {

    public ChatMsgTemplate1104(Context context, int direction) {
        super(context, direction);
    }

    public APTextView bizTitle;
    public APTextView bizDesc;
    public APImageView bizImage;
    public APImageView bizAppIcon;
    public APTextView bizAppName;
    public APTextView bizAppDesc;
    public View bubbleBiz;
    public View bottomLayout;
    public View bottomRightLayout;
    public View separator;

    @Override
    public final void setupView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_1104_left, this);
            // Right-side instances skip this lookup and leave bubbleView as it was.
            bubbleView = findViewById(R.id.chat_msg_msgshield_setting_iv);
        } else {
            inflate(context, R.layout.chat_msg_template_1104_right, this);
        }

        bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
        bizTitle = (APTextView) findViewById(R.id.biz_title);
        bizDesc = (APTextView) findViewById(R.id.biz_desc);
        bizImage = (APImageView) findViewById(R.id.biz_img);
        bizAppIcon = (APImageView) findViewById(R.id.biz_app_icon);
        bizAppName = (APTextView) findViewById(R.id.biz_app_name);
        bizAppDesc = (APTextView) findViewById(R.id.biz_app_desc);
        // These three are held as plain Views, so callers can change visibility or layout params
        // on them without casting.
        bottomLayout = findViewById(R.id.chat_msg_biz_bottom);
        bottomRightLayout = findViewById(R.id.chat_msg_biz_bottom_right);
        // The resource id is spelled seprator, and the lookup must use that exact spelling.
        separator = findViewById(R.id.seprator);
    }
}
