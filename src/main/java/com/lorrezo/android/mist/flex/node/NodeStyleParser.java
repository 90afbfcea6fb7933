/*
 * Turns a style map of key/value pairs into fields on a DisplayNode and its flex node. parse first
 * applies the "flex" and "display" shorthands, then sends every entry through parseAttribute.
 * parseAttribute asks the node's own parser provider first and falls back to the shared static
 * table that maps each style key to a small parser object. Each nested parser converts one value
 * (Number, Boolean, String or map) into a FlexDimension, colour, flag or drawable and writes it
 * straight into the node. Later entries overwrite earlier ones that target the same field.
 */
package com.lorrezo.android.mist.flex.node;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.BackgroundUtil;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts both as the parser for a whole style map and as the provider of the default per-key
 * parsers. The nested parsers keep no per-instance state, so one instance per key in the shared
 * table is enough.
 */
public class NodeStyleParser<T extends DisplayNode> extends AbsAttributeParser<T> implements AttributeParserProvider {
    /**
     * Applied to the "flex" shorthand before the per-key loop runs.
     */
    static final AttributeParser FLEX_PARSER = new LayoutFlexW3cParser();
    /**
     * Applied to the "display" entry before the per-key loop; in AppX mode it sets the flex
     * direction.
     */
    static final AttributeParser DISPLAY_PARSER = new DisplayParser();
    /**
     * Shared key-to-parser table, filled once when the class loads. "flex" and "display" are
     * handled before the loop in parse, but they are still listed here. That way parseAttribute
     * finds a parser for them, returns true and gives no unsupported-key warning.
     */
    static final Map<String, AttributeParser> sAttributeParserMap = new HashMap<String, AttributeParser>() {
        {
            // non-standard
            put("position", new PositionParser());
            put("flex", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
            put("display", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);

            // W3C
            put("flex-grow", new LayoutFlexGrowParser());
            put("flex-shrink", new LayoutFlexShrinkParser());
            put("flex-basis", new LayoutFlexBasisParser());

            // flex ui
            put("align-self", new LayoutFlexAlignParser());
            put("fixed", new LayoutFixedParser());

            // Keys in the KEYS groups share one parser class per group; each parser looks its key
            // up in its own index map to pick the target slot.
            for (String key : PositionDimensionParser.KEYS) {
                put(key, new PositionDimensionParser());
            }

            for (String key : LayoutSizeParser.KEYS) {
                put(key, new LayoutSizeParser());
            }

            for (String key : LayoutMinSizeParser.KEYS) {
                put(key, new LayoutMinSizeParser());
            }

            for (String key : LayoutMaxSizeParser.KEYS) {
                put(key, new LayoutMaxSizeParser());
            }

            for (String key : LayoutPaddingParser.KEYS) {
                put(key, new LayoutPaddingParser());
            }

            for (String key : LayoutMarginParser.KEYS) {
                put(key, new LayoutMarginParser());
            }

            for (String key : BorderWidthParser.KEYS) {
                put(key, new BorderWidthParser());
            }

            for (String key : BorderColorParser.KEYS) {
                put(key, new BorderColorParser());
            }

            put("border-style", new BorderStyleParser());

            for (String key : CornerRadiusParser.KEYS) {
                put(key, new CornerRadiusParser());
            }

            // The AppX "border-*-radius" spellings go to the same parser, which indexes both
            // spellings identically.
            for (String key : CornerRadiusParser.KEYS_APPX) {
                put(key, new CornerRadiusParser());
            }

            put("background", new BackgroundParser());
            put("background-color", new BackgroundColorParser());
            // "background-image" uses the full background parser, so it accepts colours and linear
            // gradients as well as images.
            put("background-image", new BackgroundParser());
            put("user-interaction-enabled", new InteractionEnableParser());
            put("clip", new ClipParser());

            put("alpha", new AlphaParser());
            put("enlarge-size", new NodeEnlargeSizeParser());
            put("is-accessibility-element", new IsAccessibilityElementParser());
            put("accessibility-label", new AccessibilityLabelParser());
            put("elevation", new ElevationParser());
            put("overflow", new OverFlowParser());
        }
    };

    @Override
    public AttributeParser getAttributeParser(String key) {
        // Returns null for an unknown key; callers treat null as "not supported here".
        return sAttributeParserMap.containsKey(key) ? sAttributeParserMap.get(key) : null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void parse(String key, Object value, T node) {
        // A value that is not a TemplateObject is ignored without any effect or log.
        if (value instanceof TemplateObject) {
            TemplateObject map = (TemplateObject)value;
            // The shorthand is applied before the loop, so a "flex-grow", "flex-shrink" or
            // "flex-basis" entry in the same map overrides the matching part of it, whatever order
            // the map iterates in.
            if (map.containsKey("flex")) {
                Object valueFlex = map.getValueAt("flex");
                FLEX_PARSER.parse("flex", valueFlex, node);
            }

            if (map.containsKey(DisplayParser.KEY)) {
                Object valueFlex = map.getValueAt(DisplayParser.KEY);
                // The key argument is not read by DisplayParser, so passing "flex" here has no
                // effect on the result.
                DISPLAY_PARSER.parse("flex", valueFlex, node);
            }

            // "flex" and "display" are met again here; their table entries keep them from being
            // parsed twice by their real parsers.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                parseAttribute(entry.getKey(), entry.getValue(), node);
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected boolean parseAttribute(String key, Object value, T node) {
        // A node-specific provider takes precedence over the shared table, letting a node type
        // redefine or add style keys.
        AttributeParserProvider styleAttributeParserProvider = node.getStyleAttributeParserProvider();
        if (styleAttributeParserProvider != null) {
            AttributeParser customParser = styleAttributeParserProvider.getAttributeParser(key);
            if (customParser != null) {
                customParser.parse(key, value, node);
                return true;
            }
        }

        AttributeParser parser = getAttributeParser(key);
        if (parser != null) {
            parser.parse(key, value, node);
        } else {
            // The unsupported-key warning is only logged in debug mode and is never logged for
            // add-on nodes.
            if (node.getMistContext().isDebug() && !(node instanceof DisplayAddonNode)) {
                KbdLog.w("the attribute named '" + key + "' in style for '" + node.type + "' is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Sets one of the four position offsets; KEYS order gives left=0, top=1, right=2, bottom=3.
     */
    static class PositionDimensionParser implements AttributeParser<DisplayNode> {
        static final String[] KEYS = new String[]{
                "left", "top", "right", "bottom"
        };

        static final Map<String, Integer> INDEX = new HashMap<String, Integer>() {{
            for (int i = 0; i < KEYS.length; i++) {
                put(KEYS[i], i);
            }
        }};

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            FlexDimension dimension;
            if (value instanceof Number) {
                // A plain number becomes a dimension of type 1, the same type every numeric value
                // gets throughout this file.
                dimension = new FlexDimension(((Number)value).floatValue(), 1);
            } else {
                // Strings that do not parse yield UNDEFINED, which leaves that side unconstrained
                // rather than zero.
                dimension = FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.UNDEFINED(), node.getMistContext().isAppX());
            }

            Integer index = INDEX.get(key);
            if (index != null) {
                node.position[index] = dimension;
            } else {
                // Fallback for a key outside KEYS: the single dimension object is stored in all
                // four slots.
                for (int i = 0; i < 4; i++) {
                    node.position[i] = dimension;
                }
            }
        }
    }

    static class PositionParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Only AppX styles interpret "position". Exactly "absolute" turns fixed on; any other
            // value, including "relative" or null, turns it off.
            if (node.getMistContext().isAppX()) {
                node.getFlexNode().fixed = "absolute".equals(value);
            }
        }
    }

    static class DisplayParser implements AttributeParser<DisplayNode> {
        static final String KEY = "display";

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            if (node.getMistContext().isAppX()) {
                // Anything other than the exact string "flex", including null, selects direction
                // 1; "flex" selects 0.
                if (!"flex".equals(value)) {
                    node.getFlexNode().direction = 1;
                } else {
                    node.getFlexNode().direction = 0;
                }
            }
        }
    }

    static class IsAccessibilityElementParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Strings are parsed with true as the default, so an unparseable value keeps the
            // element accessible.
            node.isAccessibilityElement = value instanceof Boolean ? (Boolean)value : ValueUtils.parseBoolean(String.valueOf(value), true);
        }
    }

    static class AccessibilityLabelParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // String.valueOf turns a null value into the text "null" rather than leaving the label
            // null.
            node.accessibilityLabel = String.valueOf(value);
        }
    }

    static class ElevationParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Elevation is stored already converted to pixels using the screen density, unlike
            // most dimensions here, which stay as FlexDimension.
            final float density = node.getMistContext().displayMetrics.density;
            // Non-Number values are cast to String; an unparseable string falls back to ZERO,
            // giving 0 px.
            node.elevation = value instanceof Number ? (float) new FlexDimension(
                    ((Number) value).floatValue(), 1).getValuePx(density)
                    : FlexParseUtil.parseDimension((String) value, FlexDimension.ZERO(), node.getMistContext().isAppX()).getValuePx(density);
        }
    }

    /**
     * Expands a list of one to four dimensions into four slots in the same way CSS margin
     * shorthand does. [a] gives a,a,a,a; [a,b] gives a,b,a,b; [a,b,c] gives a,b,c,b; [a,b,c,d]
     * gives a,b,c,d. Items after the fourth are ignored.
     */
    static class NodeEnlargeSizeParser extends AbsAttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // A non-list or empty list leaves any previous enlargeSize in place; otherwise a fresh
            // array replaces it.
            if (value instanceof List && ((List)value).size() > 0) {
                List list = (List)value;
                node.enlargeSize = new FlexDimension[4];
                for (int i=0; i<list.size(); i++) {
                    Object tmpValue = list.get(i);
                    FlexDimension dimension;
                    if (tmpValue instanceof Number) {
                        dimension = new FlexDimension(((Number) tmpValue).floatValue(), 1);
                    } else {
                        dimension = FlexParseUtil.parseDimension(String.valueOf(tmpValue), FlexDimension.ZERO(),
                                node.getMistContext().isAppX());
                    }

                    // Later items overwrite the slots filled by earlier ones, which is how the
                    // one-to-four expansion comes out.
                    if (i == 0) {
                        node.enlargeSize[0] = dimension;
                        node.enlargeSize[1] = dimension;
                        node.enlargeSize[2] = dimension;
                        node.enlargeSize[3] = dimension;
                    } else if (i == 1) {
                        node.enlargeSize[1] = dimension;
                        node.enlargeSize[3] = dimension;
                    } else if (i == 2) {
                        node.enlargeSize[2] = dimension;
                    } else if (i == 3) {
                        node.enlargeSize[3] = dimension;
                    }
                }
            }
        }
    }

    static class AlphaParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // An unparseable string leaves the node fully opaque (1f) instead of failing.
            node.alpha = value instanceof Number ? ((Number)value).floatValue() : ValueUtils.parseFloat(String.valueOf(value), 1f);
        }
    }

    static class LayoutFixedParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Strings that do not parse as booleans leave the node not fixed.
            node.getFlexNode().fixed = value instanceof Boolean ? (Boolean)value : ValueUtils.parseBoolean(String.valueOf(value), false);
        }
    }

    static class LayoutFlexAlignParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // The value is cast to String, and 0 is passed as the alignment used when parsing
            // fails.
            node.getFlexNode().alignSelf = FlexParseUtil.parseFlexAlign((String)value, 0);
        }
    }

    /**
     * Parses the W3C "flex" shorthand into grow, shrink and basis. Only the parts the input names
     * are written; the rest keep their current values.
     */
    static class LayoutFlexW3cParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            //default flex style --  0 1 auto
            DisplayFlexNode flexNode = node.getFlexNode();
            // A bare number sets only flexGrow; flexShrink and flexBasis keep their earlier
            // values.
            if (value instanceof Number) {
                flexNode.flexGrow = ((Number) value).floatValue();
            } else {
                // Tokens are split on whitespace after trimming. An empty string still gives one
                // empty token, which reaches the single-value branch.
                String[] flexValues = String.valueOf(value).trim().split("\\s+");
                // Example "2 0 10px": grow 2, shrink 0, basis parsed from "10px" with AUTO as the
                // fallback. A fourth token or more is ignored.
                if (flexValues.length > 2) {
                    //取前三个
                    flexNode.flexGrow = ValueUtils.parseFloat(flexValues[0], 0f);
                    flexNode.flexShrink = ValueUtils.parseFloat(flexValues[1], 1f);
                    flexNode.flexBasis = FlexParseUtil.parseDimension(flexValues[2], FlexDimension.AUTO(),
                            node.getMistContext().isAppX());
                } else if (flexValues.length > 1) { //两个参数的时候,解释为flex-grow flex-shrink
                    flexNode.flexGrow = ValueUtils.parseFloat(flexValues[0], 0f);
                    flexNode.flexShrink = ValueUtils.parseFloat(flexValues[1], 1f);
                } else if (flexValues.length > 0) {
                    //这里不支持 initial 的扩展
                    if (TextUtils.equals("none", flexValues[0])) {
                        flexNode.flexGrow = 0;
                        flexNode.flexShrink = 0;
                        flexNode.flexBasis = FlexDimension.AUTO();
                    } else if (TextUtils.equals("auto", flexValues[0])) {
                        flexNode.flexGrow = 1;
                        flexNode.flexShrink = 1;
                        flexNode.flexBasis = FlexDimension.AUTO();
                    } else {
                        flexNode.flexGrow = ValueUtils.parseFloat(flexValues[0], 0f);
                    }
                }
            }
        }
    }

    /**
     * Same conversion as LayoutFlexBasisParser, writing to the flex node's flexBasis.
     */
    static class LayoutFlexParser extends AbsAttributeParser<DisplayNode> {
        public static final String KEY = "flex";

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            if (value instanceof Number) {
                // A numeric value mutates the current flexBasis object in place, so that object
                // must already exist.
                node.getFlexNode().flexBasis.value = ((Number) value).floatValue();
                node.getFlexNode().flexBasis.type = 1;
            } else {
                node.getFlexNode().flexBasis = FlexParseUtil.parseDimension((String)value,
                        FlexDimension.UNDEFINED(), node.getMistContext().isAppX());
            }
        }
    }

    static class LayoutFlexBasisParser extends AbsAttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Numbers overwrite the existing basis object's fields in place; strings replace the
            // object with a newly parsed one.
            if (value instanceof Number) {
                node.getFlexNode().flexBasis.value = ((Number) value).floatValue();
                node.getFlexNode().flexBasis.type = 1;
            } else {
                // Non-Number values are cast to String; unparseable text yields UNDEFINED.
                node.getFlexNode().flexBasis = FlexParseUtil.parseDimension((String)value,
                        FlexDimension.UNDEFINED(), node.getMistContext().isAppX());
            }
        }
    }

    static class LayoutFlexShrinkParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // The fallback of 1f matches the CSS initial shrink factor.
            node.getFlexNode().flexShrink = value instanceof Number ? ((Number)value).floatValue() : ValueUtils.parseFloat((String)value, 1f);
        }
    }

    static class LayoutFlexGrowParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // The fallback of 0f means an unparseable grow value leaves the node not growing.
            node.getFlexNode().flexGrow = value instanceof Number ? ((Number)value).floatValue() : ValueUtils.parseFloat((String)value, 0f);
        }
    }

    /**
     * Maps each padding key to a slot by its position in KEYS: 0-3 are left, top, right, bottom,
     * 4-5 are start and end, and 6 is the shorthand.
     */
    static class LayoutPaddingParser extends AbsAttributeParser<DisplayNode> {
        static final String[] KEYS = new String[]{
                "padding-left", "padding-top", "padding-right", "padding-bottom",
                "padding-start", "padding-end", "padding"
        };

        static final Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {{
            for (int i = 0; i < KEYS.length; i++) {
                put(KEYS[i], i);
            }
        }};

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Unboxing requires the key to be in KEYS, which holds because the table registers
            // this parser only for those keys.
            int index = sIndexMap.get(key);
            if (index < 6) {
                // Physical sides default to ZERO on bad input, while start/end default to
                // UNDEFINED. That way an unset logical side does not look like an explicit zero.
                FlexDimension defaultValue = index < 4 ? FlexDimension.ZERO() : FlexDimension.UNDEFINED();
                // Writing slot 5 means the flex node's padding array must have at least six
                // entries.
                node.getFlexNode().padding[index] = value instanceof Number ? new FlexDimension(((Number)value).floatValue(), 1)
                        : FlexParseUtil.parseDimension((String)value, defaultValue, node.getMistContext().isAppX());
            } else {
                // The "padding" shorthand spreads one value or several over the array; the false
                // flag is passed, unlike the border width shorthand.
                DisplayFlexNode.fillMultiValue(value, node.getFlexNode().padding, false, node.getMistContext().isAppX());
            }
        }
    }

    /**
     * Same slot scheme as padding, plus index 7 for "margin-horizontal" and 8 for
     * "margin-vertical".
     */
    static class LayoutMarginParser extends AbsAttributeParser<DisplayNode> {
        static final String[] KEYS = new String[]{
                "margin-left", "margin-top", "margin-right", "margin-bottom",
                "margin-start", "margin-end", "margin", "margin-horizontal",
                "margin-vertical"
        };

        static final Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {{
            for (int i = 0; i < KEYS.length; i++) {
                put(KEYS[i], i);
            }
        }};

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            int index = sIndexMap.get(key);
            if (index < 6) {
                FlexDimension defaultValue = index < 4 ? FlexDimension.ZERO() : FlexDimension.UNDEFINED();
                node.getFlexNode().margin[index] =  value instanceof Number ? new FlexDimension(((Number)value).floatValue(), 1)
                        : FlexParseUtil.parseDimension((String)value, defaultValue, node.getMistContext().isAppX());
            } else if (index == 6) {
                DisplayFlexNode.fillMultiValue(value, node.getFlexNode().margin, false, node.getMistContext().isAppX());
            } else {
                // Horizontal passes axis 0 and vertical passes axis 1 to the single-direction
                // fill.
                DisplayFlexNode.fillSingleDirectionValue(value, node.getFlexNode().margin, index == 7 ? 0 : 1);
            }
        }
    }

    /**
     * Index 0 is max-width and index 1 is max-height.
     */
    static class LayoutMaxSizeParser extends AbsAttributeParser<DisplayNode> {
        static final String[] KEYS = new String[]{
                "max-width", "max-height"
        };

        static final Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {{
            for (int i = 0; i < KEYS.length; i++) {
                put(KEYS[i], i);
            }
        }};

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Numbers update the existing dimension object in place, so maxSize must already hold
            // non-null entries.
            if (value instanceof Number) {
                FlexDimension dimension =  node.getFlexNode().maxSize[sIndexMap.get(key)];
                dimension.type = 1;
                dimension.value =  ((Number)value).floatValue();
            } else {
                // Strings replace the slot; bad input falls back to ZERO.
                node.getFlexNode().maxSize[sIndexMap.get(key)] = FlexParseUtil.parseDimension((String)value, FlexDimension.ZERO(),
                        node.getMistContext().isAppX());
            }
        }
    }

    /**
     * Index 0 is min-width and index 1 is min-height; same in-place-or-replace rule as the max
     * sizes.
     */
    static class LayoutMinSizeParser extends AbsAttributeParser<DisplayNode> {
        static final String[] KEYS = new String[]{
                "min-width", "min-height"
        };

        static final Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {{
            for (int i = 0; i < KEYS.length; i++) {
                put(KEYS[i], i);
            }
        }};

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            if (value instanceof Number) {
                FlexDimension dimension =  node.getFlexNode().minSize[sIndexMap.get(key)];
                dimension.type = 1;
                dimension.value =  ((Number)value).floatValue();
            } else {
                node.getFlexNode().minSize[sIndexMap.get(key)] = FlexParseUtil.parseDimension((String)value, FlexDimension.ZERO(),
                        node.getMistContext().isAppX());
            }
        }
    }

    /**
     * Index 0 is width and index 1 is height. Numbers mutate the existing dimension, and strings
     * replace it, defaulting to AUTO.
     */
    static class LayoutSizeParser extends AbsAttributeParser<DisplayNode> {
        static final String[] KEYS = new String[]{
                "width", "height"
        };

        static final Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {{
            for (int i = 0; i < KEYS.length; i++) {
                put(KEYS[i], i);
            }
        }};

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            if (value instanceof Number) {
                FlexDimension dimension =  node.getFlexNode().size[sIndexMap.get(key)];
                dimension.type = 1;
                dimension.value =  ((Number)value).floatValue();
            } else {
                node.getFlexNode().size[sIndexMap.get(key)] = FlexParseUtil.parseDimension((String)value, FlexDimension.AUTO(),
                        node.getMistContext().isAppX());
            }
        }
    }

    static class BorderStyleParser implements AttributeParser<DisplayNode> {
        /**
         * Reverse lookup from each BorderStyle's native string to the constant, built from every
         * enum value.
         */
        static final HashMap<String, BorderStyle> sBorderStyleMap = new HashMap<String, BorderStyle>() {
            {
                for (BorderStyle bs : BorderStyle.values()) {
                    put(bs.nativeString, bs);
                }
            }
        };

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Unknown or null values fall back to SOLID rather than leaving the previous style.
            node.borderStyle = sBorderStyleMap.containsKey(String.valueOf(value)) ?
                    sBorderStyleMap.get(String.valueOf(value)) : BorderStyle.SOLID;
        }
    }

    /**
     * Indexes 0-3 are the left, top, right and bottom colours; index 4 is "border-color", which
     * sets every side.
     */
    static class BorderColorParser implements AttributeParser<DisplayNode> {
        static final String[] KEYS = new String[]{
                "border-left-color", "border-top-color", "border-right-color",
                "border-bottom-color", "border-color"
        };

        static final Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < KEYS.length; i++) {
                    put(KEYS[i], i);
                }
            }
        };

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            int index = sIndexMap.get(key);
            // The value is cast to String and parsed as an HTML colour before the target slot is
            // picked.
            int color = FlexParseUtil.getHtmlColor((String)value);
            // Any index that fits in borderColor is written as a single slot. "border-color"
            // (index 4) reaches the fill loop only when the array has at most four entries.
            if (index < node.borderColor.length) {
                node.borderColor[index] = color;
            } else if (index == 4) {
                for (int i=0;i<node.borderColor.length;i++) {
                    node.borderColor[i] = color;
                }
            }
        }
    }

    /**
     * Indexes 0-3 set one side's width; index 4 ("border-width") spreads the value over the array
     * with the true flag.
     */
    static class BorderWidthParser extends AbsAttributeParser<DisplayNode> {
        static final String[] KEYS = new String[]{
                "border-left-width", "border-top-width", "border-right-width",
                "border-bottom-width", "border-width"
        };

        static final Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < KEYS.length; i++) {
                    put(KEYS[i], i);
                }
            }
        };

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            int index = sIndexMap.get(key);
            if (index < 4) {
                FlexDimension defaultValue = FlexDimension.ZERO();
                node.getFlexNode().border[index] = value instanceof Number ? new FlexDimension(((Number)value).floatValue(), 1)
                        : FlexParseUtil.parseDimension((String)value, defaultValue, node.getMistContext().isAppX());
            } else if (index == 4) {
                DisplayFlexNode.fillMultiValue(value, node.getFlexNode().border, true, node.getMistContext().isAppX());
            }

            // After every border width key, slots 4 and higher are reset to UNDEFINED, so only the
            // first four slots carry widths set here.
            for (int i=4; i<node.getFlexNode().border.length; i++) {
                node.getFlexNode().border[i] = FlexDimension.UNDEFINED();
            }
        }
    }

    /**
     * Each corner owns two consecutive slots in an eight-slot array, and
     * "corner-radius"/"border-radius" (index 4) sets all eight.
     */
    static class CornerRadiusParser implements AttributeParser<DisplayNode> {
        static final String[] KEYS = new String[]{
                "corner-radius-top-left", "corner-radius-top-right", "corner-radius-bottom-right",
                "corner-radius-bottom-left","corner-radius"
        };

        static final String[] KEYS_APPX = new String[]{
                "border-top-left-radius", "border-top-right-radius", "border-bottom-right-radius",
                "border-bottom-left-radius", "border-radius"
        };

        /**
         * Both spellings map to the same indexes 0-4, so the table holds ten keys for five
         * meanings.
         */
        static final Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < KEYS.length; i++) {
                    put(KEYS[i], i);
                }

                for (int i = 0; i < KEYS_APPX.length; i++) {
                    put(KEYS_APPX[i], i);
                }

            }
        };



        @Override
        public void parse(String key, Object value, DisplayNode node) {
            FlexDimension defaultvalue = FlexDimension.ZERO();
            // The radius array is allocated lazily with eight ZERO entries the first time any
            // radius key is seen.
            if (node.cornerRadius == null) {
                node.cornerRadius = new FlexDimension[]{FlexDimension.ZERO(), FlexDimension.ZERO(),
                        FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.ZERO(),
                        FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.ZERO()};
            }
            Integer tag = sIndexMap.get(key);
            // Non-Number values are cast to String, and unparseable text falls back to ZERO. One
            // dimension object is then shared by every slot it is written to.
            FlexDimension dimension = value instanceof Number ? new FlexDimension(((Number)value).floatValue(), 1)
                    : FlexParseUtil.parseDimension((String)value, defaultvalue, node.getMistContext().isAppX());
            // Example: "corner-radius-bottom-right" has tag 2 and writes slots 4 and 5; tag 4
            // writes slots 0 through 7.
            if (tag == 4) {
                for (int i=0;i<8;i++) {
                    node.cornerRadius[i] = dimension;
                }
            } else{
                //两个值
                node.cornerRadius[2 * tag] = dimension;
                node.cornerRadius[2 * tag + 1] = dimension;
            }
        }
    }


    static class BackgroundParser implements AttributeParser<DisplayNode> {
        /**
         * Splits the input by the given regex without splitting inside parentheses.
         */
        private static String[] splitKeepingParens(String input, String splitRegex) {

            // The lookbehind captures the text between each "(" and the next ")", without the
            // brackets themselves.
            Matcher m = Pattern.compile("(?<=\\()[^\\)]+").matcher(input);
            // Captures are pushed in order and later taken from index 0, so the stack is used
            // first-in, first-out to restore them in source order.
            Stack<String> matches = new Stack<String>();
            while (m.find()) {
                matches.push(m.group());
            }

            if (matches.empty()) {
                return input.split(splitRegex);
            } else {
                // replaceAll resets the matcher and turns each bracketed body into "...", so the
                // split regex cannot see its commas or spaces.
                String[] output = m.replaceAll("...").split(splitRegex);

                if (output.length > 0) {
                    for (int i = 0; i < output.length; i++) {
                        // Each piece that holds "(...)" gets back the next saved body, matching
                        // captures to pieces in left-to-right order.
                        if (output[i] != null && output[i].contains("(...)")) {
                            String current = matches.remove(0);
                            output[i] = output[i].replace("(...)", "(" + current + ")");
                        }
                    }
                }
                return output;
            }
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // A map value is expected to be a TemplateObject keyed by state name; keys absent from
            // STATE_IDS_MAP are dropped, and the list built here replaces any earlier one.
            if (value instanceof Map) {
                Set<Map.Entry<String, Object>> values = ((TemplateObject) value).entrySet();
                List<BackgroundUtil.StateInfo> list = new ArrayList<>();
                for (Map.Entry<String, Object> entry : values) {
                    int[] statArrays = BackgroundUtil.STATE_IDS_MAP.get(entry.getKey());
                    int color = FlexParseUtil.getHtmlColor(String.valueOf(entry.getValue()));
                    if (statArrays != null) {
                        list.add(new BackgroundUtil.StateInfo(statArrays, color));
                    }
                }
                node.stateInfoList = list;
            } else if (!TextUtils.isEmpty((String) value) && ((String) value).startsWith("linear-gradient")){
                // Skipping 16 characters drops "linear-gradient(" (15 letters plus the bracket),
                // and the last character is taken to be the closing ")".
                String gradientStr = ((String) value).substring(16, ((String) value).length() - 1);
                String[] splitArray = splitKeepingParens(gradientStr, ",\\s*");
                if (splitArray.length > 0) {
                    //这里颜色写死,取每一个空格开头的第一个元素
                    int[] colors = new int[splitArray.length -1];
                    FlexDimension[] positions = new FlexDimension[splitArray.length -1];
                    for (int i=1; i<splitArray.length; i++) {
                        if (!TextUtils.isEmpty(splitArray[i])) {
                            // Each colour stop is split on whitespace: the first token is the
                            // colour and the second, if present, is its position.
                            String[] tmp = splitKeepingParens(splitArray[i], "\\s+");
                            if (tmp.length > 0) {
                                colors[i - 1] = FlexParseUtil.getHtmlColor(tmp[0]);
                            }

                            if (tmp.length > 1 && !TextUtils.isEmpty(tmp[1])) {
                                positions[i - 1] = FlexParseUtil.parseDimension(tmp[1], FlexDimension.AUTO(),
                                        node.getMistContext().isAppX());
                            }
                        }
                    }

                    // A direction keyword is tried first and builds the gradient from colours
                    // only, ignoring positions. Otherwise the first part is parsed as an angle,
                    // and positions are used.
                    GradientDrawable.Orientation orientation = BackgroundUtil.parseOrientation(splitArray[0]);
                    if (orientation != null) {
                        node.backgroundDrawable = BackgroundUtil.createLinearGradientDrawable(orientation, colors);
                    } else {
                        double angle = BackgroundUtil.parseAngle(splitArray[0]);
                        // If the angle is NaN, no drawable is assigned and any earlier
                        // backgroundDrawable stays.
                        if (!Double.isNaN(angle)) {
                            node.backgroundDrawable = BackgroundUtil.createLinearGradientDrawable(angle, colors, positions);
                        }
                    }

                }
            } else if (!TextUtils.isEmpty((String) value)) {
                node.backgroundColor = FlexParseUtil.getHtmlColor((String) value);
            } else if (value == null) {
                node.backgroundColor = Color.TRANSPARENT;
                node.backgroundDrawable = null;
            }

        }
    }


    /**
     * Same state-map, colour and null handling as BackgroundParser, but without gradient parsing;
     * any non-empty string is treated as a colour.
     */
    static class BackgroundColorParser implements AttributeParser<DisplayNode> {
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            if (value instanceof Map) {
                Set<Map.Entry<String, Object>> values = ((TemplateObject) value).entrySet();
                List<BackgroundUtil.StateInfo> list = new ArrayList<>();
                for (Map.Entry<String, Object> entry : values) {
                    int[] statArrays = BackgroundUtil.STATE_IDS_MAP.get(entry.getKey());
                    int color = FlexParseUtil.getHtmlColor(String.valueOf(entry.getValue()));
                    if (statArrays != null) {
                        list.add(new BackgroundUtil.StateInfo(statArrays, color));
                    }
                }
                node.stateInfoList = list;
            } else if (!TextUtils.isEmpty((String) value)) {
                node.backgroundColor = FlexParseUtil.getHtmlColor((String) value);
            } else if (value == null) {
                node.backgroundColor = Color.TRANSPARENT;
                node.backgroundDrawable = null;
            }
        }
    }

    static class InteractionEnableParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Non-Boolean values are cast to String, and unparseable text leaves interaction
            // disabled.
            node.userInteractionEnabled = value instanceof Boolean ? (Boolean)value : ValueUtils.parseBoolean((String)value, false);
        }
    }

    static class OverFlowParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Only "hidden", in any letter case, enables clipping; any other value, including
            // null, disables it. Because "clip" writes the same field, whichever of the two
            // entries is parsed later wins.
            node.clip = "hidden".equalsIgnoreCase(String.valueOf(value));
        }
    }

    static class ClipParser implements AttributeParser<DisplayNode> {
        @Override
        public void parse(String key, Object value, DisplayNode node) {
            // Non-Boolean values are cast to String, and unparseable text turns clipping off.
            node.clip = value instanceof Boolean ? (Boolean)value : ValueUtils.parseBoolean((String)value, false);
        }
    }

}
