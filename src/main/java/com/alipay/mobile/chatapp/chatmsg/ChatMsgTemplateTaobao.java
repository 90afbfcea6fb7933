/*
 * Inflates a left or right bubble for shared goods and keeps its title, price, carriage, tag,
 * image and app-row views in public fields. viewType 0 picks the left layout and any other value
 * the right. If the patch proxy reports the call as supported, setupView returns first and every
 * field stays null. Apart from the lookups, the only setup is marking the original-price text with
 * a strike-through flag. That flag lives on the paint, so text set on originPrice later keeps it.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 淘宝聊天消息模板（商品分享）
 * 
 *
 */
public class ChatMsgTemplateTaobao extends ChatMsgBaseView {
	
	public static ChangeQuickRedirect changeRedirect;
	public APTextView bizTitle;
	public APTextView price;
	public APTextView originPrice;
	public APTextView carriage;
	public APTextView tag1;
	public APTextView tag2;
	
	public APImageView bizImg;
	public APTextView appName;
	public APImageView appIcon;
	public View appLayout;
	public View bubbleBiz;

	public ChatMsgTemplateTaobao(Context context, int viewType) {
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
		    inflate(context, R.layout.chat_msg_template_taobao_left, this);
		else
		    inflate(context, R.layout.chat_msg_template_taobao_right, this);
		bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
		bizTitle = (APTextView) findViewById(R.id.biz_title);
		price = (APTextView) findViewById(R.id.price);
		tag1 = (APTextView) findViewById(R.id.tag1);
		tag2 = (APTextView) findViewById(R.id.tag2);
		// originPrice must be found before the paint change below, and it must exist in both
		// layouts, or that call throws on null.
		originPrice = (APTextView) findViewById(R.id.originPrice);
		carriage = (APTextView) findViewById(R.id.carriage);
		// Draws the original price struck through. The strike-through flag is added to the
		// paint's existing flags.
		originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		bizImg =  (APImageView) findViewById(R.id.biz_img);
		appName = (APTextView) findViewById(R.id.app_name);
		appIcon =  (APImageView) findViewById(R.id.app_icon);
		appLayout = findViewById(R.id.app_layout);
	}
}
