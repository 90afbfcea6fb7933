/*
 * Shows the user's safebox records as a paged list that loads over RPC only after the user passes
 * a verification screen. onCreate wires up the views and starts VerifyActivity. onDismiss then
 * marks the page verified and calls loadPage for page 1, and the scroll listener requests later
 * pages when the user reaches the bottom. loadPage runs each request on an RPC thread pool,
 * decrypts the returned JSON and posts list, empty, retry and footer changes to the UI thread; the
 * records, counts, paging and loading fields are shared between those threads. Long-press deletes
 * a record by id, and onResume reloads and may offer to delete local copies of selected photos
 * when the shared SafeBoxState is marked dirty.
 */
package com.alipay.mobile.safebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.antui.basic.AUDragLoadingView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.common.AUCheckIcon;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.safebox.adapter.RecordAdapter;
import com.alipay.mobile.safebox.model.SafeBoxTag;
import com.alipay.mobile.safebox.model.SafeboxRecord;
import com.alipay.mobile.safebox.util.CryptoUtil;
import com.alipay.mobile.safebox.util.PhotoUtil;
import com.alipay.mobile.safebox.util.SafeBoxState;
import com.alipay.mobile.safebox.util.SafeboxH5Launcher;
import com.alipay.mobile.safebox.view.RetryLayout;
import com.alipay.mobile.security.util.SecuritySharedPreferences;
import com.alipay.mobile.securitybiz.R;
import com.alipay.safebox.common.service.facade.SafeboxRecordQueryServiceFacade;
import com.alipay.safebox.common.service.facade.SafeboxRecordServiceFacade;
import com.alipay.safebox.common.service.facade.request.QuerySafeboxRecordListReqPB;
import com.alipay.safebox.common.service.facade.request.RemoveSafeboxRecordReqPB;
import com.alipay.safebox.common.service.facade.result.SafeboxBaseResultPB;
import com.alipay.safebox.common.service.facade.result.SafeboxRecordListQueryResultPB;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class MainActivity extends SafeboxBaseActivity {

    APListView listView;
    RecordAdapter recordAdapter;
    RelativeLayout emptyLayout;
    RelativeLayout emptyIntroLayout;
    RetryLayout retryLayout;
    /**
     * Every record loaded so far. Each load replaces this with a new list object rather than
     * appending in place, and after a non-empty load the adapter's records field points at the
     * same list.
     */
    List<SafeboxRecord> records;
    /**
     * Record cap and current count as last reported by the server. Both stay 0 until a page loads,
     * so an early tap on the add button gives 0 >= 0 and shows the limit notice.
     */
    int maxRecordCount;
    int recordCount;
    private View addLayout;

    /**
     * Next page to request. Each successful response sets it to the server's page index plus one,
     * so a reply for page 2 makes it 3.
     */
    private int nextPageIndex=1;
    /**
     * The server's hasMore flag from the last successful load. While it is false, the scroll
     * listener never reports the end of the list, so no further pages are requested.
     */
    private boolean hasMore = true;
    /**
     * Set by the scroll listener on the UI thread and by loadPage's worker, and cleared in the
     * worker's finally block. The listener checks it so that a second page request does not start
     * while one is running.
     */
    private boolean loading = false;
    /**
     * Makes onDismiss load page 1 only the first time it is called.
     */
    private boolean firstLoad = true;
    private OpenSafeboxPlugin plugin = new OpenSafeboxPlugin();
    /**
     * Stays false until onDismiss runs. Page pause and resume tracking are skipped until then.
     */
    private boolean verified = false;
    /**
     * Loading spinner that is attached as the list footer only while a later page loads.
     * loadPage's finally block removes it.
     */
    private AUDragLoadingView footerView;

    /**
     * Runs when verification finishes. The first call also clears the shared dirty flag and loads
     * page 1, and clearing the flag keeps a following onResume from starting a second page-1 load
     * and the local-delete prompt.
     */
    @Override
    public final void onDismiss() {
        LoggerFactory.getTraceLogger().debug("safebox", "onVerifySuccess");
        verified = true;
        if(firstLoad){
            firstLoad = false;
            SafeBoxState.getInstance().dirty = false;
            loadPage(1);
        }
    }

    @Override
    protected final void trackPagePause() {
        if(verified)
            super.trackPagePause();
    }

    @Override
    protected final void trackPageResume() {
        if(verified)
            super.trackPageResume();
    }

    /**
     * Shows or hides the add button from the shared multiMode flag, using the same rule as
     * onCreate. It posts the change to the UI thread so it can be called from any thread.
     */
    @Override
    public final void onReset() {
        LoggerFactory.getTraceLogger().debug("safebox", "onOfflineChanged");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SafeBoxState.getInstance().multiMode){
                    addLayout.setVisibility(View.GONE);
                }else{
                    addLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Detects when the user reaches the bottom of the list and starts the next page load. onScroll
     * only records whether the end is visible, and the load itself starts from
     * onScrollStateChanged.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){
        private boolean atEnd;
        private boolean scrolled = false;
        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            scrolled = true;
            // Example: first visible 10, 5 visible and 15 total gives 15 >= 15, so the end is
            // reached. A list of 2 rows or fewer never counts as at the end, and nothing does once
            // the server reports no more pages.
            if (hasMore && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 2) {
                atEnd = true;
            } else {
                atEnd = false;
            }
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            // The load starts on any scroll state change that follows a scroll ending at the
            // bottom. If a load is already running, atEnd is still cleared and the request is
            // dropped, so the user must scroll again.
            if (scrolled && atEnd) {
                atEnd = false;
                if (!loading) {
                    // start loading
                    loading = true;
                    // footer loading view
                    if(listView.getFooterViewsCount() == 0){
                        listView.addFooterView(footerView);
                    }
                    footerView.onLoadMore();
                    footerView.setVisibility(View.VISIBLE);
                    // start load.
                    loadPage(nextPageIndex);

                    // Resetting scrolled means a later state change without a new scroll cannot
                    // start another load.
                    scrolled = false;
                }
            } else if (scrollState == SCROLL_STATE_IDLE) {
                // When scrolling goes idle without a pending end-of-list load, both flags reset.
                atEnd = false;
                scrolled = false;
            }
        }

    };

    /**
     * Requests one page of 15 records on the RPC executor. Page 1 replaces the list and later
     * pages are appended. Only page 1 refreshes the shared tags, drives the title bar spinner and
     * shows the retry layout on failure. Nothing is requested when the task scheduler, RPC
     * service, facade proxy or executor is unavailable.
     */
    final void loadPage(final int pageIndex){
        final TaskScheduleService aTaskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        if (aTaskScheduleService == null)
            return;
        if(rpcService == null)
            return;
        final SafeboxRecordQueryServiceFacade sServiceFacade = rpcService.getRpcProxy(SafeboxRecordQueryServiceFacade.class);
        if(sServiceFacade == null)
            return;
        ThreadPoolExecutor aThreadExecutor = aTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        if (aThreadExecutor == null)
            return;
        aThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // This is set again on the worker thread because loadPage is also called from
                    // onDismiss, the retry button and onResume, none of which go through the
                    // scroll listener. The finally block always clears it.
                    loading = true;
                    // Only a first-page load shows the title bar spinner, and the finally block
                    // stops it for the same page.
                    if(pageIndex == 1){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleBar.startProgressBar();
                            }
                        });
                    }
                    QuerySafeboxRecordListReqPB reqPB = new QuerySafeboxRecordListReqPB();
                    // The request is scoped by the shared albumId, sent as its session id. The
                    // call below blocks this worker thread until the server replies.
                    reqPB.bizSessionId = SafeBoxState.getInstance().albumId;
                    reqPB.pageIndex = pageIndex;
                    reqPB.pageSize = 15;
                    final SafeboxRecordListQueryResultPB response = sServiceFacade.querySafeboxRecordList(reqPB);
                    LoggerFactory.getTraceLogger().debug("safebox", "main query:");
                    // If the activity is finishing or destroyed, the response is dropped. The
                    // finally block still clears loading and posts its UI cleanup.
                    if(isFinishingOrDestroyed()){
                        LoggerFactory.getTraceLogger().debug("safebox", "signCondition activity destroy");
                        return;
                    }
                    if (response.success) {
                        if(pageIndex == 1){
                            try{
                                // Tags come only with page 1. They are decrypted in their own try,
                                // so a bad tag payload is logged without stopping the records from
                                // loading.
                                String  tagJson = CryptoUtil.decryptAes(response.encryptSafeboxTagJson);
                                LoggerFactory.getTraceLogger().debug("safebox", "tag decrypt:");
                                List<SafeBoxTag> tags = JSON.parseObject(tagJson, new TypeReference<List<SafeBoxTag>>(){});
                                SafeBoxState.getInstance().tags = tags;
                            }catch(Throwable t){
                                LoggerFactory.getTraceLogger().error("safebox", "tag decrypt e:", t);
                            }
                        }
                        String recordsJson = CryptoUtil.decryptAes(response.encryptSafeboxRecordListJson);
                        LoggerFactory.getTraceLogger().debug("safebox", "main query decrypt:");
                        List<SafeboxRecord> tempRecords = null;
                        try{
                            tempRecords = JSON.parseObject(recordsJson, new TypeReference<List<SafeboxRecord>>(){});
                            // Page 1 replaces records outright, so a reload from the retry button
                            // or onResume starts the list fresh.
                            if(pageIndex == 1){
                                records = tempRecords;
                            }else{
                                // Later pages are merged into a new list instead of being appended
                                // to the existing one, because the adapter still holds the old
                                // list on the UI thread. The adapter sees the merged list only
                                // once the posted runnable assigns it. Example: 15 loaded plus a
                                // second page of 15 gives a new list of 30.
                                List<SafeboxRecord> merged = new ArrayList<SafeboxRecord>(records);
                                merged.addAll(tempRecords);
                                records = merged;
                            }
                            // The posted runnable reads the records field when it runs, so it
                            // shows whichever list is current at that moment.
                            if(recordAdapter != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (records == null || records.size() == 0) {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyIntroLayout.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                        }else{
                                            emptyLayout.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            recordAdapter.records = records;
                                            recordAdapter.notifyDataSetChanged();
                                            // Only a fresh first page scrolls back to the top, so
                                            // appended pages keep the user's position.
                                            if(pageIndex == 1){
                                                listView.setSelection(0);
                                            }
                                        }
                                    }
                                });

                            }
                        }catch (Exception e){
                            // A parse or merge failure shows a short failure toast. The counts and
                            // paging state below are still taken from the response.
                            LoggerFactory.getTraceLogger().error("safebox", e);
                            toast(getString(R.string.safebox_fail),Toast.LENGTH_SHORT);
                        }
                        // update state
                        recordCount = response.recordCount;
                        // recordCount and maxRecordCount feed the add button's limit check, and
                        // the shared selectedCount takes the server's maxImageCount.
                        maxRecordCount = response.maxRecordCount;
                        SafeBoxState.getInstance().selectedCount = response.maxImageCount;
                        hasMore = response.hasMore;
                        // nextPageIndex follows the page the server says it returned, not the page
                        // that was requested.
                        nextPageIndex = response.pageIndex + 1;
                    } else {
                        // A not-logged-in result opens VerifyActivity with finish_type 1 on any
                        // page. Other failures show the retry layout with the server's description
                        // for page 1, and a long toast for later pages.
                        if("USER_NOT_LOGIN".equals(response.resultCode)){
                            Intent intent = new Intent(
                                    AlipayApplication.getInstance().getApplicationContext(), VerifyActivity.class);
                            intent.putExtra("finish_type", 1);
                            mApp.getMicroApplicationContext().startActivity(mApp, intent);
                        }else if(pageIndex==1){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    retryLayout.setErrortext(response.resultDesc);
                                    retryLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        }else{
                            toast(response.resultDesc, Toast.LENGTH_LONG);
                        }
                    }
                }catch (RpcException rpce){
                    // An RPC failure on page 1 shows the retry layout with a generic hint. On
                    // later pages the exception is rethrown out of the worker runnable after the
                    // finally block runs.
                    LoggerFactory.getTraceLogger().debug("safebox", "main query exceptoin:"+rpce);
                    if(pageIndex == 1){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                retryLayout.setErrortext(getString(R.string.safebox_mainpage_retry_hint));
                                retryLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }else{
                        throw rpce;
                    }
                }finally {
                    // Cleared on every outcome so the scroll listener can start the next load.
                    loading = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The footer exists only for loads started by the scroll listener, so
                            // other loads find none to remove.
                            if(listView.getFooterViewsCount() !=0){
                                listView.removeFooterView(footerView);
                                footerView.setVisibility(View.GONE);
                            }
                        }
                    });
                    if(pageIndex == 1){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleBar.stopProgressBar();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Records the back click, lets the base activity handle back, then calls exitApp.
     */
    @Override
    public void onBackPressed() {
        trackClick("a278.b2814.c6352.d10852");
        super.onBackPressed();
        exitApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spmId = "a278.b2814";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safebox_main_activity);
        // titlebar
        titleBar = ((AUTitleBar)findViewById(R.id.safebox_titlebar));
        // Opens the H5 space page for the current albumId. Release builds use the production page.
        // Debuggable builds pick one of four pages from the gateway URL in the network settings,
        // and fall back to production when that URL is empty.
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String url = "";
                String space_url = "https://render.wallet.example/p/h5/safebox-h5/www/space/index.htm";
                String space_url_pre = "https://render-pre.wallet.example/p/h5/safebox-h5/www/space/index.htm";
                String space_url_test = "http://render-dev.site.wallet-dev.example/p/h5_test/safebox-h5/www/space/index.htm";
                String space_url_dev = "http://render-dev.site.wallet-dev.example/p/h5_dev/safebox-h5-S5251273/www/space/index.htm";
                if(!AppInfo.getInstance().isDebuggable()){
                    url = space_url;
                }else{
                    String gwfurl = ReadSettingServerUrl.getInstance().getGWFURL(LauncherApplicationAgent.getInstance().getApplicationContext());
                    LoggerFactory.getTraceLogger().debug("safebox", "gwfurl:"+gwfurl);
                    if(!TextUtils.isEmpty(gwfurl)){
                        // The checks run in order, so a gateway URL containing "pre" picks the
                        // pre-release page even if it also contains the production host name. A
                        // URL that matches nothing gets the dev page.
                        if(gwfurl.contains("pre")){
                            LoggerFactory.getTraceLogger().debug("safebox", "gwfurl pre");
                            url = space_url_pre;
                        }else if(gwfurl.contains("wallet.example")){
                            LoggerFactory.getTraceLogger().debug("safebox", "gwfurl online");
                            url = space_url;
                        }else if(gwfurl.contains("test")){
                            LoggerFactory.getTraceLogger().debug("safebox", "gwfurl test");
                            url = space_url_test;
                        }else {
                            LoggerFactory.getTraceLogger().debug("safebox", "gwfurl dev");
                            url = space_url_dev;
                        }
                    }else{
                        url = space_url;
                    }
                }
                // The session goes to the page as the bizSessionId query parameter, appended to
                // the chosen URL.
                url += "?bizSessionId=" + SafeBoxState.getInstance().albumId;
                SafeboxH5Launcher.openSafeboxPage(mApp, url);
                trackClick("a278.b2814.c6352.d10851");
            }
        });
        listView = (APListView)findViewById(R.id.main_listview);
        recordAdapter = new RecordAdapter(this);
        listView.setAdapter(recordAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The position check skips taps on rows beyond the loaded records, such as the
                // loading footer.
                if(records!=null && position<records.size()){
                    Intent intent = new Intent(
                            AlipayApplication.getInstance().getApplicationContext(), DetailActivity.class);
                    // Opens DetailActivity with createContentType 3 and the tapped record's id.
                    // The add button passes 0 and no id.
                    intent.putExtra("createContentType", 3);
                    intent.putExtra("recordId", records.get(position).getRecordId());
                    mApp.getMicroApplicationContext().startActivity(mApp, intent);
                    trackClick("a278.b2814.c6352.d10889");
                }
            }

        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // For rows beyond the records, returning false leaves the long press unconsumed
                // and shows no dialog.
                if(records == null || position >= records.size()){
                    return false;
                }
                String delete_title = getString(R.string.safebox_mainpage_delete_title);
                String delete_positive = getString(R.string.safebox_mainpage_delete_confirm);
                String delete_negative = getString(R.string.safebox_mainpage_delete_cancel);
                AUNoticeDialog deleteDialog = new AUNoticeDialog(MainActivity.this, delete_title, "", delete_positive, delete_negative, true);
                deleteDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                    @Override
                    public final void onClick() {
                        trackClick("a278.b2814.c6352.d10893");
                    }
                });
                deleteDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                    // Deletes the record on the RPC executor behind a progress dialog. If any
                    // needed service, proxy or executor is missing, nothing is deleted and only
                    // the click is tracked.
                    @Override
                    public final void onClick() {
                        //delete
                        final TaskScheduleService aTaskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                                .findServiceByInterface(TaskScheduleService.class.getName());
                        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                                .findServiceByInterface(RpcService.class.getName());
                        if (aTaskScheduleService != null && rpcService != null) {
                            final SafeboxRecordServiceFacade sServiceFacade = rpcService.getRpcProxy(SafeboxRecordServiceFacade.class);
                            if (sServiceFacade != null) {
                                ThreadPoolExecutor aThreadExecutor = aTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                                if (aThreadExecutor != null) {
                                    // The id is read here on the UI thread, before the background
                                    // call, so the worker never indexes records after the list may
                                    // have changed.
                                    final String recordId = records.get(position).getRecordId();
                                    showProgressDialog(null, false, null);
                                    aThreadExecutor.execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                LoggerFactory.getTraceLogger().debug("safebox", "delete record:");
                                                RemoveSafeboxRecordReqPB reqPB = new RemoveSafeboxRecordReqPB();
                                                reqPB.bizSessionId = SafeBoxState.getInstance().albumId;
                                                reqPB.recordId = recordId;
                                                SafeboxBaseResultPB response = sServiceFacade.removeSafeboxRecord(reqPB);
                                                LoggerFactory.getTraceLogger().debug("safebox", "delete record:" + response.toString());
                                                if (response.success) {
                                                    // On success recordCount drops by one, so the add
                                                    // button's limit check sees the freed slot before
                                                    // the next reload.
                                                    recordCount--;
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The record is looked up by id on the UI thread
                                                            // because the list may have been reloaded or
                                                            // shortened while the delete request was in flight.
                                                            if (recordAdapter.records != null) {
                                                                for (int i = 0; i < recordAdapter.records.size(); i++) {
                                                                    if (TextUtils.equals(recordId, recordAdapter.records.get(i).getRecordId())) {
                                                                        recordAdapter.records.remove(i);
                                                                        recordAdapter.notifyDataSetChanged();
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            // After a non-empty load, records and the adapter's
                                                            // list are the same object. The removal above
                                                            // therefore also shrinks records, and this check
                                                            // sees when the last record is gone.
                                                            if (records == null || records.size() == 0) {
                                                                emptyLayout.setVisibility(View.VISIBLE);
                                                                emptyIntroLayout.setVisibility(View.VISIBLE);
                                                                listView.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // A non-success result goes to handleLoginError with
                                                    // the server's code and description.
                                                    handleLoginError(response.resultCode, response.resultDesc, Toast.LENGTH_SHORT);
                                                }
                                            } catch (final RpcException e) {
                                                // An RPC exception propagates out of the runnable,
                                                // and the finally block still dismisses the progress
                                                // dialog.
                                                throw e;
                                            } finally {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        dismissProgressDialog();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        trackClick("a278.b2814.c6352.d10892");
                    }
                });
                deleteDialog.show();
                trackClick("a278.b2814.c6352.d10891");
                return true;
            }

        });
        listView.setOnScrollListener(scrollListener);
        footerView = new AUDragLoadingView(this);
        retryLayout = (RetryLayout)findViewById(R.id.retry_layout);
        retryLayout.getRetryBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads page 1 and hides the retry layout. A new page-1 failure shows the
                // layout again.
                loadPage(1);
                retryLayout.setVisibility(View.GONE);
            }
        });
        emptyLayout = (RelativeLayout)findViewById(R.id.empty_layout);
        emptyIntroLayout = (RelativeLayout)findViewById(R.id.empty_intro_layout);
        addLayout = findViewById(R.id.add_layout);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackClick("a278.b2814.c6352.d24849");
                // Example: with a cap of 50 and 50 records, 50 >= 50 shows the limit notice
                // instead of opening DetailActivity with createContentType 0.
                if(recordCount >= maxRecordCount){
                    showNoticeDialog("", getString(R.string.safebox_record_count_uplimit), 0);
                }else{
                    Intent intent = new Intent(
                            AlipayApplication.getInstance().getApplicationContext(), DetailActivity.class);
                    intent.putExtra("createContentType", 0);
                    mApp.getMicroApplicationContext().startActivity(mApp, intent);
                }
            }
        });

        // The add button is hidden in multi mode, the same rule onReset applies later.
        if(SafeBoxState.getInstance().multiMode){
            addLayout.setVisibility(View.GONE);
        }else{
            addLayout.setVisibility(View.VISIBLE);
        }

        // Every creation starts verification. Records load only after onDismiss, and page
        // tracking stays off until then.
        Intent intent = new Intent(
                AlipayApplication.getInstance().getApplicationContext(), VerifyActivity.class);
        intent.putExtra("start_type", 1);
        mApp.getMicroApplicationContext().startActivity(mApp, intent);

        // The plugin is registered here and unregistered in onDestroy, so the openSafebox H5
        // action is intercepted only while this activity exists.
        H5Service h5Service = (H5Service)AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(H5Service.class.getName());
        if(h5Service!=null){
            h5Service.getPluginManager().register(plugin);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        H5Service h5Service = (H5Service)AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(H5Service.class.getName());
        if(h5Service!=null){
            h5Service.getPluginManager().unregister(plugin);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared dirty flag is set, page 1 is reloaded and, if photos were selected, the
        // user may be offered deletion of their local copies. The flag is cleared first so this
        // runs once per change.
        if(SafeBoxState.getInstance().dirty){
            SafeBoxState.getInstance().dirty = false;
            loadPage(1);
            List<PhotoInfo> selected = SafeBoxState.getInstance().selectedPhotos;
            LoggerFactory.getTraceLogger().debug("safebox", "main onresume list");
            if(selected != null && selected.size() > 0){
                LoggerFactory.getTraceLogger().debug("safebox", "main onresume list size:"+ selected.size());
                // The prompt is skipped when the user's stored preference is "NO", which ticking
                // the checkbox sets, or when the SFShowDeleteAlbum config value is "NO". A missing
                // app, config service or value leaves the prompt on.
                String show = SecuritySharedPreferences.getStringWithUserId("com.alipay.android.phone.wallet.safebox", "safebox_show_dialog", true);
                if(!"NO".equals(show)) {
                    LoggerFactory.getTraceLogger().debug("safebox", "show delete");
                    String switchKey = null;
                    if(mApp != null) {
                        ConfigService configService = (ConfigService) mApp.getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                        if(configService != null){
                            switchKey = configService.getConfig("SFShowDeleteAlbum");
                        }
                    }
                    LoggerFactory.getTraceLogger().debug("safebox", "show delete switchKey:"+switchKey);
                    if(TextUtils.isEmpty(switchKey) || !"NO".equals(switchKey)) {
                        // The checkbox row is passed to the dialog as an extra view, and tapping
                        // anywhere on the row toggles the icon.
                        LinearLayout checkbox_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.safebox_delete_checkbox_layout, null);
                        final AUCheckIcon aucheckIcon = (AUCheckIcon)checkbox_layout.findViewById(R.id.checkbox);
                        List<View> viewList = new ArrayList<View>();
                        viewList.add(checkbox_layout);
                        checkbox_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                aucheckIcon.toggle();
                            }
                        });

                        String delete_title = getString(R.string.safebox_delete_local_title1);
                        String delete_positive = getString(R.string.safebox_delete_local_positive);
                        String delete_negative = getString(R.string.safebox_delete_local_negative);
                        AUNoticeDialog aUNoticeDialog = new AUNoticeDialog(this, delete_title, "", delete_positive, delete_negative, false, viewList);
                        // The dialog cannot be cancelled, so the user must pick a button. The
                        // negative button drops the selected photos, and the positive one keeps
                        // them for the second dialog.
                        aUNoticeDialog.setCancelable(false);
                        aUNoticeDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                            @Override
                            public final void onClick() {
                                //没有删除的第一次dialog，清除photoList
                                SafeBoxState.getInstance().selectedPhotos = null;
                                // Icon state 1 means ticked and stores "NO", so the prompt is not
                                // shown again. Any other state stores "YES", which keeps it on.
                                if (aucheckIcon.getIconState() == 1) {
                                    SecuritySharedPreferences.putStringWithUserId("com.alipay.android.phone.wallet.safebox", "safebox_show_dialog", "NO", true);
                                    trackClick("a278.b2814.c6352.d17909");
                                } else {
                                    SecuritySharedPreferences.putStringWithUserId("com.alipay.android.phone.wallet.safebox", "safebox_show_dialog", "YES", true);
                                }
                                trackClick("a278.b2814.c6352.d17908");
                            }
                        });
                        aUNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                            @Override
                            public final void onClick() {
                                // The positive button saves the same preference, then asks for a
                                // second confirmation before anything is deleted. selectedPhotos
                                // is kept until that answer.
                                if (aucheckIcon.getIconState() == 1) {
                                    SecuritySharedPreferences.putStringWithUserId("com.alipay.android.phone.wallet.safebox", "safebox_show_dialog", "NO", true);
                                    trackClick("a278.b2814.c6352.d17909");
                                } else {
                                    SecuritySharedPreferences.putStringWithUserId("com.alipay.android.phone.wallet.safebox", "safebox_show_dialog", "YES", true);
                                }
                                LoggerFactory.getTraceLogger().debug("safebox", "show re dialog");
                                AUNoticeDialog aUNoticeDialog = new AUNoticeDialog(MainActivity.this, getString(R.string.safebox_delete_local_title2), "", getString(R.string.safebox_delete_local2_positive), getString(R.string.safebox_delete_local2_negative), false);
                                aUNoticeDialog.setCancelable(false);
                                aUNoticeDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                                    @Override
                                    public final void onClick() {
                                        //没有删除的第2次dialog，清除photoList
                                        SafeBoxState.getInstance().selectedPhotos = null;
                                    }
                                });
                                aUNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                                    @Override
                                    public final void onClick() {
                                        BackgroundExecutor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs on a background executor. It reads the shared
                                                // list at that moment and deletes each photo's file
                                                // path through PhotoUtil before clearing the shared
                                                // field.
                                                List<PhotoInfo> photoList = SafeBoxState.getInstance().selectedPhotos;
                                                if(photoList != null){
                                                    for (PhotoInfo photo : photoList) {
                                                        String path = photo.getPhotoPath();
                                                        PhotoUtil.deleteImage(getApplicationContext(),path);
                                                    }
                                                }
                                                //页面销毁则不toast
                                                SafeBoxState.getInstance().selectedPhotos = null;
                                                // photoList still holds the list after the shared
                                                // field is cleared, so the toast reports how many
                                                // photos were processed, or 0 when there was no
                                                // list.
                                                if(!isFinishing() && !destroyed) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AUToast.makeToast(MainActivity.this,
                                                                    com.alipay.mobile.antui.R.drawable.toast_ok,
                                                                    getString(R.string.safebox_delete_local_toast, photoList == null ? 0 : photoList.size()),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                });

                                aUNoticeDialog.show();

                                trackClick("a278.b2814.c6352.d17907");
                            }
                        });
                        aUNoticeDialog.show();
                    }
                }
            }
        }
    }

    /**
     * H5 plugin that claims the openSafebox action. interceptEvent handles that action by passing
     * USER_NOT_LOGIN to handleLoginError and consuming the event, while a null event, any other
     * action and every handleEvent call pass through unconsumed.
     */
    private final class OpenSafeboxPlugin implements H5Plugin{

        private String actionName  = "openSafebox";
        @Override
        public final void onPrepare(H5EventFilter filter) {
            filter.addAction(actionName);
        }

        @Override
        public final boolean handleEvent(H5Event event, H5BridgeContext context) {
            return  false;
        }

        @Override
        public final boolean interceptEvent(H5Event event, H5BridgeContext context) {
            if(event == null){
                LoggerFactory.getTraceLogger().debug("safebox", "h5 action is null");
                return false;
            }
            LoggerFactory.getTraceLogger().debug("safebox", "h5 action:"+event.getAction());
            if(actionName.equals(event.getAction())){
                handleLoginError("USER_NOT_LOGIN", null, Toast.LENGTH_SHORT);
                return true;
            }else{
                return false;
            }
        }

        @Override
        public final void onRelease() {

        }

        @Override
        public final void onInitialize(H5CoreNode h5CoreNode) {

        }
    }
}
