/*
 * Runs camera frames through a beauty renderer twice per frame: once to the screen and once into
 * the video encoder. createCameraTexture must run first. It builds the external texture that the
 * SurfaceTexture fills, the renderer and the two RenderOutput objects. drawOnScreen and
 * drawOnEncoder then point the renderer at the matching output before each draw. mBeautyValue is
 * shared by all of them, where -1 means off. setBeautyValue may change it at any time, and the
 * screen path reads it again each frame. releaseRender frees the renderer and texture, and drops
 * the outputs.
 */
package com.alipay.multimedia.falconlooks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.falcon.falconlooks.Renderer.RenderOutput;
import com.alipay.android.phone.falcon.falconlooks.gl.GlProgram;
import com.alipay.android.phone.falcon.falconlooks.gl.GlTexture;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.VideoUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.OrientationDetector;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoDeviceWrapper;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.beautify.BeautyBenchmark;

import tv.danmaku.ijk.media.encode.CameraEncoder;
import tv.danmaku.ijk.media.encode.SessionConfig;

/**
 * 录像时候使用美颜类
 *
 */
@TargetApi(14)
public class BeautyCameraEncoder extends CameraEncoder {

    /**
     * Stays null until createCameraTexture runs, which is why setBeautyValue and releaseRender
     * check it for null.
     */
    private BeautyRenderer mBeautyRender;

    /**
     * 是否要美颜:-1不美颜，非负值为美颜强度
     */
    private int mBeautyValue = -1;

    /**
     * An external OES texture that the camera SurfaceTexture writes into; its ID is the renderer's
     * input texture.
     */
    private GlTexture mOriginalTexture;

    /**
     * Vertex transform for the encoder pass. It is rebuilt from identity on every encoder frame.
     */
    private float[] mVertexMat = new float[16];

    /**
     * Input region covering the whole buffer, from (0,0) to (mBufferWidth, mBufferHeight).
     */
    private Rect mRect;

    /**
     * 编码器里面使用美颜的渲染参数
     */
    private RenderOutput mEncoderRenderOutput;

    /**
     * 展示时候使用美颜的参数
     */
    private RenderOutput mScreenRenderOutput;

    public BeautyCameraEncoder(SessionConfig sessionConfig) {
        super(sessionConfig);
    }

    @Override
    protected SurfaceTexture createCameraTexture() {
        // A camera SurfaceTexture needs an external OES texture target, not an ordinary 2D
        // texture.
        mOriginalTexture = new GlTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0, 0);
        mRect = new Rect(0, 0, mBufferWidth, mBufferHeight);

        mScreenRenderOutput = new ScreenRenderOutput();
        // mPreviewSize must be non-null here, because the EncoderRenderOutput constructor reads
        // its width and height.
        mEncoderRenderOutput = new EncoderRenderOutput(mPreviewSize);

        mBeautyRender = new BeautyRenderer(AppUtils.getApplicationContext().getAssets(), null);
        // Mode 0 when the device config selects Falcon beauty, otherwise 1.
        mBeautyRender.realize(VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 0 : 1);
        mBeautyRender.setInputTexture(mOriginalTexture.getID());
        mBeautyRender.setInputSize(mBufferWidth, mBufferHeight, mRect);
        // Applies whatever beauty value was set before the texture existed. With the default of
        // -1, beauty starts off.
        mBeautyRender.setBeautyOn(mBeautyValue >= 0);

