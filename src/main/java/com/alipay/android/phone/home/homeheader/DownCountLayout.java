/*
 * Shows a countdown bar whose background image follows the state of a CountDownModel: before the
 * start time, during the countdown, and after the end. setData resets the state and, for a valid
 * model, startCountDownWithValidData asks checkAndGetCountDownTime for the time left against
 * server time. That check also swaps the background and the text visibility as side effects. A
 * NativeCountDownTimer then ticks every second to refresh the hour, minute and second text.
 * Background images come from a caller-supplied cache when it holds a Bitmap for the URL, or else
 * from AdImageUtils, applied in onSuccess. onLayout places the text relative to the ad view, so
 * setAdView must be called before a valid model is laid out.
 */
package com.alipay.android.phone.home.homeheader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.home.util.HomeLoggerUtils;
import com.alipay.android.phone.home.util.HomeTextConfig;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.socialcardwidget.businesscard.utils.NativeCountDownTimer;

import java.util.Map;

/**
 * 倒计时条，背景图随倒计时状态切换
 *
 */
public class DownCountLayout extends AUFrameLayout implements AdImageUtils.ImageDownBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 3,600,000 ms.
     */
    private final long hourMillis = 60 * 60 * 1000;
    /**
     * 每一分钟占毫秒数
     */
    private final long minuteMillis = 60 * 1000;
    /**
     * 每一秒占毫秒数
     */
    private final long secondMillis = 1000;

    private final String logTag = "DownCountLayout";
    /**
     * Starts as an empty model, which is invalid, so nothing shows until setData supplies real
     * data.
     */
    private CountDownModel model = new CountDownModel();
    /**
     * Provides the width and height used to place the countdown text in onLayout.
     */
    private View adView;
    /**
     * The last height and ratios used for placement let onLayout skip updates that would change
     * nothing; setData resets them so the next layout recomputes.
     */
    private int lastAdHeight;
    private float lastLeftRatio;
    private float lastTopRatio;
    private CountDownTextView countDownTextView;
    /**
     * Caller-owned map, only read here, keyed by image URL.
     */
    private Map<String, Object> imageCache;
    /**
     * URL last applied, which stops each tick from reloading the same image.
     */
    private String currentImageUrl;
    private NativeCountDownTimer countDownTimer;
    /**
     * Looked up lazily on the first getServerTime call and kept afterwards.
     */
    private TimeService timeService;

    public DownCountLayout(Context context) {
        super(context);
    }

    public DownCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownCountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 开始倒计时
     *
     */
    private void startCountDownWithValidData() {
        if ((PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startCountDownWithValidData()", new Class[0], Void.TYPE)).isSupported) {
            return;
        }
        HomeLoggerUtils.debug2(logTag, "startCountDown");
        // A config switch hides the bar completely and starts no timer.
        if (HomeTextConfig.isWithoutCount()) {
            setVisibility(GONE);
            return;
        }
        // Cancels any earlier timer so two timers never tick at the same time.
        stopCountDown();

        // Positive means milliseconds left; -1 means not started or already ended; -2 means the
        // model is invalid.
        long countingTime = checkAndGetCountDownTime();
        if (countingTime > 0) {
            countDownTimer = new NativeCountDownTimer(countingTime, 1000l, true) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinish()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    HomeLoggerUtils.debug2(logTag, "onFinish");
                    // A null model here means the data was cleared while counting, so the bar is
                    // hidden.
                    if (model == null) {
                        setVisibility(GONE);
                        stopCountDown();
                    } else {
                        // When the timer ends, the after image replaces the countdown image and
                        // the text is hidden.
                        setBackgroundImage(model.afterBg);
                        setCountingTextVisibility(GONE);
                    }
                }

                @Override
                public void onTick(long leftTime) {
                    if (PatchProxy.proxy(new Object[]{new Long(leftTime)}, this, changeQuickRedirect, false, "onTick(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // leftTime is ignored, and the text is recomputed from server time on every
                    // tick.
                    setCountDownText();
                }
            };
            // Fills the text at once so the digits show before the first tick.
            setCountDownText();
            countDownTimer.start();
        }
        // The bar shows for -1 as well, with the before or after image; only -2 leaves it hidden.
        if (countingTime != -2)
            setVisibility(VISIBLE);
    }

    /**
     * 设置时间文案
     */
    private void setCountDownText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setCountDownText()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // For example, 3,725,000 ms left gives 1 hour, 125,000 / 60,000 = 2 minutes and 5,000
            // / 1000 = 5 seconds, shown as 01 02 05.
            long leftTime = checkAndGetCountDownTime();
            if (leftTime > 0) {
                long hours = leftTime / hourMillis;// 算出小时数
                long minutes = leftTime % hourMillis / minuteMillis;// 算出分钟数
                long seconds = leftTime % minuteMillis / secondMillis;// 算出秒数
                // The text view is created lazily, on the first positive time left.
                if (countDownTextView == null) {
                    initTextView();
                }
                HomeLoggerUtils.debug2(logTag, "setCountDownText hours:" + hours + ", minutes:" + minutes + ", hours:" + seconds);
                countDownTextView.setTime(hours, minutes, seconds);
            }
        } catch (Throwable t) {
            HomeLoggerUtils.error3(logTag, t);
            setCountingTextVisibility(GONE);
        }

    }

    private void initTextView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTextView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        countDownTextView = new CountDownTextView(getContext());
        addView(countDownTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 检查并且获取倒计时时间
     *
     * @return 倒计时(>0)、未开始(-1)、结束(-1)、不可用(-2)
     */
    private long checkAndGetCountDownTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndGetCountDownTime()", new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Besides returning the time, each branch sets the bar's visibility, background and text
        // state.
        if (model == null || !model.isValid()) {
            HomeLoggerUtils.debug2(logTag, "当前任务参数未初始化");
            setVisibility(GONE);
            return -2;
        }
        long currentTime = getServerTime();

        // A current time equal to the start still counts as not started.
        if (currentTime <= model.startTime) {
            HomeLoggerUtils.debug2(logTag, "当前任务时间还未开始");
            setBackgroundImage(model.beforeBg);
            setCountingTextVisibility(GONE);
            stopCountDown();
            return -1;
        } else {
            if (currentTime < model.endTime) {
                // For example, end 5000 and now 3000 leave 2000.
                long leftTime = model.endTime - currentTime;
                HomeLoggerUtils.debug2(logTag, "当前任务 倒计时ing : leftTime = " + leftTime);
                setBackgroundImage(model.countDownBg);
                setCountingTextVisibility(VISIBLE);
                return leftTime;
            } else {
                HomeLoggerUtils.debug2(logTag, "当前任务时间 已经结束");
                setBackgroundImage(model.afterBg);
                setCountingTextVisibility(GONE);
                stopCountDown();
                return -1;
            }
        }
    }

    //拿到服务器时间
    private long getServerTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getServerTime()", new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Looked up through the application's service registry only once, then cached.
        if (timeService == null) {
            timeService = (TimeService) AlipayApplication.getInstance().
                    getMicroApplicationContext().
                    findServiceByInterface(TimeService.class.getName());
        }
        if (timeService != null) {
            // A config switch picks which TimeService call supplies the time.
            if (HomeTextConfig.isSensitiveTime()) {
                return timeService.getServerTime(true);
            } else {
                return timeService.getServerTimeMayOffline();
            }
        }
        // With no TimeService, -1 is always at or below a valid positive start time, so the
        // countdown reads as not started.
        return -1;
    }

    private void setCountingTextVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, "setCountingTextVisibility(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing before the text view has been created.
        if (countDownTextView != null) {
            countDownTextView.setVisibility(visibility);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "onLayout(boolean,int,int,int,int)", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        if (model != null && model.isValid()) {
            int adHeight = adView.getMeasuredHeight();
            // Recomputes only when the ad height or a ratio changed, and only while the text is
            // visible; otherwise the saved values stay, so a later layout still recomputes.
            if (lastAdHeight != adHeight || lastLeftRatio != model.locationX || lastTopRatio != model.locationY) {
                if (countDownTextView != null && countDownTextView.getVisibility() == VISIBLE) {
                    int width = adView.getMeasuredWidth();
                    int textViewHeight = countDownTextView.getMeasuredHeight();
                    HomeLoggerUtils.debug2(logTag, "onLayout : width = " + width + ", textViewHeight = " + textViewHeight + ", adHeight = " + adHeight);

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) countDownTextView.getLayoutParams();
                    if (lp == null) {
                        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    }
                    // For example, width 1080 and x 0.5 give a left margin of 540; ad height 400,
                    // y 0.5 and text height 60 give a top margin of 200 - 30 = 170, so the text is
                    // centred vertically on that point.
                    lp.leftMargin = (int) (width * model.locationX);
                    lp.topMargin = (int) (adHeight * model.locationY) - textViewHeight / 2;
                    HomeLoggerUtils.debug2(logTag, "onLayout : leftMargin = " + lp.leftMargin + ", topMargin = " + lp.topMargin);
                    countDownTextView.setLayoutParams(lp);
                    lastAdHeight = adHeight;
                    lastLeftRatio = model.locationX;
                    lastTopRatio = model.locationY;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ((PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "onMeasure(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onSuccess(final Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, "onSuccess(android.graphics.drawable.Drawable)", new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Posting applies the drawable later on the view's UI thread.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if ((PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE)).isSupported) {
                    return;
                }
                setBackgroundDrawable(drawable);
            }
        });

    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setBackgroundImage(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "setBackgroundImage(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (model == null) {
            return;
        }
        // Skipping an unchanged URL matters because checkAndGetCountDownTime calls this on every
        // tick.
        if (TextUtils.equals(currentImageUrl, url)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Only Bitmap entries are used from the cache; any other value leads to a fresh load.
            if (imageCache != null && imageCache.get(url) instanceof Bitmap) {
                try {
                    Bitmap bitmap = (Bitmap) imageCache.get(url);
                    Resources resources = AlipayApplication.getInstance().getBaseContext().getResources();
                    BitmapDrawable bg = new BitmapDrawable(resources, bitmap);
                    setBackgroundDrawable(bg);
                    HomeLoggerUtils.debug2(logTag, "use MenuBackgroundImage bitmap cache");
                } catch (Exception e) {
                    HomeLoggerUtils.error3(logTag, e);
                }
            } else {
                AdImageUtils.loadImage(url, this);
            }
        } else {
            // An empty or null URL clears the background.
            setBackgroundDrawable(null);
        }

        // The URL is recorded even while a load is pending or after a cache failure, so it is not
        // tried again until setData resets it.
        currentImageUrl = url;
    }

    /**
     * 设置数据
     */
    public void setData(CountDownModel model, Map<String, Object> imageCache) {
        if (PatchProxy.proxy(new Object[]{model, imageCache}, this, changeQuickRedirect, false, "setData(com.alipay.android.phone.home.homeheader.CountDownModel,java.util.Map)", new Class[]{CountDownModel.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        this.model = model;
        this.imageCache = imageCache;
        // Resetting the URL and background makes the next setBackgroundImage apply the image
        // again, even for the same URL.
        currentImageUrl = "";
        setBackgroundDrawable(null);
        lastAdHeight = 0;
        lastLeftRatio = -1;
        lastTopRatio = -1;
        // Stays hidden until startCountDownWithValidData decides what to show.
        setVisibility(GONE);
        if (model == null || !model.isValid()) {
            stopCountDown();
            HomeLoggerUtils.debug2(logTag, "model is inValid");
            return;
        }
        startCountDownWithValidData();
    }

    /**
     * Restarts with the model already held, without resetting the image or layout state.
     */
    public void startCountDown() {
        if ((PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startCountDown()", new Class[0], Void.TYPE)).isSupported) {
            return;
        }
        setVisibility(GONE);
        if (model != null && model.isValid()) {
            startCountDownWithValidData();
        }
    }

    public void stopCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stopCountDown()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HomeLoggerUtils.debug2(logTag, "stopCountDown");
        // Cancels the timer but keeps the reference; a later start replaces it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
