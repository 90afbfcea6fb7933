/*
 * Renders the children of one horizontal search section as a RecyclerView adapter. It keeps its
 * own copy of the section's models and maps each model's templateId to a view type through
 * BraletroManager. It then asks the GlobalSearchAdapterManager returned by the presenter's
 * getSelection for the renderer of that type, both to create and to bind each row. updateModels
 * replaces the whole list and records the session keyword, which HorizontalScrollRenderer compares
 * to decide whether to scroll back to the start. Clicks go to the renderer's isItemClickable with
 * the model and position captured at bind time.
 */
package com.alipay.android.phone.globalsearch.scroll.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.GlobalSearchAdapterManager;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.model.BraletroManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: search item display adapter
 */
public final class ItemAdapter extends RecyclerView.Adapter {

    /**
     * search keyword
     */
    public String keyword;
    /**
     * search list adapter
     */
    private SearchListAdapter presenter;
    /**
     * Filled by copying in updateModels, so later changes to the caller's list do not show until
     * the next update.
     */
    private List<GlobalSearchModel> models;

    public ItemAdapter(SearchListAdapter searchAdapter){
        this.presenter = searchAdapter;
        this.models = new ArrayList<>();
    }

    /**
     * Synchronized covers only the clear-and-refill. A null list leaves the adapter empty and
     * still triggers a full refresh. The keyword is read before the refresh so that binds already
     * see the new value.
     */
    public final synchronized void updateModels(List<GlobalSearchModel> list) {
        models.clear();
        keyword = presenter.getSearchSession().keyword;
        if (list != null) {
            models.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return models.size();
    }

    @Override
    public final int getItemViewType(int position) {
        GlobalSearchModel model = models.get(position);
        // The view type is the code BraletroManager gives for the template id. onCreateViewHolder
        // passes that same code back to getItemView, so both sides depend on one mapping.
        return BraletroManager.getInstance().getCode(model.templateId);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vHolder = (ItemViewHolder) holder;
        GlobalSearchAdapterManager adapterManager = (GlobalSearchAdapterManager)presenter.getSelection();
        // With no adapter manager selected, a recycled view keeps its previous content and click
        // listener.
        if(adapterManager != null) {
            SearchItemRenderer itemView = adapterManager.getItemView(getItemViewType(position));
            GlobalSearchModel model = models.get(position);
            itemView.bindContentView(vHolder.itemView, presenter, model, position);
            // A new listener is attached on every bind, so the model and position it reports are
            // those of the latest bind.
            vHolder.itemView.setOnClickListener(new ItemClickListener(model, itemView, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null cell makes the renderer inflate a fresh view. The selector background is applied
        // to every created row.
        SearchItemRenderer adapter = ((GlobalSearchAdapterManager)presenter.getSelection()).getItemView(viewType);
        View v = adapter.createContentView(null, parent);
        v.setBackgroundResource(SearchResourceIds.DrawableIds.search_item_selector);
        return new ItemViewHolder(v);
    }


    private final class ItemClickListener implements View.OnClickListener {

        private int position;
        /**
         * Model and renderer are held weakly, so the listener attached to a row view does not by
         * itself keep them reachable.
         */
        private WeakReference<GlobalSearchModel> modelRef;
        private WeakReference<SearchItemRenderer> rendererRef;

        public ItemClickListener(GlobalSearchModel model, SearchItemRenderer adapter, int pos ) {
            modelRef = new WeakReference<>(model);
            rendererRef = new WeakReference<>(adapter);
            this.position = pos;
        }

        @Override
        public final void onClick(View view) {
            rendererRef.get().isItemClickable(presenter, modelRef.get(), position);
        }
    }
}
