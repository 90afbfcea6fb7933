/*
 * Marks the place in a component's template where content from the component's caller goes; it
 * lays out as a plain container. fill builds nodes from the template objects given for this slot
 * and reports each single node it creates through the callback, passing the shared vars.
 */
package com.lorrezo.android.mist.flex.node.component;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;
import java.util.List;

public class DisplaySlotNode extends DisplayContainerNode {


    public DisplaySlotNode(MistContext mContext) {
        super(mContext);
    }

    public void fill(List<TemplateObject> extraChildren, ExpressionContext vars, DisplayNodeBuilder.OnNodeCreateCallback callback) {
        // With nothing to inject, the slot keeps its own default children.
        if (extraChildren == null || extraChildren.isEmpty()) {
            return;
        }
        DisplayNodeBuilder.Config config = new DisplayNodeBuilder.Config(vars.isDebug());
        List<DisplayNode> displayNodeList = new ArrayList<>();
        for (int i = 0; i < extraChildren.size(); i++) {
            TemplateObject templateObject = extraChildren.get(i);
            // A slot-scope attribute binds this slot tag's props under the given name in vars
            // before the child is built. Nothing here removes the binding, so later children in
            // the loop still see it.
            Object scopeName = templateObject.getValueAt("slot-scope");
            if (scopeName != null) {
                vars.pushVariableWithKey(String.valueOf(scopeName), getTemplateNode().getValueAt("props"));
            }
            // The loop index i is passed in as the child's index. A result that is not a single
            // DisplayNode is not reported through the callback.
            Object obj = DisplayNodeBuilder.createNodeOrRepeat(vars, templateObject, getParentNode(), getMistContext(), i,
                    config, callback);
            if (obj instanceof DisplayNode) {
                callback.onNodeCreate((DisplayNode) obj, vars);
            }
        }
        if (!displayNodeList.isEmpty()) {
            // 先删除默认的
            if (getSubNodes() != null && !getSubNodes().isEmpty()) {
                getSubNodes().clear();
            }
            // 再添加注入的
            for (DisplayNode node : displayNodeList) {
                addSubNode(node);
            }
        }
    }

    @Override
    public AttributeParser getAttributeParser(String attrName) {
        return super.getAttributeParser(attrName);
    }

}
