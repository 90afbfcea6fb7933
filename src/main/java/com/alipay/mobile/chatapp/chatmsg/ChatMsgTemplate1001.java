/*
 * Inflates the left or right layout for this message kind and binds its title, description, image,
 * app row and bubble container to public fields. Only the left branch assigns the inherited
 * bubbleView, so on the right side that field keeps whatever value it held before.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate1001 extends ChatMsgBaseView {

    public ChatMsgTemplate1001(Context context, int direction) {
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
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_1001_left, this);
            // Looked up right after the left inflate. The right branch skips it, so code that
            // reads bubbleView must handle the right-side case.
            bubbleView = findViewById(R.id.chat_msg_msgshield_setting_iv);
        } else {
            inflate(context, R.layout.chat_msg_template_1001_right, this);
        }

        // Each lookup returns null if the chosen layout lacks that id, and a cast fails if the
        // view found has another type.
        bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
        bizTitle = (APTextView) findViewById(R.id.biz_title);
        bizDesc = (APTextView) findViewById(R.id.biz_desc);
        bizImage = (APImageView) findViewById(R.id.biz_img);
        appName = (APTextView) findViewById(R.id.app_name);
        appIcon = (APImageView) findViewById(R.id.app_icon);
        appLayout = findViewById(R.id.app_layout);
    }
}
