/*
 * Binds chat messages of templates 213 and 217 into one bubble layout. The template code decides
 * the angle image, the default business image and the top background. The three text fields are
 * cleared when empty so that no stale text remains. For 213, the top background is fetched
 * asynchronously through a custom displayer, which re-checks the record's template code before
 * applying it. For 217, a static resource is set at once.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz213;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * 聊天列表中消息体绑定类(213/217二合一)
 */
public class ChatMsgBinderTemplateBiz213 extends ChatMsgBinder<ChatMsgTemplateBiz213>{
    private MultimediaImageService imageService;
    private int bizImageSize;
    private int iconSize;

    /**
     * Both sizes come from the caller. Each one is used as the width and the height of its square
     * image request.
     */
    public ChatMsgBinderTemplateBiz213(MultimediaImageService imageService, int bizImageSize, int iconSize) {
        this.imageService = imageService;
        this.bizImageSize = bizImageSize;
        this.iconSize = iconSize;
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
        // 213模板与217模板共用此类，按模板号区分资源
        boolean isSend = TextUtils.equals("213", wrapperItem.record.templateCode);
        templateView.angle.setImageResource(isSend?R.drawable.msg_angle:R.drawable.msg_angle_216);

        Drawable bizDrawable = templateView.getContext().getResources().getDrawable(isSend?R.drawable.msg_213_biz_img_def:R.drawable.msg_217_biz_img_def);
        // The business image placeholder follows the template, so a 217 message shows the 217
        // default while its image loads.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, templateView.image, bizDrawable, bizImageSize, bizImageSize, MultiCleanTag.ID_OTHERS);
        Drawable iconDrawable = templateView.getContext().getResources().getDrawable(R.drawable.msg_213_bottom_icon);
        // The app icon always uses the 213 bottom icon as its placeholder, whichever template is
        // bound.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.icon, templateView.appIcon, iconDrawable, iconSize, iconSize, MultiCleanTag.ID_OTHERS);

        if(isSend) {
            // The displayer fires when the image arrives, and by then this binder may hold a
            // different record. The drawable is applied only if it is non-null and the current
            // record is still a 213.
            DisplayImageOptions iconOption = new DisplayImageOptions.Builder()
                    .imageScaleType(CutScaleType.NONE)
                    .displayer(new APDisplayer() {
                        @Override
                        public void display(View view, Drawable drawable, String url) {
                            if (drawable != null && TextUtils.equals("213", wrapperItem.record.templateCode)) {
                                templateView.topBubble.setBackgroundDrawable(drawable);
                            }
                        }
                    }).build();
            // No target view is given, so the loaded drawable reaches the UI only through the
            // displayer in iconOption.
            imageService.loadImage("Mv83XWBEQ7qmuDqFN3vg-gAAACMAAQQD", null, iconOption, null, MultiCleanTag.ID_OTHERS);
        }else{
            // For 217 the top background is a local resource, set synchronously.
            templateView.topBubble.setBackgroundResource(R.drawable.chat_msg_217_top_bg);
        }

    }


    @Override
    public final View getContentView() {
        return templateView.bubble;
    }
}
