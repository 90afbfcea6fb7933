/*
 * Turns a layout node type name into an integer code, and turns a code into a new display node.
 * Callers first get a code from getNodeType, then pass that code and a MistContext to produce.
 * Lookup is an exact, case-sensitive match against a static map filled once at class load. An
 * empty, null or unknown name yields NOT_EXIST, and produce gives a plain DisplayNode for
 * NOT_EXIST or any code it has no case for.
 */
package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.button.DisplayButtonNode;
import com.lorrezo.android.mist.flex.node.component.DisplayComponentNode;
import com.lorrezo.android.mist.flex.node.component.DisplaySlotNode;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.edit.DisplayInputNode;
import com.lorrezo.android.mist.flex.node.edit.DisplayTextAreaNode;
import com.lorrezo.android.mist.flex.node.gradient.LinearGradientNode;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.node.list.DisplayListViewNode;
import com.lorrezo.android.mist.flex.node.paging.DisplayPagingNode;
import com.lorrezo.android.mist.flex.node.scroll.DisplayScrollNode;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;

import java.util.HashMap;

public class DisplayNodeFactory {
    /**
     * The name-to-code table is filled in an instance initializer of an anonymous HashMap subclass
     * and is never written after that. NODE and ADDON have no name here, so getNodeType never
     * returns them.
     */
    private static final HashMap<String, Integer> nodeTypeMap = new HashMap<String, Integer>(){
        {
            put("container", NodeType.CONTAINER);
            put("scroll", NodeType.SCROLL);
            put("text", NodeType.TEXT);
            put("button", NodeType.BUTTON);
            put("image", NodeType.IMAGE);
            put("paging", NodeType.PAGING);
            put("line", NodeType.LINE);
            put("linear-gradient", NodeType.LINEAR_GRADENT);

            put("textarea", NodeType.TEXT_AREA);
            put("list-view", NodeType.LIST_VIEW);

            put("component", NodeType.COMPONENT);
            put("slot", NodeType.COMPONENT_SLOT);
            put("input", NodeType.INPUT);
        }
    };

    /**
     * For example, "linear-gradient" gives 10, while "Text" gives NOT_EXIST (-1) because the keys
     * are lower case and matched exactly.
     */
    public static int getNodeType(String nodeTypeName) {
        if(TextUtils.isEmpty(nodeTypeName)) {
            return NodeType.NOT_EXIST;
        }

        Integer nodeType = nodeTypeMap.get(nodeTypeName);
        // A missing key comes back as null and is mapped to NOT_EXIST here rather than unboxed.
        return nodeType == null ? NodeType.NOT_EXIST : nodeType;
    }

    /**
     * Builds a new node on every call, passing context to its constructor; nothing is cached.
     */
    public static DisplayNode produce(int type, MistContext context) {
        DisplayNode result;
        switch(type) {
            case NodeType.CONTAINER:
                result = new DisplayContainerNode(context);
                break;
            case NodeType.SCROLL:
                result = new DisplayScrollNode(context);
                break;
            case NodeType.TEXT:
                result = new DisplayTextNode(context);
                break;
            case NodeType.BUTTON:
                result = new DisplayButtonNode(context);
                break;
            case NodeType.IMAGE:
                result = new DisplayImageNode(context);
                break;
            case NodeType.PAGING:
                result = new DisplayPagingNode(context);
                break;
            case NodeType.LINE:
                result = new DisplayLineNode(context);
                break;
            case NodeType.LINEAR_GRADENT:
                result = new LinearGradientNode(context);
                break;
            case NodeType.TEXT_AREA:
                result = new DisplayTextAreaNode(context);
                break;
            case NodeType.LIST_VIEW:
                result = new DisplayListViewNode(context);
                break;
            case NodeType.COMPONENT:
                result = new DisplayComponentNode(context);
                break;
            case NodeType.COMPONENT_SLOT:
                result = new DisplaySlotNode(context);
                break;
            case NodeType.INPUT:
                result = new DisplayInputNode(context);
                break;
            // NOT_EXIST, NODE, ADDON and any other unlisted code end up here, so the result is
            // never null, even for an unknown name.
            default:
                result = new DisplayNode(context);
                break;
        }
        return result;
    }

    /**
     * Codes shared by getNodeType and produce: 1 to 15 are distinct, and -1 marks a name with no
     * mapping.
     */
    public static class NodeType {
        public static final int CONTAINER = 1;
        public static final int SCROLL = 2;
        public static final int TEXT = 3;
        public static final int BUTTON = 4;
        public static final int IMAGE = 5;
        public static final int PAGING = 6;
        public static final int LINE = 7;
        public static final int NODE = 8;
        public static final int ADDON = 9;
        public static final int LINEAR_GRADENT = 10;
        public static final int TEXT_AREA = 11;
        public static final int LIST_VIEW = 12;

        public static final int COMPONENT = 13;
        public static final int COMPONENT_SLOT = 14;
        public static final int INPUT = 15;
        public static final int NOT_EXIST = -1;
    }
}
