/*
 * Shows a paged list of news items for one stock as rows of a detail-page cell. onCreate seeds an
 * SDStockNewsModel from a disk cache keyed by the stock code. createRequest then asks for the
 * current page, and onSuccess merges each result, caches page one, advances the page counter and
 * tells the parent cell to show or hide this cell. onDisplay binds one row per item, and binding
 * the last row starts the next page load while the model reports another page. A result with
 * showRedPoint asks the parent to show a red dot; a hide-red-point action clears it and sends the
 * latest publish date to the server.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoListGWV50ResultPB;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoV50PB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.StockDragLoadingView;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.SDStockNewsModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailCancelRedPointRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailImportantNewsRequest;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.util.TimeUtils;

import java.util.List;
import java.util.Map;

public class AFWStockDetailImportantNewsView extends StockDetailBaseChildCell
  implements AFModuleLoadingView.OnLoadingIndicatorClickListener
{
  /**
   * Holds the merged news list plus paging and red-point flags; it is created in onCreate, so the
   * callbacks and onDisplay depend on onCreate having run first.
   */
  private SDStockNewsModel newsModel;
  private int lineColor;
  private int backgroundColor;
  private int titleColor;
  private int valueColor;
  /**
   * Width in pixels passed to the constructor; it is used only to derive loadingHeight.
   */
  private int width;
  /**
   * Minimum height the list area should fill, either as the loading view's height or as items plus
   * bottom padding.
   */
  private int loadingHeight;
  private int itemHeight;
  /**
   * Base disk-cache key; onCreate appends the stock code so each stock keeps its own cached first
   * page.
   */
  private String cacheKey = "AFWStockDetailImportantNewsView_v2";
  private StockDetailCancelRedPointRequest cancelRedPointRequest;
  /**
   * Set once the user clears the red dot, so later successful loads do not ask the parent to show
   * it again.
   */
  private boolean redPointCleared = false;
  private String stockCode;
  /**
   * Page number for the next request; it starts at 1 and grows by one after each non-null result.
   */
  private int pageIndex = 1;
  /**
   * Publish date of the first item in the list, sent as the cut-off when the red dot is cleared.
   */
  private long latestPublishDate;
  /**
   * Single padding view and its params, reused across rows and moved to whichever row is bound as
   * the last one.
   */
  private LinearLayout.LayoutParams paddingLayoutParams;
  private LinearLayout paddingView;
  private Handler isloadingHandler;
  StockDetailsDataBase detailsData;

  /**
   * Copies the stock code only when the data object and its code are non-null; otherwise stockCode
   * stays null.
   */
  public AFWStockDetailImportantNewsView(StockDetailsDataBase paramStockDetailsDataBase, Handler paramHandler, int paramInt)
  {
    isloadingHandler = paramHandler;
    this.detailsData = paramStockDetailsDataBase;
    if ((paramStockDetailsDataBase != null) && (paramStockDetailsDataBase.stockCode != null))
      this.stockCode = paramStockDetailsDataBase.stockCode;
    this.width = paramInt;
  }

  /**
   * Asks the parent cell, through the dispatcher, to show this cell when true or hide it when
   * false; nothing is sent when no dispatcher is attached.
   */
  private void postVisibilityEvent(boolean paramBoolean)
  {
    if (this.mTransformerCellEventDispatcher != null)
    {
      TransformerCellEvent.Action localAction = paramBoolean ? TransformerCellEvent.Action.ACTION_SHOW_ME : TransformerCellEvent.Action.ACTION_HIDE_ME;
      TransformerCellEvent localTransformerCellEvent = new TransformerCellEvent(this.mParentCellId, 0, this.mCellId, localAction, "hide new cell");
      this.mTransformerCellEventDispatcher.postEvent(localTransformerCellEvent);
    }
  }

  // Reports a failed load only when there is nothing to show.
  private void cancelRequest()
  {
    if (isDataEmpty())
    {
      this.mTransformerRefreshManager.dataReceivedFail(this.mCellId);
      this.mTransformerRefreshManager.doNotifyDataSetChange();
    }
  }

  /**
   * True when there is no model, no list, or an empty list; callers use it to choose between item
   * rows and the single loading/empty row.
   */
  private boolean isDataEmpty()
  {
    return (this.newsModel == null) || (this.newsModel.individualShareInfoList == null) || (this.newsModel.individualShareInfoList.size() == 0);
  }

  @Override
  public final void onFailure(Exception paramException, RpcTask paramRpcTask)
  {
    // The superclass records the failure first, so the request-state checks in onDisplay see it
    // before cancelRequest notifies the refresh manager.
    super.onFailure(paramException, paramRpcTask);
    cancelRequest();
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    // The cast is unchecked, so any other result type fails here with a ClassCastException.
    IndividualShareInfoListGWV50ResultPB localIndividualShareInfoListGWV50ResultPB = (IndividualShareInfoListGWV50ResultPB)paramObject;
    super.onSuccess(localIndividualShareInfoListGWV50ResultPB);
    if (localIndividualShareInfoListGWV50ResultPB != null)
    {
      // Merges the page into the model under the current pageIndex before the list is inspected,
      // so the visibility decision sees the combined list.
      this.newsModel.addResult(localIndividualShareInfoListGWV50ResultPB, this.pageIndex, false);
      if ((this.newsModel.individualShareInfoList != null) && (this.newsModel.individualShareInfoList.size() > 0))
      {
        // The first item is taken as the newest, and its date becomes the cut-off used by the
        // cancel-red-point request.
        this.latestPublishDate = this.newsModel.individualShareInfoList.get(0).publishDate.longValue();
        postVisibilityEvent(true);
      }
      else
      {
        postVisibilityEvent(false);
      }
      // Shows the dot only if the server asks for it and the user has not cleared it during this
      // cell's life.
      if ((this.newsModel.showRedPoint) && (!this.redPointCleared))
      {
        this.redPointCleared = false;
        TransformerCellEvent localTransformerCellEvent = new TransformerCellEvent(this.mParentCellId, 0, this.mCellId, TransformerCellEvent.Action.ACTION_SHOW_REDPOINT, "");
        this.mTransformerCellEventDispatcher.postEvent(localTransformerCellEvent);
      }
      // Only page one is cached, so the next onCreate restores just the first screen of news, not
      // the pages added by scrolling.
      if (this.pageIndex == 1)
        StockDiskCacheManager.INSTANCE.put(this.cacheKey, localIndividualShareInfoListGWV50ResultPB);
      this.pageIndex += 1;
    }
    // Runs even for a null result, so the refresh manager always hears that a response arrived.
    this.mTransformerRefreshManager.dataReceived(this.mCellId);
    this.mTransformerRefreshManager.doNotifyDataSetChange();
  }

  @Override
  public final void onUpdate(Object paramObject)
  {
    // The update result goes to the superclass; then an empty list is reported to the refresh
    // manager as a failed load.
    super.onUpdate((IndividualShareInfoListGWV50ResultPB)paramObject);
    cancelRequest();
  }

  @Override
  public void doExposure(int paramInt)
  {
    super.doExposure(paramInt);
    LoggerFactory.getTraceLogger().debug("WJM_EX", this.mClientResourceId + ": " + paramInt);
    // Positions beyond the list, including the single placeholder row of an empty list, send no
    // exposure.
    if (isDataEmpty())
      return;
    List localList = this.newsModel.individualShareInfoList;
    if (paramInt >= localList.size())
      return;
    Object localObject = (IndividualShareInfoV50PB)localList.get(paramInt);
    Map localMap = SpmTrackerUtils.buildSpmParams(this.detailsData, this.mTemplateTag);
    localMap.put("tab_name", "news");
    localMap.put("news_id", ((IndividualShareInfoV50PB)localObject).infoId);
    localMap.put("tab_contextId", ((IndividualShareInfoV50PB)localObject).infoId);
    // The SPM id ends in the 1-based row number: row 0 gives "SJS64.P2467.c3780.1", matching the
    // id used for clicks on the same row.
    localObject = "SJS64.P2467.c3780." + (paramInt + 1);
    SpmTracker.expose(this, (String)localObject, Constants.MONITOR_BIZ_CODE, localMap);
  }

  @Override
  public final CellRequest createRequest()
  {
    // Sends the page counter and the model's timestamp, so after one successful page this asks for
    // page 2.
    return new StockDetailImportantNewsRequest(this.detailsData.stockCode, this.pageIndex, this.newsModel.timestamp);
  }

  @Override
  public int getChildCellItemCount()
  {
    // An empty list still needs one row to hold the loading, error or empty-state view.
    if (isDataEmpty())
      return 1;
    return this.newsModel.individualShareInfoList.size();
  }

  @Override
  public void onAction(String paramString, TransformerCellEvent paramTransformerCellEvent)
  {
    // Ignores events addressed to other cells; only hide-me and hide-red-point are handled.
    if (this.mCellId.equals(paramTransformerCellEvent.destCellID))
      switch (paramTransformerCellEvent.getEventWhat())
      {
      case ACTION_HIDE_ME:
        setVisible(false);
        break;
      case ACTION_HIDE_REDPOINT:
        // Forwards the hide to the parent, marks the dot cleared, then tells the server that news
        // up to latestPublishDate has been seen.
        TransformerCellEvent localTransformerCellEvent = new TransformerCellEvent(this.mParentCellId, 0, this.mCellId, TransformerCellEvent.Action.ACTION_HIDE_REDPOINT, "");
        this.mTransformerCellEventDispatcher.postEvent(localTransformerCellEvent);
        this.redPointCleared = true;
        this.cancelRedPointRequest = new StockDetailCancelRedPointRequest(this.stockCode, "info_type_news", this.latestPublishDate);
        // The response is ignored: every callback is empty, and the request is kept only so
        // onDestroy can cancel it.
        this.cancelRedPointRequest.setResponseCallBack(new ResponseCallBack()
        {
          @Override
          public final void onFailure(Exception paramException, RpcTask paramRpcTask)
          {
          }

          @Override
          public final void onUpdate(Object paramObject)
          {
          }

          @Override
          public final void onSuccess(Object paramObject)
          {
          }
        });
        this.cancelRedPointRequest.execute();
        break;
      default:
        break;
      }
  }

  @Override
  public void onCreate(Context paramContext, CellBasicInfo paramCellBasicInfo, Map paramMap)
  {
    super.onCreate(paramContext, paramCellBasicInfo, paramMap);
    Logger.info("AFWStockDetailImportantNewsView_v2", "[stock_detail_news]", "onCreate->" + "stockCode: " + this.stockCode + " isIndex: " + QuotationTypeUtil.isMri(this.detailsData.stockType));
    // Runs before the cache read so the lookup uses the per-stock key; if stockCode is null, Java
    // string concatenation appends the text "null".
    this.cacheKey += this.stockCode;
    IndividualShareInfoListGWV50ResultPB localCachedResult = StockDiskCacheManager.INSTANCE.get(this.cacheKey, IndividualShareInfoListGWV50ResultPB.class);
    this.newsModel = new SDStockNewsModel();
    // Seeds the model with the cached first page as page one, flagged as cached, so rows can show
    // before the network responds.
    this.newsModel.addResult(localCachedResult, 1, true);
    this.backgroundColor = ThemeUtils.getColor(this.mContext, R.color.jn_stockdetail_news_background_color);
    this.lineColor = ThemeUtils.getColor(this.mContext, R.color.jn_stockdetail_news_line_color);
    this.titleColor = ThemeUtils.getColor(this.mContext, R.color.jn_stockdetail_news_title_text_color);
    this.valueColor = ThemeUtils.getColor(this.mContext, R.color.jn_stockdetail_news_value_text_color);
    // The loading area is the cell width minus 40dp: on a 3x-density screen with width 1080, that
    // is 1080 - 120 = 960 pixels.
    int paramInt = StockGraphicsUtils.dip2px(this.mContext, 40.0F);
    this.loadingHeight = (this.width - paramInt);
    this.itemHeight = paramContext.getResources().getDimensionPixelOffset(R.dimen.stock_detail_cell_news_height_size);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.cancelRedPointRequest != null)
    {
      this.cancelRedPointRequest.cancel();
      this.cancelRedPointRequest = null;
    }
  }

  @Override
  public View onDisplay(View paramView, int paramInt)
  {
    ViewHolder localViewHolder;
    // A recycled view is reused only if its id is the container id; any other view is replaced by
    // a freshly inflated layout.
    if ((paramView != null) && (paramView.getId() == R.id.importantnews_view_container))
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    else
    {
      localViewHolder = new ViewHolder();
      paramView = this.mLayoutInflater.inflate(R.layout.stockdetail_importantnews_view, null);
      localViewHolder.containerLayout = ((APRelativeLayout)paramView.findViewById(R.id.importantnews_view_container));
      localViewHolder.singleCardContainer = ((APRelativeLayout)paramView.findViewById(R.id.single_card_container));
      localViewHolder.singleCardTitle = ((TextView)localViewHolder.singleCardContainer.findViewById(R.id.single_card_title));
      localViewHolder.singleCardLine = localViewHolder.singleCardContainer.findViewById(R.id.single_card_line);
      localViewHolder.importantNewsLayout = ((APRelativeLayout)paramView.findViewById(R.id.important_news_layout));
      localViewHolder.lineView = ((APView)paramView.findViewById(R.id.important_news_view_line));
      localViewHolder.moreTextView = ((StockDragLoadingView)paramView.findViewById(R.id.important_news_more_txt));
      localViewHolder.titleView = ((APTextView)paramView.findViewById(R.id.important_news_title));
      localViewHolder.companyView = ((APTextView)paramView.findViewById(R.id.important_news_company));
      localViewHolder.timeView = ((APTextView)paramView.findViewById(R.id.important_news_time));
      localViewHolder.noMoreView = ((APTextView)paramView.findViewById(R.id.important_news_nomore));
      localViewHolder.bottomLine = ((StockSplitView)paramView.findViewById(R.id.news_bottom_line));
      localViewHolder.paddingContainer = ((LinearLayout)paramView.findViewById(R.id.padding_container));
      // Colors and fixed texts are set once per inflated view; the loading and finished labels
      // read "loading" and "no more".
      localViewHolder.singleCardContainer.setBackgroundColor(this.backgroundColor);
      localViewHolder.singleCardLine.setBackgroundColor(this.lineColor);
      localViewHolder.lineView.setBackgroundColor(this.lineColor);
      localViewHolder.singleCardTitle.setTextColor(this.titleColor);
      localViewHolder.titleView.setTextColor(this.titleColor);
      localViewHolder.companyView.setTextColor(this.valueColor);
      localViewHolder.timeView.setTextColor(this.valueColor);
      localViewHolder.noMoreView.setTextColor(this.titleColor);
      localViewHolder.moreTextView.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);
      localViewHolder.moreTextView.setLoadingText("加载中");
      localViewHolder.moreTextView.setFinishedText("没有更多");
      localViewHolder.importantNewsLayout.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);
      localViewHolder.loadingView = ((AFModuleLoadingView)paramView.findViewById(R.id.important_news_loading));
      localViewHolder.loadingView.setOnLoadingIndicatorClickListener(this);
      // The loading view takes loadingHeight so the empty or loading state fills the same space as
      // a screen of items.
      RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localViewHolder.loadingView.getLayoutParams();
      localLayoutParams.height = this.loadingHeight;
      localViewHolder.loadingView.setLayoutParams(localLayoutParams);
      paramView.setTag(localViewHolder);
    }
    if (localViewHolder != null)
    {
      localViewHolder.loadingView.setBackgroundColor(this.backgroundColor);
      localViewHolder.loadingView.setOnLoadingIndicatorClickListener(this);
      // Every optional part is first reset to View.GONE because recycled views keep the state of
      // the row they last showed.
      localViewHolder.moreTextView.setVisibility(8);
      localViewHolder.moreTextView.loadingFinished(true);
      localViewHolder.loadingView.setVisibility(8);
      localViewHolder.importantNewsLayout.setVisibility(8);
      localViewHolder.noMoreView.setVisibility(8);
      localViewHolder.bottomLine.setVisibility(8);
      if ((this.newsModel != null) && (this.newsModel.individualShareInfoList != null) && (this.newsModel.individualShareInfoList.size() != 0))
      {
        // Only the first row of a parent of type "SINGLE" shows the card header, whose title reads
        // "important news".
        if ((paramInt == 0) && (this.mParentType.equals("SINGLE")))
        {
          localViewHolder.singleCardContainer.setVisibility(0);
          localViewHolder.singleCardTitle.setText("要闻");
        }
        else
        {
          localViewHolder.singleCardContainer.setVisibility(8);
        }
        List<IndividualShareInfoV50PB> localObject = this.newsModel.individualShareInfoList;
        setGroupVisibility(true);
        int i = localObject.size();
        // With fewer than three items, rows past the end of the list get a plain background color
        // instead of the card drawable.
        if ((i < 3) && (paramInt >= i))
        {
          localViewHolder.moreTextView.setBackgroundResource(R.color.jn_stockdetail_news_background_color);
          localViewHolder.importantNewsLayout.setBackgroundResource(R.color.jn_stockdetail_news_background_color);
        }
        // The last row carries the bottom line and the load-more footer, and binding it starts the
        // next page load when the model has one.
        if (paramInt == i - 1)
        {
          localViewHolder.bottomLine.setVisibility(0);
          localViewHolder.bottomLine.setBackgroundColor(this.lineColor);
          localViewHolder.moreTextView.setVisibility(0);
          if (this.newsModel.hasNextPage)
          {
            localViewHolder.moreTextView.startLoading();
            doAsyncLoad();
          }
          else
          {
            localViewHolder.moreTextView.loadingFinished(false);
          }
          // Fill the remaining space below the last item up to the loading height.
          int paddingHeight = this.loadingHeight - i * this.itemHeight;
          if (paddingHeight > 0)
          {
            if (this.paddingLayoutParams == null)
              this.paddingLayoutParams = new LinearLayout.LayoutParams(-1, paddingHeight);
            else
              this.paddingLayoutParams.height = paddingHeight;
            // A View can have only one parent, so the shared padding view is detached from the row
            // that last held it before it is added here.
            if (this.paddingView == null)
              this.paddingView = new LinearLayout(this.mContext);
            else if (this.paddingView.getParent() != null)
              ((ViewGroup)this.paddingView.getParent()).removeView(this.paddingView);
            if (localViewHolder.paddingContainer.getChildCount() > 0)
              localViewHolder.paddingContainer.removeAllViews();
            localViewHolder.paddingContainer.addView(this.paddingView, this.paddingLayoutParams);
            localViewHolder.paddingContainer.setVisibility(0);
          }
          else
          {
            localViewHolder.paddingContainer.setVisibility(8);
          }
        }
        else
        {
          localViewHolder.paddingContainer.setVisibility(8);
        }
        localViewHolder.importantNewsLayout.setVisibility(0);
        // Guards the list access; an index outside the list produces a blank, unclickable row with
        // no divider or footer.
        if ((paramInt >= 0) && (paramInt < localObject.size()))
        {
          final IndividualShareInfoV50PB localIndividualShareInfoV50PB = localObject.get(paramInt);
          // Copied to a final local so the click listener reports the position of this bind, not
          // of a later reuse of the view.
          final int position = paramInt;
          localViewHolder.lineView.setVisibility(0);
          localViewHolder.titleView.setText(localIndividualShareInfoV50PB.title);
          localViewHolder.companyView.setText(localIndividualShareInfoV50PB.infoSrc);
          localViewHolder.timeView.setText(TimeUtils.getSnsFeedTime(localIndividualShareInfoV50PB.publishDate.longValue()));
          localViewHolder.importantNewsLayout.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public final void onClick(View paramView)
            {
              Map localMap = SpmTrackerUtils.buildSpmParams(AFWStockDetailImportantNewsView.this.detailsData, AFWStockDetailImportantNewsView.this.mTemplateTag);
              localMap.put("tab_name", "news");
              localMap.put("news_id", localIndividualShareInfoV50PB.infoId);
              localMap.put("tab_contextId", localIndividualShareInfoV50PB.infoId);
              // Same 1-based id scheme as doExposure, so a row's click and exposure share one id.
              String spmId = "SJS64.P2467.c3780." + (position + 1);
              SpmTracker.click(this, spmId, Constants.MONITOR_BIZ_CODE, localMap);
              SDInternalJumpHelper.refreshStockDetail(AFWStockDetailImportantNewsView.this.mContext);
              String url = localIndividualShareInfoV50PB.url;
              if (StockCompat.isAlipay())
              {
                if ((TextUtils.isEmpty(url)) || (url.startsWith("alipays://")))
                {
                  SchemeUtils.process(SchemeUtils.replaceUrl(url), "AFWStockDetailImportantNewsView_v2_ITEM");
                  return;
                }
                SchemeUtils.process(url + "&resourceType=INFO_TYPE_NEWS", "AFWStockDetailImportantNewsView_v2_ITEM");
                return;
              }
              SchemeUtils.process(url, "AFWStockDetailImportantNewsView_v2_ITEM");
            }
          });
        }
        else
        {
          localViewHolder.titleView.setText("");
          localViewHolder.companyView.setText("");
          localViewHolder.timeView.setText("");
          localViewHolder.importantNewsLayout.setVisibility(0);
          localViewHolder.moreTextView.setVisibility(8);
          localViewHolder.importantNewsLayout.setOnClickListener(null);
          localViewHolder.lineView.setVisibility(8);
        }
      }
      else if ((this.mParentType.equals("SINGLE")) && (isRequested()))
      {
        this.isloadingHandler.sendEmptyMessage(3);
        localViewHolder.singleCardContainer.setVisibility(8);
        setGroupVisibility(false);
      }
      else
      {
        // The state follows the request outcome: success with no items shows the empty text ("no
        // data yet"), a finished but failed request shows the failure state, and anything else
        // shows loading.
        localViewHolder.loadingView.setVisibility(0);
        if (isRequestSuccess())
        {
          localViewHolder.loadingView.showState(3);
          localViewHolder.loadingView.setEmptyText("暂无数据");
        }
        else if (isRequestFinished())
        {
          localViewHolder.loadingView.showState(1);
        }
        else
        {
          localViewHolder.loadingView.showState(0);
        }
      }
    }
    return paramView;
  }

  @Override
  public void onIndicatorClick()
  {
    // Tapping the loading indicator retries by running onRefresh.
    onRefresh();
  }

  /**
   * Caches the row's subviews in the view tag so a recycled row skips the findViewById lookups.
   */
  private static final class ViewHolder
  {
    APRelativeLayout containerLayout;
    APRelativeLayout importantNewsLayout;
    APView lineView;
    StockDragLoadingView moreTextView;
    AFModuleLoadingView loadingView;
    APTextView titleView;
    APTextView companyView;
    APTextView timeView;
    APTextView noMoreView;
    StockSplitView bottomLine;
    APRelativeLayout singleCardContainer;
    TextView singleCardTitle;
    View singleCardLine;
    LinearLayout paddingContainer;
  }
}
