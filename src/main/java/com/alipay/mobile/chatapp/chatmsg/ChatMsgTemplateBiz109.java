/*
 * Inflates a business card message with an extra yuebao section for either side. It binds the
 * bubble, the top and bottom sections, the card texts, the app badge, and the yuebao section's
 * title, button, time, subtitle and description. Unlike the other business templates, it sets the
 * section backgrounds in code. It picks left or right drawables from the same type that chose the
 * layout, and it binds no bubbleView.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz109 extends ChatMsgBaseView {
	public static ChangeQuickRedirect patchRedirect;

    public APTextView yuebaoTimeText;

    public APTextView yuebaoSubtitleText;

    public APTextView yuebaoDescText;

    public View bubbleLayout;

    public View topLayout;
    public View bottomLayout;

    public APTextView titleText;
    public APTextView descText;
    public APTextView bizAppDescText;

    public APImageView bizAppIcon;

    public APImageView bizImage;
    public View yuebaoExtraLayout;

    public APTextView yuebaoTitleText;

    public APTextView yuebaoButtonText;

    public ChatMsgTemplateBiz109(Context context, int type) {
        super(context, type);
    }

    @Override
    public final void setupView(Context context, int type) {
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // A type of 0 inflates the left layout; any other value inflates the right one.
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_biz_109_left, this);
            } else {
                inflate(context, R.layout.chat_msg_template_biz_109_right, this);
            }
            this.bubbleLayout = findViewById(R.id.chat_msg_bubble_biz);
            this.topLayout = findViewById(R.id.chat_msg_biz_top);
            this.bottomLayout = findViewById(R.id.chat_msg_biz_bottom);
            // type is tested a second time so the top and bottom backgrounds match the side chosen
            // above: 0 gets the left drawables and anything else the right. topLayout and
            // bottomLayout must exist in both layouts, since they are used without a null check.
            if (type == 0) {
                this.topLayout.setBackgroundResource(R.drawable.msg_bubble_left_blue_top);
                this.bottomLayout.setBackgroundResource(R.drawable.msg_bubble_left_bottom);
            } else {
                this.topLayout.setBackgroundResource(R.drawable.msg_bubble_right_blue_top);
                this.bottomLayout.setBackgroundResource(R.drawable.msg_bubble_right_bottom);
            }
            this.titleText = (APTextView) findViewById(R.id.biz_title);
            this.descText = (APTextView) findViewById(R.id.biz_desc);
            this.bizImage = (APImageView) findViewById(R.id.biz_img);
            this.bizAppDescText = (APTextView) findViewById(R.id.biz_app_desc);
            this.bizAppIcon = (APImageView) findViewById(R.id.biz_app_icon);
            // The yuebao views are looked up for both sides; which of them are shown is left to
            // the caller.
            this.yuebaoExtraLayout = findViewById(R.id.yuebao_extra);
            this.yuebaoTitleText = (APTextView) findViewById(R.id.yuebao_title);
            this.yuebaoButtonText = (APTextView) findViewById(R.id.yuebao_button);
            this.yuebaoTimeText = (APTextView) findViewById(R.id.yuebao_time);
            this.yuebaoSubtitleText = (APTextView) findViewById(R.id.yuebao_subtitle);
            this.yuebaoDescText = (APTextView) findViewById(R.id.yuebao_desc);
        }
    }
}
