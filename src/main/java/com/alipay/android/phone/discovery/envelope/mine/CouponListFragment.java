/*
 * Shows the received red envelopes as a pull-to-refresh list whose data comes from the
 * controller's GiftMessageManager under the "receive" type. loadMore first fills the list from the
 * DB cache, then page requests run on background threads through loadFirstPage and requestData.
 * Each result reaches the screen through onLoadingChanged, which posts to the UI thread, copies
 * clones of the manager's receivePager results into itemList and updates the footer and adapter.
 * Sync callbacks and red-point clearing take the same background-then-UI path. The refreshEnabled
 * flag is shared by pull-to-refresh, scroll-to-bottom and requestData, so those triggers don't
 * stack page requests. CouponAdapter builds each row from the item's template JSON, and ViewHolder
 * caches the row's views.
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

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.envelope.ResourceIds.DrawableRes;
import com.alipay.android.phone.discovery.envelope.ResourceIds.IdRes;
import com.alipay.android.phone.discovery.envelope.ResourceIds.LayoutRes;
import com.alipay.android.phone.discovery.envelope.ResourceIds.StringRes;
import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.android.phone.discovery.envelope.ui.CircleImagePlugin2;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APDefaultPullRefreshOverView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.redenvelope.proguard.gift.GiftMessageManager;
import com.alipay.mobile.redenvelope.proguard.sync.HandleSync;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.ui.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的红包列表页面
 */

public class CouponListFragment extends MineBaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, APPullRefreshView.RefreshListener, HandleSync {
    /**
     * Handed to PatchProxy.proxy at the top of most methods here; when the returned result reports
     * isSupported, the method returns that result (or nothing) and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created in initList and attached there; onLoadingChanged re-creates it only if it is null
     * when the list has no adapter.
     */
    CouponAdapter adapter;
    /**
     * Cloned copies of the manager's receivePager results, read by CouponAdapter. In the shown
     * code it is cleared, filled and has its red flags changed only inside runnables posted to the
     * UI thread, so the adapter never sees it half-rebuilt.
     */
    final List<ItemModel> itemList = new ArrayList<ItemModel>();
    private View contentView;
    /**
     * Found in initRefresh; endRefresh calls refreshFinished on it, so it must be set before any
     * request ends.
     */
    APPullRefreshView refreshView;
    private APProgressBar progressBar;
    /**
     * Passed to imageService.loadImage for every row icon; it is created once in onViewCreated and
     * reused across rows.
     */
    private CircleImagePlugin2 uiHelper;
    /**
     * Footer shown while more pages exist; inflated in initList and added or removed by
     * onLoadingChanged.
     */
    private View loadMoreView;

    /**
     * Lets onResume commit the list-page link record only on the first resume of this fragment
     * instance.
     */
    private boolean needLinkRecord = true;
    /**
     * Running count written into the adapter's notify log; it is post-incremented, so the first
     * log shows 0.
     */
    private int notifyCount;

    /**
     * Gate for page requests. onRefresh and onScrollStateChanged clear it before calling
     * loadFirstPage and return if it is already clear. requestData clears it while it works and
     * sets it again once getNextReceivedPage returns, and endRefresh sets it again on the UI
     * thread.
     */
    boolean refreshEnabled;

