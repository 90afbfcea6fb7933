package com.alipay.android.phone.wealth.bankcardmanager.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APTableView;

/**
 * A table row of a name on the left and its value on the right; the background type is the row's
 * place in its group (APAbsTableView's NORMAL, TOP, BOTTOM, CENTER, LINE).
 */
public class NameValueTableView extends APTableView {

    public NameValueTableView(Context context) {
        super(context);
    }

    public NameValueTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNameText(String name) {
        setLeftText(name);
    }

    public void setValueText(String value) {
        setRightText(value);
    }

    public TextView getValueTextView() {
        return getRightTextView();
    }

    public void setBgType(int type) {
        setType(type);
    }
}
