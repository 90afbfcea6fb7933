package com.alibaba.ais.vrplayer.ui.node;

import android.view.View;

import com.alibaba.ais.vrplayer.ui.geometry.Geometry;
import com.alibaba.ais.vrplayer.ui.gl.ViewTexture;

/** Shows an Android view (a label of another node) on its geometry, as a texture. */
public class ViewNodeWrapper extends UINodeWrapper {
    /** The node the view belongs to. */
    protected final UINode owner;
    private final View view;

    public ViewNodeWrapper(UINode owner, View view) {
        super(view.getContext());
        this.owner = owner;
        this.view = view;
    }

    @Override
    protected UINode wrap(Geometry geometry) {
        DillyNode node = new DillyNode(context, geometry);
        node.stateNormal.setTexture(new ViewTexture(view));
        return node;
    }
}
