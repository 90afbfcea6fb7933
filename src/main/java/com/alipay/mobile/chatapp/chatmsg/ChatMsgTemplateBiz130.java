/*
 * Inflates a left or right layout for this template into this view and caches the bubble, title,
 * price, description, image, app name and app description views in public fields. setupView runs
 * inflation before lookup, because findViewById only searches views that are already attached
 * under this view.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz130 extends ChatMsgBaseView {

    public APTextView title;
    public APTextView price;
    public APTextView desc;
    public APImageView image;
    public APTextView appName;
    public APTextView appDesc;
    public View bubble;

    public ChatMsgTemplateBiz130(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews();
    }

    /**
     * The layout resources here are named chat_msg_template_130_*, without the biz segment used
     * for the other ids.
     */
    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_130_left, ChatMsgTemplateBiz130.this);
            bubbleView = findViewById(R.id.chat_msg_msgshield_setting_iv);
        } else {
            inflate(context, R.layout.chat_msg_template_130_right, ChatMsgTemplateBiz130.this);
        }
    }

    /**
     * The app name and description ids have no biz_ prefix, so the layouts must declare app_name
     * and app_desc exactly.
     */
    private void initViews() {
        bubble = findViewById(R.id.chat_msg_bubble_biz);
        title = (APTextView) findViewById(R.id.biz_title);
        price = (APTextView) findViewById(R.id.biz_price);
        desc = (APTextView) findViewById(R.id.biz_desc);
        image = (APImageView) findViewById(R.id.biz_img);
        appName = (APTextView) findViewById(R.id.app_name);
        appDesc = (APTextView) findViewById(R.id.app_desc);
    }

}
