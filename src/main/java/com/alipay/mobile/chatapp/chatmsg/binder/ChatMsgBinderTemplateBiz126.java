/*
 * Binds one chat message template to its bubble view. The constructor resolves a placeholder
 * drawable and a square image size once, and refresh reuses them for every message. refresh copies
 * the template's title and subtitle into the view and asks the image service to load the business
 * image at that size. getContentView returns the bubble as the message's content area.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz126;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class ChatMsgBinderTemplateBiz126 extends ChatMsgBinder<ChatMsgTemplateBiz126> {
    private MultimediaImageService imageService;
    private Drawable placeholderIcon;
    /**
     * Pixel edge length used for both the width and height of the loaded image, read from a
     * dimension resource as a truncated pixel offset.
     */
    private int iconSize;

    public ChatMsgBinderTemplateBiz126(Context context, MultimediaImageService imageService) {
        this.imageService = imageService;

        Resources resources = context.getResources();
        placeholderIcon = resources.getDrawable(R.drawable.chat_msg_biz_icon_126);
        iconSize = resources.getDimensionPixelOffset(R.dimen.msg_biz_transfer_receipt_img_w);
    }

    /**
     * PatchProxy.proxy consults this at each method entry; when it reports the call as supported,
     * the local body is skipped.
     */
    public static ChangeQuickRedirect redirect;
    @Override
    public final void refresh(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, redirect, false, "refresh(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.title)){
            templateView.title.setText("");
        }else {
            templateView.title.setText(wrapperItem.chatMsgTemplateData.title);
        }
        // An empty subtitle hides the description with GONE so it takes no layout space, and the
        // text is still cleared so a reused view shows nothing from its last message.
        if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.subTitle)){
            templateView.desc.setVisibility(View.GONE);
            templateView.desc.setText("");
        }else {
            templateView.desc.setVisibility(View.VISIBLE);
            templateView.desc.setText(wrapperItem.chatMsgTemplateData.subTitle);
        }
        //小图加载
        imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, templateView.image, placeholderIcon,
                iconSize, iconSize, MultiCleanTag.ID_OTHERS);
    }

    @Override
    public final View getContentView() {
        return templateView.bubble;
    }

}
