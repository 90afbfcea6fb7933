/*
 * Builds a video message row for either side: it binds name, size, time, compression progress and
 * cover views, then hands the rest to the inherited initView6. Both overrides check
 * patchRedirect15. setupView and setDefaultBg are not final, so ChatMsgTemplate819 can replace
 * them.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate820 extends ChatMsgTemplate20 {
	public static ChangeQuickRedirect patchRedirect15;

    public ChatMsgTemplate820(Context context, int type) {
        super(context, type);
    }

    @Override
    public void setupView(Context context, int type) {
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect15, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Only a type of 0 binds videoName, and only other types bind compressProgress and
            // infoView, so the fields for the other side stay unassigned here.
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_820_left, this);
                this.videoName = (APTextView) findViewById(R.id.tv_lock_or_fire);
            } else {
                inflate(context, R.layout.chat_msg_template_820_right, this);
                this.compressProgress = (APProgressBar) findViewById(R.id.compressProgress);
                this.infoView = findViewById(R.id.template_cover);
            }
            // videoSize and videoTime are bound for both sides, before initView6 runs.
            this.videoSize = (APTextView) findViewById(R.id.tvVideoSize);
            this.videoTime = (APTextView) findViewById(R.id.tvVideoTime);
            initView6();
        }
    }

    @Override
    public void setDefaultBg(Bitmap bitmap) {
        if (!PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect15, false, "setDefaultBg(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            // msgImage is inherited and is not bound in this class.
            this.msgImage.setDefaultShape(bitmap);
        }
    }
}
