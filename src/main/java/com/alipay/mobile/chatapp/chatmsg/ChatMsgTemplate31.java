/*
 * Inflates the left or right layout for a text message with a business image and binds its text,
 * image and bubble views to public fields for callers to fill.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate31 extends ChatMsgBaseView {
	public static ChangeQuickRedirect patchRedirect;

	public APImageView bizImage;
    public APTextView messageText;
    public View bubbleLayout;

    public ChatMsgTemplate31(Context context, int type) {
        super(context, type);
    }

    @Override
    public final void setupView(Context context, int type) {
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // A type of 0 selects the left layout and every other value the right. Both layouts
            // must provide all three ids looked up below, or the matching fields stay null.
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_31_left, this);
            } else {
                inflate(context, R.layout.chat_msg_template_31_right, this);
            }
            this.messageText = (APTextView) findViewById(R.id.chat_msg_text);
            this.bizImage = (APImageView) findViewById(R.id.biz_img);
            this.bubbleLayout = findViewById(R.id.chat_msg_bubble_layout);
        }
    }
}
