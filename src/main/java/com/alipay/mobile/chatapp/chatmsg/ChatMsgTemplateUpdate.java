/*
 * Message template view that inflates a left or a right layout depending on side and keeps the
 * content view found in whichever one was inflated.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;

public class ChatMsgTemplateUpdate extends ChatMsgBaseView{
	
	public View contentView;
	
	public ChatMsgTemplateUpdate(Context context, int side) {
		super(context, side);
	}

	
	@Override
	public final void setupView(Context context, int side) {
		// Only side 0 picks the left layout; any other value, not just 1, picks the right one.
		if(side == 0)
		    inflate(context, R.layout.chat_msg_template_10000_left, this);
		else
			inflate(context,
					R.layout.chat_msg_template_10000_right, this);
		contentView = findViewById(R.id.chat_msg_template_10000);
	}

}
