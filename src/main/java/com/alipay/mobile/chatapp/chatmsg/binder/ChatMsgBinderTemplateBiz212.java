/*
 * Fills a reused chat bubble for template 212 with a title, subtitle, app name, business image and
 * app icon, all taken from the bound item's template data. The constructor looks up the drawables
 * and pixel sizes from the Context once, so each refresh only reads them back. refresh sets every
 * text field on both branches, so text from an earlier bind never stays behind. It also switches
 * the image root's background depending on whether a business image is present.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz212;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * 聊天列表中金句红包消息体绑定类(212)
 */
public class ChatMsgBinderTemplateBiz212 extends ChatMsgBinder<ChatMsgTemplateBiz212>{
    private MultimediaImageService imageService;
    /**
     * Shown behind the image root when a business image is present.
     */
    private Drawable bagBackground;
    /**
     * Shown as the image root's background when there is no business image.
     */
    private Drawable bagIcon;
    /**
     * Placeholder passed to the image service while the business image loads.
     */
    private Drawable defaultBackground;
    /**
     * Pixel size used for both width and height of the business image request.
     */
    private int bubblePicSize;
    private int iconSize;

    public ChatMsgBinderTemplateBiz212(MultimediaImageService imageService,Context context) {
        this.imageService = imageService;
        this.bagBackground = ResourcesCompat.getDrawable(context.getResources(),R.drawable.gold_text_bag_bg,null);
        this.bagIcon = ResourcesCompat.getDrawable(context.getResources(),R.drawable.gold_text_bag_icon,null);
        this.defaultBackground = ResourcesCompat.getDrawable(context.getResources(),R.drawable.gold_text_bg_default,null);
        this.bubblePicSize = context.getResources().getDimensionPixelSize(R.dimen.msg_bubble_glod_text_pic);
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.msg_biz_icon_size);
    }
    
    @Override
    public final void refresh(int position) {
        setUploadState();
        if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.title)){
            templateView.title.setText("");
        }else{
            templateView.title.setText(wrapperItem.chatMsgTemplateData.title);
        }
        if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.subTitle)){
            templateView.desc.setText("");
        }else{
            templateView.desc.setText(wrapperItem.chatMsgTemplateData.subTitle);
        }
        if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.appName)){
            templateView.appDesc.setText("");
        }else{
            templateView.appDesc.setText(wrapperItem.chatMsgTemplateData.appName);
        }

        // With a business image, the image view is shown on the bag background. The request is
        // square, bubblePicSize by bubblePicSize, with defaultBackground as its placeholder.
        if (!TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.bizImage)) {
            templateView.image.setVisibility(View.VISIBLE);
            templateView.imgRoot.setBackgroundDrawable(bagBackground);
            imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, templateView.image, defaultBackground, bubblePicSize, bubblePicSize, MultiCleanTag.ID_OTHERS);
        } else {
            // INVISIBLE, not GONE, so the image keeps its layout space. loadImage is still called
            // with the empty key and no placeholder, and the root shows bagIcon instead.
            templateView.image.setVisibility(View.INVISIBLE);
            imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, templateView.image, null, bubblePicSize, bubblePicSize, MultiCleanTag.ID_OTHERS);
            templateView.imgRoot.setBackgroundDrawable(bagIcon);
        }
        // Template 212's own icon is passed as the placeholder for the app icon load, sized
        // iconSize by iconSize.
        Drawable bizDrawable = templateView.getContext().getResources().getDrawable(R.drawable.chat_msg_biz_icon_212);
        imageService.loadImage(wrapperItem.chatMsgTemplateData.icon, templateView.appIcon, bizDrawable, iconSize, iconSize, MultiCleanTag.ID_OTHERS);

    }


    @Override
    public final View getContentView() {
        return templateView.bubble;
    }
}
