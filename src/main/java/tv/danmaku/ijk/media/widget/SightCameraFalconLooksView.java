/*
 * Beauty-camera view that routes filter, material, face detection, beauty on/off and picture
 * capture through one FalconProcessor built in every constructor. The processor receives the
 * camera, its id and cameraParams on camera init, setup and switch. It gets the BeautyRenderer and
 * GL render handler when render settings are made, and each of these events replays its
 * pre-settings. The renderer is built with this view as its FalconCallback, so renderer results
 * come back through onResult and onBitmapResult to the processor. GL messages go to the processor
 * first, and the base class handles only those it declines.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.falcon.falconlooks.FalconCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.processor.FalconProcessor;

import java.io.File;

import tv.danmaku.ijk.media.encode.FFmpegCameraEncoder;
import tv.danmaku.ijk.media.encode.FFmpegSessionConfig;
import tv.danmaku.ijk.media.encode.FalconFFmpegCameraEncoder;

class SightCameraFalconLooksView extends SightCameraBeautyView implements FalconCallback, FalconLooksViewInterface{

    private static final String TAG = "FalconLooksView";

    /**
     * Assigned in every constructor before any other method can use it, so the methods below call
     * it without a null check.
     */
    private FalconProcessor mFalconProcessor;

    public SightCameraFalconLooksView(Context context) {
        super(context);
        initFalconProcessor();
    }

    public SightCameraFalconLooksView(Context context, int i, String str, String str2) {
        super(context, i, str, str2);
        initFalconProcessor();
    }

    public SightCameraFalconLooksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFalconProcessor();
    }

    public SightCameraFalconLooksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFalconProcessor();
    }

    private void initFalconProcessor() {
        mFalconProcessor = new FalconProcessor();
    }

    @Override
    protected File createVideoPath(String str){
        // The str argument is ignored; the output file is always the session's vPublishUrl.
        File file = new File(mSessionConfig.vPublishUrl);
        return file;
    }

    @Override
    protected void initCamera(boolean isNeedSwitchCamera) {
        super.initCamera(isNeedSwitchCamera);
        // Runs after super.initCamera so mCamera is the newly opened or switched camera.
        onCameraSwitch(mCamera, getCameraId());
    }

    @Override
    protected void doMoreBeautyRenderSetting(BeautyRenderer renderer) {
        super.doMoreBeautyRenderSetting(renderer);
        // The processor needs the camera, renderer and GL handler before setupPreSettings can
        // apply its stored settings on the render thread.
        mFalconProcessor.setCamera(mCamera);
        mFalconProcessor.setBeautyRenderAndGlHandler(renderer, getRenderHandler());
        mFalconProcessor.setupPreSettings();
    }

    @Override
    protected void renderDraw() {
        // The first draw pass applies the chartlet (sticker) stage instead of the base class's
        // draw.
        mBeautyRender.chartlet();
    }

    @Override
    protected void renderDraw2() {
        mBeautyRender.chartlet2();
    }

    @Override
    protected BeautyRenderer createBeautyRenderer() {
        // Passing this as the callback routes renderer results to onResult and onBitmapResult
        // below.
        return new BeautyRenderer(AppUtils.getResources().getAssets(), this);
    }

    @Override
    public void setMaterial(String materialId) {
        mFalconProcessor.setMaterial(materialId);
    }

    @Override
    public void setFilter(int level) {
        mFalconProcessor.setFilter(level);
    }

    @Override
    public void setFaceDetectionListener(SightCameraView.FaceDetectionListener listener) {
        mFalconProcessor.setFaceDetectionListener(listener);
    }

    @Override
    public Camera switchCamera() {
        Camera camera = super.switchCamera();
        onCameraSwitch(camera, getCameraId());
        return camera;
    }

    @Override
    public void setBeautyValue(int value) {
        Logger.D(TAG, "setBeautyValue value: " + value);
        // Only on or off: any positive value turns beauty on, and 0 or a negative value turns it
        // off. For example, 30 gives true and 0 gives false.
        mFalconProcessor.setUseBeauty(value>0);
    }

    @Override
    public void onCameraSwitch(Camera camera, int cameraId) {
        mFalconProcessor.onCameraSwitch(camera, cameraId, cameraParams);
        // Replays filter, material and listener after each camera change so they carry over to the
        // new camera.
        mFalconProcessor.setupPreSettings();
    }

    @Override
    public void setup() {
        super.setup();
        // Sends the camera chosen during super.setup to the processor.
        onCameraSwitch(getCamera(), getCameraId());
    }

    @Override
    public void takePicture(SightCameraView.TakePictureListener listener, Looper looper) {
        // Null options means capture without an APTakePictureOption.
        mFalconProcessor.takePicture(listener, looper, cameraParams, null);
    }

    @Override
    public void takePicture(SightCameraView.TakePictureListener listener, Looper looper,
            APTakePictureOption options) {
        mFalconProcessor.takePicture(listener, looper, cameraParams, options);
    }

    @Override
    protected void handleGLMessage(Message msg) {
        // The processor returns true for messages it consumed; only the rest reach the base GL
        // handler.
        if (!mFalconProcessor.handleGLMessage(msg)) {
            super.handleGLMessage(msg);
        }
    }

    @Override
    public void onResult(int result) {
        // Forwarded from the BeautyRenderer callback so the processor can finish its pending
        // operation.
        mFalconProcessor.onResult(result);
    }

    @Override
    public void onBitmapResult(Bitmap bitmap) {
        mFalconProcessor.onBitmapResult(bitmap);
    }

    @Override
    protected FFmpegCameraEncoder createCameraEncoder(Camera cameraInstance, FFmpegSessionConfig sessionConfig,
            CameraView cameraView, int fps, int bit_rate) {
        // Swaps in the Falcon variant of the FFmpeg encoder with the same camera, config, fps and
        // bit rate.
        return new FalconFFmpegCameraEncoder(cameraInstance, sessionConfig, cameraView, fps, bit_rate);
    }
}