        // The SurfaceTexture uses the same texture ID as the renderer input, so camera frames land
        // directly in the renderer's source.
        return new SurfaceTexture(mOriginalTexture.getID());
    }

    @Override
    protected void drawOnEncoder(float[] transformMatrix) {
        // Resetting to identity each frame keeps the mirror and rotation below from piling up
        // across frames.
        Matrix.setIdentityM(mVertexMat, 0);

        if (mDisplayView.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera, x is negated, which mirrors the encoded image horizontally.
            Matrix.scaleM(mVertexMat, 0, -1.0f, 1, 1);

        }

        // 横屏类型，竖屏的activity
        if (mConfig.isLandscape() && !VideoUtils.isActivityLandscape((Activity) mDisplayView.getContext())) {
            // Landscape recording from a portrait activity rotates about z by 90 degrees. It uses
            // 270 instead when the detector reports a device orientation of 90.
            int angle = 90;
            if (OrientationDetector.getInstance(mDisplayView.getContext()).getDevOrientation() == 90) {
                angle = 270;
            }

            Matrix.rotateM(mVertexMat, 0, angle, 0, 0, 1);
        }

        // The output must be switched before draw2, so the frame uses the encoder viewport and
        // crop coordinates rather than the screen ones.
        mBeautyRender.setRenderOutput(mEncoderRenderOutput);
        mBeautyRender.draw2(mVertexMat);
    }

    @Override
    protected void drawOnScreen(float[] transformMatrix) {
        // Input size, transform and strength are pushed every screen frame, so a new mBeautyValue
        // takes effect on the next frame.
        mBeautyRender.setInputSize(mBufferWidth, mBufferHeight, mRect);
        mBeautyRender.setInputTransform(transformMatrix);
        mBeautyRender.updateProgress(mBeautyValue);
        mBeautyRender.setRenderOutput(mScreenRenderOutput);

        // The benchmark is keyed by (on = 1 or off = 0, 1 for Falcon or 2 otherwise, value), and
        // begin/end bracket only the draw call.
        BeautyBenchmark.getInstance(mBeautyValue >= 0 ? 1 : 0,
                VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1 : 2, mBeautyValue).begin();
        mBeautyRender.draw();
        BeautyBenchmark.getInstance(mBeautyValue >= 0 ? 1 : 0,
                VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1 : 2, mBeautyValue).end();

        // The condition is written differently but builds the same key as above. When the average
        // draw time reaches 1000 * 10 in the benchmark's units, the beauty level drops to 0.
        if (BeautyBenchmark
                .getInstance(
                        mBeautyValue >= 0 ? 1 : 0,
                        !VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 2
                                : 1, mBeautyValue).getAverageTime() >= (1000 * 10)) {
            mBeautyRender.setBeautyLeval(0);
        }
    }

    @Override
    protected void releaseRender() {
        // Both checks allow release even when createCameraTexture never ran.
        if (mBeautyRender != null) {
            mBeautyRender.unrealize();
        }

        if (mOriginalTexture != null) {
            mOriginalTexture.release();
        }

        // Outputs are recreated by the next createCameraTexture.
        mScreenRenderOutput = null;
        mEncoderRenderOutput = null;
    }

    @Override
    public void setBeautyValue(int porgress) {
        Logger.D(TAG, "setBeautyValue:" + porgress);
        // The value is stored even before the renderer exists; createCameraTexture applies it
        // later. Any negative value turns beauty off, and 0 or more is the strength.
        mBeautyValue = porgress;
        if (mBeautyRender != null) {
            mBeautyRender.setBeautyOn(mBeautyValue >= 0);
            mBeautyRender.setBeautyStrength(mBeautyValue);
        }
    }

    @Override
    public boolean isBeautyCameraEncoder() {
        return true;
    }

    /**
     * Draws into the default framebuffer (0), cleared to transparent black, with a viewport the
     * size of the camera buffer.
     */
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
     * Draws into the default framebuffer with the video-size viewport. beginFrame and endFrame
     * make the same swap call between tmpTextureCoord and the shared GlProgram.mTextureCoord,
     * bracketing each encoder frame.
     */
    class EncoderRenderOutput implements RenderOutput {
        /**
         * 纹理结构
         */
        float[] tmpTextureCoord = new float[GlProgram.mTextureCoord.length];

        public EncoderRenderOutput(Camera.Size previewsize) {
            Logger.D(TAG, "EncoderRenderOutput " + previewsize.width + "x" + previewsize.height);
            // Replaces the array allocated above with crop coordinates derived from the preview
            // size.
            tmpTextureCoord = VideoUtils.getCameraCropCoord(GlProgram.mTextureCoord, previewsize);
        }

        @Override
        public void beginFrame() {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClearColor(0f, 0f, 0f, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, mConfig.getVideoWidth(), mConfig.getVideoHeight());
            VideoUtils.swapCameraTextureCoord(tmpTextureCoord, GlProgram.mTextureCoord);
        }

        @Override
        public void endFrame() {
            VideoUtils.swapCameraTextureCoord(tmpTextureCoord, GlProgram.mTextureCoord);
        }

    }

}
