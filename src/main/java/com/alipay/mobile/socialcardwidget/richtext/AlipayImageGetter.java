package com.alipay.mobile.socialcardwidget.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * The images of the cards' rich text ({@code <img src="...">}). An image of the net is loaded
 * through the image service: it takes no room until it has come, then the text is laid out again
 * (the TextView's text is set anew) or the caller is told (OnNetImageLoadCallBack). Without an
 * image service the image is left out.
 */
public class AlipayImageGetter implements android.text.Html.ImageGetter {
    private static final String TAG = "cawd_ImageGetter";

    private final String source;
    private final TextView textView;
    private final MultimediaImageService imageService;
    private final RichTextManager.OnNetImageLoadCallBack callBack;
    private float density = 1f;

    public AlipayImageGetter() {
        this(null, null, null, null);
    }

    public AlipayImageGetter(String source, MultimediaImageService imageService, RichTextManager.OnNetImageLoadCallBack callBack) {
        this(source, null, imageService, callBack);
    }

    public AlipayImageGetter(TextView textView, MultimediaImageService imageService) {
        this(null, textView, imageService, null);
    }

    private AlipayImageGetter(String source, TextView textView, MultimediaImageService imageService,
                              RichTextManager.OnNetImageLoadCallBack callBack) {
        this.source = source;
        this.textView = textView;
        this.imageService = imageService;
        this.callBack = callBack;
    }

    /** Images are drawn at their size in dp: this screen's density. */
    void setDensity(float density) {
        if (density > 0) {
            this.density = density;
        }
    }

    @Override
    public Drawable getDrawable(final String url) {
        final NetDrawable holder = new NetDrawable();
        holder.setBounds(0, 0, 0, 0);
        if (TextUtils.isEmpty(url) || imageService == null) {
            return holder;
        }
        try {
            imageService.loadImage(url, new APImageDownLoadCallback() {
                @Override
                public void onSucc(APImageDownloadRsp rsp) {
                    Bitmap bitmap = null;
                    if (rsp != null && rsp.imageData != null) {
                        bitmap = BitmapFactory.decodeByteArray(rsp.imageData, 0, rsp.imageData.length);
                    } else if (rsp != null && rsp.getStoreFilePath() != null) {
                        bitmap = BitmapFactory.decodeFile(rsp.getStoreFilePath());
                    }
                    if (bitmap == null) {
                        return;
                    }
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    int w = (int) (bitmap.getWidth() * density + 0.5f);
                    int h = (int) (bitmap.getHeight() * density + 0.5f);
                    drawable.setBounds(0, 0, w, h);
                    holder.drawable = drawable;
                    holder.setBounds(0, 0, w, h);
                    loaded(url);
                }

                @Override
                public void onError(APImageDownloadRsp rsp, Exception e) {
                    SocialLogger.error(TAG, "image " + url + " not loaded: " + e);
                }

                @Override
                public void onProcess(String sourcePath, int progress) {
                }
            }, null);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
        return holder;
    }

    private void loaded(String url) {
        final TextView tv = textView;
        if (tv != null) {
            tv.post(new Runnable() {
                @Override
                public void run() {
                    tv.setText(tv.getText());
                }
            });
        }
        if (callBack != null) {
            callBack.loaded(source);
        }
    }

    /** Stands for an image until it has come, then draws it. */
    private static class NetDrawable extends Drawable {
        volatile Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            Drawable d = drawable;
            if (d != null) {
                d.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
