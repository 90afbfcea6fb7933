/*
 * Loads network images into ImageViews in one of two ways. The first uses the framework's
 * multimedia image service with GIF detection. The second uses SimpleImageLoaderHelper, with a
 * default drawable as placeholder and fallback.
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.framework.AlipayApplication;
import com.belrovia.wealth.stock.portfolio.R;

public class ImageUtil {

    /**
     * Looks up the image service through the application's micro-application context on every
     * call. It asks for the image sized to w by h, with no loading placeholder, and the service
     * draws the result straight into imageView.
     */
    public static void showGifImage(ImageView imageView, String url, int w, int h) {
        MultimediaImageService mis = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());

        DisplayImageOptions opts = new DisplayImageOptions.Builder().width(Integer.valueOf(w))
                .height(Integer.valueOf(h))
                .showImageOnLoading(null)
                .detectedGif(true)
                .build();
        mis.loadImage(url, imageView, opts, null);

    }


    /**
     * An empty or null url shows the default drawable at once. Otherwise the default is shown
     * before loading starts, is replaced by the bitmap on success, and stays in place on failure.
     * The view is made visible only on success, so a view the caller hid stays hidden if loading
     * fails.
     */
    public static void showImageNotGone(final ImageView imgView,String url,int width, int height){
        if(TextUtils.isEmpty(url))
        {
            if(imgView != null && imgView.getContext() != null)
                imgView.setImageDrawable( imgView.getContext().getResources().getDrawable(R.drawable.trade_default) );
        }else{
            SimpleImageLoaderHelper.loadUrl(url, width, height, new SimpleImageLoaderHelper.OnSimpleLoadCallback() {
                @Override
                public void onLoadSuccess(String imgUrl, Bitmap imgResult) {
                    imgView.setImageBitmap(imgResult);
                    imgView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFail(String imgUrl, int visibility, String reason) {
                }

                @Override
                public void onPreLoad(String imgUrl) {
                    if(imgView != null && imgView.getContext() != null) {
                        Drawable drawable1 = imgView.getContext().getResources().getDrawable(R.drawable.trade_default);
                        imgView.setImageDrawable(drawable1);
                    }
                }
            });
        }
    }
}
