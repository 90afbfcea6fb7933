/*
 * Captures a rendered view as a bitmap on a background executor and writes it to a file with a
 * description of its clickable sub-views. It later reloads that cache for a given cache type and
 * user. Entries are keyed by cache type concatenated with user ID. resultHolders holds per-key
 * load results, listeners holds per-key callbacks, and savingTypes stops two saves of the same
 * cache type from running at once. The first registerListener call for a key creates its holder
 * and is the only one that schedules the disk read. notifyLoaded later fills the holder and calls
 * a snapshot of the listeners outside the lock.
 */
package com.alipay.mobile.framework.LoadingCache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * ——————_hf_pl_gpl
 * 图片缓存相关工具类
 */

public class GeneralBitmapCacheUtil {
    /**
     * Cache-type prefixes; concatKey appends the user ID to them to form a cache key.
     */
    public static final String PIC_HOME_GRID = "pic_home_grid_";//首页九宫格
    public static final String PIC_HOME_FOUR = "pic_home_four_";//首页四宫格
    private static GeneralBitmapCacheUtil instance;
    private static String logTag = "_hf_pl_gpl";
    /**
     * Acquired lazily by getExecutor and reused for both loads and saves.
     */
    private ThreadPoolExecutor executor;
    //取截图结果存储
    private volatile ConcurrentHashMap<String, BitmapResultHolder> resultHolders;
    //当前截图的key，正在截图的列表，防止重复触发截图
    private Set<String> savingTypes;
    //当前callback注册
    private Map<String, Set<BitmapLoadResultListener>> listeners;

    /**
     * 拼接缓存类型与用户，得到缓存键
     */
    private static String concatKey(String type, String user) {
        // No separator is inserted: "pic_home_grid_" with user "42" gives "pic_home_grid_42". A
        // null part is appended as the text "null".
        return type + user;
    }

