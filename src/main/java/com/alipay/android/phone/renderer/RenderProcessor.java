package com.alipay.android.phone.renderer;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.track.TrackProcessor;
import com.alipay.android.phone.util.TrackLogger;
import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.instantrun.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The render thread of the 3D view: it owns the camera that the view connects, takes the camera
 * frames and the view's requests (release, record, watermark, screenshot) as messages.
 *
 * A plain stand-in for the GPU renderer, which this build does not have: no GL context is made
 * (eglReady stays false), frames are taken and dropped, a screenshot or a recording is answered
 * as not possible (102 and 103, the codes the view uses for a capture or record that is not
 * allowed).
 */
public class RenderProcessor extends Handler {
    public static ChangeQuickRedirect quickRedirect;
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "RenderProcessor";

    /** Message: release the thread. */
    static final int MSG_RELEASE = 2;
    /** Message: the camera was connected. */
    static final int MSG_CAMERA_CONNECTED = 4;
    /** Message: start recording. */
    static final int MSG_START_RECORD = 5;
    /** Message: watermark for recordings ("MARK" and "RECT" in its data). */
    static final int MSG_WATERMARK = 7;
    /** Message: take a screenshot. */
    static final int MSG_SCREENSHOT = 8;
    /** Message: one YUV camera frame (obj the data, arg1 width, arg2 height). */
    static final int MSG_YUV_FRAME = 11;

    /** Waits (up to a time) for the render thread to take a frame; set again for each frame. */
    public static class FrameLatch {
        private CountDownLatch latch = new CountDownLatch(1);

        public synchronized void reset() {
            latch = new CountDownLatch(1);
        }

        public void countDown() {
            CountDownLatch current;
            synchronized (this) {
                current = latch;
            }
            current.countDown();
        }

        public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
            CountDownLatch current;
            synchronized (this) {
                current = latch;
            }
            return current.await(timeout, unit);
        }
    }

    public interface OnGameTextureReadyListener {
        void onGameTextureReady();
    }

    public final Context context;
    public final GameProcessor gameProcessor;
    public final Thread renderThread;
    public OnGameTextureReadyListener gameTextureListener;
    public TrackProcessor trackProcessor;

    public Camera camera;
    public Camera.CameraInfo cameraInfo;
    public Ant3DView.CameraCallback cameraCallback;
    /** The camera's parameters as the view read them when it connected the camera. */
    public Camera.Parameters cameraParams;
    /** The same, as the render thread took them over for the trackers. */
    public Camera.Parameters cameraParameters;
    public int viewWidth;
    public int viewHeight;
    /** What the GL driver reports (GL_RENDERER ...): empty without a GL context. */
    public final Map<String, String> glInfo = new HashMap<String, String>();
    public final Map<String, String> gpuInfo = glInfo;

    public final CountDownLatch initLatch = new CountDownLatch(1);
    public final FrameLatch yuvLatch = new FrameLatch();
    public final AtomicBoolean beautyEnabled = new AtomicBoolean(false);
    public final AtomicBoolean released = new AtomicBoolean(false);
    public final AtomicBoolean recording = new AtomicBoolean(false);
    public volatile boolean eglReady;
    public volatile boolean audioRecordEnabled;
    public Ant3DView.OnScreenshotListener screenshotListener;
    public Ant3DView.OnRecordListener recordListener;

    private volatile boolean gameRunning;
    private volatile boolean syncTag;
    private volatile int yuvReadHeight;

    public RenderProcessor(Context context, GameProcessor gameProcessor) {
        this(context, gameProcessor, startThread());
    }

    private RenderProcessor(Context context, GameProcessor gameProcessor, HandlerThread thread) {
        super(thread.getLooper());
        this.context = context;
        this.gameProcessor = gameProcessor;
        this.renderThread = thread;
        initLatch.countDown();
    }

    private static HandlerThread startThread() {
        HandlerThread thread = new HandlerThread("RenderProcessor");
        thread.start();
        return thread;
    }

    public boolean isRenderThreadReady() {
        return !released.get() && renderThread.isAlive();
    }

    /** Synchronous YUV drawing while tracking reads frames in sync, else the camera texture. */
    public RenderMode getRenderMode() {
        return syncTag ? RenderMode.DrawSyncCompYUV : RenderMode.DrawAsyncCompOES;
    }

    public void setSyncTag(boolean sync) {
        syncTag = sync;
    }

    /** Height of the frames read back for tracking. */
    public void setYUVReadHeight(int height) {
        yuvReadHeight = height;
    }

    public int getYUVReadHeight() {
        return yuvReadHeight;
    }

    public void setGameRunning(boolean running) {
        gameRunning = running;
    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    /** Preview width and height of the connected camera, zeros without one. */
    public int[] getCameraSize() {
        Camera.Parameters params = cameraParameters != null ? cameraParameters : cameraParams;
        if (params == null || params.getPreviewSize() == null) {
            return new int[] {0, 0};
        }
        Camera.Size size = params.getPreviewSize();
        return new int[] {size.width, size.height};
    }

    /** The camera's field of view in degrees: horizontal for SLAM, else vertical; 60 unknown. */
    public float getCameraFov(boolean isSlam) {
        Camera.Parameters params = cameraParams != null ? cameraParams : cameraParameters;
        if (params == null) {
            return 60f;
        }
        try {
            return isSlam ? params.getHorizontalViewAngle() : params.getVerticalViewAngle();
        } catch (RuntimeException e) {
            return 60f;
        }
    }

    /** Takes one frame on the render thread; there is no renderer to draw it. */
    public void drawYUVFrame(byte[] data, int width, int height) {
        yuvLatch.countDown();
    }

    /** Ends a recording: 1 stop, 2 cancel. */
    public void finishRecord(int reason) {
        if (recording.compareAndSet(true, false)) {
            TrackLogger.info(TAG, "finishRecord reason = " + reason);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RELEASE:
                released.set(true);
                recording.set(false);
                yuvLatch.countDown();
                getLooper().quitSafely();
                break;
            case MSG_CAMERA_CONNECTED:
                cameraParameters = cameraParams;
                if (cameraCallback != null) {
                    cameraCallback.onGPUInfoReady(new HashMap<String, String>(glInfo));
                    cameraCallback.onConnected(camera);
                }
                break;
            case MSG_START_RECORD:
                if (recordListener != null) {
                    VideoRecordRsp rsp = new VideoRecordRsp();
                    rsp.mErrCode = 103;
                    recordListener.onError(rsp);
                }
                break;
            case MSG_WATERMARK:
                TrackLogger.info(TAG, "watermark set");
                break;
            case MSG_SCREENSHOT:
                if (screenshotListener != null) {
                    screenshotListener.onError(102);
                }
                break;
            case MSG_YUV_FRAME:
                drawYUVFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                break;
            default:
                break;
        }
    }
}
