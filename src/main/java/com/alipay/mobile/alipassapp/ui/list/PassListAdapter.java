/*
 * Adapter for the pass list's mixed rows: it keeps the caller's List<Object> by reference and
 * forwards view type lookup, holder creation and binding to an AdapterDelegatesManager filled with
 * delegates for pass items, categories, headers and id cards.
 */
package com.alipay.mobile.alipassapp.ui.list;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alipay.mobile.alipassapp.ui.list.adapter.CategoryDelegate;
import com.alipay.mobile.alipassapp.ui.list.adapter.CategoryDelegate;
import com.alipay.mobile.alipassapp.ui.list.adapter.HeaderDelegate;
import com.alipay.mobile.alipassapp.ui.list.adapter.IdcardDelegate;
import com.alipay.mobile.alipassapp.ui.list.adapter.PassItemDelegate;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegatesManager;

import java.util.List;

public final class PassListAdapter extends RecyclerView.Adapter {
    private List<Object> items;
    private AdapterDelegatesManager<List<Object>> delegatesManager;

    public PassListAdapter(Activity activity, List<Object> items) {
        this.items = items;

        // AdapterDelegatesManager contains a list of delegates that act like sub-adapters.
        // The delegate then checks the type and deals with it.
        delegatesManager = new AdapterDelegatesManager<>();
        delegatesManager.addDelegate(new PassItemDelegate(activity));
        delegatesManager.addDelegate(new CategoryDelegate(activity));
        delegatesManager.addDelegate(new CategoryDelegate(activity));
        delegatesManager.addDelegate(new HeaderDelegate(activity));
        delegatesManager.addDelegate(new IdcardDelegate(activity));
    }

    @Override
    public int getItemCount() {
        // Each list entry is one row, so category and header markers count alongside the passes.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type chosen here from the object at this position comes back as viewType in
        // onCreateViewHolder, which again goes through the manager.
        return delegatesManager.getItemViewType(items, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        delegatesManager.onBindViewHolder(items, position, viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }
}
