/*
 * Inflates its own left or right layout, binds the inherited voiceDuration field, and then hands
 * the rest of the binding to the inherited initViews3.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate812 extends ChatMsgTemplate2 {
	public static ChangeQuickRedirect patchRedirect13;

    public ChatMsgTemplate812(Context context, int type) {
        super(context, type);
    }

    @Override
    public final void setupView(Context context, int type) {
        // Checks patchRedirect13, a field separate from the parent's, so this override is proxied
        // on its own.
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect13, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_812_left, this);
            } else {
                inflate(context, R.layout.chat_msg_template_812_right, this);
            }
            // On both sides voiceDuration is bound to the tv_lock_or_fire view before initViews3
            // runs.
            this.voiceDuration = (APTextView) findViewById(R.id.tv_lock_or_fire);
            initViews3();
        }
    }
}
