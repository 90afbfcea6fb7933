/*
 * Base for plugins that draw into textures owned by the rendering engine. addNode resolves a node
 * id through the GameProcessor into an engine texture with its size and wraps it in a framebuffer,
 * and addSrc separately registers a source texture for the same id. render passes each id that has
 * both parts valid to the subclass's renderNode. makeCurrent shares the engine's EGL context,
 * current on the calling thread, through a 1x1 offscreen surface. release disables the plugin,
 * frees node framebuffers, deletes source textures and tears down the EGL objects.
 */
package com.alipay.android.phone.render.plugin;

import android.opengl.GLES20;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.log.TrackLogger;
import com.alipay.multimedia.gles.EglCore10;
import com.alipay.multimedia.gles.FullFrameRect;
import com.alipay.multimedia.gles.GlFrameBuffer;
import com.alipay.multimedia.gles.OffscreenSurface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public abstract class BaseNodePlugin {
    private String logTag = BaseNodePlugin.class.getSimpleName();
    protected FullFrameRect frameRect;
    protected HashMap<String, NodeTexture> nodes = new HashMap<String, NodeTexture>();
    private HashMap<String, SrcTexture> srcTextures = new HashMap<String, SrcTexture>();
    /**
     * Atomic so that a flag set on one thread is seen by render and subclass entry points on
     * another; they skip all work while it is false.
     */
    protected AtomicBoolean enabled = new AtomicBoolean(true);
    protected GameProcessor processor;
    private EglCore10 eglCore;
    private OffscreenSurface offscreenSurface;

    public BaseNodePlugin(GameProcessor processor) {
        this.processor = processor;
    }

    /**
     * 由nodeId从引擎获取对应的纹理信息并缓存
     *
     * @return 对应的节点纹理
     */
    public NodeTexture addNode(String nodeId) {
        NodeTexture nodeTexture = null;
        try {
            nodeTexture = nodes.get(nodeId);
            // A cached valid entry is returned without asking the engine again. If the cached
            // entry is invalid and the engine gives nothing usable, that invalid entry is what
            // gets returned.
            if (nodeTexture != null && nodeTexture.isValid()) {
                return nodeTexture;
            }
            int[] tex = this.processor.getAliceTextureByNode(nodeId);
            TrackLogger.i(logTag, "addNode tex = " + Arrays.toString(tex) + " nodeId = " + nodeId);

            // The engine result is read as texture id, width, height; for example [5, 256, 64]
            // gives texture 5 at 256x64. Any other length or a zero entry adds nothing.
            if (tex != null && tex.length == 3 && tex[0] != 0 && tex[1] != 0 && tex[2] != 0) {
                int texture = tex[0];
                int width = tex[1];
                int height = tex[2];
                nodeTexture = new NodeTexture(nodeId, texture, width, height);
                nodes.put(nodeId, nodeTexture);
            }
        } catch (Throwable t) {
            TrackLogger.d(logTag, "addNode error = " + t);
        }
        return nodeTexture;
    }

    /**
     * 基于当前的EGL上下文创建1x1的离屏Surface并切换到该Surface
     */
    public final void makeCurrent() {
        if (eglCore == null) {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            // Built once, sharing the context current on the first calling thread, so GL objects
            // made later can use the engine's textures.
            eglCore = new EglCore10(egl.eglGetCurrentContext(), 0);
        }
        if (offscreenSurface == null) {
            // The surface only serves to make the shared context current; drawing targets the node
            // framebuffers, so one pixel is enough.
            offscreenSurface = new OffscreenSurface(eglCore, 1, 1);
        }
        offscreenSurface.makeCurrent();
    }

    /**
     * 对每个有效节点调用的渲染方法
     */
    abstract void renderNode(NodeTexture nodeTexture, SrcTexture srcTexture);

    /**
     * 注册Node对应的原始纹理
     */
    public final void addSrc(String nodeId, SrcTexture srcTexture) {
        this.srcTextures.put(nodeId, srcTexture);
    }

    /**
     * 是否启用该渲染节点，不启用不会进行绘制工作
     */
    public final void setEnable(boolean enable) {
        this.enabled.set(enable);
    }

    /**
     * 对所有有效的节点调用renderNode
     */
    public void render() {
        if (!this.enabled.get()) {
            return;
        }
        try {
            makeCurrent();
            for (String nodeId : nodes.keySet()) {
                NodeTexture nodeTexture = nodes.get(nodeId);
                SrcTexture srcTexture = srcTextures.get(nodeId);
                // Ids registered on only one side, or with an invalid texture, are skipped.
                if (nodeTexture != null && srcTexture != null && nodeTexture.isValid() && srcTexture.isValid()) {
                    renderNode(nodeTexture, srcTexture);
                }
            }
        } catch (Throwable t) {
            // An error ends the pass, so nodes after the failing one are not drawn until the next
            // call.
            TrackLogger.d(logTag, "render error = " + t);
        }
    }

    /**
     * 与addNode呼应，删除引擎内的Node资源
     */
    public void removeNode(String nodeId) {
        // Only the node's framebuffer is freed; its source texture stays registered under the id.
        NodeTexture nodeTexture = nodes.remove(nodeId);
        if (nodeTexture != null) {
            nodeTexture.release();
        }
    }

    /**
     * 可以由Node的ID获取该节点对应的原始纹理
     */
    public final SrcTexture getSrcTexture(String nodeId) {
        return srcTextures.get(nodeId);
    }

    public boolean getEnable() {
        return enabled.get();
    }

    /**
     * 释放内部的所有资源
     */
    public void release() {
        // Disabling first makes render and subclass entry points return early while resources are
        // being freed.
        this.setEnable(false);
        if (nodes != null) {
            for (NodeTexture t : nodes.values()) {
                t.release();
            }
            nodes.clear();
        }
        if (srcTextures != null) {
            for (SrcTexture t : srcTextures.values()) {
                t.release();
            }
            srcTextures.clear();
        }
        if (offscreenSurface != null) {
            // Released before the EglCore that created it.
            offscreenSurface.release();
            offscreenSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
        if (frameRect != null) {
            frameRect.release(true);
        }
    }

    public static class NodeTexture {
        public String nodeId;
        public int texture;
        public int width;
        public int height;
        public GlFrameBuffer frameBuffer;

        public NodeTexture(String nodeId, int texture, int width, int height) {
            this.nodeId = nodeId;
            this.texture = texture;
            this.width = width;
            this.height = height;
            // frameBuffer stays null for invalid textures, so callers must check isValid before
            // using it.
            if (this.isValid()) {
                // 创建FBO
                frameBuffer = new GlFrameBuffer(texture);
            }
        }

        public final boolean isValid() {
            return this.texture != 0 && this.width > 0 && this.height > 0;
        }

        public final void release() {
            if (frameBuffer != null) {
                frameBuffer.release();
            }
        }
    }

    public class SrcTexture {
        public int textureId;
        public float[] textureMatrix;
        public int target;

        public SrcTexture(int textureId, float[] textureMatrix, int target) {
            this.textureId = textureId;
            this.textureMatrix = textureMatrix;
            this.target = target;
        }

        public final boolean isValid() {
            // Ids of zero or below count as absent, so release deletes a GL texture only for a
            // positive id.
            return textureId > 0;
        }

        public void release() {
            if (isValid()) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
        }
    }

}
