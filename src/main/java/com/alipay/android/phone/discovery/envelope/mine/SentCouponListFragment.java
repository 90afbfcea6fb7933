/*
 * Shows the sent items held by the controller's GiftMessageManager send pager in a pull-to-refresh
 * list with loading, empty and retry panels. Page fetches and sync updates run on
 * BackgroundExecutor and end in onLoadingChanged, which on the UI thread copies sendPager.results
 * into couponList, manages the load-more footer and notifies CouponAdapter, which renders each row
 * from its template JSON. showViewType swaps the visible panel on the UI thread; refreshEnabled
 * stops a second fetch from starting while one runs, and receiveMode, set by the first UI update,
 * gates the sync callbacks. The views are looked up in onViewCreated, so these paths need it to
 * have run.
 */
package com.alipay.android.phone.discovery.envelope.mine;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.envelope.HomeActivity;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.android.phone.discovery.envelope.ui.CircleImagePlugin2;
import com.alipay.android.phone.discovery.envelope.ui.FlowTipView;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APDefaultPullRefreshOverView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.gift.GiftMessageManager;
import com.alipay.mobile.redenvelope.proguard.sync.HandleSync;
import com.alipay.mobile.ui.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own list scroll and click listener, as the pull view's refresh listener and as the
 * HandleSync target that receives batch and single-item updates.
 */
public class SentCouponListFragment extends MineBaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, APPullRefreshView.RefreshListener, HandleSync {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The adapter's data; it is cleared and refilled only inside the UI-thread runnable of
     * onLoadingChanged, then the adapter is notified.
     */
    private final List<ItemModel> couponList = new ArrayList();
    private APProgressBar progressBar;
    private CircleImagePlugin2 imageLoadToken;
    /**
     * Package-private so RefreshFinishRunnable can reset it; false while a page request is in
     * progress, and onRefresh and onScrollStateChanged do nothing then.
     */
    boolean refreshEnabled;
    /**
     * Package-private so RefreshFinishRunnable can call refreshFinished on it.
     */
    APPullRefreshView refreshView;
    private FlowTipView emptyView;
    private CouponAdapter adapter;
    private View rootView;
    /**
     * The load-more row, inflated once in initList and added or removed by onLoadingChanged as the
     * pager's hasMore and the list length change.
     */
    private View footerView;

    /**
     * Holds the row's child views so a recycled row, which keeps this holder in its tag, skips the
     * lookups.
     */
    public final class CouponViewHolder {
        ImageView iconView;
        TextView priceView;
        TextView statusView;
        TextView titleView;
        APTextView timeView;

        public CouponViewHolder(View view) {
            this.iconView = (ImageView) view.findViewById(ResourceIds.id.coupon);
            this.titleView = (TextView) view.findViewById(ResourceIds.id.couponName);
            this.priceView = (TextView) view.findViewById(ResourceIds.id.price);
            this.statusView = (TextView) view.findViewById(ResourceIds.id.state);
            this.timeView = (APTextView) view.findViewById(ResourceIds.id.time);
            // The time line is built from server-supplied subtitle text plus the time, so emoji
            // rendering is enabled for it.
            this.timeView.setSupportEmoji(true);
        }
    }

    /**
     * Reads couponList straight from the outer fragment, so every change to that list must be
     * followed by notifyDataSetChanged or setAdapter on the UI thread.
     */
    private final class CouponAdapter extends BaseAdapter {
        public static ChangeQuickRedirect patchRedirect;

        private CouponAdapter() {
        }

        CouponAdapter(byte ignored) {
            this();
        }

