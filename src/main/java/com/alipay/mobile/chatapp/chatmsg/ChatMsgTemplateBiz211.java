/*
 * Inflates a left or right layout into this view and caches its bubble, title, subtitle, image and
 * app views. It then paints the top and bottom sections of the bubble. The top section gets a
 * ChatShapeDrawable built from a side-specific shape and a fixed background color, and the bottom
 * section gets a plain side-specific drawable. A remote config flag read first can switch both
 * sections to software rendering before the drawables are attached.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.view.ChatShapeDrawable;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class ChatMsgTemplateBiz211 extends ChatMsgBaseView {
    public APTextView title;
    public APTextView subTitle;
    public APImageView image;
    public APTextView appDesc;
    public APImageView appIcon;
    public View bubble;
    public View topBubble;
    public View bottomBubble;

    public ChatMsgTemplateBiz211(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews(context, direction);
    }

    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_biz_211_left, ChatMsgTemplateBiz211.this);
        } else {
            inflate(context, R.layout.chat_msg_template_biz_211_right, ChatMsgTemplateBiz211.this);

        }
    }

    /**
     * The top and bottom views must be found before they can be given a layer type and
     * backgrounds, so the lookups come first.
     */
    private void initViews(Context context, int direction) {
        bubble= findViewById(R.id.chat_msg_bubble_biz);
        topBubble = findViewById(R.id.chat_msg_biz_top);
        bottomBubble = findViewById(R.id.chat_msg_biz_bottom);
        title = (APTextView) findViewById(R.id.biz_title);
        subTitle = (APTextView) findViewById(R.id.biz_sub_title);
        image = (APImageView) findViewById(R.id.biz_img);
        appDesc = (APTextView) findViewById(R.id.biz_app_desc);
        appIcon = (APImageView) findViewById(R.id.biz_app_icon);

        // When the flag is set, both sections are drawn in software; this is applied before their
        // drawables are assigned.
        if(isHardwareAcceleratedOff()){
            SocialLogger.info("SocialSdk_chatapp", "HardwareAccelerated is OFF");
            topBubble.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            bottomBubble.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (direction == 0) {

            // The shape is the left top drawable, and backgroundColor is set as a field on the
            // builder rather than through a setter, before build() is called.
            ChatShapeDrawable.Builder topBuilder = new ChatShapeDrawable.Builder().setShape(ResourcesCompat.getDrawable(context.getResources(),R.drawable.msg_left_bubble_top_gold, null));
            topBuilder.backgroundColor = context.getResources().getColor(R.color.template_211_default_bgcolor);
            ChatShapeDrawable topdrable = topBuilder.build();

            // setBackgroundDrawable is the older View method; each call here builds a new
            // drawable, so no drawable is shared between bubbles.
            topBubble.setBackgroundDrawable(topdrable);
            bottomBubble.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.msg_left_bubble_biz_bottom, null));
        } else {
            // This mirrors the left branch using the right-side shape and bottom drawable, with
            // the same background color.
            ChatShapeDrawable.Builder topBuilder = new ChatShapeDrawable.Builder().setShape(ResourcesCompat.getDrawable(context.getResources(),R.drawable.msg_right_bubble_top_gold, null));
            topBuilder.backgroundColor = context.getResources().getColor(R.color.template_211_default_bgcolor);
            ChatShapeDrawable topdrable = topBuilder.build();

            topBubble.setBackgroundDrawable(topdrable);
            bottomBubble.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.msg_right_bubble_biz_bottom, null));
        }
    }

    // A config value of "Y" draws the bubbles in software instead of with hardware acceleration
    private boolean isHardwareAcceleratedOff(){
        // An unset key yields the empty default, which counts as off.
        String value = SocialConfigManager.getInstance().getString("DRAWABLETURNOFFHDACCELERATED", "");
        SocialLogger.info("SocialSdk_chatapp_SCM", "DRAWABLETURNOFFHDACCELERATED = " + value);
        // The match ignores case, so "Y" and "y" return true, while "", "N" or "yes" return false.
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase("Y");
    }
}
