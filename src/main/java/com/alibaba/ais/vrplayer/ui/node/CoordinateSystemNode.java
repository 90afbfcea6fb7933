/*
 * Draws a coordinate-axis marker: three line segments from the origin to 0.5 along x, y and z,
 * each with a text label child near its tip. The constructor builds the line geometry and the
 * labels, and draw() renders the segments as GL_LINES with the vpm matrix through a shader program
 * shared by all instances. The line width is changed for the draw and then put back.
 */
package com.alibaba.ais.vrplayer.ui.node;

import android.content.Context;
import android.opengl.GLES20;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.ais.vrplayer.R;
import com.alibaba.ais.vrplayer.ui.Transformation;
import com.alibaba.ais.vrplayer.ui.common.Utils;
import com.alibaba.ais.vrplayer.ui.geometry.Geometry;
import com.alibaba.ais.vrplayer.ui.geometry.Rectangle;
import com.alibaba.ais.vrplayer.ui.gl.ShaderProgram;
import com.alibaba.ais.vrplayer.ui.math.Matrix4;
import com.alibaba.ais.vrplayer.ui.math.Vector3;

/**
 * 坐标轴
 *
 */
public class CoordinateSystemNode extends UINode {

    /**
     * Nothing here reacts to visibility changes.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
    }

    private static final class AxisShaderProgram extends ShaderProgram {

        /**
         * 投影矩阵
         */
        @Uniform(value = "uMatrixPVM")
        private int matrixHandle;

        /**
         * 顶点
         */
        @Attribute(value = "aPosition")
        private int positionHandle;

        /**
         * Shared by every instance; created by the first constructor call and reused after that.
         */
        private static AxisShaderProgram instance;

        private AxisShaderProgram(Context context) {
            super(Utils.readRawResource(context, R.raw.coordinate_vertex), Utils.readRawResource(context, R.raw.coordinate_fragment));
        }
    }

    /**
     * Passed as the GL line width in draw(); the axis length itself comes from the 0.5 vertex
     * coordinates.
     */
    private float axisLength = 5;
    private final AxisShaderProgram shader;

    public CoordinateSystemNode(Context context, Transformation parent) {
        super(context, parent);

        // Creating the program lazily means the shader sources are read only once, by the first
        // node.
        if (null == AxisShaderProgram.instance) {
            AxisShaderProgram.instance = new AxisShaderProgram(context);
        }
        shader = AxisShaderProgram.instance;


        // Four vertices: the origin (index 0), then the tips of the x, y and z axes at 0.5
        // (indices 1 to 3).
        float[] v = {
                0, 0, 0,
                0.5f, 0, 0,
                0, 0.5f, 0,
                0, 0, 0.5f,
        };
        // Drawn as GL_LINES, the index pairs (0,1), (0,2) and (0,3) give three separate segments.
        short[] draw = {0, 1, 0, 2, 0, 3};
        Geometry axis = new Geometry(v, null, draw);

        setGeometry(axis);

        // init axis label
        {
            // x,y,z三个标签距离原点的距离
            Vector3 scale = new Vector3(0, 0, 0.05f);

            // Each label sits at its axis tip, moved 0.05 along z; e.g. the x label is at (0.5, 0,
            // 0.05).
            addAxisLabel("x", Vector3.X_AXIS.copy().multiply(0.5f).add(scale));
            addAxisLabel("y", Vector3.Y_AXIS.copy().multiply(0.5f).add(scale));
            addAxisLabel("z", Vector3.Z_AXIS.copy().multiply(0.5f).add(scale));
        }

        // Runs after the geometry and all three labels have been set.
        this.refresh();
    }

    /**
     * 添加一个坐标轴标签
     */
    private void addAxisLabel(String text, Vector3 pos) {

        TextView tv = new TextView(this.context);
        tv.setTextSize(20);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xffffffff);
        tv.setText(text);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        UINodeWrapper label = new ViewNodeWrapper(this, tv);
        // Height is fixed at 0.3, and width is 0.3 times the TextView's measured width over its
        // height, so the quad follows the text's aspect ratio.
        label.setGeometry(Rectangle.create(tv.getMeasuredWidth() / (tv.getHeight() * 1f) * 0.3f, 0.3f));
        // The position is relative to this node, because the label is created with this node as
        // its parent and added as a child.
        label.getTransformation().setPosition(pos);
        label.refresh();

        this.addChild(label);
    }

    @Override
    protected final void draw(Matrix4 p, Matrix4 m, Matrix4 vp, Matrix4 vm, Matrix4 vpm, long time) {
        // setLineWidth returns the previous width, which is restored at the end so later nodes are
        // not drawn with this width.
        float old = setLineWidth(axisLength);

        GLES20.glUseProgram(this.shader.getHandle());

        // Load the vertex data
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, geometry.vertexBuffer.getHandle());
        GLES20.glVertexAttribPointer(shader.positionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);

        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(shader.matrixHandle, 1, false, vpm.toFloatArray(), 0);

        // Draw
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, geometry.indexBuffer.getHandle());
        // Draws indexBuffer.count indices as line pairs, so 6 indices give 3 segments.
        GLES20.glDrawElements(GLES20.GL_LINES, geometry.indexBuffer.count, GLES20.GL_UNSIGNED_SHORT, 0);

        setLineWidth(old);
    }
}
