/*
 * Shows a cached bitmap as a placeholder while the home page loads and tells a listener once that
 * the placeholder phase is over. Construction inflates the layout, starts a two-second timeout on
 * the given handler and requests the cached bitmap. When a bitmap arrives, it is scaled to screen
 * width on the main thread and shown, and a global layout listener reports the first rendered
 * frame. notifyFinish is the only exit: the first of first frame, load failure or timeout sets
 * mLoadFinished and calls onCacheFinish, and later calls are ignored. The scaled height is kept in
 * a static field so scroll code can tell whether the user has scrolled past the placeholder.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.framework.LoadingCache.LoadingCacheUtil;
import com.alipay.mobile.homefeeds.R;
import com.alipay.mobile.homefeeds.helper.HomeFeedsExposureHelper;
import com.alipay.mobile.homefeeds.listholder.HomeListController;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * 加载贴图占位View
 * <p>
 * 主要逻辑
 * 1 如果没有占位 直接显示
 * 2 如果有占位图，取出占位图
 * 3 展示占位图
 */
public class HomeCacheLoadingView extends APLinearLayout {
    /**
     * Static, so every instance shares it and it outlives each instance. It stays -1 until a
     * bitmap has been sized, then holds the scaled height in pixels.
     */
    private static int cacheViewHeight = -1;//cacheview的高度

    private CacheFinishListener finishListener;
    private Handler handler;
    /**
     * finishListener and handler are assigned before inflateLayout, because inflateLayout posts
     * the timeout to the handler and the callbacks report to the listener.
     */
    public HomeCacheLoadingView(Context context, final CacheFinishListener finishListener, Handler handler) {
        super(context);
        this.finishListener = finishListener;
        this.handler = handler;
        inflateLayout(context);
    }

    private CacheImageView cacheImageView;

    /**
     * Once this is true it never goes back to false, and it is the guard that makes notifyFinish
     * act only once.
     */
    boolean mLoadFinished = false;//贴图方案，是否渲染完成

