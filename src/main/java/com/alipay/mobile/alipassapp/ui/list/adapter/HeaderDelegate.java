/*
 * Adapter delegate for KbHeader entries, registered with view type 3. Each header is a frame
 * container whose content depends on the header's list type. PAST and CURRENT headers become a
 * fixed-height spacer, and PRESENTABLE headers get a gift-tip layout inflated into the container.
 * The host activity must be a KbBaseListActivity.
 */
package com.alipay.mobile.alipassapp.ui.list.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.ui.list.activity.KbBaseListActivity;
import com.alipay.mobile.alipassapp.ui.list.model.KbHeader;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

public final class HeaderDelegate extends AdapterDelegate {
    private LayoutInflater inflater;
    private KbBaseListActivity activity;

    public HeaderDelegate(Activity activity) {
        super(3);
        // The cast throws ClassCastException if the adapter is built with any other Activity type.
        this.activity = (KbBaseListActivity) activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public final boolean isForViewType(Object items, int position) {
        return ((List) items).get(position) instanceof KbHeader;
    }

    @Override
    public final void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder holder) {
        List list = (List) items;
        HeaderViewHolder2 viewHolder = (HeaderViewHolder2) holder;
        KbHeader item = (KbHeader) list.get(position);
        if (activity != null && item != null) {
            // PAST and CURRENT give the container full width and a 14dp height, converted to
            // pixels with the application context.
            if (StringUtils.equals(item.getListType(), "PAST")
                    || StringUtils.equals(item.getListType(), "CURRENT")) {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(AlipassHelper.getApplication(), 14.0f));
                viewHolder.container.setLayoutParams(layoutParams);
            } else if (StringUtils.equals(item.getListType(), "PRESENTABLE")) {
                // 可友赠tips
                viewHolder.container.removeAllViews();
                inflater.inflate(R.layout.kb_list_presentable_tip_item, viewHolder.container, true);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.kb_list_header_item, parent, false);
        return new HeaderViewHolder2(view);
    }

    private final class HeaderViewHolder2 extends RecyclerView.ViewHolder {

        public AUFrameLayout container; // 容器

        public HeaderViewHolder2(View strip) {
            super(strip);
            container = (AUFrameLayout) strip.findViewById(R.id.view_stub);
        }
    }
}
