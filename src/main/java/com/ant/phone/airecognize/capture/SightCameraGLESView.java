/*
 * Camera view that opens the camera once its surface texture is available and connects an
 * AVRecorder to the camera and the preview texture. Listener, mute and beauty values live in
 * fields on the view, so each newly created recorder is given the same settings. setup,
 * switchCamera and reopenCamera rebuild the recorder in the same order: create and configure it,
 * then attach mCamera and mSurfaceTexture. switchCamera and reopenCamera first release the old
 * recorder and camera and open a new camera. Camera-open failures are reported through
 * notifyOpenCameraError, and recorder-creation failures through notifyMicError.
 */
package com.ant.phone.airecognize.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.alipay.alipaylogger.Log;

class SightCameraGLESView extends CameraView {

    /**
     * Replaced on every surface-available, setup, switch and reopen, and null before the first of
     * these, so the setters check it first.
     */
    protected AVRecorder mAVRecorder;
    /**
     * Built only in handleOnSurfaceTextureAvailable, from the camera, facing and rotation that
     * exist at that moment.
     */
    protected FFmpegCameraEncoder mFFmpegCameraEncoder;

    public SightCameraGLESView(Context context) {
        super(context);
    }

    public SightCameraGLESView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SightCameraGLESView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every rebuild path gets its recorder from this factory, so an override changes the recorder
     * that all of them use.
     */
    public AVRecorder createAVRecorder() {
        return new AVRecorder();
    }

    public void takePicture(AntCameraView$TakePictureListener listener) {
        // Needs a recorder created by an earlier surface-available, setup, switch or reopen;
        // before that mAVRecorder is null.
        mAVRecorder.takePicture(listener);
    }

    @Override
    protected void handleOnSurfaceTextureAvailable(SurfaceTexture surface) {
        // The camera is opened first because the encoder below is built from mCamera; on failure
        // the method returns before any recorder exists.
        try {
            initCamera();
        } catch (Exception e) {
            Log.e("CameraView", "initCamera error", e);
            notifyOpenCameraError();
            return;
        }

        try {
            mAVRecorder = createAVRecorder();
            mFFmpegCameraEncoder = new FFmpegCameraEncoder(mCamera, mCameraFacing, mRotation);
            mFFmpegCameraEncoder.setRecordListener(mListener);
            mAVRecorder.setRecordListener(mListener);
            mAVRecorder.setMute(mMute);
            mAVRecorder.setBeautyValue(mBeautyValue);

        } catch (Exception e) {
            Log.e("CameraView", "onSurfaceTextureAvailable exp:" + e.getMessage(), e);
            // Any exception while building the recorder or encoder is reported as a microphone
            // error.
            notifyMicError();
            return;
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.i("CameraView", "onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("CameraView", this + "\tonDetachedFromWindow");
    }

    @Override
    public void stopRecord(boolean releaseCamera) {
        stopRecordInner(releaseCamera);

        // hasStart is cleared only when the camera is released as well; releasing just the
        // recorder leaves it set.
        if (releaseCamera && hasStart) {
            hasStart = false;
        }
    }

    /**
     * Shared teardown: the recorder is released if one exists, but the field keeps its reference;
     * the camera is released only on request.
     */
    private void stopRecordInner(boolean releaseCamera) {
        if (mAVRecorder != null) {
            Log.i("CameraView", "mAVRecorder release");
            mAVRecorder.release();
        }

        if (releaseCamera) {
            releaseCamera();
        }
    }

    @Override
    public void setup() {
        try {
            mAVRecorder = createAVRecorder();
            mAVRecorder.setRecordListener(mListener);
            mAVRecorder.setMute(mMute);
            mAVRecorder.setBeautyValue(mBeautyValue);
        } catch (Exception e) {
            notifyMicError();
            return;
        }

        // setup opens no camera itself, so it attaches whatever mCamera already holds.
        mAVRecorder.setCamera(mCamera);
        mAVRecorder.setPreviewDisplay(this, mSurfaceTexture);
    }

    @Override
    public void setMute() {
        // Toggles the value, so two calls restore the original; it is kept on the view so later
        // recorders get it.
        mMute = !mMute;
        Log.i("CameraView", "setMute mMute=" + mMute);
        if (mAVRecorder != null) {
            mAVRecorder.setMute(mMute);
        }
    }

    @Override
    public boolean isSupportLiveBeauty() {
        return isLive();
    }

    /**
     * Stored on the view so recorders created by later switches or reopens start with this value.
     */
    public void setBeautyValue(int val) {
        mBeautyValue = val;
        if (mAVRecorder != null) {
            mAVRecorder.setBeautyValue(mBeautyValue);
        }
    }

    @Override
    public Camera switchCamera() {
        // A second call during a switch returns null. On either failure below, isSwitching is
        // cleared so later switches can try again.
        if (isSwitching) {
            Log.i("CameraView", this + " switchCamera isSwitching return");
            return null;
        } else {
            isSwitching = true;
        }

        Log.i("CameraView", "switchCamera");
        // The old recorder and camera are released before the facing flips, so initCamera opens
        // the other camera.
        stopRecordInner(true);
        // Example: facing 0 becomes 1, and any other value becomes 0.
        if (mCameraFacing == 0) {
            mCameraFacing = 1;
        } else {
            mCameraFacing = 0;
        }

        try {
            initCamera();
        } catch (Exception e) {
            Log.e("CameraView", "switchCamera", e);
            notifyOpenCameraError();
            isSwitching = false;
            return null;
        }

        try {
            mAVRecorder = createAVRecorder();
            mAVRecorder.setRecordListener(mListener);
            mAVRecorder.setMute(mMute);
            mAVRecorder.setBeautyValue(mBeautyValue);
        } catch (Exception e) {
            notifyMicError();
            isSwitching = false;
            return null;
        }

        mAVRecorder.setCamera(mCamera);
        mAVRecorder.setPreviewDisplay(this, mSurfaceTexture);

        isSwitching = false;
        return mCamera;
    }

    @Override
    public Camera reopenCamera(int mode) {
        Log.i("CameraView", "reopenCamera: " + mode);
        // mMode is set before the teardown and before initCamera runs.
        mMode = mode;
        stopRecordInner(true);
        try {
            initCamera();
        } catch (Exception e) {
            Log.e("CameraView", "reopenCamera", e);
            notifyOpenCameraError();
            return null;
        }
        try {
            mAVRecorder = createAVRecorder();
            mAVRecorder.setRecordListener(mListener);
            mAVRecorder.setMute(mMute);
            mAVRecorder.setBeautyValue(mBeautyValue);
        } catch (Exception e) {
            notifyMicError();
            return null;
        }

        mAVRecorder.setCamera(mCamera);
        mAVRecorder.setPreviewDisplay(this, mSurfaceTexture);
        return mCamera;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i("CameraView",
                this + "###onSurfaceTextureSizeChanged w:" + width + ", h:" + height);
        // Re-attaches the camera and texture to the current recorder and reports prepared; before
        // a recorder exists, a size change is only logged.
        if (mAVRecorder != null) {
            mAVRecorder.setCamera(mCamera);
            mAVRecorder.setPreviewDisplay(this, mSurfaceTexture);
            notifyPrepared();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i("CameraView", this + "###onSurfaceTextureDestroyed");
        stopRecordInner(true);
        // Returning true tells TextureView it may release the texture itself once the recorder and
        // camera are released.
        return true;
    }
}
