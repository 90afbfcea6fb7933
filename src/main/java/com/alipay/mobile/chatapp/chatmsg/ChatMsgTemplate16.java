/*
 * Inflates a left or right layout for an image message with a location title and description, an
 * upload overlay and a progress bar. setDefaultBg forwards a bitmap to the image view, so it may
 * only be called after setupView has assigned msgImage.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.view.ShapeImageView;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate16 extends ChatMsgBaseView {

    public ChatMsgTemplate16(Context context, int direction) {
        super(context, direction);
    }

    // 控件
    public ShapeImageView msgImage;
    public APFrameLayout templateLayout;

    public APRelativeLayout uploadingLayout;
    public APProgressBar uploadProgress2;
    public APTextView locationTitle;
    public APTextView locationDesc;

    @Override
    public final void setupView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_16_left, this);
        } else {
            inflate(context, R.layout.chat_msg_template_16_right, this);
        }

        msgImage = (ShapeImageView) findViewById(R.id.chat_msg_image);
        templateLayout = (APFrameLayout) findViewById(R.id.chat_msg_template_16_rl);
        // The upload overlay and progress bar are looked up for both sides, so both layouts need
        // these ids.
        uploadingLayout = (APRelativeLayout) findViewById(R.id.chat_msg_uploading_rl);
        uploadProgress2 = (APProgressBar) findViewById(R.id.chat_msg_upload_status_uploading);
        locationTitle = (APTextView) findViewById(R.id.chat_msg_location_p);
        locationDesc = (APTextView) findViewById(R.id.chat_msg_location_d);
    }

    /**
     * Throws a NullPointerException if called before setupView, since msgImage is assigned only
     * there.
     */
    public void setDefaultBg(Bitmap bitmap) {
        msgImage.setDefaultShape(bitmap);
    }

}
