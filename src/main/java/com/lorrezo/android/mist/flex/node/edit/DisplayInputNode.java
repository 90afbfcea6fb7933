/*
 * Configures a single-line input view from markup attributes. Through parserProvider, each
 * attribute name maps to a small parser that writes one private field, or the inherited editable
 * flag. applyStyles later reads those fields and pushes them onto the MistTextAreaView as input
 * type, keyboard action, label, cursor and selection. Parsing therefore has to happen before
 * applyStyles for the values to show. Integer.MIN_VALUE marks cursor and selection positions as
 * unset.
 */
package com.lorrezo.android.mist.flex.node.edit;

import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.HashMap;
import java.util.Map;

public class DisplayInputNode extends DisplayTextAreaNode {

    private MistInputType inputType = MistInputType.TEXT;
    private boolean password = false;
    /**
     * Holds the EditorInfo action constant chosen by confirm-type, which is also passed as the
     * action id for the custom label.
     */
    private int imeOptions = EditorInfo.IME_NULL;
    private String imeActionLabel = null;
    private boolean confirmHold = false;
    /**
     * Integer.MIN_VALUE means not set, and applyStyles only acts on values of zero or more.
     */
    private int cursor = Integer.MIN_VALUE;
    private int selectionStart = Integer.MIN_VALUE;
    private int selectionEnd = Integer.MIN_VALUE;

    public DisplayInputNode(MistContext context) {
        super(context);
    }

    @Override
    protected void applyStyles(final MistTextAreaView textAreaView) {
        super.applyStyles(textAreaView);
        /**
         * Input规定单行显示
         */
        textAreaView.setSingleLine();
        /**
         * 调整输入类型
         */
        switch (inputType) {
            // number, idcard and digit all produce the same numeric class. password adds the
            // matching variation, so number with password gives TYPE_CLASS_NUMBER |
            // TYPE_NUMBER_VARIATION_PASSWORD.
            case NUMBER:
                textAreaView.setInputType(InputType.TYPE_CLASS_NUMBER
                        | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
                break;
            case TEXT:
                textAreaView.setInputType(InputType.TYPE_CLASS_TEXT
                        | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
                break;
            case ID_CARD:
                textAreaView.setInputType(InputType.TYPE_CLASS_NUMBER
                        | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
                break;
            case DIGIT:
                textAreaView.setInputType(InputType.TYPE_CLASS_NUMBER
                        | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
                break;
            // All four enum values have their own case, so this branch only mirrors TEXT as a
            // fallback.
            default:
                textAreaView.setInputType(InputType.TYPE_CLASS_TEXT
                        | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
        }
        /*
         * 调整软键盘
         */
        textAreaView.setImeOptions(imeOptions);
        // The label is set only when confirm-type matched a known key, and imeOptions is reused as
        // the action id it is tied to.
        if (!TextUtils.isEmpty(imeActionLabel)) {
            textAreaView.setImeActionLabel(imeActionLabel, imeOptions);
        }
        // A cursor past the text is ignored: with text "hello" (length 5), cursor 5 puts the caret
        // at the end and cursor 6 does nothing.
        if (cursor >= 0) {
            if (textAreaView.getText() != null && cursor <= textAreaView.getText().length()) {
                textAreaView.setSelection(cursor);
            }
        }
        // Both ends must be valid and ordered: start 1 and end 4 on "hello" selects "ell", while
        // end 6 or an end below the start skips the selection.
        if (selectionStart >= 0) {
            if (selectionEnd >= selectionStart) {
                if (textAreaView.getText() != null && selectionEnd <= textAreaView.getText().length()) {
                    // The selection is posted to the view's message queue, so it is applied after
                    // this call returns, and the fields are read when the runnable runs rather
                    // than now.
                    textAreaView.post(new Runnable() {
                        @Override
                        public void run() {
                            textAreaView.setSelection(selectionStart, selectionEnd);
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the confirm-hold flag for every action id and key event without examining either.
     */
    @Override
    protected boolean processEditorAction(TextView v, int actionId, KeyEvent event) {
        return confirmHold;
    }

    public static class InputTypeParser implements AttributeParser<DisplayInputNode> {

        /**
         * Maps the type attribute strings to input kinds, and any other string or a non-String
         * value resets the node to TEXT.
         */
        static Map<String, MistInputType> sTypeMap = new HashMap<String, MistInputType>() {{
            this.put("text", MistInputType.TEXT);
            this.put("number", MistInputType.NUMBER);
            this.put("idcard", MistInputType.ID_CARD);
            this.put("digit", MistInputType.DIGIT);
        }};

        @Override
        public void parse(String name, Object value, DisplayInputNode node) {
            if (value instanceof String && sTypeMap.containsKey(value)) {
                node.inputType = sTypeMap.get(value);
            } else {
                node.inputType = MistInputType.TEXT;
            }
        }
    }

    public static class PasswordParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String name, Object value, DisplayInputNode node) {
            // Non-Boolean values leave the previous password setting unchanged.
            if (value instanceof Boolean) {
                node.password = (Boolean) value;
            }
        }
    }

    public static class DisabledParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String name, Object value, DisplayInputNode node) {
            // disabled is inverted into the inherited editable flag, and a non-Boolean value
            // leaves that flag as it is.
            if (value instanceof Boolean) {
                node.editable = !((Boolean) value);
            }
        }
    }

    public static class ConfirmTypeParser implements AttributeParser<DisplayInputNode> {

        /**
         * Both maps share the same five keys, so a matched value always yields an action constant
         * and a label together.
         */
        static Map<String, Integer> sTypeMap = new HashMap<String, Integer>() {{
            this.put("done", EditorInfo.IME_ACTION_DONE);
            this.put("go", EditorInfo.IME_ACTION_GO);
            this.put("next", EditorInfo.IME_ACTION_NEXT);
            this.put("search", EditorInfo.IME_ACTION_SEARCH);
            this.put("send", EditorInfo.IME_ACTION_SEND);
        }};

        /**
         * Chinese labels for the keyboard action key, one for each confirm type.
         */
        static Map<String, String> sTypeLabelMap = new HashMap<String, String>() {{
            this.put("done", "完成");
            this.put("go", "前往");
            this.put("next", "下一个");
            this.put("search", "搜索");
            this.put("send", "发送");
        }};

        @Override
        public void parse(String name, Object value, DisplayInputNode node) {
            if (value instanceof String && sTypeMap.containsKey(value)) {
                node.imeOptions = sTypeMap.get(value);
                node.imeActionLabel = sTypeLabelMap.get(value);
            } else {
                // Unknown types clear the action back to 0, the IME_NULL default, and drop the
                // label.
                node.imeOptions = 0;
                node.imeActionLabel = null;
            }
        }
    }

    public static class ConfirmHoldParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String name, Object value, DisplayInputNode node) {
            if (value instanceof Boolean) {
                node.confirmHold = (Boolean) value;
            }
        }
    }

    public static class CursorParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String name, Object value, DisplayInputNode node) {
            if (value instanceof Number) {
                // intValue truncates fractions, so 3.7 becomes 3, and non-numbers reset the cursor
                // to the unset marker.
                node.cursor = ((Number) value).intValue();
            } else {
                node.cursor = Integer.MIN_VALUE;
            }
        }
    }

    /**
     * Follows the same rules as CursorParser, and the start is checked against selectionEnd only
     * in applyStyles.
     */
    public static class SelectionStartParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String name, Object value, DisplayInputNode node) {
            if (value instanceof Number) {
                node.selectionStart = ((Number) value).intValue();
            } else {
                node.selectionStart = Integer.MIN_VALUE;
            }
        }
    }

    public static class SelectionEndParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String name, Object value, DisplayInputNode node) {
            if (value instanceof Number) {
                node.selectionEnd = ((Number) value).intValue();
            } else {
                node.selectionEnd = Integer.MIN_VALUE;
            }
        }
    }

