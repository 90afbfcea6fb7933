/*
 * Splits an inline style string such as "flex: 1; width: 10" into key/value pairs and hands each
 * pair to an attribute parser. Parsing runs in two passes: while splitting, "flex" and "display"
 * are applied to the node at once; afterwards every collected pair goes through parseAttribute.
 * parseAttribute asks the node's own inline-style provider first, then the static parser table. In
 * debug mode it logs keys that neither handles, except on addon nodes. The table is built once in
 * a static initializer and shared by every instance, and the border-radius parser writes into an
 * eight-slot corner array on the node.
 */
package com.lorrezo.android.mist.flex.node;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.InlineFlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

public class NodeInlineStyleParser<T extends DisplayNode> implements AttributeParser<T>{
    /**
     * Shared table from style key to parser, read by getAttributeParser; each key registered from
     * a KEYS loop gets its own parser instance even when the class is the same.
     */
    final static Map<String, AttributeParser> sAttributeParserMap;
    static{
        sAttributeParserMap = new HashMap<String, AttributeParser>(){{
            put("position", new NodeStyleParser.PositionParser());
            // flex and display are applied directly in parse(), so they are skipped here
            put("flex", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
            put("display", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);

            put("align-self", new LayoutFlexAlignParser());
            put("flex-basis", new NodeStyleParser.LayoutFlexBasisParser());
            put("flex-grow", new NodeStyleParser.LayoutFlexGrowParser());
            put("flex-shrink", new NodeStyleParser.LayoutFlexShrinkParser());

            // Each group parser publishes its key names in a KEYS array, and every name is
            // registered separately so lookups are a single map hit.
            for (String k : NodeStyleParser.BorderWidthParser.KEYS) {
                put(k, new NodeStyleParser.BorderWidthParser());
            }
            for (String k : BorderRadiusParser.KEYS) {
                put(k, new BorderRadiusParser());
            }
            for (String k : NodeStyleParser.BorderColorParser.KEYS) {
                put(k, new NodeStyleParser.BorderColorParser());
            }
            put("border-style", new NodeStyleParser.BorderStyleParser());
            for (String k : NodeStyleParser.PositionDimensionParser.KEYS) {
                put(k, new NodeStyleParser.PositionDimensionParser());
            }
            for (String k : NodeStyleParser.CornerRadiusParser.KEYS_APPX) {
                put(k, new NodeStyleParser.CornerRadiusParser());
            }
            for (String k : NodeStyleParser.LayoutMarginParser.KEYS) {
                put(k, new NodeStyleParser.LayoutMarginParser());
            }
            for (String k : NodeStyleParser.LayoutPaddingParser.KEYS) {
                put(k, new NodeStyleParser.LayoutPaddingParser());
            }
            put("background-color", new NodeStyleParser.BackgroundColorParser());
            put("background", new NodeStyleParser.BackgroundParser());
            for (String k : NodeStyleParser.LayoutSizeParser.KEYS) {
                put(k, new NodeStyleParser.LayoutSizeParser());
            }
            for (String k : NodeStyleParser.LayoutMaxSizeParser.KEYS) {
                put(k, new NodeStyleParser.LayoutMaxSizeParser());
            }
            for (String k : NodeStyleParser.LayoutMinSizeParser.KEYS) {
                put(k, new NodeStyleParser.LayoutMinSizeParser());
            }
        }};
    }

    public AttributeParser getAttributeParser(String key) {
        // Returns null for unregistered keys, which parseAttribute treats as unsupported after the
        // custom provider has also declined.
        return sAttributeParserMap.containsKey(key) ? sAttributeParserMap.get(key) : null;
    }

    @Override
    public void parse(String key, Object value, T targetNode) {
        // A null value becomes the text "null" here, which then forms a single key with an empty
        // value.
        String[] keyValArray = String.valueOf(value).split(";");
        Map<String, String> attrs = new ArrayMap<String, String>();

        for(String item : keyValArray){
            // The limit of 2 keeps any later colons inside the value, so "a:b:c" gives key "a" and
            // value "b:c".
            String[] temp = item.split(":", 2);
            temp[0] = temp[0].trim();
            if(temp.length > 1){
                temp[1] = temp[1].trim();
                // Duplicate keys overwrite each other, so only the last occurrence reaches the
                // second pass.
                attrs.put(temp[0], temp[1]);

                // flex and display are applied in the order they appear, before any other
                // attribute, so later parsers see the node's flex and display state already set.
                if(TextUtils.equals("flex", temp[0])){
                    NodeStyleParser.FLEX_PARSER.parse("flex", temp[1], targetNode);
                }else if(TextUtils.equals("display", temp[0])){
                    NodeStyleParser.DISPLAY_PARSER.parse("display", temp[1], targetNode);
                }

            }else{
                // A segment without a colon, such as "bold" or whitespace between two semicolons,
                // is kept as a key with an empty value and usually ends up unsupported.
                attrs.put(temp[0], "");
            }
        }

        // Iteration follows the ArrayMap's internal order rather than the order in the source
        // string, so parsers must not depend on one another's order.
        for(Map.Entry<String, String> attr : attrs.entrySet()){
            parseAttribute(attr.getKey(), attr.getValue(), targetNode);
        }
    }

    /**
     * Returns true when some parser handled the key; a node-supplied parser takes precedence over
     * the shared table for the same key.
     */
    protected boolean parseAttribute(String key, Object value, T displayNode) {
        AttributeParserProvider customAttributeParserProvider = displayNode.getInlineStyleAttributeParserProvider();
        if(customAttributeParserProvider != null){
            AttributeParser customAttributeParser = customAttributeParserProvider.getAttributeParser(key);
            if(customAttributeParser != null){
                customAttributeParser.parse(key, value, displayNode);
                return true;
            }
        }

        AttributeParser attributeParser = getAttributeParser(key);
        if(attributeParser != null){
            attributeParser.parse(key, value, displayNode);
            return true;
        }
        // Addon nodes are left out of the warning, and nothing is logged outside debug mode.
        if(displayNode.getMistContext().isDebug() && !(displayNode instanceof DisplayAddonNode)) {
            KbdLog.w( "the attribute named '" + key + "' in style for '" + displayNode.type + "' is not supported.");
        }
        return false;
    }

    static class LayoutFlexAlignParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object data, DisplayNode targetNode) {
            // The data must be a String; the 0 passed to parseFlexAlign is the fallback it is
            // given.
            targetNode.getFlexNode().alignSelf = InlineFlexParseUtil.parseFlexAlign((String) data, 0);
        }
    }

    static class BorderRadiusParser implements AttributeParser<DisplayNode> {
        /**
         * The order matters: indexes 0 to 3 select single corners and index 4 is the shorthand
         * that sets all of them.
         */
        static final String[] KEYS = new String[] {
                "border-top-left-radius",
                "border-top-right-radius",
                "border-bottom-right-radius",
                "border-bottom-left-radius",
                "border-radius"};
        static final Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {{
            for (int i = 0; i < KEYS.length; i++) {
                put(KEYS[i], i);
            }
        }};

        @Override
        public void parse(String key, Object data, DisplayNode targetNode) {
            if (targetNode.cornerRadius == null) {
                // The array is created lazily on first use and holds two slots per corner, so a
                // node with no radius keys keeps a null array.
                targetNode.cornerRadius = new FlexDimension[]{
                        FlexDimension.ZERO(),
                        FlexDimension.ZERO(),
                        FlexDimension.ZERO(),
                        FlexDimension.ZERO(),
                        FlexDimension.ZERO(),
                        FlexDimension.ZERO(),
                        FlexDimension.ZERO(),
                        FlexDimension.ZERO(),
                };
            }
            int index = sIndexMap.get(key);
            FlexDimension radius;
            if (data instanceof Number) {
                // Numeric values skip string parsing and are wrapped directly.
                radius = new FlexDimension(((Number) data).floatValue(), 1);
            } else {
                // String values fall back to zero when parsing fails; the context's appX flag is
                // passed through to the dimension parser.
                radius = FlexParseUtil.parseDimension((String) data, FlexDimension.ZERO(),
                        targetNode.getMistContext().isAppX());
            }
            // index 4 is the shorthand "border-radius" and applies to every corner
            if (index == 4) {
                for (int j = 0; j < 8; j++) {
                    targetNode.cornerRadius[j] = radius;
                }
            } else {
                // For example, "border-top-right-radius" has index 1 and fills slots 2 and 3. The
                // same FlexDimension object is stored in both slots.
                targetNode.cornerRadius[index * 2] = radius;
                targetNode.cornerRadius[index * 2 + 1] = radius;
            }
        }
    }

}
