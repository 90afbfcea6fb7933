/*
 * Inflates an image message row for either side and binds its image, upload progress, app badge
 * and layout views to public fields. setupView picks the layout and then hands every lookup to
 * initViews. setDefaultBg works on the imageView bound there, so setupView must have run first.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.view.ShapeImageView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * Image message view with upload progress. ChatMsgTemplate814 reuses its view lookups through
 * initViews.
 */
public class ChatMsgTemplate4 extends ChatMsgBaseView {
	public static ChangeQuickRedirect patchRedirect;

	public ShapeImageView imageView;
    public APProgressBar uploadProgressBar;
    public APRelativeLayout uploadingLayout;
    public APTextView appNameText;
    public APImageView appIcon;
    public APTextView lockOrFireText;
    public APTextView progressText;
    public View clickCoverView;
    public View templateLayout;

    public ChatMsgTemplate4(Context context, int type) {
        super(context, type);
    }

    /**
     * Binds only the ids both sides share. lockOrFireText and clickCoverView are never assigned in
     * this class and stay null unless a subclass binds them. contentArea is the inherited field,
     * pointed at the app layout.
     */
    public final void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initViews()", new Class[0], Void.TYPE).isSupported) {
            this.imageView = (ShapeImageView) findViewById(R.id.chat_msg_image);
            this.templateLayout = findViewById(R.id.chat_msg_template_4_rl);
            this.uploadingLayout = (APRelativeLayout) findViewById(R.id.chat_msg_uploading_rl);
            this.progressText = (APTextView) findViewById(R.id.chat_msg_progress);
            this.uploadProgressBar = (APProgressBar) findViewById(R.id.chat_msg_upload_status_uploading);
            this.appNameText = (APTextView) findViewById(R.id.app_name);
            this.appIcon = (APImageView) findViewById(R.id.app_icon);
            this.contentArea = findViewById(R.id.app_layout);
        }
    }

    @Override
    public void setupView(Context context, int type) {
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // A type of 0 inflates the left layout and any other value the right. initViews must
            // come after inflation, because the ids can only be found once the layout is attached.
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_4_left, this);
            } else {
                inflate(context, R.layout.chat_msg_template_4_right, this);
            }
            initViews();
        }
    }

    public void setDefaultBg(Bitmap bitmap) {
        // Passes the bitmap to the bound ShapeImageView; calling it before imageView is bound
        // throws a NullPointerException.
        if (!PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "setDefaultBg(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            this.imageView.setDefaultShape(bitmap);
        }
    }
}
