/*
 * Shows the single "view older messages" entry of the message list. Each MessageMsg element gets a
 * fixed layout with no bound data. A tap reports two click logs and then posts the bound
 * MessageMsg to RouteManager, which handles what happens next.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.personal.model.msg.MessageMsg;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.List;

/**
 * 用于处理 历史消息查看点击数据结构 相关的内容
 */

public class MoreAdapterDelegate extends AdapterDelegate<List<MessageMsg>> {

    /**
     * SPM id used both as the view tag and for the click report.
     */
    private static final String SPM_OLD_MESSAGE = "a13.b48.c123.d196";

    /**
     * Context for click logging; also the source of the inflater.
     */
    private BaseActivity baseActivity;
    private LayoutInflater layoutInflater;

    public MoreAdapterDelegate(BaseActivity activity, int viewType) {
        super(viewType);
        this.baseActivity = activity;
        this.layoutInflater = baseActivity.getLayoutInflater();
    }


    /**
     * Every non-null MessageMsg element matches.
     */
    @Override
    public boolean isForViewType(@NonNull List<MessageMsg> items, int position) {
        return items.get(position) instanceof MessageMsg;
    }

    @Override
    public void onBindViewHolder(@NonNull final List<MessageMsg> items, final int position, @NonNull RecyclerView.ViewHolder holder) {
        CommentMoreViewHolder moreViewHolder = (CommentMoreViewHolder) holder;
        // The tag and listener are set again on each bind, because the row has no other state.
        SpmMonitorWrap.setViewSpmTag(SPM_OLD_MESSAGE, moreViewHolder.itemView);

        // The listener captures the items list and position from this bind, so the next bind of
        // the holder replaces it.
        moreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonitorLogWrap.behavorClick("UC-KB-151222-129", "oldmsg");
                SpmMonitorWrap.behaviorClick(baseActivity, SPM_OLD_MESSAGE);
                // The MessageMsg itself is posted to RouteManager; this delegate does no
                // navigation of its own.
                RouteManager.getInstance().post(items.get(position));
            }
        });
        // Clears any long-click listener left on the view.
        moreViewHolder.itemView.setOnLongClickListener(null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = this.layoutInflater.inflate(R.layout.list_item_my_more, parent, false);
        return new CommentMoreViewHolder(itemView);
    }




    /**
     * The layout is static, so the holder keeps no child views.
     */
    static class CommentMoreViewHolder extends RecyclerView.ViewHolder {

        public CommentMoreViewHolder(View itemView) {
            super(itemView);
        }
    }


}
