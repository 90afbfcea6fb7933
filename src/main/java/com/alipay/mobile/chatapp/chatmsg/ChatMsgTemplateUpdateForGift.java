/*
 * Gift variant of the update template: it inflates one layout whatever the side, then keeps its
 * bubble view for binders.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;

public class ChatMsgTemplateUpdateForGift extends ChatMsgBaseView{
	
	public View bubbleView4;
	
	public ChatMsgTemplateUpdateForGift(Context context, int side) {
		super(context, side);
	}

	
	@Override
	public final void setupView(Context context, int side) {
		inflate(context, R.layout.chat_msg_template_10000_gift, this);
		bubbleView4=findViewById(R.id.chat_msg_bubble_biz);
	}

}
