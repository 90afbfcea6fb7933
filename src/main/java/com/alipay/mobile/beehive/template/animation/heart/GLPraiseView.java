/*
 * A transparent GLSurfaceView, kept above other views, that acts as its own renderer and redraws
 * continuously. onSurfaceCreated builds a fresh GLHeart. onSurfaceChanged writes the
 * density-scaled view size into GLHeartRect's static fields and sets up an orthographic projection
 * centred on the origin. Each frame processes textures through glHeart, enables vertex and texture
 * arrays, texturing and alpha blending, draws the hearts, and then turns that state back off.
 * addPraise is ignored until the surface exists.
 */
package com.alipay.mobile.beehive.template.animation.heart;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.alipay.mobile.beehive.template.opengles.GLViewDimension;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * "顶"效果.
 */
public class GLPraiseView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /** 手机转换为OpenGL的密度. */
    private float    density;

    /**
     * Replaced on every surface creation, so hearts queued before a surface is recreated are
     * dropped.
     */
    private GLHeart glHeart;

    public GLPraiseView(Context context) {
        super(context);
        init();
    }

    public GLPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setZOrderOnTop(true);
        // 8 bits per RGBA channel give an alpha channel for the transparent surface, together with
        // a 16-bit depth buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(this);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        density = getResources().getDisplayMetrics().density;
        // The density is published through a static field so other GL helpers can read it.
        GLViewDimension.SAMPLE = density;
    }

    /**
     * 处理文理.
     *
     * @param c
     * @param gl10
     */
    private void processTexture(Context c, GL10 gl10) {
        glHeart.processTexture(c, gl10);
    }

    /**
     *
     * @param number
     * @param imageType 心的类型
     */
    public void addPraise(int number, int imageType) {
        // Before the first onSurfaceCreated, praises are silently discarded.
        if (glHeart != null) {
            glHeart.addPraise(number, imageType);
        }
    }

    /**
     * 重复显示.
     *
     * @param gl
     */
    public void onDrawFrame(GL10 gl) {
        // 处理纹理.
        processTexture(getContext(), gl);

        // 清屏.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // 启用顶点数组.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        // With GL_REPLACE, the texel colour replaces the incoming fragment colour.
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);

        // 设置混合方式.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glEnable(GL10.GL_BLEND);

        // 启用纹理映射.
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // 启用纹理坐标数组.
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // 绘制心.
        glHeart.draw(gl);

        // Undoes every enable from this frame, so no GL state carries into the next one.
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glDisable(GL10.GL_TEXTURE_2D);

        gl.glDisable(GL10.GL_BLEND);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Sizes are kept in dp. For example, 1080x1920 at density 3 gives WIDTH 360, HEIGHT 640,
        // WIDTH_BY_2 180, HEIGHT_BY_2 320, and FADE_OUT_HEIGHT 106 after integer division.
        GLHeartRect.WIDTH = (int) (width / density);
        GLHeartRect.HEIGHT = (int) (height / density);

        GLHeartRect.WIDTH_BY_2 = GLHeartRect.WIDTH >> 1;

        GLHeartRect.HEIGHT_BY_2 = GLHeartRect.HEIGHT >> 1;

        GLHeartRect.FADE_OUT_HEIGHT = GLHeartRect.HEIGHT_BY_2 / 3;

        // 设置OpenGLES的视图大小.
        gl.glViewport(0, 0, width, height);

        // 设置当前矩阵为投影矩阵状态.
        gl.glMatrixMode(GL10.GL_PROJECTION);

        // 重置投影矩阵.
        gl.glLoadIdentity();

        // Maps the view to x from -180 to 180 and y from -320 to 320 in the example above, so one
        // unit is one dp and the origin is the centre.
        gl.glOrthof(-GLHeartRect.WIDTH_BY_2, GLHeartRect.WIDTH_BY_2, -GLHeartRect.HEIGHT_BY_2,
                        GLHeartRect.HEIGHT_BY_2, -10, 10);

        // 恢复到模型试图.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    /**
     * 创建心形纹理对象.
     *
     * @param gl
     * @param config
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glHeart = new GLHeart();
    }
}