    private void notifyFinish(String logMsg){

        // The first caller wins. For example, a timeout that fires after the first frame has
        // already finished does nothing.
        if(!mLoadFinished){
            mLoadFinished = true;
            // Removes the two-second fallback so it cannot log an error after a successful finish.
            handler.removeCallbacks(timeoutRunnable);//取消超时2s
            if(finishListener != null) {
                finishListener.onCacheFinish(logMsg);
            }
        }
    }
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The timeout path logs an error event and finishes only when a listener exists.
            if (finishListener != null) {
                    HomeFeedsExposureHelper.logCachePlan("cache_view_err",null,"");
                notifyFinish(" 调用贴图后2000ms 后还没加载到图片 兜底 callback");
            }
        }
    };

    public static int getCacheViewHeight(){
        return cacheViewHeight;
    }

    /**
     * 是否滑出贴图区域
     */
    public static boolean isOverCacheLoading(int scrollY){
        // With a height of 600, a scrollY of 600 gives true and 599 gives false. Before any bitmap
        // has been sized the height is -1, so the result is always false.
        return cacheViewHeight > 0 && scrollY >= cacheViewHeight;
    }

    public boolean getLoadFinished(){
        return mLoadFinished;
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
        // Each instance has its own flag, so only the first layout pass after the listener is
        // added records times and finishes; later passes fall through.
        private boolean firstFrame = true;
        @Override
        public void onGlobalLayout() {
            //页面第一帧渲染统计
            if(firstFrame) {
                // Two timestamps are recorded: wall-clock milliseconds and elapsed realtime since
                // boot.
                ClientMonitorAgent.updateHomePageFinishTime("HOME_PREVIEW_SHOW", String.valueOf(System.currentTimeMillis()));
                ClientMonitorAgent.updateHomePageFinishTime("alh_homePreviewShow", String.valueOf(SystemClock.elapsedRealtime()));
                firstFrame = false;
                notifyFinish(" 贴图方案渲染完成第一帧");
            }
        }
    };

    /**
     * 初始化数据
     */
    public void inflateLayout(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cache_loading_view,this, true);
        final Resources resources = getResources();

        /* 容器View */
        cacheImageView = (CacheImageView) findViewById(R.id.test_image);

        // Captured in a final local so the bitmap callback can size the image to the screen width.
        final int screenWidth = resources.getDisplayMetrics().widthPixels;

        // The timeout is started before the bitmap request, so the loading phase still ends after
        // 2000 ms if the callback never comes.
        handler.postDelayed(timeoutRunnable,2000);

        HomeListController.logTimeCost("HomeCacheLoadingView inflateLayout 开始获取图片");


        LoadingCacheUtil.getHomeCacheBitmap(new LoadingCacheUtil.LoadingBitmapHandler() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {

                HomeListController.logTimeCost("HomeCacheLoadingView onBitmapLoaded bitmap "+(bitmap != null));
                // The callback may arrive on any thread. On the main thread the views are updated
                // directly; otherwise the same work is posted to handler.
                boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
                // 非主线程时通过handler切回主线程渲染
                if(onMainThread) {
                    if (bitmap != null) {
                        SocialLogger.info("_hf_pl_lcu","HomeCacheLoadingView 开始渲染");
                        int src_w = bitmap.getWidth();
                        int src_h = bitmap.getHeight();

                        ViewGroup.LayoutParams params = cacheImageView.getLayoutParams();
                        params.width = screenWidth;
                        // Height keeps the bitmap's aspect ratio, using integer math that
                        // multiplies before dividing. For example, a 1080x2160 bitmap on a 720 px
                        // screen gives 2160*720/1080 = 1440.
                        params.height = src_h * params.width / src_w;
                        cacheViewHeight = params.height;

                        cacheImageView.setLayoutParams(params);
                        cacheImageView.setDataAndJumpInterceptor(LoadingCacheUtil.getCacheInfo(),new HomeCacheJumpInterceptor(HomeCacheLoadingView.this));
                        // On success, finish comes from this layout listener rather than right
                        // here, so the listener is notified only after the image has been laid
                        // out.
                        cacheImageView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                        cacheImageView.setImageBitmap(bitmap);
                        setVisibility(View.VISIBLE);

                        //贴图缓存时长统计
                        if(LoadingCacheUtil.getCacheInfo() != null){
                            // Age of the cache entry in milliseconds, measured from its
                            // createTime; only positive ages are logged.
                            long cacheDuration = System.currentTimeMillis() - LoadingCacheUtil.getCacheInfo().createTime;
                            if(cacheDuration > 0){
                                HomeFeedsExposureHelper.logCachePlan("cache_time",String.valueOf(cacheDuration),"");
                            }
                        }
                        HomeFeedsExposureHelper.logTabBehavior("exposure",0);
                    } else {
                        // With a null bitmap, finish right away instead of waiting for the
                        // two-second timeout.
                        notifyFinish(" load贴图失败，回调finish");
                    }
                }else{
                    // Same rendering steps as the main-thread branch above, run once handler
                    // executes them.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(bitmap != null) {
                                SocialLogger.info("_hf_pl_lcu","HomeCacheLoadingView 开始渲染");
                                int src_w = bitmap.getWidth();
                                int src_h = bitmap.getHeight();

                                ViewGroup.LayoutParams params = cacheImageView.getLayoutParams();
                                params.width = screenWidth;
                                params.height = src_h * params.width / src_w;
                                cacheViewHeight = params.height;

                                cacheImageView.setLayoutParams(params);
                                cacheImageView.setDataAndJumpInterceptor(LoadingCacheUtil.getCacheInfo(),new HomeCacheJumpInterceptor(HomeCacheLoadingView.this));
                                cacheImageView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                                cacheImageView.setImageBitmap(bitmap);
                                setVisibility(View.VISIBLE);

                                //贴图缓存时长统计
                                if(LoadingCacheUtil.getCacheInfo() != null){
                                    long cacheDuration = System.currentTimeMillis() - LoadingCacheUtil.getCacheInfo().createTime;
                                    if(cacheDuration > 0){
                                        HomeFeedsExposureHelper.logCachePlan("cache_time",String.valueOf(cacheDuration),"");
                                    }
                                }
                                HomeFeedsExposureHelper.logTabBehavior("exposure",0);
                            }else{
                                // The posted path also finishes right away when the bitmap is
                                // null.
                                notifyFinish(" load贴图失败，回调finish");
                            }


                        }
                    });
                }

            }
        });
    }

    public interface CacheFinishListener{
        void onCacheFinish(String logMsg);
    }

    /**
     * 移除贴图的OnGlobalLayout监听
     */
    public void removeCacheImageOnGlobalLayout(){
        // Call this when hiding the placeholder so later layout passes stop reaching the
        // first-frame listener.
        HomeListController.logTimeCost("HomeCacheLoadingView设置隐藏时删除OnGlobalLayout监听");
        try {
            // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
            // earlier removal method. Any error is logged and swallowed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                cacheImageView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            } else {
                cacheImageView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }catch (Throwable t){
            SocialLogger.error("_hf_pl_lcu",t);
        }
    }
}
