/*
 * Inflates a left or right bubble for fund messages and keeps its text fields, image and app-row
 * views in public fields, so later code can fill them without searching the tree again. When the
 * patch proxy reports the call as supported, setupView does nothing and all fields stay null.
 * Otherwise viewType 0 picks the left layout and any other value the right, and each id is then
 * looked up in the tree just inflated.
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
 * 基金
 * */
public class ChatMsgTemplateFund extends ChatMsgBaseView {
	
	public static ChangeQuickRedirect changeRedirect;
	public APTextView fundTag;
	public View bubbleBiz;
	public APTextView title;
	public APTextView code;
	public APTextView price;
	public APTextView tip1;
	public APTextView tip2;
	public APTextView dayIncrease;
	public APTextView weekIncrease;
	public APTextView time;
	public APImageView bizImg;
	public APTextView appName;
	public APImageView appIcon;
	public View appLayout;

    public ChatMsgTemplateFund(Context context, int viewType) {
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
            inflate(context, R.layout.chat_msg_template_fund_left, this);
        else
            inflate(context, R.layout.chat_msg_template_fund_right, this);
        // Both layouts must carry every id below. A missing id leaves its field null, and a view
        // of a different widget type makes the cast throw.
        fundTag = (APTextView) findViewById(R.id.fund_tag);
        bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
        title = (APTextView) findViewById(R.id.title);
        code = (APTextView) findViewById(R.id.code);
        price = (APTextView) findViewById(R.id.price);
        tip1 = (APTextView) findViewById(R.id.tip1);
        tip2 = (APTextView) findViewById(R.id.tip2);
        dayIncrease = (APTextView) findViewById(R.id.day_increase);
        weekIncrease = (APTextView) findViewById(R.id.week_increase);
        bizImg =  (APImageView) findViewById(R.id.biz_img);
        time = (APTextView) findViewById(R.id.time);
        appName = (APTextView) findViewById(R.id.app_name);
        appIcon =  (APImageView) findViewById(R.id.app_icon);
        // appLayout is kept as a plain View, so any container type in the layout works.
        appLayout = findViewById(R.id.app_layout);
    }
}
