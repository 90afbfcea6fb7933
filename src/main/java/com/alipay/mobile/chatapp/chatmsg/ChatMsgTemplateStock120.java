/*
 * Inflates a left or right stock bubble and keeps its stock text views, image, app row and bubble
 * in public fields for later code to fill. The patch proxy is asked first; if it reports the call
 * as supported, nothing is inflated and every field stays null. Otherwise viewType 0 selects the
 * left layout and any other value the right, and each field is then found by id in the inflated
 * tree.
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
 * 股票聊天气泡模板
 * */
public class ChatMsgTemplateStock120 extends ChatMsgBaseView{
	public static ChangeQuickRedirect changeRedirect;
	public APTextView stockTitle;
	public APTextView stockPrice;
	public APTextView stockChange;
	public APTextView stockPercent;
	public APTextView stockTime;
	public APImageView stockBizImg;
	public APTextView appName;
	public APImageView appIcon;
	public View appLayout;
	public View bubbleBiz;

	public ChatMsgTemplateStock120(Context context, int viewType) {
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
			inflate(context, R.layout.chat_msg_template_120_left, this);
		else
			inflate(context, R.layout.chat_msg_template_120_right, this);
		// None of these lookups depends on another, so their order does not matter; only the set
		// of ids must match both layouts.
		bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
		stockTitle = (APTextView) findViewById(R.id.stock_title);
		stockPrice = (APTextView) findViewById(R.id.stock_price);
		stockBizImg = (APImageView) findViewById(R.id.stock_biz_img);
		stockChange = (APTextView) findViewById(R.id.stock_change);
		stockPercent = (APTextView) findViewById(R.id.stock_percent);
		stockTime = (APTextView) findViewById(R.id.stock_time);
		appName = (APTextView) findViewById(R.id.app_name);
		appIcon = (APImageView) findViewById(R.id.app_icon);
		appLayout = findViewById(R.id.app_layout);
	}
}
