/*
 * Binds a mini-program share card. Every value comes from the template's mMiniProgramMediaInfo,
 * which must be non-null when refresh runs. The card shows a title, a description, an optional
 * image, and an app row with a logo, a name and a type text. Each text field is cleared when
 * empty, so recycled views show nothing from an earlier card.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1102;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MiniProgramMediaInfo;

/**
 * 小程序分享卡片
 */
public class ChatMsgBinderTemplate1102 extends ChatMsgBinder<ChatMsgTemplate1102> {
    private Drawable defaultThumb;
    private Drawable placeholder;
    private MultimediaImageService imageService;
    private Context context;

    public ChatMsgBinderTemplate1102(MultimediaImageService imageService, Context context) {
        this.context = context;
        this.imageService = imageService;
        defaultThumb = context.getResources().getDrawable(R.drawable.link_thum_default);
        // Opaque light grey placeholder for the app logo.
        placeholder = new ColorDrawable(0xffeeeeee);
    }

    @Override
    public View getContentView() {
        return templateView.bubbleBiz;
    }

    @Override
    public void refresh(int position) {
        super.setUploadState();
        
        MiniProgramMediaInfo mMiniProgramMediaInfo = wrapperItem.chatMsgTemplateData.mMiniProgramMediaInfo;
        if (TextUtils.isEmpty(mMiniProgramMediaInfo.getTitle())) {
            templateView.bizTitle.setText("");
        } else {
            templateView.bizTitle.setText(mMiniProgramMediaInfo.getTitle());
        }

        if (TextUtils.isEmpty(mMiniProgramMediaInfo.getDesc())) {
            templateView.bizDesc.setText("");
        } else {
            templateView.bizDesc.setText(mMiniProgramMediaInfo.getDesc());
        }

        // An empty image URL hides the image view, but the load below is still issued in both
        // cases.
        if (TextUtils.isEmpty(mMiniProgramMediaInfo.getImage())) {
            templateView.bizImage.setVisibility(View.GONE);
        } else {
            templateView.bizImage.setVisibility(View.VISIBLE);
        }

        // Zero is passed for both requested dimensions here, unlike the fixed sizes passed by the
        // other card binders.
        imageService.loadImage(mMiniProgramMediaInfo.getImage(),
                templateView.bizImage,
                defaultThumb, 0, 0, MultiCleanTag.ID_OTHERS);

        // The logo is requested as a 13 dp square, converted to pixels for the screen density.
        int appIconSize = DensityUtil.dip2px(context, 13.0F);
        imageService.loadImage(mMiniProgramMediaInfo.getLogo(), templateView.appIcon, placeholder,
                appIconSize, appIconSize, MultiCleanTag.ID_OTHERS);
        if (TextUtils.isEmpty(mMiniProgramMediaInfo.getAppName())) {
            templateView.appName.setText("");
        } else {
            templateView.appName.setText(mMiniProgramMediaInfo.getAppName());
        }
        // The appType view shows the app description text.
        if (TextUtils.isEmpty(mMiniProgramMediaInfo.getAppDesc())) {
            templateView.appType.setText("");
        } else {
            templateView.appType.setText(mMiniProgramMediaInfo.getAppDesc());
        }
    }
}
