/*
 * Feeds up to four home-grid apps to a RecyclerView, with each cell drawn by
 * HomeGridRecylerViewHolder in style 1. setAppList copies the first four items into a new list,
 * then swaps the items list and notifies the adapter on the main thread. Binding passes each item
 * and its position to the holder's setApp. Cells inflate from home_app_info and fall back to a
 * wrapped context if inflation fails.
 */
package com.alipay.android.phone.home.homegrid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;

import java.util.ArrayList;
import java.util.List;

public class HomeWidgetStageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Bound to the main looper, so posted list updates run on the UI thread whatever thread calls
     * setAppList.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    private Context context;
    @NonNull
    private List<HomeItemInfo> items = new ArrayList<>();

    public HomeWidgetStageRecyclerAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Inflates one cell with the parent's context. On any exception it retries once with
     * HomeGridRecylerAdapter.HomeGridGroupContext wrapping that context. An exception in the retry
     * propagates to the caller.
     */
    private AppItemRelativeLayout generateView(ViewGroup parent) {
        AppItemRelativeLayout itemLayout = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, quickRedirect, false, "generateView(android.view.ViewGroup)", new Class[]{ViewGroup.class}, AppItemRelativeLayout.class);
        if (proxyResult.isSupported) {
            return (AppItemRelativeLayout) proxyResult.result;
        }
        try {
            LoggerFactory.getTraceLogger().info("HomeWidgetStageRecyclerAdapter", "generateView");
            itemLayout = (AppItemRelativeLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.home_app_info, parent, false);
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error("HomeWidgetStageRecyclerAdapter", "generateView error->getViewMockContext");
            HomeGridRecylerAdapter.HomeGridGroupContext hostContext = new HomeGridRecylerAdapter.HomeGridGroupContext(parent.getContext());
            itemLayout = (AppItemRelativeLayout)LayoutInflater.from(hostContext).inflate(R.layout.home_app_info, parent, false);
        }
        return itemLayout;
    }

    /**
     * Keeps only the first four items, in order. A null or empty list clears the adapter. The list
     * is swapped and the adapter notified together on the main thread.
     */
    public final void setAppList(List<HomeGridAppItem> modles) {
        // For example, six apps give items for indices 0 to 3. The loop still visits the last two,
        // but never adds them.
        if (!PatchProxy.proxy(new Object[]{modles}, this, quickRedirect, false, "setAppList(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            final List<HomeItemInfo> tmpItems = new ArrayList<>();
            if (modles != null && !modles.isEmpty()) {
                int pos = 0;
                // only the first four apps are kept
                for(HomeGridAppItem item : modles){
                    HomeItemInfo itemInfo = new HomeItemInfo(item);
                    if (pos < 4) {
                        tmpItems.add(itemInfo);
                        pos++;
                        LoggerFactory.getTraceLogger().debug("HomeWidgetStageRecyclerAdapter", "setAppList app:" + item.appId);
                    }
                }
            }
            runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;
                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        items.clear();
                        items.addAll(tmpItems);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * On the main thread the runnable runs at once, so the update has finished when setAppList
     * returns. From any other thread it is only queued.
     */
    private void runOnMainThread(Runnable runnable) {
        if (!PatchProxy.proxy(new Object[]{runnable}, this, quickRedirect, false, "runOnMainThread(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            if(Looper.getMainLooper() != Looper.myLooper()) {
                mainHandler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getItemCount()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, quickRedirect, false, "onCreateViewHolder(android.view.ViewGroup,int)", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        LoggerFactory.getTraceLogger().debug("HomeWidgetStageRecyclerAdapter", "onCreateViewHolder-HomeGrid-app.");
        AppItemRelativeLayout itemLayout = generateView(parent);
        HomeGridRecylerViewHolder itemHolder = new HomeGridRecylerViewHolder(itemLayout, parent.getContext());
        viewHolder = itemHolder;
        // Only a click listener is attached, so the holder's onLongClick is never triggered from
        // this adapter.
        itemLayout.setOnClickListener(itemHolder);
        // Set before any bind, so setApp already sees style 1 the first time it runs.
        itemHolder.gridStyle = 1;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, quickRedirect, false, "onBindViewHolder(android.support.v7.widget.RecyclerView$ViewHolder,int)", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (holder instanceof HomeGridRecylerViewHolder) {
                if (position < items.size()) {
                    HomeGridAppItem item = items.get(position).appItem;
                    ((HomeGridRecylerViewHolder)holder).setApp(item, position);
                }
            }
        }
    }
}
