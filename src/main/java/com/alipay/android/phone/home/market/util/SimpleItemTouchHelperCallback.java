/*
 * Lets the user long-press and drag items of the home apps list and forwards each move to
 * HomeAppsAdapter.moveValidAppInHomeGroup. The overridden callbacks that call PatchProxy return
 * its result when it is supported.
 */
package com.alipay.android.phone.home.market.util;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.alipay.android.phone.home.market.adapters.HomeAppsAdapter;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Receives every move; the callback keeps no ordering state of its own, so the adapter decides
     * what a move changes.
     */
    private HomeAppsAdapter adapter;

    public SimpleItemTouchHelperCallback(HomeAppsAdapter homeAppsAdapter) {
        this.adapter = homeAppsAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, quickRedirect, false, "getMovementFlags(android.support.v7.widget.RecyclerView,android.support.v7.widget.RecyclerView$ViewHolder)", new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE);
        // 15 is UP|DOWN|LEFT|RIGHT (1+2+4+8) as drag flags; the swipe flags are 0, so no swipe
        // direction is enabled.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : makeMovementFlags(15, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{recyclerView, viewHolder, viewHolder2}, this, quickRedirect, false, "onMove(android.support.v7.widget.RecyclerView,android.support.v7.widget.RecyclerView$ViewHolder,android.support.v7.widget.RecyclerView$ViewHolder)", new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Passes the adapter positions of the dragged holder and the target holder. Returning true
        // tells ItemTouchHelper the item moved, so dragging continues from the new slot.
        this.adapter.moveValidAppInHomeGroup(viewHolder.getAdapterPosition(), viewHolder2.getAdapterPosition());
        return true;
    }

    /**
     * Left empty; with swipe flags of 0, no swipe is reported here.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }
}
