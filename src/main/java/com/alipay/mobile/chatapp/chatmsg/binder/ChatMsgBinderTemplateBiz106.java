/*
 * Binds a business card message in the same way as the 105 binder, but without template-specific
 * colors or bubble backgrounds. refresh calls setUploadState first, then shows or hides each text
 * field by whether it is empty, and loads the business image and the app icon through imageService
 * at the sizes given to the constructor.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz106;
import com.alipay.mobile.chatapp.util.ChatHelper;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class ChatMsgBinderTemplateBiz106 extends ChatMsgBinder<ChatMsgTemplateBiz106> {
    /**文案图片大小**/
    private int bizImageSize;
    /**
     * Pixel size of the square app icon, given by the caller.
     */
    private int iconSize;
    private MultimediaImageService imageService;

    public ChatMsgBinderTemplateBiz106(MultimediaImageService imageService, int bizImageSize, int iconSize){
        this.imageService = imageService;
        this.bizImageSize = bizImageSize;
        this.iconSize = iconSize;
    }

    @Override
    public final void refresh(int isDisplay) {
        // Upload state is applied before the content, as in the other business binders.
        setUploadState();
        // title
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.topTitle)) {
            ((ChatMsgTemplateBiz106) templateView).topTitleText.setVisibility(View.GONE);
            ((ChatMsgTemplateBiz106) templateView).topTitleText.setText("");
        } else {
            ((ChatMsgTemplateBiz106) templateView).topTitleText.setVisibility(View.VISIBLE);
            ((ChatMsgTemplateBiz106) templateView).topTitleText.setText(wrapperItem.chatMsgTemplateData.topTitle);
        }

        // Unlike the 105 binder, an empty top title is hidden here too, so the top title, mid
        // title and description each disappear when empty.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.midTitle)) {
            ((ChatMsgTemplateBiz106) templateView).midTitleText.setVisibility(View.GONE);
            ((ChatMsgTemplateBiz106) templateView).midTitleText.setText("");
        } else {
            ((ChatMsgTemplateBiz106) templateView).midTitleText.setVisibility(View.VISIBLE);
            ((ChatMsgTemplateBiz106) templateView).midTitleText.setText(wrapperItem.chatMsgTemplateData.midTitle);
        }

        // desc
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.bizDesc)) {
            ((ChatMsgTemplateBiz106) templateView).descText.setVisibility(View.GONE);
            ((ChatMsgTemplateBiz106) templateView).descText.setText("");
        } else {
            ((ChatMsgTemplateBiz106) templateView).descText.setVisibility(View.VISIBLE);
            ((ChatMsgTemplateBiz106) templateView).descText.setText(wrapperItem.chatMsgTemplateData.bizDesc);
        }

        // The app name label is only cleared when empty and is never hidden.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.appName)) {
            ((ChatMsgTemplateBiz106) templateView).bizAppDescText.setText("");
        } else {
            ((ChatMsgTemplateBiz106) templateView).bizAppDescText.setText(wrapperItem.chatMsgTemplateData.appName);
        }

        // image
        imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, ((ChatMsgTemplateBiz106) templateView).bizImage,
                ChatHelper.getDefaultBizIcon(templateView.getContext(), wrapperItem.record.side, wrapperItem.record.bizType, true),
                bizImageSize, bizImageSize, MultiCleanTag.ID_OTHERS);
        // The business image uses the default business icon for the record's side and bizType as
        // its placeholder. The app icon uses chat_msg_biz_icon.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.icon, ((ChatMsgTemplateBiz106) templateView).bizAppIcon,
                templateView.getContext().getResources().getDrawable(R.drawable.chat_msg_biz_icon), iconSize, iconSize, MultiCleanTag.ID_OTHERS);
    }

    @Override
    public final View getContentView() {
        return ((ChatMsgTemplateBiz106)templateView).bubbleLayout;
    }
}
