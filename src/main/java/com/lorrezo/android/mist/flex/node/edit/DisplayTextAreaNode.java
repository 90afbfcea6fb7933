/*
 * Builds and binds a multi-line text input node for templates: static parser tables turn style and
 * event attributes into fields, and getView pushes those fields onto a MistTextAreaView and wires
 * focus, text and editor-action listeners that raise template events. Each event has two
 * spellings, chosen by whether the context reports isAppX. Auto height runs as a loop through the
 * item's commonCache. The text watcher stores the extra pixel height under
 * "textarea_autoheight_added" and posts a state update, and the next onBeforeLayout adds that
 * height to the node's flex height. The first measured content height is also kept in that cache
 * and reused by later getView calls.
 */
package com.lorrezo.android.mist.flex.node.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

public class DisplayTextAreaNode extends DisplayNode{

    /**
     * Event attribute keys in both naming styles, hyphenated and camelCase, each get a
     * NodeEventParser; "placeholder" is accepted here as well as in the style table.
     */
    private static HashMap<String,AttributeParser<? extends DisplayNode>> extendAttributeParsers = new HashMap<String, AttributeParser<? extends DisplayNode>>(){
        {
            put("on-focus", new NodeEventParser());
            put("on-blur",new NodeEventParser());
            put("on-change",new NodeEventParser());
            put("on-submit",new NodeEventParser());
            put("on-end",new NodeEventParser());

            put("onFocus", new NodeEventParser());
            put("onBlur",new NodeEventParser());
            put("onInput",new NodeEventParser());
            put("onConfirm",new NodeEventParser());
            put("onEnd",new NodeEventParser());
            put("placeholder", new PlaceholderParser());
        }
    };

    /**
     * Resolves style keys to parsers; "value" and "text" both set the initial text, and
     * "maxlength" and "max-length" both set the limit; unknown keys return null.
     */
    private static AttributeParserProvider styleParserProvider = new AttributeParserProvider() {
        Map<String,AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>(){
            {
                put("text", new TextAttributeParser());
                put("color", new FontColorParser());
                put("font-size" , new FontSizeParser());
                put("font-name" , new FontNameParser());
                put("font-style" , new FontStyleParser());
                put("alignment" , new AlignmentParser());
                put("placeholder-color" , new PlaceholderColorParser());
                put("editable" , new EditableParser());
                put("password-mode" , new PasswordModeParser());
                put("keyboard-type" , new KeyboardTypeParser());
                put("keyboard-appearance" , new KeyboardAppearanceParser());
                put("return-key-type" , new ReturnKeyTypeParser());
                put("clear-button-mode" , new ClearButtonModeParser() );
                put("max-length" , new MaxLengthParser());
                put("blur-on-submit" , new BlurOnSubmitParser());
                put("auto-focus" , new AutoFocusParser());
                put("auto-height" , new AutoHeightParser());
                put("show-count" , new ShowCountParser());
                put("placeholder-style", new PlaceholderStyleParser());
                put("placeholder" , new PlaceholderParser());
                put("value" , new TextAttributeParser());
                put("maxlength" , new MaxLengthParser());

            }
        };
        @Override
        public final AttributeParser getAttributeParser(String key) {
            return parserMap.get(key);
        }
    };

    /**
     * Static, so every constructor overwrites it with that instance's density; with density 3 it
     * becomes 36.
     */
    private static float defaultTextSize;

    /**
     * Opaque black by default.
     */
    private int textColor = 0xFF000000;

    private int fontStyle = Typeface.NORMAL;

    private int fontSize;

    private int gravity = Gravity.LEFT;

    private String text, fontName;

    private String placeholder;

    /**
     * This default also means "not set": applyStyles calls setHintTextColor only when the value
     * differs from it.
     */
    private int placeholderColor = 0x7FFFFFFF;

