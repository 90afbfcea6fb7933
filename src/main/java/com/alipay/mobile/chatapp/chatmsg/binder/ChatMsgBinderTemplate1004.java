/*
 * Binds a card with a title, a description and a square image, all taken straight from the
 * template data on each refresh.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1004;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class ChatMsgBinderTemplate1004 extends ChatMsgBinder<ChatMsgTemplate1004> {

    private MultimediaImageService imageService;
    private Drawable defaultThumb;

    public ChatMsgBinderTemplate1004(MultimediaImageService imageService, Context context) {
        this.imageService = imageService;
        defaultThumb = context.getResources().getDrawable(R.drawable.link_thum_default);
    }

    @Override
    public View getContentView() {
        return templateView.bubbleBiz;
    }

    @Override
    public void refresh(int position) {
        // Title and description are set as given, with no empty check. The image is requested as a
        // square whose side is the msg_card_head_width dimension, with defaultThumb as its
        // fallback.
        super.setUploadState();

        int maxSize =templateView.getContext().getResources().getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_card_head_width);
        templateView.bizTitle.setText(wrapperItem.chatMsgTemplateData.title);
        templateView.bizDesc.setText(wrapperItem.chatMsgTemplateData.desc);
        imageService.loadImage(wrapperItem.chatMsgTemplateData.image, templateView.bizImage, defaultThumb, maxSize, maxSize, MultiCleanTag.ID_OTHERS);
    }
}
