/*
 * Draws four 3D points as a solid-colored line figure with OpenGL ES 2.0. The constructor packs
 * the points into a 12-float array and fills direct buffers. createProgram must then run with a
 * current GL context before draw: it builds the shaders, looks up locations and uploads the data
 * into two buffer objects through Geometry. Each draw call rebinds the program and buffers, sets
 * the matrix and color uniforms, and issues one indexed draw, either as a closed loop or as
 * separate segments depending on useLineStrip.
 */
package com.alibaba.ais.vrplayer.impl.base;

import android.opengl.GLES20;

import com.alibaba.ais.vrplayer.interf.Geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Line extends Geometry {
    private final String TAG = Line.class.getSimpleName();

    /**
     * Element 0 is the vertex array buffer and element 1 the element buffer, as bindBuffers binds
     * them.
     */
    private int[] vbo = new int[2];

    /**
     * Holds four points of three floats (x, y, z) each, which matches the 12-byte stride used in
     * bindBuffers.
     */
    private float[] vertices = new float[12];

    /**
     * With GL_LINE_LOOP these indices outline 0-1-2-3-0; with GL_LINES they form the two segments
     * 0-1 and 2-3.
     */
    private short[] indices = { 0, 1, 2, 3 };

    public boolean useLineStrip = true;

    /**
     * Opaque red in RGBA, sent to the "color" uniform on every draw.
     */
    private float[] color = {1.0f, 0.0f, 0.0f,1.0f};
    private int colorLocation = 0;
    /**
     * GL reads from direct, native-order memory; the capacity is 4 bytes per float, or 2 per short
     * for the index buffer below.
     */
    private FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    private ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder())
            .asShortBuffer();

    private int indexCount = indices.length;

    /**
     * Needs at least four inner arrays, each written right after the previous one. Three floats
     * each lands at offsets 0, 3, 6 and 9; a total above 12 makes copyInto throw
     * ArrayIndexOutOfBoundsException.
     */
    public Line(float[][] lineVertices) {

        copyInto(lineVertices[0], vertices, 0);
        copyInto(lineVertices[1], vertices, lineVertices[0].length);
        copyInto(lineVertices[2], vertices, lineVertices[0].length + lineVertices[1].length);
        copyInto(lineVertices[3], vertices, lineVertices[0].length + lineVertices[1].length + lineVertices[2].length);

        // position(0) rewinds the buffers after put, so the later upload reads from the first
        // element.
        vertexBuffer.put(vertices).position(0);
        indexBuffer.put(indices).position(0);
        useLineStrip = true;
    }


    private static void copyInto(float[] src, float[] dest, int offset) {
        for (int i=0; i<src.length; i++) {
            dest[offset+i] = src[i];
        }
    }


    @Override
    public final void fetchLocations() {
        // Requires program to be built already. The attribute array is enabled once here, so draws
        // only need to re-point it.
        vertexPositionLocation = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(vertexPositionLocation);
        GLCommon.checkGlError("glEnableVertexAttribArray vPosition");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        GLCommon.checkGlError("glGetUniformLocation of uMVPMatrix");
        stMatrixLocation = GLES20.glGetUniformLocation(program,"uSTMatrix");
        GLCommon.checkGlError("glGetUniformLocation of uSTMatrix");
        colorLocation = GLES20.glGetUniformLocation(program,"color");
    }

    /**
     * The order matters: locations need the program, and bindBuffers needs vertexPositionLocation
     * and the filled vbo names.
     */
    public final void createProgram() {
        final String vertex_shader = "precision mediump float;" +
                "uniform mat4 uMVPMatrix;" +
                "attribute vec4 vPosition;" +
                "void main() { " +
                "gl_Position = uMVPMatrix * vPosition;" +
                "}";
        final String fragment_shader = "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform vec4  color;\n" +
                "void main() {\n" +
                "  gl_FragColor = color;\n" +
                "}\n";

        buildProgram(vertex_shader, fragment_shader);
        fetchLocations();
        setupGeometry(vbo, vertices, indices, vertexBuffer, indexBuffer);
        bindBuffers();
    }

    private void bindBuffers() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0]);
        // The stride is 3 floats times 4 bytes and the offset is 0, because the vertex buffer
        // holds only positions.
        GLES20.glVertexAttribPointer(vertexPositionLocation, 3, GLES20.GL_FLOAT, false, 12, 0);
        // glDrawElements with offset 0 reads its indices from the element buffer bound here.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vbo[1]);
    }

    public final void draw( float[] mvpMatrix)
    {
        GLCommon.checkGlError("before draw line error");

        GLES20.glUseProgram(program);
        // Buffer bindings and attribute pointers are global GL state that other geometry may have
        // changed since the last frame.
        bindBuffers();
        // Implementations clamp the line width to their supported range, so the width drawn may be
        // narrower.
        GLES20.glLineWidth(10.0f);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);

        GLES20.glUniform4f(colorLocation, color[0], color[1], color[2], color[3]);

        if (useLineStrip) {
            // Draw loop
            GLES20.glDrawElements(GLES20.GL_LINE_LOOP, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
        } else {
            // Draw separate segments
            GLES20.glDrawElements(GLES20.GL_LINES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
        }
        GLCommon.checkGlError("draw line error");

    }
}
