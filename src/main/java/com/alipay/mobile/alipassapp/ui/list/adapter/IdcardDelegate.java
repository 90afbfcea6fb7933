/*
 * Adapter delegate for KbIdcardInfo entries, registered with view type 4. Each bind shows a title
 * and subtitle, logs an exposure, tags the row for click tracking, and makes the row clickable
 * only when the item carries a url.
 */
package com.alipay.mobile.alipassapp.ui.list.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.activity.KbBaseListActivity;
import com.alipay.mobile.alipassapp.ui.list.model.KbIdcardInfo;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

/**
 * 显示身份证项
 */
public final class IdcardDelegate extends AdapterDelegate {
    private LayoutInflater inflater;
    /**
     * Used as the context for the exposure and click reports.
     */
    KbBaseListActivity activity;

    public IdcardDelegate(Activity activity) {
        super(4);
        inflater = activity.getLayoutInflater();
        this.activity = (KbBaseListActivity) activity;
    }

    @Override
    public final boolean isForViewType(Object items, int position) {
        return ((List) items).get(position) instanceof KbIdcardInfo;
    }

    @Override
    public final void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder) {
        List list = (List) items;
        IdcardViewHolder viewHolder = (IdcardViewHolder) holder;
        final KbIdcardInfo item = (KbIdcardInfo) list.get(position);

        // An exposure is reported on every bind, so scrolling a row back into view reports it
        // again.
        SpmMonitorWrap.behaviorExpose(activity, "a5.b12.c581", null);//曝光idcard item
        SpmMonitorWrap.setViewSpmTag("a5.b12.c581.d894", viewHolder.itemView);//idcard item click
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.subtitleView.setText(item.getSubTitle());

        // The listener is set or cleared on every bind, so a recycled row never keeps the previous
        // item's click target. A row with an empty url is not clickable.
        if (StringUtils.isNotEmpty(item.getUrl())) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlipayUtils.executeUrl(item.getUrl());
                    SpmMonitorWrap.behaviorClick(activity, "a5.b12.c581.d894");
                }
            });
        } else {
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.kb_list_idcard_item, parent, false);
        return new IdcardViewHolder(view);
    }

    /**
     * Its itemView field hides RecyclerView.ViewHolder.itemView: it holds the child with id
     * list_idcard_item, not the holder's root view. The click listener and spm tag go on that
     * child.
     */
    final class IdcardViewHolder extends RecyclerView.ViewHolder {
        // 整个item
        View itemView;

        // 标题
        AUTextView titleView;

        // 子标题
        AUTextView subtitleView;

        public IdcardViewHolder(View strip) {
            super(strip);
            itemView = strip.findViewById(R.id.list_idcard_item);
            titleView = (AUTextView) strip.findViewById(R.id.title);
            subtitleView = (AUTextView) strip.findViewById(R.id.subtitle);
        }
    }
}
