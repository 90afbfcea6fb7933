/*
 * Serves an H5 bridge action that turns a list of hex code points into PNG images of single glyphs
 * and returns them Base64-encoded. handleEvent binds the plugin to the calling page's context,
 * wrapped so views use the bundle's resources and class loader, makes sure the thread pool exists,
 * then dispatches to generateBitmaps. That method queues one rendering task per code point plus a
 * final task that waits on a latch for all of them before sending the shared result map back. If
 * the font manager is not ready, queueing waits for its async load. Each task renders a
 * GradientTextView off-screen through generateBitmap and compresses its drawing cache with
 * bitmap2bytes.
 */
package com.alipay.android.phone.wallet.goldword.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.goldword.Constants;
import com.alipay.android.phone.wallet.goldword.font.FontManager;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.widget.GradientTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步生成bitmap base64编码的h5plugin
 */
public class BatchBitmapGenerator extends H5SimplePlugin implements Constants {
    static Logger logger = Logger.forClass(BatchBitmapGenerator.class);

    static {
        // make sure is loaded by bundle's classloader
        ClassLoader bundleClassloader = LauncherApplicationAgent.getInstance().getBundleContext()
                .findClassLoaderByBundleName("android-phone-wallet-goldword");
        // Forces the widget class to be resolved through the bundle's class loader once, when this
        // plugin class is first initialized; a missing class is only logged.
        try {
            bundleClassloader.loadClass("com.alipay.android.phone.wallet.goldword.widget.GradientTextView");
        } catch (ClassNotFoundException e) {
            logger.error(e);
        }
    }

    /**
     * Action name registered in onPrepare and matched in handleEvent; the two keys below name the
     * request parameters read by generateBitmaps.
     */
    private static String bitmapGenerateH5Event = "gwGenerateBitmaps";
    private static String paramKeyUnicodes = "unicodes";
    private static String paramKeySize = "size";

    /**
     * Created lazily by init and shut down by onRelease; init builds a new pool on the next event
     * if this one was shut down.
     */
    ExecutorService executor;
    /**
     * Page context wrapped in MyContextWrapper, set on each event by initH5Page and read by the
     * worker tasks.
     */
    Context context;

    /**
     * bitmap压缩成PNG字节数组，发送到H5页面前须用base64转换成字符串
     */
    static byte[] bitmap2bytes(Bitmap bitmap) {
        long start = System.currentTimeMillis();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output; its size
        // depends only on the pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageBytes = stream.toByteArray();
        logger.info("bitmap2bytes cost " + (System.currentTimeMillis() - start) + " ms");
        return imageBytes;
    }

