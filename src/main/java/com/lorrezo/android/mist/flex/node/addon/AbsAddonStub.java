/*
 * Base for addon stubs that leaves view creation and attribute/style handling abstract and
 * supplies defaults. By default a stub cannot rasterize, uses DEFAULT_MEASURES and declares no
 * events. Reusability follows from the view type key, so a subclass becomes reusable only by
 * overriding getViewTypeKey. DisplayAddonNode fills in the back-reference to its node after
 * creating the stub.
 */
package com.lorrezo.android.mist.flex.node.addon;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;

public abstract class AbsAddonStub implements AddonNodeStub {
    /**
     * Set by the DisplayAddonNode constructor right after the stub is instantiated, so it is still
     * null inside the stub's own constructor.
     */
    DisplayAddonNode mDisplayNode;

    @Override
    public abstract void applyAttribute(View addonView, DisplayAddonNode addonNode);

    @Override
    public abstract View createView(Context context, DisplayAddonNode addonNode);

    @Override
    public abstract boolean handleAttribute(String key, Object value);

    @Override
    public abstract boolean handleStyle(String key, Object value);

    @Override
    public boolean isReusable(DisplayAddonNode addonNode) {
        // A stub is reusable only when it overrides getViewTypeKey to return something other than
        // the default AddonNodeStub.class.
        Object viewTypeKey = getViewTypeKey(addonNode);
        return !AddonNodeStub.class.equals(viewTypeKey);
    }

    @Override
    public boolean canRasterize() {
        return false;
    }

    @Override
    public Object getViewContent(Context context, BaseContainer parentContainer, RectF rectF) {
        // DisplayAddonNode calls this when canRasterize returns true, so any stub that overrides
        // canRasterize must also override this method.
        throw new RuntimeException("Addon Node rasterization should implement getViewContent.");
    }

    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        return DEFAULT_MEASURES;
    }

    @Override
    public void destroy(View addonView) {
        // do nothing.
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode addonNode) {
        //default java object class.
        return AddonNodeStub.class;
    }

    /**
     * Returning null means DisplayAddonNode registers no event parsers for this stub and its
     * triggerEvent does nothing.
     */
    @Override
    public String[] eventNames() {
        // 默认不支持任何事件
        return null;
    }

    public DisplayAddonNode getDisplayNode() {
        return mDisplayNode;
    }
}
