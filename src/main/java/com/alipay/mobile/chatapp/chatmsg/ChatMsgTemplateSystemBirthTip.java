/*
 * Inflates one layout, whatever viewType is, that holds two birthday-card variants, and keeps the
 * views of both in public fields. The old card has a title, a description and an image. The new
 * card has its own title, description, action button and background image. Nothing here shows or
 * hides either card. When the patch proxy reports the call as supported, setupView returns first
 * and every field stays null.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 系统小贴士生日tip
 */
public class ChatMsgTemplateSystemBirthTip extends ChatMsgBaseView{
	public static ChangeQuickRedirect changeRedirect;
	public APTextView title;
	public APTextView desc;
	public APImageView img;
	public APTextView newTitle;
	public APTextView newDesc;
	public APTextView actionButton;
	public APImageView newBirthdayCardBg;
	public APRelativeLayout oldBirthdayCard;
	public APRelativeLayout newBirthCard;
	public View           bubbleView3;
	
	public ChatMsgTemplateSystemBirthTip(Context context, int viewType) {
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
        inflate(context, R.layout.chat_msg_template_sys_tip, this);
        oldBirthdayCard = (APRelativeLayout) findViewById(R.id.oldBirthdayCard);
        title = (APTextView) findViewById(R.id.title);
        desc = (APTextView) findViewById(R.id.desc);
        img = (APImageView) findViewById(R.id.img);
        
        // The new-card views are looked up in the same tree as the old ones, so both groups must
        // exist in the one layout.
        newBirthCard = (APRelativeLayout) findViewById(R.id.newBirthCard);
        newTitle = (APTextView) findViewById(R.id.newTitle);
        newDesc = (APTextView) findViewById(R.id.newDesc);
        actionButton = (APTextView) findViewById(R.id.actionButton);
        newBirthdayCardBg = (APImageView) findViewById(R.id.newBirthdayCardBg);
        bubbleView3 = findViewById(R.id.bubble_view) ;
    }

}
