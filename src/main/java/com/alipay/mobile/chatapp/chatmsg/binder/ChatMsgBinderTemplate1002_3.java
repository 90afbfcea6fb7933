/*
 * Binds a second business share card layout. It shows a title, a description, a fixed-size
 * rectangular image and an optional app row that opens the app's link through SchemeService when
 * tapped. refresh works only from the template data held in wrapperItem, and resets every view on
 * each call so recycled rows show nothing from a previous message.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1002_3;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * Biz-card template 2
 */
public class ChatMsgBinderTemplate1002_3 extends ChatMsgBinder<ChatMsgTemplate1002_3> {
    private Drawable placeholder;
    private Drawable defaultThumb;
    private MultimediaImageService imageService;

    public ChatMsgBinderTemplate1002_3(MultimediaImageService imageService, Context context) {
        this.imageService = imageService;
        // Opaque light grey shown in the app icon slot until the logo loads.
        placeholder = new ColorDrawable(0xffeeeeee);
        defaultThumb = context.getResources().getDrawable(R.drawable.link_thum_default);
    }

    @Override
    public View getContentView() {
        return templateView.bubbleBiz;
    }

    @Override
    public void refresh(int position) {
        super.setUploadState();
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.title)) {
            // Unlike the other card templates, an empty title hides the title view instead of
            // blanking it. The other branch must make it visible again for recycled views.
            templateView.bizTitle.setVisibility(View.GONE);
        } else {
            templateView.bizTitle.setVisibility(View.VISIBLE);
            templateView.bizTitle.setText(wrapperItem.chatMsgTemplateData.title);
        }

        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.desc)) {
            templateView.bizDesc.setText("");
        } else {
            templateView.bizDesc.setText(wrapperItem.chatMsgTemplateData.desc);
        }

        // Width and height come from two separate dimensions, so the image request is not square.
        int imageWidth =  templateView.getContext().getResources().getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_share_bizimg_width);
        int imageHeight = templateView.getContext().getResources().getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_share_bizimg_height);
        imageService.loadImage(wrapperItem.chatMsgTemplateData.image, templateView.bizImage, defaultThumb, imageWidth, imageHeight, MultiCleanTag.ID_OTHERS);

        if(wrapperItem.chatMsgTemplateData.getAppInfo() != null){
            int appIconSize = templateView.getContext().getResources().getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_share_app_icon_size);
            templateView.appLayout.setVisibility(View.VISIBLE);
            imageService.loadImage(wrapperItem.chatMsgTemplateData.getAppInfo().getLogo(), templateView.appIcon, placeholder,
                    appIconSize, appIconSize, MultiCleanTag.ID_OTHERS);
            if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.getAppInfo().getName())) {
                templateView.appName.setText("");
            } else {
                templateView.appName.setText(wrapperItem.chatMsgTemplateData.getAppInfo().getName());
            }
            if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.getAppInfo().getLink())) {
                // Removing the listener keeps a reused view from opening the link of an earlier
                // card.
                templateView.appLayout.setOnClickListener(null);
            } else {
                templateView.appLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // wrapperItem is read when the click happens, so the link comes from the
                        // item bound at that moment.
                        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                        schemeService.process(Uri.parse(wrapperItem.chatMsgTemplateData.getAppInfo().getLink()));
                    }
                });
            }
        } else {
            // With no app info the whole app row is hidden.
            templateView.appLayout.setVisibility(View.GONE);
        }
    }
}
