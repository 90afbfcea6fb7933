package com.lorrezo.android.mist.flex.node.addon;

public interface AddonNodeStub {

    Object applyAttribute(android.view.View view, com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode displayAddonNode1);

    boolean canRasterize();

    android.view.View createView(android.content.Context context, com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode displayAddonNode1);

    Object destroy(android.view.View view);

    Object[] eventNames();

    public DisplayFlexNode.IMeasure getMeasures();

    Object getViewContent(android.content.Context context, com.lorrezo.android.mist.flex.node.container.BaseContainer baseContainer1, Object arg2);

    Object getViewContent(android.content.Context context, com.lorrezo.android.mist.flex.node.container.BaseContainer baseContainer1, android.graphics.RectF rectF2);

    Object getViewTypeKey(com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode displayAddonNode);

    boolean handleAttribute(String arg0, Object arg1);

    boolean handleStyle(String arg0, Object arg1);

    boolean isReusable(com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode displayAddonNode);
}
