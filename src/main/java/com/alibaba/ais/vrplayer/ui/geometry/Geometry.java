package com.alibaba.ais.vrplayer.ui.geometry;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A node's mesh: vertex positions (x, y, z), optional texture coordinates (u, v) and optional
 * indices, each in a GL buffer object. A buffer is uploaded on its first getHandle() (nodes call
 * it while drawing, on the render thread) and again after refresh().
 */
public class Geometry {
    public final GLBuffer vertexBuffer;
    public final GLBuffer textureCoordBuffer;
    public final GLBuffer indexBuffer;

    public Geometry(float[] vertices, float[] textureCoords, short[] indices) {
        this.vertexBuffer = new GLBuffer(GLES20.GL_ARRAY_BUFFER, floats(vertices), vertices.length * 4, vertices.length / 3);
        this.textureCoordBuffer = textureCoords == null ? null
                : new GLBuffer(GLES20.GL_ARRAY_BUFFER, floats(textureCoords), textureCoords.length * 4, textureCoords.length / 2);
        this.indexBuffer = indices == null ? null
                : new GLBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, shorts(indices), indices.length * 2, indices.length);
    }

    /** The buffers are uploaded again at their next use. */
    public void refresh() {
        vertexBuffer.dirty = true;
        if (textureCoordBuffer != null) {
            textureCoordBuffer.dirty = true;
        }
        if (indexBuffer != null) {
            indexBuffer.dirty = true;
        }
    }

    private static Buffer floats(float[] values) {
        return ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(values).position(0);
    }

    private static Buffer shorts(short[] values) {
        return ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer().put(values).position(0);
    }

    /** One GL buffer object and the number of elements (vertices or indices) it holds. */
    public static final class GLBuffer {
        public final int count;
        private final int target;
        private final Buffer data;
        private final int size;
        private int handle;
        boolean dirty = true;

        GLBuffer(int target, Buffer data, int size, int count) {
            this.target = target;
            this.data = data;
            this.size = size;
            this.count = count;
        }

        public int getHandle() {
            if (handle == 0) {
                int[] ids = new int[1];
                GLES20.glGenBuffers(1, ids, 0);
                handle = ids[0];
            }
            if (dirty) {
                GLES20.glBindBuffer(target, handle);
                GLES20.glBufferData(target, size, data, GLES20.GL_STATIC_DRAW);
                dirty = false;
            }
            return handle;
        }
    }
}
