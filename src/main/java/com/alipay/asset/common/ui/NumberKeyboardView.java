/*
 * Provides an on-screen numeric keypad that edits an attached APInputBox instead of the system
 * keyboard. The keys are looked up and sized from the screen height when the layout inflates.
 * AttachInputBox must then bind the field, since every key press throws until one is attached.
 * Each digit or decimal press goes through appendInput, which inserts at the cursor, rejects
 * amounts at or above maxInputMoney, and then calls refreshInputState to restore the "0"
 * placeholder and the clear-button visibility. After applying a key, the view reports it to the
 * OnActionClickListener; the OK key is reported separately as done.
 */
package com.alipay.asset.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.wealth.common.R;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.framework.AlipayApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;

public class NumberKeyboardView extends LinearLayout implements View.OnClickListener {
    protected Button digitkeypad_0;
    protected Button digitkeypad_1;
    protected Button digitkeypad_2;
    protected Button digitkeypad_3;
    protected Button digitkeypad_4;
    protected Button digitkeypad_5;
    protected Button digitkeypad_6;
    protected Button digitkeypad_7;
    protected Button digitkeypad_8;
    protected Button digitkeypad_9;
    protected Button digitkeypad_c;
    protected Button digitkeypad_decimal;
    protected LinearLayout keypadLayout1;
    protected LinearLayout keypadLayout2;
    protected LinearLayout keypadLayout3;
    /**
     * Public and settable directly. It may be null, in which case key presses are still applied to
     * the field but not reported.
     */
    public NumberKeyboardView.OnActionClickListener mActionClickListener;
    protected Button mButtonOK;
    protected APInputBox mInputBox;
    /**
     * When true, an empty field shows "0", and typing a digit over that lone "0" replaces it.
     * refreshInputState also manages the text size and clear button in this mode. When false,
     * refreshInputState does nothing at all.
     */
    private boolean useZeroAsDefault = true;
    /**
     * Exclusive upper bound on the entered amount: appendInput reverts any edit whose value is
     * greater than or equal to it. With the default 100000000, the largest accepted whole amount
     * is 99999999.
     */
    private long maxInputMoney = 100000000;

