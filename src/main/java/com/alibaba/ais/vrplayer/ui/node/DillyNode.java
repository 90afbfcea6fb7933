/*
 * Draws a textured quad or mesh whose image follows its state: each State carries an optional
 * texture, and the constructor registers the transitions between the four states, each with its
 * event name. When no current state is set, draw() treats the node as mid-transition and binds the
 * from-state and to-state textures to texture units 0 and 1. Otherwise only the current state's
 * texture is bound. Each draw also passes flags saying which textures are valid and which are
 * ViewTextures, a blend ratio and the node's alpha. One shader program is shared by all instances.
 */
package com.alibaba.ais.vrplayer.ui.node;

import android.content.Context;
import android.opengl.GLES20;

import com.alibaba.ais.vrplayer.R;
import com.alibaba.ais.vrplayer.ui.Transformation;
import com.alibaba.ais.vrplayer.ui.common.Utils;
import com.alibaba.ais.vrplayer.ui.geometry.Geometry;
import com.alibaba.ais.vrplayer.ui.gl.ATexture;
import com.alibaba.ais.vrplayer.ui.gl.ShaderProgram;
import com.alibaba.ais.vrplayer.ui.gl.ViewTexture;
import com.alibaba.ais.vrplayer.ui.math.Matrix4;

/**
 * 带状态的【显示】节点
 *
 */
public class DillyNode extends StateNode {

    /**
     * Sent as uBlendRadio on every draw; nothing in this class changes it, so it stays 1.
     */
    private float blendRatio = 1;

    private final DillyShaderProgram shader;

    /**
     * Adds a texture to the base state; setTexture returns the state so that calls can be chained,
     * e.g. node.stateActive.setTexture(t).
     */
    public static class State extends StateNode.State {

        private ATexture texture;

        public final State setTexture(ATexture texture) {
            this.texture = texture;
            return this;
        }

        /**
         * Private, so states can only be created inside DillyNode, such as the four instance
         * fields below.
         */
        private State(String name) {
            super(name);
        }
    }

    /**
     * Instance fields, so each node holds its own set of states and textures.
     */
    public final State stateActive = new State("active");
    public final State stateNormal = new State("normal");
    public final State stateDisable = new State("disable");
    public final State stateInit = new State("init");

    @Override
    final protected StateNode.State getDefaultState() {
        return stateNormal;
    }

    public DillyNode(Context context, Geometry geometry) {
        super(context, geometry, new Transformation());

        if (null == DillyShaderProgram.instance) {
            DillyShaderProgram.instance = new DillyShaderProgram(context);
        }
        this.shader = DillyShaderProgram.instance;

        // Transitions: init to normal on "collapse", normal to active on "focus_enter", active to
        // normal on "focus_leave", active to disable on "freeze". None of those registered here
        // leads out of disable.
        this.getTransitionBuilder().from(this.stateInit).to(this.stateNormal).event("collapse").add();
        this.getTransitionBuilder().from(this.stateNormal).to(this.stateActive).event("focus_enter").add();
        this.getTransitionBuilder().from(this.stateActive).to(this.stateNormal).event("focus_leave").add();
        this.getTransitionBuilder().from(this.stateActive).to(this.stateDisable).event("freeze").add();
    }

    @Override
    protected void draw(Matrix4 p, Matrix4 m, Matrix4 vp, Matrix4 vm, Matrix4 vpm, long time) {
        // Bind
        GLES20.glUseProgram(this.shader.getHandle());

        // Load the vertex data
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, geometry.vertexBuffer.getHandle());
        GLES20.glVertexAttribPointer(shader.positionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, geometry.textureCoordBuffer.getHandle());
        GLES20.glVertexAttribPointer(shader.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, 0);

        ATexture texture0 = null, texture1 = null;
        State stat;
        // A null current state is read as a transition in progress, and its from and to states
        // supply the two textures.
        if (null == (stat = (State) this.getCurrentState())) {
            StateTransition trans;
            trans = this.getCurrentTransition();
            texture0 = ((State) trans.fromState).texture;
            texture1 = ((State) trans.toState).texture;
        } else {
            texture0 = stat.texture;
        }


        // textures
        {
            // texture0
            int i0 = 0;
            // A texture counts as valid only if it is non-null and its handle is not -1. e.g. a
            // steady state with a loaded texture sends (1,0) to uTextureValid.
            if (null != texture0) {
                if (-1 != texture0.getHandle()) {
                    i0 = 1;
                }
            }

            // texture1
            int i1 = 0;
            if (null != texture1) {
                if (-1 != texture1.getHandle()) {
                    i1 = 1;
                }
            }
            GLES20.glUniform2i(shader.textureValidHandle, i0, i1);

            // Only valid textures are bound. glUniform1i gives the unit index (0 or 1) to the
            // sampler, not the texture handle.
            if (1 == i0) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture0.getHandle());
                GLES20.glUniform1i(shader.texture0Handle, 0);
            }

            if (1 == i1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1.getHandle());
                GLES20.glUniform1i(shader.texture1Handle, 1);
            }
        }


        // rgb2bgr
        {
            // Sends 1 for each texture that is a ViewTexture; a null texture gives 0 because
            // instanceof is false for null.
            int v0 = (texture0 instanceof ViewTexture) ? 1 : 0,
                    v1 = (texture1 instanceof ViewTexture) ? 1 : 0;
            GLES20.glUniform2i(shader.rgb2bgrHandle, v0, v1);
        }

        // misc
        {
            GLES20.glUniform1f(shader.blendRatioHandle, this.blendRatio);
            // The node's alpha is sent on every draw, so changes to it take effect on the next
            // frame.
            GLES20.glUniform1f(shader.alphaRatioHandle, this.getAlpha());
        }

        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(shader.matrixHandle, 1, false, vpm.toFloatArray(), 0);

        // Draw
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, geometry.indexBuffer.getHandle());
        // Unlike the frame and axis nodes, this draws filled triangles from indexBuffer.count
        // indices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, geometry.indexBuffer.count, GLES20.GL_UNSIGNED_SHORT, 0);
    }

    /**
     * Dilly着色器
     */
    private static final class DillyShaderProgram extends ShaderProgram {

        /**
         * 纹理0
         */
        @Uniform(value = "uTexture0")
        private int texture0Handle;

        /**
         * 纹理1
         */
        @Uniform(value = "uTexture1")
        private int texture1Handle;

        /**
         * 纹理是否有效
         */
        @Uniform(value = "uTextureValid")
        private int textureValidHandle;

        /**
         * rgb2bgr
         */
        @Uniform(value = "uRGB2BGR")
        private int rgb2bgrHandle;

        /**
         * 投影矩阵
         */
        @Uniform(value = "uMatrixPVM")
        private int matrixHandle;

        /**
         * 纹理
         */
        @Attribute(value = "aTexture")
        private int textureCoordHandle;

        /**
         * 顶点
         */
        @Attribute(value = "aPosition")
        private int positionHandle;

        /**
         * The annotation string is the uniform name looked up in the program, so it must match the
         * name used in the dilly shader sources exactly.
         */
        @Uniform(value = "uBlendRadio")
        private int blendRatioHandle;

        @Uniform(value = "uAlphaRadio")
        private int alphaRatioHandle;

        /**
         * Created by the first DillyNode constructor and shared by all later nodes.
         */
        private static DillyShaderProgram instance;

        private DillyShaderProgram(Context context) {
            super(Utils.readRawResource(context, R.raw.dilly_vertex), Utils.readRawResource(context, R.raw.dilly_fragment));
        }
    }
}
