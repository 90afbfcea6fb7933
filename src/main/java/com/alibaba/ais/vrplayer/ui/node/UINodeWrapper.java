package com.alibaba.ais.vrplayer.ui.node;

import android.content.Context;

import com.alibaba.ais.vrplayer.ui.geometry.Geometry;
import com.alibaba.ais.vrplayer.ui.math.Matrix4;

/**
 * A node whose drawing is done by a wrapped node: each geometry it is given gets a node made for
 * it (wrap), which becomes its child and so is placed by this node's transformation.
 */
public abstract class UINodeWrapper extends UINode {
    private UINode content;

    protected UINodeWrapper(Context context) {
        super(context);
    }

    /** The node that draws the given geometry for this wrapper. */
    protected abstract UINode wrap(Geometry geometry);

    @Override
    public void setGeometry(Geometry geometry) {
        super.setGeometry(geometry);
        if (content != null) {
            removeChild(content);
        }
        content = geometry == null ? null : wrap(geometry);
        addChild(content);
    }

    @Override
    protected void draw(Matrix4 p, Matrix4 m, Matrix4 vp, Matrix4 vm, Matrix4 vpm, long time) {
        // the wrapped child draws
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (content != null) {
            content.onVisibilityChanged(visible);
        }
    }
}
