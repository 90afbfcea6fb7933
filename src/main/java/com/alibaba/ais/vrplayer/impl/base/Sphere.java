/*
 * Builds latitude/longitude sphere meshes on the CPU and draws a textured sphere with OpenGL ES
 * 2.0, with optional blending between two textures. A static initializer calls the private
 * constructor four times, once per layout code, to fill position, texture-coordinate and index
 * arrays. Instances made with the public constructor hold no mesh of their own and borrow
 * mainSphere's arrays, GL buffer IDs, index count and radius. init must run first on a thread with
 * a current GL context: it compiles the shaders, uploads mainSphere's mesh, and creates this
 * instance's two textures. After that, setBlend and draw only set uniforms and bind state, then
 * issue one indexed triangle draw.
 */
package com.alibaba.ais.vrplayer.impl.base;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.alibaba.ais.vrplayer.interf.RootGeometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Relies on RootGeometry for program, perspective, the uniform handle fields, createProgram,
 * initHandles and bindAttributeBuffers.
 */
public class Sphere extends RootGeometry {
    private static final String TAG = Sphere.class.getSimpleName();

    /**
     * Chooses the texture target: 2 means GL_TEXTURE_2D with the sampler2D shaders, and any other
     * value means the external OES target. It starts at 0, and init sets it to 2.
     */
    private int mode = 0;

    private float radius = 3f;
    private float[] positions;
    private float[] texCoords;
    private float[] texCoordsLeft;
    private float[] texCoordsRight;
    private short[] indices;
    /**
     * 19 latitude rows (-90 to 90 in 10-degree steps) times 37 longitude columns (0 to 360
     * inclusive) gives 703. Column 360 repeats column 0's position so the seam gets its own vertex
     * with u = 0.
     */
    private int fullVertexCount = 703;
    /**
     * 19 latitude rows times 19 longitude columns (0 to 180 inclusive) gives 361.
     */
    private int halfVertexCount = 361;
    /**
     * Number of indices actually written and drawn: 18 bands x 36 segments x 6 = 3888 for full
     * spheres, 18 x 18 x 6 = 1944 for the half sphere.
     */
    private int indexCount;

    private FloatBuffer positionBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer texCoordBufferLeft;
    private FloatBuffer texCoordBufferRight;
    private ShortBuffer indexBuffer;
    private int type = 0;
    /**
     * Slot 0 is the main texture on unit 0; slot 1 is the second blend texture on unit 1. These
     * are per instance, unlike the buffers.
     */
    private int[] textureIds = new int[2];
    /**
     * Every instance's init, draw, bindBuffers and getRadius read geometry from this radius-3 full
     * sphere.
     */
    private static Sphere mainSphere;
    private static Sphere topBottomSphere, leftRightSphere, halfSphere;
    /**
     * Slots 0, 1 and 2 receive positions, indices and texture coordinates in init.
     */
    private int[] bufferIds = new int[4];
    /**
     * Kept within [1, 3] by setScale.
     */
    private float scale = 1.0f;



    // Sphere types: 21 full sphere, 20 top/bottom split, 33 half sphere, 19 left/right split
    static {
        // Runs once at class load, before any public instance exists, so mainSphere's arrays are
        // ready when init reads them.
        mainSphere = new Sphere(3.0f, 21);
        topBottomSphere = new Sphere(2f, 20);
        halfSphere = new Sphere(2f, 33);
        leftRightSphere = new Sphere(2f, 19);
    }

