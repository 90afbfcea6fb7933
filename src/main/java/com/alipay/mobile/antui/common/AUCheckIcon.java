package com.alipay.mobile.antui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.iconfont.AUIconView;

/**
 * A check mark: STATE_UNCHECKED or STATE_CHECKED (STATE_DISABLED when not enabled), with the
 * values that the lists read (1 ticked, 2 not); a click toggles it and tells the listener (with
 * no button: the icon is no CompoundButton).
 */
public class AUCheckIcon extends AUIconView {
    public static final int STATE_CHECKED = 1;
    public static final int STATE_UNCHECKED = 2;
    public static final int STATE_DISABLED = 3;

    private boolean checked;
    private CompoundButton.OnCheckedChangeListener listener;

    public AUCheckIcon(Context context) {
        this(context, null);
    }

    public AUCheckIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled()) {
                    toggle();
                }
            }
        });
        refresh();
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refresh();
        if (listener != null) {
            // the icon is no CompoundButton: the listener gets null for the button
            listener.onCheckedChanged(null, checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setChecked(!checked);
    }

    public int getIconState() {
        if (!isEnabled()) {
            return STATE_DISABLED;
        }
        return checked ? STATE_CHECKED : STATE_UNCHECKED;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refresh();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        setIconfontUnicode(getContext().getString(checked ? R.string.iconfont_checked : R.string.iconfont_unchecked));
        setIconfontColor(!isEnabled() ? 0xffcccccc : checked ? 0xff1677ff : 0xff999999);
    }
}
