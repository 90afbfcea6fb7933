/*
 * An ImageView that plays an animated GIF by having a native decoder render each frame into one
 * bitmap shown through a BitmapDrawable. init resolves the path (asset-scheme paths are first
 * copied into the cache directory), creates the decoder, rejects oversized images, prepares the
 * bitmap and shows it. startAnimation schedules a RefreshTask on an executor from
 * TaskScheduleService; each run renders the next frame, redraws the view and reschedules itself
 * after the frame delay. RefreshTask, pause, start and stop synchronize on the view; pause and
 * stop cancel the current task through its flag, and stop also releases the decoder, so the next
 * start initializes again. For loopCount <= 0, detaching from the window stops the animation and
 * re-attaching starts it again.
 */
package com.alipay.multimedia.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.alipaylogger.Log;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.multimedia.io.FileUtils;
import com.alipay.multimedia.io.IOUtils;
import com.alipay.multimedia.io.PathUtils;
import com.alipay.multimedia.widget.config.ConfigManager;
import com.alipay.multimedia.widget.config.GifConf;
import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.mmengine.picture.gif.GifDecoder;
import com.alipay.streammedia.mmengine.picture.gif.GifParseResult;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class APMGifView extends ImageView {

    static {
        // Native libraries load once when the class initializes; a load failure is only logged, so
        // the class itself still loads.
        try {
            GifDecoder.loadLibrariesOnce(new IjkLibLoader() {
                @Override public final void loadLibrary(String libName) {
                    LibraryLoadUtils.loadLibrary(libName, false);
                }
            });
        } catch (Throwable t) {
            Log.e("APMGifView", "load library error", t);
        }
    }

    /**
     * Return codes of init and startAnimation; startAnimation can also return -7 and
     * pauseAnimation -4, which have no named constant.
     */
    public static final int RET_SUCCESS = 0;
    public static final int RET_INIT_DECODER_ERROR = -1;
    public static final int RET_DECODER_NULL = -2;
    public static final int RET_GIF_ZERO_SIDE = -3;
    /**
     * A path with this prefix names an app asset by the rest of the string; extractPath copies
     * that asset to a cache file and decodes the copy.
     */
    public static final String ASSET_SCHEMA = "file:///[asset]/";
    /*
     * options for APMGifView
     */
    public static final class Options {
        /**
         * Default -1; init turns any value <= 0 in caller-supplied options into -1. A value <= 0
         * also turns on the attach and detach handling.
         */
        public int loopCount;
        /**
         * Passed to the decoder and remembered; startAnimation can only initialize again when the
         * remembered value is > 0.
         */
        public int bufferSize;

        public Options() {
            loopCount = -1;
            bufferSize = 4096;
        }

        @Override public final String toString() {
            return "Options{" +
                    "loopCount=" + loopCount +
                    ", bufferSize=" + bufferSize +
                    '}';
        }
    }

    /**
     * One frame step: renders a frame, shows it and schedules itself again. pauseAnimation and
     * stopAnimation set cancelled under the view's lock, and run checks it under the same lock, so
     * a cancelled task that still runs does nothing.
     */
    class RefreshTask implements Runnable {

        boolean cancelled = false;

        @Override
        public void run() {
            // Holding the view's lock through the render keeps stopAnimation from releasing the
            // decoder in the middle of a frame.
            synchronized (APMGifView.this) {
                if (cancelled) {
                    return;
                }
                if (decoder == null) {
                    return;
                }

                long decodeStart = System.currentTimeMillis();
                GifParseResult res = decoder.renderNextFrame(bitmap);
                int decodeTime = (int) (System.currentTimeMillis() - decodeStart);
                if (null != res) {
                    logging.recordDecodeState(res.getCode());
                    logging.recordDecode(decodeTime, res.getDelay(), res.getFrameIndex());
                } else {
                    // -5 is recorded when the decoder gives no result.
                    logging.recordDecodeState(-5);
                }
                //auto stop animating if first frame read slowly
                if (firstFrame.compareAndSet(true, false)) {
                    // compareAndSet makes this check run only on the first frame after each init.
                    // With a threshold of 200 and a 350 ms decode of frame 0, forceStopped is set
                    // and the decoder is released; startAnimation and pauseAnimation then do
                    // nothing until the next init clears the flag.
                    int timeThreshold = ConfigManager.get().getGifConfig().decodeTimeThreshold;
                    if (decodeTime > timeThreshold
                            && res != null && res.getFrameIndex() == 0) {

                        Log.d("APMGifView", "RefreshTask decodeTime: " + decodeTime + ", timeThreshold: " + timeThreshold + ", path: " + path + ", auto stop");

                        // auto stop animating
                        logging.recordAutoStopAnimation();
                        forceStopped = true;
                        stopAnimation();
                        return;
                    }
                }

                // Code 100 is treated as loop end: no task is scheduled again, the last frame
                // stays on screen and animating stays set.
                if (res != null && res.getCode() == 100) {
                    Log.d("APMGifView", "RefreshTask path: " + path + ", loop end");

                } else if (res != null && (res.getCode() == 0
                        || res.getCode() == MMNativeException.NativeExceptionCode.ONLY_ONE_FRAME_IN_GIF.getIndex())) {

                    // The single-frame code is only logged, and no further frame is scheduled.
                    if (res.getCode() == MMNativeException.NativeExceptionCode.ONLY_ONE_FRAME_IN_GIF.getIndex()) {
                        Log.e("APMGifView", "RefreshTask path: + " + path + ", fail to render, res: " + res + ", code: " + res.getCode());
                    } else {

                        // When the frame drawable is already shown, postInvalidate redraws it from
                        // this worker thread. Otherwise, for example after the default drawable
                        // was shown, setImageDrawable is posted to the UI thread.
                        if (getDrawable() == frameDrawable) {
                            postInvalidate();
                        } else {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    setImageDrawable(frameDrawable);
                                }
                            });
                        }

                        // A delay of 0 is replaced by 100 ms, so a zero-delay GIF still runs at 10
                        // frames per second.
                        scheduleTask(this, res.getDelay() == 0 ? 100 : res.getDelay());
                    }

                } else {

                    Log.e("APMGifView", "RefreshTask path: + " + path + ", fail to render, res: " + res + ", code: " + (res != null ? res.getCode() : -5));
                    // Any other result, including none at all, shows the default drawable and ends
                    // scheduling.
                    showDefaultDrawable();
                }
            }
        }
    }

    /**
     * Null before init, after a failed or size-rejected init, and after stopAnimation releases it.
     */
    private volatile GifDecoder decoder = null;
    private boolean animating = false;
    /**
     * Set by pauseAnimation while animating stays true; startAnimation clears both flags together.
     */
    private boolean paused = false;
    /**
     * The single render target; it is kept across init calls and may be reused when the reuse
     * config allows it.
     */
    private Bitmap bitmap = null;
    /**
     * The task most recently scheduled by startAnimation; it is cancelled and cleared by pause and
     * stop.
     */
    private RefreshTask refreshTask = null;
    private String path = null;
    private int bufferSize = -1;
    private int loopCount = -1;
    /**
     * 0 means no limit. init checks maxSide first and uses maxArea only when maxSide is not
     * positive.
     */
    private int maxSide;
    private int maxArea;
    /**
     * Shown after a failed init, a rejected size or a failed render.
     */
    private Drawable defaultDrawable = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Wraps bitmap; init replaces it each time a decoder is created.
     */
    private Drawable frameDrawable;
    // 标记首帧，用于首帧解码耗时检测
    private AtomicBoolean firstFrame = new AtomicBoolean(true);
    // 首帧解码过慢时置位，之后不再启动或暂停动画
    private boolean forceStopped = false;
    /**
     * A new instance is created on each init.
     */
    private GifViewLogging logging;

    public static final int VIEW_STATE_UNINIT = 0;
    public static final int VIEW_STATE_INIT = 1;
    public static final int VIEW_STATE_ATTACHED = 2;
    public static final int VIEW_STATE_DETACHED = 3;
    /**
     * The one-argument constructor leaves this at UNINIT, and the others set INIT; attach and
     * detach move it to ATTACHED and DETACHED.
     */
    private int viewState = VIEW_STATE_UNINIT;
    /**
     * Looked up on first use in scheduleTask and then cached.
     */
    private TaskScheduleService taskService = null;

    public APMGifView(Context context) {
        super(context);
    }

    public APMGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewState = VIEW_STATE_INIT;
    }

    public APMGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewState = VIEW_STATE_INIT;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public APMGifView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        viewState = VIEW_STATE_INIT;
    }

    /**
     * For asset paths, the cache file name is the hex hash of the asset path plus "_" and its file
     * name, so "gifs/a.gif" becomes "<hex>_a.gif" in the cache directory. Copy errors are only
     * logged, and the cache path is still returned. Any other path goes through
     * PathUtils.trimFilePath.
     */
    private String extractPath(String path) {
        String result;
        if (!TextUtils.isEmpty(path) && path.startsWith(ASSET_SCHEMA)) {
            String assetPath = path.substring(ASSET_SCHEMA.length());
            Context context = getContext();
            File cacheDir = context.getCacheDir();
            File assetFile = new File(assetPath);
            File dest = new File(cacheDir, Integer.toHexString(assetPath.hashCode()) + "_" + assetFile.getName());
            // An existing cache file is used as it is, so the asset is copied only once.
            if (!dest.exists() || !dest.isFile()) {
                AssetManager manager = context.getAssets();
                InputStream in = null;
                try {
                    in = manager.open(assetPath);
                    FileUtils.safeCopyToFile(in, dest);
                } catch (Throwable t) {
                    Log.e("APMGifView", "fromAssets error", t);
                } finally {
                    IOUtils.closeQuietly(in);
                }
            }
            result = dest.getAbsolutePath();
        } else {
            result = PathUtils.trimFilePath(path);
        }
        Log.d("APMGifView", "extractPath " + path + " -> " + result);
        return result;
    }

    private void showDefaultDrawable() {
        // setImageDrawable has to run on the main thread, so a call from the scheduler thread is
        // posted instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setImageDrawable(defaultDrawable);

        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setImageDrawable(defaultDrawable);
                }
            });
        }
    }

    /**
     * Each call schedules one run after initialDelay milliseconds; RefreshTask keeps the animation
     * going by calling this again.
     */
    private void scheduleTask(Runnable command, long initialDelay) {
        if (taskService == null) {
            taskService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
        }
        taskService.acquireScheduledExecutor()
                .schedule(command, initialDelay, TimeUnit.MILLISECONDS);
    }

    /**
     * With null options the defaults are used. Caller-supplied options with loopCount <= 0 are
     * changed in place to -1.
     */
    public int init(String path, Options options) {
        if (options == null) {
            options = new Options();
        } else if (options.loopCount <= 0) {
            options.loopCount = -1;
        }

        GifConf conf = ConfigManager.get().getGifConfig();
        if (conf.isEnableDebugLog()) {
            Log.d("APMGifView", "init path: " + path
                    + ", options: " + options);
        }
        int ret = RET_SUCCESS;
        this.path = extractPath(path);
        this.bufferSize = options.bufferSize;
        this.loopCount = options.loopCount;

        try {
            // Stopping first cancels any running task and releases the previous decoder before a
            // new one is created.
            stopAnimation();
            long initStartTime = System.currentTimeMillis();
            this.logging = new GifViewLogging();
            this.logging.recordAllInit(true);
            // Resetting these lets the slow-first-frame check run again and lets a previously
            // force-stopped view animate.
            this.firstFrame.set(true);
            this.forceStopped = false;
            this.logging.recordPath(getContext(), this.path);
            this.logging.recordInit(true);
            this.decoder = GifDecoder.generateGifDecoder(this.path, options.bufferSize, options.loopCount);
            this.logging.recordInit(false);
            int width = decoder.getWidth();
            int height = decoder.getHeight();
            
            this.logging.recordResolution(width, height);
            boolean sizeLimit = false;
            // A zero side is always rejected. Otherwise, with maxSide 0 and maxArea 1,000,000, a
            // 1200x900 GIF (1,080,000 pixels) is rejected. Both cases return RET_GIF_ZERO_SIDE.
            if (width == 0 || height == 0) {
                sizeLimit = true;
            } else if (maxSide > 0) {
                sizeLimit = width > maxSide || height > maxSide;
            } else if (maxArea > 0) {
                sizeLimit = width * height > maxArea;
            }
            if (sizeLimit) {
                Log.e("APMGifView", "init error~~~~ path: " + path + ", gif is too big, w:" + width + ", h: " + height);
                decoder.release();
                decoder = null;
                ret = RET_GIF_ZERO_SIDE;

                showDefaultDrawable();

                logging.recordInitState(ret);
                return ret;
            }
            
            if (decoder != null) {
                long start = System.currentTimeMillis();
                width = decoder.getWidth();
                height = decoder.getHeight();

            	boolean isReuse = ConfigManager.get().getGifConfig().reuseBitmap == 1;
            	boolean isReuseInner = false;
            	// Reuse has three cases. On API 19+, a mutable bitmap whose allocation holds w*h*4
            	// bytes is reconfigured; a 400x300 frame needs 480,000 bytes, which an earlier
            	// 500x500 ARGB bitmap (1,000,000) covers. Otherwise a mutable bitmap with the same
            	// size is kept, and in every other case a new one is created.
            	if (isReuse) {
            		if (this.bitmap != null && this.bitmap.isMutable() && Build.VERSION.SDK_INT >= 19
            				&& (width * height * 4) <= this.bitmap.getAllocationByteCount()) {
            			
            			this.bitmap.reconfigure(width, height, Bitmap.Config.ARGB_8888);
            			isReuseInner = true;
            			
            		} else if (this.bitmap != null && this.bitmap.isMutable()
            				&& this.bitmap.getWidth() == width && this.bitmap.getHeight() == height) {
            			isReuseInner = true;
            		} else {
            			this.bitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
            			isReuseInner = false;
            		}
            	} else { // DO NOT REUSE
            		this.bitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
            		isReuseInner = false;
            	}
            	
            	// Clearing to transparent keeps a reused bitmap from showing the previous GIF's
            	// pixels before the first frame renders.
            	this.bitmap.eraseColor(0);
            	long cost = System.currentTimeMillis() - start;
            	this.logging.recordInitBitmap(cost, isReuseInner);
            	
            	if (ConfigManager.get().getGifConfig().isEnableDebugLog()) {
                	Log.d("APMGifView",
                            "obtainBitmap reuseBitmapConf: " + isReuse + ", reuse: "
                                    + isReuseInner + ", bitmapInfo: [w: " + this.bitmap.getWidth()
                                    + ", h: " + this.bitmap.getHeight() + ", config: "
                                    + this.bitmap.getConfig() + "], cost: " + cost);
            	}
            	
                this.bitmap = this.bitmap;

                frameDrawable = new BitmapDrawable(getResources(), this.bitmap);
                setImageDrawable(frameDrawable);
            }
            logging.recordInitState(ret);
            if (conf.isEnableDebugLog()) {
                Log.d("APMGifView", "init path: " + path
                        + ", opts: " + options + ", init success, cost: "
                        + (System.currentTimeMillis() - initStartTime));
            }
        } catch (Throwable t) {
            // Any Throwable ends here, including OutOfMemoryError from creating the bitmap. The
            // general failure is recorded first, then a more specific code when one applies; a
            // partly created decoder is released.
            ret = RET_INIT_DECODER_ERROR;
            Log.e("APMGifView", "init error, path: " + path
                    + ", opts: " + options, t);
            logging.recordInitState(ret, t.getMessage());
            if (t instanceof MMNativeException) {
                logging.recordInitState(((MMNativeException) t).getCode(), t.getMessage());
            }
            if (t instanceof OutOfMemoryError) {
                logging.recordInitState(-6, t.getMessage());
            }

            if (null != decoder) {
                decoder.release();
                decoder = null;
            }

            showDefaultDrawable();
        } finally {
            // logging can still be null here if an exception was thrown before this init created
            // it.
            if (logging != null) {
                logging.recordAllInit(false);
            }
        }

        return ret;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("APMGifView", "onAttachedToWindow path: + " + path
                +";viewState="+viewState+";mBufferSize="+bufferSize);

        // With loopCount <= 0, detach stops the animation and releases the decoder. Re-attaching
        // after a detach restarts it when a path and buffer size are known, and startAnimation
        // initializes again from the saved values.
        if (loopCount <= 0) {
            // 重新附加到窗口时恢复之前因分离而停止的动画
            if (VIEW_STATE_DETACHED == viewState && !TextUtils.isEmpty(path) && bufferSize > 0) {
                startAnimation();
            }
            viewState = VIEW_STATE_ATTACHED;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("APMGifView", "onDetachedFromWindow path: + " + path
                +";viewState="+viewState+";loopCount="+loopCount);

        if (loopCount <= 0) {

            // Only a view that reached ATTACHED is stopped here; a view that was never attached is
            // just marked DETACHED.
            if (VIEW_STATE_ATTACHED == viewState) {
                stopAnimation();
            }
            viewState = VIEW_STATE_DETACHED;
        }
    }
    
    /**
     * 设置初始化失败或渲染失败时显示的默认图
     * @param drawable 默认图
     */
    public void setDefaultDrawable(Drawable drawable) {
        // Takes effect the next time the default drawable is shown; the drawable currently
        // displayed is not replaced.
        defaultDrawable = drawable;
    }
    
    /**
     * 设置最大加载的gif宽高
     * 
     * @param side 最大边长
     * @param area 最大面积
     */
    public void setMaxLimit(int side, int area) {
        // Read only by init, so new limits apply from the next init.
        maxSide = side;
        maxArea = area;
    }

    /**
     * 暂停动画，未在播放或已暂停时返回 -4
     */
    public int pauseAnimation() {
        int ret = RET_SUCCESS;
        synchronized (this) {
            Log.d("APMGifView", "pauseAnimation animating=" + animating
                    + ";paused=" + paused+";forceStopPlayAnimation="+this.forceStopped);
            // After a forced stop this returns success and changes nothing.
            if (this.forceStopped) {
                return ret;
            }
            if (!animating || paused ) {
                return -4;
            }

            logging.recordPause();

            // The decoder is kept, so a later startAnimation schedules a fresh task that continues
            // from the next frame without initializing again.
            if (refreshTask != null) {
                refreshTask.cancelled = true;
                refreshTask = null;
            }

            paused = true;
        }

        return ret;
    }

    public int init(String path) {
        // 4096 matches the default buffer size in Options.
        return init(path, 4096);
    }

    public int init(String path, int bufferSize) {
        Options ops = new Options();
        ops.bufferSize = bufferSize;
        return init(path, ops);
    }

    public int startAnimation() {
        return startAnimation(true);
    }

    public int startAnimation(boolean checkInit) {

        int ret = RET_SUCCESS;
        Log.d("APMGifView", "startAnimation path=" + path+";autoInit="+checkInit+";animating="+animating+";paused="+paused);
        synchronized (this) {
            // Already running, or stopped because the first frame was slow: returns success
            // without doing anything.
            if ((animating && !paused) || forceStopped) {
                return ret;
            }
            // After stopAnimation has released the decoder, this initializes again with the saved
            // path, buffer size and loop count. Only RET_INIT_DECODER_ERROR returns early; a size
            // rejection leaves decoder null and yields RET_DECODER_NULL below.
            if (checkInit && decoder == null) {
                if (TextUtils.isEmpty(path) || bufferSize <= 0) {
                    Log.e("APMGifView", "startAnimation error, you should init first! mPath: "
                            + path + ", mBufferSize: " + bufferSize);
                    return -7;
                }
                // 解码器已释放时用之前的参数重新初始化
                Options ops = new Options();
                ops.bufferSize = bufferSize;
                ops.loopCount = loopCount;
                // init calls stopAnimation, which takes this same lock again; Java monitors are
                // reentrant, so this does not block.
                ret = init(path, ops);
                if (ret == RET_INIT_DECODER_ERROR) {
                    return ret;
                }
            }
            if (decoder == null) {
                ret = RET_DECODER_NULL;
            } else {
                // The first frame renders right away on the scheduler thread, and later frames
                // follow each frame's delay.
                refreshTask = new RefreshTask();
                scheduleTask(refreshTask, 0);
                animating = true;
                paused = false;
            }
        }

        return ret;
    }

    /**
     * 停止动画并释放解码器
     */
    public void stopAnimation() {
        Log.d("APMGifView", "stopAnimation path=" + path);
        synchronized (this) {
            // When not animating, only a decoder from init that was never started is
            // released.
            if (animating) {
                // A paused view still counts as animating, so it takes this path too. The decoder
                // is released under the lock, so a RefreshTask that is already running finishes
                // its frame first, and the next start must initialize again.
                if (refreshTask != null) {
                    refreshTask.cancelled = true;
                    refreshTask = null;
                }

                if (decoder != null) {
                    decoder.release();
                }
                decoder = null;
                animating = false;
                paused = false;

                // 将数据上报到remote
                logging.submitRemote();
            } else if (decoder != null) {
                decoder.release();
                decoder = null;
            }
        }
    }
}
