/*
 * A transparent TextureView that listens to its own surface and keeps model, projection and
 * combined matrices for a renderer given through setRender. When the surface becomes available, it
 * rebuilds the matrices from the current size and posts the SurfaceTexture to that renderer, so
 * setRender must come first. scale and translate fold a matrix into the model matrix and keep a
 * running product of what they applied, which updateMVPMatrix replays onto a new model matrix.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TextureView;

import com.alipay.alipaylogger.Log;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.g.b;
import com.alipay.android.phone.render.h;

@TargetApi(15)
public class GL2DView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "GL2DView";
    /**
     * Shared by all instances; the last one to rebuild or transform overwrites it for everyone.
     */
    public static float[] mMVPMatrix = new float[16];
    private h mRender;
    public float[] mModelMatrix = new float[16];
    public float[] mProjectionMatrix = new float[16];
    /**
     * Both are reset to identity by initMatrix, so a new surface discards earlier scale and
     * translate history.
     */
    public float[] mScaleMatrix;
    public float[] mTranslateMatrix;

    public GL2DView(Context context) {
        super(context);
        // Allocated before init(), since initMatrix writes into these arrays.
        this.mScaleMatrix = new float[16];
        this.mTranslateMatrix = new float[16];
        init();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public GL2DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mScaleMatrix = new float[16];
        this.mTranslateMatrix = new float[16];
        this.init();
    }

    private void init() {
        Log.d("GL2DView", this + "\t" + "gl2d view init.");
        this.setSurfaceTextureListener(this);
        this.setOpaque(false);
        this.setScaleX(1.00001F);
        this.setScaleY(1.00001F);
        this.initMatrix();
    }

    private void scaleView() {
        // Stretches Y by height over width; for example, a 1080x1920 view gives 1920/1080, about
        // 1.78.
        Matrix.scaleM(this.mModelMatrix, 0, 1.0F, 1.0F * (float)this.getHeight() / (float)this.getWidth(), 1.0F);
    }

    protected void destroyHardwareResources() {
    }

    public void initMatrix() {
        Matrix.setIdentityM(mMVPMatrix, 0);
        Matrix.setIdentityM(this.mProjectionMatrix, 0);
        Matrix.setIdentityM(this.mModelMatrix, 0);
        this.scaleView();
        Matrix.translateM(this.mModelMatrix, 0, 0.0F, 0.0F, -1.0F * b.a() * (float)this.getHeight() / (float)this.getWidth());
        Matrix.setIdentityM(this.mTranslateMatrix, 0);
        Matrix.setIdentityM(this.mScaleMatrix, 0);
        // Projection uses the width-to-height aspect with near plane 0.8 and far plane 50000; the
        // combined matrix is projection times model.
        Matrix.perspectiveM(this.mProjectionMatrix, 0, b.a, 1.0F * (float)this.getWidth() / (float)this.getHeight(), 0.8F, 5.0E4F);
        Matrix.multiplyMM(mMVPMatrix, 0, this.mProjectionMatrix, 0, this.mModelMatrix, 0);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("GL2DView", this + "\t" + "onAttachedToWindow");
    }

    protected void onDetachedFromWindow() {
        Log.d("GL2DView", this + "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Log.d("GL2DView", this + "\t" + "onSizeChanged, w:" + width + ", h:" + height + ",oldw:" + oldWidth + ",oldh:" + oldHeight);
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d("GL2DView", this + "###onSurfaceTextureAvailable, w = " + width + ", h = " + height);
        Log.d("GL2DView", this + "isAvailable and notify######" + surfaceTexture);
        // Rebuilt here because the view now has a real size; the matrices built from the
        // constructor used a width and height of zero.
        this.initMatrix();
        // Throws NullPointerException if setRender was not called before the surface appeared.
        h render = this.mRender;
        // hand the new surface over to the renderer
        Message message = Message.obtain();
        message.what = 23;
        message.obj = surfaceTexture;
        render.a(message);
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d("GL2DView", this + "###onSurfaceTextureDestroyed" + "\t" + surfaceTexture);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d("GL2DView", this + "\t" + "###onSurfaceTextureSizeChanged, w = " + width + ", h = " + height);
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.d("GL2DView", "onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);
    }

    public void scale(float[] scaleMatrix) {
        // The scale matrix goes last in the argument list here, whereas translate passes its
        // matrix before the model matrix.
        GLVideoView.multiplyInto(this.mModelMatrix, this.mModelMatrix, scaleMatrix);
        // Rebuilt with the current aspect, so a size change since the last call is picked up.
        Matrix.perspectiveM(this.mProjectionMatrix, 0, b.a, 1.0F * (float)this.getWidth() / (float)this.getHeight(), 0.8F, 5.0E4F);
        Matrix.multiplyMM(mMVPMatrix, 0, this.mProjectionMatrix, 0, this.mModelMatrix, 0);
        // Kept so updateMVPMatrix can reapply the same scaling to a replacement model matrix.
        GLVideoView.multiplyInto(this.mScaleMatrix, this.mScaleMatrix, scaleMatrix);
    }

    public void setRender(h render) {
        this.mRender = render;
    }

    public void translate(float[] translateMatrix) {
        GLVideoView.multiplyInto(this.mModelMatrix, translateMatrix, this.mModelMatrix);
        Matrix.perspectiveM(this.mProjectionMatrix, 0, b.a, 1.0F * (float)this.getWidth() / (float)this.getHeight(), 0.8F, 5.0E4F);
        Matrix.multiplyMM(mMVPMatrix, 0, this.mProjectionMatrix, 0, this.mModelMatrix, 0);
        GLVideoView.multiplyInto(this.mTranslateMatrix, this.mTranslateMatrix, translateMatrix);
    }

    public void updateMVPMatrix(float[] modelMatrix) {
        // Keeps the caller's array rather than a copy, and scaleView below modifies it in place.
        this.mModelMatrix = modelMatrix;
        this.scaleView();
        // Replays the accumulated scale, then the accumulated translation, onto the new model
        // matrix.
        GLVideoView.multiplyInto(this.mModelMatrix, this.mModelMatrix, this.mScaleMatrix);
        GLVideoView.multiplyInto(this.mModelMatrix, this.mModelMatrix, this.mTranslateMatrix);
        Matrix.perspectiveM(this.mProjectionMatrix, 0, b.a, 1.0F * (float)this.getWidth() / (float)this.getHeight(), 0.8F, 5.0E4F);
        Matrix.multiplyMM(mMVPMatrix, 0, this.mProjectionMatrix, 0, this.mModelMatrix, 0);
    }
}