    private View findViewById3(int id) {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{id}, this, patchRedirect, false, "findViewById(int)", new Class[]{int.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Searches only inside the view from onCreateView, so it returns null before that view
        // exists.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onDataChanged() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "handleAllUpdate()", new Class[0], void.class);
        // Sync notices are ignored until receiveMode is set, which happens the first time
        // onLoadingChanged or showViewType2 runs its UI-thread block; the sync work itself runs
        // off the UI thread.
        if (!proxyResult.isSupported && receiveMode) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @SuppressWarnings("deprecation")
                @Override
                public final void run() {

                        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                        if (proxyResult.isSupported) {
                            return;
                        }

                        //请求同步最新的数据
                        requestSyncBatchUpdate();
                }
            });
        }
    }

    /**
     * Drops the manager's received-request state and then rebuilds the list from whatever
     * receivePager holds now. It quits quietly if the activity is gone, there is no manager, or
     * receive mode is off.
     */
    private void requestSyncBatchUpdate() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "requestSyncBatchUpdate()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (controller == null || controller.getEnvelopeInfo() == null || !receiveMode) {
            return;
        }

        // The reset must come before onLoadingChanged(true), because the rebuild clones
        // receivePager.results as they stand at that moment.
        controller.getEnvelopeInfo().resetReceivedQuest();
        onLoadingChanged(true);
    }

    @Override
    public final void onItemsChanged(final List<ItemModel> list) {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "handleSingleUpdate(java.util.List)", new Class[]{List.class}, void.class);
        if (!proxyResult.isSupported && receiveMode) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                        if (proxyResult.isSupported) {
                            return;
                        }

                        //请求同步新的红包或者更新已有的红包
                        requestSyncSingleData(list);
                }
            });
        }
    }

    /**
     * Merges the changed items into the manager under the "receive" type, then rebuilds the
     * visible list from the updated pager results. The guards match requestSyncBatchUpdate.
     */
    private void requestSyncSingleData(List<ItemModel> list) {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "requestSyncSingleData(java.util.List)", new Class[]{List.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (controller == null || controller.getEnvelopeInfo() == null || !receiveMode) {
            return;
        }

        controller.getEnvelopeInfo().syncUpdate(list, "receive");
        onLoadingChanged(true);
    }

    @Override
    public final void onLoadingChanged(final boolean loading) {
        // With loading true the UI block rebuilds itemList from the manager's pager. With false it
        // keeps itemList and only refreshes views, footer and adapter, which is how listItemClick
        // uses it.
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "updateList(boolean)", new Class[]{boolean.class}, void.class);
        if (!proxyResult.isSupported) {

            super.onLoadingChanged(loading);
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // All view and itemList changes happen in this UI-thread runnable, even when the
            // caller is a background thread such as requestData or loadMore.
            getActivity().runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                    if (proxyResult.isSupported) {
                        return;
                    }

                    receiveMode = true;
                    if (controller == null || controller.getEnvelopeInfo() == null){
                        return;
                    }
                        GiftMessageManager manager = controller.getEnvelopeInfo();
                            if (loading) {
                                itemList.clear();

                                List<ItemModel> list = null;

                                list = manager.receivePager.results;
                                if (list != null && !list.isEmpty()) {
                                    // The clone loop holds the pager list's lock. The
                                    // IndexOutOfBoundsException catch logs and skips an index if
                                    // the list still shrinks while it is read.
                                    synchronized (list) {
                                        for (int idx = 0; idx < list.size(); idx ++) {
                                            try {
                                                ItemModel block = list.get(idx);
                                                // Cloning keeps later changes to the adapter's
                                                // items, such as clearing red flags, off the
                                                // manager's own objects.
                                                ItemModel clone = block.clone();
                                                itemList.add(clone);
                                            } catch (IndexOutOfBoundsException e) {
                                                LoggerFactory.getTraceLogger().debug("AllCouponList", "Receive " + e.getMessage());
                                            }
                                        }

                                        // Formats the server times of the fresh clones before the
                                        // adapter is notified, so rows show formatted times on
                                        // their first draw.
                                        EnvelopeDisplayUtils.batchFormatServerTime(getActivity(), itemList);
                                    }
                                }
                            }

                        // Type 0 makes the list visible and hides the progress bar, even when the
                        // rebuilt list is empty.
                        showViewType2(0);

                        boolean hasMore = manager.hasMoreReceived();
                        if (hasMore) {
                            if (listView.getFooterViewsCount() == 0) {
                                listView.addFooterView(loadMoreView, null, false);
                            }
                        }

                        // A list with no adapter gets the footer first and then the adapter.
                        // Otherwise only a notify is needed, because the adapter reads itemList
                        // directly.
                        if (listView.getAdapter() == null) {
                            if (listView.getFooterViewsCount() == 0) {
                                listView.addFooterView(loadMoreView, null, false);
                            }
                            if (adapter == null) {
                                adapter = new CouponAdapter();
                            }
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // The footer stays only when more pages exist and the list is longer than
                        // one screen. For example, with 8 rows per screen and more pages pending,
                        // 12 items keep the footer and 5 items drop it.
                        if (!hasMore || !needAddFootView()) {
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(loadMoreView);
                            }
                        }
                }
            });
        }
    }



    /**
     * Clears the "receive" red points in the manager on a background thread, then clears the
     * matching flags on the cloned items shown in the list.
     */
    @Override
    public final void reset() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "deleteAllRedpoints()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (controller == null || controller.getEnvelopeInfo() == null) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {

                PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                if (proxyResult.isSupported) {
                    return;
                }

                    GiftMessageManager manager = controller.getEnvelopeInfo();
                    manager.clearSpecificTypeRedPoints("receive");
                    
                    // This runs after the manager call, so the list flags are cleared only once
                    // the manager's red points are gone.
                    CouponListFragment.this.clearUiListRed();
                } 
        });
    }

    /**
     * Skips the work when the list is empty. Otherwise it flips isShowRed off on the UI thread and
     * notifies the adapter only if at least one flag actually changed, so no row is redrawn for
     * nothing.
     */
    private void clearUiListRed() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "clearUiListRed()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }

        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                if (proxyResult.isSupported) {
                    return;
                }

                boolean changed = false;
                for (ItemModel model : itemList) {
                    if (model.isShowRed()) {
                        model.setShowRed(false);
                        changed = true;
                    }
                }
                if (changed) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    /**
     * Resets only the manager's received-request state; itemList and the shown rows are left as
     * they are.
     */
    @Override
    public final void clearList() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "resetRequest()", new Class[0], void.class);
        if (!proxyResult.isSupported) {

            if (controller == null || controller.getEnvelopeInfo() == null) {
                return;
            }

            GiftMessageManager manager = controller.getEnvelopeInfo();
            manager.resetReceivedQuest();
        }
    }

    /**
     * Runs requestData on BackgroundExecutor because getNextReceivedPage is called inline there
     * and the result is awaited before the UI is touched.
     */
    @Override
    public final void loadFirstPage() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "requestList()", new Class[0], void.class);
        if (!proxyResult.isSupported) {

            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                    if (proxyResult.isSupported) {
                        return;
                    }

                    requestData();
                }
            });
        }
    }

    /**
     * Fetches the next received page inside the calling background thread. With an empty list it
     * shows the progress view while waiting, and with rows it keeps them visible. After the call
     * it re-opens the refresh gate and finishes the pull animation, then acts on the returned
     * code.
     */
    private void requestData() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "requestData()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        if (controller == null || controller.getEnvelopeInfo() == null) {
            return;
        }

        refreshEnabled = false;
        GiftMessageManager manager = controller.getEnvelopeInfo();
        if (itemList.isEmpty()) {
            // Type 2 hides the list and shows the progress bar, so a first load shows a spinner
            // instead of an empty list.
            showViewType2(2);
        } else {
            showViewType2(0);
        }

        // -1 网络不可用, -2/-3 请求出错
        final int code = manager.getNextReceivedPage();
        refreshEnabled = true;
        // Called before the code is checked, so the pull-to-refresh spinner stops whether the
        // request succeeded or failed.
        endRefresh();

        // Code 0 needs no further work. Code 1 rebuilds the list and then shows the manager's
        // new summary; -3 rebuilds the list and also shows an error toast; -2 only shows the toast.
        if (code != 0) {
            if (code == 1 || code == -3) {
                onLoadingChanged(true);
            }
            if (code == 1) {
                updateSummary(manager.sumResult);
            }

            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                // The messages are built on the UI thread, and the fragment's state is checked
                // again there because the activity may have gone away while the runnable waited.
                activity.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void run() {
                        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                        if (proxyResult.isSupported) {
                            return;
                        }

                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }

                        if (code == -1) {
                            showViewType2(0);
                            controller.showMessage(getString(StringRes.network_can_not_connect));
                        }

                        if (code == -3 || code == -2) {
                            showViewType2(0);
                            if (controller.getEnvelopeInfo() != null) {
                                GiftMessageManager manager = controller.getEnvelopeInfo();
                                // Prefers the manager's receive error text and falls back to the
                                // generic busy message when that text is null.
                                String error = manager.errors.receiveError;
                                String message = error == null ? getString(StringRes.system_busy_try_later) : error;
                                controller.showMessage(message);
                            } else {
                                controller.showMessage(getString(StringRes.system_busy_try_later));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the reset to the UI thread because refreshFinished changes the pull view. It sets
     * refreshEnabled again there as well.
     */
    private void endRefresh() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "endRefresh()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                if (proxyResult.isSupported) {
                    return;
                }

                refreshEnabled = true;
                refreshView.refreshFinished();
            }
        });
    }


    /**
     * Loads the first page from the DB cache into the manager's receivePager, shows the list (type
     * 0) or the progress view (type 2) to match, and returns how many cached results exist. It
     * returns 0 when there is no controller or manager.
     */
    @Override
    public final int getItemCount() {

        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getDBCacheListData()", new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        int size = 0;

        if (controller != null) {
            GiftMessageManager manager = controller.getEnvelopeInfo();
            if (manager != null) {

                manager.showFirstPageFromDBCache("receive");

                if (manager.receivePager.results.size() > 0) {
                    showViewType2(0);
                    size = manager.receivePager.results.size();
                } else {
                    showViewType2(2);
                }
            }
        }
        return size;
    }

    /**
     * Shows the cached first page, then picks how to reach the server. For example: 25 cached
     * items with an idle controller only set the request args, rebuild and ask for the summary; 12
     * cached items, or any count while the controller is loading, call loadFirstPage. The work is
     * handed to runOnBackgroundIfNecessary because getItemCount reads the DB cache.
     */
    @Override
    public final void loadMore() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initListData()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }

        runOnBackgroundIfNecessary(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                if (proxyResult.isSupported) {
                    return;
                }

                // 1, 检查是否有缓存数据,并刷新页面
                int size = getItemCount();
                boolean hasCache = (size > 0);
                if (hasCache) {
                    onLoadingChanged(true);
                }

                // 进行请求数据
                boolean idle = true;
                if (controller != null) {
                    idle = !controller.isLoading();
                }

                // Fewer than 20 cached items count as too few, so a full first-page request is
                // made.
                boolean isCacheEmpty = (size < 20);
                // 2, 若缓存是空的,则进行首页数据请求
                if (!idle || isCacheEmpty) {
                    loadFirstPage();
                } else { // 3,若缓存不是空的,进行首页数据更新请求！
                    if (controller != null && controller.getEnvelopeInfo() != null) {
                        GiftMessageManager manager = controller.getEnvelopeInfo();
                        manager.setReceivedRequestArgs();
                    }

                    // After setReceivedRequestArgs the list is rebuilt again from the pager and
                    // requestSummary is called.
                    onLoadingChanged(true);
                    requestSummary();
                }

            }
        });
    }

    /**
     * True only when the list has more items than fit on one screen. For example, with maxNum 8, 9
     * items give true and 8 give false. It is false whenever the list, adapter or activity is
     * missing, the list is empty, or the per-screen count is 0 or less.
     */
    private boolean needAddFootView() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "needAddFootView()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        int maxNum = 0;
        if (listView == null || adapter == null || (itemList == null || itemList.isEmpty())) {
            return false;
        }
        if (getActivity() == null || getActivity().isFinishing()){
            return false;
        }
        maxNum = EnvelopeDisplayUtils.getMaxItemNumsPerScreen(getActivity());
        //判断需要添加footView,也就是需要满页列表
        if (itemList.size() > maxNum && maxNum > 0) {
            return true;
        }
        return false;
    }

    /**
     * Uses the framework's default pull-refresh header with both shadow views made invisible.
     */
    @Override
    public APOverView getOverView() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getOverView()", new Class[0], APOverView.class);
        if (proxyResult.isSupported) {
            return (APOverView) proxyResult.result;
        } else {
            APDefaultPullRefreshOverView okOverview = (APDefaultPullRefreshOverView) LayoutInflater.from(getActivity()).inflate(R.layout.ap_framework_pullrefresh_overview, null);
            okOverview.getLoadingShadowView().setVisibility(View.INVISIBLE);
            okOverview.getNormalShadowView().setVisibility(View.INVISIBLE);

            return okOverview;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onActivityCreated(android.os.Bundle)", new Class[]{Bundle.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }

        super.onActivityCreated(savedInstanceState);

        if (controller == null || controller.getEnvelopeConfig() == null) {
            return;
        }

        // Registers this fragment as the "receive" UI callback only when the controller and its
        // config exist.
        controller.getEnvelopeConfig().registerUICallback("receive", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // The superclass's view is used when it supplies one; otherwise this fragment's own list
        // layout is inflated without attaching it, since the caller attaches the returned view.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(LayoutRes.mine_coupon_list_fragment, container, false);
        }
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{adapterView, view, position, id}, this, patchRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }

        // The item comes from the view's own adapter, which maps the position past any header
        // rows. The footer was added with null data and as not selectable, and listItemClick
        // ignores a null model.
        ItemModel model = (ItemModel) adapterView.getAdapter().getItem(position);
        listItemClick(model);
        // Click is logged after the item is handled, with a fixed tracking identifier.
        com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger.logClicked("", "a76.b3891.c9654.d17283");
    }

    private void listItemClick(ItemModel item) {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, "listItemClick(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)", new Class[]{ItemModel.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (controller == null || controller.getEnvelopeInfo() == null || item == null) {
            return;
        }

        // Refreshes views without rebuilding itemList, then hands the item to the controller under
        // its biz type.
        onLoadingChanged(false);
        controller.updateItem(item.getBizType(), item);
        LogCatLog.d("ReceivedCouponFragment", "item schema : " + item.getLinkUrl());
    }

    @Override
    public void onRefresh() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onRefresh()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }

        // A second pull while a request is in flight finds the gate closed and returns at once.
        if (refreshEnabled) {
            refreshEnabled = false;
        } else {
            return;
        }
        
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (controller == null || controller.getEnvelopeInfo() == null) {
            return;
        }
        
        // Resets the received-request state before loadFirstPage, so the request starts again from
        // the first page.
        controller.getEnvelopeInfo().resetReceivedQuest();
        loadFirstPage();
    }

    @Override
    public void onResume() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }

        super.onResume();
        
        // Ends and commits the list link phase on the first resume only; later resumes leave the
        // recorder alone.
        if (needLinkRecord) {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_REDEVELOPE_LIST",
                    "PHASE_REDEVELOPE_LIST");
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_REDEVELOPE_LIST");
            needLinkRecord = false;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{absListView, scrollState}, this, patchRedirect, false, "onScrollStateChanged(android.widget.AbsListView,int)", new Class[]{AbsListView.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }

        // Fires when scrolling stops on the last row. getCount includes headers and footer, so
        // with one header, 10 items and the footer the last index is 11.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            if (refreshEnabled) {                // 请求首页数据
                refreshEnabled = false;
            } else {
                return;
            }
            loadFirstPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }

        // Setup order matters: refreshView, progressBar and listView must exist before any posted
        // runnable from showViewType2, endRefresh or onLoadingChanged uses them.
        super.onViewCreated(view, savedInstanceState);

        if (uiHelper == null) {
            uiHelper = new CircleImagePlugin2();
        }

        initRefresh();

        progressBar = (APProgressBar) findViewById3(IdRes.mine_progress);

        initList();

        // Asks for the view-pager set-up only when the controller reports a total count of 0.
        if (controller != null && controller.getTotalCount() == 0) {
            viewpagerFragmentInit();
        }
    }

    private void initRefresh() {
        
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initRefresh()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }

        // Opens the refresh gate and enables pulling; this fragment is the refresh listener, so a
        // pull ends up in onRefresh.
        refreshView = (APPullRefreshView) findViewById3(IdRes.refresh);
        
        refreshEnabled = true;
        refreshView.setRefreshListener(this);
        refreshView.setEnablePull(true);
    }

    private void initList() {
        
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initList()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }

        listView = (APListView) findViewById3(IdRes.list);
        // Inflated with the list as parent but not attached, so the footer gets list layout params
        // while onLoadingChanged decides when it is added.
        loadMoreView = getActivity().getLayoutInflater().inflate( LayoutRes.default_load_more, listView, false);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // 添加ListView头部
        initListHeader(listView);
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);

        // A hardware layer is used on API 11 and above, where setLayerType exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * 根据状态显示视图
     * @param type 0 显示列表, 1/3/4 隐藏列表和进度, 2 隐藏列表显示进度
     */
    private void showViewType2(final int type) {
        // Posts the visibility change to the UI thread and also sets receiveMode there. A type
        // outside 0 to 4 leaves both views as they are.
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "showViewType(int)", new Class[]{int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @SuppressWarnings("deprecation")
            @Override
            public final void run() {

                PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                if (proxyResult.isSupported) {
                    return;
                }

                receiveMode = true;

                    switch (type) {
                        case 0:
                            listView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            break;
                        case 1:
                        case 3:
                        case 4:
                            listView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            break;
                        case 2: // 隐藏列表显示进度
                            listView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
            }
        });
    }

    /**
     * Serves rows straight from the fragment's itemList, so any change to that list must be
     * followed by notifyDataSetChanged on the UI thread.
     */
    final class CouponAdapter extends BaseAdapter {
        public static ChangeQuickRedirect patchRedirect;

        private ItemModel getItemModel(int position) {
            PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, "getItem(int)", new Class[]{int.class}, ItemModel.class);
            if (proxyResult.isSupported) {
                return (ItemModel) proxyResult.result;
            }

            // Throws IndexOutOfBoundsException for a position outside itemList.
            return itemList.get(position);
        }

        @Override
        public final int getCount() {
            PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getCount()", new Class[0], int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }

            if (itemList != null) {
                return itemList.size();
            }
            return 0;
        }

        @Override
        public final Object getItem(int position) {
            return getItemModel(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the row id, so ids are not stable across rebuilds.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{position, convertView, parent}, this, patchRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }

            if (getActivity() == null || getActivity().isFinishing()) {
                // Returns a blank view built from the application context when the activity is
                // gone, since inflating through the activity is no longer possible.
                return new View(AlipayApplication.getInstance().getApplicationContext());
            }

            ViewHolder holder;
            // New rows are inflated and their ViewHolder is stored as the tag; recycled rows reuse
            // that holder instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(LayoutRes.mine_coupon_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ItemModel item = getItemModel(position);
            if (controller != null) {
                Drawable defaultDraw = getResources().getDrawable(DrawableRes.zhi_envelope);
                int size = 50;
                float density = getResources().getDisplayMetrics().density;
                // Converts 50 dp to pixels with rounding. For example, density 3.0 gives 150.5,
                // truncated to 150; density 1.5 gives 75.5, truncated to 75.
                size = (int) (size * density + 0.5f);

                if (imageService != null) {
                    imageService.loadImage(item.getIconUrl(), holder.couponImage, defaultDraw, size, size, uiHelper, "88886666");
                }
            }
            
            
            JSONObject tempJson = EnvelopeDisplayUtils.getTemplateJson(item.getTemplateJson());
            // Without template JSON only the icon is bound to the row; the texts are cleared.
            if (tempJson == null) {
                holder.couponName.setText("");
                holder.timeText.setText("");
                holder.priceText.setText("");
                holder.stateText.setVisibility(View.GONE);
                return convertView;
            }

            String title = tempJson.getString("title");
            if (title == null) {
                title = "";
            }
            
            holder.couponName.setText(title);
            
            String subTitle = tempJson.getString("subtitle");
            if (subTitle == null) {
                subTitle = "";
            }
            
            // Subtitle and formatted modify time are joined with a space and parsed as HTML, so
            // markup in the subtitle is rendered. An empty subtitle leaves a leading space.
            String time = subTitle + " " + item.getFormateGmtModify();
            
            Spanned spanned = Html.fromHtml(time);
            holder.timeText.setText(spanned);

            String status1 = tempJson.getString("statusLine1Text");
            if (status1 == null) {
                status1 = "";
            }
            
            // A null color falls back to black. Color.parseColor throws IllegalArgumentException
            // for a string it cannot parse.
            String status1Color = tempJson.getString("statusLine1Color");
            if (status1Color == null) {
                status1Color = "#000000";
            }
            
            holder.priceText.setTextColor(Color.parseColor(status1Color));
            holder.priceText.setText(status1);
            
            
            String status2 = tempJson.getString("statusLine2Text");
            
            String status2Color = tempJson.getString("statusLine2Color");
            if (status2Color == null) {
                status2Color = "#000000";
            }
            
            // The second status line is shown only when its text is present, and then it uses its
            // color or black.
            if (status2 == null) {
                holder.stateText.setVisibility(View.GONE);
            } else {
                holder.stateText.setTextColor(Color.parseColor(status2Color));
                holder.stateText.setText(status2);
                holder.stateText.setVisibility(View.VISIBLE);
            }        
            
            return convertView;
        }

        @Override
        public final void notifyDataSetChanged() {
            PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], this, patchRedirect, false, "notifyDataSetChanged()", new Class[0], void.class);
            if (!proxyResult.isSupported) {

                // Notifies the list first, then logs and bumps notifyCount.
                super.notifyDataSetChanged();

                LoggerFactory.getTraceLogger().warn("ReceiveFragment", "notify times: " + notifyCount ++);
            }
        }

    }

    /**
     * Caches the row's subviews, found once per inflated row by the ids in the item layout.
     */
    private final class ViewHolder {
        APLinearLayout dataZone;
        APImageView couponImage;
        APTextView couponName;
        APTextView priceText;
        APTextView stateText;
        APTextView timeText;

        public ViewHolder(View rootView) {
            dataZone = (APLinearLayout) rootView.findViewById(IdRes.dataZone);
            couponImage = (APImageView) rootView.findViewById(IdRes.coupon);
            couponName = (APTextView) rootView.findViewById(IdRes.couponName);
            priceText = (APTextView) rootView.findViewById(IdRes.price);
            stateText = (APTextView) rootView.findViewById(IdRes.state);
            timeText = (APTextView) rootView.findViewById(IdRes.time);
            // Lets the time text, which holds the HTML subtitle, display emoji.
            timeText.setSupportEmoji(true);
        }
    }
}
