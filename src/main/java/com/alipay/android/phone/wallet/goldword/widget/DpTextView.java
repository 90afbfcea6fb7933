/*
 * A text view that also acts as a Checkable: the checked flag lives only in this object and is
 * copied into accessibility events and node info when they are built, while the one-argument
 * setTextSize is always read as dp.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;

import com.alipay.mobile.antui.basic.AUTextView;

public class DpTextView extends AUTextView implements Checkable  {

    /**
     * Only accessibility reads this flag; nothing here redraws or notifies listeners when it
     * changes.
     */
    private boolean checked = false;

    public DpTextView(Context context) {
        this(context, null);
    }

    public DpTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "UNKNOWN";
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setChecked(checked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setCheckable(true);
        info.setChecked(checked);
    }

    /**
     * Writes the flag only when it differs and does nothing else, so accessibility sees the new
     * value the next time an event or node info is built.
     */
    @Override public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
        }
    }

    @Override public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setTextSize(float size) {
        // 注意，这里强制使用和设计同学一样的文本DP的单位
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
