/*
 * Binds a smaller business card with a top title, a mid title and one business image. refresh
 * calls setUploadState first, then sets the two titles and loads the image through imageService at
 * the square size given to the constructor.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz108;
import com.alipay.mobile.chatapp.util.ChatHelper;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class ChatMsgBinderTemplateBiz108 extends ChatMsgBinder<ChatMsgTemplateBiz108> {
    /**文案图片大小**/
    private int bizImageSize;
    private MultimediaImageService imageService;

    public ChatMsgBinderTemplateBiz108(MultimediaImageService imageService, int bizImageSize){
        this.imageService = imageService;
        // bizImageSize is the only size here, since this card has no app icon to load.
        this.bizImageSize = bizImageSize;
    }

    @Override
    public final void refresh(int isDisplay) {
        // Upload state is applied before the content.
        setUploadState();
        // title
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.topTitle)) {
            ((ChatMsgTemplateBiz108) templateView).titleText.setText("");
        } else {
            ((ChatMsgTemplateBiz108) templateView).titleText.setText(wrapperItem.chatMsgTemplateData.topTitle);
        }

        // Both titles are cleared when empty but never hidden, so the layout keeps the same shape
        // for every message.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.midTitle)) {
            ((ChatMsgTemplateBiz108) templateView).midTitleText.setText("");
        } else {
            ((ChatMsgTemplateBiz108) templateView).midTitleText.setText(wrapperItem.chatMsgTemplateData.midTitle);
        }
        // image
        imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, ((ChatMsgTemplateBiz108) templateView).bizImage,
                ChatHelper.getDefaultBizIcon(templateView.getContext(), wrapperItem.record.side, wrapperItem.record.bizType, true),
                bizImageSize, bizImageSize, MultiCleanTag.ID_OTHERS);

    }

    @Override
    public final View getContentView() {
        // bubbleLayout is returned as the content view of this card.
        return ((ChatMsgTemplateBiz108)templateView).bubbleLayout;
    }
}
