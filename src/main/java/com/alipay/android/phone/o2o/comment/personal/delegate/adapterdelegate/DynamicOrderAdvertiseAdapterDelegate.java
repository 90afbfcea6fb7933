/*
 * Supplies the list item for advertisement entries inside a mixed List<Object> of order data. Any
 * element that is a SpaceInfo is claimed here and shown by a MerchantAdvertisement view, which is
 * built once per view holder and refilled with the new SpaceInfo on each bind. Each constructor
 * takes a different host, either the order activity or the comment fragment, and view creation
 * uses whichever host was given. Every created ad view carries the same SPM tag, and a click on it
 * only records the click.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.personal.activity.DynamicMyOrderActivity;
import com.alipay.android.phone.o2o.comment.personal.fragment.DynamicMyOrderCommentFragment;
import com.alipay.android.phone.o2o.comment.personal.util.O2OBatchAdWidgetHelper;
import com.alipay.android.phone.o2o.comment.personal.widget.MerchantAdvertisement;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;

import java.util.List;

/**
 * 用于处理动态数据结构中 广告数据
 *
 */
public class DynamicOrderAdvertiseAdapterDelegate extends AdapterDelegate<List<Object>> {
    /**
     * SPM id set as the tag on every ad view and reported again on each click.
     */
    private static final String SPM_ID_AD = "a13.b44.c102.d174";

    /**
     * Each constructor sets only one of these two hosts, so the other one stays null for the
     * delegate's lifetime.
     */
    private DynamicMyOrderActivity activity;
    private DynamicMyOrderCommentFragment fragment;

    /**
     * Activity-hosted variant; the fragment field stays null.
     */
    public DynamicOrderAdvertiseAdapterDelegate(DynamicMyOrderActivity context, int viewType) {
        super(viewType);
        this.activity = context;
    }

    /**
     * Fragment-hosted variant; the activity field stays null, so views take their context from the
     * fragment at creation time.
     */
    public DynamicOrderAdvertiseAdapterDelegate(DynamicMyOrderCommentFragment fragment, int viewType) {
        super(viewType);
        this.fragment = fragment;

    }

    /**
     * Only SpaceInfo elements match; every other element type in the shared list is left for other
     * delegates.
     */
    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof SpaceInfo;
    }

    /**
     * The holder cast holds because this delegate's onCreateViewHolder only builds
     * OrderAdvertiseViewHolder, and refreshView's cast to SpaceInfo holds because isForViewType
     * only accepted SpaceInfo at this position.
     */
    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
        ((DynamicOrderAdvertiseAdapterDelegate.OrderAdvertiseViewHolder) viewHolder).refreshView(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every created ad view gets its own helper instance, so no helper is shared between
        // views.
        O2OBatchAdWidgetHelper adWidgetHelper = new O2OBatchAdWidgetHelper();
        MerchantAdvertisement advertisementView = null;
        // The activity host wins when set; otherwise the fragment's getActivity() supplies the
        // context, which returns null if the fragment is not attached at that moment.
        if (activity != null) {
            advertisementView = new MerchantAdvertisement(activity, adWidgetHelper);
        } else {
            advertisementView = new MerchantAdvertisement(fragment.getActivity(), adWidgetHelper);
        }
        // Full row width, height taken from the ad content.
        advertisementView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SpmMonitorWrap.setViewSpmTag(SPM_ID_AD, advertisementView);
        // The listener only reports the click under SPM_ID_AD; it starts no navigation itself.
        advertisementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpmMonitorWrap.behaviorClick(activity, SPM_ID_AD);
            }
        });
        return new OrderAdvertiseViewHolder(advertisementView);
    }

    /**
     * Keeps a typed reference to the ad view so each bind avoids casting itemView.
     */
    static class OrderAdvertiseViewHolder extends RecyclerView.ViewHolder {
        MerchantAdvertisement adView;

        public OrderAdvertiseViewHolder(MerchantAdvertisement itemView) {
            super(itemView);
            adView = itemView;
        }

        protected void refreshView(Object data) {
            adView.showAd((SpaceInfo) data);
        }
    }


}
