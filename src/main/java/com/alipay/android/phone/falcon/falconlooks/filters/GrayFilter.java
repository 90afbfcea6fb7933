/*
 * Turns the source image grey in one draw pass, using one of two shader variants.
 * FILTER_GRAY_SHADER with drawGrayFilter writes the plain luminance of each pixel.
 * FILTER_GRAY_SHADER1 with drawGrayFilter1 computes a weighted grey and remaps it through a lookup
 * texture on unit 2. Both draw methods follow the same order as the other filters: use the
 * program, set attributes, bind the source on unit 1, bind the target framebuffer, then draw a
 * four-vertex strip.
 */
package com.alipay.android.phone.falcon.falconlooks.filters;

import android.opengl.GLES20;

import com.alipay.android.phone.falcon.falconlooks.gl.GlProgram;
import com.alipay.android.phone.falcon.falconlooks.gl.GlUtil;

public class GrayFilter extends  basefilter{
    /**
     * Grey uses the Rec. 601 luma weights, which sum to 1.0, so white stays white and pure red
     * (1,0,0) becomes 0.299. Alpha keeps the sampled value.
     */
    public static final String FILTER_GRAY_SHADER =" precision highp float;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " const highp vec3 W = vec3(0.299,0.587,0.114);\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     \n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     float lumance = dot(gl_FragColor.rgb, W);\n" +
            "     gl_FragColor.rgb = vec3(lumance);\n" +
            " }";
    /**
     * Weights 0.3, 0.6, 0.1 also sum to 1.0, so a pixel (0.5, 0.5, 0.5) gives grey 0.5. That value
     * picks the column of the lookup read in the row at y = 0.16666. The red channel found there
     * becomes all three output colour channels, with alpha 1.0.
     */
    public static final String FILTER_GRAY_SHADER1=
            "precision lowp float;\n" +
            "    varying vec2 textureCoordinate;\n" +
            "\n" +
            "    uniform sampler2D inputImageTexture;\n" +
            "    uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "    void main()\n" +
            "    {\n" +
            "        vec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "\n" +
            "        float gray = dot(vec3(0.3, 0.6, 0.1), color);\n" +
            "\n" +
            "        float mapped_gray = texture2D(inputImageTexture2, vec2(gray, .16666)).r;\n" +
            "        gl_FragColor = vec4(mapped_gray, mapped_gray, mapped_gray, 1.0);\n" +
            "    }";

    public static void drawGrayFilter( GlProgram glProgram, int framebuffer,
                        int texture_id, float[] data, float[] texData){
        GLES20.glUseProgram(glProgram.getID());
        glProgram.setVertexAttriArray("position", 2, data);
        glProgram.setVertexAttriArray("inputTextureCoordinate", 2, texData);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id);
        GlUtil.checkGlError("glBindTexture");
        glProgram.setSampler2D("inputImageTexture", 1);

        // No lookup is bound here, since FILTER_GRAY_SHADER samples only inputImageTexture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public static void drawGrayFilter1( GlProgram glProgram, int framebuffer,
                                       int texture_id, float[] data, float[] texData,
                                       int[] filter_lookup){
        GLES20.glUseProgram(glProgram.getID());
        glProgram.setVertexAttriArray("position", 2, data);
        glProgram.setVertexAttriArray("inputTextureCoordinate", 2, texData);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id);
        glProgram.setSampler2D("inputImageTexture", 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        // Only filter_lookup[0] is used; an empty array throws ArrayIndexOutOfBoundsException.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter_lookup[0]);
        glProgram.setSampler2D("inputImageTexture2", 2);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
