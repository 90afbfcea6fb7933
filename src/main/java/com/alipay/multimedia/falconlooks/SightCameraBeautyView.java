/*
 * Shows a camera preview with a beauty filter drawn through OpenGL on its own render thread, and
 * feeds the same camera into FFmpeg video and microphone encoders for local files or live
 * publishing. UI-side callbacks post message codes to a HandlerThread that is started on first
 * use; that thread owns the EGL context and does surface setup, per-frame drawing and release.
 * Callers that need the GL side rebuilt wait on mCameraLock for up to 2000 ms until
 * handleSetSurfaceTexture signals it. Each frame is latched into an external texture, optionally
 * preprocessed, and drawn to the window through beginFrame/endFrame. With realtime beautify on,
 * the frame is drawn a second time into a beautify encoder.
 */
package com.alipay.multimedia.falconlooks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.falcon.falconlooks.Renderer;
import com.alipay.android.phone.falcon.falconlooks.gl.GlTexture;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.VideoUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.OrientationDetector;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoBenchmark;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoDeviceWrapper;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoFileManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.beautify.BeautyBenchmark;
import com.alipay.multimedia.gles.EglCore10;
import com.alipay.multimedia.gles.GlUtil;
import com.alipay.multimedia.gles.WindowSurface10;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import tv.danmaku.ijk.media.encode.FFmpegCameraEncoder;
import tv.danmaku.ijk.media.encode.FFmpegMicEncoder;
import tv.danmaku.ijk.media.encode.FFmpegSessionConfig;
import tv.danmaku.ijk.media.encode.VideoRecordParameters;
import tv.danmaku.ijk.media.widget.CameraView;
import tv.danmaku.ijk.media.widget.SightCameraViewImpl;

