/*
 * Inflates a compact business card message for either side and binds only its bubble, title,
 * middle title and image views, with no description or app badge fields.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz108 extends ChatMsgBaseView {
	public static ChangeQuickRedirect patchRedirect;

    public APTextView midTitleText;

    public APTextView titleText;
    public APImageView bizImage;

    public View bubbleLayout;

    public ChatMsgTemplateBiz108(Context context, int type) {
        super(context, type);
    }

    @Override
    public final void setupView(Context context, int type) {
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // For a type of 0 the left layout is inflated and the inherited bubbleView is bound to
            // the message shield setting view. Any other type leaves bubbleView unassigned here.
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_biz_108_left, this);
                this.bubbleView = findViewById(R.id.chat_msg_msgshield_setting_iv);
            } else {
                inflate(context, R.layout.chat_msg_template_biz_108_right, this);
            }
            // Both sides share these four lookups; a missing id leaves its field null.
            this.bubbleLayout = findViewById(R.id.chat_msg_bubble_biz);
            this.titleText = (APTextView) findViewById(R.id.biz_title);
            this.midTitleText = (APTextView) findViewById(R.id.biz_mid_title);
            this.bizImage = (APImageView) findViewById(R.id.biz_img);
        }
    }
}
