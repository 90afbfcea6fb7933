package com.alipay.mobile.antui.amount;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;

/** An amount input: the currency sign and a large decimal-number field. */
public class AUAmountEditText extends AULinearLayout {
    private final AUTextView currencyView;
    private final AUEditText editText;
    private final android.graphics.Paint dividerPaint = new android.graphics.Paint();
    private boolean dividerVisible = true;

    public AUAmountEditText(Context context) {
        this(context, null);
    }

    public AUAmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        currencyView = new AUTextView(context);
        currencyView.setText("¥");
        currencyView.setTextColor(0xff333333);
        currencyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView(currencyView);
        editText = new AUEditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        editText.setBackgroundColor(0);
        editText.setSingleLine(true);
        addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dividerPaint.setColor(0xffeeeeee);
        setWillNotDraw(false);
    }

    /** The thin line under the amount. */
    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (dividerVisible) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }

    public AUEditText getEditText() {
        return editText;
    }

    public AUTextView getCurrencyView() {
        return currencyView;
    }
}
