package com.lorrezo.android.mist.flex.node.addon;

import android.content.Context;
import android.view.View;

/**
 * Stands in for an addon whose class can't be found or made: an empty view that takes no
 * attribute or style, so the rest of the template still renders.
 */
public class BlankAddonNodeStub extends AbsAddonStub {

    @Override
    public void applyAttribute(View addonView, DisplayAddonNode addonNode) {
    }

    @Override
    public View createView(Context context, DisplayAddonNode addonNode) {
        return new View(context);
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        return false;
    }
}
