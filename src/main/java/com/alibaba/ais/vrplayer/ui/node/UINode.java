package com.alibaba.ais.vrplayer.ui.node;

import android.content.Context;
import android.opengl.GLES20;

import com.alibaba.ais.vrplayer.ui.AbstractNode;
import com.alibaba.ais.vrplayer.ui.FocusEvent;
import com.alibaba.ais.vrplayer.ui.Transformation;
import com.alibaba.ais.vrplayer.ui.geometry.Geometry;
import com.alibaba.ais.vrplayer.ui.math.Matrix4;

/**
 * A node that draws a geometry with GL. Each frame (onUpdate, on the render thread) it works out
 * the view-projection, view-model and projection-view-model matrices and hands them to draw.
 */
public abstract class UINode extends AbstractNode {
    protected Geometry geometry;
    /** The primitive that draw uses for the geometry's indices (FrameNode). */
    protected int drawMode = GLES20.GL_LINES;
    private float alpha = 1f;
    private final Matrix4 viewProjection = new Matrix4();
    private final Matrix4 viewModel = new Matrix4();
    private final Matrix4 projectionViewModel = new Matrix4();

    public UINode(Context context) {
        super(context);
    }

    public UINode(Context context, Transformation transformation) {
        super(context, transformation);
    }

    public UINode(Context context, Geometry geometry, Transformation transformation) {
        super(context, transformation);
        this.geometry = geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    /** The geometry's buffers are uploaded again at the next draw. */
    public void refresh() {
        if (geometry != null) {
            geometry.refresh();
        }
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** Sets GL's line width and returns the one before, for the caller to put back. */
    protected static float setLineWidth(float width) {
        float[] old = new float[1];
        GLES20.glGetFloatv(GLES20.GL_LINE_WIDTH, old, 0);
        GLES20.glLineWidth(width);
        return old[0];
    }

    @Override
    protected boolean onFocusEvent(FocusEvent e) {
        return false;
    }

    @Override
    protected void onUpdate(Matrix4 viewMatrix, Matrix4 projectionMatrix, Matrix4 localMatrix, Matrix4 parentWorld,
                            Matrix4 matrix, long time) {
        if (geometry == null) {
            return;
        }
        Matrix4.multiply(projectionMatrix, viewMatrix, viewProjection);
        Matrix4.multiply(viewMatrix, matrix, viewModel);
        Matrix4.multiply(viewProjection, matrix, projectionViewModel);
        draw(projectionMatrix, matrix, viewProjection, viewModel, projectionViewModel, time);
    }

    /**
     * @param p   projection matrix
     * @param m   the node's world matrix
     * @param vp  projection * view
     * @param vm  view * world
     * @param vpm projection * view * world
     */
    protected abstract void draw(Matrix4 p, Matrix4 m, Matrix4 vp, Matrix4 vm, Matrix4 vpm, long time);

    /** Told when the node is shown or hidden; nothing to do by default. */
    public void onVisibilityChanged(boolean visible) {
    }
}
