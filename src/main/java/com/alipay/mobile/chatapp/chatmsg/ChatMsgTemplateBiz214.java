/*
 * Inflates a left or right layout for this message bubble and keeps its child views in public
 * fields for later code to fill. setupView first lets the patch proxy handle the call. Only when
 * the proxy declines does it choose the layout from viewType, look up each child by id, and set
 * the background of blessBg. The constructor only passes its arguments on to ChatMsgBaseView.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz214 extends ChatMsgBaseView {

    public static ChangeQuickRedirect changeRedirect;
    public View     bubbleBiz;
    public View blessRoot;
    public View blessBg;
    public APTextView blessTitle;
    public APTextView blessTitleClick;
    public APImageView blessPic;
    public APImageView angleIcon;
    public APTextView blessAdText;
    public View topView;
    public View bottomView;

    public ChatMsgTemplateBiz214(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public final void setupView(Context context, int viewType) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(viewType)}, this, changeRedirect, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // viewType 0 selects the left layout; every other value, such as 1 or -1, selects the
        // right one.
        if(viewType ==0)
            inflate(context, R.layout.chat_msg_template_biz_214_left, this);
        else
            inflate(context, R.layout.chat_msg_template_biz_214_right, this);

        bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
        topView = findViewById(R.id.chat_msg_biz_top);
        bottomView = findViewById(R.id.chat_msg_biz_bottom);
        blessRoot = findViewById(R.id.send_bless_root);
        blessBg = findViewById(R.id.send_bless_bg);
        blessTitle = (APTextView) findViewById(R.id.send_bless_title);
        blessPic = (APImageView) findViewById(R.id.send_bless_biz_pic);
        angleIcon = (APImageView) findViewById(R.id.msg_angle);
        blessAdText = (APTextView) findViewById(R.id.send_bless_ad_text);
        blessTitleClick = (APTextView) findViewById(R.id.send_bless_title_click);
        // This runs after the lookups and needs send_bless_bg to exist in both layouts; if it is
        // missing, blessBg is null and this call throws.
        blessBg.setBackgroundResource(R.drawable.chat_msg_214_bg);
    }
}
