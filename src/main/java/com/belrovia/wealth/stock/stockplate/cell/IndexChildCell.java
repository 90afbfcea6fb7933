/*
 * Shows a horizontally paged strip of stock indices, three per page, for one market label, and
 * keeps it current. Data come from IndexRequest calls started by onRefresh on resume and by
 * loopTask on a repeating schedule. Both kinds of request report through the ResponseCallBack
 * methods, which update indexResult, write it to the disk cache and notify the refresh manager.
 * onCreate must run first, because it builds the per-template, per-cell cache key and preloads
 * cached data. The scroll view's page callbacks track the current page, and that page drives
 * exposure tracking.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.secuprod.biz.service.gw.market.model.lego.StockIndexModel;
import com.alipay.secuprod.biz.service.gw.market.result.lego.StockIndexCardResult;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockplate.request.IndexRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stock.stockplate.view.IndexHorizonalScrollView;
import com.belrovia.wealth.stock.stockplate.view.PageIndicatorView;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.HashMap;
import java.util.Map;

public class IndexChildCell extends BaseChildCell implements ResponseCallBack, IndexHorizonalScrollView.ScrollCallBack {

    public static boolean sEnabled = true;
    /**
     * Only a base value; onCreate appends the template id and the cell id, so each template and
     * cell pair has its own disk cache entry.
     */
    private String cacheKey = "index_cache_key";
    private String market;
    private IndexRequest refreshRequest;
    private IndexRequest loopRequest;
    /**
     * Data to display, loaded from the disk cache in onCreate and later replaced only by a
     * non-null response, so an older list stays on screen after a failed request.
     */
    private StockIndexCardResult indexResult;

    public IndexChildCell(String market) {
        this.market = market;
    }

    /**
     * Stays false until the first response of any kind arrives; until then the cell keeps one row
     * so the loading view can show.
     */
    private boolean requestFinished;
    /**
     * Zero-based page last reported by the scroll view; doExposure reads it to report the visible
     * page again.
     */
    private int pageIndex = 0;

    @Override
    public final void onPageChanged(IndexHolder holderView, int page) {
        pageIndex = page;
        // 页面出现时手动触发曝光
        int index = page * 3;
        for (int i = index; i < index + 3; i++) {
            if (indexResult != null && indexResult.indexList != null && i >= 0 && i < indexResult.indexList.size()) {
                StockIndexModel stockIndexModel = indexResult.indexList.get(i);
                if (stockIndexModel != null) {
                    String spm = getSpmPrefix() + (i + 1);
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("ob_id", stockIndexModel.symbol + "." + stockIndexModel.market);
                    dataMap.put("ob_type", "index");
                    SpmTracker.expose(this, spm, Constants.MONITOR_BIZ_CODE, dataMap);
                }
            }
        }
        // Keeps the dot indicator in step with the scroll view once exposure is reported.
        holderView.pageIndicator.scrollToPage(page);
    }

    @Override
    public final void onPageCountReady(IndexHolder holderView, int pageCount) {
        // A new page count means the strip was rebuilt and starts at its first page, so later
        // exposures report page 0.
        pageIndex = 0;
        holderView.pageIndicator.initPageCount(pageCount);
    }

    private String getSpmPrefix() {
        // Chooses one of three fixed prefixes by the market label given to the constructor. equals
        // is called on the literal, so a null label, like any unknown label, just gives an empty
        // prefix.
        String spm;
        if ("沪深".equals(market)) {
            spm = "SJS64.b1840.c3742.d18411_";
        } else if ("港股".equals(market)) {
            spm = "SJS64.b1841.c3747.d18412_";
        } else if ("美股".equals(market)) {
            spm = "SJS64.b1842.c3751.d18413_";
        } else {
            spm = "";
        }
        return spm;
    }

    @Override
    public final void onFailure(Exception e, RpcTask rpcTask) {
        Logger.d("lgkwl_log", "[stock_quotation_index]", ".......onException....=" + mCellId);
        // A failure still counts as a finished request, so getChildCellItemCount may now drop the
        // row to zero.
        requestFinished = true;
        updateDataState();
    }

    @Override
    public final void onSuccess(Object object) {
        StockIndexCardResult result = (StockIndexCardResult) object;
        Logger.d("lgkwl_log", "[stock_quotation_index]", ".......onSuccess....=" + mCellId);
        requestFinished = true;

        if (result != null) {
            Logger.d("lgkwl_log", "[stock_quotation_index]", ".......onSuccess....result is not null=" + mCellId);
            // Checked before indexResult is replaced: when nothing was shown before, and
            // updateDataState may have hidden the group, the group is made visible again.
            if (isIndexListEmpty()) {
                setGroupVisibility(true);
            }
            indexResult = result;
            // Saving each non-null result lets the next onCreate show it before any request
            // returns.
            StockDiskCacheManager.INSTANCE.put(cacheKey, indexResult);
        }

        // Null results also reach this point, so the refresh manager always hears back for this
        // cell. The list redraw is skipped while the strip is being scrolled.
        mTransformerRefreshManager.dataReceived(mCellId);
        if (!isScrolling()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public final void onUpdate(Object object) {
        Logger.d("lgkwl_log", "[stock_quotation_index]", ".......onFail....=" + mCellId);
        requestFinished = true;
        // Handled exactly like onFailure.
        updateDataState();
    }

    private void updateDataState() {
        // With no data at all, the cell hides its group, reports a failed receive and redraws so
        // the row count can fall to zero. With older data still held, it reports a normal receive
        // and keeps showing that data.
        if (isIndexListEmpty()) {
            setGroupVisibility(false);
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        } else {
            mTransformerRefreshManager.dataReceived(mCellId);
        }
    }

    private boolean isIndexListEmpty() {
        if (indexResult == null || indexResult.indexList == null || indexResult.indexList.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void doExposure(int displayIndex) {
        super.doExposure(displayIndex);
        Logger.info("WJM_EX", "[stock_quotation_index]", "IndexChild: " + displayIndex);
        if (indexResult != null && indexResult.indexList != null) {
            int index = pageIndex * 3;
            for (int i = index; i < index + 3; i++) {
                if (i >= 0 && i < indexResult.indexList.size()) {
                    StockIndexModel stockIndexModel = indexResult.indexList.get(i);
                    if (stockIndexModel != null) {
                        String spm = getSpmPrefix() + (i + 1);
                        Map<String, String> dataMap = new HashMap<>();
                        dataMap.put("ob_id", stockIndexModel.symbol + "." + stockIndexModel.market);
                        dataMap.put("ob_type", "index");
                        SpmTracker.expose(this, spm, Constants.MONITOR_BIZ_CODE, dataMap);
                    }
                }
            }
        } else {
            Logger.info("IndexChildCell", "[stock_quotation_index]", "exposure model is null");
        }
    }

    @Override
    public int getChildCellItemCount() {
        // Examples: with no cache and no reply yet this gives 1 and the loading view shows; a
        // failed first reply gives 0; a failed reply while cached data is held gives 1.
        return (requestFinished && isIndexListEmpty()) ? 0 : 1;
    }

    @Override
    @WorkerThread
    public void loopTask() {
        try {
            // Only one polling request is kept: the previous one is cancelled before a new one
            // starts, and its result arrives through the same callbacks as onRefresh. Any error is
            // logged and swallowed, so it never leaves this method.
            cancelLoopRequest();
            loopRequest = new IndexRequest(mCellId, TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId(), mRequestPara);
            loopRequest.setResponseCallBack(this);
            loopRequest.execute();
        } catch (Throwable throwable) {
            Logger.info(mTag, "[stock_quotation_index]", "requestDataInLoopThread, throwable: " + throwable);
        }
    }

    @Override
    public void onCreate(Context cellContext, CellBasicInfo basicInfo, Map<String, String> extParams) {
        super.onCreate(cellContext, basicInfo, extParams);
        mTag = "IndexChildCell";
        // Must come before the cache read below, since the key depends on the template id and the
        // cell id, which are read after super.onCreate has run.
        cacheKey += "_" + TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId() + "_" + mCellId;
        indexResult = StockDiskCacheManager.INSTANCE.get(cacheKey, StockIndexCardResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both outstanding requests are cancelled and their references dropped.
        cancelRefreshRequest();
        cancelLoopRequest();
    }

    @Override
    public View onDisplay(View convertView, int position) {
        IndexHolder holderView;
        // A recycled view is reused only when its root id matches this layout; otherwise a fresh
        // view is inflated and its holder is stored as the tag.
        if (convertView != null && convertView.getId() == R.id.index_root_container) {
            holderView = (IndexHolder) convertView.getTag();
        } else {
            holderView = new IndexHolder();
            convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_index_view, null);
            holderView.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.default_bg_view);
            holderView.pageIndicator = (PageIndicatorView) convertView.findViewById(R.id.indicatorview);
            holderView.scrollView = (IndexHorizonalScrollView) convertView.findViewById(R.id.scrollview);
            // Page changes and page counts from the scroll view reach this cell through this
            // callback.
            holderView.scrollView.setmScrollCallBack(this);
            convertView.setTag(holderView);
        }

        holderView.loadingView.toggleToDay();
        // Without data the loading view stays as inflated. With data the loading view is hidden,
        // the scroll view gets the holder as its tag and is filled with the full list.
        if (!isIndexListEmpty()) {
            holderView.loadingView.setVisibility(View.GONE);
            holderView.scrollView.setTag(holderView);
            holderView.scrollView.initChildListViewAndContentValue(indexResult.indexList);
        }

        return convertView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the cell is paused; onResume starts it again.
        stopLoopTask();
    }

    @Override
    @MainThread
    public void onRefresh() {
        cancelRefreshRequest();
        // Registered before the request runs, so the refresh manager waits for this cell's
        // dataReceived or dataReceivedFail.
        mTransformerRefreshManager.registerRefresh(mCellId);
        refreshRequest = new IndexRequest(mCellId, TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId(), mRequestPara);
        refreshRequest.setResponseCallBack(this);
        refreshRequest.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        sEnabled = true;
        // A resume fetches at once, then starts the repeating loopTask with the delays given here.
        onRefresh();
        startLoopTaskDelay(5, 5);
    }

    private void cancelRefreshRequest() {
        if (refreshRequest != null) {
            refreshRequest.cancel();
            refreshRequest = null;
        }
    }

    private void cancelLoopRequest() {
        // Errors from cancelling are logged rather than thrown, so loopTask and onDestroy carry
        // on.
        try {
            if (loopRequest != null) {
                loopRequest.cancel();
                loopRequest = null;
            }
        } catch (Throwable throwable) {
            Logger.info(mTag, "[stock_quotation_index]", "requestDataInLoopThread, throwable: " + throwable);
        }
    }

    /**
     * Static, so holders kept as view tags hold no reference to a cell.
     */
    public static class IndexHolder {
        IndexHorizonalScrollView scrollView;
        PageIndicatorView pageIndicator;
        AFModuleLoadingView loadingView;
    }
}
