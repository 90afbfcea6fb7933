/*
 * Button with a checked flag that TagSelector toggles. setChecked stores the flag and swaps the
 * text color and background drawable between the checked and unchecked resources.
 */
package com.alipay.mobile.safebox.expandableselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.alipay.mobile.securitybiz.R;

public class CheckableBtn extends Button {
    /**
     * The button starts unchecked, but the unchecked color and drawable are applied only once
     * setChecked runs; until then the layout's own style shows.
     */
    private boolean checked = false;

    public CheckableBtn(Context context) {
        super(context);
    }

    public CheckableBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isChecked(){
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setTextColor(getResources().getColor(R.color.safebox_tag_text_check_color));
            setBackgroundResource(R.drawable.checkable_btn_check);
        } else {
            setTextColor(getResources().getColor(R.color.safebox_tag_text_uncheck_color));
            setBackgroundResource(R.drawable.checkable_btn_uncheck);
        }
    }
}
