/*
 * Inflates a business card message for either side and binds its top title, middle title,
 * description, image, app description and icon views. The left side also binds the inherited
 * bubbleView.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz106 extends ChatMsgBaseView {
	public static ChangeQuickRedirect patchRedirect;

    public APTextView bizAppDescText;

    public APImageView bizAppIcon;

    public APTextView midTitleText;
    public APTextView descText;
    public APTextView topTitleText;

    public View bubbleLayout;

    public APImageView bizImage;

    public ChatMsgTemplateBiz106(Context context, int type) {
        super(context, type);
    }

    @Override
    public final void setupView(Context context, int type) {
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // A type of 0 selects the left layout and binds bubbleView to the message shield
            // setting view. Other types skip that lookup and leave bubbleView as it was.
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_biz_106_left, this);
                this.bubbleView = findViewById(R.id.chat_msg_msgshield_setting_iv);
            } else {
                inflate(context, R.layout.chat_msg_template_biz_106_right, this);
            }
            // The seven shared lookups follow. Unlike ChatMsgTemplateBiz105 there is a top title
            // instead of a plain title, and any id a layout lacks leaves its field null.
            this.bubbleLayout = findViewById(R.id.chat_msg_bubble_biz);
            this.topTitleText = (APTextView) findViewById(R.id.biz_top_title);
            this.midTitleText = (APTextView) findViewById(R.id.biz_mid_title);
            this.descText = (APTextView) findViewById(R.id.biz_desc);
            this.bizImage = (APImageView) findViewById(R.id.biz_img);
            this.bizAppDescText = (APTextView) findViewById(R.id.biz_app_desc);
            this.bizAppIcon = (APImageView) findViewById(R.id.biz_app_icon);
        }
    }
}
