/*
 * Shows a list of short market-trend info items for one stock code, under a trend chart, inside a
 * cell list framework. Cached results are read from disk in onCreate and live results come from
 * MarketTrendInfoRequest, sent by onRefresh once or by loopTask on a poll. Both reach
 * MTInfoHandler, which writes the static sDatas and then redraws. The chart cell reports through
 * onAction whether it has data. isChartHasData and isFirstRefresh decide whether requests are sent
 * and results applied, so the list only refreshes while the chart has data, apart from the first
 * load.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.stock.marketTrend.MarketTrendResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APView;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThreadHelper;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockplate.activity.MarketTrendDetailActivity;
import com.belrovia.wealth.stock.stockplate.adapter.MarketTrendGridViewAdapter;
import com.belrovia.wealth.stock.stockplate.model.MTRelateItemModel;
import com.belrovia.wealth.stock.stockplate.model.MarketTrendInfoChildCellResult;
import com.belrovia.wealth.stock.stockplate.model.MarketTrendInfoModel;
import com.belrovia.wealth.stock.stockplate.request.MarketTrendInfoRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stock.stockplate.view.MarketTrendGridView;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.CommonUtils;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.themeuiwidget.MultiLineAlignTextView;
import com.belrovia.wealth.themeuiwidget.StockLinearLayout;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventManager;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;

/**
 * Receives request results through the ResponseCallBack methods onSuccess, onFailure and onUpdate,
 * and supplies item counts, types and views to the list through the BaseChildCell overrides.
 */
