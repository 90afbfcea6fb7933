/*
 * Runs one beauty-filter draw pass. It binds the given shader's vertex and texture coordinates,
 * its transform matrix, the source texture on unit 1 and the strength, then draws a four-vertex
 * triangle strip into the framebuffer bound from programID.
 */
package com.alipay.android.phone.falcon.falconlooks;

import android.opengl.GLES20;

import com.alipay.android.phone.falcon.falconlooks.gl.GlProgram;
import com.alipay.android.phone.falcon.falconlooks.gl.GlUtil;

public class Beauty {

    /**
     * Uses the identity matrix, so vertices pass through untransformed.
     */
    public static void drawBeauty(GlProgram glProgram, int programID, int textureID, float[] verCoord, float[] texCoord, float beautyLevel) {
        drawBeauty(glProgram, programID, textureID, verCoord, texCoord, GlUtil.IDENTITY_MATRIX, beautyLevel);
    }

    public static void drawBeauty(GlProgram glProgram, int programID, int textureID, float[] verCoord, float[] texCoord, float[] verMatrix, float beautyLevel) {
        GLES20.glUseProgram(glProgram.getID());
        glProgram.setVertexAttriArray("position", 2, verCoord);
        glProgram.setVertexAttriArray("inputTextureCoordinate", 2, texCoord);
        glProgram.setUniformMatrix4fv("verMatrix", verMatrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        // The value 1 must match the GL_TEXTURE1 unit activated above, so changing one requires
        // changing the other.
        glProgram.setSampler2D("inputImageTexture", 1);
        glProgram.setFloat("beautyStrength", beautyLevel);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, programID);
        // Four strip vertices form one quad, so verCoord and texCoord each need at least eight
        // floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

}
