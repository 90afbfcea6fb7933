/*
 * Renders camera frames through a BeautyRenderer, with FalconProcessor coordinating beauty,
 * filters, stickers, photos and face detection. createCameraTexture builds the external texture,
 * the two outputs and the renderer, and registers this object as the renderer's callback. It then
 * gives the processor the camera, renderer and GL handler. Renderer callbacks and GL messages go
 * to the processor first, and public setters delegate to it. Each frame the renderer draws to the
 * screen output and to an encoder output. The encoder output swaps 16:9 crop coordinates into the
 * shared GlProgram.mTextureCoord for that frame only.
 */
package com.alipay.multimedia.falconlooks;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.falcon.falconlooks.FalconCallback;
import com.alipay.android.phone.falcon.falconlooks.Renderer.RenderOutput;
import com.alipay.android.phone.falcon.falconlooks.gl.GlProgram;
import com.alipay.android.phone.falcon.falconlooks.gl.GlTexture;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoDeviceWrapper;

import tv.danmaku.ijk.media.encode.CameraEncoder;
import tv.danmaku.ijk.media.encode.SessionConfig;

@TargetApi(14)
public class FalconLooksCameraEncoder extends CameraEncoder implements FalconCallback {

    private static final String TAG = "FalconCamEncoder";

    /**
     * Null until createCameraTexture. The processor holds the same instance after
     * setupFalconProcessor.
     */
    private BeautyRenderer mBeautyRender;

    /**
     * 是否要美颜:-1不美颜，非负值为美颜强度
     */
    private int mBeautyValue = -1;

    private GlTexture mOriginalTexture;

    private Rect mRect;

    /**
     * 录像时候使用的渲染参数
     */
    private RenderOutput mEncoderRenderOutput;

    /**
     * 屏幕上显示的渲染参数
     */
    private RenderOutput mScreenRenderOutput;

    /**
     * Created with the encoder and never reassigned, so the processor can take settings before any
     * GL setup.
     */
    private FalconProcessor mFalconProcessor = new FalconProcessor();

    public FalconLooksCameraEncoder(SessionConfig sessionConfig) {
        super(sessionConfig);
    }

    private void setupFalconProcessor() {
        mFalconProcessor.setCamera(getCamera());
        // Called before realize, so the processor already holds the renderer and GL handler when
        // rendering starts.
        mFalconProcessor.setBeautyRenderAndGlHandler(mBeautyRender, getHandler());
    }

    @Override
    protected SurfaceTexture createCameraTexture() {
        mOriginalTexture = new GlTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0, 0);
        mRect = new Rect(0, 0, mBufferWidth, mBufferHeight);

        mScreenRenderOutput = new ScreenRenderOutput();
        mEncoderRenderOutput = new EncoderRenderOutput(mPreviewSize);

        // Passing this as callback routes renderer results into onBitmapResult and onResult, which
        // forward to the processor.
        mBeautyRender = new BeautyRenderer(AppUtils.getApplicationContext().getAssets(), this);
        setupFalconProcessor();

        mBeautyRender.realize(VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 0 : 1);
        mBeautyRender.setInputTexture(mOriginalTexture.getID());
        mBeautyRender.setInputSize(mBufferWidth, mBufferHeight, mRect);
        mBeautyRender.setBeautyOn(mBeautyValue >= 0);

