/*
 * Loads user avatar images into an ImageView through a MultimediaImageService, showing a
 * caller-supplied drawable while the image loads. Each method first asks PatchProxy whether to
 * take over the call, and returns at once if so. loadUserIcon forwards to loadUserIconCallBack
 * with a null callback. loadUserIconWithSize builds the same options as loadUserIconCallBack plus
 * a target width and height. Every load passes MultiCleanTag.ID_ICON as the last argument of
 * loadImage.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class SocialCommonUtils {
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class; the static methods pass
     * null as the target object.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadUserIcon(MultimediaImageService mImgSrv, String iconUrl, ImageView imageView, Drawable defDrawable, String businessType) {
        // When the proxy result reports isSupported, the rest of the body is skipped and nothing
        // is loaded here.
        if (PatchProxy.proxy(new Object[]{mImgSrv, iconUrl, imageView, defDrawable, businessType}, null, changeQuickRedirect, true, "loadUserIcon(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{MultimediaImageService.class, String.class, ImageView.class, Drawable.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Convenience entry with no completion callback; the null is passed straight through to
        // loadImage.
        loadUserIconCallBack(mImgSrv, iconUrl, imageView, defDrawable, businessType, null);
    }

    public static void loadUserIconCallBack(MultimediaImageService mImgSrv, String iconUrl, ImageView imageView, Drawable defDrawable, String businessType, APImageDownLoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{mImgSrv, iconUrl, imageView, defDrawable, businessType, callback}, null, changeQuickRedirect, true, "loadUserIconCallBack(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable,java.lang.String,com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback)", new Class[]{MultimediaImageService.class, String.class, ImageView.class, Drawable.class, String.class, APImageDownLoadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // businessType goes into the options as the alias path and defDrawable is shown while
        // loading. mImgSrv is used without a check, so a null service throws NullPointerException.
        mImgSrv.loadImage(iconUrl, imageView, new DisplayImageOptions.Builder().showImageOnLoading(defDrawable).aliasPath(businessType).build(), callback, MultiCleanTag.ID_ICON);
    }

    public static void loadUserIconWithSize(MultimediaImageService mImgSrv, String iconUrl, ImageView imageView, Drawable defDrawable, String businessType, APImageDownLoadCallback callback, int width, int height) {
        if (PatchProxy.proxy(new Object[]{mImgSrv, iconUrl, imageView, defDrawable, businessType, callback, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, "loadUserIconWithSize(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable,java.lang.String,com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback,int,int)", new Class[]{MultimediaImageService.class, String.class, ImageView.class, Drawable.class, String.class, APImageDownLoadCallback.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // width and height are boxed and set on the options before the loading drawable. The
        // service receives the requested size along with the same alias path and tag that
        // loadUserIconCallBack uses.
        mImgSrv.loadImage(iconUrl, imageView, new DisplayImageOptions.Builder().width(Integer.valueOf(width)).height(Integer.valueOf(height)).showImageOnLoading(defDrawable).aliasPath(businessType).build(), callback, MultiCleanTag.ID_ICON);
    }
}
