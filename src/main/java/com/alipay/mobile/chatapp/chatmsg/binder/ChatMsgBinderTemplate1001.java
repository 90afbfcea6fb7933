/*
 * Binds a business share card: a title, a description, a square thumbnail and an optional app row
 * whose click opens the app's link through SchemeService. Each refresh first runs initView, which
 * picks the bubble background by message side and puts back the bubble padding. That padding is
 * captured once into static fields shared by every instance. After that, the card text and images
 * are filled from the template data.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1001;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * Biz-card template 1
 */
public class ChatMsgBinderTemplate1001 extends ChatMsgBinder<ChatMsgTemplate1001> {

    /**
     * The four static padding values are filled once, on the first initView of any instance, and
     * are then reused by every card.
     */
    private static int paddingBottom;                                                               // bubbleBiz padding bottom
    private static int paddingTop;                                                                  // bubblebiz padding top
    private static int paddingRight;                                                                // bubblebiz padding right
    private static int paddingLeft;                                                                 // bubblebiz padding left
    /**
     * True until the first capture, despite its name. It stays false after that for the life of
     * the process.
     */
    private static boolean paddingCaptured = true;                                                  // should capture padding


    private int imageSize;
    private MultimediaImageService imageService;
    private Drawable placeholder;
    private Drawable defaultThumb;
    private Context context;

    public ChatMsgBinderTemplate1001(MultimediaImageService imageService, int imageSize, Context context) {
        this.context = context;
        this.imageService = imageService;
        this.imageSize = imageSize;
        defaultThumb = context.getResources().getDrawable(R.drawable.link_thum_default);
        // An opaque light grey, shown in the app icon slot while the logo loads.
        placeholder = new ColorDrawable(0xffeeeeee);
    }

    @Override
    public View getContentView() {
        return templateView.bubbleBiz;
    }

    @Override
    public void refresh(int position) {
        // Runs before the content is bound, so that the background, padding and text colours are
        // reset on every recycled view.
        initView();
        super.setUploadState();
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.title)) {
            templateView.bizTitle.setText("");
        } else {
            templateView.bizTitle.setText(wrapperItem.chatMsgTemplateData.title);
        }

        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.desc)) {
            templateView.bizDesc.setText("");
        } else {
            templateView.bizDesc.setText(wrapperItem.chatMsgTemplateData.desc);
        }

        // The thumbnail is requested as a square of imageSize on each side, with defaultThumb as
        // the fallback drawable.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.image, templateView.bizImage, defaultThumb, imageSize, imageSize, MultiCleanTag.ID_OTHERS);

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
                // Clearing the listener stops a recycled view from opening the previous card's
                // link.
                templateView.appLayout.setOnClickListener(null);
            } else {
                templateView.appLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is read from wrapperItem at click time, not when the view is
                        // bound. A click therefore follows whichever item this binder holds at
                        // that moment.
                        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                        schemeService.process(Uri.parse(wrapperItem.chatMsgTemplateData.getAppInfo().getLink()));
                    }
                });
            }
        } else {
            templateView.appLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * do some view init logic here
     */
    private void initView() {
        // The capture is taken from the bubble before any background is set here. Later
        // backgrounds can bring their own drawable padding, and the setPadding below puts the
        // captured values back each time.
        if(paddingCaptured){
            paddingCaptured = false;
            paddingBottom = templateView.bubbleBiz.getPaddingBottom();
            paddingTop = templateView.bubbleBiz.getPaddingTop();
            paddingRight = templateView.bubbleBiz.getPaddingRight();
            paddingLeft = templateView.bubbleBiz.getPaddingLeft();
        }
        // Side 0 gets msg_bubble_left_white, and every other side gets msg_bubble_right_share.
        if (wrapperItem.record.side == 0) {
            templateView.bubbleBiz.setBackgroundResource(com.alipay.mobile.chatapp.R.drawable.msg_bubble_left_white);
        } else {
            templateView.bubbleBiz.setBackgroundResource(com.alipay.mobile.chatapp.R.drawable.msg_bubble_right_share);
        }
        templateView.bubbleBiz.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        templateView.bizTitle.setTextColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_biz_title));
        templateView.bizDesc.setTextColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_biz_desc));
    }
}
