package com.lorrezo.android.mist.flex.node.addon;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;

/**
 * A custom node type that a business registers by name (MistCore.registerAddonNodeStub): it
 * makes the node's view, takes its attributes and styles, and says how it is measured, reused
 * and drawn.
 */
public interface AddonNodeStub {

    /** Takes the size the layout gives (as a node without own measuring), baseline 0. */
    DisplayFlexNode.IMeasure DEFAULT_MEASURES = new DisplayFlexNode.IMeasure() {
        @Override
        public float[] onMeasure(float flexWidth, float nodeWidth) {
            return new float[]{flexWidth, nodeWidth};
        }

        @Override
        public float onBaseline(float flexWidth, float nodeWidth) {
            return 0.0F;
        }
    };

    void applyAttribute(View addonView, DisplayAddonNode addonNode);

    boolean canRasterize();

    View createView(Context context, DisplayAddonNode addonNode);

    void destroy(View addonView);

    String[] eventNames();

    DisplayFlexNode.IMeasure getMeasures();

    Object getViewContent(Context context, BaseContainer parentContainer, RectF rectF);

    Object getViewTypeKey(DisplayAddonNode addonNode);

    boolean handleAttribute(String key, Object value);

    boolean handleStyle(String key, Object value);

    boolean isReusable(DisplayAddonNode addonNode);
}
