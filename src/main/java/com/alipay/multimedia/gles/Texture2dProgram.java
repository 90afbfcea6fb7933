package com.alipay.multimedia.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * A GL program that draws a texture on a quad: an ordinary 2D texture, or an external one (the
 * frames of a camera or a video decoder), moved by a position matrix and a texture matrix.
 */
public class Texture2dProgram {
    private static final String TAG = "Texture2dProgram";

    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    private final ProgramType programType;
    private final int textureTarget;
    private int programHandle;
    private final int mvpMatrixLoc;
    private final int texMatrixLoc;
    private final int positionLoc;
    private final int textureCoordLoc;

    public Texture2dProgram(ProgramType programType) {
        this.programType = programType;
        this.textureTarget = programType == ProgramType.TEXTURE_EXT ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES
                : GLES20.GL_TEXTURE_2D;
        programHandle = createProgram(VERTEX_SHADER,
                programType == ProgramType.TEXTURE_EXT ? FRAGMENT_SHADER_EXT : FRAGMENT_SHADER_2D);
        mvpMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        positionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
    }

    public ProgramType getProgramType() {
        return programType;
    }

    public void release() {
        GLES20.glDeleteProgram(programHandle);
        programHandle = -1;
    }

    /** A new texture object of this program's kind, with linear filtering and edges clamped. */
    public int createTextureObject() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(textureTarget, textures[0]);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("createTextureObject");
        return textures[0];
    }

    /** Draws the texture on the quad given by the two buffers (two floats a vertex each). */
    public void draw(float[] mvpMatrix, FloatBuffer vertices, int vertexCount, float[] texMatrix,
                     FloatBuffer texCoords, int textureId) {
        GLES20.glUseProgram(programHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
        GlUtil.checkGlError("draw");
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "program not linked: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }
}