public class MarketTrendInfoChildCell extends BaseChildCell
  implements ResponseCallBack
{
  /**
   * Used by onAction to wipe the list when the chart reports no data, together with emptyResultPB,
   * which overwrites the disk cache.
   */
  private static MarketTrendInfoChildCellResult emptyResult = new MarketTrendInfoChildCellResult();
  private static MarketTrendResultPB emptyResultPB = new MarketTrendResultPB();
  /**
   * Static, so every instance of this cell in the process reads and writes the same list. It is
   * written only in MTInfoHandler and stays null until the first cache or network message is
   * handled.
   */
  private static MarketTrendInfoChildCellResult sDatas = null;
  /**
   * Scheme URL opened by both click listeners. onCreate sets it from the request parameters or
   * falls back to the default market chart detail scheme.
   */
  private String actionUrl;
  /**
   * Last count returned by getChildCellItemCount; onDisplay compares each position against it to
   * find the last row.
   */
  private int childItemCount;
  /**
   * onCreate appends the stock code, so with the default code the key becomes
   * "mt_info_cache_key1A0001.SH" and each stock gets its own cache entry.
   */
  private String cacheKey = "mt_info_cache_key";
  /**
   * Installed on every grid adapter built in onDisplay; it only navigates outside the detail view,
   * because the detail view is already the page the URL opens.
   */
  private MarketTrendGridViewAdapter.OnFakeItemClickListener fakeItemClickListener = new MarketTrendGridViewAdapter.OnFakeItemClickListener()
  {
    @Override
    public final void onFakeItemClick()
    {
      Logger.info("MarketTrendInfoChildCell", MarketTrendInfoChildCell.this.logPrefix, "FakeItemClick, isInDetailView: " + MarketTrendInfoChildCell.this.isInDetailView);
      if (!MarketTrendInfoChildCell.this.isInDetailView)
      {
        CommonUtils.jumpToActivityBySchemeUrl(MarketTrendInfoChildCell.this.actionUrl);
      }
    }
  };
  /**
   * One intent is reused for every event, and sendDotModelList overwrites its single extra each
   * time.
   */
  private Intent dataIntent = new Intent();
  /**
   * Attached to the whole row in onDisplay only when the cell is not inside the detail view.
   */
  private View.OnClickListener clickListener = new View.OnClickListener()
  {
    @Override
    public final void onClick(View paramView)
    {
      CommonUtils.jumpToActivityBySchemeUrl(MarketTrendInfoChildCell.this.actionUrl);
    }
  };
  private String extraInfo;
  /**
   * Holds the 1-based positions already reported to the exposure tracker. onPause clears it, so
   * each row is exposed again after the page resumes.
   */
  private HashSet<Integer> exposuredSet = new HashSet<>();
  /**
   * Set with scollingCacheData when a response arrives mid-scroll; stopScroll uses both and clears
   * this flag.
   */
  private boolean hasReceiveDataWhenScrolling = false;
  /**
   * True once any callback has arrived. It separates "still loading" (one placeholder row) from
   * "loaded but empty" (no rows).
   */
  private boolean hasResponded;
  /**
   * Defaults to false and is only set by onAction. After the first refresh, responses and new
   * requests are ignored until the chart reports data.
   */
  private boolean isChartHasData = false;
  /**
   * Lets the first request and its result through even before the chart has reported. Every
   * callback clears it.
   */
  private boolean isFirstRefresh = true;
  private boolean isInDetailView;
  /**
   * True after onAction stopped polling; onResume skips restarting the loop while it is set.
   */
  private boolean isStopAutoRefresh;
  /**
   * The polling request is kept apart from the one-off request in request, so cancelling one
   * leaves the other running.
   */
  private MarketTrendInfoRequest loopRequest;
  private String logPrefix = "";
  private final WeakReference<MarketTrendInfoChildCell> cellReference;
  /**
   * Created with Handler's no-argument constructor in the cell's constructor, so messages are
   * handled on the looper of the thread that built the cell. That includes messages sent from the
   * IO executor.
   */
  private final MTInfoHandler mHandler;
  /**
   * One instance is shared by every grid adapter this cell creates.
   */
  private MTRelateItemModel relateItemModel = new MTRelateItemModel();
  private MarketTrendInfoRequest request;
  private MarketTrendInfoChildCellResult scollingCacheData = null;
  private StockDetailsDataBase stockDetails;

  /**
   * Sets the log prefix from the detail flag right away because MTInfoHandler copies logPrefix
   * when it is constructed two lines later. onCreate may override both values afterwards.
   */
  public MarketTrendInfoChildCell(String paramString, boolean paramBoolean)
  {
    this.extraInfo = paramString;
    this.isInDetailView = paramBoolean;
    this.logPrefix = paramBoolean ? "[stock_market_trend_detail_news]" : "[stock_market_trend_news]";
    Logger.debug("MarketTrendInfoChildCell", this.logPrefix, this.extraInfo);
    this.cellReference = new WeakReference<>(this);
    this.mHandler = new MTInfoHandler(this.cellReference);
  }

  // 1 means an info item, 0 means the default (loading / empty) view
  private int resolveCellType(int paramInt)
  {
    int i;
    // When no data exists every position gets the default view, which shows the loading or empty
    // state.
    if (isDataEmpty())
    {
      i = 0;
    }
    else
    {
      int size = sDatas.mContentList.size();
      Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "pos: " + paramInt + ", size: " + size);
      // A position past the list end counts as an info row; otherwise only items whose mType is 1
      // are info rows. With 3 items, position 5 gives 1, and position 1 whose mType is 2 gives 0.
      i = paramInt >= size ? 1 : (1 == sDatas.mContentList.get(paramInt).mType ? 1 : 0);
    }
    return i;
  }

  /**
   * Routes results through mHandler, so sDatas writes and view refreshes happen on the handler's
   * looper and not on the IO or callback thread.
   */
  private void sendUiMessage(int paramInt, Object paramObject)
  {
    Message localMessage = Message.obtain();
    localMessage.what = paramInt;
    localMessage.obj = paramObject;
    this.mHandler.sendMessage(localMessage);
  }

  /**
   * Runs on the shared IO executor so the disk write never blocks the caller. Writing
   * emptyResultPB here replaces the stored entry for this stock.
   */
  private void saveResult2Cache(final MarketTrendResultPB paramResult)
  {
    ThreadHelper.acquireExecutor("IO").execute(new Runnable()
    {
      @Override
      public final void run()
      {
        Logger.debug("MarketTrendInfoChildCell", MarketTrendInfoChildCell.this.logPrefix,
            new StringBuilder("saveResult2Cache -> result: ").append(paramResult == null ? "null" : "not null").toString());
        StockDiskCacheManager.INSTANCE.put(MarketTrendInfoChildCell.this.cacheKey, paramResult);
      }
    });
  }

  private static boolean isDataEmpty()
  {
    return (sDatas == null) || (sDatas.mContentList == null) || (sDatas.mContentList.size() == 0);
  }

  /**
   * Used after failures. With nothing to show, the group is hidden, the refresh is reported failed
   * and the list is redrawn. If data already exists, the refresh is reported received and the old
   * data stays visible.
   */
  private void notifyRefreshResult()
  {
    if (isDataEmpty())
    {
      setGroupVisibility(false);
      this.mTransformerRefreshManager.dataReceivedFail(this.mCellId);
      refreshView();
    }
    else
    {
      this.mTransformerRefreshManager.dataReceived(this.mCellId);
    }
  }

  /**
   * Passes the current sDatas.mDatas to the minute chart cell, found by resource id (detail or
   * list variant), as a transfer-data event. Nothing is sent while sDatas is null.
   */
  private void sendDotModelList()
  {
    Logger.debug("MarketTrendInfoChildCell", this.logPrefix,
        new StringBuilder("sendDotModelList->sDatas: ").append(sDatas == null ? "null" : "not null").toString());
    if (sDatas != null)
    {
      this.dataIntent.putExtra("sector_stock_list", sDatas.mDatas);
      TransformerCellEvent localTransformerCellEvent = new TransformerCellEvent(TransformerCellEventManager.getInstance()
          .getCellIdFromResouceId(this.isInDetailView ? "STOCK_MARKET_TREND_DETAIL_MINUTE" : "STOCK_MARKET_TREND_MINUTE"), 0,
          TransformerCellEvent.Action.ACTION_TRANSFER_DATA, "", this.dataIntent);
      this.mTransformerCellEventDispatcher.postEvent(localTransformerCellEvent);
    }
  }

  private void cancelRefreshRequest()
  {
    if (this.request != null)
    {
      this.request.cancel();
    }
  }

  /**
   * Besides notifying the list, it re-adds the detail activity's global layout listener on its
   * declaration view, so that activity re-runs its layout work after this cell's rows change.
   */
  private void refreshView()
  {
    this.mTransformerRefreshManager.doNotifyDataSetChange();
    if (this.isInDetailView && this.mContext instanceof MarketTrendDetailActivity)
    {
      MarketTrendDetailActivity localActivity = (MarketTrendDetailActivity) this.mContext;
      localActivity.declarationView.getViewTreeObserver().addOnGlobalLayoutListener(localActivity.globalLayoutListener);
    }
  }

  private void cancelLoopRequest()
  {
    // Any Throwable from cancelling is only logged, so onDestroy and loopTask carry on.
    try
    {
      if (this.loopRequest != null)
      {
        this.loopRequest.cancel();
        this.loopRequest = null;
      }
    }
    catch (Throwable localThrowable)
    {
      Logger.debug(this.mTag, this.logPrefix, "requestDataInLoopThread, throwable: " + localThrowable);
    }
  }

  /**
   * Marks the load as finished so the placeholder gives way to the empty state, and clears
   * isFirstRefresh so later requests depend on the chart state.
   */
  @Override
  public final void onFailure(Exception paramException, RpcTask paramRpcTask)
  {
    Logger.error("MarketTrendInfoChildCell", this.logPrefix, "###request onException: server exception");
    this.hasResponded = true;
    this.isFirstRefresh = false;
    notifyRefreshResult();
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    MarketTrendResultPB localMarketTrendResultPB1 = (MarketTrendResultPB) paramObject;
    Logger.info("MarketTrendInfoChildCell", this.logPrefix,
        new StringBuilder("###onSuccess-->>result: ").append(localMarketTrendResultPB1 == null ? "null" : "not null").toString());
    this.hasResponded = true;
    boolean bool = isScrolling();
    Logger.info("MarketTrendInfoChildCell", this.logPrefix, "handleRequestResult->isScrolling: " + bool);
    // While scrolling, the result is cached to disk and held in scollingCacheData but not shown,
    // which avoids reloading the list mid-scroll. A null result is dropped.
    if (bool)
    {
      Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "handleRequestResult->result: " + localMarketTrendResultPB1);
      if (localMarketTrendResultPB1 != null)
      {
        saveResult2Cache(localMarketTrendResultPB1);
        this.scollingCacheData = new MarketTrendInfoChildCellResult(localMarketTrendResultPB1);
        this.hasReceiveDataWhenScrolling = true;
      }
    }
    else
    {
      Logger.info("MarketTrendInfoChildCell", this.logPrefix, "handleRequestResult->doUIRefreshImmediately");
      Logger.info("MarketTrendInfoChildCell", this.logPrefix,
          "doUIRefreshImmediately-> isChartHasData: " + this.isChartHasData + ", isFirstRefresh: " + this.isFirstRefresh);
      // After the first refresh, a result that arrives while the chart has no data is not applied;
      // only the refresh bookkeeping is completed.
      if (!this.isChartHasData && !this.isFirstRefresh)
      {
        this.mTransformerRefreshManager.dataReceived(this.mCellId);
      }
      else
      {
        Logger.debug("MarketTrendInfoChildCell", this.logPrefix,
            new StringBuilder("processRequestResult, result: ").append(localMarketTrendResultPB1 == null ? "null" : "not null").toString());
        if (localMarketTrendResultPB1 != null)
        {
          MarketTrendInfoChildCellResult localMarketTrendInfoChildCellResult = new MarketTrendInfoChildCellResult(localMarketTrendResultPB1);
          saveResult2Cache(localMarketTrendResultPB1);
          // Pending cache (2) and older network (1) messages are removed so this result is the
          // next one the handler applies.
          this.mHandler.removeMessages(2);
          this.mHandler.removeMessages(1);
          sendUiMessage(1, localMarketTrendInfoChildCellResult);
        }
      }
    }
    // Reached on every success path, so the refresh started in onRefresh is always closed.
    this.mTransformerRefreshManager.dataReceived(this.mCellId);
    // From here on, onRefresh and onResume only request when isChartHasData is true.
    this.isFirstRefresh = false;
  }

  /**
   * Handled the same way as onFailure: flags updated, then the refresh result is reported from
   * whatever data is already held.
   */
  @Override
  public final void onUpdate(Object paramObject)
  {
    MarketTrendResultPB localMarketTrendResultPB = (MarketTrendResultPB) paramObject;
    Logger.error("MarketTrendInfoChildCell", this.logPrefix,
        new StringBuilder("###onFail result: ").append(localMarketTrendResultPB == null ? "null" : "not null").toString());
    this.hasResponded = true;
    this.isFirstRefresh = false;
    notifyRefreshResult();
  }

  @Override
  public void doExposure(int paramInt)
  {
    super.doExposure(paramInt);
    Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "MTInfo: " + paramInt);
    if (isDataEmpty())
    {
      Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "exposure model is null");
      return;
    }
    // Only info rows (type 1) are reported. The key is the 1-based position appended to a prefix
    // chosen by isInDetailView; position 0 gives the suffix 1.
    switch (resolveCellType(paramInt))
    {
    case 1:
      if (!isDataEmpty())
      {
        int i = paramInt + 1;
        // HashSet.add returns false for a repeat, so each position is reported once until onPause
        // clears the set.
        boolean bool = this.exposuredSet.add(i);
        Logger.debug("MarketTrendInfoChildCell", this.logPrefix, i + " has not exposured: " + bool);
        if (bool)
        {
          SpmTracker.expose(this, (this.isInDetailView ? "SJS64.b3952.c9433." : "SJS64.b1840.c9430.") + i,
              Constants.MONITOR_BIZ_CODE, null);
        }
      }
      break;
    default:
      break;
    }
  }

  @Override
  public int getChildCellItemCount()
  {
    int i = 0;
    // Three outcomes: no data and no response yet gives 1, the loading placeholder; no data after
    // a response gives 0; otherwise the list size.
    if (isDataEmpty())
    {
      if (this.hasResponded)
      {
        this.childItemCount = 0;
      }
      else
      {
        this.childItemCount = 1;
        i = 1;
      }
    }
    else
    {
      i = sDatas.mContentList.size();
      // Outside the detail view the list is capped at two rows: 5 items show 2 rows here and 5 in
      // the detail view.
      if ((!this.isInDetailView) && (i > 2))
        i = 2;
      this.childItemCount = i;
      Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "getChildCellItemCount，sDatas.mContentList.size(): " + i);
    }
    return i;
  }

  @Override
  public int getChildCellType(int paramInt)
  {
    return resolveCellType(paramInt);
  }

  @Override
  public int getChildCellTypeCount()
  {
    // Matches the two values resolveCellType returns, 0 and 1.
    return 2;
  }

  /**
   * Called on a worker thread by the poll. The previous loop request is cancelled before a new one
   * is sent, so only one is in flight. It relies on stockDetails being set by onCreate, and any
   * Throwable is logged rather than ending the loop.
   */
  @Override
  @WorkerThread
  public void loopTask()
  {
    try
    {
      cancelLoopRequest();
      this.loopRequest = new MarketTrendInfoRequest(this.stockDetails.stockCode);
      this.loopRequest.setCallBack(this);
      this.loopRequest.sendRequest();
    }
    catch (Throwable localThrowable)
    {
      Logger.debug(this.mTag, this.logPrefix, "requestDataInLoopThread, throwable: " + localThrowable);
    }
  }

  @Override
  public void onAction(String paramString, TransformerCellEvent paramTransformerCellEvent)
  {
    Logger.info("MarketTrendInfoChildCell", this.logPrefix,
        new StringBuilder("onAction: ").append(paramTransformerCellEvent == null ? null : paramTransformerCellEvent.action).toString());
    // Only transfer-data events from the chart matter. The boolean extra "stock_trend_has_data"
    // says whether the chart currently holds data.
    if (paramTransformerCellEvent.action.equals(TransformerCellEvent.Action.ACTION_TRANSFER_DATA))
    {
      this.isChartHasData = paramTransformerCellEvent.getEventData().getBooleanExtra("stock_trend_has_data", false);
      Logger.info("MarketTrendInfoChildCell", this.logPrefix, "onAction-->isChartHasData: " + this.isChartHasData);
      if (!this.isChartHasData)
      {
        // Polling is stopped only once; isStopAutoRefresh keeps repeated no-data events from
        // stopping it again.
        if (!this.isStopAutoRefresh)
        {
          Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "onAction->Chart data is empty, stop auto refresh");
          stopLoopTask();
          this.isStopAutoRefresh = true;
        }
        // The list is cleared only if it has content: the disk entry is overwritten with the empty
        // protobuf and the empty result is posted ahead of any pending messages.
        if (!isDataEmpty())
        {
          Logger.info("MarketTrendInfoChildCell", this.logPrefix, "onAction->Info List has data, clear data and cache");
          saveResult2Cache(emptyResultPB);
          this.mHandler.removeMessages(2);
          this.mHandler.removeMessages(1);
          sendUiMessage(1, emptyResult);
        }
      }
      else
      {
        Context localContext = getContext();
        // A missing or finishing activity stops polling for good instead of restarting it.
        if (localContext == null || (localContext instanceof Activity && ((Activity) localContext).isFinishing()))
        {
          stopLoopTask();
          this.isStopAutoRefresh = true;
        }
        else if (this.isStopAutoRefresh)
        {
          Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "onAction->Chart has data, start auto refresh");
          this.isStopAutoRefresh = false;
          onRefresh();
          startLoopTaskDelay(5, 5);
        }
      }
    }
  }

  @Override
  public void onCreate(Context paramContext, CellBasicInfo paramCellBasicInfo, Map<String, String> paramMap)
  {
    super.onCreate(paramContext, paramCellBasicInfo, paramMap);
    this.mTag = "MarketTrendInfoChildCell";
    this.stockDetails = new StockDetailsDataBase();
    // Without request parameters the cell falls back to fixed defaults for the non-detail list
    // view.
    if (this.mRequestPara == null)
    {
      this.stockDetails.stockCode = "1A0001.SH";
      this.actionUrl = SchemeUtils.getMarketChartDetailSchema();
      this.stockDetails.stockType = "MRI";
      this.stockDetails.stockMarket = "SH";
      this.isInDetailView = false;
      this.logPrefix = "[stock_market_trend_news]";
    }
    else
    {
      this.stockDetails.stockCode = this.mRequestPara.get("stockCode");
      // Only the exact string "true" selects the detail view; any other value or a missing key
      // means the list view.
      this.isInDetailView = "true".equals(this.mRequestPara.get("isInMarketTrendDetail"));
      String str1 = this.mRequestPara.get("marketTrendDetailActionURL");
      this.logPrefix = this.isInDetailView ? "[stock_market_trend_detail_news]" : "[stock_market_trend_news]";
      if (TextUtils.isEmpty(str1))
      {
        this.actionUrl = SchemeUtils.getMarketChartDetailSchema();
        Logger.warn("MarketTrendInfoChildCell", this.logPrefix, "onCreate->remote url is null, or empty, use default url: " + this.actionUrl);
      }
      else
      {
        this.actionUrl = CommonUtils.getActionURL(str1);
      }
      this.stockDetails.stockType = this.mRequestPara.get("StockType");
      this.stockDetails.stockMarket = this.mRequestPara.get("MarketType");
    }
    Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "onCreate->stock code: " + this.stockDetails.stockCode);
    Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "onCreate->action url: " + this.actionUrl);
    Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "onCreate->isInDetailView: " + this.isInDetailView);
    // Without this, a null code would be concatenated into the cache key as the text "null" and
    // passed to every request.
    if (this.stockDetails.stockCode == null)
      this.stockDetails.stockCode = "";
    this.cacheKey = (this.cacheKey + this.stockDetails.stockCode);
    // Registers this cell under its client resource id so the event manager can resolve cell ids
    // for events.
    TransformerCellEventManager.getInstance().registerClientId(this.mClientResourceId, this.mCellId);
    ThreadHelper.acquireExecutor("IO").execute(new Runnable()
    {
      @Override
      public final void run()
      {
        // The wrapper is built even when the cache read returns null, and it goes out as message
        // 2. The handler uses it only if sDatas is still null, so a network result already applied
        // is not replaced.
        MarketTrendResultPB localMarketTrendResultPB = StockDiskCacheManager.INSTANCE.get(MarketTrendInfoChildCell.this.cacheKey, MarketTrendResultPB.class);
        MarketTrendInfoChildCellResult localMarketTrendInfoChildCellResult = new MarketTrendInfoChildCellResult(localMarketTrendResultPB);
        Logger.debug("MarketTrendInfoChildCell", MarketTrendInfoChildCell.this.logPrefix,
            new StringBuilder("read from local cache, result: ").append(localMarketTrendResultPB == null ? "null" : "not null")
                .append(", datas: not null").toString());
        MarketTrendInfoChildCell.this.sendUiMessage(2, localMarketTrendInfoChildCellResult);
      }
    });
    // Resets the gates so the first onRefresh or onResume after creation sends a request whatever
    // the chart state.
    this.isStopAutoRefresh = false;
    this.isFirstRefresh = true;
  }

  @Override
  public void onDestroy()
  {
    // Cancels the one-off request, stops the poll and then cancels any poll request still in
    // flight, so no callback reaches this cell after destruction.
    super.onDestroy();
    cancelRefreshRequest();
    stopLoopTask();
    this.request = null;
    cancelLoopRequest();
  }

  @Override
  public View onDisplay(View paramView, int paramInt)
  {
    switch (resolveCellType(paramInt))
    {
    case 1:
    {
      InfoViewHolder localInfoViewHolder1;
      // A recycled view is reused only if its root id matches the info layout; any other view,
      // such as a default row, is replaced by a fresh inflate.
      if ((paramView != null) && (paramView.getId() == R.id.market_trend_root_container))
      {
        localInfoViewHolder1 = (InfoViewHolder) paramView.getTag();
      }
      else
      {
        localInfoViewHolder1 = new InfoViewHolder();
        View localView = this.mLayoutInflater.inflate(R.layout.stockplate_cell_market_trend_info_view, null);
        localInfoViewHolder1.rootLayout = (StockLinearLayout) localView;
        localInfoViewHolder1.contentLayout = (StockLinearLayout) localView.findViewById(R.id.market_trend_content);
        localInfoViewHolder1.timeText = (StockTextView) localView.findViewById(R.id.time);
        localInfoViewHolder1.topLine = (APView) localView.findViewById(R.id.top_line);
        localInfoViewHolder1.bottomLine = (APView) localView.findViewById(R.id.bottom_line);
        localInfoViewHolder1.timeDivider = (APView) localView.findViewById(R.id.time_divider);
        localInfoViewHolder1.topLineDivider = (APView) localView.findViewById(R.id.top_line_divider);
        localInfoViewHolder1.cellTopDivider = (APView) localView.findViewById(R.id.cell_top_divider);
        localInfoViewHolder1.itemDivider = (APView) localView.findViewById(R.id.item_divider);
        localInfoViewHolder1.clickablePanel = (StockLinearLayout) localView.findViewById(R.id.clickable_panel);
        localInfoViewHolder1.abnormalText = (MultiLineAlignTextView) localView.findViewById(R.id.abnormal_description);
        // Outside the detail view each description is cut to one line ending in an ellipsis, and
        // the whole row opens actionUrl.
        if (!this.isInDetailView)
        {
          localInfoViewHolder1.abnormalText.setSingleLine(true);
          localInfoViewHolder1.abnormalText.setEllipsize(TextUtils.TruncateAt.END);
        }
        localInfoViewHolder1.gridView = (MarketTrendGridView) localView.findViewById(R.id.grid_view);
        if (!this.isInDetailView)
        {
          localInfoViewHolder1.rootLayout.setOnClickListener(this.clickListener);
        }
        localView.setTag(localInfoViewHolder1);
        paramView = localView;
      }
      if (!isDataEmpty())
      {
        localInfoViewHolder1.timeText.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_plate_cell_abnormal_time));
        localInfoViewHolder1.contentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mt_plat_bg_color));
        localInfoViewHolder1.cellTopDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mt_plat_bg_color));
        localInfoViewHolder1.abnormalText.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_plate_cell_text_color));
      }
      if (!isDataEmpty())
      {
        int j = sDatas.mContentList.size();
        Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "initInfoValue, position: " + paramInt + ", size: " + j);
        // resolveCellType returns 1 for positions beyond the list, so this check keeps those rows
        // from indexing past the end. Such rows keep whatever the view already showed.
        if (paramInt < j)
        {
          MarketTrendInfoModel localMarketTrendInfoModel = sDatas.mContentList.get(paramInt);
          // The first row hides the top line with INVISIBLE (4), which keeps its space, removes
          // the inner dividers with GONE (8) and shows the cell's top divider with VISIBLE (0).
          // Other rows do the reverse.
          if (paramInt == 0)
          {
            localInfoViewHolder1.topLine.setVisibility(4);
            localInfoViewHolder1.timeDivider.setVisibility(8);
            localInfoViewHolder1.topLineDivider.setVisibility(8);
            localInfoViewHolder1.itemDivider.setVisibility(8);
            localInfoViewHolder1.cellTopDivider.setVisibility(0);
          }
          else
          {
            localInfoViewHolder1.topLine.setVisibility(0);
            localInfoViewHolder1.timeDivider.setVisibility(0);
            localInfoViewHolder1.topLineDivider.setVisibility(0);
            localInfoViewHolder1.itemDivider.setVisibility(0);
            localInfoViewHolder1.cellTopDivider.setVisibility(8);
          }
          // The last counted row hides its bottom line. In the list view with 5 items
          // childItemCount is 2, so position 1 is treated as last.
          if (paramInt == this.childItemCount - 1)
          {
            localInfoViewHolder1.bottomLine.setVisibility(4);
          }
          else
          {
            localInfoViewHolder1.bottomLine.setVisibility(0);
          }
          localInfoViewHolder1.timeText.setText(localMarketTrendInfoModel.mTime);
          localInfoViewHolder1.abnormalText.setText(localMarketTrendInfoModel.mContent);
          // A new adapter is built on every bind. It gets the same 1-based position used for
          // exposure, plus the shared relateItemModel.
          MarketTrendGridViewAdapter localMarketTrendGridViewAdapter = new MarketTrendGridViewAdapter(localInfoViewHolder1.gridView, localMarketTrendInfoModel.mData, paramInt + 1, this.relateItemModel, this.isInDetailView);
          localMarketTrendGridViewAdapter.fakeItemClickListener = this.fakeItemClickListener;
          localInfoViewHolder1.gridView.setAdapter(localMarketTrendGridViewAdapter);
        }
      }
      break;
    }
    default:
    {
      DefaultViewHolder localDefaultViewHolder;
      if ((paramView != null) && (paramView.getId() == R.id.default_bg_container))
      {
        localDefaultViewHolder = (DefaultViewHolder) paramView.getTag();
      }
      else
      {
        localDefaultViewHolder = new DefaultViewHolder();
        paramView = this.mLayoutInflater.inflate(R.layout.stockplate_cell_default_view_layout, null);
        localDefaultViewHolder.rootLayout = (StockRelativeLayout) paramView.findViewById(R.id.title_container);
        localDefaultViewHolder.title = (StockTextView) paramView.findViewById(R.id.title_content);
        localDefaultViewHolder.arrow = (APImageView) paramView.findViewById(R.id.title_arrow);
        localDefaultViewHolder.splitView = (StockSplitView) paramView.findViewById(R.id.split_view);
        localDefaultViewHolder.loadingView = (AFModuleLoadingView) paramView.findViewById(R.id.default_bg_view);
        paramView.setTag(localDefaultViewHolder);
      }
      localDefaultViewHolder.rootLayout.setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
      localDefaultViewHolder.title.setTextColor(ContextCompat.getColor(this.mContext, R.color.stock_plate_cell_text_color));
      localDefaultViewHolder.splitView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.stock_plate_cell_line_color));
      localDefaultViewHolder.loadingView.toggleToDay();
      localDefaultViewHolder.loadingView.postInvalidate();
      // Once a response has arrived or data exists the loading view switches to state 4; otherwise
      // it stays in its current state.
      if (this.hasResponded)
      {
        localDefaultViewHolder.loadingView.showState(4);
        break;
      }
      if (!isDataEmpty())
      {
        localDefaultViewHolder.loadingView.showState(4);
      }
      break;
    }
    }
    // Every displayed row makes the group visible again; notifyRefreshResult is what hides it.
    setGroupVisibility(true);
    return paramView;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Clearing here means rows are exposed again after the next resume. Polling stops because the
    // page is no longer visible.
    this.exposuredSet.clear();
    Logger.debug("MarketTrendInfoChildCell", this.logPrefix, "mHasExposuredSet.clear()");
    stopLoopTask();
  }

  @Override
  @MainThread
  public void onRefresh()
  {
    Logger.debug("MarketTrendInfoChildCell", this.logPrefix,
        "requestData->isFirstRefresh: " + this.isFirstRefresh + ", isChartHasData: " + this.isChartHasData);
    // Same gate as onSuccess: after the first refresh, requests are sent only while the chart has
    // data.
    if ((!this.isFirstRefresh) && (!this.isChartHasData))
    {
      Logger.info("MarketTrendInfoChildCell", this.logPrefix,
          "requestData return, isFirstRefresh: " + this.isFirstRefresh + ", isChartHasData: " + this.isChartHasData);
      return;
    }
    // The previous one-off request is cancelled before registerRefresh, so only the new request's
    // callback closes this refresh.
    cancelRefreshRequest();
    this.mTransformerRefreshManager.registerRefresh(this.mCellId);
    this.request = new MarketTrendInfoRequest(this.stockDetails.stockCode);
    this.request.setCallBack(this);
    this.request.sendRequest();
  }

  @Override
  public void onResume()
  {
    Logger.debug("MarketTrendInfoChildCell", this.logPrefix,
        "onResume, isInDetailView: " + this.isInDetailView + ", isStopAutoRefresh: " + this.isStopAutoRefresh);
    super.onResume();
    // The list is pushed to the chart and redrawn from sDatas before the new request, so cached
    // data shows while it loads.
    if ((this.isChartHasData) || (this.isFirstRefresh))
    {
      Logger.debug("MarketTrendInfoChildCell", this.logPrefix,
          "onResume, isChartHasData: " + this.isChartHasData + ", isFirstRefresh: " + this.isFirstRefresh);
      sendDotModelList();
      refreshView();
      onRefresh();
    }
    // Polling resumes unless onAction stopped it because the chart had no data.
    if (!this.isStopAutoRefresh)
      startLoopTaskDelay(5, 5);
  }

  @Override
  public void setEventDispatcher(TransformerCellEventDispatcher paramTransformerCellEventDispatcher)
  {
    this.mTransformerCellEventDispatcher = paramTransformerCellEventDispatcher;
  }

  @Override
  public void stopScroll()
  {
    super.stopScroll();
    Logger.debug("MarketTrendInfoChildCell", this.logPrefix,
        "stopScroll->hasReceiveDataWhenScrolling: " + this.hasReceiveDataWhenScrolling);
    // The flag is cleared even when the held data is not applied, so a later scroll stop does not
    // reuse it.
    if (this.hasReceiveDataWhenScrolling)
    {
      this.hasReceiveDataWhenScrolling = false;
      // Held data is applied only if the chart still has data or this is the first refresh, the
      // same rule as in onSuccess.
      if ((this.isChartHasData) || (this.isFirstRefresh))
      {
        Logger.debug("MarketTrendInfoChildCell", this.logPrefix,
            new StringBuilder("stopScroll->mScollingCacheData: ").append(this.scollingCacheData == null ? "null" : "not null").toString());
        if (this.scollingCacheData != null)
        {
          Logger.debug("MarketTrendInfoChildCell", this.logPrefix,
              new StringBuilder("stopScroll->mScollingCacheData.mContentList: ")
                  .append(this.scollingCacheData.mContentList == null ? "null" : Integer.valueOf(this.scollingCacheData.mContentList.size())).toString());
          this.mHandler.removeMessages(2);
          this.mHandler.removeMessages(1);
          sendUiMessage(1, this.scollingCacheData);
        }
      }
    }
  }

  // what == 1: data from the network, what == 2: data from the local cache
  public static class MTInfoHandler extends Handler
  {
    /**
     * Holds a strong reference taken from the weak reference once at construction; it is null only
     * if the referent was already cleared then.
     */
    private MarketTrendInfoChildCell cell;
    /**
     * Copied when the cell's constructor runs, so it keeps the constructor's prefix even if
     * onCreate changes logPrefix later.
     */
    private String cellLogPrefix;

    public MTInfoHandler(WeakReference<MarketTrendInfoChildCell> paramWeakReference)
    {
      this.cell = paramWeakReference.get();
      if (this.cell != null)
      {
        this.cellLogPrefix = this.cell.logPrefix;
      }
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
      // Network results always replace sDatas. Because sDatas is static, every instance sees the
      // new list, but only the cell that owns this handler pushes it to the chart and redraws.
      if (1 == paramMessage.what)
      {
        Logger.debug("MarketTrendInfoChildCell", this.cellLogPrefix, "receive MSG_UI_REFRESH_NET");
        if ((paramMessage.obj != null) && (paramMessage.obj instanceof MarketTrendInfoChildCellResult))
        {
          MarketTrendInfoChildCell.sDatas = (MarketTrendInfoChildCellResult) paramMessage.obj;
          if (this.cell != null)
          {
            Logger.debug("MarketTrendInfoChildCell", this.cellLogPrefix, "mCell not null");
            this.cell.sendDotModelList();
            this.cell.refreshView();
          }
        }
        else
        {
          Logger.debug("MarketTrendInfoChildCell", this.cellLogPrefix, "invalid msg.obj");
        }
      }
      else if (2 == paramMessage.what)
      {
        Logger.debug("MarketTrendInfoChildCell", this.cellLogPrefix, "receive MSG_UI_REFRESH_LOCAL");
        if ((paramMessage.obj != null) && (paramMessage.obj instanceof MarketTrendInfoChildCellResult))
        {
          Logger.debug("MarketTrendInfoChildCell", this.cellLogPrefix,
              new StringBuilder("sDatas: ").append(MarketTrendInfoChildCell.sDatas == null ? "null" : "not null").toString());
          // Cache results only fill an empty sDatas, so data from the network or from another
          // instance stays in place. The cell still redraws either way.
          if (MarketTrendInfoChildCell.sDatas == null)
          {
            MarketTrendInfoChildCell.sDatas = (MarketTrendInfoChildCellResult) paramMessage.obj;
          }
          if (this.cell != null)
          {
            Logger.debug("MarketTrendInfoChildCell", this.cellLogPrefix, "mCell not null");
            this.cell.sendDotModelList();
            this.cell.refreshView();
          }
        }
        else
        {
          Logger.debug("MarketTrendInfoChildCell", this.cellLogPrefix, "invalid msg.obj");
        }
      }
    }
  }

  /**
   * Built once when the info layout is inflated and stored as the view's tag, so recycled rows
   * skip the findViewById lookups.
   */
  static final class InfoViewHolder
  {
    StockLinearLayout rootLayout;
    StockLinearLayout contentLayout;
    StockTextView timeText;
    APView topLine;
    MultiLineAlignTextView abnormalText;
    MarketTrendGridView gridView;
    APView bottomLine;
    APView timeDivider;
    APView topLineDivider;
    APView cellTopDivider;
    APView itemDivider;
    StockLinearLayout clickablePanel;
  }
}