    /**
     * Fills the CPU-side arrays and direct buffers for one layout; it makes no GL calls, so it can
     * run without a GL context.
     */
    private Sphere(float radius, int type) {
        this.radius = radius;
        this.type = type;

        if (type == 21) {
            // The 10-degree step must divide 180 and 360 evenly, or the row and column counts will
            // not match the 703/361 vertex totals and the 37/19 index strides.
            final int vByView = 10;
            final int InByView = 6;
            final int uv2ByView = 2;

            int verticesCount = fullVertexCount;
            positions = new float[verticesCount*3];
            texCoords = new float[verticesCount*2];
            // Sized at 6 per vertex (4218), which exceeds the 3888 entries written; the tail stays
            // zero, and draw reads only indexCount entries.
            indices = new short[verticesCount*InByView];

            // GLES20 reads Java memory only through direct buffers, and native byte order keeps
            // the floats readable by the driver; 4 bytes per float, 2 per short.
            positionBuffer = ByteBuffer.allocateDirect(4 * positions.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordBuffer = ByteBuffer.allocateDirect(4 * texCoords.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
            indexBuffer = ByteBuffer.allocateDirect(2 * indices.length).order(ByteOrder.nativeOrder()).asShortBuffer();

            int posOffset=0;
            int uv2Offset=0;
            int inOffset = 0;

            // Float counters stay exact here because every multiple of 10 up to 360 is exactly
            // representable, so 90 and 360 are reached and included.
            for (float degreeY = -90; degreeY<= 90; degreeY += vByView) {

                float angle2Y1 = (float) (Math.sin(degreeY*Math.PI/180));
                float angle2Y2 = (float) (Math.cos(degreeY*Math.PI/180));

                for (float degreeX = 0; degreeX<= 360; degreeX += vByView) {

                    float angle2X1 = (float) (Math.cos(degreeX*Math.PI/180));
                    float angle2X2 = (float) (Math.sin(degreeX*Math.PI/180));

                    // Longitude sweeps around the Y axis from +Z toward +X, and latitude lifts
                    // toward +Y. Example: latitude 0, longitude 90 gives (r, 0, 0); latitude 90
                    // gives (0, r, 0).
                    positions[posOffset] = angle2X2*angle2Y2*radius;
                    positions[posOffset+1] = radius*angle2Y1;
                    positions[posOffset+2] = angle2X1*angle2Y2*radius;

                    // u runs from 1 at longitude 0 down to 0 at 360, and v from 0 at the south
                    // pole to 1 at the north. Example: longitude 90, latitude 0 gives (0.75, 0.5).
                    texCoords[uv2Offset] = 1- (degreeX) / (float)360;
                    texCoords[uv2Offset + 1] = (float)(degreeY+90) / (float)180 ;

                    posOffset += 3;
                    uv2Offset += uv2ByView;
                }
            }

            // Each quad between row i and row i+1 becomes two triangles (above-left, below-left,
            // above-right) and (above-right, below-left, below-right); the stride 37 is the column
            // count. Example i = 0, j = 0: triangles 37, 0, 38 and 38, 0, 1.
            for (int i = 0; i < 18; i++) {
                for (int j = 0; j < 36; j++) {
                    indices[inOffset] = (short) ((i + 1) * 37 + j);
                    indices[inOffset + 1] = (short) (i * 37 + j);
                    indices[inOffset + 2] = (short) ((i + 1) * 37 + j + 1);

                    indices[inOffset + 3] = (short) ((i + 1) * 37 + j + 1);
                    indices[inOffset + 4] = (short) (i * 37 + j);
                    indices[inOffset + 5] = (short) (i * 37 + j + 1);
                    inOffset += InByView;
                }
            }
            indexCount = inOffset;
            // Rewinding to position 0 after put lets glBufferData read from the start of the data
            // instead of its end.
            positionBuffer.put(positions).position(0);
            texCoordBuffer.put(texCoords).position(0);
            indexBuffer.put(indices).position(0);
        } else if (type == 33) {
            final int vByView = 10;
            final int InByView = 6;
            final int uv2ByView = 2;

            int verticesCount = halfVertexCount;
            positions = new float[verticesCount * 3];
            texCoordsLeft = new float[verticesCount * 2];texCoordsRight = new float[verticesCount * 2];
            indices = new short[verticesCount * InByView];

            positionBuffer = ByteBuffer.allocateDirect(4 * positions.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordBufferLeft = ByteBuffer.allocateDirect(4 * texCoordsLeft.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordBufferRight = ByteBuffer.allocateDirect(4 * texCoordsRight.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
            indexBuffer = ByteBuffer.allocateDirect(2 * indices.length).order(ByteOrder.nativeOrder()).asShortBuffer();

            int posOffset = 0;
            int uv2Offset = 0;
            int inOffset = 0;

            for (float degreeY = -90; degreeY <= 90; degreeY += vByView) {
                float angle2Y1 = (float) (Math.sin(degreeY * Math.PI / 180));
                float angle2Y2 = (float) (Math.cos(degreeY * Math.PI / 180));

                for (float degreeX = 0; degreeX <= 180; degreeX += vByView) {
                    float angle2X1 = (float) (Math.cos(degreeX * Math.PI / 180));
                    float angle2X2 = (float) (Math.sin(degreeX * Math.PI / 180));

                    positions[posOffset] = angle2X2 * angle2Y2 * radius;
                    positions[posOffset + 1] = radius * angle2Y1;
                    positions[posOffset + 2] = angle2X1 * angle2Y2 * radius;

                    // Left maps to the upper half of v, [0.5, 1], and right to the lower half, [0,
                    // 0.5]. Example at latitude 0: left v = 0.75, right v = 0.25.
                    texCoordsLeft[uv2Offset] = 1 - (degreeX) / (float) 180;
                    texCoordsLeft[uv2Offset + 1] = (float) (degreeY + 90) / (float) 180 / (float) 2 + (float) 0.5;

                    texCoordsRight[uv2Offset] = 1 - (degreeX) / (float) 180;
                    texCoordsRight[uv2Offset + 1] = (float) (degreeY + 90) / (float) 180 / (float) 2;

                    posOffset += 3;
                    uv2Offset += uv2ByView;
                }
            }

            // Same quad pattern as the full sphere, but with 18 segments and a row stride of 19.
            for (int i = 0; i < 18; i++) {
                for (int j = 0; j < 18; j++) {
                    indices[inOffset] = (short) ((i + 1) * 19 + j);
                    indices[inOffset + 1] = (short) (i * 19 + j);
                    indices[inOffset + 2] = (short) ((i + 1) * 19 + j + 1);

                    indices[inOffset + 3] = (short) ((i + 1) * 19 + j + 1);
                    indices[inOffset + 4] = (short) (i * 19+ j);
                    indices[inOffset + 5] = (short) (i * 19 + j + 1);
                    inOffset += InByView;
                }
            }

            indexCount = inOffset;
            positionBuffer.put(positions).position(0);
            texCoordBufferLeft.put(texCoordsLeft).position(0);
            texCoordBufferRight.put(texCoordsRight).position(0);
            indexBuffer.put(indices).position(0);
        } else{
            final int vByView = 10;
            final int InByView = 6;
            final int uv2ByView = 2;

            int verticesCount = fullVertexCount;
            positions = new float[verticesCount*3];
            texCoordsLeft = new float[verticesCount*2];
            texCoordsRight = new float[verticesCount*2];
            indices = new short[verticesCount*InByView];

            positionBuffer = ByteBuffer.allocateDirect(4 * positions.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordBufferLeft = ByteBuffer.allocateDirect(4 * texCoordsLeft.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordBufferRight = ByteBuffer.allocateDirect(4 * texCoordsRight.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
            indexBuffer = ByteBuffer.allocateDirect(2 * indices.length).order(ByteOrder.nativeOrder()).asShortBuffer();

            int posOffset=0;
            int uv2Offset=0;
            int inOffset = 0;

            for (float degreeY = -90; degreeY<= 90; degreeY += vByView) {

                float angle2Y1 = (float) (Math.sin(degreeY*Math.PI/180));
                float angle2Y2 = (float) (Math.cos(degreeY*Math.PI/180));

                for (float degreeX = 0; degreeX<= 360; degreeX += vByView) {

                    float angle2X1 = (float) (Math.cos(degreeX*Math.PI/180));
                    float angle2X2 = (float) (Math.sin(degreeX*Math.PI/180));

                    positions[posOffset] = angle2X2*angle2Y2*radius;
                    positions[posOffset+1] = radius*angle2Y1;
                    positions[posOffset+2] = angle2X1*angle2Y2*radius;

                    if(type == 20) {

                        // Top/bottom layout: u as in the full sphere, with left taking the upper v
                        // half and right the lower one, as in the half sphere.
                        texCoordsLeft[uv2Offset] = 1 - (degreeX) / (float) 360;
                        texCoordsLeft[uv2Offset + 1] = (float) (degreeY + 90) / (float) 180 / (float) 2 + (float) 0.5;

                        texCoordsRight[uv2Offset] = 1 - (degreeX) / (float) 360;
                        texCoordsRight[uv2Offset + 1] = (float) (degreeY + 90) / (float) 180 / (float) 2;
                    } else if(type == 19) {

                        // Left/right layout: left u falls from 0.5 to 0 and right u from 1 to 0.5
                        // as longitude goes 0 to 360, and v spans the full height. Example at
                        // longitude 180: left u = 0.25, right u = 0.75.
                        texCoordsLeft[uv2Offset] = (float)0.5 - (degreeX) / (float) 360 / (float) 2;
                        texCoordsLeft[uv2Offset + 1] = (float) (degreeY + 90) / (float) 180 ;

                        texCoordsRight[uv2Offset] = 1- (degreeX) / (float) 360 / (float) 2;
                        texCoordsRight[uv2Offset + 1] = (float) (degreeY + 90) / (float) 180;
                    }

                    posOffset += 3;
                    uv2Offset += uv2ByView;
                }
            }

            // Identical to the full-sphere index pattern, since the vertex grid is the same 19 x
            // 37.
            for (int i = 0; i < 18; i++) {
                for (int j = 0; j < 36; j++) {
                    indices[inOffset] = (short) ((i + 1) * 37 + j);
                    indices[inOffset + 1] = (short) (i * 37 + j);
                    indices[inOffset + 2] = (short) ((i + 1) * 37 + j + 1);

                    indices[inOffset + 3] = (short) ((i + 1) * 37 + j + 1);
                    indices[inOffset + 4] = (short) (i * 37 + j);
                    indices[inOffset + 5] = (short) (i * 37 + j + 1);
                    inOffset += InByView;
                }
            }

            indexCount = inOffset;
            positionBuffer.put(positions).position(0);

            texCoordBufferLeft.put(texCoordsLeft).position(0);

            texCoordBufferRight.put(texCoordsRight).position(0);
            indexBuffer.put(indices).position(0);
        }
    }



    /**
     * Builds no mesh and leaves radius at its field default of 3; the instance draws mainSphere's
     * geometry once init has run.
     */
    public Sphere(int perspective, int type) {
        this.perspective = perspective;
        this.type = type;
    }

    /**
     * Always passes mainSphere's IDs, so every instance draws the same uploaded mesh.
     */
    private void bindBuffers() {
        super.bindAttributeBuffers(mainSphere.bufferIds);
    }

    @Override
    public final float getRadius() {
        // Returns 3 for every instance, taken from mainSphere rather than from this object.
        return mainSphere.radius;
    }


    @Override
    public final void calculateBoundary(float u, float v, float uPercent, float vPercent, float[][] texCoords) {
        float[][] boundaryTexCoord = new float[4][2];
        float[] centralPoint = new float[]{u, v};

        // Corners are center plus or minus half the extent. Example: (0.5, 0.5) with extents 0.2
        // gives (0.4, 0.4), (0.6, 0.4), (0.6, 0.6), (0.4, 0.6).
        boundaryTexCoord[0][0] = centralPoint[0] - uPercent / 2;      // left up
        boundaryTexCoord[0][1] = centralPoint[1] - vPercent / 2;
        boundaryTexCoord[1][0] = centralPoint[0] + uPercent / 2;      // right up
        boundaryTexCoord[1][1] = centralPoint[1] - vPercent / 2;
        boundaryTexCoord[2][0] = centralPoint[0] + uPercent / 2;      // right down
        boundaryTexCoord[2][1] = centralPoint[1] + vPercent / 2;
        boundaryTexCoord[3][0] = centralPoint[0] - uPercent / 2;      // left down
        boundaryTexCoord[3][1] = centralPoint[1] + vPercent / 2;

        final float maxLatitude = 90;
        for (int i = 0; i < boundaryTexCoord.length; i++) {
            float[] fb = boundaryTexCoord[i];
            // Stops at the first corner outside [0, 1] on either axis; corners before it are
            // already written, and later ones are left untouched.
            if (fb[0] > 1 || fb[0] < 0 || fb[1] > 1 || fb[1] < 0) {
                break;
            }
            // Only type 21 writes output; types 19 and 20 skip every corner, and other types match
            // no case.
            switch (type){
                case 20:
                    break;
                case 19:
                    break;
                case 21:
                    // Reverses the constructor's mapping: v = (lat + 90) / 180 and u = 1 - lon /
                    // 360. Example corner (0.4, 0.4): latitude -18, longitude 216.
                    float degreeY = (float) ((fb[1]*2*maxLatitude)-maxLatitude);
                    float degreeX = (float) ((1-fb[0])*360);

                    float angle2Y1 = (float) (Math.sin(degreeY*Math.PI/180));
                    float angle2Y2 = (float) (Math.cos(degreeY*Math.PI/180));

                    float angle2X1 = (float) (Math.cos(degreeX*Math.PI/180));
                    float angle2X2 = (float) (Math.sin(degreeX*Math.PI/180));

                    // Writes a 3D point, so each texCoords[i] must hold at least 3 floats. It uses
                    // this instance's radius, which stays 3 unless the private constructor set it.
                    texCoords[i][0] = angle2X2*angle2Y2*radius;
                    texCoords[i][1] = angle2Y1*radius;
                    texCoords[i][2] = angle2Y2*angle2X1*radius;
                    break;
            }
        }
    }

    /**
     * Sets the blend uniforms read by the 2D fragment shader: a blendRatio of exactly 0 samples
     * texture 0, exactly 1 samples texture 1, and anything else mixes the two; alpha multiplies
     * the result's alpha.
     */
    @Override
    public final void setBlend(int blendType, float blendRatio, float alpha, int[] textureId) {
        // glUniform calls apply to the program in use, so it is selected before the uniforms are
        // set.
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(blendRatioHandle, blendRatio);
        GLES20.glUniform1f(alphaRatioHandle, alpha);
        // Only blend type 1 binds the second texture and sets the samplers; other values update
        // just the two ratios.
        if (blendType == 1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[1]);


            // Sampler uniforms hold texture unit numbers, so GL reads the caller's values as
            // units, not texture names.
            GLES20.glUniform1i(texSampler0Handle, textureId[0]);
            GLES20.glUniform1i(texSampler1Handle, textureId[1]);
        }
    }

    /**
     * Requires init on this instance first, so that program, handles and textureIds exist.
     */
    @Override
    public final void draw(float[] mvpMatrix, float[] stMatrix) {

        GLES20.glUseProgram(program);
        // Rebinds the shared buffers on each call, because other geometry may have changed GL
        // buffer bindings since the last draw.
        bindBuffers();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        if (mode == 2) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        } else {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        }
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);


        // The last argument is a byte offset into the bound element array buffer, so drawing
        // starts at the first index; all 703 vertex numbers fit in unsigned shorts.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mainSphere.indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
        GLCommon.checkGlError("draw error");
    }

    @Override
    public final int[] getTextureIds() {
        return textureIds;
    }

    @Override
    public final float getScale() {
        return scale;
    }

    @Override
    public final void setScale(float s) {
        // Clamps into [1, 3]. Example: 5 gives 3, and 0.5 gives 1.
        if (s > 3.0f) {
            s = 3.0f;
        }
        if (s < 1.0f) {
            s = 1.0f;
        }
        this.scale = s;
    }

    /**
     * Must run on a thread with a current GL context, before setBlend or draw.
     */
    public final void init() {
        // Fixing mode at 2 selects the sampler2D shaders and the GL_TEXTURE_2D target, both here
        // and later in draw.
        mode = 2;
        if (mode == 2) {
            // The vertex shader flips v with 1.0 - texCoord.y, so v = 1 (the north pole row)
            // samples the top of the image.
            final String vertexShaderCode = ""
                    + "precision mediump float;" + "uniform mat4 uMVPMatrix;" + "uniform mat4 uSTMatrix;"
                    + "attribute vec4 vPosition;" + "attribute vec4 texCoord;" + "varying vec2 vTexCoord;\n"
                    + "void main() { gl_Position = uMVPMatrix * vPosition; " + "vTexCoord.x = texCoord.x; "
                    + "vTexCoord.y = 1.0 - texCoord.y;" + "}";

            final String fragmentShaderCode = ""
                    + "precision mediump float;\n" + "uniform sampler2D texSampler0;\n"
                    + "uniform sampler2D texSampler1;\n" + "varying vec2 vTexCoord;\n" + "uniform float blendRatio;\n"
                    + "uniform float alphaRatio;\n" + "void main() {\n" + "vec4 color;\n"
                    + "if (0.0 == blendRatio)\n" + " color = texture2D(texSampler0, vTexCoord);\n"
                    + "else if (1.0 == blendRatio)\n" + " color = texture2D(texSampler1, vTexCoord);\n"
                    + "else\n"
                    + "  color = mix(texture2D(texSampler0, vTexCoord), " + "texture2D(texSampler1, vTexCoord), "
                    + "blendRatio);\n" + "color.a = color.a * alphaRatio;\n" + "gl_FragColor = color;\n" + "}\n";

            createProgram(vertexShaderCode, fragmentShaderCode);
        } else {
            final String vertexShaderCode = ""
                    + "uniform mat4 uMVPMatrix;" + "uniform mat4 uSTMatrix;"
                    + "attribute vec4 vPosition;" + "attribute vec4 texCoord;"
                    + "varying vec2 vTexCoord;\n" + "void main() { gl_Position = uMVPMatrix * vPosition; "
                    + "vTexCoord = (uSTMatrix * texCoord).xy;}";
            final String fragmentShaderCode = ""
                    + "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;\n"
                    + "uniform samplerExternalOES texSampler;\n" + "uniform float blendRatio;\n"
                    + "uniform float alphaRatio;\n" + "varying vec2 vTexCoord;\n" + "void main() {\n"
                    + "vec4 color;\n" + "vec4 bgcolor;\n" + "bgcolor = vec4(0, 0, 0, 1.0);\n"
                    + "  gl_FragColor = mix(texture2D(texSampler, vTexCoord), bgcolor, blendRatio);\n" + "}\n";
            createProgram(vertexShaderCode, fragmentShaderCode);
        }
        // With GL's default counter-clockwise front face, the triangles built above face outward,
        // so culling front faces leaves only the sphere's inner surface drawn.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_FRONT);

        initHandles();
        // Uploads mainSphere's full-sphere data. Its texCoords is filled because it was built as
        // type 21.
        int[] bufferIds = mainSphere.bufferIds;
        float[] positions = mainSphere.positions;
        short[] indices = mainSphere.indices;
        float[] texCoords = mainSphere.texCoords;
        FloatBuffer positionBuffer = mainSphere.positionBuffer;
        ShortBuffer indexBuffer = mainSphere.indexBuffer;
        FloatBuffer texCoordBuffer = mainSphere.texCoordBuffer;

        // Each call writes new buffer names into the shared mainSphere array, so every instance
        // then draws from the buffers of the most recent init.
        GLES20.glGenBuffers(bufferIds.length, bufferIds, 0);
        GLCommon.checkGlError("glGenbuffer error");

        // Pos
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        // Sizes are in bytes: 4 x 2109 floats for positions, 2 x 4218 shorts for indices
        // (including the unused tail), and 4 x 1406 floats for texture coordinates.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * positions.length, positionBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[1]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, 2 * indices.length, indexBuffer, GLES20.GL_STATIC_DRAW);
        // Tex
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[2]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * texCoords.length, texCoordBuffer, GLES20.GL_STATIC_DRAW);
        // Attribute pointers are set up only after all three buffers hold data.
        bindBuffers();

        // Texture names belong to this instance, unlike the shared buffer IDs.
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (mode == 2) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            GLCommon.setupTexture2D();
        } else {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
            GLCommon.setupExternalTexture();
        }
        GLCommon.checkGlError("create texture");

        // Texture unit 1 holds the second image that setBlend mixes in; it is always a 2D texture,
        // regardless of mode.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);

        GLCommon.setupTexture2D();
    }


}
