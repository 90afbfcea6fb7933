/*
 * Inflates a left or right layout for the older business-message bubble and keeps references to
 * its parts: a title area, an image, and an attachment area that holds voice-playback, text and
 * emoji views. When the patch proxy reports the call as supported, setupView returns early and
 * every field stays null. Otherwise viewType 0 gives the left layout and any other value the
 * right. Every lookup is by id in the tree just inflated, so each id must exist in both layouts or
 * the matching field is null.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 *	old 模板
 */
public class ChatMsgTemplateBizOld extends ChatMsgBaseView {
	public static ChangeQuickRedirect changeRedirect;
	public View msgBizLayout;
	public APTextView topTitle;
	public APTextView midTitle;
	public APImageView bizImg;
	public View attachLayout;
	public View attachVoice;
	public APTextView attachVoiceText;
	public APImageView attachVoiceStatus;
	public APProgressBar attachVoiceProgress;
	public APTextView attachText;
	public APImageView attachEmoji;
	public View bubbleLayout;
	
	public ChatMsgTemplateBizOld(Context context, int viewType) {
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
		    inflate(context, R.layout.chat_msg_template_biz_old_left, this);
		else
		    inflate(context, R.layout.chat_msg_template_biz_old_right, this);
		msgBizLayout = findViewById(R.id.msg_biz_layout);
		topTitle = (APTextView) findViewById(R.id.chat_msg_top_title);
		midTitle = (APTextView) findViewById(R.id.chat_msg_mid_title);
		bizImg = (APImageView) findViewById(R.id.chat_msg_biz_img);
		attachLayout = findViewById(R.id.chat_msg_attach_layout);
		
		// 语音播放
		attachVoice = findViewById(R.id.chat_msg_attach_voice);
		// Each cast must match the widget type declared in the layout, or a ClassCastException is
		// thrown here.
		attachVoiceText = (APTextView) findViewById(R.id.chat_msg_attach_voice_text);
		attachVoiceStatus = (APImageView) findViewById(R.id.chat_msg_attach_voice_status);
		attachVoiceProgress = (APProgressBar) findViewById(R.id.chat_msg_attach_voice_progress);
		
		// 文本聊天框区域
		attachText = (APTextView) findViewById(R.id.chat_msg_attach_text);
		
		// Emoji表情
		attachEmoji = (APImageView) findViewById(R.id.chat_msg_attach_emoji);
		
		bubbleLayout = findViewById(R.id.chat_msg_bubble_layout);
	}

}
