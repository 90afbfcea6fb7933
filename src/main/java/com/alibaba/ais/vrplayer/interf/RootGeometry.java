package com.alibaba.ais.vrplayer.interf;

import android.opengl.GLES20;

/**
 * The scene's backdrop mesh (the panorama the video or picture is mapped on), drawn with an MVP and
 * a texture (ST) matrix; it can blend two textures (blendRatio) and fade (alphaRatio).
 */
public abstract class RootGeometry extends Geometry {
    /** Which eye/projection this mesh is for, as its owner numbers them. */
    protected int perspective;
    protected int mvpMatrixHandle;
    protected int stMatrixHandle;
    protected int texSampler0Handle;
    protected int texSampler1Handle;
    protected int blendRatioHandle;
    protected int alphaRatioHandle;

    /** Builds the program from the two shaders. */
    protected final void createProgram(String vertexShader, String fragmentShader) {
        buildProgram(vertexShader, fragmentShader);
    }

    /** Looks up the attribute locations and the uniform handles of the program. */
    protected final void initHandles() {
        fetchLocations();
        mvpMatrixHandle = mvpMatrixLocation;
        stMatrixHandle = stMatrixLocation;
        texSampler0Handle = GLES20.glGetUniformLocation(program, "texSampler0");
        texSampler1Handle = GLES20.glGetUniformLocation(program, "texSampler1");
        blendRatioHandle = GLES20.glGetUniformLocation(program, "blendRatio");
        alphaRatioHandle = GLES20.glGetUniformLocation(program, "alphaRatio");
        GLCommon.checkGlError("initHandles");
    }

    /**
     * Binds the mesh buffers: positions (3 floats) in bufferIds[0], indices in bufferIds[1],
     * texture coordinates (2 floats) in bufferIds[2].
     */
    protected final void bindAttributeBuffers(int[] bufferIds) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        if (vertexPositionLocation >= 0) {
            GLES20.glEnableVertexAttribArray(vertexPositionLocation);
            GLES20.glVertexAttribPointer(vertexPositionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[2]);
        if (texCoordLocation >= 0) {
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        }
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[1]);
    }

    public abstract float getRadius();

    /** Writes the four corners (u, v) of the box of size uPercent x vPercent centred at (u, v). */
    public abstract void calculateBoundary(float u, float v, float uPercent, float vPercent, float[][] texCoords);

    public abstract void setBlend(int blendType, float blendRatio, float alpha, int[] textureId);

    public abstract void draw(float[] mvpMatrix, float[] stMatrix);

    public abstract int[] getTextureIds();

    public abstract float getScale();

    public abstract void setScale(float scale);
}
