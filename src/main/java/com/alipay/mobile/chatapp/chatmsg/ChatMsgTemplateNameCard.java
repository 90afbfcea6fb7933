/*
 * Inflates a left or right name-card bubble and keeps its name text, head image and bubble layout
 * in public fields. viewType 0 picks the left layout and any other value the right. When the patch
 * proxy reports the call as supported, setupView returns before inflating and all three fields
 * stay null.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 名片消息 
 *
 */
public class ChatMsgTemplateNameCard extends ChatMsgBaseView {
	
	public static ChangeQuickRedirect changeRedirect;
	public View bubbleLayout;
	public APTextView name;
	public APImageView headImg;
	
	public ChatMsgTemplateNameCard(Context context, int viewType) {
        super(context, viewType);
    }

	@Override
	public final void setupView(Context context, int viewType) {
	    if(PatchProxy.proxy(new Object[]{context, new Integer(viewType)}, this,
                changeRedirect, false,
                "inflateView(android.content.Context,int)", new Class[]{Context.class,int.class},
                Void.TYPE).isSupported){
            return;
        }
	    if(viewType == 0)
	        inflate(context, R.layout.chat_msg_template_name_card_left, this);
	    else
	        inflate(context, R.layout.chat_msg_template_name_card_right, this);

		// Lookups search only this view's tree, so both layouts must define name, head_img and
		// chat_msg_bubble_layout.
		name = (APTextView) findViewById(R.id.name);
		headImg = (APImageView) findViewById(R.id.head_img);
		bubbleLayout = findViewById(R.id.chat_msg_bubble_layout);
	}

}
