/*
 * Inflates a left or right layout into this view and caches the bubble, title, description, image,
 * image container and app views. It then builds two ChatShapeDrawables for the bubble's sections.
 * The top one combines a side-specific shape with a shared background drawable, and the bottom one
 * combines a side-specific shape with a fixed color. Every background is created in initViews, so
 * setupView must inflate first and pass the same direction to both steps.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.view.ChatShapeDrawable;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz212 extends ChatMsgBaseView {
    public APTextView title;
    public APTextView desc;
    public APImageView image;
    public APTextView appDesc;
    public APImageView appIcon;
    public View bubble;
    public View topBubble;
    public View bottomBubble;
    public View imgRoot;

    public ChatMsgTemplateBiz212(Context context, int direction) {
        super(context, direction);
    }

    @Override
    public final void setupView(Context context, int direction) {
        inflateView(context, direction);
        initViews(context, direction);
    }

    private void inflateView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_biz_212_left, ChatMsgTemplateBiz212.this);
        } else {
            inflate(context, R.layout.chat_msg_template_biz_212_right, ChatMsgTemplateBiz212.this);

        }
    }

    private void initViews(Context context, int direction) {
        bubble= findViewById(R.id.chat_msg_bubble_biz);
        topBubble = findViewById(R.id.chat_msg_biz_top);
        bottomBubble = findViewById(R.id.chat_msg_biz_bottom);
        title = (APTextView) findViewById(R.id.biz_title);
        desc = (APTextView) findViewById(R.id.biz_desc);
        image = (APImageView) findViewById(R.id.biz_img);
        // The image's container is kept separately, so the caller can act on the whole image area
        // and not only the image view.
        imgRoot = findViewById(R.id.biz_img_root);
        appDesc = (APTextView) findViewById(R.id.biz_app_desc);
        appIcon = (APImageView) findViewById(R.id.biz_app_icon);

        // Direction 0 takes the left shapes, and any other value takes the right shapes; only the
        // shape resources differ between the two branches.
        if (direction == 0) {

            // The top section uses the builder's setBackground with the shared background
            // drawable, in contrast to the bottom section, which is filled with a color.
            ChatShapeDrawable topdrable = new ChatShapeDrawable.Builder().setShape(ResourcesCompat.getDrawable(context.getResources(),R.drawable.msg_left_bubble_top_gold, null)).setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.gold_text_bubble_background, null)).build();

            ChatShapeDrawable.Builder bottomBuilder = new ChatShapeDrawable.Builder()
                    .setShape(ResourcesCompat.getDrawable(context.getResources(), R.drawable.msg_left_bubble_biz_bottom, null));
            // The bottom color is assigned to the builder's field after setShape and before
            // build(), which creates the drawable.
            bottomBuilder.backgroundColor = context.getResources().getColor(R.color.template_212_bottom_color);
            ChatShapeDrawable bottomdrable = bottomBuilder.build();

            // Both sections receive drawables built fresh for this view.
            topBubble.setBackgroundDrawable(topdrable);
            bottomBubble.setBackgroundDrawable(bottomdrable);
        } else {
            // This mirrors the left branch with the right-side top and bottom shapes, the same
            // background drawable and the same bottom color.
            ChatShapeDrawable topdrable = new ChatShapeDrawable.Builder().setShape(ResourcesCompat.getDrawable(context.getResources(),R.drawable.msg_right_bubble_top_gold, null)).setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.gold_text_bubble_background, null)).build();
            ChatShapeDrawable.Builder bottomBuilder = new ChatShapeDrawable.Builder()
                    .setShape(ResourcesCompat.getDrawable(context.getResources(), R.drawable.msg_right_bubble_biz_bottom, null));
            bottomBuilder.backgroundColor = context.getResources().getColor(R.color.template_212_bottom_color);
            ChatShapeDrawable bottomdrable = bottomBuilder.build();

            topBubble.setBackgroundDrawable(topdrable);
            bottomBubble.setBackgroundDrawable(bottomdrable);
        }
    }
}