    private String keyboardType;
    private String keyboardAppearance;
    private String returnKeyType;
    private String clearButtonMode;
    protected boolean editable = true;
    private boolean passwordMode = false;
    /**
     * Also the fallback MaxLengthParser uses for missing, non-Integer or negative values.
     */
    private int maxLength = 140;
    private boolean blurOnSubmit = false;
    private boolean autoFocus = false;
    /**
     * Package-private flag read by the text watcher on each change.
     */
    boolean autoHeight = false;
    /**
     * Content height in px without vertical padding, used to work out how many lines fit before
     * the box must grow.
     */
    int baseHeight = 0;
    private boolean showCount = false;

    public DisplayTextAreaNode(MistContext param) {
        super(param, true);

        // Example: density 2 gives 24 px, stored as fontSize 24 until a font-size attribute
        // overrides it.
        defaultTextSize = 12 * density;
        this.fontSize = Math.round(defaultTextSize);

    }

    @Override
    protected View createView(Context context) {
        return new MistTextAreaView(context);
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String key) {
        return extendAttributeParsers.get(key);
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return styleParserProvider;
    }

    @Override
    public Object getContent(Context context, BaseContainer parentContainer) {
        // Passes the container as the parent and supplies no cached view.
        return getView(context, parentContainer, null);
    }

    @Override
    public void onBeforeLayout(ViewPortParam viewPortParam) {
        super.onBeforeLayout(viewPortParam);
        // Applies only when auto height is on and the height dimension has type 1; the cached
        // value is px and is divided by density, so 60 px at density 3 adds 20 to the height value
        // before the flex node is refreshed.
        if (this.autoHeight && mFlexNode.size[1].type == 1) {
            Object added = getMistContext().item.commonCache.get("textarea_autoheight_added");
            // A missing, non-Integer or negative entry leaves the height unchanged; the 0 written
            // after shrinking adds nothing.
            if (added instanceof Integer && ((Integer) added) >= 0) {
                mFlexNode.size[1].value += ((Integer) added) / FlexParseUtil.getDensity();
                updateFlexNode();
            }
        }
    }

