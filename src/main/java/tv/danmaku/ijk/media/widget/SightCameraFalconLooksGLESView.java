/*
 * Camera view on the GL path that adds filter, material and face-detection effects to recording
 * through a FalconLooksAVRecorder. The three settings are kept in fields and passed on to the
 * recorder once createAVRecorder has built it. setup and switchCamera replay them through
 * setupPreSettings. Camera switches and preview starts hand the current camera, its id and
 * cameraParams to the recorder.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.util.AttributeSet;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;

import tv.danmaku.ijk.media.encode.AVRecorder;
import tv.danmaku.ijk.media.encode.FalconLooksAVRecorder;
import tv.danmaku.ijk.media.encode.SessionConfig;

class SightCameraFalconLooksGLESView extends SightCameraGLESView implements FalconLooksViewInterface{
    /**
     * Cached settings that outlive the recorder, so they can be replayed onto it by
     * setupPreSettings.
     */
    private int mFilter = 0;
    private String mMaterialId = "";
    private SightCameraView.FaceDetectionListener mFaceDetectionListener;
    /**
     * Set only by createAVRecorder; null until then, which is why most setters check it.
     */
    private FalconLooksAVRecorder mFalconLooksAVRecorder;

    public SightCameraFalconLooksGLESView(Context context) {
        super(context);
    }

    public SightCameraFalconLooksGLESView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SightCameraFalconLooksGLESView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMaterial(String id) {
        // Stored even with no recorder yet, so a value set before setup still takes effect when
        // setupPreSettings runs.
        mMaterialId = id;
        if (mFalconLooksAVRecorder != null)
        {
            mFalconLooksAVRecorder.setMaterial(id);
        }
    }

    @Override
    public void setFilter(int level) {
        mFilter = level;
        if (mFalconLooksAVRecorder != null)
        {
            mFalconLooksAVRecorder.setFilter(level);
        }
    }

    @Override
    public void setFaceDetectionListener(SightCameraView.FaceDetectionListener listener) {
        mFaceDetectionListener = listener;
        if (mFalconLooksAVRecorder != null)
        {
            mFalconLooksAVRecorder.setFaceDetectionListener(listener);
        }
    }

    @Override
    public Camera switchCamera() {
        // The recorder is told of the new camera before the settings are replayed, so they apply
        // to the switched camera.
        Camera camera = super.switchCamera();
        onCameraSwitch(camera, getCameraId());
        setupPreSettings();
        return camera;
    }

    @Override
    public AVRecorder createAVRecorder(SessionConfig sessionConfig) {
        // Keeps a reference so the setters, camera-switch and picture calls can reach the same
        // recorder that is returned to the base class.
        mFalconLooksAVRecorder = new FalconLooksAVRecorder(sessionConfig);
        return mFalconLooksAVRecorder;
    }


    @Override
    public void setup() {
        super.setup();
        // Runs after super.setup so cached values reach a recorder the base setup may have just
        // created.
        setupPreSettings();
    }

    protected void setupPreSettings()
    {
        setFilter(mFilter);
        setMaterial(mMaterialId);
        setFaceDetectionListener(mFaceDetectionListener);
    }

    @Override
    public void onCameraSwitch(Camera camera, int cameraId) {

        if (mFalconLooksAVRecorder != null)
        {
            mFalconLooksAVRecorder.onCameraSwitch(camera, cameraId, cameraParams);
        }
    }

    @Override
    public void takePicture(SightCameraView.TakePictureListener listener, Looper looper) {
        // Relies on the recorder built by createAVRecorder; null options mean the capture uses no
        // APTakePictureOption.
        mFalconLooksAVRecorder.takePicture(listener, looper, cameraParams, null);
    }

    @Override
    public void takePicture(SightCameraView.TakePictureListener listener, Looper looper,
            APTakePictureOption options) {
        mFalconLooksAVRecorder.takePicture(listener, looper, cameraParams, options);
    }

    @Override
    public void startPreview() {
        super.startPreview();
        if (mFalconLooksAVRecorder != null)
        {
            // Gives the recorder the camera that super.startPreview opened, together with
            // cameraParams.
            mFalconLooksAVRecorder.onCameraSwitch(getCamera(), getCameraId(), cameraParams);
        }
    }
}