@SuppressLint("NewApi")
class SightCameraBeautyView extends CameraView implements SurfaceTexture.OnFrameAvailableListener,
													 Renderer.RenderOutput {
	
	/**
	 * Message codes handled by RenderHandler on the render thread; any other code goes to
	 * handleGLMessage.
	 */
	private static final int MSG_FRAME_AVAILABLE = 1;
	private static final int MSG_SET_SURFACE_TEXTURE = 2;
	private static final int MSG_RELEASE = 3;
	/**
	 * Input crop rectangle for the renderer; replaced by (0, 0, preview width, preview height) on
	 * each surface setup.
	 */
	private Rect mRect = new Rect();
	protected BeautyRenderer mBeautyRender;
	private WindowSurface10 mWindowSurface;
	private EglCore10 mEglCore10;
	/**
	 * Camera output texture backed by mOriginalTexture's external OES id; its frame callbacks
	 * drive MSG_FRAME_AVAILABLE.
	 */
	private SurfaceTexture mCameraTexture;
	private FFmpegCameraEncoder mCameraEncoder;
	private FFmpegMicEncoder mMicEncoder;
	/**
	 * Rebuilt on every encoder setup; also carries the output path (vPublishUrl) and the
	 * timestamps reset at record start.
	 */
	protected FFmpegSessionConfig mSessionConfig;
	private Surface mSurface;
	/**
	 * Maps the requested resolution level to encoder width and height, e.g. HD gives 540x960; with
	 * no params or an unmatched level the size from create() is kept. The local variable shadows
	 * the field, so the field changes only where a caller assigns the result.
	 */
	private FFmpegSessionConfig createConfig() {
		FFmpegSessionConfig mSessionConfig = FFmpegSessionConfig.create(getRecordType());
		if(mRecordParams != null) {
			if(mRecordParams.recordResolution == (VideoRecordParameters.RESOLUTION_LEVEL.SD.ordinal())) {
				mSessionConfig .setVideoEncoderWidthHeight(360, 640);
			} else if(mRecordParams.recordResolution == VideoRecordParameters.RESOLUTION_LEVEL.HD.ordinal()){
				mSessionConfig .setVideoEncoderWidthHeight(540, 960);
			}else if(mRecordParams.recordResolution == VideoRecordParameters.RESOLUTION_LEVEL.FHD.ordinal()){
				mSessionConfig .setVideoEncoderWidthHeight(720, 1280);
			}
		}
		if(cameraParams.mLandscapeVideo){
			mSessionConfig.setLandscape(true);
		}
		return mSessionConfig;
	}

	/**
	 * Render thread and its handler, created together in getRenderHandler and cleared together in
	 * handleRelease, both under the view's monitor.
	 */
	private HandlerThread mThread;
	private Handler mHandler;
	/**
	 * Monitor that callers wait on after sending MSG_SET_SURFACE_TEXTURE; handleSetSurfaceTexture
	 * notifies it in its finally block.
	 */
	private Object mCameraLock = new Object();
	private GlTexture mOriginalTexture;
	private GlTexture mPreprocessTexture;
	private SightCameraView.FramePreprocessor mPreprocessor;
	/**
	 * Copied into each new camera encoder, and checked on every frame to decide whether a second
	 * draw goes to mBeautyEncoder.
	 */
	private boolean mEnableRtBeautify = false;
	private RealtimeBeautifyEncoder mBeautyEncoder;
	private boolean mUseEventbus = false;
	public SightCameraBeautyView(Context context) {
		super(context);
	}

	/**
	 * Stores CPU level, crf and preset, which are copied into every session config built later.
	 */
	public SightCameraBeautyView(Context context, int cpu_level, String crf, String preset) {
		super(context);
		this.mLevel = cpu_level;
		this.mCrf = crf;
		this.mPreset = preset;
	}

	public SightCameraBeautyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SightCameraBeautyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void setMute() {
		mMute = !mMute;
		Logger.D("CameraView", "setMute mMute=" + mMute);
		if (mMicEncoder != null) {
			mMicEncoder.setMute(mMute);
		}
	}
	
	@Override
	public Camera reopenCamera(int permissionType) {
		releaseCamera();
		try {
			initCamera(true);
		} catch (Exception e) {
			Logger.E("CameraView", "reopenCamera", e);
			notifyOpenCameraError();
			return null;
		}
		if (checkAudioPermission(permissionType)) {
			afterReopen();
		}
		return mCamera;
	}
	
	@Override
	protected void afterReopen() {
		if (sendMsg(MSG_SET_SURFACE_TEXTURE)) {
			synchronized (mCameraLock) {
				try {
					mCameraLock.wait(2000); // until handleSetSurfaceTexture is finished
				} catch (InterruptedException e) {
					Logger.E("CameraView", "InterruptedException:"+e.getMessage());
				}
			}
		}
		Logger.D("CameraView", "MSG_SET_SURFACE_TEXTURE process done");
		
		setup();
		mCameraEncoder.setOrientation(mCameraFacing);
	}
	
	@Override
	protected void handleOnSurfaceTextureAvailable(SurfaceTexture surface) {
		Logger.D("CameraView", "handleOnSurfaceTextureAvailable");
		getRenderHandler();
		if(mInitCameraAsync){ // 相机初始化异步
			if(mCameraStatus == 0){ // 相机正在初始化 wait
				synchronized (mCameraInitLock){
					// Checked again under the lock so the wait is skipped if initialization ended
					// before the lock was taken.
					if(mCameraStatus == 0){ // wait callback
						try {
							mCameraInitLock.wait();
						} catch (InterruptedException e) {
							Logger.E("CameraView", "InterruptedException:"+e.getMessage());
						}
					}
				}
			}
			if(mCameraStatus == 1){ // 相机初始化失败
				notifyOpenCameraError();
				return;
			}
			// The layout is redone, posted to the UI thread, only when the parent is a
			// SightCameraViewImpl.
			if (getParent() instanceof SightCameraViewImpl) {
				post(new Runnable() {
					@Override
					public void run() {
						reLayout();
					}
				});
			}
		}else{ // 相机初始化同步
			try {
				initCamera(true);
			} catch (Exception e) {
				Logger.E("CameraView", "handleOnSurfaceTextureAvailable", e);
				notifyOpenCameraError();
				return;
			}
		}
		
		if (!mHasReqPermissionTime) {
			VideoBenchmark.getBundle("video_rec_").putLong("camera_surface_ready", System.nanoTime());
		}
		Logger.D("CameraView", "Camera Time get surfaceTexture and init camera cost=" + (System.currentTimeMillis() - sCreateTime));
		// Same config and encoder build as setup(), except that no earlier mic encoder is stopped.
		mSessionConfig = createConfig();
		mSessionConfig.cpu_level = mLevel;
		mSessionConfig.crf = mCrf;
		mSessionConfig.preset = mPreset;
		
		mCameraEncoder = createCameraEncoder(mCamera, mSessionConfig, this, mCameraFacing, mRotation);
		mCameraEncoder.enableRtBeautify(mEnableRtBeautify);
		mCameraEncoder.enableEventbus(mUseEventbus);
		if (null != mBeautyEncoder) {
			mBeautyEncoder.setEncoder(mCameraEncoder);
		}

		try {
			mMicEncoder = new FFmpegMicEncoder(mSessionConfig);
			mMicEncoder.setRecordListener(mListener);
			mMicEncoder.setVideoRecordListener(this);
			mMicEncoder.setMute(mMute);
		} catch (Exception e) {
			notifyMicError();
			return;
		}
		notifyMicOpen();
		// When the dynamic permission check is true, notifyPrepared is delayed by 150 ms on the
		// main looper.
		if (VideoDeviceWrapper.dynPermissionCheck()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyPrepared();
				}
			}, 150);
		}else {
			notifyPrepared();
		}
	}
	
	@Override
	public void setup() {
		Logger.I("CameraView", "setup");
		mSessionConfig = createConfig();
		mSessionConfig.cpu_level = mLevel;
		mSessionConfig.crf = mCrf;
		mSessionConfig.preset = mPreset;
		
		mCameraEncoder = createCameraEncoder(mCamera, mSessionConfig, this, mCameraFacing, mRotation);
		mCameraEncoder.enableRtBeautify(mEnableRtBeautify);
		mCameraEncoder.enableEventbus(mUseEventbus);
		if (null != mBeautyEncoder) {
			mBeautyEncoder.setEncoder(mCameraEncoder);
		}

		try {
			if (mMicEncoder != null) {
				mMicEncoder.stopRecording();
			}
			mMicEncoder = new FFmpegMicEncoder(mSessionConfig);
			mMicEncoder.setRecordListener(mListener);
			mMicEncoder.setVideoRecordListener(this);
			mMicEncoder.setMute(mMute);
		} catch (Exception e) {
			notifyMicError();
			return;
		}
		notifyMicOpen();
		Logger.I("CameraView", "setup end");
	}
	
	/**
	 * Hook called on the render thread after the renderer is created and before realize(); empty
	 * here.
	 */
	protected void doMoreBeautyRenderSetting(BeautyRenderer falconBeautyRenderer) {
		
	}
	
	/**
	 * Calls Camera's previewEnabled by reflection. If the lookup or call fails it answers true, so
	 * the caller stops preview before setting a new texture.
	 */
	private boolean previewRunning(Camera cam) {
		boolean enable = true;
		try {
			Method method = cam.getClass().getDeclaredMethod("previewEnabled");
			enable = (Boolean) method.invoke(cam);
		} catch (Exception e) {
			Logger.E("CameraView", "previewEnabled exception:" + e.getMessage(), e);
		}
		Logger.D("CameraView", "previewRunning enable: " + enable);
		return enable;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		Logger.D("CameraView", "onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.D("CameraView", "onDetachedFromWindow");
		// Leaving the window stops recording, releases the camera and queues MSG_RELEASE for the
		// GL side.
		stopRecord(true);
		pingQuit();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		Logger.D("CameraView", this + "###onSurfaceTextureSizeChanged w:" + width + ", h:" + height);
		// Rebuilds the whole GL pipeline, because handleSetSurfaceTexture releases everything and
		// creates it again.
		sendMsg(MSG_SET_SURFACE_TEXTURE);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Logger.D("CameraView", this + "###onSurfaceTextureDestroyed");
		stopRecord(true);
		// Returning true lets TextureView release the SurfaceTexture itself.
		return true;
	}
	
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public Camera switchCamera() {
		if (isSwitching) {
			Logger.D("CameraView", this + " switchCamera isSwitching return");
			return null;
		}
		isSwitching = true;
		boolean needResume = false;
		needResume = mCameraEncoder.isRecording();
		Logger.D("CameraView", this + " switchCamera needResume " + needResume);
		if (needResume) {
			mCameraEncoder.setIsRecording(false);
		}
		releaseCamera();
		// Back becomes front; any other facing becomes back.
		if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		} else {
			mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		try {
			initCamera(true);
		} catch (Exception e) {
			Logger.E("CameraView", "switchCamera", e);
			// Cleared so that a failed switch does not block later ones.
			isSwitching = false;
			notifyOpenCameraError();
			return null;
		}
		
		if (sendMsg(MSG_SET_SURFACE_TEXTURE)) {
			synchronized (mCameraLock) {
				try {
					mCameraLock.wait(2000); // until handleSetSurfaceTexture is finished
				} catch (InterruptedException e) {
					Logger.E("CameraView", "InterruptedException:"+e.getMessage());
				}
			}
		}
		Logger.D("CameraView", "MSG_SET_SURFACE_TEXTURE process done");
		if (needResume) {
			mCameraEncoder.switchCamera(mCamera, mCameraFacing);
			mCameraEncoder.setIsRecording(true);
		} else {
			setup();
		}
		
		mCameraEncoder.setOrientation(mCameraFacing);
		isSwitching = false;
		return mCamera;
	}
	
	/**
	 * Shares the view's monitor with getRenderHandler and handleRelease, so posting cannot
	 * interleave with the thread swap. A send with no thread starts a new one; false means nothing
	 * was queued.
	 */
	private synchronized boolean sendMsg(int msg) {
		Handler h = getRenderHandler();
		if (h != null && mThread != null && mThread.isAlive() != false && h.getLooper() != null) {
			return h.sendEmptyMessage(msg);
		}
		return false;
	}
	
	protected synchronized Handler getRenderHandler() {
		// The first caller starts the HandlerThread; later callers reuse it until handleRelease
		// clears both fields.
		if (mHandler == null) {
			mThread = new HandlerThread("BeautyRenderer");
			mThread.start();
			mHandler = new RenderHandler(this, mThread.getLooper());
		}
		return mHandler;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		sendMsg(MSG_FRAME_AVAILABLE);
	}
	
	/**
	 * Frees the beautify encoder, camera texture, renderer, textures and window surface, and the
	 * EGL core they depend on last. The preprocessor is told before its texture goes. Runs on the
	 * render thread, which holds the context.
	 */
	public void releaseGl() {
		if (null != mBeautyEncoder) {
			mBeautyEncoder.release();
			mBeautyEncoder = null;
		}
		if (mCameraTexture != null) {
			mCameraTexture.release();
			mCameraTexture = null;
		}
		if (mBeautyRender != null) {
			mBeautyRender.unrealize();
		}
		if (mOriginalTexture != null) {
			mOriginalTexture.release();
		}
		if (mPreprocessTexture != null) {
			if (mPreprocessor != null) {
				mPreprocessor.onRelease();
			}
			mPreprocessTexture.release();
			mPreprocessTexture = null;
		}
		if (mWindowSurface != null) {
			mWindowSurface.release();
			mWindowSurface = null;
		}
		if (mEglCore10 != null) {
			mEglCore10.release();
			mEglCore10 = null;
		}
	}

	private void handleFrameAvailable() {
		try {
			// Latches the newest camera image into the OES texture before it is read or drawn.
			mCameraTexture.updateTexImage();
			
			mBeautyRender.setInputSize(mPreviewSize.width, mPreviewSize.height, mRect);
			mCameraTexture.getTransformMatrix(mTransform);
			mBeautyRender.setInputTransform(mTransform);
			mBeautyRender.updateProgress(mBeautyValue);
			// Reset to this view on each frame because the realtime pass below switches the output
			// to mBeautyEncoder.
			mBeautyRender.setRenderOutput(this);
			
			if (mPreprocessor != null) {
				mPreprocessor.onProcess(mOriginalTexture.getID(), mTransform, mPreprocessTexture.getID());
			}
			BeautyBenchmark.getInstance(mBeautyValue>=0?1:0, VideoDeviceWrapper.getBeautyConfig().isFalconBeauty()?1:2, mBeautyValue).begin();
			renderDraw();
			BeautyBenchmark.getInstance(mBeautyValue>=0?1:0, VideoDeviceWrapper.getBeautyConfig().isFalconBeauty()?1:2, mBeautyValue).end();
			// Drawing is timed with begin/end, using the same three arguments each time; once the
			// reported average reaches 10*1000, the beauty level drops to 0.
			if (BeautyBenchmark.getInstance(mBeautyValue>=0?1:0, VideoDeviceWrapper.getBeautyConfig().isFalconBeauty()?1:2, mBeautyValue).getAverageTime()>=10*1000) {
				mBeautyRender.setBeautyLeval(0);
			}
			// A second pass renders the same frame into the beautify encoder, rotated by
			// renderDraw2 for landscape sessions.
			if (mEnableRtBeautify) {
				mBeautyRender.setRenderOutput(mBeautyEncoder);
				mBeautyEncoder.updateTransform(mTransform);
				renderDraw2();
			}

		} catch (Exception e) {
			// Any failure drops only this frame; the next frame message tries again.
			Logger.E("CameraView", "SightCameraBeautyView handleFrameAvailable exp:", e);
		}
	}

	@Override
	public boolean isSupportLiveBeauty() {
		// True only for a live session with realtime beautify on.
		if (this.isLive() && mEnableRtBeautify) {
			return true;
		}
		return false;
	}
	@Override
	public void enableRtBeautify(boolean enable) {
		this.mEnableRtBeautify = enable;
	}

	@Override
	public void enableEventbus(boolean enable) {
		this.mUseEventbus = enable;
	}

	@Override
	public int getCameraType() {
		return 2;
	}

	@Override
	public String getOutputId() {
		return mSessionConfig != null ? mSessionConfig.getVideoId() : null;
	}

	@Override
	public String getOutputPath() {
		return mSessionConfig != null ? mSessionConfig.vPublishUrl : null;
	}

	@Override
	protected void setLive(String id, String vPublishUrl) {
		// Keeps the existing config's publish URL in step, since startRecord reuses
		// mSessionConfig.
		super.setLive(id, vPublishUrl);
		if (mSessionConfig != null) {
			mSessionConfig.vPublishUrl = vPublishUrl;
		}
	}

	@Override
	public void setBeautyValue(int value) {
		this.mBeautyValue = value;
		if (mBeautyRender != null) {
			mBeautyRender.setBeautyOn(mBeautyValue>=0);
			mBeautyRender.setBeautyStrength(value);
		}
	}
	
	@Override
	public int startRecord() {
		int ret = -1;
		// Set even on the early return, so stopRecord(true) logs one end event.
		hasStart = true;
		if (isRecording()) {
			return 0;
		}
		
		if (isLive()) {
			logStartTime = System.currentTimeMillis();
			// Set only once, so later starts in this view keep the first start time as the id.
			if (traceId == 0) {
				traceId = logStartTime;
			}
			loseCount = 0;
			Logger.D("CameraView", "startRecord audioCurTimeStamp " + audioCurTimeStamp + ";videoCurTimeStamp=" + videoCurTimeStamp);
			mSessionConfig.audioInitTimeStamp = 0;
			mSessionConfig.videoInitTimeStamp = 0;
		} else {
			mSessionConfig.audioInitTimeStamp = 0;
			mSessionConfig.videoInitTimeStamp = 0;
			if (!cameraParams.mIgnoreOrientation) {
				// Rotation follows the device orientation unless the camera params say to ignore
				// it.
				mSessionConfig.rotate = OrientationDetector.getInstance(getContext()).getDevOrientation();
			}
			
			String dir = VideoFileManager.mBaseDir;
			File outFile;
			try {
				outFile = createVideoPath(dir);
			} catch (Exception e) {
				Logger.E("CameraView", e.getMessage());
				notifyOpenCameraError();
				return ret;
			}
			if (outFile == null) {
				notifyOpenCameraError();
				return ret;
			}
			mSessionConfig.vPublishUrl = outFile.getAbsolutePath();
			// Deleted so no earlier recording remains at the fixed path.
			if (outFile.exists()) {
				outFile.delete();
			}
		}
		ret = mCameraEncoder.start();
		behaviorLog(ret, System.currentTimeMillis() - logStartTime, "re", "re_s", traceId, null);
		if (ret != 0) {
			notifyEncodeError(ret);
			return ret;
		}

		mMicEncoder.startRecording();

		return 0;
	}

	@Override
	public void stopRecord(boolean endPrev) {
		int ret = 0;
		if (null != mMicEncoder) {
			mMicEncoder.stopRecording();
		}
		if (null != mCameraEncoder) {
			ret = mCameraEncoder.stop();
			Logger.D("CameraView", "stopRecord " + ret + ";release=" + endPrev);
		}

		if (endPrev) {
			releaseCamera();
			sendMsg(MSG_RELEASE);
			if (hasStart) {
				hasStart = false;
				behaviorLog(logRet, System.currentTimeMillis() - logStartTime, "re", "re_e", traceId, null);
			}
		}
	}

	@Override
	public void beginFrame() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glClearColor(0f, 0f, 0f, 0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glViewport(0, 0,  mPreviewSize.width, mPreviewSize.height);
	}

	protected void renderDraw() {
		mBeautyRender.draw();
	}
	
	/**
	 * 4x4 texture transform filled by SurfaceTexture.getTransformMatrix on each frame.
	 */
	float[] mTransform = new float[16];

	protected void renderDraw2() {
		// Identity unless landscape. Orientation 90 gives rotation 90 and any other gives 270; a
		// landscape activity with the front camera swaps them, e.g. orientation 270 then gives 90.
		float[] transform = GlUtil.IDENTITY_MATRIX;
		if (mSessionConfig.isLandscape()) {
			int orientation = OrientationDetector.getInstance(getContext()).getDevOrientation();
			int rotation;
			if (orientation == 90) {                    //#1的方向转为顶部朝上(home键在右)
				rotation = 90;
			} else {                                    //#3的方向转为顶部朝上(home键在左)
				rotation = 270;
			}
			// This path needs the view's context to be an Activity.
			if (VideoUtils.isActivityLandscape((Activity) getContext()) && mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) { //反向
				if (orientation == 90) {
					rotation = 270;
				} else {
					rotation = 90;
				}
			}
			transform = GlUtil.getRotateMatrix(rotation);
		}
		mBeautyRender.draw2(transform);
	}
	
	@Override
	public void endFrame() {
		// Shows the drawn frame on the view's surface after the renderer finishes drawing to this
		// output.
		mWindowSurface.swapBuffers();
	}
	
	@Override
	public void setPreprocessor(SightCameraView.FramePreprocessor p) {
		mPreprocessor = p;
	}

	public boolean isRecording() {
		return null != mCameraEncoder ? mCameraEncoder.isRecording() : false;
	}
	
	/**
	 * Runs on the render thread's looper and holds the view weakly, so queued messages do not keep
	 * the view alive; messages that arrive after it is collected are ignored.
	 */
	private class RenderHandler extends Handler {
		private WeakReference<SightCameraBeautyView> mWeakRef;
		public RenderHandler(SightCameraBeautyView view, Looper looper) {
			super(looper);
			mWeakRef = new WeakReference<SightCameraBeautyView>(view);
		}
		
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Object obj = msg.obj;
			SightCameraBeautyView view = mWeakRef.get();
			if (view == null) {
				return;
			}
			try {
				if (false) {
					throw (IOException) null;
				}
				switch (what) {
					case MSG_FRAME_AVAILABLE:
						view.handleFrameAvailable();
						break;
					case MSG_SET_SURFACE_TEXTURE:
						view.handleSetSurfaceTexture((SurfaceTexture) obj);
						break;
					case MSG_RELEASE:
						view.handleRelease();
						break;
					default:
						// Unknown codes go to handleGLMessage, which subclasses can override.
						handleGLMessage(msg);
						break;
				}
			} catch (IOException e) {
				Logger.E("RenderHandler", "audio muxer release exp", e);
			}

		}
	}
	
	/**
	 * Runs on the render thread: frees GL, then quits its own looper and drops the thread. A
	 * surface setup still queued on the old handler would be lost by the quit, so it is sent again
	 * to a new render thread.
	 */
	private void handleRelease() {
		this.releaseGl();
		// Same monitor as sendMsg and getRenderHandler, so no message is queued between the
		// pending check and the swap.
		synchronized (this) {
			Handler old = mHandler;
			boolean pendingSurface = old != null && old.hasMessages(MSG_SET_SURFACE_TEXTURE);
			mThread.getLooper().quit();
			mThread = null;
			mHandler = null;
			if (pendingSurface) {
				getRenderHandler().sendEmptyMessage(MSG_SET_SURFACE_TEXTURE);
			}
		}
	}

	protected void handleGLMessage(Message msg) {
		// RenderHandler does not catch this exception, so it reaches the thread's uncaught handler
		// once setExceptionHandler has installed it.
		throw new RuntimeException("Unexpected msg what=" + msg.what);
	}
	
	/**
	 * Rebuilds GL from scratch on the render thread: EGL on the view's texture, an OES texture fed
	 * by the camera, optional beautify encoder and preprocess texture, and a realized renderer,
	 * then starts preview. Errors are logged; waiters on mCameraLock are woken in every case.
	 */
	private void handleSetSurfaceTexture(SurfaceTexture surface) {
		Logger.D("CameraView", "handleSetSurfaceTexture " + surface);
		releaseGl();
		setExceptionHandler();

		//设置默认的SurfaceTexture BufferSize为设置的预览尺寸
		try {
			mSurfaceTexture.setDefaultBufferSize(mPreviewSize.width, mPreviewSize.height);
		}catch (Exception e) {
			Logger.E("CameraView", "handleSetSurfaceTexture, getParameters exception:"+e.getMessage());
			// If the preview size cannot be read, the buffer takes the view's width and height.
			mSurfaceTexture.setDefaultBufferSize(getWidth(), getHeight());
		}

		
		try {
			// Always null after releaseGl above, so GL is created on every call.
			if(mWindowSurface == null) {
				initGl();
			}
			mOriginalTexture = new GlTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0, 0);
			mCameraTexture = new SurfaceTexture(mOriginalTexture.getID());
			mCameraTexture.setOnFrameAvailableListener(this);

			if (previewRunning(mCamera)) {
				Logger.D("CameraView", "preview is running, stop it.");
				mCamera.stopPreview();
			}
			mCamera.setPreviewTexture(mCameraTexture);
			if (mEnableRtBeautify) {
				try {
					mBeautyEncoder = new RealtimeBeautifyEncoder(getContext(), mPreviewSize, mCameraEncoder, mSessionConfig);
				} catch (Throwable e) {
					Logger.E("CameraView", "RealtimeBeautifyEncoder construct error!");
					// If construction fails, realtime beautify is turned off here and in the
					// current encoder, so frames are drawn only once.
					mEnableRtBeautify = false;
					if (mCameraEncoder != null) {
						mCameraEncoder.enableRtBeautify(mEnableRtBeautify);
						mCameraEncoder.enableEventbus(mUseEventbus);
					}
				}
			}
			mRect = new Rect(0, 0, mPreviewSize.width, mPreviewSize.height);
			mBeautyRender = createBeautyRenderer();
			int inputTexture = mOriginalTexture.getID();
			this.doMoreBeautyRenderSetting(mBeautyRender);
			// The renderer then reads a preview-sized 2D texture that the preprocessor fills from
			// the OES texture each frame.
			if (mPreprocessor != null) {
				Logger.I("CameraView", "preprocessor is set");
				mBeautyRender.setInputTextureTarget(GLES20.GL_TEXTURE_2D);
				mPreprocessTexture = new GlTexture(GLES20.GL_TEXTURE_2D, mPreviewSize.width, mPreviewSize.height);
				inputTexture = mPreprocessTexture.getID();
			}
			// Falcon config gives renderer type 0; any other config gives 1.
			int type = VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 0 : 1;
			mBeautyRender.realize(type);
			mBeautyRender.setInputTexture(inputTexture);
			mBeautyRender.setInputSize(mPreviewSize.width, mPreviewSize.height, mRect);
			mBeautyRender.setRenderOutput(this);
			mBeautyRender.setBeautyOn(mBeautyValue>= 0 ? true : false);
			startPreview();
		} catch (Exception e) {
			Logger.E("CameraView", "handleSetSurfaceTexture exp:"+e.getMessage());
		} finally{
			synchronized (mCameraLock) {
				mCameraLock.notifyAll();
			}
		}
	}

	protected File createVideoPath(String dir) {
		// Fixed name, so each file recording reuses tmp.mp4 in the given directory; subclasses can
		// override this.
		File videoSrcFile = new File(dir, "tmp.mp4");
		return videoSrcFile;
	}
	
	protected BeautyRenderer createBeautyRenderer() {
		return new BeautyRenderer(getContext().getAssets(), null);
	}
	
	/**
	 * Factory hook used by both encoder setup paths.
	 */
	protected FFmpegCameraEncoder createCameraEncoder(Camera camera, FFmpegSessionConfig config, CameraView view, int camId, int rotation) {
		return new FFmpegCameraEncoder(camera, config, view, camId, rotation);
	}

	/**
	 * Makes the window surface over a Surface that wraps the view's texture, falling back to the
	 * SurfaceTexture constructor if that throws. It is made current on the calling render thread.
	 */
	private void initGl() {
		mEglCore10 = new EglCore10();
		mSurface = new Surface(mSurfaceTexture);
		try {
			mWindowSurface = new WindowSurface10(mEglCore10, mSurface, true);
		} catch (Exception e) {
			Logger.E("CameraView", "Surface not support, try SurfaceTexture.");
			mWindowSurface = new WindowSurface10(mEglCore10, mSurfaceTexture);
		}
		mWindowSurface.makeCurrent();
	}
	/**
	 * set UncaughtExceptionHandler in render thread
	 */
	private void setExceptionHandler() {
		// A crash on this thread is logged with its full stack, then GL resources are released on
		// that same thread.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Logger.E("CameraView", "uncaughtException###, thread name:" + thread.getName() + ", thread id:" + thread.getId() + ",ex:" + ex.getMessage());
				StackTraceElement[] ste = ex.getStackTrace();
				StringBuilder sbStack = new StringBuilder();
				for (int i = 0; i < ste.length; i++) {
					sbStack.append(ste[i].toString());
					sbStack.append("\n");
				}
				Logger.E("CameraView", "exception stack:\n" + sbStack.toString());
				releaseGl();
			}
		});
	}
}
