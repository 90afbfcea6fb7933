/*
 * Renders list entries that are CdpDataModel instances as an advertisement row in a delegate-based
 * RecyclerView. onCreateViewHolder inflates the row, and the holder's constructor tags its ad view
 * with a tracking id once. onBindViewHolder then passes the item to refreshView and attaches a
 * click listener that reports the same id through the Activity given to the constructor. The ad is
 * shown only when the item is a CdpDataModel and the row's context is an Activity.
 */
package com.alipay.android.phone.o2o.comment.publish.delegate.adpterdelegate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.o2o.comment.personal.model.CdpDataModel;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;

import java.util.List;

public class AdvertisementAdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater layoutInflater;
    private Activity activity;

    /**
     * The Activity is kept for click reporting, and its inflater is cached so every row this
     * delegate creates uses it.
     */
    public AdvertisementAdapterDelegate(Activity activity, int viewType) {
        super(viewType);
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // The position is claimed by runtime type, so this delegate can share a mixed List<Object>
        // with other delegates; a null item yields false.
        return items.get(position) instanceof CdpDataModel;
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        AdvertisementViewHolder vh = (AdvertisementViewHolder) holder;
        if (vh != null) {
            vh.refreshView(items.get(position));
            // A new listener is set on every bind, replacing the one left by the previous item on
            // a recycled holder.
            vh.adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpmMonitorWrap.behaviorClick(activity, "a13.b46.c358.d465");
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AdvertisementViewHolder(layoutInflater.inflate(R.layout.list_item_comment_result_ad, parent, false));
    }

    static class AdvertisementViewHolder extends RecyclerView.ViewHolder {
        public APAdvertisementView adView;

        public AdvertisementViewHolder(View itemView) {
            super(itemView);
            adView = (APAdvertisementView) itemView.findViewById(R.id.ad_operating);
            SpmMonitorWrap.setViewSpmTag("a13.b46.c358.d465", adView);
        }


        public void refreshView(Object dataObj) {
            // The ad starts hidden on every bind, so a recycled row stays hidden unless this item
            // passes both checks below.
            adView.setVisibility(View.GONE);
            if (adView != null && dataObj instanceof CdpDataModel) {
                // showAd takes an Activity, so when the row's context is not one, the ad stays
                // GONE.
                if (itemView.getContext() instanceof Activity) {
                    adView.setVisibility(View.VISIBLE);
                    adView.showAd((Activity) itemView.getContext(), ((CdpDataModel) dataObj).cdpInfo);
                    // Exposure is reported only for items whose space code equals
                    // "EVALUATE_SUCCESS_CMS"; other ad items are shown without an exposure event.
                    if (TextUtils.equals(((CdpDataModel) dataObj).mSpaceCode, "EVALUATE_SUCCESS_CMS")) {
                        SpmMonitorWrap.behaviorExpose(itemView.getContext(), "a13.b46.c358.d465", null);
                    }
                }
            }
        }
    }
}
