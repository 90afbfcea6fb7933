/*
 * A checkable filter item: a FrameLayout that inflates a text label and a check icon, keeps its
 * own checked flag and mirrors that flag into the label's selected state, the icon's visibility,
 * and the accessibility events and node info, so assistive services report it as a checkable
 * control.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.bill.rpc.category.OldCategoryItem;
import com.alipay.mobile.bill.list.R;

public class BillFilterCheckbox extends FrameLayout implements Checkable {

    /**
     * The only stored state; isChecked, toggle and the accessibility callbacks all read it, and
     * the child views just reflect it.
     */
    private boolean checked;
    public ImageView checkedIcon;
    public TextView  textView;

    public BillFilterCheckbox(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.filter_panel_quick_filter_item, this);
        textView = (TextView) findViewById(R.id.text_view);
        checkedIcon = (ImageView) findViewById(R.id.checked_icon);
        // Runs after both children are looked up, so the item starts with the icon hidden and the
        // label unselected.
        setChecked(false);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return super.getAccessibilityClassName();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setChecked(isChecked());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setCheckable(true);
        info.setChecked(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // These guards skip any child that findViewById did not find; the flag is still stored
        // either way.
        if (textView != null) {
            textView.setSelected(this.checked);
        }
        if (checkedIcon != null) {
            // GONE rather than INVISIBLE, so an unchecked item does not reserve space for the
            // icon.
            checkedIcon.setVisibility(this.checked ? VISIBLE : GONE);
        }
    }

    public void setItem(OldCategoryItem item) {
        // Only the category name is used, and item must not be null.
        textView.setText(item.categoryName);
    }

    @Override
    public void toggle() {
       setChecked(!isChecked());
    }
}
