/*
 * Inflates a left or right game bubble with a layout, an icon, a name and a circular icon, and
 * keeps those views in public fields. Unlike the other templates, inflation runs inside a try
 * block: a failure is logged with its cause, and setupView then goes on to the lookups. The patch
 * proxy check still comes first, and when it reports support, everything is skipped.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateGameLuckyer extends ChatMsgBaseView {
	public static ChangeQuickRedirect changeRedirect;
	public APRelativeLayout gifLayout;
	public APImageView gameIcon;
	public APTextView gameName;
	public APCircleImageView circleIcon;
	
	public ChatMsgTemplateGameLuckyer(Context context, int viewType) {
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
	    // If inflation throws, the layout may be partly or wholly missing. The lookups below can
	    // then return null, and later code must allow for that.
	    try {
	        if(viewType == 0)
	            inflate(context, R.layout.chat_msg_template_game_luckyer_left, this);
	        else
	            inflate(context, R.layout.chat_msg_template_game_luckyer_right, this);
	    } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e.getCause());
        }
		
		gifLayout = (APRelativeLayout) findViewById(R.id.chat_msg_gif_rl);
		gameIcon = (APImageView) findViewById(R.id.chat_msg_game_iv);
		gameName = (APTextView) findViewById(R.id.chat_msg_game_name);
		circleIcon = (APCircleImageView) findViewById(R.id.chat_msg_game_circle_iv);
	}
}
