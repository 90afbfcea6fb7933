/*
 * Plays live and on-demand network video streams in a TextureView with an IjkMediaPlayer, and
 * sends each decoded frame through an OpenGL beauty renderer before it reaches the screen. Public
 * methods post messages to one background HandlerThread through LiveHandler. That thread waits for
 * the view's SurfaceTexture, builds an EGL context and an external-OES texture whose Surface is
 * given to the player, then prepares the player and draws each frame. Player callbacks drive a
 * retry loop: MSG_RETRY_LIVE stops and restarts the same URL until a count or time limit is
 * reached, and then reports the error to the listener. The stream type (live or vod) is worked out
 * from the URL on every query and selects the retry, position and logging behaviour. Flags shared
 * by the UI and handler threads are atomic or volatile.
 */
package com.alipay.multimedia.falconlooks;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.falcon.falconlooks.Renderer;
import com.alipay.android.phone.falcon.falconlooks.gl.GlTexture;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.LiveData;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightPlayView;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.ConfigManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.statistic.LiveStatistic;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.CommonUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.ParamChecker;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.PathUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.UCLogUtil;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.LiveInfo;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoDeviceWrapper;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.beautify.BeautyBenchmark;
import com.alipay.multimedia.gles.EglCore10;
import com.alipay.multimedia.gles.WindowSurface10;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.encode.LiveCounter;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 数字直播播放view。
 * 支持rtmp，hdl，hls协议<br>
 * rtmp：rtmp://xxx.xxx.com/xxx<br>
 * hdl:   http://xxx.xxx.com/xxx.flv<br>
 * hls:   xxxx.m3u8<br>
 *
 */
