package com.alibaba.ais.vrplayer.interf;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.alibaba.ais.vrplayer.util.VRLog;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A mesh drawn with its own GL program. Subclasses build the program from their shaders
 * (buildProgram), look up the attribute and uniform locations (fetchLocations) and upload their
 * vertex and index arrays (setupGeometry); vertices are x, y, z followed by u, v.
 */
public abstract class Geometry {
    /** The linked GL program, 0 before buildProgram. */
    protected int program;
    protected int vertexPositionLocation = -1;
    protected int texCoordLocation = -1;
    protected int mvpMatrixLocation = -1;
    protected int stMatrixLocation = -1;
    /** Where this geometry sits in its scene (the owner's own index). */
    protected int location;

    /** Compiles and links the two shaders into program. */
    protected final void buildProgram(String vertexShader, String fragmentShader) {
        program = GLCommon.createProgram(vertexShader, fragmentShader);
    }

    /** Looks up the standard locations: vPosition, texCoord, uMVPMatrix, uSTMatrix. */
    public void fetchLocations() {
        vertexPositionLocation = GLES20.glGetAttribLocation(program, "vPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "texCoord");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        stMatrixLocation = GLES20.glGetUniformLocation(program, "uSTMatrix");
        GLCommon.checkGlError("fetchLocations");
    }

    /**
     * Generates the two buffers in vbo and uploads the vertices to vbo[0] and the indices to
     * vbo[1]; the buffers' positions must be 0.
     */
    public static void setupGeometry(int[] vbo, float[] vertices, short[] indices, FloatBuffer vertexBuffer,
            ShortBuffer indexBuffer) {
        GLES20.glGenBuffers(2, vbo, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vbo[1]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.length * 2, indexBuffer, GLES20.GL_STATIC_DRAW);
        GLCommon.checkGlError("setupGeometry");
    }

    /** Binds vbo's two buffers and points position (3 floats) and texCoord (2 floats) into them. */
    protected final void bindVbo(int[] vbo) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0]);
        if (vertexPositionLocation >= 0) {
            GLES20.glEnableVertexAttribArray(vertexPositionLocation);
            GLES20.glVertexAttribPointer(vertexPositionLocation, 3, GLES20.GL_FLOAT, false, 20, 0);
        }
        if (texCoordLocation >= 0) {
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 20, 12);
        }
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vbo[1]);
    }

    /** The GL helpers the geometries share. */
    protected static final class GLCommon {
        private GLCommon() {
        }

        /** Logs any pending GL error with op. */
        public static void checkGlError(String op) {
            int error;
            while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
                VRLog.logError(op + ": glError " + error, null);
            }
        }

        static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                VRLog.logError("shader compile failed: " + GLES20.glGetShaderInfoLog(shader), null);
                GLES20.glDeleteShader(shader);
                return 0;
            }
            return shader;
        }

        /** Compiles and links a program; 0 when either step fails. */
        static int createProgram(String vertexSource, String fragmentSource) {
            int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (vertexShader == 0 || fragmentShader == 0) {
                GLES20.glDeleteShader(vertexShader);
                GLES20.glDeleteShader(fragmentShader);
                return 0;
            }
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] != GLES20.GL_TRUE) {
                VRLog.logError("program link failed: " + GLES20.glGetProgramInfoLog(program), null);
                GLES20.glDeleteProgram(program);
                return 0;
            }
            return program;
        }

        /** Linear filtering and edge clamping for the bound 2D texture. */
        public static void configureBoundTexture() {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }

        public static void setupTexture2D() {
            configureBoundTexture();
            checkGlError("setupTexture2D");
        }

        /** The same parameters for the bound external (video/camera) texture. */
        public static void setupExternalTexture() {
            int target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            checkGlError("setupExternalTexture");
        }
    }
}
