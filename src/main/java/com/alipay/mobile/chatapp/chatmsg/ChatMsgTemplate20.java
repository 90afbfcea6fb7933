/*
 * Inflates a left or right video-message layout and binds the cover and the size and time labels,
 * then binds the image and bubble through initView6. compressProgress is looked up only on the
 * right side, so it stays null on a new left-side instance. setDefaultBg relies on msgImage, which
 * is set during setupView.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.ui.video.CircleProgressBar;
import com.alipay.mobile.chatapp.view.ShapeImageView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate20 extends ChatMsgBaseView {

    public ChatMsgTemplate20(Context context, int direction) {
        super(context, direction);
    }
    public ShapeImageView msgImage;
    public APProgressBar compressProgress;

    public View bubbleBiz;
    public CircleProgressBar videoCircleProgress;
    public APImageView templateCover;
    public View infoView;
    public View actionView;

    public APTextView videoName;
    public APTextView videoSize;
    public APTextView videoTime;

    public final void initView6() {
        msgImage = (ShapeImageView) findViewById(R.id.chat_msg_image);
        bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
    }

    @Override
    public void setupView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_20_left, this);
        } else {
            inflate(context, R.layout.chat_msg_template_20_right, this);

            // Only the right layout's progress bar is read. For direction 0 the field keeps its
            // prior value, which is null on a new instance.
            compressProgress = (APProgressBar) this.findViewById(R.id.compressProgress);
        }

        videoSize = (APTextView) findViewById(R.id.tvVideoSize);
        videoTime = (APTextView) findViewById(R.id.tvVideoTime);
        templateCover = (APImageView) findViewById(R.id.template_cover);

        // Runs after the inflate so that msgImage and bubbleBiz resolve against the new layout.
        initView6();
    }

    /**
     * Forwards to the image view's setDefaultShape, and throws a NullPointerException if called
     * before setupView.
     */
    public void setDefaultBg(Bitmap bitmap) {
        msgImage.setDefaultShape(bitmap);
    }

}