        @Override
        public final int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getCount()", new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            } else if (SentCouponListFragment.this.couponList == null) {
                return 0;
            } else {
                return SentCouponListFragment.this.couponList.size();
            }
        }

        @Override
        public final Object getItem(int index) {
            return getItemModel(index);
        }

        @Override
        public final long getItemId(int index) {
            // The row id is just the position; no stable ids come from the items.
            return (long) index;
        }

        @Override
        public final View getView(int index, View contentView, ViewGroup contentParent) {
            CouponViewHolder holder;
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(index), contentView, contentParent}, this, patchRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // With no live activity there is nothing to inflate with, so a blank view built on the
            // application context is returned instead.
            if (SentCouponListFragment.this.getActivity() == null || SentCouponListFragment.this.getActivity().isFinishing()) {
                return new View(AlipayApplication.getInstance().getApplicationContext());
            }
            // A null contentView means a new row: inflate it and store its holder as the tag;
            // otherwise the recycled row's holder is reused from that tag.
            if (contentView == null) {
                contentView = LayoutInflater.from(SentCouponListFragment.this.getActivity()).inflate(ResourceIds.layout.mine_coupon_item, null);
                holder = new CouponViewHolder(contentView);
                contentView.setTag(holder);
                RedEnvelopeLogger.debug("SentCouponFragment", "[" + index + "] : create view = " + contentView);
            } else {
                holder = (CouponViewHolder) contentView.getTag();
                RedEnvelopeLogger.debug("SentCouponFragment", "[" + index + "] : reuse view = " + contentView);
            }
            ItemModel item = getItemModel(index);
            if (SentCouponListFragment.this.controller != null) {
                Drawable drawable = SentCouponListFragment.this.getResources().getDrawable(ResourceIds.drawable.zhi_envelope);
                // Converts 50 dp to pixels, rounding to nearest; at density 2.75 that is 137.5 +
                // 0.5 = 138 px, at density 1.5 it is 75.5 truncated to 75 px.
                int size = (int) ((SentCouponListFragment.this.getResources().getDisplayMetrics().density * 50.0f) + 0.5f);
                if (SentCouponListFragment.this.imageService != null) {
                    // The zhi_envelope drawable stands in while the icon loads, and imageLoadToken
                    // is passed with every request.
                    SentCouponListFragment.this.imageService.loadImage(item.getIconUrl(), holder.iconView, drawable, size, size, SentCouponListFragment.this.imageLoadToken, "88886666");
                }
            }
            // When the item's template cannot be turned into JSON, the else branch blanks the row.
            JSONObject templateJson = EnvelopeDisplayUtils.getTemplateJson(item.getTemplateJson());
            if (templateJson != null) {
                String title = templateJson.getString("title");
                TextView textView = holder.titleView;
                if (title == null) {
                    title = "";
                }
                textView.setText(title);
                String subtitle = templateJson.getString("subtitle");
                if (subtitle == null) {
                    subtitle = "";
                }
                // The subtitle and formatted modify time are joined by one space and parsed as
                // HTML, so markup in the subtitle becomes styled text; a subtitle "Sent" and a
                // time "12:30" give "Sent 12:30".
                Spanned timeText = Html.fromHtml(subtitle + " " + item.getFormateGmtModify());
                holder.timeView.setText(timeText);
                String statusLine1Text = templateJson.getString("statusLine1Text");
                if (statusLine1Text == null) {
                    statusLine1Text = "";
                }
                String statusLine1Color = templateJson.getString("statusLine1Color");
                if (statusLine1Color == null) {
                    // Missing colours fall back to black so parseColor always gets a value.
                    statusLine1Color = "#000000";
                }
                holder.priceView.setTextColor(Color.parseColor(statusLine1Color));
                holder.priceView.setText(statusLine1Text);
                String statusLine2Text = templateJson.getString("statusLine2Text");
                String statusLine2Color = templateJson.getString("statusLine2Color");
                if (statusLine2Color == null) {
                    statusLine2Color = "#000000";
                }
                // With no second status line the status view is hidden, and it is shown again only
                // when a recycled row gets one.
                if (statusLine2Text == null) {
                    holder.statusView.setVisibility(View.GONE);
                } else {
                    holder.statusView.setTextColor(Color.parseColor(statusLine2Color));
                    holder.statusView.setText(statusLine2Text);
                    holder.statusView.setVisibility(View.VISIBLE);
                }
            } else {
                // Recycled rows would otherwise keep the previous item's text, so every field is
                // cleared.
                holder.titleView.setText("");
                holder.timeView.setText("");
                holder.priceView.setText("");
                holder.statusView.setVisibility(View.GONE);
            }
            return contentView;
        }

        private ItemModel getItemModel(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, this, patchRedirect, false, "getItem(int)", new Class[]{Integer.TYPE}, ItemModel.class);
            // Reads couponList directly, so the index must be below getCount.
            return result.isSupported ? (ItemModel) result.result : (ItemModel) SentCouponListFragment.this.couponList.get(index);
        }
    }

    /**
     * Empty-panel action: opens HomeActivity, but only while the controller exists and the
     * activity is alive.
     */
    private final View.OnClickListener goGiveCouponListener = new View.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && SentCouponListFragment.this.controller != null && SentCouponListFragment.this.getActivity() != null && !SentCouponListFragment.this.getActivity().isFinishing()) {
                ActivityNavigator.startActivity(HomeActivity.class);
            }
        }
    };
    /**
     * Retry action for the error panels: resets the sent query and refetches.
     */
    private final View.OnClickListener retryListener = new View.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && SentCouponListFragment.this.controller != null && SentCouponListFragment.this.getActivity() != null && !SentCouponListFragment.this.getActivity().isFinishing() && SentCouponListFragment.this.controller.getEnvelopeInfo() != null) {
                SentCouponListFragment.this.controller.getEnvelopeInfo().resetSentQuest();
                SentCouponListFragment.this.loadFirstPage();
                // loadFirstPage does its work on a background thread, so the loading panel is
                // shown here at once when there is nothing to display.
                if (SentCouponListFragment.this.couponList == null || SentCouponListFragment.this.couponList.isEmpty()) {
                    SentCouponListFragment.this.showViewType(2);
                }
            }
        }
    };

    /**
     * Searches only the fragment's root view, so it returns null before onCreateView has set
     * rootView.
     */
    private View findViewById(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this, patchRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
        return result.isSupported ? (View) result.result : this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    /**
     * Only resets the sent request state in the envelope info; couponList and the screen are left
     * as they are until the next update.
     */
    @Override
    public final void clearList() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "resetRequest()", new Class[0], Void.TYPE).isSupported && this.controller != null && this.controller.getEnvelopeInfo() != null) {
            this.controller.getEnvelopeInfo().resetSentQuest();
        }
    }

    /**
     * Despite its name, each call asks the envelope info for the next sent page, on a background
     * thread.
     */
    @Override
    public final void loadFirstPage() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "requestList()", new Class[0], Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    // A second PatchProxy check, under the requestData() key, can take over the
                    // whole request.
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !PatchProxy.proxy(new Object[0], SentCouponListFragment.this, SentCouponListFragment.patchRedirect, false, "requestData()", new Class[0], Void.TYPE).isSupported) {
                        RedEnvelopeLogger.debug("SentCouponFragment", "requestData");
                        if (SentCouponListFragment.this.getActivity() != null && !SentCouponListFragment.this.getActivity().isFinishing() && SentCouponListFragment.this.controller != null && SentCouponListFragment.this.controller.getEnvelopeInfo() != null) {
                            GiftMessageManager envelopeInfo = SentCouponListFragment.this.controller.getEnvelopeInfo();
                            // Held false for the length of the blocking getNextSentPage call so
                            // pulls and scroll-end paging are ignored until it returns.
                            SentCouponListFragment.this.refreshEnabled = false;
                            // An empty list shows the loading panel during the request, and a
                            // filled one keeps the list visible.
                            if (SentCouponListFragment.this.couponList.isEmpty()) {
                                SentCouponListFragment.this.showViewType(2);
                            } else {
                                SentCouponListFragment.this.showViewType(0);
                            }
                            // Blocks this background thread; the code treats 0 as nothing to
                            // report, 1 as a new page with a summary, and -1, -2 and -3 as the
                            // failures RefreshResultRunnable reports.
                            int pageResult = envelopeInfo.getNextSentPage();
                            SentCouponListFragment.this.refreshEnabled = true;
                            // The pull view's refreshFinished must run on the UI thread, so it is
                            // posted there through RefreshFinishRunnable.
                            if (!PatchProxy.proxy(new Object[0], SentCouponListFragment.this, SentCouponListFragment.patchRedirect, false, "endRefresh()", new Class[0], Void.TYPE).isSupported && SentCouponListFragment.this.getActivity() != null && !SentCouponListFragment.this.getActivity().isFinishing()) {
                                SentCouponListFragment.this.getActivity().runOnUiThread(new RefreshFinishRunnable(SentCouponListFragment.this));
                            }
                            if (pageResult != 0) {
                                // Both 1 and -3 rebuild the list from the pager, so on -3 whatever
                                // results the pager holds are still shown beside the error
                                // message.
                                if (pageResult == 1 || pageResult == -3) {
                                    SentCouponListFragment.this.updateList();
                                }
                                // Only a successful page also refreshes the summary, using the
                                // envelope info's sumResult.
                                if (pageResult == 1) {
                                    SentCouponListFragment.this.updateSummary(envelopeInfo.sumResult);
                                }
                                Activity activity = SentCouponListFragment.this.getActivity();
                                if (activity != null && !activity.isFinishing()) {
                                    // Reached for every non-zero result; for 1 the runnable
                                    // matches no branch and shows nothing.
                                    activity.runOnUiThread(new RefreshResultRunnable(SentCouponListFragment.this, pageResult));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onActivityCreated(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onActivityCreated(savedInstanceState);
            if (this.controller != null && this.controller.getEnvelopeConfig() != null) {
                // Registers under the key "send", the same key this class passes to syncUpdate and
                // showFirstPageFromDBCache.
                this.controller.getEnvelopeConfig().registerUICallback("send", this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The base class may supply the root view; the fragment's own layout is inflated only when
        // it returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(ResourceIds.layout.mine_coupon_list_fragment, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDataChanged() {
        // Sync updates are ignored until receiveMode is true, which happens the first time
        // showViewType or onLoadingChanged runs its UI work.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "handleAllUpdate()", new Class[0], Void.TYPE).isSupported && this.receiveMode) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !PatchProxy.proxy(new Object[0], SentCouponListFragment.this, SentCouponListFragment.patchRedirect, false, "requestSyncBatchUpdate()", new Class[0], Void.TYPE).isSupported) {
                        RedEnvelopeLogger.debug("SentCouponFragment", "requestSyncBatchUpdate");
                        // isInit rechecks the activity, controller and receiveMode on the
                        // background thread, as the state may have changed since scheduling.
                        if (SentCouponListFragment.this.isInit()) {
                            // Resets the sent query, then rebuilds the list from whatever the
                            // pager currently holds.
                            SentCouponListFragment.this.controller.getEnvelopeInfo().resetSentQuest();
                            SentCouponListFragment.this.updateList();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // Rows whose item is not an ItemModel are skipped; the load-more footer is added with the
        // list view as its data, so clicking it does nothing here.
        if (!PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), new Long(arg3)}, this, patchRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported && (parent.getAdapter().getItem(position) instanceof ItemModel)) {
            listItemClick((ItemModel) parent.getAdapter().getItem(position));
            // The click is logged only after a real item has been handled.
            RedEnvelopeLogger.logClicked("", "a76.b3891.c9654.d17283");
        }
    }

    private void listItemClick(ItemModel item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, "listItemClick(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)", new Class[]{ItemModel.class}, Void.TYPE).isSupported && getActivity() != null && !getActivity().isFinishing() && this.controller != null && item != null) {
            // Hands the item to the controller keyed by its biz type; nothing is changed on this
            // screen.
            this.controller.updateItem(item.getBizType(), item);
        }
    }

    @Override
    public final void onItemsChanged(final List<ItemModel> updateL) {
        // Like onDataChanged, but only the given items are merged into the send pager before the
        // list is rebuilt.
        if (!PatchProxy.proxy(new Object[]{updateL}, this, patchRedirect, false, "handleSingleUpdate(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported && this.receiveMode) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !PatchProxy.proxy(new Object[]{updateL}, SentCouponListFragment.this, SentCouponListFragment.patchRedirect, false, "requestSyncSingleData(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
                        RedEnvelopeLogger.debug("SentCouponFragment", "requestSyncSingleData");
                        if (SentCouponListFragment.this.isInit()) {
                            // Merges the changed items into the pager under the "send" key; the
                            // rebuild that follows then copies them into couponList.
                            SentCouponListFragment.this.controller.getEnvelopeInfo().syncUpdate(updateL, "send");
                            SentCouponListFragment.this.updateList();
                        }
                    }
                }
            });
        }
    }

    /**
     * The single place couponList is rebuilt; updateList calls it, and the work is posted to the
     * UI thread so it can be started from any thread.
     */
    @Override
    public final void onLoadingChanged(boolean isLoading) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : 0)}, this, patchRedirect, false, "updateList(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onLoadingChanged(isLoading);
            final Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            // Setting receiveMode here lets onDataChanged and onItemsChanged start
                            // acting on sync updates.
                            SentCouponListFragment.this.receiveMode = true;
                            if (SentCouponListFragment.this.controller != null && SentCouponListFragment.this.controller.getEnvelopeInfo() != null) {
                                GiftMessageManager envelopeInfo = SentCouponListFragment.this.controller.getEnvelopeInfo();
                                // The list is cleared before the copy, so if the pager has no
                                // results it stays empty and the adapter shows no rows.
                                SentCouponListFragment.this.couponList.clear();
                                List<ItemModel> list = envelopeInfo.sendPager.results;
                                if (list != null && !list.isEmpty()) {
                                    // Locks the pager's result list while reading so a writer that
                                    // also locks it cannot change it mid-copy.
                                    synchronized (list) {
                                        for (int i = 0; i < list.size(); i++) {
                                            // Each item is added as its clone() result; an
                                            // out-of-range index is logged and the loop moves on.
                                            try {
                                                ItemModel itemModel = (ItemModel) list.get(i);
                                                ItemModel clone = itemModel.clone();
                                                SentCouponListFragment.this.couponList.add(clone);
                                            } catch (IndexOutOfBoundsException e) {
                                                LoggerFactory.getTraceLogger().debug("AllCouponList", "Sent " + e.getMessage());
                                            }
                                        }
                                        // Formats the server times on the copies, which is where
                                        // getFormateGmtModify in the adapter gets its text.
                                        EnvelopeDisplayUtils.batchFormatServerTime(activity, SentCouponListFragment.this.couponList);
                                    }
                                }
                                SentCouponListFragment.this.showViewType(0);
                                // Adds the footer when more pages exist; the list view is passed
                                // as the footer's data and false makes it unselectable.
                                if (envelopeInfo.sendPager != null && envelopeInfo.sendPager.hasMore && SentCouponListFragment.this.listView.getFooterViewsCount() == 0) {
                                    SentCouponListFragment.this.listView.addFooterView(SentCouponListFragment.this.footerView, SentCouponListFragment.this.listView, false);
                                }
                                // An adapter must be set before the list can show rows; the footer
                                // is added before setAdapter when none exists yet.
                                if (SentCouponListFragment.this.listView.getAdapter() == null) {
                                    if (SentCouponListFragment.this.adapter == null) {
                                        if (SentCouponListFragment.this.listView.getFooterViewsCount() == 0) {
                                            SentCouponListFragment.this.listView.addFooterView(SentCouponListFragment.this.footerView, SentCouponListFragment.this.listView, false);
                                        }
                                        SentCouponListFragment.this.adapter = new CouponAdapter((byte) 0);
                                    }
                                    SentCouponListFragment.this.listView.setAdapter(SentCouponListFragment.this.adapter);
                                } else {
                                    // Otherwise the existing adapter, still reading couponList, is
                                    // told that its data changed.
                                    SentCouponListFragment.this.adapter.notifyDataSetChanged();
                                }
                                boolean hasMore = envelopeInfo.sendPager != null && envelopeInfo.sendPager.hasMore;
                                boolean needAddFootView = SentCouponListFragment.this.needAddFootView();
                                // The footer is dropped when there are no more pages, or when the
                                // list fits on one screen so a scroll to the end would be
                                // impossible.
                                if ((!hasMore || !needAddFootView) && SentCouponListFragment.this.listView.getFooterViewsCount() > 0) {
                                    SentCouponListFragment.this.listView.removeFooterView(SentCouponListFragment.this.footerView);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onRefresh()", new Class[0], Void.TYPE).isSupported && this.refreshEnabled) {
            // Cleared before the checks so repeated pulls are ignored; the background request sets
            // it back once the page returns.
            this.refreshEnabled = false;
            if (getActivity() != null && !getActivity().isFinishing() && this.controller != null && this.controller.getEnvelopeInfo() != null) {
                // Resets the sent query before fetching, so the request starts again from its
                // reset state.
                this.controller.getEnvelopeInfo().resetSentQuest();
                loadFirstPage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pages in when scrolling stops (state 0 is SCROLL_STATE_IDLE) with the last row, header
        // and footer included in the count, on screen; with 21 rows the last visible position must
        // be 20.
        if (!PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, patchRedirect, false, "onScrollStateChanged(android.widget.AbsListView,int)", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported && scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && this.refreshEnabled) {
            loadFirstPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            // The image plugin is created once and kept across view re-creation, as every icon
            // request in getView passes it.
            if (this.imageLoadToken == null) {
                this.imageLoadToken = new CircleImagePlugin2();
            }
            // The progress bar, empty panel and list are looked up before refresh setup;
            // showViewType uses all three and must not run before this.
            this.progressBar = (APProgressBar) findViewById(ResourceIds.id.mine_progress);
            initEmptyView();
            initList();
            initRefresh();
            // Calls viewpagerFragmentInit here only when the controller's total count is 1.
            if (this.controller != null && this.controller.getTotalCount() == 1) {
                viewpagerFragmentInit();
            }
        }
    }

    private void initEmptyView() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initEmptyView()", new Class[0], Void.TYPE).isSupported) {
            this.emptyView = (FlowTipView) findViewById(ResourceIds.id.mine_empty);
            // Tip type 19 is the initial state; types 20 and 21 are set by showViewType for its
            // error cases.
            this.emptyView.setTipType(19);
            // The empty panel's action starts as the go-give button; showViewType swaps it for
            // retry on errors and back again for type 1.
            this.emptyView.setAction(getString(ResourceIds.string.go_give_coupon), this.goGiveCouponListener);
        }
    }

    private void initList() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initList()", new Class[0], Void.TYPE).isSupported) {
            this.listView = (APListView) findViewById(ResourceIds.id.list);
            // Inflated against the list for layout params but not attached; onLoadingChanged
            // decides when to add it.
            this.footerView = getActivity().getLayoutInflater().inflate(ResourceIds.layout.default_load_more, this.listView, false);
            this.listView.setOnScrollListener(this);
            this.listView.setOnItemClickListener(this);
            // Header setup happens before setAdapter.
            initListHeader(this.listView);
            this.adapter = new CouponAdapter((byte) 0);
            this.listView.setAdapter(this.adapter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Value 2 is View.LAYER_TYPE_HARDWARE, available from API 11.
                this.listView.setLayerType(2, null);
            }
        }
    }

    private void initRefresh() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initRefresh()", new Class[0], Void.TYPE).isSupported) {
            this.refreshView = (APPullRefreshView) findViewById(ResourceIds.id.refresh);
            // Enabled before the listener is set so the first pull can refresh.
            this.refreshEnabled = true;
            this.refreshView.setRefreshListener(this);
            this.refreshView.setEnablePull(true);
        }
    }

    @Override
    public final void loadMore() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initListData()", new Class[0], Void.TYPE).isSupported) {
            runOnBackgroundIfNecessary(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // getItemCount also loads the first sent page from the database cache into
                        // the pager, so the list is rebuilt from it when the cache held items.
                        int cachedCount = SentCouponListFragment.this.getItemCount();
                        if (cachedCount > 0) {
                            SentCouponListFragment.this.updateList();
                        }
                        boolean noMore = SentCouponListFragment.this.controller == null || !SentCouponListFragment.this.controller.hasMore();
                        // A request through loadFirstPage runs when the controller reports more
                        // pages or fewer than 20 items are cached; with 5 cached and hasMore
                        // false, 5 < 20 still sends it.
                        if (!noMore || cachedCount < 20) {
                            SentCouponListFragment.this.loadFirstPage();
                            return;
                        }
                        // Otherwise the next page is fetched on this thread, the list is rebuilt
                        // and requestSummary is called.
                        if (SentCouponListFragment.this.controller != null && SentCouponListFragment.this.controller.getEnvelopeInfo() != null) {
                            SentCouponListFragment.this.controller.getEnvelopeInfo().getNextSentPage();
                        }
                        SentCouponListFragment.this.updateList();
                        SentCouponListFragment.this.requestSummary();
                    }
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getDBCacheListData()", new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        RedEnvelopeLogger.debug("SentCouponFragment", "getDBCacheListData");
        if (this.controller != null) {
            GiftMessageManager envelopeInfo = this.controller.getEnvelopeInfo();
            if (envelopeInfo != null) {
                // Loads the cached first page for "send" into sendPager.results before they are
                // counted.
                envelopeInfo.showFirstPageFromDBCache("send");
                // Shows the list and returns the cached size when there are items, else shows the
                // loading panel and returns 0; it also returns 0 when there is no controller or
                // envelope info.
                if (envelopeInfo.sendPager.results.size() > 0) {
                    showViewType(0);
                    count = envelopeInfo.sendPager.results.size();
                } else {
                    showViewType(2);
                }
            }
        }
        return count;
    }

    @Override
    public final void reset() {
    }

    @Override
    public APOverView getOverView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getOverView()", new Class[0], APOverView.class);
        if (result.isSupported) {
            return (APOverView) result.result;
        }
        APDefaultPullRefreshOverView overView = (APDefaultPullRefreshOverView) LayoutInflater.from(getActivity()).inflate(R.layout.ap_framework_pullrefresh_overview, null);
        // Both shadow views are hidden, leaving only the overview's other parts visible while
        // pulling.
        overView.getLoadingShadowView().setVisibility(View.INVISIBLE);
        overView.getNormalShadowView().setVisibility(View.INVISIBLE);
        return overView;
    }

    // 0: list, 1: empty, 2: loading, 3 and 4: error with retry
    void showViewType(final int type) {
        // Only runs when the activity is alive; the panel change is posted to the UI thread, so it
        // may be called from background runnables.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, patchRedirect, false, "showViewType(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Every panel change also sets receiveMode, opening the sync callbacks.
                        SentCouponListFragment.this.receiveMode = true;
                        switch (type) {
                            case 0:
                                SentCouponListFragment.this.listView.setVisibility(View.VISIBLE);
                                SentCouponListFragment.this.emptyView.setVisibility(View.GONE);
                                SentCouponListFragment.this.progressBar.setVisibility(View.GONE);
                                return;
                            case 1:
                                SentCouponListFragment.this.listView.setVisibility(View.GONE);
                                // Resets the action to the go-give button because an error case
                                // may have left the retry action on the panel.
                                SentCouponListFragment.this.emptyView.setAction(SentCouponListFragment.this.getString(ResourceIds.string.go_give_coupon), SentCouponListFragment.this.goGiveCouponListener);
                                SentCouponListFragment.this.emptyView.setVisibility(View.VISIBLE);
                                SentCouponListFragment.this.progressBar.setVisibility(View.GONE);
                                return;
                            case 2:
                                SentCouponListFragment.this.listView.setVisibility(View.GONE);
                                SentCouponListFragment.this.emptyView.setVisibility(View.GONE);
                                SentCouponListFragment.this.progressBar.setVisibility(View.VISIBLE);
                                return;
                            case 3:
                                SentCouponListFragment.this.listView.setVisibility(View.GONE);
                                // Cases 3 and 4 differ only in the tip type; both attach
                                // retryListener to the empty panel.
                                SentCouponListFragment.this.emptyView.setTipType(20);
                                SentCouponListFragment.this.emptyView.setAction(SentCouponListFragment.this.getString(ResourceIds.string.try_again), SentCouponListFragment.this.retryListener);
                                SentCouponListFragment.this.emptyView.setVisibility(View.VISIBLE);
                                SentCouponListFragment.this.progressBar.setVisibility(View.GONE);
                                return;
                            case 4:
                                SentCouponListFragment.this.listView.setVisibility(View.GONE);
                                SentCouponListFragment.this.emptyView.setTipType(21);
                                SentCouponListFragment.this.emptyView.setAction(SentCouponListFragment.this.getString(ResourceIds.string.try_again), SentCouponListFragment.this.retryListener);
                                SentCouponListFragment.this.emptyView.setVisibility(View.VISIBLE);
                                SentCouponListFragment.this.progressBar.setVisibility(View.GONE);
                                return;
                            default:
                                return;
                        }
                    }
                }
            });
        }
    }

    private boolean isInit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "isInit()", new Class[0], Boolean.TYPE);
        // True only while the activity is alive, the controller and its envelope info exist and
        // receiveMode is set; the sync runnables need all of these.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : (getActivity() == null || getActivity().isFinishing() || this.controller == null || this.controller.getEnvelopeInfo() == null || !this.receiveMode) ? false : true;
    }

    private void updateList() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateList()", new Class[0], Void.TYPE).isSupported) {
            // Passes false to onLoadingChanged, which rebuilds couponList from the pager on the UI
            // thread.
            onLoadingChanged(false);
        }
    }

    private boolean needAddFootView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "needAddFootView()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // With no list, adapter, items or live activity, no footer is needed.
        if (this.listView == null || this.adapter == null || this.couponList == null || this.couponList.isEmpty() || getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        int maxItemsPerScreen = EnvelopeDisplayUtils.getMaxItemNumsPerScreen(getActivity());
        // True only when the items overflow one screen: with 6 items per screen, 7 items give true
        // and 6 give false, and a screen count of 0 or less always gives false.
        return this.couponList.size() > maxItemsPerScreen && maxItemsPerScreen > 0;
    }
}