    /**
     * Walks the view tree depth-first and returns each visible view that carries a scheme or JSON
     * string, positioned relative to the root. The root (fromOverView true) is placed at the given
     * origin instead of its own left/top. Each non-root ViewGroup adds its left/top to the offset
     * passed to its children. Example: the root at (0,0), a child group at left 10 / top 20, and a
     * grandchild at left 5 / top 5 give a grandchild recorded at (15,25).
     */
    private static List<LoadingViewInfo> collectLoadingViews(View parent, int start_x, int start_y, boolean fromOverView) {
        ArrayList<LoadingViewInfo> list = new ArrayList<>();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            collectViewInfo(list, viewGroup, start_x, start_y, fromOverView);
            if (!fromOverView) {
                start_x += viewGroup.getLeft();
                start_y += viewGroup.getTop();
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                list.addAll(collectLoadingViews(viewGroup.getChildAt(i), start_x, start_y, false));
            }
        } else {
            collectViewInfo(list, parent, start_x, start_y, fromOverView);
        }
        return list;
    }

    private ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            // Taken once from TaskScheduleService with the URGENT schedule type, then kept in the
            // field.
            executor = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName()))
                    .acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
        return executor;
    }

    /**
     * Marks the key's result as loaded with the given bitmap and info (both null after a failed
     * load), then notifies the key's listeners. The listener set is copied under the lock and the
     * callbacks run outside it. A callback can therefore call removeBitmapLoadResultListener or
     * asyncGetBitmapCache without blocking on this lock.
     */
    private void notifyLoaded(Bitmap cacheBitmap, String key, LoadingViewCacheInfo loadingViewCacheInfo) {
        BitmapResultHolder bitmapResultHolder;
        Set<BitmapLoadResultListener> callBacks = null;
        synchronized (this) {
            if (resultHolders == null) {
                resultHolders = new ConcurrentHashMap<String, BitmapResultHolder>();
            }
            bitmapResultHolder = resultHolders.get(key);
            // registerListener normally creates the holder first; one is created here so the
            // result is still recorded.
            if (bitmapResultHolder == null) {
                LoggerFactory.getTraceLogger().error(logTag, " key " + key + " should not be here 兼容一下");
                bitmapResultHolder = new BitmapResultHolder();
                resultHolders.put(key, bitmapResultHolder);
            }
            bitmapResultHolder.cacheBitmap = cacheBitmap;
            bitmapResultHolder.loadingViewCacheInfo = loadingViewCacheInfo;
            bitmapResultHolder.isLoaded = true;
            if (listeners != null && listeners.get(key) != null) {
                callBacks = new HashSet<>(listeners.get(key));
            }
        }
        //callback 回调
        if (callBacks != null) {
            for (BitmapLoadResultListener callBack : callBacks) {
                callBack.onBitmapLoaded(bitmapResultHolder);
            }
        }
        LoggerFactory.getTraceLogger().error(logTag, " key " + key + " callBackResult bitmap =" + bitmapResultHolder.cacheBitmap);
    }

    /**
     * 收集view信息
     */
    private static void collectViewInfo(ArrayList<LoadingViewInfo> list, View child, int start_x, int start_y, boolean fromOverView) {
        // GONE views are never recorded. Only views implementing IBaseViewMessage can supply a
        // scheme or JSON string, so other views are skipped too.
        if (child.getVisibility() != View.GONE) {
            String url = null;
            String jsonStr = null;
            int schemeType = 0;
            if (child instanceof IBaseViewMessage) {
                url = ((IBaseViewMessage) child).getScheme();
                schemeType = ((IBaseViewMessage) child).getActionType();
                jsonStr = ((IBaseViewMessage) child).getJsonStr();
            }
            if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(jsonStr)) {
                LoadingViewInfo loadingViewInfo = new LoadingViewInfo();
                loadingViewInfo.w = child.getWidth();
                loadingViewInfo.h = child.getHeight();
                loadingViewInfo.schemeType = schemeType;
                // The root of the walk is recorded at the passed origin. Any other view adds its
                // own left/top to the parent offset.
                if (fromOverView) {
                    loadingViewInfo.start_x = start_x;
                    loadingViewInfo.start_y = start_y;
                } else {
                    loadingViewInfo.start_x = start_x + child.getLeft();
                    loadingViewInfo.start_y = start_y + child.getTop();
                }
                loadingViewInfo.url = url;
                loadingViewInfo.jsonStr = jsonStr;
                list.add(loadingViewInfo);
            }
        }
    }

    /**
     * Returns false when this cache type is already being saved, so saveBitmapCache skips the
     * request; endSaving releases the type. The guard is per cache type, not per user.
     */
    private synchronized boolean beginSaving(String cacheType) {
        if (savingTypes == null) {
            savingTypes = new HashSet<>();
        }
        return savingTypes.add(cacheType);
    }

    /**
     * Returns true only on the first call for a key, which tells the caller to schedule the load;
     * that first call also creates the key's unloaded holder. A null callback still records the
     * key, with a null set, so later calls return false and notifyLoaded finds no listeners to
     * call.
     */
    private synchronized boolean registerListener(String key, BitmapLoadResultListener callBack) {
        if (listeners == null) {
            listeners = new HashMap<String, Set<BitmapLoadResultListener>>();
        }
        boolean needInit = !listeners.containsKey(key);
        if (needInit) {
            if (resultHolders == null) {
                resultHolders = new ConcurrentHashMap<String, BitmapResultHolder>();
            }
            if (!resultHolders.contains(key)) {
                BitmapResultHolder bitmapResult = new BitmapResultHolder();
                bitmapResult.isLoaded = false;
                resultHolders.put(key, bitmapResult);
                LoggerFactory.getTraceLogger().info(logTag, " key " + key + " initBitmapResult");
            } else {
                LoggerFactory.getTraceLogger().error(logTag, " key " + key + " 重复init，应该有问题了");
            }
        }
        Set<BitmapLoadResultListener> callBacks = listeners.get(key);
        if (callBack != null) {
            if (callBacks == null) {
                callBacks = new HashSet<>();
            }
            callBacks.add(callBack);
        }
        listeners.put(key, callBacks);
        LoggerFactory.getTraceLogger().info(logTag, " key " + key + " callback=" + callBack + " result=" + callBacks);
        return needInit;
    }

    /**
     * Called from the save task's finally block, so the type is released after each run of the
     * task, including early returns.
     */
    private synchronized void endSaving(String cacheType) {
        if (savingTypes != null) {
            savingTypes.remove(cacheType);
        }
    }

    private BitmapResultHolder getResultHolder(String key) {
        // Null until a first registration or load has created the map. No lock is needed, because
        // the field is volatile and the map is concurrent.
        return resultHolders == null ? null : resultHolders.get(key);
    }

    public static GeneralBitmapCacheUtil getInstance() {
        if (instance == null) {
            synchronized (GeneralBitmapCacheUtil.class) {
                if (instance == null) {
                    instance = new GeneralBitmapCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 通用的异步获取cacheBitmap
     *
     * @param cacheType 缓存类型
     * @param userId    当前服务的用户
     * @param callBack  获取的回调
     */
    public void asyncGetBitmapCache(final String cacheType, final String userId, final BitmapLoadResultListener callBack) {
        String key = concatKey(cacheType, userId);
        final BitmapResultHolder bitmapResultHolder = getResultHolder(key);
        if (bitmapResultHolder == null) {
            LoggerFactory.getTraceLogger().info(logTag, " 获取图片时没有进行过初始化动作");
            preLoadBitmapCache(cacheType, userId, callBack);
        } else {
            boolean loaded;
            // Registering and reading the flag in one locked step pairs with the locked section of
            // notifyLoaded. A load finishing around this call either includes the new listener in
            // its snapshot or is seen here as loaded. The callback then runs on this thread when
            // already loaded, and on the executor thread otherwise.
            synchronized (this) {
                registerListener(key, callBack);
                loaded = bitmapResultHolder.isLoaded;
            }
            if (loaded) {
                LoggerFactory.getTraceLogger().info(logTag, " 获取图片时已加载完成");
                callBack.onBitmapLoaded(bitmapResultHolder);
            } else {
                LoggerFactory.getTraceLogger().info(logTag, " 截图获取中，等待回调");
            }
        }
    }

    /**
     * 清除bmp引用
     */
    public void clearCacheBitmap(String cacheType, String userId) {
        // Drops only the bitmap reference. The holder stays loaded, so later gets report a loaded
        // result with a null bitmap. No reload is triggered, because the key is already
        // registered.
        String key = concatKey(cacheType, userId);
        LoggerFactory.getTraceLogger().error(logTag, " key " + key + " clear bitmap");
        BitmapResultHolder bitmapResultHolder = getResultHolder(key);
        if (bitmapResultHolder != null && bitmapResultHolder.cacheBitmap != null) {
            bitmapResultHolder.cacheBitmap = null;
        }
    }

    /**
     * 同步获取LoadingCache
     */
    public BitmapResultHolder getBitmapCache(String cacheType, String userId) {
        // Returns immediately without waiting. The result may be null, or present but not yet
        // loaded.
        String key = concatKey(cacheType, userId);
        BitmapResultHolder bitmapResultHolder = getResultHolder(key);
        LoggerFactory.getTraceLogger().info(logTag, "同步获取 getLoadBitmap " + (bitmapResultHolder == null ? "null" : "bitmap =" + bitmapResultHolder.cacheBitmap));
        return bitmapResultHolder;
    }


    /**
     * 判断指定的pictype是否正在存储图片中
     */
    public synchronized boolean isSavingPic(String picType) {
        return savingTypes == null ? false : savingTypes.contains(picType);
    }

    /**
     * 预加载图片，不用手动调用，asyncGetBitmapCache 时会触发
     */
    public synchronized void preLoadBitmapCache(final String cacheType, final String userId, final BitmapLoadResultListener callBack) {
        // The method is synchronized, and registerListener's first-time result gates the
        // scheduling, so a key's disk load is scheduled at most once per instance. The task reads
        // the saved info and validates it against the "cc_"-prefixed type and the user, then loads
        // the bitmap file. An invalid cache or an exception calls notifyLoaded with nulls, so
        // waiting listeners still hear back.
        final String key = concatKey(cacheType, userId);
        LoggerFactory.getTraceLogger().info(logTag, " begin preload key =" + key);
        try {
            if (registerListener(key, callBack)) {
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LoadingViewCacheInfo loadingViewCacheInfo = LoadingCacheUtil.getCacheFromSp(key);
                            boolean cacheValid = LoadingCacheUtil.checkCacheInfo("cc_" + cacheType, loadingViewCacheInfo, userId);
                            if (cacheValid && loadingViewCacheInfo != null) {
                                Bitmap bitmap = LoadingCacheUtil.loadBitmap(loadingViewCacheInfo.bitmapPath);
                                notifyLoaded(bitmap, key, loadingViewCacheInfo);
                            } else {
                                LoggerFactory.getTraceLogger().error(logTag, key + " load bitmap failed cacheValid=" + cacheValid + " loadingViewCacheInfo is " + loadingViewCacheInfo);
                                notifyLoaded(null, key, null);
                            }
                        } catch (Throwable tr) {
                            LoggerFactory.getTraceLogger().error(logTag, tr);
                            notifyLoaded(null, key, null);
                        }
                    }
                });
            } else {
                LoggerFactory.getTraceLogger().info(logTag, " already preload return");
            }
        } catch (Throwable tr) {
            // Reached if scheduling fails. The key is already registered by then, so the null
            // result is reported to its listeners rather than retried.
            LoggerFactory.getTraceLogger().error(logTag, tr);
            notifyLoaded(null, key, null);
        }
    }

    /**
     * 移除已注册的回调：可用于减少不必要的回调执行
     */
    public synchronized void removeBitmapLoadResultListener(String cacheType, String userId, BitmapLoadResultListener callBack) {
        // Removes only the callback. The key stays in listeners, so a later preLoadBitmapCache for
        // it does not schedule a new load.
        String key = concatKey(cacheType, userId);
        if (listeners == null || callBack == null) {
            LoggerFactory.getTraceLogger().info(logTag, " no need 2 remove " + callBack + " map =" + listeners);
        } else {
            Set<BitmapLoadResultListener> callBacks = listeners.get(key);
            if (callBacks != null) {
                callBacks.remove(callBack);
            }
        }
    }

    /**
     * 保存截图，这里区分了缓存的键，实际获取截图后应该根据此键进行取值，如果不符则请手动进行异步截图动作
     *
     * @param currentUserId    当前服务用户
     * @param cacheType        缓存类型
     */
    public void saveBitmapCache(final Activity activity, final View view, final String currentUserId, final String cacheType) {
        try {
            // Only one save per cache type runs at a time; a second call made while one runs is
            // dropped, not queued.
            if (beginSaving(cacheType)) {
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().info(logTag, cacheType + " begin save bitmap");
                        try {
                            planLog("saveToBitmap", cacheType, "");
                            LoggerFactory.getTraceLogger().info(logTag, cacheType + "--------------save begin--------------");
                            if (activity == null || view == null) {
                                LoggerFactory.getTraceLogger().error(logTag, " activity is null");
                                planLog("saveToBitmapFail", cacheType, "activityNull");
                                return;
                            }
                            if (view.getParent() == null) {
                                planLog("saveToBitmapFail", cacheType + "100104", " not add 2 parent");
                                LoggerFactory.getTraceLogger().error(logTag, " view parent = null");
                                return;
                            }
                            long start = System.currentTimeMillis();
                            int viewHeight = view.getMeasuredHeight();
                            int viewWidth = view.getMeasuredWidth();
                            DisplayMetrics metricsH = LoadingCacheUtil.getWindowScreen();
                            // Uses the measured size, so the view must already have been measured.
                            // A non-positive size aborts the save with a logged failure code.
                            if (viewHeight <= 0 || viewWidth <= 0 || viewWidth > metricsH.heightPixels) {
                                planLog("saveToBitmapFail", cacheType + "100101", String.format("viewHeight %s | viewWidth %s | metricsH %s ",
                                        viewHeight,
                                        viewWidth,
                                        metricsH.heightPixels));
                                return;
                            }

                            // View positions are collected before the capture, with the view
                            // itself placed at (0,0).
                            List<LoadingViewInfo> list = collectLoadingViews(view, 0, 0, true);
                            LoggerFactory.getTraceLogger().info(logTag, " collectView cost " + (System.currentTimeMillis() - start));
                            final CacheBitmapHolder cacheBitmapHolder = new CacheBitmapHolder();
                            // The latch blocks this worker until the UI-thread capture finishes.
                            // countDown is in finally, so the wait ends even if the capture
                            // throws.
                            final CountDownLatch getDrawingCache = new CountDownLatch(1);
                            activity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!view.isDrawingCacheEnabled()) {
                                                    view.setDrawingCacheEnabled(true);
                                                }
                                                // Destroying the cache first makes getDrawingCache
                                                // render the view afresh instead of returning an
                                                // earlier cached bitmap.
                                                view.destroyDrawingCache();
                                                Bitmap cacheBitmap = view.getDrawingCache();
                                                cacheBitmapHolder.cacheBitmap = cacheBitmap;
                                            } catch (Throwable tr) {
                                                planLog("saveToBitmapFail", cacheType + "isRecycled", "");
                                            } finally {
                                                getDrawingCache.countDown();
                                            }
                                        }
                                    });
                            try {
                                // If this wait is interrupted, the save is abandoned and logged
                                // with a failure code.
                                getDrawingCache.await();
                            } catch (Throwable throwable) {
                                LoggerFactory.getTraceLogger().error(logTag, throwable);
                                planLog("saveToBitmapFail", cacheType + "100103", throwable.getMessage());
                                return;
                            }
                            if (cacheBitmapHolder.cacheBitmap == null || cacheBitmapHolder.cacheBitmap.isRecycled()) {
                                planLog("saveToBitmapFail", cacheType + "100103", cacheBitmapHolder.cacheBitmap == null ? " bitmap is null" : " bitmap is recycle");
                                return;
                            }
                            LoggerFactory.getTraceLogger().info(logTag, "after getDrawable cost " + (System.currentTimeMillis() - start));
                            // The file is named by the MD5 of the same cacheType+userId key format
                            // that preLoadBitmapCache reads, under the app's files directory. An
                            // empty key passes an empty path instead.
                            String tempName = concatKey(cacheType, currentUserId);
                            String newPath = LoadingCacheUtil.saveLoadingCacheBitmap(cacheBitmapHolder.cacheBitmap,
                                    TextUtils.isEmpty(tempName) ? "" : AlipayApplication.getInstance().
                                            getApplicationContext().getFilesDir().getPath() + "/"
                                            + MD5Util.encrypt(tempName));

                            LoggerFactory.getTraceLogger().info(logTag, "after saveBitmapCache path =" + newPath + " cost " + (System.currentTimeMillis() - start));
                            // Metadata is stored only when the bitmap file was written. It records
                            // the file path, the size, the view positions and the capture-time
                            // environment. Saving does not touch resultHolders, so a result
                            // already loaded for this key is not refreshed by a save.
                            if (!TextUtils.isEmpty(newPath)) {
                                LoadingViewCacheInfo loadingViewCacheInfo = new LoadingViewCacheInfo();
                                loadingViewCacheInfo.bitmapPath = newPath;
                                loadingViewCacheInfo.userId = currentUserId;
                                loadingViewCacheInfo.bitmapWidth = cacheBitmapHolder.cacheBitmap.getWidth();
                                loadingViewCacheInfo.bitmapHeigh = cacheBitmapHolder.cacheBitmap.getHeight();
                                loadingViewCacheInfo.loadingViews = list;
                                loadingViewCacheInfo.language = LocaleHelper.getInstance().getAlipayLocaleDes();
                                loadingViewCacheInfo.font = LoadingCacheUtil.getTextSizeGear();
                                loadingViewCacheInfo.densityDpi = LoadingCacheUtil.getWindowScreen().densityDpi;
                                loadingViewCacheInfo.createTime = System.currentTimeMillis();
                                loadingViewCacheInfo.productVersion = LoggerFactory.getLogContext().getProductVersion();
                                LoggerFactory.getTraceLogger().info(logTag, "font:" + loadingViewCacheInfo.font
                                        + " 语言："
                                        + loadingViewCacheInfo.language
                                        + " 屏幕密度:"
                                        + loadingViewCacheInfo.densityDpi
                                        + " 客户端版本号:"
                                        + loadingViewCacheInfo.productVersion
                                        + " bitmapwidth:"
                                        + loadingViewCacheInfo.bitmapWidth
                                        + " bitmapHeight:"
                                        + loadingViewCacheInfo.bitmapHeigh);
                                LoadingCacheUtil.saveCacheToSp(loadingViewCacheInfo, tempName);
                                LoggerFactory.getTraceLogger().info(logTag, "save bitmap end cost : " + (System.currentTimeMillis() - start));
                            }
                        } catch (Throwable tr) {
                            LoggerFactory.getTraceLogger().error(logTag, tr);
                        } finally {
                            endSaving(cacheType);
                        }
                    }
                });
            } else {
                LoggerFactory.getTraceLogger().info(logTag, " cacheType is running no need 2 run again");
            }
        } catch (Throwable tr) {
            LoggerFactory.getTraceLogger().error(logTag, tr);
        }
    }

    /**
     * Receives the key's shared holder; cacheBitmap may be null after a failed or cleared load.
     */
    public interface BitmapLoadResultListener {
        void onBitmapLoaded(BitmapResultHolder resultHolder);
    }

    /**
     * 记录结果
     */
    public static class BitmapResultHolder {
        public boolean isLoaded = false;
        public Bitmap cacheBitmap = null;
        public LoadingViewCacheInfo loadingViewCacheInfo;
    }


    /**
     * 存储埋点行为
     */

    public static void planLog(String actionType, String seedId, String ext) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("135");
        behavor.setSeedID("cache_plan_general");
        behavor.setParam1(actionType);
        behavor.setParam2(seedId);
        behavor.setParam3(ext);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * 截图保存线程持有
     */
    static class CacheBitmapHolder {
        public Bitmap cacheBitmap;

        private CacheBitmapHolder() {
        }
    }
}