    /**
     * Returns null when the code point is empty, the font manager is not initialized, or the font
     * does not cover it; otherwise renders the glyph into a view of size by size pixels and
     * returns that view's drawing cache.
     */
    public static Bitmap generateBitmap(Context context, String unicode,
                                  final int size) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(unicode) && FontManager.getInstance().initialized &&
                FontManager.getInstance().isSupportedUnicode(unicode)) {
            long start = System.currentTimeMillis();

            // use the bundle's resources and class loader
            if (!(context instanceof MyContextWrapper)) {
                context = new MyContextWrapper(context);
            }

            Typeface typeface = FontManager.getInstance().getTypeface(unicode);
            GradientTextView cardItemView = new GradientTextView(context);
            cardItemView.setTypeface(typeface);
            cardItemView.setText(Misc.decodeHexCodePoint(unicode)); // 注意：这里设置予以显示的金字。
            // Text size and both measure specs use the same pixel value, so for size 120 the view
            // is measured and laid out as exactly 120 by 120 px with 120 px text.
            cardItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            int measureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            cardItemView.measure(measureSpec, measureSpec);
            cardItemView.layout(0, 0, cardItemView.getMeasuredWidth(),
                    cardItemView.getMeasuredHeight());
            // Measure and layout must come first so the cache is built at the requested
            // dimensions.
            cardItemView.setDrawingCacheEnabled(true); // create a new cache
            bitmap = cardItemView.getDrawingCache();
            logger.info("generate bitmap(unicode="+unicode+") cost " + (System.currentTimeMillis() - start) + " ms");
        }
        return bitmap;
    }

    /**
     * Replies with {"result": map}, where the map links each code point that rendered to its
     * Base64 PNG string.
     */
    private void generateBitmaps(H5Event event,
                                 final H5BridgeContext context) {
        final long start = System.currentTimeMillis();
        logger.info("generate bitmaps start at:"+start);
        final JSONObject result = new JSONObject();
        // filled from several worker threads
        final Map map = Collections.synchronizedMap(new HashMap());
        result.put("result", map);
        JSONObject eventParam = event.getParam();
        // Missing parameters are answered right away with an empty result map.
        if (eventParam == null || !eventParam.containsKey(paramKeyUnicodes)) {
            context.sendBridgeResult(result);
        } else {
            List<String> unicodes = JSON.parseArray(eventParam.getString(paramKeyUnicodes), String.class);
            // size arrives as a string and is parsed here; a value of zero or less, like an empty
            // list, yields the empty result.
            final int size = Integer.parseInt(eventParam.getString(paramKeySize));
            if (unicodes == null || unicodes.size() <= 0 || size <= 0) {
                context.sendBridgeResult(result);
            } else {
                final List<Runnable> tasks = new ArrayList<Runnable>();
                // Counts one per code point; for example, 3 code points give a count of 3 and four
                // queued tasks, including the waiter.
                final CountDownLatch latch = new CountDownLatch(unicodes.size());
                for (int i = 0; i < unicodes.size(); i++) {
                    final String unicode = unicodes.get(i);
                    tasks.add(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = generateBitmap(BatchBitmapGenerator.this.context, unicode, size);
                                // A bitmap that could not be rendered ends in the catch below,
                                // leaving no entry for that code point.
                                map.put(unicode, Base64.encodeToString(bitmap2bytes(bitmap), Base64.DEFAULT));
                                // The drawing cache is released once its bytes are encoded.
                                bitmap.recycle();
                            } catch (Exception e) {
                                logger.error(e);
                            } finally {
                                // Counting down in finally keeps the waiter from blocking forever
                                // when a task throws.
                                latch.countDown();
                            }
                        }
                    });
                }
                // Added last, so in the pool's FIFO queue it sits behind every render task; it
                // sends the reply once the latch reaches zero, or after an interruption, with
                // whatever the map holds at that point.
                tasks.add(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            logger.error(e);
                        } finally {
                            long finishTime = System.currentTimeMillis();
                            logger.info("generate bitmaps finish at " + finishTime);
                            logger.info("total cost " + (finishTime - start) + " ms");
                            context.sendBridgeResult(result);
                        }
                    }
                });

                // Render tasks are held until the fonts load, because generateBitmap returns null
                // for every glyph before then.
                if (!FontManager.getInstance().initialized) {
                    FontManager.getInstance().initAsync(new FontManager.FontLoadListener() {
                        @Override
                        public void onReady() {
                            for (Runnable task : tasks) {
                                executor.submit(task);
                            }
                        }

                        @Override
                        public void onError() {
                            // On font failure no rendering runs, and the empty map is sent from a
                            // pool thread.
                            executor.submit(new Runnable() {
                                @Override
                                public void run() {
                                    long finishTime = System.currentTimeMillis();
                                    logger.info("generate bitmaps finish at " + finishTime);
                                    logger.info("total cost " + (finishTime - start) + " ms");
                                    context.sendBridgeResult(result);
                                }
                            });
                        }
                    });
                } else {
                    for (Runnable task : tasks) {
                        executor.submit(task);
                    }
                }
            }
        }
    }

    private void init() {
        // Pool size matches the core count, for example 8 threads on 8 cores; a pool shut down by
        // onRelease is replaced here.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }
        // After initH5Page the field already holds a wrapper, so this check only guards other call
        // orders.
        if (!(context instanceof MyContextWrapper)) {
            context = new MyContextWrapper(context);
        }
    }

    private boolean initH5Page(H5Event event) {
        // Events that do not come from a page are rejected by handleEvent with INVALID_PARAM.
        if (!(event.getTarget() instanceof H5Page)) return false;
        H5Page h5Page = (H5Page) event.getTarget();
        Context context = h5Page.getContext().getContext();
        if (!(context instanceof MyContextWrapper)) {
            this.context = new MyContextWrapper(context);
        } else {
            this.context = context;
        }
        return true;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (!initH5Page(event)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return false;
        }

        init();

        String action = event.getAction();
        if (bitmapGenerateH5Event.equals(action)) {
            generateBitmaps(event, context);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Registers the single action so the container routes it to handleEvent.
        filter.addAction(bitmapGenerateH5Event);
    }

    @Override
    public void onRelease() {
        // Clears the page context and stops the pool from accepting new tasks; tasks already
        // queued still run.
        context = null;
        if (executor != null) executor.shutdown();
    }

    /**
     * Context that keeps the page's base context but answers resource and class lookups from the
     * bundle; the theme id -1 is passed through to ContextThemeWrapper.
     */
    public static class MyContextWrapper extends ContextThemeWrapper {
        private Resources resources;

        public MyContextWrapper(Context context) {
            super(context, -1);
        }

        public AssetManager getAssetManager() {
            // Shares the lazily fetched bundle Resources with getResources, so whichever runs
            // first does the lookup.
            if (resources == null) {
                resources = LauncherApplicationAgent.getInstance().getBundleContext()
                        .getResourcesByBundle("android-phone-wallet-goldword");
            }
            return resources.getAssets();
        }

        @Override
        public ClassLoader getClassLoader() {
            // Looked up on every call rather than cached.
            ClassLoader bundleClassloader = LauncherApplicationAgent.getInstance().getBundleContext()
                    .findClassLoaderByBundleName("android-phone-wallet-goldword");
            return bundleClassloader;
        }

        @Override
        public Resources getResources() {
            if (resources == null) {
                resources = LauncherApplicationAgent.getInstance().getBundleContext()
                        .getResourcesByBundle("android-phone-wallet-goldword");
            }
            return resources;
        }
    }
}