    @Override
    public View getView(Context context, ViewGroup parent, View cachedView) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final MistTextAreaView view = (MistTextAreaView) super.getView(context, parent, cachedView);
        // Padding comes from the flex node's padding entries 0 to 3 in order, each converted to px
        // with the display density.
        view.setPadding(mFlexNode.padding[0].getValuePx(dm.density), mFlexNode.padding[1].getValuePx(dm.density), mFlexNode.padding[2].getValuePx(dm.density), mFlexNode.padding[3].getValuePx(dm.density));
        applyStyles(view);
        if (view != null) {
            // Every focus change is forwarded to the item first and then raised as a template
            // event with no extra detail.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    KbdLog.d("Mist.Event." + (hasFocus ? "onFocus" : "onBlur"));
                    getMistContext().item.onFocusChange(v, hasFocus);
                    if (getMistContext().isAppX()) {
                        String eventName = hasFocus ? "onFocus" : "onBlur";
                        triggerTemplateEvent(view, eventName, null);
                    } else {
                        String eventName = hasFocus ? "on-focus" : "on-blur";
                        triggerTemplateEvent(view, eventName, null);
                    }
                }
            });

            // The first call measures the laid-out height minus vertical padding and stores it in
            // the item's cache; later calls, including rebinds, reuse that stored value instead of
            // measuring again.
            if (getMistContext().item.commonCache.get("textarea_autoheight_initial") == null) {
                baseHeight = readNodeBounds(layoutResult).height() - view.getPaddingTop() - view.getPaddingBottom();
                getMistContext().item.commonCache.put("textarea_autoheight_initial", baseHeight);
            } else {
                Object result = getMistContext().item.commonCache.get("textarea_autoheight_initial");
                if (result instanceof Integer) {
                    baseHeight = ((Integer) result).intValue();
                }
            }

            // Drops the watcher installed by an earlier binding so the view carries only the
            // watcher created here.
            view.clearTextWatcher();
            view.setTextWatcher(new TextWatcher() {

                // Captured once when the watcher is created, so each change is compared with the
                // line count at binding time, not with the previous change.
                int initialLineCount = view.getLineCount();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (autoHeight) {
                        int currentLineCount = view.getLineCount();
                        // Nothing is recalculated while the line count equals that captured count.
                        if (currentLineCount != initialLineCount) {
                            // lines that fit into the initial content height
                            int normalLineCount = (int) Math.floor((baseHeight * 1.0f) / view.getLineHeight());
                            // Example: baseHeight 100 px and line height 30 px give 3 lines that
                            // fit; with 5 lines the extra height is (5 - 3) * 30 = 60 px.
                            if (currentLineCount > normalLineCount) {
                                // The stored value is px; onBeforeLayout converts it back with the
                                // density on the next layout.
                                getMistContext().item.commonCache.put("textarea_autoheight_added", (currentLineCount - normalLineCount) * view.getLineHeight());
                                // The token is System.nanoTime(), a new value on each post, so
                                // each state update carries different data.
                                getMistContext().item.postUpdateState(new HashMap<String, Object>() {
                                    {
                                        put("token", System.nanoTime());
                                    }
                                });
                                // When text has grown past the binding-time line count, the cursor
                                // is hidden and the caret position plus the inserted count is
                                // saved; getView's restoreCursorPosition puts it back and
                                // applyStyles shows the cursor again.
                                if (currentLineCount > initialLineCount) {
                                    view.setCursorVisible(false);
                                    view.resetSelectionAndSaveCursorPosition(count);
                                }
                            } else {
                                // Falling back to no more lines than fit resets the extra height
                                // to 0, so onBeforeLayout adds nothing.
                                getMistContext().item.commonCache.put("textarea_autoheight_added",  0);
                                getMistContext().item.postUpdateState(new HashMap<String, Object>() {
                                    {
                                        put("token", System.nanoTime());
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit and raises the input/change event for it.
                    KbdLog.d("Mist.Event.onChange >>> length:" + s.length());
                    if (getMistContext().isAppX()) {
                        triggerTemplateEvent(view, "onInput", null);
                    } else {
                        triggerTemplateEvent(view, "on-change", null);
                    }
                }
            });
            view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Subclasses get the first chance through processEditorAction; a true result
                    // consumes the action without raising any event.
                    boolean done = false;
                    if (!processEditorAction(v, actionId, event)) {
                        // Only the Done action raises the confirm/submit event and is consumed;
                        // other actions return false, leaving them to the default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            KbdLog.d("Mist.Event.onConfirm");
                            if (getMistContext().isAppX()) {
                                triggerTemplateEvent(view, "onConfirm", null);
                            } else {
                                triggerTemplateEvent(view, "on-submit", null);
                            }
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                    return done;
                }
            });
        }
        // Moves the caret back to the saved position, if one exists and still fits the text.
        view.restoreCursorPosition();
        return view;
    }

    /**
     * Hook for subclasses; returning true marks the editor action as handled and skips the Done
     * handling in getView.
     */
    protected boolean processEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    protected void applyStyles(MistTextAreaView textView) {
        // Template text is written only into an empty view, so text the user has typed survives a
        // rebind, and an empty template text never clears the view.
        if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(textView.getText())) {
            // setInitialText keeps the saved cursor position that setText would otherwise
            // overwrite through onSelectionChanged.
            textView.setInitialText(text);
        }
        textView.setTextColor(textColor);
        // fontSize is already in px, so no further scaling is applied.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // A null fontName gives the default family with the chosen style.
        textView.setTypeface(Typeface.create(fontName, fontStyle));
        textView.setGravity(gravity);
        // Center text alignment is used only when gravity equals Gravity.CENTER; any other value
        // defers to gravity.
        textView.setTextAlignment(gravity == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);
        if (!TextUtils.isEmpty(placeholder)) {
            textView.setHint(placeholder);
        }
        if (placeholderColor != 0x7FFFFFFF) {
            textView.setHintTextColor(placeholderColor);
        }
        // Disabling the view also stops it taking focus and input.
        textView.setEnabled(editable);
        // The input type is changed only when passwordMode is true.
        if (passwordMode) {
            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (maxLength >= 0) {
            // Replaces the view's input filters with a single length filter; with the default 140
            // the view accepts at most 140 characters.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // While autoFocus is set, every bind requests focus and asks the input method to show the
        // keyboard.
        if (autoFocus) {
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.requestFocus();
            InputMethodManager imm;
            imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(textView,0);
            }
        }
        // Turns the cursor back on after the text watcher hid it during auto-height growth.
        textView.setCursorVisible(true);
        textView.setShowCount(showCount);
        // The counter limit matches the length filter above, so the drawn "n/max" agrees with what
        // input allows.
        textView.setMaxLength(maxLength);
    }

    /**
     * Example: "color: #ff0000; font-size: 12px" splits into two declarations; only the color one
     * is applied and other properties are ignored.
     */
    public static class PlaceholderStyleParser implements AttributeParser<DisplayTextAreaNode>{

        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            if(attrValue instanceof String && !TextUtils.isEmpty((String)attrValue)){
                String[] cssAttrArray = ((String)attrValue).split(";\\s*");
                for(String cssDeclaration:cssAttrArray){
                    if(cssDeclaration != null){
                        String[] item = cssDeclaration.trim().split(":\\s*");
                        // Declarations without a colon or with an empty name or value are skipped.
                        if(item.length > 1 && !TextUtils.isEmpty(item[0]) && !TextUtils.isEmpty(item[1])){
                            // The property name match ignores case.
                            if("color".equalsIgnoreCase(item[0])){
                                node.placeholderColor = FlexParseUtil.getHtmlColor(item[1]);
                            }
                        }
                    }
                }
            }
        }
    }

    public static class ShowCountParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            // Any non-Boolean value, such as the string "true", turns the counter off.
            node.showCount = (attrValue instanceof Boolean) ? (Boolean) attrValue : false;
        }
    }

    public static class AutoHeightParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            node.autoHeight = (attrValue instanceof Boolean) ? (Boolean) attrValue : false;
        }
    }

    public static class AutoFocusParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            node.autoFocus = (attrValue instanceof Boolean) ? (Boolean) attrValue : false;
        }
    }

    public static class BlurOnSubmitParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            node.blurOnSubmit = (attrValue instanceof Boolean) ? (Boolean) attrValue : false;
        }
    }

    /**
     * Accepts only Integer; a String such as "20" or a negative number falls back to 140.
     */
    static class MaxLengthParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            if (attrValue instanceof Integer && ((Integer) attrValue).intValue() >= 0) {
                node.maxLength = (Integer) attrValue;
            } else {
                node.maxLength = 140;
            }
        }
    }

    static class ClearButtonModeParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            // String.valueOf stores the text "null" for a null value.
            node.clearButtonMode = String.valueOf(attrValue);
        }
    }

    static class ReturnKeyTypeParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            node.returnKeyType = String.valueOf(attrValue);
        }
    }

    static class KeyboardAppearanceParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            node.keyboardAppearance = String.valueOf(attrValue);
        }
    }

    static class KeyboardTypeParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            node.keyboardType = String.valueOf(attrValue);
        }
    }

    public static class PasswordModeParser implements AttributeParser<DisplayTextAreaNode> {

        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            node.passwordMode = (attrValue instanceof Boolean) ? (Boolean) attrValue : false;
        }
    }

    /**
     * Non-Boolean values leave the current flag unchanged, unlike the other Boolean parsers, which
     * reset to false.
     */
    public static class EditableParser implements AttributeParser<DisplayTextAreaNode> {

        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            if (attrValue instanceof Boolean) {
                node.editable = (Boolean) attrValue;
            }
        }
    }

    /**
     * Non-String values keep the previous color and are only logged as JSON.
     */
    static class PlaceholderColorParser implements AttributeParser<DisplayTextAreaNode> {

        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            if (attrValue instanceof String) {
                node.placeholderColor = FlexParseUtil.getHtmlColor((String) attrValue);
            } else {
                KbdLog.d("attr:" + attrKey + " value:" + JSON.toJSONString(attrValue));
            }
        }
    }

    static class PlaceholderParser implements AttributeParser<DisplayTextAreaNode> {

        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            // Non-String values clear the placeholder, and applyStyles then leaves any hint
            // already on the view.
            node.placeholder = (attrValue instanceof String) ? (String) attrValue : "";
        }
    }

    static class AlignmentParser implements AttributeParser<DisplayTextAreaNode> {

        /**
         * "center" maps to CENTER_HORIZONTAL; unknown or non-String values fall back to LEFT.
         */
        static Map<String, Integer> sAlignmentMap = new HashMap<String, Integer>() {
            {
                put("left", Gravity.LEFT);
                put("center", Gravity.CENTER_HORIZONTAL);
                put("right", Gravity.RIGHT);
            }
        };

        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            if (sAlignmentMap.containsKey(attrValue)) {
                node.gravity = sAlignmentMap.get(attrValue);
            } else {
                node.gravity = Gravity.LEFT;
            }
        }
    }

    static class FontStyleParser implements AttributeParser<DisplayTextAreaNode> {

        /**
         * Array order matches the Typeface constants NORMAL, BOLD, ITALIC and BOLD_ITALIC (0 to
         * 3), so the index serves directly as the style.
         */
        static final String[] STYLES = {"normal", "bold", "italic", "bold-italic"};

        static final HashMap<String, Integer> sFontStyleMap = new HashMap<String, Integer>() {
            {
                for (int i=0;i<STYLES.length;i++) {
                    put(STYLES[i], i);
                }
            }
        };

        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            // Unknown names and non-String values give Typeface.NORMAL.
            node.fontStyle = sFontStyleMap.containsKey(attrValue)
                    ? sFontStyleMap.get(attrValue) : Typeface.NORMAL;
        }

    }

    static class FontNameParser implements AttributeParser<DisplayTextAreaNode> {

        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            // Stored as given; a null value becomes the text "null".
            node.fontName = String.valueOf(attrValue);
        }
    }

    static class FontSizeParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            FlexDimension fontSizeDimension;
            // Numbers become a dimension of type 1; other values are parsed as text with a 12,
            // type 1 fallback, passing the AppX flag. The px result is rounded up, so 10.2 px
            // becomes 11.
            if (attrValue instanceof Number) {
                fontSizeDimension = new FlexDimension(((Number) attrValue).floatValue(), 1);
            } else {
                fontSizeDimension = FlexParseUtil.parseDimension(String.valueOf(attrValue), new FlexDimension(12, 1), node.getMistContext().isAppX());
            }
            node.fontSize = (int) Math.ceil(fontSizeDimension.getValuePx(node.density));
        }

    }

    public static class FontColorParser implements AttributeParser<DisplayTextAreaNode> {

        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            if (attrValue instanceof String) {
                node.textColor = FlexParseUtil.getHtmlColor((String) attrValue);
            } else {
                KbdLog.d("attr:" + attrKey + " value:" + JSON.toJSONString(attrValue));
            }
        }
    }

    static class TextAttributeParser implements AttributeParser<DisplayTextAreaNode> {

        @Override
        public void parse(String attrKey, Object attrValue, DisplayTextAreaNode node) {
            // Non-String values store "", which applyStyles treats as no text.
            node.text = (attrValue instanceof String) ? (String) attrValue : "";
        }
    }
    @Override
    public Object viewTypeKey() {
        // The view class itself is returned as the key for this node's view type.
        return MistTextAreaView.class;
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent nodeEvent) {
        TemplateObject result = new TemplateObject();
        if (nodeEvent.view instanceof MistTextAreaView) {
            result.put("value", ((MistTextAreaView) nodeEvent.view).getText().toString());
        }
        return result;
    }
}
