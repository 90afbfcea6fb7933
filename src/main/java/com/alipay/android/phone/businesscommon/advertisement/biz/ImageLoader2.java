package com.alipay.android.phone.businesscommon.advertisement.biz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the images of ad layers through the multimedia image service. A load request takes a
 * LoadListener (download result) and a MultimediaDisplayer (the decoded image); whichever has the
 * image first tells the callback, once a URL. taskIds keeps the running task of each URL.
 */
public class ImageLoader2 {
    public final MultimediaImageService imageService;
    public final Drawable defaultDrawable;
    public final Map<String, String> taskIds = new ConcurrentHashMap<String, String>();
    private final Activity activity;
    private final Set<String> delivered = Collections.synchronizedSet(new HashSet<String>());
    private Drawable image;

    public ImageLoader2(Activity activity) {
        this.activity = activity;
        this.imageService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(MultimediaImageService.class.getName());
        this.defaultDrawable = null;
    }

    /** The image this loader holds now (null while a load runs). */
    public void setImage(Drawable drawable) {
        this.image = drawable;
    }

    public Drawable getImage() {
        return image;
    }

    private void deliver(ImageLoadCallback callback, String url, BitmapDrawable drawable) {
        taskIds.remove(url);
        if (drawable != null && delivered.add(url)) {
            image = drawable;
            callback.onImageLoaded(drawable);
        }
    }

    /** The download result of a load: the image file or data, decoded. */
    public class LoadListener implements APImageDownLoadCallback {
        private final ImageLoadCallback callback;
        private final String url;

        public LoadListener(ImageLoadCallback callback, String url) {
            this.callback = callback;
            this.url = url;
        }

        @Override
        public void onSucc(APImageDownloadRsp rsp) {
            Bitmap bitmap = null;
            if (rsp != null && rsp.imageData != null) {
                bitmap = BitmapFactory.decodeByteArray(rsp.imageData, 0, rsp.imageData.length);
            } else if (rsp != null && !TextUtils.isEmpty(rsp.getStoreFilePath())) {
                bitmap = BitmapFactory.decodeFile(rsp.getStoreFilePath());
            }
            if (bitmap != null) {
                deliver(callback, url, new BitmapDrawable(activity.getResources(), bitmap));
            }
        }

        @Override
        public void onError(APImageDownloadRsp rsp, Exception e) {
            taskIds.remove(url);
            LogUtil2.logWarning("ad image load failed: " + url + " " + e);
        }

        @Override
        public void onProcess(String s, int progress) {
        }
    }

    /** The decoded image of a load, as the image service displays it. */
    public class MultimediaDisplayer implements APDisplayer {
        private final ImageLoadCallback callback;
        private final String url;

        public MultimediaDisplayer(ImageLoadCallback callback, String url) {
            this.callback = callback;
            this.url = url;
        }

        @Override
        public void display(View view, Drawable drawable, String source) {
            if (drawable instanceof BitmapDrawable) {
                deliver(callback, url, (BitmapDrawable) drawable);
            }
        }
    }
}
