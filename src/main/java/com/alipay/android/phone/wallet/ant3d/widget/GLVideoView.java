/*
 * Plays a video with MediaPlayer into an offscreen SurfaceTexture bound to a GL external texture,
 * then redraws each decoded frame with OpenGL ES onto this TextureView's own surface, either
 * through a model-view-projection matrix or as a center crop. Public controls such as start,
 * pause, stop and drawBitmap do no player or GL work themselves: they post MSG_ codes to a handler
 * on a background HandlerThread from getPlayHandler, and the package-private handle* methods carry
 * out the player and GL steps. handleSetSurfaceTexture must run before handlePrepare, because the
 * player renders into the mSurface it creates. A frame travels from onFrameAvailable through
 * MSG_FRAME_AVAILABLE to handleFrameAvailable.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.alipay.alipaylogger.Log;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.multimedia.gles.EglCore10;
import com.alipay.multimedia.gles.FullFrameRect;
import com.alipay.multimedia.gles.Texture2dProgram;
import com.alipay.multimedia.gles.Texture2dProgram$ProgramType;
import com.alipay.multimedia.gles.WindowSurface10;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class GLVideoView extends TextureView implements
    SurfaceTexture.OnFrameAvailableListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
    TextureView.SurfaceTextureListener {
    private static final String TAG = "GLVideoView";

    /**
     * Message codes posted to the play thread; pause, resume, reset, stop and start remove pending
     * copies of their own code before sending, so rapid repeated calls collapse into one queued
     * message.
     */
    private static final int MSG_RESUME = 1;
    private static final int MSG_RESET = 3;
    private static final int MSG_RELEASE = 4;
    private static final int MSG_THUMB = 5;
    private static final int MSG_PREPARE = 0;
    private static final int MSG_BITMAP = 7;
    private static final int MSG_QUIT = 8;
    private static final int MSG_FRAME_AVAILABLE = 10;
    private static final int MSG_STOP = 12;
    private static final int MSG_PAUSE = 13;
    private static final int MSG_SEEK = 14;
    private static final int MSG_CLEAR = 15;
    /**
     * handleFrameAvailable draws only once curFrameIndex exceeds this, so with 1 the first visible
     * frame after each prepare, reset or stop is latched but never drawn.
     */
    private static final int SKIP_FRAME_COUNT = 1; // 设置一个阈值；
    /**
     * API level 24; below it the constructors call init, while from it onward init waits for
     * onAttachedToWindow.
     */
    private static final int ANDROID_N = 24;
    private long mCurPlayTime = 0L;
    /**
     * Viewport rectangle passed to glViewport in handleFrameAvailable; generateViewport sets it to
     * the full view size.
     */
    private int mW;
    private int mH;
    private int mY;
    private int mX;

    /**
     * URL last handed to the player by handlePrepare; reset, stop and release clear it so that a
     * later prepare of the same URL is not skipped by isSamePlaying.
     */
    private String mCurrentPlayUrl;

    private SurfaceTexture mVideoTexture;
    private Surface mSurface;
    private EglCore10 mEglCore;
    private WindowSurface10 mDisplaySurface;
    private FullFrameRect mFullFrameBlit;
    /**
     * External texture created on the play thread; the player writes into it through mVideoTexture
     * and mSurface, and mFullFrameBlit samples it.
     */
    private int mTextureId;
    /**
     * Guards mDetachedFlag and is notified when the view's surface becomes available and on
     * detach.
     */
    final Object mLock = new Object();
    /**
     * Read only in handlePrepare, so a change takes effect at the next prepare.
     */
    private boolean mIsLoop = true;
    private boolean mEnableAudio = false;
    private Paint mPaint;

    private final float[] mTmpMatrix = new float[16];
    /**
     * Counts visible frames since the last prepare, reset or stop; compared against
     * SKIP_FRAME_COUNT.
     */
    private int curFrameIndex = 0;
    /**
     * Set on detach; it both stops drawing and lets handleRelease free the player, and a reattach
     * clears it first.
     */
    private boolean mDetachedFlag = false;
    HandlerThread mThread;
    d mHandler;
    /** 裁剪所需参数 * */
    private int mDisplayWidth;

    private int mDisplayHeight;

    private int mVideoWidth;

    private int mVideoHeight;

    private boolean mCenterCropped;

    /**
     * Source handed to setDataSource; set by setVideoId or by start(id) when id is not empty.
     */
    private String mPlayUrl;

    /**
     * The view's own surface texture, stored by onSurfaceTextureAvailable.
     */
    SurfaceTexture mSurfaceTexture;
    boolean mIsAvailable = false;
    private MediaPlayer mMediaPlayer;

    private GLVideoView$OnPlayListener mPlayListener;

    /**
     * Seek offset in milliseconds kept for handleResume; -1 means none is pending.
     */
    private int mSeekWhenResume = -1;

    private int mStreamWidth;
    private int mStreamHeight;
    private boolean mAutoFitCenter = false;
    /**
     * Stream width over height, -1 until the first onPrepared; scaleVideo ignores values that are
     * not positive.
     */
    private float mVideoRatio = -1f;
    /**
     * Set by the first onFrameAvailable after init; foreDraw does nothing until then.
     */
    private boolean mImageProduced = false;

    public GLVideoView(Context context) {
        super(context);
        // Before API 24 setup runs at construction; from 24 it is left to onAttachedToWindow.
        if (Build.VERSION.SDK_INT < ANDROID_N) {
            init();
        }
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public GLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT < ANDROID_N) {
            init();
        }
    }

    @Override
    protected void destroyHardwareResources() {
    }

    /**
     * The bitmap is carried in the message and read later on the play thread, so it must stay
     * valid until handled.
     */
    public void drawBitmap(Bitmap bitmap) {
        Message m = Message.obtain();
        m.obj = bitmap;
        m.what = MSG_BITMAP;
        getPlayHandler().sendMessage(m);
        Log.d(TAG, this + "\tdrawBitmap###");
    }

    public void drawThumbnail() {
        getPlayHandler().sendEmptyMessage(MSG_THUMB);
        Log.d(TAG, this + "\tdrawThumbnail###");
    }

    /**
     * Redraws without a new frame, which re-shows the last latched image, e.g. after a matrix
     * change.
     */
    public void foreDraw() {
        if (mImageProduced) {
            getPlayHandler().sendEmptyMessage(MSG_FRAME_AVAILABLE);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    protected void onAttachedToWindow() {
        // Cleared under the lock before anything else so handleRelease, which reads the flag under
        // the same lock, keeps the player of a reattached view.
        synchronized (mLock) {
            mDetachedFlag = false;
        }
        super.onAttachedToWindow();
        Log.d(TAG, this + "\tonAttachedToWindow");
        // From API 24 init always runs here; below it only when an earlier detach released the
        // player, so a reattached view gets a new MediaPlayer.
        if (Build.VERSION.SDK_INT >= ANDROID_N || mMediaPlayer == null) {
            init();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, this + "\tonCompletion,cb is" + mPlayListener);
        if (mPlayListener != null) {
            mPlayListener.onCompletion();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        synchronized (mLock) {
            mLock.notifyAll();
        }
        mDetachedFlag = true;
        Log.d(TAG, this + "onDetachedFromWindow");
        // Release is queued before quit, so unless the view is reattached first, the player is
        // freed on the play thread before that thread stops.
        Log.d(TAG, "sendEmptyMessage result:" + getPlayHandler().sendEmptyMessage(MSG_RELEASE));
        getPlayHandler().sendEmptyMessage(MSG_QUIT);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Hands the draw to the play thread, where the EGL context is made current.
        getPlayHandler().sendEmptyMessage(MSG_FRAME_AVAILABLE);
        mImageProduced = true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log
            .d(
                TAG,
                this + " prepare done Url: " + mPlayUrl + "current time: " + mCurPlayTime);
        mStreamWidth = mMediaPlayer.getVideoWidth();
        mStreamHeight = mMediaPlayer.getVideoHeight();
        // E.g. 1920x1080 gives about 1.78; it is computed before generateMVPMatrix so scaleVideo
        // can use it.
        mVideoRatio = mStreamWidth * 1.0f / mStreamHeight;
        // Rebuilding the MVP here resets any earlier scale and translate calls to identity for
        // each newly prepared stream.
        generateMVPMatrix();
        generateViewport();
        // Playback starts right after preparation, before the listener hears of it.
        mMediaPlayer.start();
        if (mPlayListener != null) {
            mPlayListener.onPrepared();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log
            .d(
                TAG,
                this + "\tonSizeChanged, w:"
                    + w
                    + ", h:"
                    + h
                    + ","
                    + "oldw:"
                    + oldw
                    + ",oldh:" + oldh);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {
        synchronized (mLock) {
            mIsAvailable = true;
            Log.d(TAG, this + "###onSurfaceTextureAvailable, w = " + width
                + ", h = " + height);
            mSurfaceTexture = surface;
            Log.d(TAG, this + "isAvailable and notify######" + mSurfaceTexture);
            mLock.notifyAll();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mIsAvailable = false;
        Log.d(TAG, this + "###onSurfaceTextureDestroyed\t" + surface);
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height) {
        Log.d(TAG, this + "\t###onSurfaceTextureSizeChanged, w = " + width
            + ", h = " + height);
        generateViewport();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // A mismatch is only logged; the parent is invalidated either way.
        if (mSurfaceTexture != surface) {
            Log.d(TAG, "###surfacetexture error###");
        }
        View parent = (View) getParent();
        if (parent != null) {
            parent.postInvalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.d(TAG, "onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);
    }

    public void pause() {
        // Pause, resume and seek go to mHandler directly rather than through getPlayHandler.
        mHandler.removeMessages(MSG_PAUSE);
        mHandler.sendEmptyMessage(MSG_PAUSE);
    }

    protected void reset() {
        getPlayHandler().removeMessages(MSG_RESET);
        getPlayHandler().sendEmptyMessage(MSG_RESET);
    }

    public void resume() {
        mHandler.removeMessages(MSG_RESUME);
        mHandler.sendEmptyMessage(MSG_RESUME);
    }

    /**
     * Right-multiplies the model by scaleMatrix, rebuilds projection with the current
     * width-to-height aspect and the MVP, and accumulates the scale in mScaleMatrix so
     * updateMVPMatrix can reapply it.
     */
    public void scale(float[] scaleMatrix) {
        multiplyInto(mModelMatrix, mModelMatrix, scaleMatrix);
        Matrix.perspectiveM(mProjectionMatrix,
            0,
            com.alipay.android.phone.g.b.a,
            1 * getWidth() / (float) getHeight(),
            0.8f, 50000);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mModelMatrix, 0);
        multiplyInto(mScaleMatrix, mScaleMatrix, scaleMatrix);
    }

    /** result = lhs x rhs; result may be lhs or rhs, as the product goes through a copy. */
    static void multiplyInto(float[] result, float[] lhs, float[] rhs) {
        float[] temp = new float[16];
        Matrix.multiplyMM(temp, 0, lhs, 0, rhs, 0);
        System.arraycopy(temp, 0, result, 0, 16);
    }

    public void setAutoFitCenter(boolean autoFitCenter) {
        this.mAutoFitCenter = autoFitCenter;
    }

    public void setCenterCropped(int videoWidth, int videoHeight,
                                 int displayWidth, int displayHeight) {
        if (!mAutoFitCenter) {
            mCenterCropped = true;
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            mDisplayWidth = displayWidth;
            mDisplayHeight = displayHeight;
        }
    }

    public void setLooping(boolean loop) {
        mIsLoop = loop;
    }

    public void setOnCompletionListener(GLVideoView$OnPlayListener listener) {
        Log.d(TAG, "setOnCompletionListener: " + listener);
        this.mPlayListener = listener;
    }

    public void setVideoId(String id) {
        mPlayUrl = id;
        Log.d(TAG, this + "setVideoId: " + id);
    }

    public void start() {
        // The thumbnail is queued ahead of the prepare only when nothing is playing.
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            drawThumbnail();
        }
        getPlayHandler().removeMessages(MSG_PREPARE);
        getPlayHandler().sendEmptyMessage(MSG_PREPARE);
    }

    public void start(String id) {
        start(id, false);
    }

    public void start(String id, boolean enableAudio) {
        Log.d(TAG, this + "\tstart###");
        mEnableAudio = enableAudio;
        if (!TextUtils.isEmpty(id)) {
            setVideoId(id);
        }
        // The thumbnail is queued ahead of the prepare only when nothing is playing.
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            drawThumbnail();
        }
        getPlayHandler().removeMessages(MSG_PREPARE);
        getPlayHandler().sendEmptyMessage(MSG_PREPARE);
    }

    public void stop() {
        Log.d(TAG, this + "\tstop###");
        getPlayHandler().removeMessages(MSG_STOP);
        getPlayHandler().sendEmptyMessage(MSG_STOP);
        // Only this field changes at once; the player stops later on the play thread.
        mCurPlayTime = 0L;
    }

    /**
     * Left-multiplies, matrix x model, so the translation acts after the existing model transform,
     * and accumulates it in mTranslateMatrix.
     */
    public void translate(float[] matrix) {
        multiplyInto(mModelMatrix, matrix, mModelMatrix);
        Matrix.perspectiveM(mProjectionMatrix,
            0,
            com.alipay.android.phone.g.b.a,
            1 * getWidth() / (float) getHeight(),
            0.8f, 50000);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mModelMatrix, 0);
        multiplyInto(mTranslateMatrix, mTranslateMatrix, matrix);
    }

    // 将合成的变换矩阵传进来，内部结合内置的变换矩阵产生最终的MVP
    public void updateMVPMatrix(float[] matrix) {
        // 将合成的总变换矩阵赋值给本地mModelMatrix
        mModelMatrix = matrix;
        // mModelMatrix now aliases the caller's array, so the aspect scale and the stored scale
        // and translation below are written into that array itself.
        scaleVideo();
        // 将缩放、平移赋值给mModelMatrix（ps：这三者顺序不能乱哟~）
        multiplyInto(mModelMatrix, mModelMatrix, mScaleMatrix);
        multiplyInto(mModelMatrix, mModelMatrix, mTranslateMatrix);

        // 回归正常的mMVPMatrix矩阵生成过程...
        Matrix.perspectiveM(mProjectionMatrix,
            0,
            com.alipay.android.phone.g.b.a,
            1 * getWidth() / (float) getHeight(),
            0.8f, 50000);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mModelMatrix, 0);
    }

    public float[] mMVPMatrix = new float[16]; // 最终变换矩阵
    public float[] mModelMatrix = new float[16]; // 模型空间变换矩阵
    public float[] mProjectionMatrix = new float[16]; // 透视矩阵
    /**
     * mTranslateMatrix and mScaleMatrix accumulate every translate and scale call until
     * generateMVPMatrix sets them back to identity.
     */
    public float[] mTranslateMatrix = new float[16]; // 平移
    public float[] mScaleMatrix = new float[16]; // 缩放

    private void generateMVPMatrix() {
        Matrix.setIdentityM(mTmpMatrix, 0);
        // Identity with [5] = -1 and [13] = 1 maps texture y to 1 - y, a vertical flip; e.g. 0.25
        // becomes 0.75.
        mTmpMatrix[5] = -mTmpMatrix[5];
        mTmpMatrix[13] = 1.0f - mTmpMatrix[13];
        Matrix.setIdentityM(mMVPMatrix, 0);
        Matrix.setIdentityM(mProjectionMatrix, 0);
        Matrix.setIdentityM(mModelMatrix, 0);
        // The aspect scale is applied before the z-only translation, whose distance grows with the
        // view's height over width.
        scaleVideo();
        Matrix.translateM(mModelMatrix, 0,
            0.0f, 0f,
            -1f * com.alipay.android.phone.g.b.a() * getHeight() / getWidth());
        Matrix.setIdentityM(mTranslateMatrix, 0);
        Matrix.setIdentityM(mScaleMatrix, 0);

        // Aspect is width over height as a float, e.g. 1080x1920 gives 0.5625.
        Matrix.perspectiveM(mProjectionMatrix,
            0,
            com.alipay.android.phone.g.b.a,
            1 * getWidth() / (float) getHeight(),
            0.8f, 50000);

        // MVP = projection x model, the matrix drawFrame receives.
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mModelMatrix,
            0);
    }

    private synchronized void generateViewport() {
        mY = 0;
        mX = 0;
        mW = this.getWidth();
        mH = this.getHeight();
        Log.d(TAG, this + "\tmW:" + mW + "mH:" + mH);
    }

    /**
     * If the thread is gone, for example after a detach queued MSG_QUIT, a new HandlerThread and
     * handler replace it; messages queued on the old handler are not carried over.
     */
    private synchronized Handler getPlayHandler() {
        if (mHandler == null || mThread == null || !mThread.isAlive() || mHandler.getLooper() == null) {
            mThread = new HandlerThread("ar_2d_play");
            mThread.start();
            mHandler = new d(this, mThread.getLooper());
        }
        return mHandler;
    }

    /**
     * Clears the whole view to transparent and presents it; does nothing once GL has been
     * released.
     */
    final void handleClear() {
        Log.i(TAG, "handleClear, clear screen.");
        try {
            if (mEglCore == null) {
                Log.i(TAG, "Skipping drawFrame after shutdown");
                return;
            }
            mDisplaySurface.makeCurrent();
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, getWidth(), getHeight());
            mDisplaySurface.swapBuffers();
        } catch (Exception e) {
            Log.e(TAG, "handleClear exp:", e);
        }
    }

    /**
     * Returns early when GL is not set up or has been released by releaseGl.
     */
    final void handleFrameAvailable() {
        if (mEglCore == null) {
            Log.d(TAG, "Skipping drawFrame after shutdown");
            return;
        }
        // Latches the newest frame even when it will not be drawn, so each arrival is consumed.
        mVideoTexture.updateTexImage();
        // Draws only while the surface is available, the view is attached, focused, shown and at
        // least partly on screen.
        if (mIsAvailable && !mDetachedFlag && hasWindowFocus() && isShown() && getGlobalVisibleRect(new Rect())) {
            curFrameIndex++;
            if (curFrameIndex > SKIP_FRAME_COUNT) {
                // Overwrites mTmpMatrix with the stream's own texture transform before every draw.
                mVideoTexture.getTransformMatrix(mTmpMatrix);
                mDisplaySurface.makeCurrent();
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glViewport(mX, mY, mW, mH);
                // Center-crop mode ignores the MVP matrix and uses the stored crop sizes instead.
                if (!mCenterCropped) {
                    mFullFrameBlit.drawFrame(mTextureId, mTmpMatrix, mMVPMatrix);
                } else {
                    mFullFrameBlit.drawCroppedFrame(mTextureId, mTmpMatrix, mVideoWidth, mVideoHeight, mDisplayWidth, mDisplayHeight);
                }
                mDisplaySurface.swapBuffers();
            }
        }
    }

    final void handlePause() {
        Log.d(TAG, "handlePause");
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    final void handlePrepare() {
        try {
            if (mMediaPlayer != null) {
                // Skips when the same URL is already playing, so repeated start calls don't
                // restart playback.
                if (isSamePlaying()) {
                    Log.d(TAG, this + " is playing, just skip...");
                    return;
                }
                // reset returns the player to its idle state, which setDataSource requires; this
                // also lets a stopped player be reused.
                mMediaPlayer.reset();
            }
            Log.d(TAG, this + " handlePrepare mplayurl:" + mPlayUrl);
            curFrameIndex = 0;
            Log.d(TAG, this + " mEnableAudio:" + mEnableAudio);
            mMediaPlayer.setDataSource(mPlayUrl);
            mMediaPlayer.setLooping(mIsLoop);
            mMediaPlayer.setSurface(mSurface);
            // Returns at once; onPrepared later reads the stream size, rebuilds matrices and
            // starts playback.
            mMediaPlayer.prepareAsync();
            Log.d(TAG, this + "handlePrepare pre: " + mCurrentPlayUrl + ", cur: " + mPlayUrl);
            // Recorded only after prepareAsync returns, so an exception earlier keeps the previous
            // value.
            mCurrentPlayUrl = mPlayUrl;
        } catch (Exception e) {
            Log.e(TAG, this + " prepare exception:", e);
        } finally {
            // A seek stored while paused is dropped by every prepare, including a skipped one.
            mSeekWhenResume = -1;
        }
    }

    final void handleRelease() {
        Log.d(TAG, this + "mediaplayer release begin.");
        // Cleared even when the player is kept, so the next prepare sets up the stream again.
        mCurrentPlayUrl = null;
        synchronized (mLock) {
            // A view reattached before this runs keeps its player for reuse.
            if (mMediaPlayer != null && mDetachedFlag) {
                try {
                    mMediaPlayer.release();
                } catch (Throwable e) {
                    Log.e(TAG, "handleRelease error", e);
                } finally {
                    // Nulled even if release throws, so onAttachedToWindow will create a new
                    // player.
                    mMediaPlayer = null;
                }
            }
        }
        Log.d(TAG, this + "mediaplayer release done.");
    }

    /**
     * Like handleStop but puts the player in its idle state; clearing the URL keeps the next
     * prepare from being skipped.
     */
    final void handleReset() {
        Log.d(TAG, this + " handleReset");
        curFrameIndex = 0;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
        mCurrentPlayUrl = null;
    }

    final void handleResume() {
        Log.d(TAG, "handleResume");
        // Only a player that isn't playing is started; a pending seek is applied right after start
        // and then cleared.
        if (!isPlaying() && mMediaPlayer != null) {
            mMediaPlayer.start();
            if (mSeekWhenResume >= 0) {
                mMediaPlayer.seekTo(mSeekWhenResume);
                mSeekWhenResume = -1;
            }
        }
    }

    /**
     * While playing the seek runs now; otherwise it is stored, e.g. handleSeek(5000) while paused
     * makes the next handleResume start and then seek to 5000.
     */
    final void handleSeek(int milliseconds) {
        Log.d(TAG, "handleSeek: " + milliseconds);
        if (isPlaying()) {
            long begin = System.currentTimeMillis();
            mMediaPlayer.seekTo(milliseconds);
            Log.d(TAG, "seekTo took " + (System.currentTimeMillis() - begin) + "ms");
            mSeekWhenResume = -1;
        } else {
            mSeekWhenResume = milliseconds;
        }
    }

    /**
     * Runs only while mEglCore is null, so later calls with another surface texture are ignored
     * until releaseGl clears it.
     */
    final void handleSetSurfaceTexture(SurfaceTexture st) {
        if (mEglCore == null) {
            // Installs the handler on the calling thread, the one that owns the EGL context
            // created next.
            setExceptionHandler();
            Log.d(TAG, this + "handleSetSurfaceTexture begin");
            mEglCore = new EglCore10();
            // The window surface wraps the view's own surface texture, the target of swapBuffers.
            mDisplaySurface = new WindowSurface10(mEglCore, st);
            mDisplaySurface.makeCurrent();
            mFullFrameBlit = new FullFrameRect(new Texture2dProgram(
                Texture2dProgram$ProgramType.TEXTURE_EXT));
            mTextureId = mFullFrameBlit.createTextureObject();
            mVideoTexture = new SurfaceTexture(mTextureId);
            mSurface = new Surface(mVideoTexture);
            // With no handler given, the callback may arrive on any thread, which is why
            // onFrameAvailable only posts a message.
            mVideoTexture.setOnFrameAvailableListener(this);
        }
    }

    /**
     * A stopped player can be prepared again because handlePrepare resets any non-null player
     * first.
     */
    final void handleStop() {
        Log.d(TAG, this + " handleStop");
        curFrameIndex = 0;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        mCurrentPlayUrl = null;
    }

    /**
     * The player is created only when missing, so repeated calls keep the existing one; the play
     * thread is started early and mImageProduced is cleared so foreDraw waits for a fresh frame.
     */
    private void init() {
        Log.d(TAG, this + "\tglvideo view init.");
        setSurfaceTextureListener(this);
        setOpaque(false);
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
        }
        getPlayHandler();
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        generateMVPMatrix();
        mImageProduced = false;
    }

    private boolean isSamePlaying() {
        Log.d(TAG, "isSamePlaying mPlayUrl: " + mPlayUrl + ", current: " + mCurrentPlayUrl);
        // True only for a playing player whose current URL equals the requested one; a reset, stop
        // or release makes it false.
        return mMediaPlayer != null && mMediaPlayer.isPlaying() && mPlayUrl.equals(mCurrentPlayUrl);
    }

    /**
     * Frees the textures and surfaces before the EGL core, detaching the context before releasing
     * it; each field is nulled, so a second call does nothing and the draw methods see mEglCore as
     * null.
     */
    final void releaseGl() {
        if (mVideoTexture != null) {
            mVideoTexture.release();
            mVideoTexture = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mDisplaySurface != null) {
            mDisplaySurface.release();
            mDisplaySurface = null;
        }
        if (mFullFrameBlit != null) {
            mFullFrameBlit.release(true);
            mFullFrameBlit = null;
        }
        if (mEglCore != null) {
            mEglCore.makeNothingCurrent();
            mEglCore.release();
            mEglCore = null;
        }
    }

    /**
     * Scales model y by 1 / ratio, e.g. 1280x720 gives ratio 1.778 and a y factor of 0.5625,
     * shaping the quad to the stream; it runs only with auto fit on and a known ratio.
     */
    private void scaleVideo() {
        if (mAutoFitCenter && mVideoRatio > 0) {
            Matrix.scaleM(mModelMatrix, 0, 1, 1f / mVideoRatio, 1);
        }
    }

    private void setExceptionHandler() {
        Thread.currentThread().setUncaughtExceptionHandler(new c(this));
    }
}
