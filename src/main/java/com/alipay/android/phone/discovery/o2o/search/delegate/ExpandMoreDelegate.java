/*
 * RecyclerView delegate that shows ExpandMoreData rows as a single "show more" tip line and passes
 * taps to an ExpandMoreListener. Binding writes the row position into the data and stores the data
 * as the item view's tag. The click handler reads that tag back, so a tap reaches the listener
 * only after the row has been bound and a listener has been set.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.model.ExpandMoreData;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

/**
 * 显示更多的Delegate
 *
 */
public class ExpandMoreDelegate extends DynamicDelegate {

    private LayoutInflater        inflater;
    private View expandView;
    private ExpandMoreListener expandListener;

    /**
     * The inflater is taken from the activity once and reused for every holder; no click listener
     * is passed to the base class.
     */
    public ExpandMoreDelegate(Activity activity, int delegateType) {
        super(null, delegateType);
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return ExpandMoreData.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        O2OLog.getInstance().debug("LoadMoreDelegate", "onBindViewHolder #"+position );
        ExpandMoreHolder expandMoreHolder = (ExpandMoreHolder) holder;
        ExpandMoreData data = (ExpandMoreData)items.get(position);
        // Stores the adapter position on the data object itself, so the listener that reads it
        // back from the tag knows which row was tapped.
        data.position = position;
        expandMoreHolder.refreshView( data );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Each holder gets its own item view and click listener.
        expandView = inflater.inflate(R.layout.list_item_search_more, parent, false);
        SpmMonitorWrap.setViewSpmTag("a13.b53.c180.1", expandView);
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is set, or before refreshView has tagged the
                // view.
                if( expandListener != null && v.getTag() != null){
                    expandListener.onExpand((ExpandMoreData)v.getTag());
                }
            }
        });
        return new ExpandMoreDelegate.ExpandMoreHolder(expandView);
    }

    public void setExpandMoreListener( ExpandMoreListener expandMoreListener){
        this.expandListener = expandMoreListener;
    }

    class ExpandMoreHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tipsText;

        public ExpandMoreHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tipsText = (TextView)itemView.findViewById(R.id.search_result_more);
        }

        /**
         * With a missing tips view or null data the view is left untouched, including any tag left
         * by an earlier bind.
         */
        public void refreshView(ExpandMoreData data ) {
            if( tipsText == null || data == null ){
                return;
            }

            tipsText.setText( data.getExpandTips() );
            itemView.setTag(data);
        }
    }
}
