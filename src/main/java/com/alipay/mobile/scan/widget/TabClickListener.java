/*
 * Click handler attached to each tab of a TailFunctionBar. It reads the tab's position from its
 * view tag; when that differs from the bar's current selection, it stores the position and
 * notifies the listener registered at that position.
 */
package com.alipay.mobile.scan.widget;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.phone.scancode.res.ScanViewIds;

public final class TabClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TailFunctionBar tailBar;
    final View tabView;
    
    TabClickListener(TailFunctionBar tailBar, View tabView) {
        this.tailBar = tailBar;
        this.tabView = tabView;
    }
    
    @Override
    public final void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // The tag is set by the bar's addView and renumbered by removeViewAt; a view without the
        // tag would fail unboxing here.
        int index = (Integer) v.getTag(ScanViewIds.TAB_INDEX);
        // Clicking the already selected tab does nothing, and the size check skips positions that
        // have no listener slot.
        if (tailBar.selectedIndex != index) {
            tailBar.selectedIndex = index;
            if (tailBar.tabListeners.size() > tailBar.selectedIndex) {
                OnTabSelectedClickListener listener = tailBar.tabListeners.get(tailBar.selectedIndex);
                if (null != listener) {
                    listener.onTabSelected(tailBar.selectedIndex, tabView);
                }
            }
        }
    }
}
