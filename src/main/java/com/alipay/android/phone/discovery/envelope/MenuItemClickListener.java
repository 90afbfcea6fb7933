/*
 * Item click handler for the popup list built by HomeMenuClickListener.popupMenu. Its entries list
 * is the copy made there, in the same order as the titles shown, so a list position maps directly
 * to its PromoButton, which is handed back to jumpByEntry.
 */
package com.alipay.android.phone.discovery.envelope;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.model.PromoButton;

import java.util.List;

/**
 * 响应弹框条目的点击事件：跳转
 */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect patchRedirect;
    final HomeFragment.HomeMenuClickListener clickListener;
    final List entries;

    MenuItemClickListener(HomeFragment.HomeMenuClickListener clickListener, List entries) {
        this.clickListener = clickListener;
        this.entries = entries;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false,
                "onItemClick(android.widget.AdapterView,android.view.View,int,long)",
                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
            return;
        }
        // Positions outside the list are ignored instead of throwing; with 3 entries, position 3
        // does nothing.
        if (position < entries.size()) {
            PromoButton menuItem = (PromoButton) entries.get(position);
            clickListener.jumpByEntry(menuItem);
        }
    }
}
