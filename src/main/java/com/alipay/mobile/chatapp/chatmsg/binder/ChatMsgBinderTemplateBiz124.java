/*
 * Fills a template-124 bubble: the top title, an optional middle title and description, a square
 * business image, the app name and the app icon. In the description, literal backslash-n sequences
 * become real line breaks. The record must be present, because its side and bizType pick the image
 * placeholder.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz124;
import com.alipay.mobile.chatapp.util.ChatHelper;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class ChatMsgBinderTemplateBiz124 extends ChatMsgBinder<ChatMsgTemplateBiz124> {
    private MultimediaImageService imageService;
    private int bizImageSize;
    private int iconSize;

    public ChatMsgBinderTemplateBiz124(MultimediaImageService imageService, int bizImageSize, int iconSize) {
        this.imageService = imageService;
        this.bizImageSize = bizImageSize;
        this.iconSize = iconSize;
    }

    @Override
    public final void refresh(int pos) {
        setUploadState();
        // The title view stays visible when empty; only its text is cleared.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.topTitle)) {
            templateView.title.setText("");
        } else {
            templateView.title.setText(wrapperItem.chatMsgTemplateData.topTitle);
        }
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.midTitle)) {
            templateView.midTitle.setVisibility(View.GONE);
            templateView.midTitle.setText("");
        } else {
            templateView.midTitle.setVisibility(View.VISIBLE);
            templateView.midTitle.setText(wrapperItem.chatMsgTemplateData.midTitle);
        }
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.m)) {
            templateView.desc.setVisibility(View.GONE);
            templateView.desc.setText("");
        } else {
            templateView.desc.setVisibility(View.VISIBLE);
            // Replaces the two characters backslash and n with a newline. For example, the text
            // a\nb as received becomes two lines, a and b.
            String str = wrapperItem.chatMsgTemplateData.m.replace("\\n", "\n");
            templateView.desc.setText(str);
        }
        // Unlike templates 109 and 125, this passes true to the default-icon lookup. The image is
        // square, using bizImageSize for both sides.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, templateView.image, ChatHelper.getDefaultBizIcon(templateView.getContext(), wrapperItem.record.side, wrapperItem.record.bizType, true), bizImageSize, bizImageSize, MultiCleanTag.ID_OTHERS);
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.appName)) {
            // The app-name view is never hidden; an empty name just clears the text.
            templateView.appDesc.setText("");
        } else {
            templateView.appDesc.setText(wrapperItem.chatMsgTemplateData.appName);
        }
        // The app icon falls back to the standard business icon at the square iconSize.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.icon, templateView.appIcon, templateView.getContext().getResources().getDrawable(R.drawable.chat_msg_biz_icon), iconSize, iconSize, MultiCleanTag.ID_OTHERS);
    }

    @Override
    public final View getContentView() {
        return templateView.bubble;
    }
}
