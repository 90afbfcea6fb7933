/*
 * Applies a cool-tone colour grade in one draw pass. The fragment shader maps each input pixel
 * through a lookup texture twice, stretches the result, and blends it back with the original.
 * drawCoolFilter selects the compiled program and feeds it vertex and texture coordinates. It puts
 * the source image on texture unit 1 and the lookup on unit 2, then renders a four-vertex quad
 * into the given framebuffer. The program's uniform and attribute names must match those set here,
 * as in FILTER_COOL_SHADER paired with basefilter.NO_FILTER_VERTEX_SHADER.
 */
package com.alipay.android.phone.falcon.falconlooks.filters;

import android.opengl.GLES20;

import com.alipay.android.phone.falcon.falconlooks.gl.GlProgram;

public class CoolFilter {
    /**
     * Each channel goes through three steps on the lookup row at y = 0. Its own RGB column gives a
     * curve value, the alpha column at that value gives a level value, and v*1.25 - 0.12549
     * stretches it, so v = 0.5 becomes 0.49951. The blend then keeps 54.9% of the original: out =
     * 0.549*ori + 0.451*graded, so ori 1.0 and graded 0.5 give 0.7745. Alpha is forced to 1.0.
     */
    public static final String FILTER_COOL_SHADER =" varying highp vec2 textureCoordinate;\n" +
            " precision highp float;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " \n" +
            " void main()\n" +
            "{\n" +
            "    lowp vec4 textureColor;\n" +
            "    lowp vec4 textureColorOri;\n" +
            "    \n" +
            "    float xCoordinate = textureCoordinate.x;\n" +
            "    float yCoordinate = textureCoordinate.y;\n" +
            "    \n" +
            "    highp float redCurveValue;\n" +
            "    highp float greenCurveValue;\n" +
            "    highp float blueCurveValue;\n" +
            "    \n" +
            "    textureColor = texture2D( inputImageTexture, vec2(xCoordinate, yCoordinate));\n" +
            "    textureColorOri = textureColor;\n" +
            "    // step1 curve\n" +
            "    redCurveValue = texture2D(inputImageTexture2, vec2(textureColor.r, 0.0)).r;\n" +
            "    greenCurveValue = texture2D(inputImageTexture2, vec2(textureColor.g, 0.0)).g;\n" +
            "    blueCurveValue = texture2D(inputImageTexture2, vec2(textureColor.b, 0.0)).b;\n" +
            "    // step2 level\n" +
            "    redCurveValue = texture2D(inputImageTexture2, vec2(redCurveValue, 0.0)).a;\n" +
            "    greenCurveValue = texture2D(inputImageTexture2, vec2(greenCurveValue, 0.0)).a;\n" +
            "    blueCurveValue = texture2D(inputImageTexture2, vec2(blueCurveValue, 0.0)).a;\n" +
            "    // step3 brightness/constrast adjust\n" +
            "    redCurveValue = redCurveValue * 1.25 - 0.12549;\n" +
            "    greenCurveValue = greenCurveValue * 1.25 - 0.12549;\n" +
            "    blueCurveValue = blueCurveValue * 1.25 - 0.12549;\n" +
            "    //redCurveValue = (((redCurveValue) > (1.0)) ? (1.0) : (((redCurveValue) < (0.0)) ? (0.0) : (redCurveValue)));\n" +
            "    //greenCurveValue = (((greenCurveValue) > (1.0)) ? (1.0) : (((greenCurveValue) < (0.0)) ? (0.0) : (greenCurveValue)));\n" +
            "    //blueCurveValue = (((blueCurveValue) > (1.0)) ? (1.0) : (((blueCurveValue) < (0.0)) ? (0.0) : (blueCurveValue)));\n" +
            "    // step4 normal blending with original\n" +
            "    textureColor = vec4(redCurveValue, greenCurveValue, blueCurveValue, 1.0);\n" +
            "    textureColor = (textureColorOri - textureColor) * 0.549 + textureColor;\n" +
            "    \n" +
            "    gl_FragColor = vec4(textureColor.r, textureColor.g, textureColor.b, 1.0);\n" + "}";

    public static void drawCoolFilter(GlProgram glProgram, int framebuffer, int texture_id, float[] data,
                                      float[] texData, int[] filter_lookup) {
        GLES20.glUseProgram(glProgram.getID());
        glProgram.setVertexAttriArray("position", 2, data);
        glProgram.setVertexAttriArray("inputTextureCoordinate", 2, texData);
        // Unit 1 carries the source image and unit 2 the lookup. Each sampler uniform is set to
        // its unit index, so changing a unit here means changing the matching setSampler2D
        // argument too.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id);
        glProgram.setSampler2D("inputImageTexture", 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        // Only the first entry of filter_lookup is read; an empty array throws
        // ArrayIndexOutOfBoundsException before the draw call.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter_lookup[0]);
        glProgram.setSampler2D("inputImageTexture2", 2);
        // The target framebuffer is bound just before drawing, so the output lands there; passing
        // 0 draws to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

}
