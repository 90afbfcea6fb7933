/*
 * Builds a video message row by overriding setupView and setDefaultBg of ChatMsgTemplate820, with
 * both overrides checking their own proxy field, patchRedirect16. setupView binds the views for
 * one side and then calls the inherited initView6.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.ui.video.CircleProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate819 extends ChatMsgTemplate820 {
	public static ChangeQuickRedirect patchRedirect16;

    public ChatMsgTemplate819(Context context, int type) {
        super(context, type);
    }

    @Override
    public final void setupView(Context context, int type) {
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect16, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // For a type of 0 it inflates the same left layout as ChatMsgTemplate820 and binds
            // videoName. Any other type inflates its own right layout and binds actionView and
            // videoCircleProgress. Unlike the parent, videoSize and videoTime are not looked up
            // here.
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_820_left, this);
                this.videoName = (APTextView) findViewById(R.id.tv_lock_or_fire);
            } else {
                inflate(context, R.layout.chat_msg_template_819_right, this);
                this.actionView = findViewById(R.id.click_cover);
                this.videoCircleProgress = (CircleProgressBar) findViewById(R.id.videoProcess);
            }
            initView6();
        }
    }

    @Override
    public void setDefaultBg(Bitmap bitmap) {
        if (!PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect16, false, "setDefaultBg(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            // msgImage is an inherited field that this class never assigns, so it must be bound
            // before this is called.
            this.msgImage.setDefaultShape(bitmap);
        }
    }
}
