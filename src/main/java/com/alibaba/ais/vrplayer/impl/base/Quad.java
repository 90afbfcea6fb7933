/*
 * Provides an offscreen render target and a full-screen, two-panel quad that shows its contents. A
 * private static shared instance owns the vertex data, index data and buffer objects, so every
 * Quad draws the same geometry. Each public instance owns its own program, texture and
 * framebuffer. Use it in this order on the GL thread: createFramebuffer, then bindFramebuffer,
 * render the scene into the texture, unbindFramebuffer, and finally draw to place that texture on
 * the left and right halves of the output.
 */
package com.alibaba.ais.vrplayer.impl.base;

import android.opengl.GLES20;

import com.alibaba.ais.vrplayer.interf.Geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Quad extends Geometry {
    private final String TAG = Quad.class.getSimpleName();

    /**
     * Created at class load through the private constructor. It is the only instance with filled
     * vertex and index buffers, and its vbo names are the ones every instance binds.
     */
    private static Quad shared = new Quad();

    private int[] vbo = new int[2];

    private int[] textureIds = new int[1];

    private int[] framebufferIds = new int[2];
    
    /**
     * Eight vertices of five floats each: x, y, z, then u, v. The left panel spans x -1..0 and the
     * right panel 0..1, and both sample u 0.25..0.75, so each half shows the middle half of the
     * texture's width.
     */
    private float[] vertices = new float[] {
        -1.0f, -1.0f, 0.0f, 0.25f, 0.0f,
        0.0f, -1.0f, 0.0f, 0.75f, 0.0f,
        0.0f, -1.0f, 0.0f, 0.25f, 0.0f,
        1.0f, -1.0f, 0.0f, 0.75f, 0.0f,
        1.0f, 1.0f, 0.0f, 0.75f, 1.0f,
        0.0f, 1.0f, 0.0f, 0.25f, 1.0f,
        0.0f, 1.0f, 0.0f, 0.75f, 1.0f,
        -1.0f, 1.0f, 0.0f, 0.25f, 1.0f
    };

    private FloatBuffer vertexBuffer;

    /**
     * The left panel is made of triangles 7,6,0 and 0,6,1, and the right panel of 5,4,2 and 2,4,3.
     * Vertices 1 and 2 share a position but differ in u, which is why the panels do not share
     * vertices at x=0.
     */
    private short[] indices = new short [] { 7, 6, 0,
            0, 6, 1,
            5, 4, 2,
            2, 4, 3 };
    private ShortBuffer indexBuffer;
    private int indexCount;


    /**
     * Fills and rewinds the direct buffers; only the shared instance is built this way.
     */
    private Quad(){
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder())
                .asShortBuffer();
        indexCount = indices.length;
        vertexBuffer.put(vertices).position(0);
        indexBuffer.put(indices).position(0);
    }
    /**
     * Leaves the buffers of this instance empty, because drawing uses the shared instance's data.
     */
    public Quad(int location){
        this.location = location;
    }

    private void bindBuffers() {
        super.bindVbo(shared.vbo);
    }
    public final void createFramebuffer(int width,int height){

        // The shader writes vPosition straight to gl_Position, so vertices are in clip space and
        // uMVPMatrix does not move the quad.
        final String vertex_shader =
                "precision mediump float;" +
                        "uniform mat4 uMVPMatrix;" +
                        "uniform mat4 uSTMatrix;" +
                        "attribute vec4 vPosition;" +
                        "attribute vec4 texCoord;" +
                        "varying vec2 vTexCoord;" +
                        "\nvoid main() { " +
                        "gl_Position = vPosition; " +
                        "vTexCoord = texCoord.xy;" +
                        "}";

        final String fragment_shader = "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform sampler2D  texSampler;\n" +
                "varying vec2 vTexCoord;\n" +
                "void main() {\n" +
                "  gl_FragColor = texture2D(texSampler, vTexCoord);\n" +
                "}\n";

        buildProgram(vertex_shader, fragment_shader);
        fetchLocations();

        // Uploads the shared geometry into shared.vbo, and this repeats on every createFramebuffer
        // call.
        Geometry.setupGeometry(shared.vbo, shared.vertices, shared.indices, shared.vertexBuffer, shared.indexBuffer);
        bindBuffers();

        // init texture
        GLES20.glGenTextures(textureIds.length,textureIds,0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[0]);
        // Passing null allocates width×height storage with undefined contents, at 4 bits per RGBA
        // channel.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,
                    0, /*level*/
                    GLES20.GL_RGBA,
                    width,
                    height,
                    0,  /*border*/
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_SHORT_4_4_4_4,
                    null);

        // Acts on the texture bound just above, so it must come before any other texture bind.
        GLCommon.configureBoundTexture();

        // init frame buffer
        GLES20.glGenFramebuffers(1,framebufferIds,0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,framebufferIds[0]);

        // Attaches the texture as color attachment 0, so rendering done while this framebuffer is
        // bound lands in the texture.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[0],0);
        GLCommon.checkGlError("frame buffer texture 2d");

        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        new StringBuilder("frame buffer status ").append(status);
        GLCommon.checkGlError("check frame buffer status");

        // unbind frame buffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
    }

    /**
     * Call this after unbindFramebuffer so the texture is not also the render target. texSampler
     * is never set, so it keeps its default unit 0, which matches GL_TEXTURE0.
     */
    public final void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(program);
        bindBuffers();
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[0]);

        // The shared index buffer holds 12 indices, which make the four triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, shared.indexCount,
                        GLES20.GL_UNSIGNED_SHORT, 0);
    }

    /**
     * Static because binding framebuffer 0 restores the default target regardless of the instance.
     */
    public static void unbindFramebuffer(){
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
    }

    /**
     * From here until unbindFramebuffer, draw calls render into this instance's texture.
     */
    public final void bindFramebuffer(){
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,framebufferIds[0]);
    }
}