@TargetApi(14)
public class LivePlayViewImpl extends SightPlayView implements SurfaceTexture.OnFrameAvailableListener,
        TextureView.SurfaceTextureListener, Renderer.RenderOutput, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener
{
    /**
     * URL substrings that getLiveUrlType uses to classify a stream: a URL containing ".flv", or
     * any rtmp URL, counts as live, and one containing ".m3u8" counts as vod.
     */
    private static final String LIVE_TYPE_FLV = ".flv";
    private static final String LIVE_TYPE_HLS = ".m3u8";
    /**
     * Values for logtp. getLiveUrlType switches it to the vod value when it sees an HLS URL, and
     * nothing in this class sets it back.
     */
    static final int LOG_LIVE_TYPE_LIVE = 1;
    static final int LOG_LIVE_TYPE_VOD =2;
    
    /**
     * Set by startInner to the URL it is about to prepare. handleLiveRetry only retries while
     * mPlayUrl still equals this (ignoring case), so a retry message queued for an earlier stream
     * is dropped after the URL changes.
     */
    private String mLastPlayUrl;
    /**
     * Parsed from the id passed to setVideoId. It supplies the URL actually played, the beauty
     * level and the beauty on/off flag.
     */
    private LiveInfo mLiveInfo;
    private static final String TAG = "LivePlayViewImpl";
    /**
     * Result of getLiveUrlType. isTypeLive and isTypeVod compare the constants themselves, not
     * code.
     */
    public static enum LIVEURLTYPE{
        TYPE_LIVE(0),
        TYPE_VOD(1),
        TYPE_UNKOWN(2);
        
        private LIVEURLTYPE(int code)
        {
            this.code = code;
        }
        int code = 0;
        public final int value(){
            return code;
        }
    }
    
    /**
     * Set by notifyError once the retry count has reached its maximum, after which further error
     * notifications are suppressed. handleLiveRetry and onError clear it again.
     */
    protected volatile boolean bErrorChecked = false;
    
    /**
     * Only the two-argument start sets this. Every cost passed to behaviorLog except buffering is
     * the current time minus this value.
     */
    protected volatile long logStartTime = 0;
    protected volatile boolean haslogged = false;
    protected volatile long bufStartTime = 0;
    protected volatile int logRet = 0;
    /**
     * Beauty level copied from LiveInfo in setVideoId and sent with every behaviour log.
     */
    protected volatile int logbv = 0;
    protected volatile int logtp = LOG_LIVE_TYPE_LIVE;
    /**
     * Monitor shared by checkSurface, which waits on it, and by onSurfaceTextureAvailable and
     * onDetachedFromWindow, which wake that wait.
     */
    private final Object mLock = new Object();
    /**
     * Held in milliseconds. getCurrentPosition updates it for vod, and stopInner zeroes it for
     * live. handlePrepare and handlePlay seek to it rounded down to whole seconds.
     */
    private long mCurPlayTime = 0; //当前播放的时间，只针对vod。
    /**
     * 设置回放。
     * 默认false。
     */
    private boolean isPlayback = false;
    private String mPlayUrl;
    /**
     * Created once in init and reused for every restart. handlePrepare resets it when the URL
     * changes, and handleRelease releases it.
     */
    private IjkMediaPlayer mMediaPlayer;
    /**
     * GL objects created on the handler thread by handleSetSurfaceTexture and released by
     * releaseGl. The player decodes into mSurface, which wraps mVideoTexture. mDisplaySurface
     * renders into the TextureView's own texture.
     */
    private WindowSurface10 mDisplaySurface;
    private EglCore10 mEglCore;
    private GlTexture mOriginalTexture;
    private SurfaceTexture mVideoTexture;
    /**
     * The TextureView's texture, stored by onSurfaceTextureAvailable and read by MSG_PREPARE after
     * checkSurface returns.
     */
    private SurfaceTexture mSurfaceTexture;
    private BeautyRenderer mBeautyRender;
    private Surface mSurface;
    private Paint mPaint;
    private SightVideoPlayView.OnPreparedListener mOnPreparedListener;
    private SightVideoPlayView.OnCompletionListener mOnCompletionListener;
    private SightVideoPlayView.OnPlayErrorListener mErrorListener;
    private SightVideoPlayView.OnInfoListener mOnInfoListener;
    private SightVideoPlayView.OnSeekCompleteListener mOnSeekCompleteListener;
    private SightVideoPlayView.OnBufferingUpdateListener mOnBufferingUpdateListener;
    
    private HandlerThread mThread;
    /**
     * Set by stop and cleared by startInner. While it is set, notifyError sends nothing.
     */
    private AtomicBoolean bStop = new AtomicBoolean(false);
    /**
     * Message codes handled by LiveHandler. Every one of them runs on the "live_play" thread.
     */
    private static final int MSG_PREPARE = 0;
    private static final int MSG_PLAY = 1;
    private static final int MSG_RESET = 3;
    private static final int MSG_RELEASE = 4;
    private static final int MSG_THUMB = 5;
    private static final int MSG_BITMAP = 7;
    private static final int MSG_QUIT = 8;
    private static final int MSG_FRAME_AVAILABLE = 9;
    private static final int MSG_RETRY_LIVE = 10;
    private static final int MSG_GET_COUNT = 11;
    /**
     * Created lazily by getLiveHandler together with mThread.
     */
    private LiveHandler mHandler;
    //直播流重试参数
    private long retryInterval = 3000;
    /**
     * retryInterval is the delay in ms before each MSG_RETRY_LIVE, and retryMaxCount caps the
     * restart attempts. setRetryParam replaces the configured timeout with their product, for
     * example 3000 × 3 = 9000 ms.
     */
    private int retryMaxCount = 3;
    private int curRetryIndex = 0;  //重试次数
    private long retryStartTime = 0;    //第一次重试开始时间
    private long retryTimeOut = ConfigManager.getInstance().getCommonConfigItem().liveConf.retryPlayTimeOut;    //重试超时
    private int countInterval = ConfigManager.getInstance().getCommonConfigItem().liveConf.pCountInterval; //统计回报间隔
    /**
     * Previous counter sample. LiveStatistic compares each new sample against it, and
     * handleGetCount then replaces it.
     */
    private LiveCounter mLastCounter = null;
    private AtomicBoolean isRetrying = new AtomicBoolean(false);    //是否正在重试
    private AtomicBoolean isPause = new AtomicBoolean(false);    //是否暂停重试
    private int countSwith = 0;   //直播流打点开关
    
    private long traceId = 0;   //traceid
    /**
     * 直播播放参数类
     */
    private VideoPlayParams mParams;
    
    /** 当前播放时间*/
    private int mCurPos = 0;
    /** 媒体文件长度时间 */
    private long mDuration = 0;
    /** 记录seekto的值 */
    private long mSeekPos = 0;
    /**
     * Input rectangle for the beauty renderer. It is reset to the full view size when GL is set up
     * and on every resize.
     */
    private Rect mRect = new Rect();
    private boolean mAutoFitCenter = false;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Viewport computed by generateViewport and applied to each frame in beginFrame.
     */
    private int mX;
    private int mY;
    private int mW;
    private int mH;
    /**
     * Does nothing while paused. Otherwise it raises the retry-start info (on the first attempt
     * only) and replaces any pending retry message with one delayed by retryInterval, so repeated
     * calls never stack retries.
     */
    private void autoRetryLivePlay(){
        if(isPause.get()){
            return;
        }
        Logger.D(TAG, "retryLivePlay start");
        notifyRetryStart();
        getLiveHandler().removeMessages(MSG_RETRY_LIVE);
        getLiveHandler().sendEmptyMessageDelayed(MSG_RETRY_LIVE, retryInterval);
    }
    
    /**
     * Synchronized because both the UI and handler threads log through it. Nothing is logged while
     * no URL is set, and the "vo" or "li" tag comes from the current URL's type.
     */
    private synchronized void behaviorLog(int ret, long cost, String typestr, long traceid, String msg)
    {
        if(!TextUtils.isEmpty(mPlayUrl)){
            String tp = isTypeVod() ? "vo" : "li";
            UCLogUtil.UC_MM_C21(ret, cost, mPlayUrl, tp, typestr, logbv, traceid, msg, 0);
        }
    }

    /**
     * While paused it also leaves curRetryIndex unchanged. Otherwise it drops the queued retry and
     * restores the full retry budget.
     */
    private void cancelAutoRetryLivePlay(){
        if (isPause.get()) {
            return;
        }
        Logger.D(TAG, "cancelAutoRetryLivePlay start");
        getLiveHandler().removeMessages(MSG_RETRY_LIVE);
        curRetryIndex = 0;
    }
    
    /**
     * Without auto-fit the viewport fills the view. With auto-fit it letterboxes the video.
     * Example: a 1080×1920 view and a 1280×720 video give width 1080, height 1080×720/1280 = 607
     * and y = (1920−607)/2 = 656. If the video size is still unknown (zero), the previous viewport
     * stays.
     */
    private synchronized void generateViewport()
    {
        if (!mAutoFitCenter)
        {
            mX = 0;
            mY = 0;
            mW = getWidth();
            mH = getHeight();
            Logger.D(TAG, this + "\tmW:" + mW + "mH:" + mH);
        }
        else if (mVideoHeight != 0 && mVideoWidth != 0)
        {
            // Cross-multiplied aspect comparison, which avoids fractions. It is true when the
            // video is at least as wide in proportion as the view, so width is the limiting side.
            if (mVideoHeight * getWidth() <= mVideoWidth * getHeight())
            {
                mW = getWidth();
                mH = mW * mVideoHeight / mVideoWidth;
                mX = 0;
                mY = (getHeight() - mH) / 2;
            }
            else
            {
                mH = getHeight();
                mW = mH * mVideoWidth / mVideoHeight;
                mY = 0;
                mX = (getWidth() - mW) / 2;
            }
        }
    }
    
    /**
     * Starts the live_play thread and its handler on first use, and returns that same handler on
     * every later call.
     */
    private Handler getLiveHandler()
    {
        if (mHandler == null)
        {
            mThread = new HandlerThread("live_play");
            mThread.start();
            mHandler = new LiveHandler(this, mThread.getLooper());
        }
        return mHandler;
    }
    
    private Bitmap getThumbnail()
    {
        return null;
    }
    
    private void handleDrawBitmap(Bitmap bitmap)
    {
        ParamChecker.pmdCheck(bitmap);
    }
    
    /**
     * Runs on the handler thread for every frame notification and is skipped once releaseGl has
     * cleared mEglCore. It latches the newest decoded image, gives the renderer its size,
     * transform and beauty level, and draws. Drawing calls back beginFrame and endFrame.
     */
    private void handleFrameAvailable()
    {
        if (mEglCore == null)
        {
            Logger.D(TAG, "Skipping drawFrame after shutdown");
            return;
        }
        try
        {
            // The frame has to be latched first, because getTransformMatrix returns the matrix of
            // the most recently latched image.
            mVideoTexture.updateTexImage();
            mBeautyRender.setInputSize(getWidth(), getHeight(), mRect);
            float[] transform = new float[16];
            mVideoTexture.getTransformMatrix(transform);
            mBeautyRender.setInputTransform(transform);
            mBeautyRender.updateProgress(mLiveInfo.beauty);
            //美颜耗时统计
            BeautyBenchmark.getInstance(mLiveInfo.beauty >= 0 ? 1 : 0, VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1: 2, mLiveInfo.beauty).begin();
            mBeautyRender.draw();
            BeautyBenchmark.getInstance(mLiveInfo.beauty >= 0 ? 1 : 0, VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1: 2, mLiveInfo.beauty).end();
            //美颜平均耗时过长时关闭美颜
            if(BeautyBenchmark.getInstance(mLiveInfo.beauty >= 0 ? 1 : 0, VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1: 2, mLiveInfo.beauty).getAverageTime() >= 10000)
            {
                mBeautyRender.setBeautyLeval(0);
            }
            
        }
        catch (Exception e)
        {
            Logger.E(TAG, "liveplayview handleFrameAvailable exp", e, new Object[0]);
        }
    }

    /**
     * While playing, it samples the player's counters, converts them against the previous sample,
     * keeps the new sample as the baseline and schedules the next one. Once playback stops it
     * cancels sampling, and only start() schedules it again.
     */
    private void handleGetCount()
    {
        if(isPlaying()){
            LiveCounter cur = new LiveCounter();
            cur.setPlayValues(mMediaPlayer);
            cur.mType = 1;
            LiveData data = LiveStatistic.convertToLiveStatsItem(cur, mLastCounter, countInterval);
            mLastCounter = cur;
            startGetCount();
            Logger.D(TAG, "handleGetCount data=" + data.toString());
        }else{
            stopGetCount();
        }
    }
    
    /**
     * Synchronized retry step. With retryMaxCount 3, messages one to three each restart the
     * stream. The fourth finds curRetryIndex at 3, posts the error to the UI thread, resets the
     * count and stops. Attempts made while offline also use up the count and just reschedule
     * themselves.
     */
    private synchronized void handleLiveRetry(){
        // Skips when paused, when a restart is already in flight, when the TextureView has no
        // surface, or when the URL has changed since startInner.
        if(isPause.get() || isRetrying.get() || !isAvailable() || !mPlayUrl.equalsIgnoreCase(mLastPlayUrl)){
            Logger.D(TAG, "handleLiveRetry return, isRetrying:" + isRetrying.get() + ";curRetryIndex:" + curRetryIndex + ";isPause=" + isPause);
            return;
        }
        // Cleared in handlePrepare's finally or by onError, so a second retry message arriving
        // while this restart is preparing is ignored.
        isRetrying.set(true);
        Logger.D(TAG, "handleLiveRetry curRetryIndex: " + curRetryIndex +", retryMaxCount:" + retryMaxCount);
        // On the first attempt isRetryTimeout also records the start of the retry window.
        if(curRetryIndex < retryMaxCount && !isRetryTimeout()){
            bErrorChecked = false;
            curRetryIndex++;
            if(CommonUtils.isActiveNetwork(AppUtils.getApplicationContext())){
                // Both steps only queue messages on this same thread, so the reset always runs
                // before the new prepare.
                stopInner();
                startInner(mPlayUrl);
            }else{
                isRetrying.set(false);
                getLiveHandler().removeMessages(MSG_RETRY_LIVE);
                getLiveHandler().sendEmptyMessageDelayed(MSG_RETRY_LIVE, retryInterval);
            }
            String tp = isTypeVod() ? "vo_to" : "li_to";
            behaviorLog(0, System.currentTimeMillis()-logStartTime, tp, traceId, "retry to");
        }else{
            // Out of attempts or time: the error is reported, and the counter resets so a later
            // error starts a fresh retry cycle.
            isRetrying.set(false);
            AppUtils.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    notifyError(-10000);
                }
            });
            curRetryIndex = 0;
            stopInner();
        }
    }
    
    /**
     * Starts the player, then seeks to the saved position rounded down to whole seconds, for
     * example 12345 ms → 12000 ms.
     */
    private void handlePlay()
    {
        mMediaPlayer.start();
        if (mCurPlayTime > 0)
        {
            int curPosition = (int) (mCurPlayTime / 1000);
            curPosition = curPosition*1000;
            mMediaPlayer.seekTo(curPosition);
        }
    }
    
    /**
     * Runs on the handler thread right after handleSetSurfaceTexture and needs the Surface built
     * there. It configures the player for the URL's protocol and attaches the Surface.
     * prepareAsync returns at once, and onPrepared follows later through the listener.
     */
    private void handlePrepare()
    {
        try{
            if (mSurface == null)
            {
                throw new IllegalStateException("surface not ready");
            }
            if (mBeautyRender != null)
            {
                if (mLiveInfo != null)
                {
                    mBeautyRender.setBeautyOn(mLiveInfo.isBeautyOn());
                }
            }
            Logger.D(TAG, this + " handlePrepare mPlayUrl:" + mPlayUrl + " isPlayback: " + isPlayback);
            // Only a player holding a different, non-empty source is reset. For the same URL,
            // stopInner has already queued a reset before this prepare.
            if (mMediaPlayer != null){
                String oldUrl = mMediaPlayer.getDataSource();
                if(!TextUtils.isEmpty(oldUrl) && !oldUrl.equals(mPlayUrl)){
                    Logger.D(TAG, this + " handlePrepare reset player oldUrl:"+oldUrl);
                    mMediaPlayer.reset();
                }
            }
            // add options
            if (PathUtils.isHttp(mPlayUrl)) {
                if (VideoDeviceWrapper.isLivePlayHardDecode()){
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                }
                if (!isPlayback){
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                }
                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);               
                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", "500000");
                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", "4096");
                int livePlayTimeout = ConfigManager.getInstance().getCommonConfigItem().liveConf.playTimeout;
                if (livePlayTimeout <= 0){
                    livePlayTimeout = 5000 * 1000;
                }
                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", String.valueOf(livePlayTimeout));
                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.116 Safari/537.36");
                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fpsprobesize", "0");
                // DRM options are only set when a key is supplied, and the key length is its
                // character count.
                if(mParams != null && !TextUtils.isEmpty(mParams.key)){
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "drm_alg", mParams.alg);
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "drm_key", mParams.key);
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "drm_key_len", mParams.key.length());
                }
            } else if (PathUtils.isRtmp(mPlayUrl)) {
                if (VideoDeviceWrapper.isLivePlayHardDecode()){
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                }
                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", "50000000");
                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", "4096");
                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fpsprobesize", "0");
                if(mParams != null && !TextUtils.isEmpty(mParams.key)){
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "drm_alg", mParams.alg);
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "drm_key", mParams.key);
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "drm_key_len", mParams.key.length());
                }
            }
            // A URL that is neither HTTP nor RTMP reaches this point with no extra options.
            mMediaPlayer.setDataSource(mPlayUrl);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setLogEnabled(true);
            mMediaPlayer.setSurface(mSurface);
            // Seeking before prepareAsync lets a vod restart resume near its last whole second.
            if (mCurPlayTime > 0)
            {
                int curPosition = (int) (mCurPlayTime / 1000);
                curPosition = curPosition*1000;
                mMediaPlayer.seekTo(curPosition);
            }
            mMediaPlayer.prepareAsync();
        }catch(Exception e){
            Logger.E(TAG, this + " prepare exception:", e, new Object[0]);
            AppUtils.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
            return;
        }finally{
            // isRetrying is cleared even when prepare throws, so later retries are not blocked.
            // The exception is logged and reported as an error on the UI thread.
            isRetrying.set(false);
        }
    }
    /**
     * Releases the player and the Surface it decoded into. The remaining GL objects are released
     * by MSG_QUIT, which onDetachedFromWindow queues after this message.
     */
    private void handleRelease()
    {
        Logger.D(TAG, this + "mediaplayer release begin.");
        if (mMediaPlayer != null)
        {
            mMediaPlayer.release();
        }
        if (mSurface != null){
            mSurface.release();
            mSurface = null;
        }
        Logger.D(TAG, this + "mediaplayer release done.");
    }
    
    /**
     * Errors are swallowed so a reset in an unexpected player state cannot stop the handler
     * thread. The player object and its listeners stay for the next handlePrepare.
     */
    private void handleReset()
    {
        if (mMediaPlayer != null)
        {
            try{
                Logger.D(TAG, this + " handleReset");
                mMediaPlayer.reset();
            }catch(Exception e){
                Logger.E(TAG, this + "handleReset exp ", e, new Object[0]);
            }
        }
    }
    
    /**
     * Builds the GL pipeline once: EGL context, window surface on the view's texture, external OES
     * texture, the SurfaceTexture and Surface the player decodes into, and a beauty renderer that
     * reads that texture and outputs through this view. On failure everything is released, leaving
     * mSurface null so handlePrepare reports "surface not ready".
     */
    private void handleSetSurfaceTexture(SurfaceTexture texture)
    {
        Logger.D(TAG, this + "\thandleSetSurfaceTexture");
        setExceptionHandler();
        try
        {
            if (mEglCore == null)
            {
                Logger.D(TAG, "handleSetSurfaceTexture mEglCore");
                mEglCore = new EglCore10();
                mDisplaySurface = new WindowSurface10(mEglCore, texture);
                // The context has to be current on this thread before the GL texture is created.
                mDisplaySurface.makeCurrent();
                mOriginalTexture = new GlTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0, 0);
                mVideoTexture = new SurfaceTexture(mOriginalTexture.getID());
                mSurface = new Surface(mVideoTexture);
                mVideoTexture.setOnFrameAvailableListener(this);
                mRect = new Rect(0, 0, getWidth(), getHeight());
                mBeautyRender = new BeautyRenderer(getContext().getAssets(), null);
                // Selects renderer mode 0 when the falcon beauty config is on, otherwise 1.
                mBeautyRender.realize(VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 0 : 1);
                mBeautyRender.setInputTexture(mOriginalTexture.getID());
                mBeautyRender.setInputSize(getWidth(), getHeight(), mRect);
                mBeautyRender.setRenderOutput(this);
            }
            // Recreates only the window surface when the EGL context still exists but the display
            // surface has been cleared.
            if (mDisplaySurface == null)
            {
                Logger.D(TAG, "handleSetSurfaceTexture mDisplaySurface");
                mDisplaySurface = new WindowSurface10(mEglCore, texture);
                mDisplaySurface.makeCurrent();
            }
        }
        catch (Exception e)
        {
            Logger.E(TAG, e.getMessage());
            releaseGl();
        }
    }
    
    /**
     * Called once from the constructor. It registers for surface events, makes the view non-opaque
     * so transparent clears show through, and creates the player with full debug logging only in
     * debug or RC builds.
     */
    private void init()
    {
        setSurfaceTextureListener(this);
        setOpaque(false);
        mMediaPlayer = new IjkMediaPlayer();
        if(AppUtils.isDebug(AppUtils.getApplicationContext()) || AppUtils.isRC()){  //非上线debug出log
            mMediaPlayer.setDebugLog();
        }else{
            mMediaPlayer.setLogEnabled(true);
        }
        initPlayerListener();
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
    }
    
    private void initPlayerListener()
    {
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnInfoListener(this);
    }
    
    /**
     * Side effect: when curRetryIndex is 0 it stamps retryStartTime, so the window starts at the
     * first attempt. With a 9000 ms timeout, an attempt 10000 ms after the first is past the
     * limit.
     */
    private boolean isRetryTimeout(){
        if(curRetryIndex == 0){
            retryStartTime = System.currentTimeMillis();
        }
        return System.currentTimeMillis() - retryStartTime > retryTimeOut;
    }
    
    /**
     * Only the code -10000 is retried, and only while attempts remain below retryMaxCount.
     */
    private boolean needRetry(int what){
        if(what == -10000 && curRetryIndex < retryMaxCount){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Delivered only with a listener set, while not stopped, and before a final error has been
     * sent. When the count equals the maximum, this call is delivered and marks later errors as
     * already reported. Each delivery is also logged with its code.
     */
    private void notifyError(final int what){
        Logger.D(TAG, "notifyError what=" + what + ";bStop=" + bStop.get() + ";bErrorChecked=" + bErrorChecked);
        if (mErrorListener != null && !bStop.get() && !bErrorChecked) {
            if(curRetryIndex == retryMaxCount){
                bErrorChecked = true;
            }
            mErrorListener.onError(what, mPlayUrl);
            String tp = isTypeVod() ? "vo_err" : "li_err";
            logRet = what;
            behaviorLog(what, System.currentTimeMillis()-logStartTime, tp, traceId, "error");
        }
    }
    
    /**
     * Only on the first attempt: it sends info code 20000 through onInfo on the UI thread, so the
     * info listener hears that retrying has begun.
     */
    private void notifyRetryStart(){
        if(curRetryIndex == 0){
            AppUtils.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    LivePlayViewImpl.this.onInfo(null, 20000, 0);
                }
            });
        }
    }
    
    /**
     * Releases the consumer texture and Surface first, then the window surface and GL texture,
     * then detaches and releases the context. Each field is nulled, so repeated calls are harmless
     * and handleFrameAvailable stops drawing.
     */
    private void releaseGl()
    {
        if (mVideoTexture != null)
        {
            mVideoTexture.release();
            mVideoTexture = null;
        }
        if (mSurface != null)
        {
            mSurface.release();
            mSurface = null;
        }
        if (mDisplaySurface != null)
        {
            mDisplaySurface.release();
            mDisplaySurface = null;
        }
        if (mOriginalTexture != null)
        {
            mOriginalTexture.release();
            mOriginalTexture = null;
        }
        if (mEglCore != null)
        {
            mEglCore.makeNothingCurrent();
            mEglCore.release();
            mEglCore = null;
        }
    }
    
    /**
     * Installs the handler on the calling thread, which is the live_play thread, replacing any
     * handler set before. An uncaught exception there releases the GL objects.
     */
    private void setExceptionHandler(){
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Logger.E(TAG, "uncaughtException###, thread name:" + thread.getName() + ", thread id:" + thread.getId() + ",ex:" + ex.getMessage());
                releaseGl();
            }
        });
    }
    
    /**
     * Active only when the config switch is 1. It replaces any pending sample with one due after
     * countInterval.
     */
    private void startGetCount(){
        if(countSwith == 1){
            getLiveHandler().removeMessages(MSG_GET_COUNT);
            getLiveHandler().sendEmptyMessageDelayed(MSG_GET_COUNT, countInterval);
        }
    }
    
    private void startInner(String id){
        Logger.D(TAG, "startInner id=" + id);
        startInner(id, false);
    }
    
    /**
     * isBack is only logged. It clears the stop flag and parses the id. setVideoId ignores an id
     * that is not http or rtmp, in which case the previous URL is prepared again. Any queued
     * prepare is replaced so only one runs.
     */
    private void startInner(String id, boolean isBack)
    {
        Logger.D(TAG, "startInner id=" + id + ";enableAudio=" + isBack);
        bStop.set(false);
        setVideoId(id);
        mLastPlayUrl = mPlayUrl;
        drawThumbnail();
        getLiveHandler().removeMessages(MSG_PREPARE);
        getLiveHandler().sendEmptyMessage(MSG_PREPARE);
    }
    
    private void stopGetCount(){
        if(countSwith == 1){
            getLiveHandler().removeMessages(MSG_GET_COUNT);
        }
    }
    
    /**
     * Queues the reset instead of resetting here, so it stays ordered with prepares on the handler
     * thread. Live streams drop their saved position so a restart does not seek.
     */
    private void stopInner(){
        Logger.D(TAG, "stop###");
        getLiveHandler().removeMessages(MSG_RESET);
        getLiveHandler().sendEmptyMessage(MSG_RESET);
        if(isTypeLive()){
            mCurPlayTime = 0;
        }
    }
    /**
     * traceId, taken from the current time, tags every behaviour log of this view instance.
     */
    public LivePlayViewImpl(Context context)
    {
        super(context);
        init();
        bStop.set(false);
        traceId = System.currentTimeMillis();
        countSwith = ConfigManager.getInstance().getCommonConfigItem().liveConf.pCountSwitch;
    }

    /**
     * RenderOutput callback during mBeautyRender.draw. It binds the window framebuffer, clears to
     * transparent so areas outside a letterboxed viewport show what lies behind the view, and
     * applies the viewport.
     */
    @Override
    public void beginFrame()
    {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(mX, mY, mW, mH);
    }

    @Override
    protected void destroyHardwareResources()
    {
    }

    /**
     * Posts the bitmap to the handler thread, which waits for the surface before passing it to
     * handleDrawBitmap.
     */
    @Override
    public void drawBitmap(Bitmap bitmap)
    {
        Message message = Message.obtain();
        message.obj = bitmap;
        message.what = MSG_BITMAP;
        getLiveHandler().sendMessage(message);
    }

    /**
     * Presents the frame drawn since beginFrame to the TextureView.
     */
    @Override
    public void endFrame()
    {
        mDisplaySurface.swapBuffers();        
    }

   
    /**
     * Logs only on the first read or after a jump of more than 100 ms, and clamps negative
     * positions to 0. For vod it saves the position for resume. It never returns less than the
     * last seek target; for example, after seekTo(30000) a player still reporting 0 yields 30000.
     */
    @Override
    public long getCurrentPosition()
    {
        long curPosition = 0;
        int position = 0;
        if (mMediaPlayer != null){
            curPosition = mMediaPlayer.getCurrentPosition();
            position = (int) curPosition;
            if(position - mCurPos > 100 || mCurPos == 0){
                Logger.D(TAG, "getCurrentPosition longPosition: " + curPosition + ";curPosition=" + position);
            }
            mCurPos = position;
            if(position > 0){
                curPosition = position;
            }else{
                curPosition = 0;
            }
            if(isTypeVod()){
                mCurPlayTime = curPosition;
            }
            if(curPosition < mSeekPos){ //防止seek后立马返回0的情况
                curPosition = mSeekPos;
            }
        }
        return curPosition;
    }

    /**
     * Caches the result in mDuration, which onCompletion uses to tell a real end from an early
     * one. It logs only on change or while the cached value is 0.
     */
    @Override
    public long getDuration()
    {
        long duration = 0;
        if (mMediaPlayer != null){
            duration = mMediaPlayer.getDuration();
            if(mDuration != duration || mDuration == 0){
                Logger.D(TAG, "getCurrentPosition longDuration: " + duration);
            }
            mDuration = duration;
        }
        return duration;
    }
    
    /**
     * Recomputed from mPlayUrl on every call. The live test comes first, so a URL containing both
     * ".flv" and ".m3u8" counts as live. A vod result also sets logtp.
     */
    public LIVEURLTYPE getLiveUrlType(){
        LIVEURLTYPE tp = LIVEURLTYPE.TYPE_UNKOWN;
        if (TextUtils.isEmpty(mPlayUrl)) {
            tp = LIVEURLTYPE.TYPE_UNKOWN;
        } else if (mPlayUrl.contains(LIVE_TYPE_FLV) || PathUtils.isRtmp(mPlayUrl)) {
            tp = LIVEURLTYPE.TYPE_LIVE;
        } else if(mPlayUrl.contains(LIVE_TYPE_HLS)){
            logtp = LOG_LIVE_TYPE_VOD;
            tp = LIVEURLTYPE.TYPE_VOD;
        }else{
            tp = LIVEURLTYPE.TYPE_UNKOWN;
        }
        return tp;
    }

    @Override
    public String getVideoId()
    {
        // Prefers the URL parsed into mLiveInfo over the raw mPlayUrl.
        return mLiveInfo != null ? mLiveInfo.liveUrl : mPlayUrl;
    }

    @Override
    protected boolean isAutoFitCenter()
    {
        return this.mAutoFitCenter;
    }

    @Override
    public boolean isPlaying()
    {
        boolean isPlay = mMediaPlayer != null && mMediaPlayer.isPlaying();
        return isPlay;
    }
    
    public boolean isTypeLive(){
        return getLiveUrlType() == LIVEURLTYPE.TYPE_LIVE;
    }


    public boolean isTypeVod(){
        return getLiveUrlType() == LIVEURLTYPE.TYPE_VOD;
    }


    /**
     * Forwards only the percentage; the extras argument is always null.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent)
    {
        if (mOnBufferingUpdateListener != null)
        {
            mOnBufferingUpdateListener.onBufferingUpdate(percent, null);
        }
    }

    /**
     * Vod counts as finished when it stops within the configured interval of its duration; for
     * example, duration 60000, position 59500 and interval 1000 complete normally. An earlier stop
     * is reported as error -10000 and pending retries are cancelled. Live end-of-stream schedules
     * a retry while attempts remain. Unknown types do nothing.
     */
    @Override
    public void onCompletion(IMediaPlayer mp)
    {
        Logger.D(TAG, this  + "onCompletion");
        if(mOnCompletionListener != null && isTypeVod()){
            int interval =  ConfigManager.getInstance().getCommonConfigItem().liveConf.interval;
            Logger.D(TAG, "onCompletion mCurPos =" + mMediaPlayer.getCurrentPosition() + ";mDuration=" + mDuration + ";interval=" + interval);
            if(mDuration != 0 && (mDuration - mMediaPlayer.getCurrentPosition() <= interval)){
                mOnCompletionListener.onCompletion(null);
                logRet = 0;
                behaviorLog(0, System.currentTimeMillis()-logStartTime, "vo_e", traceId, "completion");
                return ;
            }
            notifyError(-10000);
            cancelAutoRetryLivePlay();
        }else if(isTypeLive() && needRetry(-10000)){
            autoRetryLivePlay();
        }
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        // Release and quit are queued in that order, so the player is released before the GL
        // teardown and the looper exit.
        Logger.D(TAG, "onDetachedFromWindow sendEmptyMessage result:" + getLiveHandler().sendEmptyMessage(MSG_RELEASE));
        getLiveHandler().sendEmptyMessage(MSG_QUIT);
        // Setting mQuitting under the lock and notifying wakes a checkSurface wait, so a pending
        // prepare exits instead of blocking forever.
        synchronized (mLock) {
            mHandler.mQuitting = true;
            mLock.notifyAll();
        }
        // A "detached" end log is written only if stop has not already logged the end.
        if(!bStop.get()){
            String tp = isTypeVod() ? "vo_e" : "li_e";
            behaviorLog(0, System.currentTimeMillis()-logStartTime, tp, traceId, "detached");
        }
        super.onDetachedFromWindow();
    }

    /**
     * Clears isRetrying so the next retry message is not ignored. Retryable errors schedule a
     * retry. Any other error clears bErrorChecked so it is delivered even after an earlier final
     * error, unless the view is stopped or has no listener.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra)
    {
        Logger.D(TAG, this + "onError what=" + what + ";extra=" + extra + ";bStop=" + bStop.get() + ";curRetryIndex=" + curRetryIndex);
        isRetrying.set(false);
        if(needRetry(what)){
            autoRetryLivePlay();
        }else{
            bErrorChecked = false;
            notifyError(what);
        }
        return false;
    }

    /**
     * Drawing is deferred to the handler thread, which owns the EGL context that every GL call
     * needs.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        getLiveHandler().sendEmptyMessage(MSG_FRAME_AVAILABLE);
    }

    /**
     * Everything here, including the buffering and start-latency logs, runs only when an info
     * listener is set. Buffering duration is measured from the last buffering-start info, and
     * start latency from logStartTime.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra)
    {
        Logger.D(TAG, "onInfo what=" + what + ";extra=" + extra);
        if (mOnInfoListener != null)
        {
            Bundle extras = new Bundle();
            extras.putInt("extra", extra);
            mOnInfoListener.onInfo(what, extras);
            if(what == IMediaPlayer.MEDIA_INFO_BUFFERING_START){
                bufStartTime = System.currentTimeMillis();
            }else if(what == IMediaPlayer.MEDIA_INFO_BUFFERING_END){
                String tp = isTypeVod() ? "vo_buf" : "li_buf";
                behaviorLog(0, System.currentTimeMillis()-bufStartTime, tp, traceId, "buf");
            }else if(what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                String tp = isTypeVod() ? "vo_s" : "li_s";
                behaviorLog(0, System.currentTimeMillis()-logStartTime, tp, traceId, "start");
            }
        }
        return false;
    }

    /**
     * If pauseLivePlay came first, the prepared stream is reset instead of used. Otherwise the
     * retry cycle ends successfully: the count resets, queued retries are dropped, and the
     * viewport is recomputed from the video size.
     */
    @Override
    public void onPrepared(IMediaPlayer mp)
    {
        Logger.D(TAG, "onPrepared");
        if(isPause.get()){
            stopInner();
            this.isRetrying.set(false);
        }else{
            curRetryIndex = 0;
            getLiveHandler().removeMessages(MSG_RETRY_LIVE);
            if (mOnPreparedListener != null)
            {
                mOnPreparedListener.onPrepared(null);
            }
            mVideoWidth = mMediaPlayer.getVideoWidth();
            mVideoHeight = mMediaPlayer.getVideoHeight();
            generateViewport();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp)
    {
        if (mOnSeekCompleteListener != null)
        {
            mOnSeekCompleteListener.onSeekComplete(null);
        }
    }

    /**
     * Stores the texture and wakes the single checkSurface waiter holding up a prepare.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        Logger.D(TAG, "onSurfaceTextureAvailable");
        mSurfaceTexture = surface;
        synchronized (mLock) {
            mLock.notify();
        }
    }

    /**
     * Returning true lets the TextureView release the texture itself. The GL objects built on it
     * are not touched here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        Logger.D(TAG, "onSurfaceTextureDestroyed");
        return true;
    }

    /**
     * Resets the renderer's input rectangle to the new size and recomputes the viewport for it.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        mRect = new Rect(0, 0, width, height);
        generateViewport();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int arg2, int arg3)
    {
    }

    /**
     * pause and resume act on the player directly instead of through the handler thread.
     */
    @Override
    public void pause()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.pause();
        }
    }
    
    /**
     * The pause flag is set first, so autoRetryLivePlay, handleLiveRetry and onPrepared all back
     * off. Then the queued retry is dropped and the player is reset.
     */
    @Override
    public void pauseLivePlay(){
        isPause.set(true);
        getLiveHandler().removeMessages(MSG_RETRY_LIVE);
        Logger.D(TAG, "pauseLivePlay start");
        stopInner();
    }

    @Override
    public void resume()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.start();
            
        }
    }
    
    /**
     * Clears the pause and the counters, giving a full retry budget, then schedules the first
     * attempt after retryInterval instead of restarting at once.
     */
    @Override
    public void retryLivePlay() {
        isPause.set(false);
        haslogged = false;
        logRet = 0;
        curRetryIndex = 0; 
        autoRetryLivePlay();
    }

    /**
     * The exact target is kept for getCurrentPosition, while the player receives whole seconds,
     * for example 12345 → 12000.
     */
    @Override
    public void seekTo(long milliseconds)
    {
        Logger.I(TAG, "seekTo long: " + milliseconds + ";int=" + (int) milliseconds);
        if (mMediaPlayer != null){
            mSeekPos = milliseconds;
            milliseconds = milliseconds / 1000;
            mMediaPlayer.seekTo((int) milliseconds * 1000);
        }
    }

    @Override
    protected void setAutoFitCenter(boolean autoFitCenter)
    {
        this.mAutoFitCenter = autoFitCenter;
    }
    
    @Override
    public void setIsPlayback(boolean isPlayback){
        this.isPlayback = isPlayback;
    }
    
    @Override
    public void setOnBufferingUpdateListener(SightVideoPlayView.OnBufferingUpdateListener listener)
    {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(SightVideoPlayView.OnCompletionListener listener)
    {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(SightVideoPlayView.OnPlayErrorListener listener)
    {
        mErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(SightVideoPlayView.OnInfoListener listener)
    {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(SightVideoPlayView.OnPreparedListener listener)
    {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(SightVideoPlayView.OnSeekCompleteListener listener)
    {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setPlayParams(VideoPlayParams playParams) {
        this.mParams = playParams;
    }
    
    /**
     * Negative values are rejected, but zero is accepted; a count of 0 makes needRetry always
     * false, so errors are reported at once. The timeout becomes interval × count, for example
     * 2000 and 5 give 10000 ms, replacing the configured value.
     */
    @Override
    public void setRetryParam(long interval, int count) {
        Logger.D(TAG, "setRetryParam interval:" + interval + ";count:" + count);
        if(interval < 0 || count < 0){
            return;
        }
        this.retryInterval = interval;
        this.retryMaxCount = count;
        
        this.retryTimeOut = this.retryInterval * this.retryMaxCount;
    }

    /**
     * An id equal to the current parsed URL (ignoring case) is ignored. Others are parsed only
     * when they are http or rtmp, which also refreshes the logged beauty level.
     */
    @Override
    public void setVideoId(String id)
    {
        Logger.D(TAG, "setVideoId id:" + id);
        if(TextUtils.isEmpty(id) || !id.equalsIgnoreCase(mPlayUrl)){
            if(PathUtils.isHttp(id) || PathUtils.isRtmp(id)){
                mLiveInfo = new LiveInfo(id);
                logbv = mLiveInfo.beauty; 
                mPlayUrl = mLiveInfo.liveUrl;
                Logger.D(TAG, "setVideoId " + mLiveInfo);
            }
        }
    }
    
    /**
     * Unlike the two-argument form, this does not reset logStartTime, so its costs are measured
     * from the previous start.
     */
    @Override
    public void start(String path) {
        startGetCount();
        startInner(path, false);
    }

    @Override
    public void start(String path, boolean isBackground)
    {
        startGetCount();
        logStartTime = System.currentTimeMillis();
        startInner(path, isBackground);
    }

    /**
     * bStop is set before the reset is queued, so errors raised while stopping are not reported.
     * The end log carries the last reported error code.
     */
    @Override
    public void stop()
    {
        bStop.set(true);
        mSeekPos = 0;
        stopGetCount();
        stopInner();
        mCurPlayTime = 0;
        String tp = isTypeVod() ? "vo_e" : "li_e";
        behaviorLog(logRet, System.currentTimeMillis()-logStartTime, tp, traceId, "stop");
    }
    
    /**
     * Holds the view weakly so queued messages do not keep it alive. Once the view has been
     * collected, messages are dropped.
     */
    private class LiveHandler extends Handler
    {
        private WeakReference<LivePlayViewImpl> mReference;
        private Looper mLooper;
        /**
         * Written by onDetachedFromWindow under mLock and read by checkSurface and MSG_PREPARE on
         * the handler thread.
         */
        private volatile boolean mQuitting = false;
        
        LiveHandler(LivePlayViewImpl imageView, Looper looper)
        {
            super(looper);
            mLooper = looper;
            mReference = new WeakReference<LivePlayViewImpl>(imageView);
        }
        
        /**
         * isAvailable reports whether the TextureView has its SurfaceTexture. An interrupt ends
         * the wait early and lets the caller continue without a surface.
         */
        private void checkSurface() {
            LivePlayViewImpl imageView = mReference.get();
            if (imageView != null) {
                synchronized (imageView.mLock) {
                    while (!imageView.isAvailable() && !mQuitting) {
                        Logger.D(TAG, this + "checkSurface and surface not ready");
                        try {
                            // Waits until onSurfaceTextureAvailable or onDetachedFromWindow calls
                            // notify.
                            imageView.mLock.wait();
                        } catch (InterruptedException e) {
                            Logger.E(TAG, "", e ,new Object[0]);
                            break;
                        }
                    }
                }
            }
        }
        
        @Override
        public void handleMessage(Message message)
        {
            LivePlayViewImpl imageView = mReference.get();
            if (imageView == null)
            {
                Logger.W(TAG, "outter class is null");
                return;
            }
            // Per-frame and periodic counter messages are not logged, to keep the log readable.
            if(message.what != MSG_FRAME_AVAILABLE && message.what != MSG_GET_COUNT){
                Logger.D(TAG, imageView + " play handler handle msg: " + message.what);
            }
            switch (message.what)
            {
            case MSG_PLAY:
            {
                imageView.handlePlay();
                break;
            }
            case MSG_PREPARE:
            {
                // Blocks the handler thread until the TextureView reports its SurfaceTexture or the
                // view is detached, because handleSetSurfaceTexture needs a non-null texture to
                // build the EGL window surface.
                checkSurface();
                if (mQuitting)
                {
                    break;
                }
                imageView.handleSetSurfaceTexture(imageView.mSurfaceTexture);
                imageView.handlePrepare();
                break;
            }
            case MSG_RELEASE:
            {
                imageView.handleRelease();
                break;
            }
            // Thumbnail and bitmap drawing also wait for the surface first.
            case MSG_THUMB:
            {
                checkSurface();
                imageView.handleDrawBitmap(imageView.getThumbnail());
                break;
            }
            case MSG_BITMAP:
            {
                checkSurface();
                imageView.handleDrawBitmap((Bitmap) message.obj);
                break;
            }
            case MSG_RESET:
                imageView.handleReset();
                break;
            // GL is released on the thread that owns the context, then the looper stops. Messages
            // posted after this are not handled.
            case MSG_QUIT:
                imageView.releaseGl();
                try {
                    mLooper.quit();
                } catch (Exception e) {
                }
                break;
            case MSG_FRAME_AVAILABLE:
                imageView.handleFrameAvailable();
                break;
            case MSG_RETRY_LIVE:
                imageView.handleLiveRetry();
                break;
            case MSG_GET_COUNT:
                imageView.handleGetCount();
                break;
            default:
                break;
            }
        }
    }
}