    /**
     * Shared by every instance, it looks up parsers by attribute name and returns null for names
     * not in the map.
     */
    private static AttributeParserProvider parserProvider = new AttributeParserProvider() {
        Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>() {{
            // 基础CSS
            this.put("color", new FontColorParser());
            this.put("font-size", new FontSizeParser());
            this.put("font-name", new FontNameParser());
            this.put("font-style", new FontStyleParser());
            this.put("alignment", new AlignmentParser());
            this.put("placeholder-color", new PlaceholderColorParser());
            // 基础属性
            this.put("value", new TextAttributeParser());
            this.put("placeholder", new PlaceholderParser());
            this.put("placeholder-style", new PlaceholderStyleParser());
            this.put("maxlength", new MaxLengthParser());
            this.put("focus", new AutoFocusParser());
            // 小程序输入属性
            this.put("name", new AttributeParser.SkippedAttributeParser());
            this.put("class", new AttributeParser.SkippedAttributeParser());
            this.put("placeholder-class", new AttributeParser.SkippedAttributeParser());
            this.put("type", new InputTypeParser());
            this.put("password", new PasswordParser());
            this.put("disabled", new DisabledParser());
            this.put("confirm-type", new ConfirmTypeParser());
            this.put("confirm-hold", new ConfirmHoldParser());
            this.put("cursor", new CursorParser());
            this.put("selection-start", new SelectionStartParser());
            this.put("selection-end", new SelectionEndParser());
        }};

        @Override
        public final AttributeParser getAttributeParser(final String selector) {
            return parserMap.get(selector);
        }

    };

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return parserProvider;
    }

    /**
     * The kinds the type attribute can select, of which only TEXT maps to a text keyboard class in
     * applyStyles.
     */
    enum MistInputType {
        TEXT,
        NUMBER,
        ID_CARD,
        DIGIT,
    }
}
