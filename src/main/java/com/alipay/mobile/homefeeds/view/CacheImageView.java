/*
 * Image view that turns a short tap into a jump. It holds a LoadingViewCacheInfo listing
 * rectangular regions, each with an optional url, and on a tap it finds the region under the touch
 * and opens it. setDataAndJumpInterceptor supplies the regions and an optional JumpInterceptor,
 * and installs the touch listener once. The listener measures how long the tap lasted and how far
 * it moved, then calls handleJump, which lets the interceptor take the jump before falling back to
 * the framework SchemeService.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LoadingCache.LoadingViewCacheInfo;
import com.alipay.mobile.framework.LoadingCache.LoadingViewInfo;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.List;

public class CacheImageView extends AUImageView {

    /**
     * Optional; when null, every hit region with a url goes to the scheme service and no post-jump
     * callback is made.
     */
    private JumpInterceptor jumpInterceptor;

    /**
     * The regions to test; when null or empty, taps are logged and ignored.
     */
    private LoadingViewCacheInfo cacheInfo;

    public CacheImageView(Context context) {
        super(context);
    }

    public CacheImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created on the first setDataAndJumpInterceptor call and then kept, so later calls only swap
     * the data and the interceptor.
     */
    private OnTouchListener touchListener;

    public void handleJump(float x, float y) {
        if (cacheInfo == null || cacheInfo.loadingViews == null || cacheInfo.loadingViews.isEmpty()) {
            LoggerFactory.getTraceLogger().info("hf_pl_CacheImageView", " can not handle jump");
            return;
        }
        List<LoadingViewInfo> infos = cacheInfo.loadingViews;
        // Scanning from the last entry means the region later in the list wins where regions
        // overlap; the break below stops after the first hit, so each tap handles at most one
        // region.
        for (int i = infos.size() - 1; i >= 0; i--) {//从后往前查找命中的区域
            final LoadingViewInfo info = infos.get(i);
            // The edges count as hits: with start_x 10 and w 100, any x from 10 to 110 is inside.
            if (x < info.start_x || x > info.start_x + info.w
                    || y < info.start_y || y > info.start_y + info.h) {
                continue;
            }

            boolean hasBizHandle = false;
            if (jumpInterceptor != null) { // 处理跳转协议
                hasBizHandle = jumpInterceptor.handleScheme(info);
                if (hasBizHandle) {
                    LoggerFactory.getTraceLogger().info("hf_pl_CacheImageView", " 业务方自己处理了");
                }
            }
            // The default jump runs only when no interceptor claimed the hit and the region has a
            // url; if no SchemeService is found, nothing is opened.
            if (!hasBizHandle && !TextUtils.isEmpty(info.url)) {
                LoggerFactory.getTraceLogger().info("hf_pl_CacheImageView", " click view url " + info.url);
                SchemeService schemeService = ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName()));
                if (schemeService != null) {
                    schemeService.process(Uri.parse(info.url));
                }
            }

            // onSchemJump is called for every hit region, even when neither the interceptor nor
            // the default path opened anything.
            if (jumpInterceptor != null) {
                //调用跳转完成的回调
                jumpInterceptor.onSchemJump(info);
                LoggerFactory.getTraceLogger().info("hf_pl_CacheImageView", " call after jump url");
            }
            break;
        }

    }

    /**
     * 跳转拦截器服务
     */
    public interface JumpInterceptor {
        /**
         * true 表示由业务方自己处理跳转，false 由默认处理
         */
        boolean handleScheme(LoadingViewInfo info);

        /**
         * 某个图片跳转完成后的回调
         */
        void onSchemJump(LoadingViewInfo info);
    }

    public void setDataAndJumpInterceptor(LoadingViewCacheInfo cacheInfo, JumpInterceptor jumpInterceptor) {
        this.cacheInfo = cacheInfo;
        this.jumpInterceptor = jumpInterceptor;

        if (touchListener == null) {
            touchListener = new OnTouchListener() {
                private long downTime;
                private float downX;
                private float downY;
                private boolean tracking = false;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            tracking = true;
                            downX = event.getX();
                            downY = event.getY();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            long dTime = System.currentTimeMillis() - downTime;
                            // A release counts as a tap only after a tracked press and within 500
                            // ms of it; otherwise it is dropped.
                            if (!tracking || Math.abs(dTime) >= 500) {
                                downTime = 0;
                                break;
                            }
                            float x = event.getX();
                            float y = event.getY();
                            process(x, y);
                            downTime = 0;
                            break;
                    }
                    // Returning true consumes every event, so the view's own onTouchEvent is not
                    // called for them.
                    return true;
                }

                private void process(float x, float y) {
                    // Squared distances avoid a square root. A release 5 px right and 6 px down
                    // gives 61, within 64 (8 px), so it jumps; 6 px and 6 px gives 72 and is
                    // ignored.
                    double dis = Math.pow(x - downX, 2) + Math.pow(y - downY, 2);
                    double criDis = Math.pow(8.0f, 2);
                    if (dis > criDis) {
                        return;
                    }

                    handleJump(x, y);
                }
            };
            setOnTouchListener(touchListener);
        }
    }


}
