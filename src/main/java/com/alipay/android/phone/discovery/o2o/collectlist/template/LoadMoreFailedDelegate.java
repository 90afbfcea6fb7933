/*
 * Supplies the row shown when loading the next page failed, bound to LoadMoreFailedData entries.
 * Each row inflates kb_view_load_more_failed_node. When tapped, it sends a local broadcast
 * requesting the next page, carrying the dataType given to the delegate. Binding does nothing, and
 * the click listener is set once per holder, in its constructor.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.template;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.R;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class LoadMoreFailedDelegate extends DynamicDelegate {

    /**
     * Copied into every holder this delegate creates and sent with each retry broadcast.
     */
    private String dataType;

    public LoadMoreFailedDelegate(TemplateModel templateModel, int position, String dataType) {
        super(templateModel, position);
        this.dataType = dataType;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> allData, int position, @NonNull RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return LoadMoreFailedData.class;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kb_view_load_more_failed_node, parent, false);
        return new LoadMoreFailedHolder(itemView, dataType);
    }

    static class LoadMoreFailedHolder extends RecyclerView.ViewHolder {

        public LoadMoreFailedHolder(final View itemView, final String dataType) {
            super(itemView);
            // Set once at creation. Since binding does nothing, the listener keeps the dataType
            // captured here for the whole life of the holder, even if RecyclerView reuses it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("com.alipay.android.phone.discovery.o2o.collectlist.fragment.CollectListFragment.ACTION_NEXT_PAGE");
                    intent.putExtra("dataType", dataType);
                    // LocalBroadcastManager delivers only to receivers registered for this action
                    // string inside this app process, not system-wide.
                    LocalBroadcastManager.getInstance(itemView.getContext()).sendBroadcast(intent);
                }
            });
        }
    }
}
