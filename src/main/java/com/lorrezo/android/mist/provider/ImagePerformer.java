/*
 * Loads drawables for Mist views, either by name from local app or bundle resources, or from a URL
 * through the host multimedia image service. performLocal picks a Resources object from the view,
 * an explicit resources value, the app context or the named bundle, then looks the name up as a
 * drawable. performRemote derives a target size, an origin flag and a business ID from the request
 * parameters and builds display options. It reports the drawable through the callback from the
 * displayer on success, or from the download callback on error. The static cityCode is shared by
 * all instances and is added to each remote request while it is non-empty.
 */
package com.lorrezo.android.mist.provider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageOriginalQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImagePerformer implements AlipayResProvider.Performer {

    MultimediaImageService imageService;
    /**
     * Static and shared: once set, every later remote load from any instance sends it as the "cc"
     * ext info.
     */
    public static String cityCode = "";
    private boolean disableGif = false;

    public ImagePerformer() {
        imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
    }
    public static boolean isNotHttpUrl(String str){
        // Any value starting with "http" counts, so https URLs are treated as HTTP; null and empty
        // values count as not HTTP.
        return TextUtils.isEmpty(str) || !str.startsWith("http");
    }

    public int[] getNearestImageSize(int width,int height){
        Size size = imageService.getDjangoNearestImageSize(new Size(width,height));
        int[] resSize = new int[] {size.getWidth(),size.getHeight()};
        // If the service gives zero for either side, the caller's own width and height are
        // returned instead.
        if(resSize[0] == 0 || resSize[1] == 0){
            resSize = new int[] {width,height};
        }
        return resSize;
    }

    @Override
    public void performLocal(String name, Config.ResProvider.ResParam resParam, final Config.ResProvider.Callback callback, boolean sync) {
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        String resName = (String) resParam.value;
        // An empty name still calls back once, with an empty result, so the caller always gets an
        // answer.
        if (TextUtils.isEmpty(resName)) {
            KbdLog.e("Error occur while resources name is empty.");
            callback.onCallback(resResult);
            return;
        }
        Env env = (Env) resParam.get("env");
        Resources res = null;
            // Without a bundle name, the resources come from the view delegate, then from a
            // Resources value under "resources", then from the application context of MistCore's
            // client info provider. With a bundle name, they come from that bundle.
            if (TextUtils.isEmpty(env.bundleName)) {
                ViewDelegate viewDelegate = (ViewDelegate) resParam.get("view");
                if (viewDelegate != null) {
                    res = viewDelegate.getResources();
                } else {
                    if (resParam.get("resources") instanceof Resources) {
                        res = (Resources) resParam.get("resources");
                    } else {
                        res = MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext().getResources();
                    }
                }
            } else {
                res = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(env.bundleName);
            }

        if (res == null) {
            KbdLog.e("Error occur while get resourcesId:" + resName + " bundleName:" + env.bundleName);
            callback.onCallback(resResult);
        } else {
            try {
                // Looks the drawable up in env.packageName first and, if it is not found there, in
                // that package name with ".build" appended. A miss or an exception leaves value
                // null, and the callback still runs once.
                int resId = res.getIdentifier(resName, "drawable", env.packageName);
                if (resId > 0) {
                    resResult.value = res.getDrawable(resId);
                }
                else{
                    int resourceId = res.getIdentifier(resName, "drawable", env.packageName + ".build");
                    if (resourceId > 0) {
                        resResult.value = res.getDrawable(resourceId);
                    }
                }
            } catch (Throwable t) {
                KbdLog.e("Error occur while get resourcesId:" + resName, t);
            }
            callback.onCallback(resResult);
        }
    }

    public HashMap<String, Object> performQueryCacheInfo(Config.ResProvider.ResParam resParam) {

        String url = (String) resParam.value;

        APImageQueryResult cacheResult =  imageService.queryImageFor(new APImageOriginalQuery(url));

        // Returns the cached image's width and height, or null when the service reports no
        // success.
        if(cacheResult.success){
            final int width = cacheResult.width;
            final int height = cacheResult.height;

            return new HashMap<String,Object>() {{
                put("width",width);
                put("height",height);
            }};
        }else {
            return null;
        }
    }


    @Override
    public void performRemote(String name, Config.ResProvider.ResParam resParam, final Config.ResProvider.Callback callback, boolean sync) {

        final String url = (String) resParam.value;
        Env env = (Env) resParam.get("env");
        Drawable defaultRes = (Drawable) resParam.get("defaultRes");
        Boolean origin = (Boolean) resParam.get("origin");

        float scale = 1f;
        // download-scale is read only when origin was not passed in. A scale of 0 forces the
        // original image; any other scale multiplies the requested size, so width 100 with scale
        // 1.5 becomes 150 after rounding.
        if (origin == null) {
            Object styleObj = resParam.get("style");
            if (styleObj instanceof Map) {
                Map style = (Map) styleObj;
                Object downloadScaleObj = style.get("download-scale");
                if (downloadScaleObj instanceof Number) {
                    scale = ((Number) downloadScaleObj).floatValue();
                    //DownloadScale为0的图片，下载原图，且不进行resize
                    origin = (0 == Float.compare(0f, scale));
                }
            }
        }
        int width = 0;
        if (resParam.containsKey("width")) {
            width = Math.round(((Number) resParam.get("width")).floatValue() * scale);
        }
        int height = 0;
        if (resParam.containsKey("height")) {
            height = Math.round(((Number) resParam.get("height")).floatValue() * scale);
        }

        // For non-HTTP sources with any requested size, the size is snapped to the nearest size
        // the image service supports.
        if((width > 0 || height > 0) && isNotHttpUrl(url)){//对非http的资源，lsp需要定宽高返回，这里前端计算出相应的宽高返回
            int[] sizes = getNearestImageSize(width, height);
            width = sizes[0];
            height = sizes[1];
        }

        // Still unset here means neither origin nor a zero scale was given, so the original image
        // is chosen only when no size was requested.
        if (origin == null) {//origin还没有配置,没有传出width与height可以认为要下载原图
            origin = width == 0 && height == 0;
        }
        String bizId = (String) resParam.get("bizId");
        // Falls back to the environment's bizCode when the request names no bizId.
        if (bizId == null && env != null) {
            bizId = env.bizCode;
        }

        ViewDelegate viewDelegate = (ViewDelegate) resParam.get("view");
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // A size is set only for non-original loads that requested one; the original-image path
        // below also turns off cut scaling.
        if (!origin && (width > 0 || height > 0)) {
            builder.width(width).height(height);
        }
        builder.detectedGif(!disableGif);

        // Success is reported from the displayer rather than from onSucc, carrying the drawable
        // and the url as an extra.
        builder.displayer(new APDisplayer() {

            @Override
            public void display(View view, Drawable drawable, String key) {
               callback.onCallback(Config.ResProvider.ResResult.createNew(true).setValue(drawable).putExtra("url", url));
            }
        });

        if (!TextUtils.isEmpty(cityCode)) {
            builder.setExtInfo(Collections.singletonMap("cc", cityCode));
        }

        if (defaultRes != null) {
            builder.showImageOnLoading(defaultRes);
        }
        if (origin != null && origin) {
            builder.imageScaleType(CutScaleType.NONE);
            KbdLog.w("download !!ORIGINAL!! image:" + url);
        }
        ImageView imageView = null;
        // The ImageView is passed to the service only when the delegate is an image delegate that
        // wraps a real view; otherwise a null view is passed.
        if (viewDelegate instanceof ImageViewDelegate) {
            ((ImageViewDelegate) viewDelegate).onStartLoadImageDrawable(url);
            if (viewDelegate.isInstanceOfView()) {
                imageView = viewDelegate.getTarget(ImageView.class);
            }
        }

        imageService.loadImage(url, imageView, builder.build(), new APImageDownLoadCallback() {
            @Override
            public void onProcess(String s, int i) { }

            @Override
            public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                // Errors are reported as a failed result with the response's message text and the
                // exception.
                callback.onCallback(Config.ResProvider.ResResult.createNew(false)
                        .setError(apImageDownloadRsp.getRetmsg().getMsg(),e));
            }

            @Override
            public void onSucc(APImageDownloadRsp apImageDownloadRsp) { }

        }, bizId);

    }

}
