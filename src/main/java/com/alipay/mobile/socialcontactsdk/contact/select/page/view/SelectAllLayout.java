/*
 * A select-all row that pairs a check box with a hint text. After inflation it finds both child
 * views and makes a tap anywhere on the row perform a click on the check box, so the listener set
 * through setCheckBoxOnClickListener handles both row and box taps. The other methods use the
 * views found in onFinishInflate, so they need the inflated layout with select_all_check_box and
 * select_all_hint.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.socialcontactsdk.R;

/**
 * 选择全部
 */
public class SelectAllLayout extends APRelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    public APCheckBox checkBox;//勾
    private APTextView hintView;//提示
    private String hintValue;

    public SelectAllLayout(Context context) {
        this(context, null);
    }

    public SelectAllLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectAllLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // performClick toggles the box and runs its own click listener, so row taps and box
            // taps take the same path.
            checkBox.performClick();//触发 Click 单击事件
        }
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
            super.onFinishInflate();
            hintView = ((APTextView) findViewById(R.id.select_all_hint));//提示
            checkBox = ((APCheckBox) findViewById(R.id.select_all_check_box));//勾
            setOnClickListener(this);
        }
    }

    public void setCheckBoxOnClickListener(View.OnClickListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false, "setCheckBoxOnClickListener(android.view.View$OnClickListener)", new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            checkBox.setOnClickListener(listener);
        }
    }

    public boolean isChecked() {
        // Reads the box directly; before inflation checkBox is null and this throws
        // NullPointerException.
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        if (!PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "setChecked(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Changes the state without invoking the box's click listener, unlike a tap on the
            // row.
            checkBox.setChecked(checked);
        }
    }

    public void setHintText(String hint) {
        if (!PatchProxy.proxy(new Object[]{hint}, this, quickRedirect, false, "setHintText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Skips setText when the hint equals the last value; since hintValue starts null, a
            // first call with null changes nothing.
            if (!TextUtils.equals(hintValue, hint)) {
                hintView.setText(hint);//提示
            }
            hintValue = hint;
        }
    }
}
