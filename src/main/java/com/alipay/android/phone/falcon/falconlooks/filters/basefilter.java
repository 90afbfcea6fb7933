/*
 * Holds the shared pass-through vertex shader, a tone-adjust fragment shader with its draw
 * methods, and integer IDs for the available filters. NO_FILTER_VERTEX_SHADER copies each vertex
 * position unchanged and forwards its texture coordinate, so the position data passed to the draw
 * methods must already be in clip space. The first drawBaseFilter renders into a given framebuffer
 * with the params uniform set. The second draws into whatever framebuffer is already bound and
 * sets only the sampler.
 */
package com.alipay.android.phone.falcon.falconlooks.filters;

import android.opengl.GLES20;

import com.alipay.android.phone.falcon.falconlooks.gl.GlProgram;

public class basefilter {
    public static final String NO_FILTER_VERTEX_SHADER =
            " attribute highp vec4 position;\n" +
                    " attribute highp vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    " varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    " void main()\n" +
                    " {\n" +
                    "     gl_Position = position;\n" +
                    "     textureCoordinate = inputTextureCoordinate.xy;\n" +
                    " }";
    /**
     * Adds params to each channel and clamps, mixes 25% of that shift into the original, then
     * raises contrast by 1/0.8 = 1.25 around 0.5. For example, channel 0.6 with param 0.2 gives
     * color1 0.8, color2 0.65, and output (0.65-0.5)*1.25+0.5 = 0.6875.
     */
    public static final String CHANGE_TUNE_FRAG_SHADER="precision highp float;\n" +
            "varying highp vec2 textureCoordinate; \n" +
            "\n" +
            "uniform sampler2D inputImageTexture; \n" +
            "uniform vec3 params;\n" +
            "void main() \n" +
            "{ \n" +
            "  vec4 originColor = texture2D(inputImageTexture, textureCoordinate); \n" +
            "  float mixture = 0.25;\n" +
            "  float percent = 1.0/0.8;\n" +
            "  vec3 color1 = clamp((originColor.rgb + params),0.0,1.0);\n" +
            "  vec3 color2 = clamp((mix(originColor.rgb,color1,mixture)),0.0,1.0);\n" +
            "  gl_FragColor.rgb = clamp(((color2-0.5)*percent +0.5),0.0,1.0);\n" +
            "  gl_FragColor.a = originColor.a;\n" +
            "} ";

    public static void drawBaseFilter( GlProgram glProgram, int framebuffer,
                        int texture_id, float[] data, float[] texData,float[] fParams){
        GLES20.glUseProgram(glProgram.getID());
        glProgram.setVertexAttriArray("position", 2, data);
        glProgram.setVertexAttriArray("inputTextureCoordinate", 2, texData);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id);
        glProgram.setSampler2D("inputImageTexture", 1);
        // fParams supplies the three per-channel offsets for params, in red, green, blue order.
        glProgram.setFloatVec3("params",fParams);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
    /**
     * Leaves the framebuffer binding and the params uniform as they are. The caller must bind the
     * target first, and params keeps whatever value this program last had.
     */
    public static void drawBaseFilter( GlProgram glProgram,
                                       int texture_id, float[] data, float[] texData){
        GLES20.glUseProgram(glProgram.getID());
        glProgram.setVertexAttriArray("position", 2, data);
        glProgram.setVertexAttriArray("inputTextureCoordinate", 2, texData);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id);
        glProgram.setSampler2D("inputImageTexture", 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Filter IDs 1 to 8 are distinct but not final, so any code can reassign them.
     */
    static public int GRAY = 1;
    static public int WALDEN = 2;
    static public int LOMO = 3;
    static public int ROMANCE = 4;
    static public int N1997=5;
    static public int COOL = 6;
    static public int LATTE=7;
    static public int HEALTHY = 8;
}
