/*
 * Answers resource requests from a template page. Each non-data URL is first resolved to an
 * absolute form using indexUrl or appHost, recorded in a deduplicated list, and then looked up
 * through the global data interceptor, and after that in the content map. Drawable lookups that
 * miss try @2x and @3x file names before giving up. Bytes become a String for text and frame types
 * or a BitmapDrawable for images. Inline base64 PNG data URIs are decoded directly and cached by
 * their full URL. setIndexUrl and setAppHost must be called before relative URLs arrive, and
 * shouldInterceptResource must not be called after release, because release sets the list and the
 * cache to null.
 */
package com.alipay.android.app.birdnest.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.alipay.android.app.birdnest.data.BNDataInterceptor;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.alipay.android.app.birdnest.util.BirdNest;
import com.alipay.android.app.template.FBResourceClient;
import com.alipay.birdnest.util.FBLogger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源的下载器，模板页面通过此类下载资源。<br>
 */
public class BNResourceClient implements FBResourceClient {
    public final static String       TAG = "BNResourceClient";
    private String                   indexUrl;                                                     // url
    private String                   appHost;                                                      // host
    /**
     * May be null; lookups then depend on the interceptor alone.
     */
    private BNContentImpl            content;                                                         // 真正干事的内容
    /**
     * Each resolved URL appears once, in the order it was first requested; the getter returns this
     * live list.
     */
    private List<String>             interceptUrls;
    // drawable cache
    private Map<String, BitmapDrawable> drawableCache;
    private String[]                 imageSuffixes = { "@2x.png", "@3x.png", "@2x.jpg", "@3x.jpg" };

    /**
     * 构造方法
     *
     * @param content 数据内容
     */
    public BNResourceClient(BNContentImpl content) {
        this.content = content;
        interceptUrls = new ArrayList<String>();
        drawableCache = new HashMap<String, BitmapDrawable>();
    }

    public List<String> getInterceptUrls() {
        return interceptUrls;
    }

