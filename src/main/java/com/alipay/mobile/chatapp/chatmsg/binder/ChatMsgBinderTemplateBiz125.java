/*
 * Fills a template-125 bubble: a title and description that are hidden when empty, the app name, a
 * business image with separate width and height, and the app icon. Both images use the record's
 * side and bizType or a fixed drawable as placeholders, so the record must be present.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz125;
import com.alipay.mobile.chatapp.util.ChatHelper;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class ChatMsgBinderTemplateBiz125 extends ChatMsgBinder<ChatMsgTemplateBiz125> {
    private MultimediaImageService imageService;
    private int bizImageWidth;
    private int bizImageHeight;
    private int iconSize;

    public ChatMsgBinderTemplateBiz125(MultimediaImageService imageService, int bizImageWidth, int bizImageHeight, int iconSize) {
        this.imageService = imageService;
        this.bizImageWidth = bizImageWidth;
        this.bizImageHeight = bizImageHeight;
        this.iconSize = iconSize;
    }

    @Override
    public final void refresh(int pos) {
        setUploadState();
        // Both the title and the description are cleared and hidden when empty, so a reused view
        // shows nothing from a prior message.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.title)) {
            templateView.title.setText("");
            templateView.title.setVisibility(View.GONE);
        } else {
            templateView.title.setVisibility(View.VISIBLE);
            templateView.title.setText(wrapperItem.chatMsgTemplateData.title);
        }
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.m)) {
            templateView.desc.setText("");
            templateView.desc.setVisibility(View.GONE);
        } else {
            templateView.desc.setVisibility(View.VISIBLE);
            templateView.desc.setText(wrapperItem.chatMsgTemplateData.m);
        }
        // The app-name view stays visible even when there is no name.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.appName)) {
            templateView.appDesc.setText("");
        } else {
            templateView.appDesc.setText(wrapperItem.chatMsgTemplateData.appName);
        }
        // The business image uses independent width and height from the constructor and passes
        // false to the default-icon lookup, as template 109 does.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, templateView.image, ChatHelper.getDefaultBizIcon(templateView.getContext(), wrapperItem.record.side, wrapperItem.record.bizType, false), bizImageWidth, bizImageHeight, MultiCleanTag.ID_OTHERS);
        // The icon is square at iconSize and falls back to the standard business icon drawable.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.icon, templateView.appIcon, templateView.getContext().getResources().getDrawable(R.drawable.chat_msg_biz_icon), iconSize, iconSize, MultiCleanTag.ID_OTHERS);
    }

    @Override
    public final View getContentView() {
        // The bubble view is returned as this template's content view.
        return templateView.bubble;
    }
}
