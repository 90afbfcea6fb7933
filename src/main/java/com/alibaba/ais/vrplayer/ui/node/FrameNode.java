/*
 * Draws a node's geometry as an outline through one shared shader, using a thicker line and a
 * focus uniform to show focus. draw() uses two sources of focus. The flag set by setFocused2 takes
 * priority and sends -1 to uFocused. Otherwise the node's isFocused() sends 1 or 0. Drawing is
 * skipped when the geometry has no index buffer, and drawMode chooses the primitive type.
 */
package com.alibaba.ais.vrplayer.ui.node;

import android.content.Context;
import android.opengl.GLES20;

import com.alibaba.ais.vrplayer.R;
import com.alibaba.ais.vrplayer.ui.common.Utils;
import com.alibaba.ais.vrplayer.ui.gl.ShaderProgram;
import com.alibaba.ais.vrplayer.ui.math.Matrix4;

/**
 * 边框simple的boundingbox
 *
 */
public class FrameNode extends UINode {

    private static final class FrameShaderProgram extends ShaderProgram {

        /**
         * 取焦点
         */
        @Uniform(value = "uFocused")
        private int focusedHandle;

        /**
         * 投影矩阵
         */
        @Uniform(value = "uMatrixPVM")
        private int matrixHandle;

        /**
         * 顶点
         */
        @Attribute(value = "aPosition")
        private int positionHandle;

        public final int getMatrixHandle() {
            return matrixHandle;
        }

        public final int getPosition() {
            return positionHandle;
        }

        /**
         * Sends -1 when yes and 0 otherwise. Like setFocused, it writes to the program in use, so
         * it must run after glUseProgram.
         */
        public final void setHighlighted(boolean yes) {

            if (yes) {
                GLES20.glUniform1i(focusedHandle, -1);
            } else {
                GLES20.glUniform1i(focusedHandle, 0);
            }
        }

        /**
         * Sends 1 when yes and 0 otherwise.
         */
        public final void setFocused(boolean yes) {
            int val = 0;
            if (yes) {
                val = 1;
            }
            GLES20.glUniform1i(focusedHandle, val);
        }

        private static FrameShaderProgram instance;

        private FrameShaderProgram(Context c) {
            super(Utils.readRawResource(c, R.raw.frame_vertex), Utils.readRawResource(c, R.raw.frame_fragment));

        }
    }

    private final FrameShaderProgram shader;

    public FrameNode(Context context) {
        super(context);

        // Created by the first FrameNode and reused by every later one, so the shader sources are
        // read only once.
        if (null == FrameShaderProgram.instance) {
            FrameShaderProgram.instance = new FrameShaderProgram(context);
        }
        this.shader = FrameShaderProgram.instance;
    }

    /**
     * Set only through setFocused2; it alone decides the 3 or 1 line width, and when true it sends
     * the -1 highlight value.
     */
    private boolean focused;

    @Override
    protected void draw(Matrix4 p, Matrix4 m, Matrix4 vp, Matrix4 vm, Matrix4 vpm, long time) {
        // Returns before any GL state or line width is changed, so nothing needs restoring.
        if (null == geometry.indexBuffer) {
            return;
        }

        // Line width is 3 when the setFocused2 flag is on, else 1; isFocused() does not affect it.
        float old = setLineWidth(focused ? 3f : 1f);

        GLES20.glUseProgram(this.shader.getHandle());
        // Load the vertex data
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, geometry.vertexBuffer.getHandle());
        // Enables the position attribute before pointing it at the bound vertex buffer, 3 floats
        // per vertex.
        GLES20.glEnableVertexAttribArray(this.shader.getPosition());
        GLES20.glVertexAttribPointer(this.shader.getPosition(), 3, GLES20.GL_FLOAT, false, 0, 0);

        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(this.shader.getMatrixHandle(), 1, false, vpm.toFloatArray(), 0);

        // e.g. flag false and isFocused() true sends 1, and both false sends 0.
        if (this.focused) {
            this.shader.setHighlighted(this.focused);
        } else {
            this.shader.setFocused(this.isFocused());
        }

        // Draw
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, geometry.indexBuffer.getHandle());
        // Draws indexBuffer.count indices using the primitive type given by drawMode.
        GLES20.glDrawElements(drawMode, geometry.indexBuffer.count, GLES20.GL_UNSIGNED_SHORT, 0);

        // Puts back the width saved at the start so that later draws are unaffected.
        GLES20.glLineWidth(old);
    }

    public final void setFocused2(boolean focused) {
        this.focused = focused;
    }

    /**
     * Nothing here reacts to visibility changes.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {

    }
}
