/*
 * Inflates a text message row with an app badge for either side and binds its text, app name, icon
 * and app layout views to public fields.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate811 extends ChatMsgBaseView {
	public static ChangeQuickRedirect patchRedirect;

    public APImageView appIcon;
    public APTextView appNameText;
    public APTextView lockOrFireText;
    public APTextView messageText;
    public View appLayout;

    public ChatMsgTemplate811(Context context, int type) {
        super(context, type);
    }

    @Override
    public final void setupView(Context context, int type) {
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // lockOrFireText is looked up only for a type of 0, so on the right side (any other
            // type) it stays null and callers must check it.
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_811_left, this);
                this.lockOrFireText = (APTextView) findViewById(R.id.tv_lock_or_fire);
            } else {
                inflate(context, R.layout.chat_msg_template_811_right, this);
            }
            // The remaining lookups run for both sides, so both layouts need these ids; a missing
            // one leaves its field null.
            this.messageText = (APTextView) findViewById(R.id.chat_msg_text);
            this.appNameText = (APTextView) findViewById(R.id.app_name);
            this.appIcon = (APImageView) findViewById(R.id.app_icon);
            this.appLayout = findViewById(R.id.app_layout);
        }
    }
}
