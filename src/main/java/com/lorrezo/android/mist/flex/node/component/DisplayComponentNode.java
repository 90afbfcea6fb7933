/*
 * Stands in for a custom component tag. The node draws nothing of its own until loadComponent
 * resolves the component's path, loads its model through the item's loader and builds the
 * component's real subtree into actualNode. From then on, content, flex node, sub nodes, views,
 * layout callbacks, measuring and the view type key are all passed on to actualNode, with the base
 * DisplayNode behaviour used while it is null. prepareSlots collects the tag's children into
 * slotMap, and loadComponent hands that map to the component as $slots.
 */
package com.lorrezo.android.mist.flex.node.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.api.ComponentModel;
import com.lorrezo.android.mist.api.ComponentModelLoader;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayComponentNode extends DisplayNode implements DisplayFlexNode.IMeasure {

    /**
     * Root of the component's own template. It stays null until a model loads, and until then
     * every delegating override falls back to the base behaviour.
     */
    private DisplayNode actualNode;

    /**
     * Children with no usable slot name, in template order. When non-empty, slotMap also holds
     * this same list object under "$default".
     */
    private List<TemplateObject> defaultSlotObjects = new ArrayList<>();
    /**
     * Named slot lists, keyed by the string form of each evaluated slot name.
     */
    private HashMap<String, List<TemplateObject>> slotMap = new HashMap<>();

    public DisplayComponentNode(MistContext mContext) {
        super(mContext, true);
    }

    public DisplayNode getActualNode() {
        return actualNode;
    }

    @Override
    public Object getContent(Context context, BaseContainer parent) {
        return actualNode != null ? actualNode.getContent(context, parent) : super.getContent(context, parent);
    }

    @Override
    public DisplayFlexNode getFlexNode() {
        return actualNode != null ? actualNode.getFlexNode() : super.getFlexNode();
    }

    @Override
    public DisplayNode getSubNode(int index) {
        return actualNode != null ? actualNode.getSubNode(index) : super.getSubNode(index);
    }

    @Override
    public List<DisplayNode> getSubNodes() {
        return actualNode != null ? actualNode.getSubNodes() : super.getSubNodes();
    }

    public List<TemplateObject> getTemplateBySlot(String name) {
        // A null or empty name selects the default list. A name with no entry returns null from
        // the map.
        return TextUtils.isEmpty(name) ? defaultSlotObjects : slotMap.get(name);
    }

    @Override
    public View getView(Context context, ViewGroup parent, View oldChild) {
        return actualNode != null ? actualNode.getView(context, parent, oldChild) : super.getView(context, parent, oldChild);
    }

    /**
     * Nothing happens unless the item has a component-path map, a loader is set and the loader
     * returns a model that reports itself loaded. In every other case actualNode keeps its earlier
     * value. props must be a TemplateObject or null because of the cast.
     */
    public void loadComponent(ExpressionContext variables, Object props) {
        if (getMistContext().item.getComponentPathByName() != null) {
            ComponentModel componentModel = new ComponentModel();
            // The event key is refreshed first so that the model id is this node's current event
            // key.
            updateNodeEventKey();
            componentModel.id = getNodeEventKey();
            componentModel.tag = getTagName();
            Value usingComponentsValue = variables.valueForKey("usingComponents");
            // A usingComponents map in the caller's variables, pushed by an enclosing component,
            // is used before the item-level map, so tags inside a component resolve through that
            // component's own map. String.valueOf turns a missing entry into the text "null"
            // rather than a null path.
            if (usingComponentsValue != null && usingComponentsValue.value instanceof Map) {
                componentModel.path = String.valueOf(((Map) usingComponentsValue.value).get(getTagName()));
            } else {
                componentModel.path = (String) getMistContext().item.getComponentPathByName().get(getTagName());
            }
            KbdLog.d("appx-component >>>  name:" + getTagName() + " => path:" + componentModel.path);
            componentModel.props = (TemplateObject) props;
            ComponentModelLoader componentModelLoader = getMistContext().item.getComponentModelLoader();
            if (componentModelLoader != null) {
                ComponentModel loadedModel = componentModelLoader.loadComponentModel(componentModel);
                if (loadedModel != null && loadedModel.isLoaded()) {
                    // The component gets a fresh context, not the caller's. Besides the flags, it
                    // receives only the script context (AppX only), bookkeeping keys, slots, props
                    // and its model's data. The caller's context stays reachable under
                    // _componentParentContext_.
                    ExpressionContext variables1 = new ExpressionContext();
                    variables1.setAppX(variables.isAppX());
                    variables1.setDebug(variables.isDebug());
                    variables1.setDefaultTarget(variables.getDefaultTarget());
                    if (variables.isAppX()) {
                        Value scriptContextValue = variables.valueForKey("_script_context_");
                        variables1.pushVariableWithKey("_script_context_", scriptContextValue != null ? scriptContextValue.value : null);
                    }
                    variables1.pushVariableWithKey("_componentId_", loadedModel.id);
                    variables1.pushVariableWithKey("_componentRoot_", this);
                    variables1.pushVariableWithKey("_componentParentContext_", variables);
                    variables1.pushVariableWithKey("$slots", slotMap);
                    if (componentModel.props != null) {
                        variables1.pushVariablesObject(componentModel.props);
                    }
                    if (loadedModel.getParam() instanceof Map) {
                        Map param = (Map) loadedModel.getParam();
                        Object componentData = param.get("data");
                        if (componentData != null) {
                            variables1.pushVariablesObject(componentData);
                        }
                        // Only a non-empty map is pushed. A nested component inside a component
                        // without its own map then finds no usingComponents key, unless its data
                        // supplied one, and uses the item-level map.
                        Map usingComponents = (Map) param.get("usingComponents");
                        if (usingComponents != null && !usingComponents.isEmpty()) {
                            variables1.pushVariableWithKey("usingComponents", usingComponents);
                        }
                    }
                    // The built tree gets this node's parent as its parent, so it takes the tag's
                    // place instead of nesting under it.
                    actualNode = DisplayNodeBuilder.fromTemplateNode(getMistContext(), loadedModel.getLayout(), getParentNode(), variables1);
                }
            }
        }
    }

    @Override
    public void onAfterLayout(ViewPortParam param) {
        if (actualNode != null) {
            actualNode.onAfterLayout(param);
        } else {
            super.onAfterLayout(param);
        }
    }

    @Override
    public float onBaseline(float specWidth, float specHeight) {
        // With no measurable actualNode the baseline is 0.
        return actualNode instanceof DisplayFlexNode.IMeasure ? ((DisplayFlexNode.IMeasure) actualNode).onBaseline(specWidth, specHeight) : 0f;
    }

    @Override
    public void onBeforeLayout(ViewPortParam param) {
        if (actualNode != null) {
            actualNode.onBeforeLayout(param);
        } else {
            super.onBeforeLayout(param);
        }
    }

    @Override
    public float[] onMeasure(float specWidth, float specHeight) {
        // Returns a zero-length array when actualNode cannot measure, so callers must not index
        // into the result blindly.
        return actualNode instanceof DisplayFlexNode.IMeasure ? ((DisplayFlexNode.IMeasure) actualNode).onMeasure(specWidth, specHeight) : new float[]{};
    }

    /**
     * A child with no slot attribute, or whose slot expression evaluates to null or empty text,
     * goes to the default list. Others are grouped by the evaluated name, keeping template order.
     * Example: children with slot "a", none, then "a" give {a: [first, third], $default:
     * [second]}. Lists are never cleared, so a second call appends to the existing ones.
     */
    public void prepareSlots(TemplateObjectArray children, ExpressionContext contextVar) {
        if (children != null && !children.isEmpty()) {
            for (int i = 0, len = children.size(); i < len; i++) {
                // Every child must be a TemplateObject because of the cast.
                TemplateObject templateObject = (TemplateObject) children.getValueAt(i);
                Object slotNameVar = templateObject.getValueAt("slot");
                if (slotNameVar == null) {
                    defaultSlotObjects.add(templateObject);
                } else {
                    Object slotName = TemplateExpressionUtil.computeExpression(slotNameVar, contextVar);
                    if (slotName == null || TextUtils.isEmpty(String.valueOf(slotName))) {
                        defaultSlotObjects.add(templateObject);
                    } else {
                        String name = String.valueOf(slotName);
                        List<TemplateObject> slotObjects = slotMap.containsKey(name) ? slotMap.get(name) : new ArrayList<TemplateObject>();
                        slotObjects.add(templateObject);
                        slotMap.put(String.valueOf(slotName), slotObjects);
                    }
                }
            }
            if (!defaultSlotObjects.isEmpty()) {
                slotMap.put("$default", defaultSlotObjects);
            }
        }
    }

    @Override
    public Object viewTypeKey() {
        // Before loading, all component nodes report the same key.
        return actualNode != null ? actualNode.viewTypeKey() : DisplayComponentNode.class;
    }
}