        return new SurfaceTexture(mOriginalTexture.getID());
    }

    @Override
    protected void drawOnEncoder(float[] transformMatrix) {
        // The output is set before chartlet2, so the encoder frame uses the video viewport and
        // cropped coordinates.
        mBeautyRender.setRenderOutput(mEncoderRenderOutput);
        mBeautyRender.chartlet2();
    }

    @Override
    protected void drawOnScreen(float[] transformMatrix) {
        mBeautyRender.setInputSize(mBufferWidth, mBufferHeight, mRect);
        mBeautyRender.setInputTransform(transformMatrix);
        mBeautyRender.updateProgress(mBeautyValue);
        mBeautyRender.setRenderOutput(mScreenRenderOutput);

        mBeautyRender.chartlet();
    }

    @Override
    protected void handleGLMessage(Message msg) {
        // The processor gets first refusal. Only messages it reports as unhandled (false) reach
        // the base encoder.
        if (!mFalconProcessor.handleGLMessage(msg)) {
            super.handleGLMessage(msg);
        }
    }

    @Override
    public void onBitmapResult(Bitmap bitmap) {
        mFalconProcessor.onBitmapResult(bitmap);
    }

    public void onCameraSwitch(final Camera camera, final int cameraId, final CameraParams cameraParams) {
        if (mFalconProcessor != null) {
            mFalconProcessor.onCameraSwitch(camera, cameraId, cameraParams);
        } else {
            Logger.E(TAG, "onCameraSwitch error!!!! mFalconProcessor is null!!  camera: " + camera + ", cameraId: " + cameraId
                    + ", params: " + cameraParams);
        }
    }

    @Override
    public void onResult(int msgType) {
        mFalconProcessor.onResult(msgType);
    }

    @Override
    protected void releaseRender() {
        if (mBeautyRender != null) {
            mBeautyRender.unrealize();
        }

        if (mOriginalTexture != null) {
            mOriginalTexture.release();
        }

        mScreenRenderOutput = null;
        mEncoderRenderOutput = null;
    }

    @Override
    public void setBeautyValue(int porgress) {
        Logger.D(TAG, "setBeautyValue:" + porgress);
        // Only strictly positive values enable beauty, so 0 means off here. Where the value is
        // stored is up to the processor.
        mFalconProcessor.setUseBeauty(porgress > 0);
    }

    /**
     * 设置滤镜
     */
    public void setFilter(int progress) {
        mFalconProcessor.setFilter(progress);
    }

    /**
     * 设置贴纸
     */
    public void setMaterial(String name) {
        mFalconProcessor.setMaterial(name);
    }

    /**
     * 拍照
     */
    public void takePicture(SightCameraView.TakePictureListener pictureListener, Looper looper, CameraParams params, APTakePictureOption option) {
        mFalconProcessor.takePicture(pictureListener, looper, params, option);
    }

    public void setFaceDetectionListener(SightCameraView.FaceDetectionListener listener) {
        mFalconProcessor.setFaceDetectionListener(listener);
    }

    class ScreenRenderOutput implements RenderOutput {

        @Override
        public void beginFrame() {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClearColor(0f, 0f, 0f, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, mBufferWidth, mBufferHeight);
        }

        @Override
        public void endFrame() {

        }

    }

    /**
     * Renders each encoder frame into the default framebuffer at video size. For that frame only,
     * it swaps 16:9 crop coordinates into the shared GlProgram.mTextureCoord.
     */
    class EncoderRenderOutput implements RenderOutput {
        /**
         * 纹理结构
         */
        float[] tmpTextureCoord = new float[GlProgram.mTextureCoord.length];

        public EncoderRenderOutput(Camera.Size previewsize) {
            Logger.D(TAG, "EncoderRenderOutput " + previewsize.width + "x" + previewsize.height);
            // Integer arithmetic runs before the float conversion. For a 640x480 preview,
            // cropRadio = 640*9/16 = 360 and camerax = (480-360)/2 = 60. Indices 0 and 4 become
            // 60/480 = 0.125, and 2 and 6 become 420/480 = 0.875. A 1280x720 preview gives 720 and
            // 0, i.e. 0 and 1.
            int len = tmpTextureCoord.length;
            // 按16:9裁剪，计算纹理坐标
            float cropRadio = previewsize.width * 9 / 16;
            // 中间那个部分
            float camerax = (previewsize.height - cropRadio) / 2f;
            for (int i = 0; i < len; ++i) {
                float tmp = GlProgram.mTextureCoord[i];
                // Only indices 0, 2, 4 and 6 are replaced; every other entry copies
                // GlProgram.mTextureCoord.
                if (i == 0 || i == 4) {
                    tmp = camerax / previewsize.height;
                }

                if (i == 2 || i == 6) {
                    tmp = (previewsize.height - camerax) / previewsize.height;
                }

                tmpTextureCoord[i] = tmp;
                Logger.D(TAG, "tmpTextureCoord[" + i + "]" + tmp);
            }
        }

        private void swap(int i, float[] textureCoord, float[] sourceCoord) {
            float tmp = textureCoord[i];
            textureCoord[i] = sourceCoord[i];
            sourceCoord[i] = tmp;
        }

        /**
         * Touches exactly the four indices the constructor overrode; the other entries already
         * match.
         */
        private void swapTextureCoord(float[] textureCoord, float[] sourceCoord) {
            swap(0, textureCoord, sourceCoord);
            swap(2, textureCoord, sourceCoord);
            swap(4, textureCoord, sourceCoord);
            swap(6, textureCoord, sourceCoord);
        }

        @Override
        public void beginFrame() {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClearColor(0f, 0f, 0f, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, mConfig.getVideoWidth(), mConfig.getVideoHeight());
            // The cropped values go into the shared array and the originals are kept in
            // tmpTextureCoord. endFrame swaps them back, so screen drawing sees the uncropped
            // coordinates again.
            swapTextureCoord(tmpTextureCoord, GlProgram.mTextureCoord);
        }

        @Override
        public void endFrame() {
            swapTextureCoord(tmpTextureCoord, GlProgram.mTextureCoord);
        }

    }

}
