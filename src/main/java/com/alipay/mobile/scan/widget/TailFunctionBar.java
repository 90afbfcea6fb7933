/*
 * Horizontal bar of equally weighted tabs that tracks one selected index and a list of tab
 * listeners kept parallel to the child positions. addView tags each tab with its position and
 * attaches a TabClickListener. That listener updates selectedIndex and calls the listener at the
 * tab's position. removeViewAt and removeAllViews keep the tags, the listener list and the
 * selection in step with the children.
 */
package com.alipay.mobile.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.phone.scancode.res.ScanViewIds;

import java.util.ArrayList;
import java.util.List;

public class TailFunctionBar extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    int selectedIndex = 0;
    /**
     * Entry i belongs to the tab at position i; slots with no listener hold null.
     */
    List<OnTabSelectedClickListener> tabListeners;
    
    public TailFunctionBar(Context context) {
        this(context, null);
    }

    public TailFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], void.class).isSupported) {
            return;
        }
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tabListeners = new ArrayList<OnTabSelectedClickListener>();
    }
    
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Changes the selection without calling any listener, so a later click on that same tab is
     * ignored by TabClickListener. An index at or past the child count leaves the selection
     * unchanged, and the current value is returned either way.
     */
    public final int setSelectedIndex(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false,
                "setSelectedIndex(int)", new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (index < getChildCount()) {
            selectedIndex = index;
        }
        return selectedIndex;
    }
    
    public final void addOnTabSelectedListener(OnTabSelectedClickListener listener, int index) {
        if (PatchProxy.proxy(new Object[]{listener, new Integer(index)}, this, changeQuickRedirect, false,
                "addOnTabSelectedListener(com.alipay.mobile.scan.widget.TailFunctionBar$OnTabSelectedClickListener,int)",
                new Class[]{OnTabSelectedClickListener.class, int.class}, void.class).isSupported) {
            return;
        }
        // Pads the list with nulls until it reaches the index: on an empty list, index 2 adds
        // three nulls and then fills slot 2.
        for (int i = tabListeners.size(); i <= index; ++i) {
            tabListeners.add(null);
        }
        tabListeners.set(index, listener);
    }

    /**
     * overwrite the default view add method
     */
    @Override
    public void addView(View child) {
        if (PatchProxy.proxy(new Object[]{child}, this, changeQuickRedirect, false, "addView(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Weight 1 on every tab shares the bar's width equally.
        params.weight = 1;
        // The count is read before the child is added, so the first tab gets tag 0, the second
        // gets 1, and so on.
        int index = getChildCount();

        child.setLayoutParams(params);
        child.setTag(ScanViewIds.TAB_INDEX, index);
        child.setOnClickListener(new TabClickListener(this, child));
        super.addView(child);
    }
    
    @Override
    public void removeAllViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeAllViews()", new Class[0],
                void.class).isSupported) {
            return;
        }
        super.removeAllViews();
        // Listeners registered before this call are gone afterwards and have to be added again for
        // the new tabs.
        tabListeners.clear();
        selectedIndex = 0;
    }
    
    @Override
    public void removeViewAt(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "removeViewAt(int)",
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (index >= getChildCount()) {
            return;
        }
        super.removeViewAt(index);
        // The selection shifts down with its tab and stays within the remaining tabs.
        if (index < selectedIndex || (selectedIndex >= getChildCount() && selectedIndex > 0)) {
            // With three tabs and tab 2 selected, removing tab 0 moves the selection to 1.
            // Removing tab 2 itself also moves it to 1. With tab 1 selected, removing tab 1 keeps
            // index 1, which now points to the tab that followed it.
            selectedIndex--;
        }
        if (index < tabListeners.size()) {
            // Removing the slot shifts later listeners down one place, matching the shifted tabs.
            tabListeners.remove(index);
        }
        // Tabs after the removed one are renumbered, so the tag read on click matches the new
        // position.
        for (int i = index; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            child.setTag(ScanViewIds.TAB_INDEX, i);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "setEnabled(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
