/*
 * A display node that hands view creation, attributes, styles, measurement and reuse decisions to
 * a pluggable AddonNodeStub built from a class. The constructor creates the stub, falling back to
 * a blank stub on failure, and links it back to this node. It then installs the stub's measures
 * and registers extension parsers for "style" and for each event name the stub declares. getView
 * records the host view and lets the stub apply attributes. destroy lets the stub clean up and,
 * for a non-reusable stub, removes the view from its parent on the UI thread.
 */
package com.lorrezo.android.mist.flex.node.addon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.NodeStyleParser;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

public class DisplayAddonNode extends DisplayNode {
    /**
     * Per-node parser table consulted through getExtendsAttributeParser; it holds the "style"
     * parser plus one entry per declared event name.
     */
    private Map<String, AttributeParser<? extends DisplayNode>> extensionAttributeParsers =
            new HashMap<String, AttributeParser<? extends DisplayNode>>();
    /**
     * The view last returned by getView; removeViewRunnable clears it once the view has been
     * detached.
     */
    private View hostView;
    private AddonNodeStub addonStub;

    /**
     * Reusability and the parent are checked again when this runs on the UI thread, and the parent
     * is assumed to be a ViewGroup.
     */
    private Runnable removeViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (hostView != null && hostView.getParent() != null && !addonStub.isReusable(
                    DisplayAddonNode.this)) {
                ((ViewGroup) hostView.getParent()).removeView(hostView);
                hostView = null;
            }
        }
    };

    public DisplayAddonNode(MistContext mistContext, Class<? extends AddonNodeStub> stubClass) {
        super(mistContext, true);
        addonStub = createStub(stubClass);
        // Only AbsAddonStub subclasses receive the back-reference; other stub types never see
        // their node.
        if (addonStub instanceof AbsAddonStub) {
            ((AbsAddonStub) addonStub).mDisplayNode = this;
        }
        getFlexNode().setMeasureImpl(addonStub.getMeasures());
        appendExtensionAttributeParser("style", new AddonStyleParser());
        String[] eventNames = addonStub.eventNames();
        if (eventNames != null && eventNames.length > 0) {
            // A single event parser instance is shared by all the stub's event names.
            DisplayNode.NodeEventParser nodeEventAttributeParser = new DisplayNode.NodeEventParser();
            for (String eventName : eventNames) {
                appendExtensionAttributeParser(eventName, nodeEventAttributeParser);
            }
        }
    }

    private static AddonNodeStub createStub(Class<? extends AddonNodeStub> stubClass) {
        AddonNodeStub stub;
        try {
            // newInstance needs an accessible no-argument constructor; any Throwable, errors
            // included, is logged and replaced by a BlankAddonNodeStub, so building the node does
            // not fail on a bad stub class.
            stub = stubClass.newInstance();
        } catch (Throwable e) {
            KbdLog.e("error occur while create instance for [" + stubClass + "].", e);
            stub = new BlankAddonNodeStub();
        }
        return stub;
    }

    protected void appendExtensionAttributeParser(String key, AttributeParser<? extends DisplayNode> extensionAttributeParser) {
        extensionAttributeParsers.put(key, extensionAttributeParser);
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String key) {
        return extensionAttributeParsers.get(key);
    }

    @Override
    protected View createView(Context context) {
        return addonStub.createView(context, this);
    }

    @Override
    public void destroy() {
        // hostView is null here if getView was never called, so stubs must accept a null view in
        // destroy.
        addonStub.destroy(hostView);
        if (!addonStub.isReusable(this)) {
            getMistContext().runOnUiThread(removeViewRunnable);
        }
        super.destroy();
    }

    @Override
    public boolean filterRawProperty(String key, Object value) {
        return addonStub.handleAttribute(key, value);
    }

    @Override
    public Object getContent(Context displayContext, BaseContainer parentContainer) {
        // Rasterized content is used only when the stub opts in and the shared base checks pass;
        // the bounds come from the current layout result.
        if (addonStub.canRasterize() && RasterizeSupport.isBaseSupport(this)) {
            return addonStub.getViewContent(displayContext, parentContainer, readNodeBoundsF(layoutResult));
        } else {
            return getView(displayContext, parentContainer, null);
        }
    }

    public View getCurrentView() {
        return hostView;
    }

    public LayoutResult getLayoutResult() {
        return layoutResult;
    }

    /**
     * Triggers the template event only when the stub declares event names.
     */
    public void triggerEvent(View nodeView, String key, NodeEvent.NodeEventInvocationCallback callback) {
        // The stub is asked for its event names on every call, and nothing is triggered when it
        // declares none.
        String[] eventNames = addonStub.eventNames();
        if(eventNames != null && eventNames.length > 0){
            triggerTemplateEvent(nodeView, key, callback);
        }
    }

    @Override
    public View getView(Context context, ViewGroup parent, View enterView) {
        // The local shadows the field; it is stored before applyAttribute so the stub can reach it
        // through getCurrentView.
        View hostView = super.getView(context, parent, enterView);
        this.hostView = hostView;
        // Runs on every getView call, whether the view was newly created or reused, so the stub
        // reapplies its attributes each time.
        addonStub.applyAttribute(hostView, this);
        return hostView;
    }

    @Override
    public Object viewTypeKey() {
        return addonStub.getViewTypeKey(this);
    }

    @Override
    public boolean isReusable() {
        return addonStub.isReusable(this);
    }

    private class AddonStyleParser extends NodeStyleParser<DisplayAddonNode> {
        @Override
        public boolean parseAttribute(String key, Object value, DisplayAddonNode targetNode) {
            // The stub gets the first chance at each style key; returning false falls back to the
            // standard NodeStyleParser handling.
            if (!addonStub.handleStyle(key, value)) {
                return super.parseAttribute(key, value, targetNode);
            } else {
                return true;
            }
        }
    }
}
