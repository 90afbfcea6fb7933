/*
 * A single-line text field for embedding native input into a hybrid web page, configured through
 * string-valued setters such as "rgb(r, g, b)" colors, "16px" sizes and "center" alignment. The
 * soft keyboard's input connection is wrapped so that a one-character delete becomes a DEL key
 * press, and the DEL down press is applied straight to the Editable. A back press seen before the
 * IME is reported to an optional listener. Every method first asks PatchProxy.proxy and, when the
 * result reports isSupported, returns that result instead of running its own body.
 */
package com.alipay.mobile.nebulabiz.embedview.input;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5EmbedBaseEditText
        extends EditText {
    private static final String TAG = "H5EmbedBaseEditText";
    /**
     * Passed as the redirect argument to each PatchProxy.proxy call made by the outer class's
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Turns single-character deletes into DEL key events and applies DEL directly to the text.
     */
    private class H5EmbedEditTextInputConnection
            extends InputConnectionWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;

        public H5EmbedEditTextInputConnection(InputConnection inputConnection, boolean mutable) {
            super(inputConnection, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean superResult = false;
            Object[] objArr = {Integer.valueOf(beforeLength), Integer.valueOf(afterLength)};
            PatchProxyResult proxy =
                    PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "deleteSurroundingText(int,int)",
                            new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            H5Log.e(H5EmbedBaseEditText.TAG, " deleteSurroundingText : " + beforeLength + ", " + afterLength);

            if (beforeLength == 1 && afterLength == 0) {
                if (super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))) {
                    superResult = true;
                }
            } else {
                superResult = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return superResult;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean superResult = false;
            Object[] objArr = {event};
            PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "sendKeyEvent(android.view.KeyEvent)", new Class[]{KeyEvent.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            H5Log.e(H5EmbedBaseEditText.TAG, "sendKeyEvent : " + event.getAction() + ", " + event.getKeyCode());
            if (event.getAction() == 0 && event.getKeyCode() == 67) {
                H5EmbedBaseEditText edit = H5EmbedBaseEditText.this;
                Editable editable = edit.getText();
                if (editable != null) {
                    String text = editable.toString();
                    int length = text.length();
                    int selectionStart = edit.getSelectionStart();
                    int selectionEnd = edit.getSelectionEnd();
                    // A reversed selection is treated as a caret at the end, so with "abc" both
                    // ends become 3, the step below lowers the start to 2, and the result is "ab".
                    if (selectionStart > selectionEnd) {
                        selectionStart = length;
                        selectionEnd = length;
                    }
                    // A caret deletes one character before it. A range is deleted as a whole, and
                    // a caret at 0 leaves the text unchanged because both substrings rebuild it.
                    if (selectionStart > 0 && selectionStart == selectionEnd) {
                        selectionStart--;
                    }
                    // A negative start or end, with no selection present, is moved to the text
                    // length, so nothing is removed.
                    if (selectionStart < 0) {
                        selectionStart = length;
                    }
                    if (selectionEnd < 0) {
                        selectionEnd = length;
                    }
                    String result = text.substring(0, selectionStart) + text.substring(selectionEnd);
                    // The whole content is replaced and the caret is put back at the new start,
                    // where the deleted span began.
                    editable.replace(0, editable.length(), result);
                    Selection.setSelection(edit.getText(), selectionStart);
                    return superResult;
                }
            }
            superResult = super.sendKeyEvent(event);
            return superResult;
        }
    }

    /**
     * Set by setOnSoftKeyboardListener and notified from onKeyPreIme; it may stay null.
     */
    private H5OnSoftKeyboardListener mOnSoftKeyboardListener;
    /**
     * Built on the first setMaxLength call and reused by every later call, so the same filter
     * instance stays in the filter array.
     */
    private InputFilter inputFilter;

    public H5EmbedBaseEditText(Context context) {
        super(context);
    }

    public H5EmbedBaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5EmbedBaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expects exactly "rgb(r, g, b)" with ", " between the parts: "rgb(255, 0, 0)" is cut to "255,
     * 0, 0", split into three ints and turned into red. Null, other layouts or bad numbers throw
     * inside the try and give black.
     */
    private int convertRGBStr2Color(String rgbStr) {
        Object[] objArr = {rgbStr};
        PatchProxyResult proxy =
                PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "convertRGBStr2Color(java.lang.String)",
                        new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            String[] parts =
                    rgbStr.substring("rgb(".length(), rgbStr.length() - ")".length()).split(", ");
            return Color.rgb(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]));
        } catch (Throwable throwable) {
            H5Log.e(TAG, "convertRGBStr2Color, ", throwable);
            return Color.parseColor("#000000");
        }
    }

    /**
     * Strips a trailing two-character suffix and converts the number as dip, so "16px" becomes
     * dip2px(16). Null, empty, "px" alone or any exception falls back to 17 dip.
     */
    private float getTextSizeInPx(String px) {
        Object[] objArr = {px};
        PatchProxyResult proxy =
                PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "getTextSizeInPx(java.lang.String)",
                        new Class[]{String.class}, Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        try {
            if (!TextUtils.isEmpty(px) && px.length() > "px".length()) {
                return H5DimensionUtil.dip2px(H5Utils.getContext(),
                        H5Utils.parseFloat(px.substring(0, px.length() - "px".length())));
            }
        } catch (Throwable t) {
            H5Log.e(TAG, "getTextSizeInPx ", t);
        }
        return H5DimensionUtil.dip2px(H5Utils.getContext(), 17.0f);
    }

    /**
     * Any exception that setSelection throws for an index outside the text is caught and logged,
     * so callers may pass unchecked values.
     */
    private void safeSetSelection(int index) {
        Object[] objArr = {new Integer(index)};
        PatchProxyResult proxy =
                PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "safeSetSelection(int)",
                        new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        try {
            setSelection(index);
        } catch (Throwable throwable) {
            H5Log.e(TAG, "safeSetSelection ", throwable);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        Object[] objArr = {outAttrs};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false,
                "onCreateInputConnection(android.view.inputmethod.EditorInfo)",
                new Class[]{EditorInfo.class}, InputConnection.class);
        if (proxy.isSupported) {
            return (InputConnection) proxy.result;
        }
        // The wrapper is mutable, so the IME's delete and key calls pass through the overrides
        // above before reaching the stock connection.
        return new H5EmbedEditTextInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean superResult = false;
        Object[] objArr = {new Integer(keyCode), event};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false,
                "onKeyPreIme(int,android.view.KeyEvent)",
                new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        H5Log.d(TAG, "onKeyPreIme keyCode " + keyCode + " event " + event);
        // The listener runs before the IME closes on a back press, and only on the down action.
        // The return value still comes from the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null
                && event.getAction() == KeyEvent.ACTION_DOWN && this.mOnSoftKeyboardListener != null) {
            this.mOnSoftKeyboardListener.onKeyPreIme();
        }
        superResult = super.onKeyPreIme(keyCode, event);
        return superResult;
    }

    public void setCursor(int selectionStart, int selectionEnd) {
        Object[] objArr = {selectionStart, selectionEnd};
        PatchProxyResult proxy =
                PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "setCursor(int,int)",
                        new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // With a non-negative end the caret goes to the smaller of the two values, so setCursor(5,
        // 3) puts it at 3. An end of -1 keeps the start as given, and any end below -1 forces -1.
        if (selectionEnd >= 0) {
            selectionStart = selectionEnd > selectionStart ? selectionStart : selectionEnd;
        } else if (selectionEnd != -1) {
            selectionStart = -1;
        }
        safeSetSelection(selectionStart);
    }

    public void setHintTextColor(String color) {
        Object[] objArr = {color};
        PatchProxyResult proxy =
                PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "setHintTextColor(java.lang.String)",
                        new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        setHintTextColor(convertRGBStr2Color(color));
    }

    public void setImeOption(String type) {
        Object[] objArr = {type};
        PatchProxyResult proxy =
                PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "setImeOption(java.lang.String)",
                        new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Null or unknown types fall to the last branch and give IME_ACTION_DONE.
        if (TextUtils.equals(type, "send")) {
            setImeOptions(EditorInfo.IME_ACTION_SEND);
        } else if (TextUtils.equals(type, "search")) {
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else if (TextUtils.equals(type, "next")) {
            setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (TextUtils.equals(type, "go")) {
            setImeOptions(EditorInfo.IME_ACTION_GO);
        } else {
            if (TextUtils.equals(type, "done")) {
                setImeOptions(EditorInfo.IME_ACTION_DONE);
                return;
            }
            setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    public void setMaxLength(int length) {
        Object[] objArr = {new Integer(length)};
        PatchProxyResult proxy =
                PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "setMaxLength(int)",
                        new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Returning "" drops the whole incoming insertion if any UnderlineSpan appears anywhere in
        // the source. Returning null accepts the source unchanged, as the InputFilter contract
        // says.
        if (this.inputFilter == null) {
            // Rejects input carrying an UnderlineSpan (e.g. IME composing text)
            this.inputFilter = new InputFilter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public CharSequence filter(CharSequence charSequence, int start, int end,
                        Spanned spanned, int spanStart, int spanEnd) {
                    Object[] objArr2 =
                            {charSequence, new Integer(start), new Integer(end), spanned, new Integer(spanStart),
                                    new Integer(spanEnd)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    PatchProxyResult proxy2 =
                            PatchProxy.proxy(objArr2, this, changeQuickRedirect2, false,
                                    "filter(java.lang.CharSequence,int,int,android.text.Spanned,int,int)",
                                    new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class,
                                            Integer.TYPE, Integer.TYPE}, CharSequence.class);
                    if (proxy2.isSupported) {
                        return (CharSequence) proxy2.result;
                    }
                    CharSequence processedText = charSequence;
                    SpannableString spannableString = new SpannableString(processedText);
                    Object[] spans = spannableString.getSpans(0, spannableString.length(), Object.class);
                    if (spans != null) {
                        for (Object span : spans) {
                            if (span instanceof UnderlineSpan) {
                                return "";
                            }
                        }
                    }
                    return null;
                }
            };
        }
        // The new array replaces all existing filters. A negative length leaves only the underline
        // filter, so there is no length limit.
        if (length >= 0) {
            setFilters(
                    new InputFilter[]{new InputFilter.LengthFilter(length), this.inputFilter});
        } else {
            setFilters(new InputFilter[]{this.inputFilter});
        }
    }

    public void setOnSoftKeyboardListener(H5OnSoftKeyboardListener listener) {
        this.mOnSoftKeyboardListener = listener;
    }

    /**
     * Two -1 values do nothing, and an end of -1 alone puts a caret at start. Otherwise the start
     * is clamped to at least 0, and start is lowered to the end when the end is not past it. A
     * caret is placed when the clamped start reaches start, and a range otherwise. With (10, 2,
     * 5), start becomes 5 and the range is 2..5. With (3, 2, 8), start stays 3 and the range is
     * 2..3.
     */
    public void setSelection(int start, int selectionStart, int selectionEnd) {
        Object[] objArr = {new Integer(start), new Integer(selectionStart), new Integer(selectionEnd)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false,
                "setSelection(int,int,int)", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE},
                Void.TYPE);
        if (proxy.isSupported || selectionStart == -1 && selectionEnd == -1) {
            return;
        }
        if (selectionEnd == -1) {
            safeSetSelection(start);
            return;
        }
        if (selectionStart < 0) {
            selectionStart = 0;
        }
        if (selectionEnd != -1 && selectionEnd <= start) {
            start = selectionEnd >= 0 ? selectionEnd : 0;
        }
        if (selectionStart >= start) {
            safeSetSelection(start);
        } else {
            // This two-argument call is the inherited EditText overload, not safeSetSelection, so
            // an out-of-range value is not caught here.
            setSelection(selectionStart, start);
        }
    }

    public void setTextAlign(String align) {
        Object[] objArr = {align};
        PatchProxyResult proxy =
                PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "setTextAlign(java.lang.String)",
                        new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Null or any unmatched value falls through to left alignment. Every branch centers the
        // text vertically.
        if (TextUtils.equals("center", align)) {
            setGravity(Gravity.CENTER);
        } else if (TextUtils.equals("right", align)) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    public void setTextColor(String color) {
        Object[] objArr = {color};
        PatchProxyResult proxy =
                PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "setTextColor(java.lang.String)",
                        new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        setTextColor(convertRGBStr2Color(color));
    }

    public void setTextSize(String px) {
        Object[] objArr = {px};
        PatchProxyResult proxy =
                PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "setTextSize(java.lang.String)",
                        new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // The size is applied in raw pixels because getTextSizeInPx has already converted it from
        // dip.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeInPx(px));
    }
}
