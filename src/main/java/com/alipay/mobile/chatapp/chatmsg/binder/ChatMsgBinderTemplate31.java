/*
 * Binds a chat bubble that shows an icon loaded by the image service, with a bundled drawable as
 * placeholder, and a text line from the template data. The bubble layout is returned as the
 * content view.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate31;

/**
 * 直播
 */
public class ChatMsgBinderTemplate31 extends ChatMsgBinder<ChatMsgTemplate31> {
    private Drawable defaultIcon;
    private MultimediaImageService imageService;

    public ChatMsgBinderTemplate31(Context context, MultimediaImageService imageService) {
        this.imageService = imageService;
        // The placeholder is read once from resources and reused on every refresh.
        defaultIcon = context.getResources().getDrawable(R.drawable.biz_zhibo);
    }

    @Override
    public final void refresh(int position) {
        imageService.loadImage(wrapperItem.chatMsgTemplateData.icon, templateView.bizImage, defaultIcon);
        templateView.messageText.setText(wrapperItem.chatMsgTemplateData.m);
    }

    @Override
    public final View getContentView() {
        return templateView.bubbleLayout;
    }
}