    /**
     *
     * 释放所有资源
     *
     */
    public void release() {
        if (interceptUrls != null) {
            interceptUrls.clear();
            interceptUrls = null;
        }
        if (drawableCache != null) {
            drawableCache.clear();
            drawableCache = null;
        }
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    @Override
    public synchronized Object shouldInterceptResource(String url, Type type) {
        FBLogger.d(TAG, "shouldInterceptResource url " + url);
        Object result = null;
        // 如果是二维码的base64，Webview可以识别，但是App Community的ImageProcessor无法识别，所以构造一个缓存，这个图片如果被引用，则不下载
        if (url.startsWith("data:image/png;base64,")) {
            if (drawableCache.containsKey(url)) {
                FBLogger.d(TAG, "use barcode cache");
                result = drawableCache.get(url);
            } else {
                // 22 is the length of the "data:image/png;base64," prefix, so only the encoded
                // image remains.
                String base64 = url.substring(22, url.length());
                FBLogger.d(TAG, "barcode base64 prefix, real content " + base64);
                Bitmap bitmap = BNUtils.base64ToBitmap(base64);
                FBLogger.d(TAG, "barcode type, bitmap is null? " + (bitmap == null));
                // A string that does not decode gives a null result and is not cached, so it is
                // decoded again on the next request.
                if (bitmap != null) {
                    result = new BitmapDrawable(bitmap);
                    ((BitmapDrawable) result).setTargetDensity(BirdNest.getContext().getResources().getDisplayMetrics());
                    drawableCache.put(url, (BitmapDrawable) result);
                }
            }
        } else {
            String adjustUrl = url;
            StringBuilder builder = new StringBuilder();
            // 1. 外链图片的处理（协议相对地址，以"//"开头）
            if (url.startsWith("//")) {
                FBLogger.d(TAG, "adjustUrl case1 [//]");
                builder.append(indexUrl.substring(0, indexUrl.indexOf(":") + 1));
                builder.append(url);
            }

            // 2. 图片地址以"/"开头的处理
            // /static/ch/ui/f2e/framework/images/weixin/app/app_14@2x.png?v=9e89d3dca9de088c
            else if (url.startsWith("/")) {
                FBLogger.d(TAG, "adjustUrl case2 [/]");
                // Drops appHost's last character, expecting a trailing slash, so that joining it
                // to /img/a.png leaves a single slash.
                builder.append(appHost.substring(0, appHost.length() - 1));
                builder.append(url);
            }

            // 3. 图片地址以"./"开头的处理
            // ./static/ch/ui/f2e/framework/images/weixin/app/app_14@2x.png?v=9e89d3dca9de088c
            else if (url.startsWith("./")) {
                FBLogger.d(TAG, "adjustUrl case3 [./]");
                // Keeps indexUrl up to its last slash, the page's directory, and appends the URL
                // without its leading ./.
                builder.append(indexUrl.substring(0, (indexUrl.lastIndexOf("/") + 1)));
                builder.append(url.substring(2, url.length()));
            }

            // 4. 图片地址以"http"或"https"开头的处理
            else if (url.startsWith("http") || url.startsWith("https")) {
                FBLogger.d(TAG, "adjustUrl case4 [http or https]");
                builder.append(url);
            }

            // 5. 图片地址以"file://" 开头的处理：保持原地址
            else if (url.startsWith("file://")) {
            }

            // 6. 其它：相对路径，拼接到indexUrl所在目录
            else {
                FBLogger.d(TAG, "adjustUrl case5 [case3 delete ./]");
                builder.append(indexUrl.substring(0, (indexUrl.lastIndexOf("/") + 1)));
                builder.append(url);
            }

            if (!url.startsWith("file://")) {
                adjustUrl = builder.toString();
                FBLogger.d(TAG, "adjustUrl result " + adjustUrl + " | type" + type);
            }
            if (!interceptUrls.contains(adjustUrl)) {
                interceptUrls.add(adjustUrl);
            }

            // The global interceptor gets the first chance at the resolved URL. If it throws, the
            // code behaves as if it returned nothing.
            BNDataInterceptor interceptor = BirdNest.getService().getDataInterceptor();

            // 如果拦截回调为空，则默认使用资源缓存数据
            byte[] data = null;
            // 处理拦截器拦截
            if (interceptor != null) {
                try {
                    data = interceptor.intercept(adjustUrl);
                    FBLogger.d(TAG, "data from interceptor");
                } catch (Throwable error) {
                    data = null;
                }
            }

            // 如果用户设置的拦截器没有返回资源
            if (data == null && content != null) {
                // Keys in the content map are the prefixed names built by BNPackageParser, so only
                // resolved URLs that match those prefixes can hit.
                data = content.get(adjustUrl);

                // 对drawable的2x3x图处理，只有url处理后在本地没找到的情况，才尝试下2x 3x，目前只支持jpg和png
                if (type == Type.DRAWABLE) {
                    int pos = adjustUrl.lastIndexOf(".png");
                    if (pos == -1) {
                        pos = adjustUrl.lastIndexOf(".jpg");
                    }
                    if (pos > 0) {
                        String imgPath = adjustUrl.substring(0, pos);
                        FBLogger.d(TAG, "2x3x imgPath " + imgPath);
                        int i = 0;
                        // Stops at the first suffix that has data; at most four lookups are made.
                        while (data == null && i <= 3) {
                            data = content.get(imgPath + imageSuffixes[i]);
                            i ++;
                        }
                        FBLogger.d(TAG, "2x3x end looper " + i);
                    }
                }

                FBLogger.d(TAG, "url: " + adjustUrl + ", data from mContent: " + data);
            }

            // 返回值
            if (data != null) {
                switch (type) {
                    case STRING:
                    case MAIN_FRAME:
                    case INNER_FRAME:
                        // Text and frame types decode the bytes with the platform default charset.
                        result = new String(data);
                        break;
                    case DRAWABLE:
                        // BitmapFactory returns null for bytes it cannot decode, so the drawable
                        // is still created but holds no bitmap.
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                        result = new BitmapDrawable(bitmap);
                        ((BitmapDrawable) result).setTargetDensity(BirdNest.getContext().getResources().getDisplayMetrics());
                        break;
                    // Other resource types return null even when data was found.
                    default:
                        break;
                }
            } else {
                FBLogger.d(TAG, "shouldInterceptResource failed");
            }
        }

        return result;
    }

}
