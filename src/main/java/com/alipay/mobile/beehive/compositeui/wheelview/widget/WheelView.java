package com.alipay.mobile.beehive.compositeui.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items, one of them selected: the option pickers' wheel.
 */
public class WheelView extends NumberPicker {
    private final List<String> items = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the items with the one at selection selected (a selection outside the list selects
     * the nearest end).
     */
    public void setItems(List<String> list, int selection) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            setDisplayedValues(items.toArray(new String[0]));
        }
        setWrapSelectorWheel(false);
        setValue(Math.max(0, Math.min(selection, items.size() - 1)));
    }

    /** The selected item's text, null with no items. */
    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(getValue());
    }
}
