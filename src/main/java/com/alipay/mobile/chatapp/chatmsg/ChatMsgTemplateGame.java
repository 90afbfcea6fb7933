/*
 * Inflates a left or right game-message bubble and keeps its frame and image views in public
 * fields. viewType 0 gives the left layout and any other value the right. If the patch proxy
 * reports the call as supported, setupView returns first and both fields stay null.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;

/**
 * 游戏消息聊天气泡模板
 *
 */
public class ChatMsgTemplateGame extends ChatMsgBaseView {

	public static ChangeQuickRedirect changeRedirect;
	public APFrameLayout gifFrame;
	public APImageView gameImg;

	public ChatMsgTemplateGame(Context context, int viewType) {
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
			inflate(context, R.layout.chat_msg_template_game_left, this);
		else
			inflate(context, R.layout.chat_msg_template_game_right, this);
		// The frame must be an APFrameLayout in both layouts, or this cast throws.
		gifFrame = (APFrameLayout) findViewById(R.id.chat_msg_gif_fl);
		gameImg = (APImageView) findViewById(R.id.chat_msg_game_img);
	}
}
