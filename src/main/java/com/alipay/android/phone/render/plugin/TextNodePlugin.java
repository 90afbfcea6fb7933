/*
 * Renders text, including simple HTML, into engine node textures by drawing an Android TextView
 * onto a Surface. The first setText for a node creates an external OES texture wrapped by a
 * SurfaceTexture and a Surface. Each setText posts a runnable to the main looper that adds a
 * GLTextView to the container once and sets its text. GLTextView.draw paints into the Surface, the
 * SurfaceTexture reports the new frame, and onFrameAvailable copies it into the node's framebuffer
 * through frameRect. One shared lock serializes text updates, view drawing and frame copies, and
 * render does nothing, so all drawing happens when a frame arrives.
 */
package com.alipay.android.phone.render.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.log.TrackLogger;
import com.alipay.android.phone.html.Html2;
import com.alipay.multimedia.gles.FullFrameRect;
import com.alipay.multimedia.gles.GlUtil;
import com.alipay.multimedia.gles.Texture2dProgram;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextNodePlugin extends BaseNodePlugin implements SurfaceTexture.OnFrameAvailableListener{
    private String logTag = TextNodePlugin.class.getSimpleName();
    /**
     * A private copy, since getTransformMatrix overwrites it on every frame and the shared
     * identity constant must stay unchanged.
     */
    private float[] textureMatrix = Arrays.copyOf(GlUtil.IDENTITY_MATRIX, GlUtil.IDENTITY_MATRIX.length);
    /**
     * Maps each SurfaceTexture back to its node, because onFrameAvailable only receives the
     * SurfaceTexture.
     */
    private HashMap<SurfaceTexture, NodeTexture> textureNodes = new HashMap<SurfaceTexture, NodeTexture>();
    private ViewGroup container;
    private Handler handler;
    private Object lock = new Object();

    public TextNodePlugin(ViewGroup container, GameProcessor processor) {
        super(processor);
        this.container = container;
        // Views must be added and changed on the UI thread, so updates go through the main looper.
        handler = new Handler(this.container.getContext().getMainLooper());
    }

    /**
     * 根据指定的NodeId 和文本内容，在对应的纹理上生成对应的字符
     * @param nodeId    纹理nodeId
     * @param text      生成的文本，支持简单的html格式
     */
    public final void setText(String nodeId, final String text) {
        if (!enabled.get()) {
            TrackLogger.d("TestCrash", "setText mEnable is false");
            return;
        }
        // Makes the shared context current before addNode, which creates the node's framebuffer,
        // and before the texture below is created.
        makeCurrent();
        final NodeTexture nodeTexture = addNode(nodeId);
        if (nodeTexture == null || !nodeTexture.isValid()) {
            TrackLogger.d("TestCrash", "setText nodeTexture is not valid");
            return;
        }
        if (frameRect == null) {
            // The TEXTURE_EXT program samples external OES textures, the kind a SurfaceTexture
            // fills.
            frameRect = new FullFrameRect(
                    new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        }

        SrcTexture srcTexture = getSrcTexture(nodeId);
        if (srcTexture == null) {
            int fboTex = frameRect.createTextureObject();
            SurfaceTexture texture = new SurfaceTexture(fboTex);
            texture.setOnFrameAvailableListener(this);
            // The buffer size matches the node texture, so one Surface pixel maps to one texel;
            // GLTextView scales its drawing to fit.
            texture.setDefaultBufferSize(nodeTexture.width,nodeTexture.height);
            Surface surface = new Surface(texture);
            srcTexture = new TextNodeSrcTexture(fboTex,GlUtil.IDENTITY_MATRIX);
            ((TextNodeSrcTexture) srcTexture).surface = surface;
            ((TextNodeSrcTexture) srcTexture).texture = texture;
            ((TextNodeSrcTexture) srcTexture).container = container;
            addSrc(nodeId,srcTexture);
            textureNodes.put(texture,nodeTexture);
        }

        final TextNodeSrcTexture textureSrc = (TextNodeSrcTexture) srcTexture;
        // Each call replaces the stored runnable, but runnables already posted still run in order,
        // so the last posted text is the one that remains.
        textureSrc.updateRunnable = new Runnable() {
            /**
             * Runs the task on the Handler thread that uses it.
             */
            @Override
            public void run() {
                synchronized (lock) {
                    CharSequence htmlText;
                    long start = System.currentTimeMillis();
                    // pending is false only before the first run, so each source texture adds
                    // exactly one view sized to the node, at 20 px text, and later calls only
                    // change the text.
                    if (!textureSrc.pending.get()) {
                        textureSrc.pending.set(true);
                        textureSrc.textView = new GLTextView(container.getContext(),
                                textureSrc.surface,lock);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                nodeTexture.width, nodeTexture.height);
                        textureSrc.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,20);
                        textureSrc.textView.setGravity(Gravity.TOP | Gravity.LEFT);
                        textureSrc.textView.setPadding(0, 0, 0, 0);
                        textureSrc.textView.setBackgroundColor(Color.TRANSPARENT);
                        container.addView(textureSrc.textView, layoutParams);
                    }
                    try {
                        htmlText = Html2.fromHtml2(text);
                    } catch (Exception e) {
                        // If HTML parsing throws, the raw string is shown as is.
                        htmlText = text;
                        TrackLogger.d(logTag, "fromHtml error = " + e);
                    }
                    // 更新
                    textureSrc.textView.setText(htmlText);
                    long end = System.currentTimeMillis();
                    TrackLogger.i(logTag, "nodeSrc.textView set = " + (end - start));
                }
            }
        };
        handler.post(textureSrc.updateRunnable);
    }

    @Override
    public final void renderNode(NodeTexture nodeTexture, SrcTexture srcTexture) {

    }

    @Override
    public final void render() {

    }

    /**
     * 释放内部的所有资源
     */
    @Override
    public final void release() {
        // The superclass release must run first: TextNodeSrcTexture.release posts its view removal
        // through handler, and a null handler would leave the views in the container.
        super.release();
        textureNodes.clear();
        handler = null;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Frames arriving after disable are dropped without calling updateTexImage.
        if (!enabled.get()) {
            return;
        }
        synchronized (lock) {
            TrackLogger.i(logTag, "onFrameAvailable start");
            long a = System.currentTimeMillis();
            // The callback's thread needs the shared context current for updateTexImage and the
            // draw below.
            makeCurrent();
            texture.updateTexImage();
            texture.getTransformMatrix(textureMatrix);
            NodeTexture nodeTexture = textureNodes.get(texture);
            if (nodeTexture != null) {
                // Draws into the node's framebuffer: clear to transparent, set the viewport to the
                // node size, draw the OES texture with the SurfaceTexture's transform, then rebind
                // the default framebuffer 0.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, nodeTexture.frameBuffer.getID());
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glViewport(0, 0, nodeTexture.width, nodeTexture.height);
                frameRect.drawFrame(getSrcTexture(nodeTexture.nodeId).textureId, textureMatrix);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            long b = System.currentTimeMillis();
            TrackLogger.i(logTag, "onFrameAvailable nodeId = " + (nodeTexture == null ? "null" : nodeTexture.nodeId) + " time = " + (b - a));
        }
    }

    final class TextNodeSrcTexture extends SrcTexture {
        Surface surface;
        SurfaceTexture texture;
        Runnable updateRunnable;
        GLTextView textView;
        AtomicBoolean pending = new AtomicBoolean(false);
        ViewGroup container;

        public TextNodeSrcTexture(int fboTex, float[] matrix) {
            super(fboTex, matrix, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        }

        /**
         * Surface and SurfaceTexture are released at once, but removing the view is posted to the
         * main thread, where views must be touched. The superclass then deletes the GL texture.
         */
        @Override
        public final void release() {
            if (surface != null) {
                surface.release();
                surface = null;
            }
            if (texture != null) {
                texture.release();
                texture = null;
            }
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            TrackLogger.i(logTag, "release removeView ");
                            if (textView != null) {
                                container.removeView(textView);
                            }
                        } catch (Exception e) {
                            TrackLogger.i(logTag, "release textView error", e);
                        }
                    }
                });
            }
            updateRunnable = null;
            super.release();
        }
    }

    /**
     * Draws itself into the node's Surface instead of the window, sharing the plugin lock so
     * drawing never overlaps a text update or frame copy.
     */
    class GLTextView extends android.widget.TextView {
        private Surface surface;
        private Object lock;

        public GLTextView(Context context, Surface surface,Object lock) {
            super(context);
            this.surface = surface;
            this.lock = lock;
            this.setWillNotDraw(false);
        }

        @Override
        public void draw(Canvas canvas) {
            synchronized (lock) {
                TrackLogger.i(logTag, "draw hasSurface = " + (this.surface != null));
                if (this.surface != null) {
                    try {
                        Canvas c;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Uses a hardware canvas from API 23 on, and a software canvas before
                            // that.
                            c = this.surface.lockHardwareCanvas();
                        } else {
                            c = this.surface.lockCanvas(null);
                        }
                        if (c != null) {
                            // Clears to transparent so glyphs from the previous text do not
                            // remain.
                            c.drawColor(0, PorterDuff.Mode.CLEAR);
                            int w = canvas.getWidth();
                            int h = canvas.getHeight();
                            // Scales the incoming canvas size to the Surface size; for example, a
                            // 512x128 canvas onto a 256x64 Surface scales by 0.5 on both axes.
                            c.scale(c.getWidth() / (float) w, c.getHeight() / (float) h);
                            super.draw(c);
                        }
                        // Posting the buffer is what makes the SurfaceTexture report the frame to
                        // onFrameAvailable.
                        this.surface.unlockCanvasAndPost(c);
                    } catch (Exception e) {
                        TrackLogger.i(logTag, "draw error", e);
                    }
                }
            }
        }
    }

}
