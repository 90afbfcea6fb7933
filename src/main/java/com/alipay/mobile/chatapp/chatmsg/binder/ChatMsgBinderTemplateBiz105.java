/*
 * Binds a business card message with a top title, an optional mid title and description, a
 * business image, an app name and an app icon. refresh calls the inherited setUploadState first,
 * then fills the text views, loads both images through imageService at the sizes given to the
 * constructor, and restyles the card when templateCode is "115". Each field is set in both its
 * empty and its non-empty branch, so a reused view keeps nothing from an earlier message.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz105;
import com.alipay.mobile.chatapp.util.ChatHelper;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class ChatMsgBinderTemplateBiz105 extends ChatMsgBinder<ChatMsgTemplateBiz105> {
    /**文案图片大小**/
    private int bizImageSize;
    /**
     * Pixel size of the square app icon, given by the caller and not read from resources.
     */
    private int iconSize;
    private MultimediaImageService imageService;

    public ChatMsgBinderTemplateBiz105(MultimediaImageService imageService, int bizImageSize, int iconSize){
        this.imageService = imageService;
        this.bizImageSize = bizImageSize;
        this.iconSize = iconSize;
    }

    @Override
    public final void refresh(int isDisplay) {
        // The upload state is set before any content is bound.
        setUploadState();
        // title
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.topTitle)) {
            ((ChatMsgTemplateBiz105) templateView).titleText.setText("");
        } else {
            ((ChatMsgTemplateBiz105) templateView).titleText.setText(wrapperItem.chatMsgTemplateData.topTitle);
        }

        // The mid title and description are hidden when empty, but the top title stays visible and
        // is only cleared, so the card keeps its title row.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.midTitle)) {
            ((ChatMsgTemplateBiz105) templateView).midTitleText.setVisibility(View.GONE);
            ((ChatMsgTemplateBiz105) templateView).midTitleText.setText("");
        } else {
            ((ChatMsgTemplateBiz105) templateView).midTitleText.setVisibility(View.VISIBLE);
            ((ChatMsgTemplateBiz105) templateView).midTitleText.setText(wrapperItem.chatMsgTemplateData.midTitle);
        }

        // desc
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.bizDesc)) {
            ((ChatMsgTemplateBiz105) templateView).descText.setVisibility(View.GONE);
            ((ChatMsgTemplateBiz105) templateView).descText.setText("");
        } else {
            ((ChatMsgTemplateBiz105) templateView).descText.setVisibility(View.VISIBLE);
            ((ChatMsgTemplateBiz105) templateView).descText.setText(wrapperItem.chatMsgTemplateData.bizDesc);
        }

        // image
        imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, ((ChatMsgTemplateBiz105) templateView).bizImage,
                ChatHelper.getDefaultBizIcon(templateView.getContext(), wrapperItem.record.side, wrapperItem.record.bizType, true),
                bizImageSize, bizImageSize, MultiCleanTag.ID_OTHERS);
        // An empty app name clears the label without hiding it.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.appName)) {
            ((ChatMsgTemplateBiz105) templateView).bizAppDescText.setText("");
        } else {
            ((ChatMsgTemplateBiz105) templateView).bizAppDescText.setText(wrapperItem.chatMsgTemplateData.appName);
        }

        // Template code "115" uses the gold color for the title, mid title and description, and
        // any other code uses the standard business colors. Both branches set all three colors, so
        // the last bound template's colors never carry over.
        if(StringUtils.equals("115", wrapperItem.record.templateCode)){
            ((ChatMsgTemplateBiz105) templateView).titleText.setTextColor(templateView.getContext().getResources().getColor(R.color.ant_baoka_gold));
            ((ChatMsgTemplateBiz105) templateView).midTitleText.setTextColor(templateView.getContext().getResources().getColor(R.color.ant_baoka_gold));
            ((ChatMsgTemplateBiz105) templateView).descText.setTextColor(templateView.getContext().getResources().getColor(R.color.ant_baoka_gold));
        }else{
            ((ChatMsgTemplateBiz105) templateView).titleText.setTextColor(templateView.getContext().getResources().getColor(R.color.chat_msg_biz_title));
            ((ChatMsgTemplateBiz105) templateView).midTitleText.setTextColor(templateView.getContext().getResources().getColor(R.color.chat_msg_biz_mid_title));
            ((ChatMsgTemplateBiz105) templateView).descText.setTextColor(templateView.getContext().getResources().getColor(R.color.chat_msg_biz_desc));
        }
        // Only side 1 gets its bubble background set here, gold for "115" and the plain share
        // bubble for other codes. Other sides keep the background they already have.
        if (wrapperItem.record.side == 1) {
            if(StringUtils.equals("115", wrapperItem.record.templateCode)){
                ((ChatMsgTemplateBiz105)templateView).bubbleLayout.setBackgroundResource(R.drawable.msg_bubble_right_share_gold);
            }else{
                ((ChatMsgTemplateBiz105)templateView).bubbleLayout.setBackgroundResource(R.drawable.msg_bubble_right_share);
            }
        }

        // The app icon uses the chat_msg_biz_icon drawable as its placeholder while it loads.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.icon, ((ChatMsgTemplateBiz105) templateView).bizAppIcon,
                templateView.getContext().getResources().getDrawable(R.drawable.chat_msg_biz_icon), iconSize, iconSize, MultiCleanTag.ID_OTHERS);
    }

    @Override
    public final View getContentView() {
        return ((ChatMsgTemplateBiz105)templateView).bubbleLayout;
    }
}
