/*
 * Binds a text template message: the title and description always, plus an image that appears only
 * when the data has an image URL. The image is loaded at a square size read from the
 * msg_9004_image dimension, with the default business icon for the record's side and bizType as
 * the placeholder.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz9004;
import com.alipay.mobile.chatapp.util.ChatHelper;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * 根据模版文案展示的binder
 */
public class ChatMsgBinderTemplate9004 extends ChatMsgBinder<ChatMsgTemplateBiz9004> {
    /**文案图片大小**/
    private int imageSize;
    private MultimediaImageService imageService;
    private Context context;

    public ChatMsgBinderTemplate9004(MultimediaImageService imageService, Context context){
        this.imageService = imageService;
        // The pixel size is read once here, so every refresh loads the image as an imageSize by
        // imageSize square.
        this.imageSize = context.getResources().getDimensionPixelSize(R.dimen.msg_9004_image);
        this.context = context;
    }

    @Override
    public final void refresh(int isDisplay) {
        // title
        ((ChatMsgTemplateBiz9004) templateView).title.setText(wrapperItem.chatMsgTemplateData.title);
        // desc
        ((ChatMsgTemplateBiz9004) templateView).desc.setText(wrapperItem.chatMsgTemplateData.desc);
        // image
        if(!TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.image)) {
            // The view is made visible only when an image is set. When there is none it is set to
            // GONE, so a reused view never shows an old image.
            imageService.loadImage(wrapperItem.chatMsgTemplateData.image, ((ChatMsgTemplateBiz9004) templateView).img, ChatHelper.getDefaultBizIcon(context, wrapperItem.record.side, wrapperItem.record.bizType, true), imageSize, imageSize, MultiCleanTag.ID_OTHERS);
            ((ChatMsgTemplateBiz9004)templateView).img.setVisibility(View.VISIBLE);
        }else{
            ((ChatMsgTemplateBiz9004)templateView).img.setVisibility(View.GONE);
        }
    }

    @Override
    public final View getContentView() {
        // bubbleView2 is the content view. getBubbleView returns null for this template.
        return ((ChatMsgTemplateBiz9004)templateView).bubbleView2;
    }

    @Override
    public final View getBubbleView() {
        return null;
    }
}