    // Shows "0" for empty input and toggles the clear button / OK button accordingly.
    final void refreshInputState() {
        if (this.useZeroAsDefault) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is reset to 21sp on every refresh.
            this.mInputBox.getEtContent().setTextSize(2, 21.0f);
            if (this.mInputBox.getEtContent().getEditableText().toString().length() == 0) {
                this.mInputBox.getEtContent().setText("0");
                this.mInputBox.getEtContent().setSelection(1);
            }
            if ("0".equals(this.mInputBox.getEtContent().getEditableText().toString())) {
                // Visibility 4 is INVISIBLE, which keeps the clear button's space in the layout.
                // The OK button is left as it is when the text is "0".
                this.mInputBox.getClearButton().setVisibility(4);
            } else {
                // This method only ever enables OK; visibility 0 below is VISIBLE.
                this.mButtonOK.setEnabled(true);
                this.mInputBox.getClearButton().setVisibility(0);
            }
        }
    }

    /**
     * Runs once the keypad's children exist. It looks up every key, routes all their clicks to
     * onClick, then resizes keys and rows from the screen height. A key id missing from the layout
     * makes its field null, and the later calls on it throw.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.digitkeypad_1 = (Button) findViewById(R.id.digitkeypad_1);
        this.digitkeypad_2 = (Button) findViewById(R.id.digitkeypad_2);
        this.digitkeypad_3 = (Button) findViewById(R.id.digitkeypad_3);
        this.digitkeypad_4 = (Button) findViewById(R.id.digitkeypad_4);
        this.digitkeypad_5 = (Button) findViewById(R.id.digitkeypad_5);
        this.digitkeypad_6 = (Button) findViewById(R.id.digitkeypad_6);
        this.digitkeypad_7 = (Button) findViewById(R.id.digitkeypad_7);
        this.digitkeypad_8 = (Button) findViewById(R.id.digitkeypad_8);
        this.digitkeypad_9 = (Button) findViewById(R.id.digitkeypad_9);
        this.digitkeypad_decimal = (Button) findViewById(R.id.digitkeypad_decimal);
        this.digitkeypad_0 = (Button) findViewById(R.id.digitkeypad_0);
        this.digitkeypad_c = (Button) findViewById(R.id.digitkeypad_c);
        this.keypadLayout1 = (LinearLayout) findViewById(R.id.keypadLayout1);
        this.keypadLayout2 = (LinearLayout) findViewById(R.id.keypadLayout2);
        this.keypadLayout3 = (LinearLayout) findViewById(R.id.keypadLayout3);
        this.mButtonOK = (Button) findViewById(R.id.OK);
        this.mButtonOK.setClickable(true);
        this.mButtonOK.setOnClickListener(this);
        this.digitkeypad_1.setOnClickListener(this);
        this.digitkeypad_2.setOnClickListener(this);
        this.digitkeypad_3.setOnClickListener(this);
        this.digitkeypad_4.setOnClickListener(this);
        this.digitkeypad_5.setOnClickListener(this);
        this.digitkeypad_6.setOnClickListener(this);
        this.digitkeypad_7.setOnClickListener(this);
        this.digitkeypad_8.setOnClickListener(this);
        this.digitkeypad_9.setOnClickListener(this);
        this.digitkeypad_decimal.setOnClickListener(this);
        this.digitkeypad_0.setOnClickListener(this);
        this.digitkeypad_c.setOnClickListener(this);
        // The casts fix the parent types the layout must use: the c key sits in a RelativeLayout,
        // the others in LinearLayouts, and any other parent throws ClassCastException. The params
        // object from digitkeypad_1 is later given to all ten single keys, so they share one
        // instance.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.digitkeypad_1.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.digitkeypad_c.getLayoutParams();
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) this.digitkeypad_0.getLayoutParams();
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) this.mButtonOK.getLayoutParams();
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) this.keypadLayout1.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // "window" is Context.WINDOW_SERVICE. The full display size is used here, not the view's
        // own measured size.
        WindowManager windowManager = (WindowManager) AlipayApplication.getInstance().getApplicationContext().getSystemService("window");
        displayMetrics.widthPixels = windowManager.getDefaultDisplay().getWidth();
        displayMetrics.heightPixels = windowManager.getDefaultDisplay().getHeight();
        // Key sizes scale with the screen height; tall screens get larger keys.
        int keyHeight;
        int keySpacing;
        int verticalPadding;
        // Examples: an 800-pixel-high screen gives key 53, spacing 6, padding 13. A 1200x900
        // screen (ratio 1.33) takes the middle branch: key 80, spacing 10, padding 20. A 1920x1080
        // screen (ratio 1.78) gives key 160, spacing 19, padding 45.
        if (displayMetrics.heightPixels < 900) {
            keyHeight = displayMetrics.heightPixels / 15;
            keySpacing = displayMetrics.heightPixels / 120;
            verticalPadding = displayMetrics.heightPixels / 60;
        } else if (((float) displayMetrics.heightPixels) / ((float) displayMetrics.widthPixels) < 1.501f) {
            keyHeight = displayMetrics.heightPixels / 15;
            keySpacing = displayMetrics.heightPixels / 120;
            verticalPadding = displayMetrics.heightPixels / 60;
        } else {
            keyHeight = displayMetrics.heightPixels / 12;
            keySpacing = displayMetrics.heightPixels / 100;
            verticalPadding = displayMetrics.heightPixels / 42;
        }
        layoutParams.height = keyHeight;
        layoutParams3.height = keyHeight;
        // The c and OK keys span two key rows plus the gap between them, e.g. 2*53+6 = 112 pixels
        // on the 800-pixel screen.
        layoutParams2.height = (keyHeight * 2) + keySpacing;
        layoutParams4.height = (keyHeight * 2) + keySpacing;
        layoutParams4.topMargin = keySpacing;
        // One params object gives the same bottom margin to all three key rows.
        layoutParams5.bottomMargin = keySpacing;
        setPadding(0, verticalPadding, 0, verticalPadding);
        this.digitkeypad_1.setLayoutParams(layoutParams);
        this.digitkeypad_2.setLayoutParams(layoutParams);
        this.digitkeypad_3.setLayoutParams(layoutParams);
        this.digitkeypad_4.setLayoutParams(layoutParams);
        this.digitkeypad_5.setLayoutParams(layoutParams);
        this.digitkeypad_6.setLayoutParams(layoutParams);
        this.digitkeypad_7.setLayoutParams(layoutParams);
        this.digitkeypad_8.setLayoutParams(layoutParams);
        this.digitkeypad_9.setLayoutParams(layoutParams);
        this.digitkeypad_decimal.setLayoutParams(layoutParams);
        this.digitkeypad_0.setLayoutParams(layoutParams3);
        this.digitkeypad_c.setLayoutParams(layoutParams2);
        this.mButtonOK.setLayoutParams(layoutParams4);
        this.keypadLayout1.setLayoutParams(layoutParams5);
        this.keypadLayout2.setLayoutParams(layoutParams5);
        this.keypadLayout3.setLayoutParams(layoutParams5);
    }

    // Inserts at the cursor; reverts when the amount reaches the maximum.
    private void appendInput(String str) {
        // The cursor position is read before any edit so that a rejected edit can put it back.
        int selectionStart = this.mInputBox.getEtContent().getSelectionStart();
        String previousText = this.mInputBox.getEtContent().getText().toString();
        // Typing a digit over the lone "0" placeholder removes it first and moves the insert to
        // position 0, so "0" then "5" gives "5". A "." keeps the zero and gives "0.".
        if (true == this.useZeroAsDefault && "0".equals(previousText) && !".".equals(str)) {
            this.mInputBox.getEtContent().getEditableText().delete(0, 1);
            selectionStart = 0;
        }
        this.mInputBox.getEtContent().getEditableText().insert(selectionStart, str);
        String newText = this.mInputBox.getEtContent().getText().toString();
        try {
            // The bound is exclusive. With the default, "10000000" plus a trailing "0" makes
            // 100000000, which is reverted to the previous text and cursor, while "99999999"
            // stays.
            if (new BigDecimal(newText).compareTo(BigDecimal.valueOf(this.maxInputMoney)) >= 0) {
                this.mInputBox.getEtContent().setText(previousText);
                this.mInputBox.getEtContent().setSelection(selectionStart);
            }
        } catch (NumberFormatException e) {
            // Text that BigDecimal cannot parse, such as a lone ".", clears the field.
            // refreshInputState then restores "0" when the zero default is on.
            this.mInputBox.getEtContent().setText("");
        } catch (IndexOutOfBoundsException e2) {
            // Reached if the restored cursor position lies past the end of the restored text; the
            // cursor then goes to the start.
            this.mInputBox.getEtContent().setSelection(0);
        }
        refreshInputState();
    }

    /**
     * Must be called before any key press, because onClick throws while mInputBox is null. It
     * disables long-press and suppresses the system keyboard. It also makes the box's clear button
     * empty the field and rerun refreshInputState, which refills "0" in zero-default mode.
     */
    public void AttachInputBox(APInputBox inputBox) {
        this.mInputBox = inputBox;
        this.mInputBox.setLongClickable(false);
        // Called only after mInputBox is assigned, because focusVisibility's last fallback calls
        // setInputType on it.
        focusVisibility(this.mInputBox.getEtContent());
        this.mInputBox.setCleanButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumberKeyboardView.this.mInputBox.getEtContent().setText("");
                NumberKeyboardView.this.refreshInputState();
            }
        });
        refreshInputState();
    }

    // Keeps the system soft keyboard from showing when the field gets focus.
    public void focusVisibility(EditText editText) {
        // Tries setShowSoftInputOnFocus by reflection, then setSoftInputShownOnFocus. If both
        // fail, it sets input type 0 (InputType.TYPE_NULL) on the attached box rather than on the
        // given EditText. Only the four listed reflection exceptions reach that fallback; any
        // other exception from the second attempt propagates.
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            method.setAccessible(false);
            method.invoke(editText, false);
        } catch (Exception e) {
            try {
                Method method2 = EditText.class.getMethod("setSoftInputShownOnFocus", Boolean.TYPE);
                method2.setAccessible(false);
                method2.invoke(editText, false);
            } catch (InvocationTargetException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException e2) {
                this.mInputBox.setInputType(0);
            }
        }
    }

    public long getMax_input_money() {
        return this.maxInputMoney;
    }

    public boolean isUseZeroAsDefault() {
        return this.useZeroAsDefault;
    }

    /**
     * Dispatches by view id. OK only calls onActionDone. Every other key is applied to the field
     * first and then reported through onActionClick with its id. The key checks are separate ifs,
     * but each id matches at most one of them.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (this.mInputBox != null) {
            if (id == R.id.OK) {
                if (this.mActionClickListener != null) {
                    this.mActionClickListener.onActionDone(view);
                }
            } else {
                if (id == R.id.digitkeypad_1) {
                    appendInput("1");
                }
                if (id == R.id.digitkeypad_2) {
                    appendInput("2");
                }
                if (id == R.id.digitkeypad_3) {
                    appendInput("3");
                }
                if (id == R.id.digitkeypad_4) {
                    appendInput("4");
                }
                if (id == R.id.digitkeypad_5) {
                    appendInput("5");
                }
                if (id == R.id.digitkeypad_6) {
                    appendInput("6");
                }
                if (id == R.id.digitkeypad_7) {
                    appendInput("7");
                }
                if (id == R.id.digitkeypad_8) {
                    appendInput("8");
                }
                if (id == R.id.digitkeypad_9) {
                    appendInput("9");
                }
                if (id == R.id.digitkeypad_0) {
                    appendInput("0");
                }
                // A decimal press makes no edit while the text already holds a ".", though it is
                // still reported below. On an empty field a "0" is inserted first, giving "0."
                // rather than ".".
                if (id == R.id.digitkeypad_decimal && !this.mInputBox.getEtContent().getEditableText().toString().contains(".")) {
                    if (this.mInputBox.getEtContent().getEditableText().toString().length() == 0) {
                        appendInput("0");
                    }
                    appendInput(".");
                }
                if (id == R.id.digitkeypad_c) {
                    // The c key deletes the one character before the cursor and does nothing at
                    // position 0. Deleting the last character leaves an empty field, which
                    // refreshInputState turns back into "0" in zero-default mode.
                    int selectionStart = this.mInputBox.getEtContent().getSelectionStart();
                    if (selectionStart > 0) {
                        this.mInputBox.getEtContent().getEditableText().delete(selectionStart - 1, selectionStart);
                        refreshInputState();
                    }
                }
                if (this.mActionClickListener != null) {
                    this.mActionClickListener.onActionClick(view, id);
                }
            }
        } else {
            // Any key press before AttachInputBox ends here; the message includes this view's
            // class name.
            throw new RuntimeException("You didn't attach an InputBox with this Keyboard!" + getClass().getSimpleName());
        }
    }

    /**
     * Applies from the next key press on; text already in the field is not checked again.
     */
    public void setMax_input_money(long maxInputMoney) {
        this.maxInputMoney = maxInputMoney;
    }

    /**
     * refreshInputState may enable OK again on a later edit whose text is not "0".
     */
    public void setOKBtnEnable(boolean enabled) {
        this.mButtonOK.setEnabled(enabled);
    }

    public void setOnActionClickListener(NumberKeyboardView.OnActionClickListener listener) {
        this.mActionClickListener = listener;
    }

    /**
     * Read on every edit and refresh, so a change affects later key presses; it does not refresh
     * the field by itself.
     */
    public void setUseZeroAsDefault(boolean useZeroAsDefault) {
        this.useZeroAsDefault = useZeroAsDefault;
    }

    /**
     * Inflates no keypad layout, so the key fields are set only if onFinishInflate runs later.
     */
    public NumberKeyboardView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML. It inflates the keypad into itself and sets
     * orientation 0 (HORIZONTAL); onFinishInflate then finds the keys.
     */
    public NumberKeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.number_key_layout, this, true);
        setOrientation(0);
    }

    /**
     * Receives key events from onClick: onActionClick after each non-OK key has been applied, and
     * onActionDone when OK is pressed.
     */
    public interface OnActionClickListener {
        void onActionClick(View view, int viewId);

        void onActionDone(View view);
    }
}
