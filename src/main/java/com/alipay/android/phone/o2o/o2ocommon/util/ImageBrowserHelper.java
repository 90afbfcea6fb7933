/*
 * Loads remote images through the platform multimedia image service into views or listener
 * callbacks, with each call choosing how the result is shown. Every load path except the video,
 * original-image and cache helpers builds an APImageLoadRequest and passes it to loadImage, which
 * trims the path and lowers quality on 2G when the image is not cached. Views are tagged with
 * their requested URL. The custom displayers and DownloadListener compare that tag with the
 * returned path, so a recycled view is not overwritten by a stale load. DownloadListener then
 * shows the view, hides it or fills it with a fallback drawable, always on the main thread.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageCacheQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ImageBrowserHelper {
    /**
     * Looked up once in the constructor. Only justLoadOriginalImage reads this field; every other
     * path calls getImageService again.
     */
    public MultimediaImageService multimediaImageService;
    private static ImageBrowserHelper instance;
    public OnDispayDrawableListener mDisplayDrawableListener;
    /**
     * View-tag resource ids resolved lazily by getTagId and getImageTagId. A value of 0 means not
     * resolved yet, so a lookup that finds nothing is retried on the next call.
     */
    static int tagForUrl;
    static int tagForImage;

    /**
     * Resolves the URL tag id eagerly so later tag calls skip the resource lookup. The image-info
     * tag id is only needed when debug info is recorded, so it is resolved only when
     * CommonUtils.isDebug is set.
     */
    public ImageBrowserHelper() {
        super();
        multimediaImageService = getImageService();
        getTagId();
        if (CommonUtils.isDebug) {
            getImageTagId();
        }
    }

    /**
     * Returns null for a null view, for a resource id of 0 or less, or for any failure while
     * loading, which is logged. Callers treat null as meaning there is no drawable to apply.
     */
    @Nullable
    private static Drawable getDrawableFromRes(View view, int resId) {
        try {
            if (view != null && resId > 0) {
                return view.getResources().getDrawable(resId);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("ImageBrowserHelper", e);
        }
        return null;
    }

    /**
     * The unselected rule is added first, and a state list uses its first matching rule. An
     * unselected view therefore shows normalDrawable even when pressed or focused, and
     * activeDrawable appears once the view is selected. Any null argument leaves the view
     * untouched.
     */
    private static void setStateDrawable(ImageView imageView, Drawable normalDrawable, Drawable activeDrawable, boolean bSelected) {
        if (imageView == null || normalDrawable == null || activeDrawable == null) {
            return;
        }
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] { -android.R.attr.state_selected }, normalDrawable);
        stateDrawable.addState(new int[] { android.R.attr.state_pressed }, activeDrawable);
        stateDrawable.addState(new int[] { android.R.attr.state_focused }, activeDrawable);
        stateDrawable.addState(new int[] { android.R.attr.state_selected }, activeDrawable);
        imageView.setImageDrawable(stateDrawable);
        if (bSelected) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(false);
        }
    }

    /**
     * The URL stored under getTagId is what the displayers and DownloadListener.onError compare
     * against the returned path. This lets them ignore results meant for an earlier binding of the
     * same view. The debug map under getImageTagId later gains a totalSize entry from
     * DownloadListener.onSucc.
     */
    private static void setUrlTags(ImageView imageView, String url, int width, int height) {
        if (CommonUtils.isDebug) {
            //只在debug 状态设置图片相关信息到tag
            Map map = new HashMap();
            map.put("url", url);
            map.put("width", width);
            map.put("height", height);
            imageView.setTag(ImageBrowserHelper.getImageTagId(), map);
        }

        imageView.setTag(ImageBrowserHelper.getTagId(), url);
    }

    /**
     * Leaves the request's default drawable unchanged when the resource cannot be loaded.
     */
    private static void setDefaultDrawable(APImageLoadRequest request, View view, int placeholderImageId) {
        Drawable defaultDrawable = getDrawableFromRes(view, placeholderImageId);
        if (defaultDrawable != null) {
            request.defaultDrawable = defaultDrawable;
        }
    }

    /**
     * Resolves the id named image_tag from the o2ocommon bundle resources and caches it in
     * tagForImage.
     */
    public static int getImageTagId() {
        if (tagForImage <= 0) {
            Resources resource = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-o2ocommon");
            tagForImage = resource.getIdentifier("image_tag", "id", "com.alipay.android.phone.o2o.o2ocommon");
        }
        return tagForImage;
    }

    /**
     * Creates the shared instance on the first call, which also resolves the tag ids through the
     * constructor.
     */
    public static ImageBrowserHelper getInstance() {
        if (instance == null) {
            instance = new ImageBrowserHelper();
        }
        return instance;
    }

    /**
     * Resolves the id named url_tag the same way and caches it in tagForUrl. The same value must
     * be used when setting and when reading the URL tag.
     */
    public static int getTagId() {
        if (tagForUrl <= 0) {
            Resources resource = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-o2ocommon");
            tagForUrl = resource.getIdentifier("url_tag", "id", "com.alipay.android.phone.o2o.o2ocommon");
        }
        return tagForUrl;
    }

    /**
     * The view is used only to resolve the placeholder resource. imageView stays null, so the
     * service binds to no view, and the displayer hands each drawable it receives to listener.
     */
    public APMultimediaTaskModel bindImage(View iv, String url, int placeholderImageId, int failImageResId, int width, int height, final OnDispayDrawableListener listener,
                                           String bizType) {
        APImageLoadRequest request = new APImageLoadRequest();
        setDefaultDrawable(request, iv, placeholderImageId);
        request.imageView = null;
        request.path = url;
        request.width = width;
        request.height = height;
        request.displayer = new APDisplayer() {

            @Override
            public void display(View retView, Drawable drawable, String retUrl) {
                listener.displayDrawable(drawable);
            }
        };
        return loadImage(request, bizType);
    }

    /**
     * Variant of the listener overload that also passes download progress and results to
     * apImageDownLoadCallback, and where listener may be null.
     */
    public APMultimediaTaskModel bindImage(View iv, String url, int placeholderImageId, int width, int height, final OnDispayDrawableListener listener,
                                           APImageDownLoadCallback apImageDownLoadCallback, String bizType) {
        APImageLoadRequest request = new APImageLoadRequest();
        setDefaultDrawable(request, iv, placeholderImageId);
        // A view that is not an ImageView cannot show the placeholder as its image, so it gets it
        // as its background. An ImageView relies on the request's default drawable instead.
        if (!(iv instanceof ImageView) && iv != null && placeholderImageId > 0) {
            iv.setBackgroundResource(placeholderImageId);
        }
        request.imageView = null;
        request.path = url;
        request.width = width;
        request.height = height;
        request.callback = apImageDownLoadCallback;
        if (listener != null) {
            request.displayer = new APDisplayer() {
                @Override
                public void display(View retView, Drawable drawable, String retUrl) {
                    listener.displayDrawable(drawable);
                }
            };
        }

        return loadImage(request, bizType);
    }

    /**
     * Binds straight into imageView. If the load fails, DownloadListener shows failImageResId, or
     * the placeholder when failImageResId is 0 or less.
     */
    public APMultimediaTaskModel bindImage(ImageView imageView, String url, int placeholderImageId, int failImageResId, int width, int height, String bizType) {
        APImageLoadRequest request = new APImageLoadRequest();
        setDefaultDrawable(request, imageView, placeholderImageId);
        setUrlTags(imageView, url, width, height);
        request.imageView = imageView;
        request.path = url;
        request.width = width;
        request.height = height;
        request.callback = new DownloadListener(imageView, placeholderImageId, failImageResId);
        return loadImage(request, bizType);
    }

    /**
     * Shows the result through its own displayer, which adjusts scale type and background from the
     * bitmap's shape. Download results go to the caller's callback, not to DownloadListener.
     */
    @Deprecated
    public APMultimediaTaskModel bindImage(final ImageView imageView, final String url, int placeholderImageId, int width, int height, APImageDownLoadCallback imageDownLoadCallback,
                                           String bizType) {
        APImageLoadRequest request = new APImageLoadRequest();
        setDefaultDrawable(request, imageView, placeholderImageId);
        setUrlTags(imageView, url, width, height);
        request.imageView = imageView;
        request.path = url;
        request.width = width;
        request.height = height;
        request.callback = imageDownLoadCallback;
        request.displayer = new APDisplayer() {
            @Override
            public void display(View retView, Drawable drawable, String retUrl) {
                if (drawable != null) {
                    // Skips the result when the view has since been tagged with another URL, for
                    // example a recycled list cell.
                    if (url != null && url.equals(retView.getTag(ImageBrowserHelper.getTagId()))) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        int bmWidth = bitmap.getWidth();
                        int bmHeight = bitmap.getHeight();
                        // Guards the division; a bitmap with a zero side is not shown at all.
                        if (bmWidth != 0 && bmHeight != 0) {
                            // Width over height as a double. For example, 900x200 gives 4.5 and
                            // 100x400 gives 0.25; both fall outside the 1/3 to 3 band and are
                            // fitted whole on a fixed background color. 400x300 gives about 1.33
                            // and is center-cropped, with the background cleared to transparent.
                            double imageRadio = (bmWidth * 1.0) / bmHeight;
                            if (imageRadio >= 3.00 || imageRadio <= 1 / 3.00) {
                                ((ImageView) retView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                                retView.setBackgroundColor(Color.parseColor("#e7eaef"));
                            } else {
                                ((ImageView) retView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                retView.setBackgroundColor(0);
                            }
                            ((ImageView) retView).setImageBitmap(bitmap);
                        }
                    }
                }
            }
        };

        return loadImage(request, bizType);
    }

    /**
     * Same as the alwaysShow overload with alwaysShow false, so a failed load with no placeholder
     * hides the view.
     */
    public APMultimediaTaskModel bindImage(ImageView iv, String url, int placeholderImageId, int width, int height, String bizType) {
        return bindImage(iv, url, placeholderImageId, width, height, false, bizType);
    }

    /**
     * Like the alwaysShow overload with alwaysShow false, but also passes extInfo to the service
     * when it is not null.
     */
    public APMultimediaTaskModel bindImage(ImageView iv, String url, int placeholderImageId, int width, int height, String bizType, HashMap<String, String> extInfo) {
        APImageLoadRequest request = new APImageLoadRequest();
        setDefaultDrawable(request, iv, placeholderImageId);
        setUrlTags(iv, url, width, height);

        DownloadListener apImageDownLoadCallback = new DownloadListener(iv, placeholderImageId);
        apImageDownLoadCallback.setAlwaysShow(false);
        request.imageView = iv;
        request.path = url;
        request.width = width;
        request.height = height;
        request.callback = apImageDownLoadCallback;
        if (null != extInfo) {
            request.extInfo = extInfo;
        }
        return loadImage(request, bizType);
    }

    /**
     * On failure, DownloadListener shows the placeholder if placeholderImageId is above 0.
     * Otherwise alwaysShow decides whether the view stays visible or is hidden with GONE.
     */
    public APMultimediaTaskModel bindImage(ImageView iv, String url, int placeholderImageId, int width, int height, boolean alwaysShow, String bizType) {
        APImageLoadRequest request = new APImageLoadRequest();
        setDefaultDrawable(request, iv, placeholderImageId);
        setUrlTags(iv, url, width, height);

        DownloadListener apImageDownLoadCallback = new DownloadListener(iv, placeholderImageId);
        apImageDownLoadCallback.setAlwaysShow(alwaysShow);
        request.imageView = iv;
        request.path = url;
        request.width = width;
        request.height = height;
        request.callback = apImageDownLoadCallback;
        return loadImage(request, bizType);
    }

    /**
     * Loads url1 and, once it reaches its displayer, loads url2 into the same view. When both
     * arrive, the view gets a state list with the url1 drawable as normal and the url2 drawable
     * for pressed, focused and selected, with bSelected applied. Before that, if both resource ids
     * are above 0, the resource drawables serve as the state list.
     */
    public APMultimediaTaskModel bindImage(ImageView imageView, final String url1, final String url2, int normalImageResId, int selectedImageResId,
                                           final boolean bSelected, final int width, final int height, final String bizType) {
        APImageLoadRequest request = new APImageLoadRequest();
        if (normalImageResId > 0 && selectedImageResId > 0) {
            setStateDrawable(imageView, getDrawableFromRes(imageView, normalImageResId), getDrawableFromRes(imageView, selectedImageResId), bSelected);
        }
        request.imageView = imageView;
        request.path = url1;
        request.width = width;
        request.height = height;
        request.displayer = new APDisplayer() {

            @Override
            public void display(final View view, final Drawable firstDrawable, final String retUrl1) {
                // Starts the second load only when the returned path equals url1, so a result for
                // any other path does not trigger it.
                if (view != null && TextUtils.equals(url1, retUrl1)) {
                    APImageLoadRequest request1 = new APImageLoadRequest();
                    request1.imageView = (ImageView) view;
                    request1.path = url2;
                    request1.width = width;
                    request1.height = height;
                    request1.displayer = new APDisplayer() {

                        @Override
                        public void display(final View view1, final Drawable secondDrawable, final String retUrl2) {
                            if (view1 != null && TextUtils.equals(url2, retUrl2)) {
                                // Both drawables are captured in this closure, so the state list
                                // is built only after both loads have reached their displayers.
                                setStateDrawable((ImageView) view1, firstDrawable, secondDrawable, bSelected);
                            }
                        }

                    };
                    loadImage(request1, bizType + "2"); // 保证图片渲染时顺序
                }

            }
        };
        return loadImage(request, bizType);
    }

    /**
     * Loads without any view. Each drawable the service displays is passed to listener, so
     * listener must not be null. The request's extInfo is set to an empty map.
     */
    public APMultimediaTaskModel bindImage(String url, int width, int height, final OnDispayDrawableListener listener, APImageDownLoadCallback apImageDownLoadCallback,
                                           String bizType) {
        APImageLoadRequest request = new APImageLoadRequest();
        request.imageView = null;
        request.path = url;
        request.width = width;
        request.height = height;
        request.displayer = new APDisplayer() {

            @Override
            public void display(View retView, Drawable drawable, String retUrl) {
                listener.displayDrawable(drawable);
            }
        };
        request.callback = apImageDownLoadCallback;
        request.extInfo = new HashMap<String, String>();
        return loadImage(request, bizType);
    }

    /**
     * Same URL-tag and aspect-ratio display logic as the deprecated ImageView overload, but the
     * request is marked progressive.
     */
    public APMultimediaTaskModel bindImageAlbum(final ImageView imageView, final String url, int placeholderImageId, int width, int height,
                                                APImageDownLoadCallback imageDownLoadCallback, String bizType) {
        APImageLoadRequest request = new APImageLoadRequest();
        request.setProgressive(true);//progressive
        setDefaultDrawable(request, imageView, placeholderImageId);
        setUrlTags(imageView, url, width, height);
        request.imageView = imageView;
        request.path = url;
        request.width = width;
        request.height = height;
        request.callback = imageDownLoadCallback;
        request.displayer = new APDisplayer() {
            @Override
            public void display(View retView, Drawable drawable, String retUrl) {
                if (drawable != null) {
                    if (url != null && url.equals(retView.getTag(ImageBrowserHelper.getTagId()))) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        int bmWidth = bitmap.getWidth();
                        int bmHeight = bitmap.getHeight();
                        if (bmWidth != 0 && bmHeight != 0) {
                            double imageRadio = (bmWidth * 1.0) / bmHeight;
                            if (imageRadio >= 3.00 || imageRadio <= 1 / 3.00) {
                                ((ImageView) retView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                                retView.setBackgroundColor(Color.parseColor("#e7eaef"));
                            } else {
                                ((ImageView) retView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                retView.setBackgroundColor(0);
                            }
                            ((ImageView) retView).setImageBitmap(bitmap);
                        }
                    }
                }
            }
        };

        return loadImage(request, bizType);
    }

    /**
     * Delegates straight to the video service, so neither the URL tag nor the 2G quality handling
     * in loadImage applies.
     */
    public void bindImageForVideoThumb(String videoPath, SightVideoPlayView thumbImageView, Integer width, Integer height, Drawable defaultDrawable,
                                       APImageDownLoadCallback callback, String bizType) {
        getVideoService().loadVideoThumb(videoPath, thumbImageView, width, height, defaultDrawable, callback, bizType);
    }

    /**
     * Snaps width and height to the nearest size the image service offers before requesting a
     * progressive load. The caller's displayer and callback are used as given, and no URL tag is
     * set.
     */
    public APMultimediaTaskModel bindImageProgressive(ImageView iv, String url, int placeholderImageId, int width, int height, APDisplayer displayer,
                                                      APImageDownLoadCallback callback, String bizType) {
        Size targetSize = getNearestImageSize(width, height);
        APImageLoadRequest request = new APImageLoadRequest();
        request.setProgressive(true);//progressive
        setDefaultDrawable(request, iv, placeholderImageId);
        request.imageView = iv;
        request.path = url;
        request.width = targetSize.getWidth();
        request.height = targetSize.getHeight();
        request.displayer = displayer;
        request.callback = callback;
        return loadImage(request, bizType);
    }

    /**
     * Progressive variant that tags the view and uses DownloadListener. The tag records the
     * caller's width and height, while the request uses the snapped size.
     */
    public APMultimediaTaskModel bindImageProgressive(ImageView iv, String url, int placeholderImageId, int width, int height, String bizType) {
        setUrlTags(iv, url, width, height);
        DownloadListener apImageDownLoadCallback = new DownloadListener(iv, placeholderImageId);
        Size targetSize = getNearestImageSize(width, height);
        APImageLoadRequest request = new APImageLoadRequest();
        request.setProgressive(true);//progressive
        setDefaultDrawable(request, iv, placeholderImageId);
        request.imageView = iv;
        request.path = url;
        request.width = targetSize.getWidth();
        request.height = targetSize.getHeight();
        request.callback = apImageDownLoadCallback;
        return loadImage(request, bizType);
    }

    /**
     * Passes the screen width as both dimensions, so the target is the service size nearest to a
     * square of screen width. For example, a 1080-wide screen asks for the size nearest 1080x1080.
     */
    public APMultimediaTaskModel bindImageWithScreen(ImageView iv, String url, int placeholderImageId, String bizType) {
        Size targetSize = getNearestImageSize(CommonUtils.getScreenWidth(), CommonUtils.getScreenWidth());
        return bindImage(iv, url, placeholderImageId, targetSize.getWidth(), targetSize.getHeight(), bizType);
    }

    /**
     * 加载原图
     */
    public APMultimediaTaskModel bindOriginalImage(ImageView iv, String url, int placeHodlerImageId, APImageDownLoadCallback listener, String bizType) {
        // Returns null without loading when the view is null or the service cannot be found. The
        // tag stores width and height as 0 because the original size is requested.
        APMultimediaTaskModel taskModel = null;

        MultimediaImageService serv = getImageService();
        if (iv != null && serv != null) {
            setUrlTags(iv, url, 0, 0);
            Drawable placeHolderDrawable = getDrawableFromRes(iv, placeHodlerImageId);
            taskModel = serv.loadOriginalImage(url, iv, placeHolderDrawable, listener, bizType);
        }

        return taskModel;
    }

    /**
     * 加载原图
     */
    public APMultimediaTaskModel bindOriginalImage(ImageView imageView, String downloadUrl, int placeHolderId, String bizType) {
        // Delegates with alwaysShow false, so a failed load with no placeholder hides the view.
        return bindOriginalImage(imageView, downloadUrl, placeHolderId, false, bizType);
    }

    /**
     * Original-size load in which DownloadListener handles visibility. A failResId of -1 makes
     * onError fall back to the placeholder; with no placeholder, alwaysShow decides between
     * VISIBLE and GONE. Returns null when the view or the service is missing.
     */
    public APMultimediaTaskModel bindOriginalImage(ImageView imageView, String downloadUrl, int placeHolderId, boolean alwaysShow, String bizType) {
        APMultimediaTaskModel taskModel = null;

        MultimediaImageService serv = getImageService();
        if (imageView != null && serv != null) {
            setUrlTags(imageView, downloadUrl, 0, 0);
            Drawable placeHolderDrawable = getDrawableFromRes(imageView, placeHolderId);
            DownloadListener apImageDownLoadCallback = new DownloadListener(imageView, placeHolderId, -1);
            apImageDownLoadCallback.setAlwaysShow(alwaysShow);
            taskModel = serv.loadOriginalImage(downloadUrl, imageView, placeHolderDrawable, apImageDownLoadCallback, bizType);
        }

        return taskModel;
    }

    public APMultimediaTaskModel bindThumbImage(ImageView iv, String url, int placeHodlerImageId, String bizType) {
        // Fixed 80x80 request through the alwaysShow-false overload.
        return bindImage(iv, url, placeHodlerImageId, 80, 80, bizType);
    }

    /**
     * 获取MultiMediaService
     */
    public MultimediaImageService getImageService() {
        // Fetched from the framework on every call. Callers such as loadImage and the
        // original-image paths treat a null result as no service.
        return (MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
    }

    public Size getNearestImageSize(int width, int height) {
        return getNearestImageSize(new Size(width, height));
    }

    /**
     * Asks the service for its nearest supported size and keeps inputSize when the answer is null
     * or has a zero side. For example, if the service answers 300x0, the requested 300x300 is
     * used.
     */
    public Size getNearestImageSize(Size inputSize) {
        Size targetSize = getImageService().getDjangoNearestImageSize(inputSize);
        if (targetSize == null || targetSize.getWidth() == 0 || targetSize.getHeight() == 0) {
            targetSize = inputSize;
        }
        return targetSize;
    }

    /**
     * 获取video service
     */
    public MultimediaVideoService getVideoService() {
        return (MultimediaVideoService) AlipayUtils.getExtServiceByInterface(MultimediaVideoService.class);
    }

    public OnDispayDrawableListener getmDisplayDrawableListener() {
        return mDisplayDrawableListener;
    }

    /**
     * Plain load with only a placeholder: no URL tag, no callback and no displayer, so this helper
     * never changes visibility on success or failure.
     */
    public APMultimediaTaskModel justLoadImage(ImageView imageView, String path, int placeholderImageId, int width, int height, String bizType) {
        APImageLoadRequest request = new APImageLoadRequest();
        setDefaultDrawable(request, imageView, placeholderImageId);
        request.imageView = imageView;
        request.path = path;
        request.width = width;
        request.height = height;
        return loadImage(request, bizType);
    }

    /**
     * Uses the service cached at construction and passes no callback. Returns null when the view
     * or that cached service is missing, and sets no URL tag.
     */
    public APMultimediaTaskModel justLoadOriginalImage(ImageView iv, String url, int placeHodlerImageId, String bizType) {

        APMultimediaTaskModel taskModel = null;
        if (iv != null && multimediaImageService != null) {
            Drawable placeHolderDrawable = getDrawableFromRes(iv, placeHodlerImageId);
            taskModel = multimediaImageService.loadOriginalImage(url, iv, placeHolderDrawable, null, bizType);
        }

        return taskModel;
    }

    /**
     * 加载图片
     */
    public APMultimediaTaskModel loadImage(APImageLoadRequest request, String businessID) {
        // Returns null and starts nothing when the image service is unavailable.
        MultimediaImageService serv = getImageService();
        if (serv == null) {
            return null;
        }
        if (!TextUtils.isEmpty(request.path)) {
            //去除首尾空格
            request.path = request.path.trim();
        }
        // 2G网络加载failback
        boolean is2GNet = NetworkUtils.is2GMobileNetwork(LauncherApplicationAgent.getInstance().getApplicationContext());
        // On 2G, asks the cache for a quality-80 copy at the requested size. Only when that query
        // fails is the request lowered to quality 60; otherwise its quality is left as set.
        if (is2GNet) {
            APImageQuery query = new APImageCacheQuery(request.path, request.width, request.height);
            query.setQuality(80);
            APImageQueryResult result = serv.queryImageFor(query);
            if (!result.success) {
                request.setQuality(60);
            }
        }
        return serv.loadImage(request, businessID);
    }

    /**
     * Returns the cached file path for the source at that size, or an empty string when the query
     * finds nothing.
     */
    public String queryImageFromCache(String sourcePath, int width, int height) {
        APImageCacheQuery query = new APImageCacheQuery(sourcePath, width, height);
        MultimediaImageService serv = getImageService();
        APImageQueryResult result = serv.queryImageFor(query);
        return result != null && result.success ? result.path : "";
    }

    /**
     * Receives each drawable displayed by the listener-based bindImage overloads.
     */
    public interface OnDispayDrawableListener {
        public void displayDrawable(Drawable drawable);
    }

    public interface OnDispayDrawableListListener {
        public void displayDrawable(final View view, final Drawable firstDrawable, final Drawable secondDrawable, final boolean bSelected, final String url);
    }

    /**
     * Holds the view only weakly, so a pending download does not keep a discarded view alive. Both
     * result handlers post their view changes to the main looper.
     */
    public static class DownloadListener implements APImageDownLoadCallback {
        private WeakReference<ImageView> viewRef;
        private int placeholderResId = 0;
        /**
         * A value of 0 or less means there is no failure drawable. onError then replaces it with
         * placeholderResId when that is above 0, and the replacement persists for later errors.
         */
        private int failResId = 0;
        /**
         * Decides visibility on failure when there is no failure drawable: true keeps the view
         * VISIBLE, false sets it to GONE.
         */
        private boolean alwaysShow = false;

        public DownloadListener(ImageView imageView, int placeholderId) {
            viewRef = new WeakReference<ImageView>(imageView);
            this.placeholderResId = placeholderId;
        }

        public DownloadListener(ImageView imageView, int placeholderId, int failResId) {
            this(imageView, placeholderId);
            this.failResId = failResId;
        }

        private ImageView getImageView() {
            return viewRef != null ? viewRef.get() : null;
        }

        @Override
        public void onError(final APImageDownloadRsp rsp, Exception exception) {
            final ImageView imageView = getImageView();
            if (imageView != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Object tag = imageView.getTag(ImageBrowserHelper.getTagId());
                        // Acts only if the view's URL tag is unset or still equals the failed
                        // path, and the failure code is neither REUSE nor CANCEL. Anything else is
                        // only logged.
                        if ((tag == null || tag.equals(rsp.getSourcePath())) && APImageRetMsg.RETCODE.REUSE != rsp.getRetmsg().getCode()
                            && APImageRetMsg.RETCODE.CANCEL != rsp.getRetmsg().getCode()) {
                            //异步回调，增加view的容错处理
                            if (failResId <= 0 && placeholderResId > 0) {
                                failResId = placeholderResId;
                            }
                            // With a failure drawable, the view shows it and is made visible. For
                            // example, DownloadListener(iv, 0) with alwaysShow false has no
                            // failure drawable, so the view is hidden with GONE.
                            if (failResId > 0) {
                                imageView.setImageDrawable(getDrawableFromRes(imageView, failResId));
                                imageView.setVisibility(View.VISIBLE);
                            } else {
                                if (alwaysShow) {
                                    imageView.setVisibility(View.VISIBLE);
                                } else {
                                    imageView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            O2OLog.getInstance().debug("APImageDownLoadCallback", tag + ":" + rsp.getRetmsg().getCode());
                        }
                    }
                });
            }
        }

        @Override
        public void onProcess(String sourcePath, int percent) {

        }

        @Override
        public void onSucc(APImageDownloadRsp rsp) {
            // The view is read before posting; if it has been collected, the posted task does
            // nothing to it.
            final ImageView imageView = getImageView();
            long fileLength = 0;

            // The total size is read only in debug, so finalLength is 0 otherwise and nothing is
            // recorded.
            if (CommonUtils.isDebug) {
                if (null != rsp && null != rsp.taskModel) {
                    fileLength = rsp.taskModel.getTotalSize();
                    O2OLog.getInstance().debug("APImageDownloadRsp", "testLoadImageWithFileLength success....   length: " + fileLength);
                }
            }
            final long finalLength = fileLength;

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageView != null) {
                        if (CommonUtils.isDebug) {
                            // Adds totalSize to the debug map set by setUrlTags. The instanceof
                            // check skips views whose tag holds something else.
                            if (imageView.getTag(ImageBrowserHelper.getImageTagId()) != null && imageView.getTag(ImageBrowserHelper.getImageTagId()) instanceof Map) {
                                Map tagPama = (Map) imageView.getTag(ImageBrowserHelper.getImageTagId());
                                tagPama.put("totalSize", finalLength);
                                imageView.setTag(ImageBrowserHelper.getImageTagId(), tagPama);
                            }
                        }
                        // Makes the view visible again, undoing a GONE left by an earlier failed
                        // load on the same view.
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * Only affects failures handled after it is set.
         */
        public void setAlwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
        }
    }
}
