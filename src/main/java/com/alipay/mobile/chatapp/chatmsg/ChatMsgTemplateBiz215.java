/*
 * Builds a business message bubble with a gold top section, choosing a left or right layout by
 * viewType and keeping its child views in public fields. After the lookups, setupView replaces the
 * backgrounds of topView and bottomView. The top gets a ChatShapeDrawable built from a gold shape
 * for that side and a fixed colour resource, and the bottom gets a bubble drawable for that side.
 * A new background can change a view's padding, so the bottom padding is read first and written
 * back last. If the patch proxy reports the call as supported, none of this runs.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.view.ChatShapeDrawable;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 金色顶部气泡的业务消息模板
 * */
public class ChatMsgTemplateBiz215 extends ChatMsgBaseView {

	public static ChangeQuickRedirect changeRedirect;
	public APTextView bizTitle;
	public APTextView bizDesc;
	 public APImageView bizImg;
	public APTextView appName;
	public APImageView appTypeLogo;
	public APImageView appIcon;
	public View bubbleBiz;
	public View topView;
	public View bottomView;
	
    public ChatMsgTemplateBiz215(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public final void setupView(Context context, int viewType) {
        // When the proxy handles the call, the method returns at once and every view field stays
        // null.
        if(PatchProxy.proxy(new Object[]{context, new Integer(viewType)}, this,
                changeRedirect, false,
                "inflateView(android.content.Context,int)", new Class[]{Context.class,int.class},
                Void.TYPE).isSupported){
            return;
        }
        if(viewType == 0)
            inflate(context, R.layout.chat_msg_template_biz_215_left, this);
        else
            inflate(context, R.layout.chat_msg_template_biz_215_right, this);
        bizTitle = (APTextView) findViewById(R.id.biz_title);
		bizDesc = (APTextView) findViewById(R.id.biz_desc);
		bizImg =  (APImageView) findViewById(R.id.biz_img);
        appName = (APTextView) findViewById(R.id.app_name);
        appTypeLogo = (APImageView) findViewById(R.id.app_type_logo);
		appIcon =(APImageView) findViewById(R.id.app_icon);
		bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
		topView = findViewById(R.id.chat_msg_biz_top);
		bottomView = findViewById(R.id.chat_msg_biz_bottom);
		//替换背景前记录底部padding，替换后恢复
		int paddingLeft= bottomView.getPaddingLeft();
		int paddingRight= bottomView.getPaddingRight();
		int paddingTop= bottomView.getPaddingTop();
		int paddingBottom= bottomView.getPaddingBottom();
		// This uses the same 0-versus-other split as the layout choice, so the drawables always
		// match the side that was inflated.
		if(viewType == 0){
			ChatShapeDrawable.Builder builder = new ChatShapeDrawable.Builder()
					.setShape(ResourcesCompat.getDrawable(context.getResources(),R.drawable.msg_left_bubble_top_gold, null));
			// The colour comes from the same resource on both sides; only the shape drawable
			// differs between left and right.
			builder.backgroundColor = context.getResources().getColor(R.color.template_215_default_bgcolor);
			ChatShapeDrawable topdrawable = builder.build();
			topView.setBackgroundDrawable(topdrawable);
			//替换底部背景图
			bottomView.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.msg_left_bubble_biz_bottom, null));
		}else{
			ChatShapeDrawable.Builder builder = new ChatShapeDrawable.Builder()
					.setShape(ResourcesCompat.getDrawable(context.getResources(),R.drawable.msg_right_bubble_top_gold, null));
			builder.backgroundColor = context.getResources().getColor(R.color.template_215_default_bgcolor);
			ChatShapeDrawable topdrawable = builder.build();
			topView.setBackgroundDrawable(topdrawable);
			//替换底部背景图
			bottomView.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.msg_right_bubble_biz_bottom, null));
		}
		// Restores the four values captured before the swap. Only bottomView gets this restore;
		// topView keeps whatever padding its new background gives it.
		bottomView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
    }
}
