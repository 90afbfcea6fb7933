/*
 * Builds an axis-aligned rectangle centered on the origin and draws it with OpenGL ES 1.x
 * fixed-function calls. The constructor fills native-order direct buffers for corners, indices
 * and, optionally, texture coordinates once. draw only binds them and issues the draw call.
 */
package com.alipay.mobile.beehive.template.opengles;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLRect2D {
    private FloatBuffer textures;
    private FloatBuffer vertices;
    private ShortBuffer indices;

    public GLRect2D(float width, float height) {
        this(width, height, false);
    }

    public GLRect2D(float width, float height, boolean useTexture) {
        float halfW = width * 0.5f;
        float halfH = height * 0.5f;
        // Corners in order bottom-left, bottom-right, top-left, top-right. Example: width 100
        // gives x from -50 to 50.
        float vertic[] = {-halfW, -halfH, halfW, -halfH, -halfW, halfH, halfW, halfH};

        ByteBuffer vbbVerties = ByteBuffer.allocateDirect(vertic.length * 4);
        vbbVerties.order(ByteOrder.nativeOrder());
        vertices = vbbVerties.asFloatBuffer();
        vertices.put(vertic);
        vertices.position(0);

        // Six short indices at two bytes each need 12 bytes.
        ByteBuffer vbbIndexs = ByteBuffer.allocateDirect(3 * 2 * 2);
        vbbIndexs.order(ByteOrder.nativeOrder());
        indices = vbbIndexs.asShortBuffer();
        short[] is = {0, 1, 2, 1, 2, 3};
        indices.put(is);
        indices.position(0);

        if (useTexture) {
            // The v coordinate is flipped so that image row 0 (v = 0) lands on the top corners
            // (positive y).
            float[] textArray = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
            ByteBuffer bb = ByteBuffer.allocateDirect(textArray.length * 4);
            bb.order(ByteOrder.nativeOrder());
            textures = bb.asFloatBuffer();
            textures.put(textArray);
            textures.position(0);
        }
    }

    /**
     * The pointers take effect only if the caller has enabled the vertex array (and
     * texture-coordinate array) client states.
     */
    public void draw(GL10 gl) {
        gl.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertices);
        if (textures != null) {
            gl.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, textures);
        }
        // As a strip, the six indices form triangles (0,1,2) and (1,2,3); the ones in between
        // repeat a vertex and cover no area.
        gl.glDrawElements(GLES10.GL_TRIANGLE_STRIP, 6, GLES10.GL_UNSIGNED_SHORT, indices);
    }
}
