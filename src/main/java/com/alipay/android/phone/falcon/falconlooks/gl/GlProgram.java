package com.alipay.android.phone.falcon.falconlooks.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A linked GL program of a vertex and a fragment shader, with setters for its attributes and
 * uniforms by name. Made and used on the GL thread.
 */
public class GlProgram {
    private final int id;

    /** Compiles both shaders and links them; throws a RuntimeException telling why if that fails. */
    public GlProgram(String vertexShader, String fragmentShader) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        id = GLES20.glCreateProgram();
        GLES20.glAttachShader(id, vertex);
        GLES20.glAttachShader(id, fragment);
        GLES20.glLinkProgram(id);
        int[] status = new int[1];
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(id);
            GLES20.glDeleteProgram(id);
            throw new RuntimeException("link failed: " + log);
        }
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("shader compile failed: " + log);
        }
        return shader;
    }

    public int getID() {
        return id;
    }

    /** Feeds the named attribute from the array, size floats a vertex. */
    public void setVertexAttriArray(String name, int size, float[] data) {
        int location = GLES20.glGetAttribLocation(id, name);
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
    }

    /** Points the named sampler at a texture unit (0 for GL_TEXTURE0 ...). */
    public void setSampler2D(String name, int unit) {
        GLES20.glUniform1i(GLES20.glGetUniformLocation(id, name), unit);
    }

    public void setFloat(String name, float value) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(id, name), value);
    }

    public void setFloatVec3(String name, float[] value) {
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(id, name), 1, value, 0);
    }

    public void setUniformMatrix4fv(String name, float[] matrix) {
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(id, name), 1, false, matrix, 0);
    }
}
