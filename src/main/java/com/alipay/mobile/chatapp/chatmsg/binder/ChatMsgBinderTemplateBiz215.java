/*
 * Binds a card message of template 215 into a bubble with a title, a description, an app logo and
 * name, a main image, a type logo and a colored top area. The top area's color comes from a server
 * color string and falls back to a resource color when that string is missing or unparsable. Its
 * background image is loaded asynchronously. The image URL is stored in the view's tag first, and
 * the displayer applies only a result whose URL matches that tag, which drops images from earlier
 * binds.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz215;
import com.alipay.mobile.chatapp.view.ChatShapeDrawable;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * 卡片消息绑定类(215)
 */
public class ChatMsgBinderTemplateBiz215 extends ChatMsgBinder<ChatMsgTemplateBiz215>{
    private Context context;
    private MultimediaImageService imageService;
    private Drawable placeholder;
    private int defaultBgColor;
    private int logoSize;
    private int typeLogoWidth;
    private int typeLogoHeight;

    public ChatMsgBinderTemplateBiz215(MultimediaImageService imageService,Context context){
        this.context = context;
        this.imageService = imageService;
        // One opaque light-grey drawable, shared as the placeholder for both logo loads and set
        // directly when there is no app logo.
        placeholder = new ColorDrawable(0xffeeeeee);
        defaultBgColor = context.getResources().getColor(R.color.template_215_default_bgcolor);
        // The dp values are converted to pixels once: a 16dp square app logo and a 27 by 15 dp
        // type logo.
        logoSize = DensityUtil.dip2px(context,16);
        typeLogoWidth = DensityUtil.dip2px(context,27);
        typeLogoHeight = DensityUtil.dip2px(context,15);

    }
    
    /**
     * Returns defColor when serverColor is null or empty. Otherwise it returns the parsed color,
     * for example "#FF0000" gives opaque red. A malformed string such as "#zz" makes
     * Color.parseColor throw; the exception is logged and defColor is returned, so refresh never
     * fails on bad color data.
     */
    private int getOnlineColor(String serverColor,int defColor){
        int ret = defColor;
        try {
            if (!TextUtils.isEmpty(serverColor)) {
                ret = Color.parseColor(serverColor);
            }
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_chatapp", e);
        }
        return ret;
    }

    @Override
    public final void refresh(int position) {
        setUploadState();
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

        // With no logo, the placeholder is set and the icon is made GONE, so it takes no space.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.appLogo)) {
            templateView.appIcon.setImageDrawable(placeholder);
            templateView.appIcon.setVisibility(View.GONE);
        } else {
            templateView.appIcon.setVisibility(View.VISIBLE);
            imageService.loadImage(wrapperItem.chatMsgTemplateData.appLogo,templateView.appIcon,placeholder, logoSize, logoSize, MultiCleanTag.ID_OTHERS);
        }
        
        // The app name is set directly, without the empty check used for the title and
        // description.
        templateView.appName.setText(wrapperItem.chatMsgTemplateData.appName);

        // The main image is requested with no placeholder and zero for both sizes.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.image,templateView.bizImg,null, 0, 0, MultiCleanTag.ID_OTHERS);

        imageService.loadImage(wrapperItem.chatMsgTemplateData.appTypeLogo,templateView.appTypeLogo,placeholder, typeLogoWidth, typeLogoHeight, MultiCleanTag.ID_OTHERS);

        ((ChatShapeDrawable)templateView.topView.getBackground()).setBackgroundColor(getOnlineColor(wrapperItem.chatMsgTemplateData.bgColor,defaultBgColor));

        // 记录当前背景图地址，回调时只应用与之匹配的图片
        templateView.topView.setTag(wrapperItem.chatMsgTemplateData.bgImageAndroid);
        // The displayer applies a drawable only when the tag is non-empty, equals the delivered
        // url, and the drawable is non-null. The tag was set just above to the current
        // bgImageAndroid. Like the color set above, this casts topView's background to
        // ChatShapeDrawable, so that background must be one.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(CutScaleType.NONE)
                .displayer(new APDisplayer() {
                               @Override
                               public void display(View view, Drawable drawable, String url) {
                                   String tag = (String) templateView.topView.getTag();
                                   if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, url) && drawable != null) {
                                       ((ChatShapeDrawable)templateView.topView.getBackground()).setBackgroundDrawable(drawable);
                                   }
                               }
                           }
                ).build();
        // With no target view, the background image reaches topView only through the displayer.
        imageService.loadImage(wrapperItem.chatMsgTemplateData.bgImageAndroid,null,options,null, MultiCleanTag.ID_OTHERS);
    }

    @Override
    public final View getContentView() {
        return templateView.bubbleBiz;
    }
}
