/*
 * Shows a board's news as rows of a child cell. On creation it seeds a PDNewsModel from a
 * disk-cached PlateNewsResultPB. Network responses then arrive through onSuccess, which replaces
 * the model on the first page and appends to it on later pages. onDisplay draws each row from
 * newsModel.newsList, and when it draws the last row while hasMore is set it calls doAsyncLoad to
 * fetch more. pageIndex, newsModel and the shared padding view carry state between these
 * callbacks, so onCreate must run before any response or display call. When no news is held, a
 * single row shows a loading, error or empty state instead.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.stock.plateNews.PlateNewsItemPB;
import com.alipay.finscbff.stock.plateNews.PlateNewsResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.StockDragLoadingView;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.model.PDNewsModel;
import com.belrovia.wealth.stock.stockplate.model.PlateDetailBaseData;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stock.stockplate.request.PlateDetailNewsRequest;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlateDetailNewsInfoChild extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {
    /**
     * Holds the views of one inflated row so a recycled convertView can be rebound without
     * repeated findViewById calls; it is stored as the row view's tag.
     */
    private static final class ViewHolder {
        APRelativeLayout container;
        APRelativeLayout singleCardContainer;
        TextView         singleCardTitle;
        View             singleCardLine;
        APRelativeLayout importantNewsLayout;
        APTextView       titleView;
        APTextView       companyView;
        APTextView       timeView;
        APTextView       noMoreView;
        APView           lineView;
        StockDragLoadingView moreTextView;
        AFModuleLoadingView  loadingView;
        StockSplitView   bottomLine;
        LinearLayout     paddingContainer;
    }

    private int                      backgroundColor;
    private String                   boardId;
    /**
     * Base disk-cache key. onCreate appends boardId, so board "X" reads and writes the entry
     * "PlateDetailNewsInfoChildX" and each board keeps its own cached first page.
     */
    private String                   cacheKey            = "PlateDetailNewsInfoChild";
    /**
     * Height in pixels the list should fill, computed in onCreate as parentWidth minus 40 dp. It
     * sizes the loading view and the padding under short lists.
     */
    private int                      contentHeight;
    private PlateDetailBaseData      baseData;
    private int                      itemHeight;
    private int                      lineColor;
    private int                      titleColor;
    private int                      valueColor;
    private PDNewsModel newsModel;
    /**
     * Count of non-null responses handled so far. While it is 0 the next success replaces the
     * cache and the model; after that, responses are appended.
     */
    private int                      pageIndex           = 0;
    private Handler                  handler;
    private String                   requestToken;
    private LinearLayout.LayoutParams paddingParams;
    /**
     * One padding view reused across rows. Only the last row holds it, so it is detached from its
     * previous parent before being added again, because an Android view can have only one parent.
     */
    private LinearLayout paddingView;
    private  int  parentWidth ;

    public PlateDetailNewsInfoChild(PlateDetailBaseData baseData ,  int  parentWidth) {
        super();
        this.baseData = baseData;
        this.handler = null;
        // boardId and requestToken are copied only when baseData and its boardId are both
        // non-null; otherwise they stay null.
        if (baseData != null && baseData.boardId != null) {
            boardId = baseData.boardId;
            requestToken  = baseData.requestToken;
        }
        this.parentWidth = parentWidth;
    }

    /**
     * Reports failure to the refresh manager only when no news is held. A failed or updated
     * request therefore leaves news from the cache or from earlier pages on screen.
     */
    private void cancelRequest() {
        if (isNewsEmpty()) {
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    private boolean isNewsEmpty() {
        return newsModel == null || newsModel.newsList == null || newsModel.newsList.size() == 0;
    }

    @Override
    public final void onFailure(Exception rpcError, RpcTask task) {
        super.onFailure(rpcError, task);
        cancelRequest();
    }

    @Override
    public final void onSuccess(Object response) {
        PlateNewsResultPB response1 = (PlateNewsResultPB) response;
        super.onSuccess(response1);

        // A null response still notifies the manager that data arrived, but it leaves the model
        // and pageIndex untouched.
        if (null != response1) {
            // On the first page the raw response becomes the new cache entry, and the model is
            // emptied, including hasMore and the lastFlag cursor. This keeps cached or older items
            // from sitting alongside the fresh ones.
            if (pageIndex == 0) {
                StockDiskCacheManager.INSTANCE.put(cacheKey, response1);
                this.newsModel.newsList.clear();
                this.newsModel.newsIds.clear();
                this.newsModel.hasMore = false;
                this.newsModel.lastFlag = "";
            }
            this.newsModel.appendNews(response1);
            // The increment comes after appending, so every later response, such as the second
            // page, is treated as a continuation.
            pageIndex++;
        }
        mTransformerRefreshManager.dataReceived(mCellId);
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public final void onUpdate(Object responseB) {
        PlateNewsResultPB response = (PlateNewsResultPB) responseB;
        super.onUpdate(response);
        cancelRequest();
    }

    @Override
    public final CellRequest createRequest() {
        // Requests 20 items starting from the cursor in newsModel.lastFlag. An empty cursor is the
        // state that onSuccess and onCreate set up for a first page.
        return new PlateDetailNewsRequest(baseData.boardId, 20,newsModel.lastFlag, requestToken);
    }

    @Override
    public int getChildCellItemCount() {
        // An empty model still yields one row, so onDisplay can draw the loading, error or empty
        // state.
        return isNewsEmpty() ? 1 : this.newsModel.newsList.size();
    }

    @Override
    public void onAction(String action, TransformerCellEvent event) {
        // Only events addressed to this cell's id are handled. ACTION_HIDE_ME hides the cell, and
        // other event kinds fall through without effect.
        if (mCellId.equals(event.destCellID)) {
            switch (event.getEventWhat()) {
                case ACTION_HIDE_ME:
                    setVisible(false);
                    break;
            }
        }

    }

    @Override
    public void onCreate(Context context, CellBasicInfo basicInfo, Map renderedPV) {
        super.onCreate(context, basicInfo, renderedPV);
        Logger.info("PlateDetailNewsInfoChild", "[plate_detail_news]", "onCreate->boardId: " + boardId);
        this.cacheKey =  this.cacheKey   + this.boardId ;
        PlateNewsResultPB response = StockDiskCacheManager.INSTANCE.get(this.cacheKey, PlateNewsResultPB.class);
        if (response != null) {
            // The cached cursor is cleared before the response seeds the model.
            response.lastFlag = "";
            // When the page was opened on a tab other than "news", the first cached item loses its
            // isTop flag, so onDisplay draws it with the normal background rather than the top
            // one.
            if(!TextUtils.equals("news" , this.baseData.selectedTab)) {
                if (response.newsList != null && !response.newsList.isEmpty()) {
                    PlateNewsItemPB plateNewsItem  = response.newsList.get(0);
                    if (plateNewsItem != null) {
                        plateNewsItem.isTop = false ;
                    }
                }
            }
        }
        newsModel = new PDNewsModel();
        newsModel.appendNews(response);
        backgroundColor = ThemeUtils.getColor(mContext, R.color.jn_stockdetail_news_background_color);
        lineColor = ThemeUtils.getColor(mContext, R.color.jn_stockdetail_news_line_color);
        titleColor = ThemeUtils.getColor(mContext, R.color.jn_stockdetail_news_title_text_color);
        valueColor = ThemeUtils.getColor(mContext, R.color.jn_stockdetail_news_value_text_color);
        // dip2px converts 40 dp to pixels. For example, a 1080 px parent at density 3 gives 1080 -
        // 120 = 960 px of content height.
        int dp_20 = StockGraphicsUtils.dip2px(mContext, 40.0F);
        contentHeight = this.parentWidth-dp_20;
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_detail_cell_news_height_size);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public View onDisplay(View convertView, int indexPath) {
        ViewHolder viewHolder;
        // A convertView is reused only if its id matches the container id, which marks a row
        // inflated here; any other view is replaced by a fresh inflation.
        if (convertView != null && convertView.getId() == R.id.importantnews_view_container) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.platedetail_importantnews_view, null);
            viewHolder.container = (APRelativeLayout) convertView.findViewById(R.id.importantnews_view_container);
            viewHolder.singleCardContainer = (APRelativeLayout) convertView.findViewById(R.id.single_card_container);
            viewHolder.singleCardTitle = (TextView) viewHolder.singleCardContainer.findViewById(R.id.single_card_title);
            viewHolder.singleCardLine = viewHolder.singleCardContainer.findViewById(R.id.single_card_line);
            viewHolder.importantNewsLayout = (APRelativeLayout) convertView.findViewById(R.id.important_news_layout);
            viewHolder.lineView = (APView) convertView.findViewById(R.id.important_news_view_line);
            viewHolder.moreTextView =  (StockDragLoadingView) convertView.findViewById(R.id.important_news_more_txt);
            viewHolder.titleView = (APTextView) convertView.findViewById(R.id.important_news_title);
            viewHolder.companyView = (APTextView) convertView.findViewById(R.id.important_news_company);
            viewHolder.timeView = (APTextView) convertView.findViewById(R.id.important_news_time);
            viewHolder.noMoreView = (APTextView) convertView.findViewById(R.id.important_news_nomore);
            viewHolder.bottomLine = (StockSplitView) convertView.findViewById(R.id.news_bottom_line);
            viewHolder.paddingContainer = (LinearLayout) convertView.findViewById(R.id.padding_container);
            // Theme colours, texts and backgrounds are applied once per inflation; per-row state
            // is set further down.
            viewHolder.singleCardContainer.setBackgroundColor(backgroundColor);
            viewHolder.singleCardLine.setBackgroundColor(lineColor);
            viewHolder.lineView.setBackgroundColor(lineColor);
            viewHolder.singleCardTitle.setTextColor(titleColor);
            viewHolder.titleView.setTextColor(titleColor);
            viewHolder.companyView.setTextColor(valueColor);
            viewHolder.timeView.setTextColor(valueColor);
            viewHolder.noMoreView.setTextColor(titleColor);
            viewHolder.moreTextView.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);
            viewHolder.moreTextView.setLoadingText("加载中");
            viewHolder.moreTextView.setFinishedText("没有更多");
            viewHolder.importantNewsLayout.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);
            viewHolder.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.important_news_loading);
            viewHolder.loadingView.setOnLoadingIndicatorClickListener(this);
            RelativeLayout.LayoutParams loadingViewLayoutParams = (RelativeLayout.LayoutParams) viewHolder.loadingView.getLayoutParams();
            // The loading view is given contentHeight, so the empty or error state fills the same
            // area as a full list.
            loadingViewLayoutParams.height = contentHeight;
            viewHolder.loadingView.setLayoutParams(loadingViewLayoutParams);

            convertView.setTag(viewHolder);
        }
        if (viewHolder != null) {
            // Rows are recycled, so every toggled view is first reset to hidden, and the more-view
            // to finished, before the current row's state is applied.
            viewHolder.loadingView.setBackgroundColor(backgroundColor);
            viewHolder.loadingView.setOnLoadingIndicatorClickListener(this);
            viewHolder.moreTextView.setVisibility(View.GONE);
            viewHolder.moreTextView.loadingFinished(true);
            viewHolder.loadingView.setVisibility(View.GONE);
            viewHolder.importantNewsLayout.setVisibility(View.GONE);
            viewHolder.noMoreView.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
            if (newsModel != null && newsModel.newsList != null && newsModel.newsList.size() != 0) {
                // The card header appears only above the first row, and only when the parent type
                // is "SINGLE".
                if (indexPath == 0 && mParentType.equals("SINGLE")) {
                    viewHolder.singleCardContainer.setVisibility(View.VISIBLE);
                    viewHolder.singleCardTitle.setText("要闻");
                } else {
                    viewHolder.singleCardContainer.setVisibility(View.GONE);
                }
                List<PlateNewsItemPB> itemList = newsModel.newsList;
                setGroupVisibility(true);
                int listSize = itemList.size();
                if (listSize < 3 && (indexPath >= listSize)) {
                    //不满三条时空白设置背景
                    viewHolder.moreTextView.setBackgroundResource(R.color.jn_stockdetail_news_background_color);
                    viewHolder.importantNewsLayout.setBackgroundResource(R.color.jn_stockdetail_news_background_color);
                }
                // Only the last row carries the bottom divider, the load-more view and the
                // padding.
                if (indexPath == listSize -1) {
                    viewHolder.bottomLine.setVisibility(View.VISIBLE);
                    viewHolder.bottomLine.setBackgroundColor(lineColor);
                    viewHolder.moreTextView.setVisibility(View.VISIBLE);
                    // Drawing the last row while hasMore is set starts the spinner and calls
                    // doAsyncLoad. Its result is appended, because pageIndex is above 0 by then.
                    if (newsModel.hasMore) {
                        viewHolder.moreTextView.startLoading();
                        doAsyncLoad();
                    } else {
                        viewHolder.moreTextView.loadingFinished(false);
                    }
                    // Padding fills the gap between the rows and contentHeight. With contentHeight
                    // 960 and itemHeight 200, three items give 960 - 600 = 360 px, while five
                    // items give -40 and the padding container is hidden.
                    int dPaddingVertical = contentHeight - listSize * itemHeight;
                    if (dPaddingVertical > 0) {
                        // One LayoutParams object is kept across calls; only its height is
                        // updated.
                        if (paddingParams == null) {
                            paddingParams = new LinearLayout.LayoutParams(-1, dPaddingVertical);
                        } else {
                            paddingParams.height = dPaddingVertical;
                        }
                        if (paddingView == null) {
                            paddingView = new LinearLayout(mContext);
                        } else if (paddingView.getParent() != null) {
                            ((ViewGroup) paddingView.getParent()).removeView(paddingView);
                        }
                        // Clearing the container first keeps a recycled row from holding more than
                        // one padding child.
                        if (viewHolder.paddingContainer.getChildCount() > 0) {
                            viewHolder.paddingContainer.removeAllViews();
                        }
                        viewHolder.paddingContainer.addView(paddingView, paddingParams);
                        viewHolder.paddingContainer.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.paddingContainer.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.paddingContainer.setVisibility(View.GONE);
                }
                viewHolder.importantNewsLayout.setVisibility(View.VISIBLE);
                // An index outside the list falls to the blank-row branch below.
                if (indexPath >= 0 && indexPath < itemList.size()) {
                    final PlateNewsItemPB shareInfo = itemList.get(indexPath);
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setText(shareInfo.title);
                    viewHolder.companyView.setText(shareInfo.publisher);
                    viewHolder.timeView.setText(TimeUtils.getSnsFeedTime(shareInfo.publishAt.longValue()));
                    // Only row 0 with isTop gets the top background. Other rows set the normal
                    // background explicitly, because a recycled view may still carry the top one.
                    if (indexPath == 0 && shareInfo.isTop) {
                        viewHolder.importantNewsLayout.setBackgroundResource(R.drawable.stock_detail_cell_news_bg_top);
                    }else {
                        viewHolder.importantNewsLayout.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);
                    }
                    //曝光相关
                    final String spm = "SJS64.b1876.c3796." + (indexPath + 1);
                    // The spm ends in the 1-based row position: row index 2 gets the suffix ".3".
                    // The exposure tracker and the click tracker share this map of board id and
                    // item source id.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ob_type", "plate");
                    map.put("plate", baseData.boardId);
                    map.put("ob_id" , shareInfo.dataSourceId);

                    // An exposure job tied to importantNewsLayout is posted each time the row is
                    // bound. Its runnable logs the position and reports the exposure with spm and
                    // map.
                    mTransformerJobManager.postExposureJob(new ExposureJob(viewHolder.importantNewsLayout, spm, "PlateDetailNewsInfoChild", new Runnable() {
                        @Override
                        public void run() {
                            LoggerFactory.getTraceLogger().info("PlateDetailNewsInfoChild_EXPOSE", "position: " + spm);
                            SpmTracker.expose(this, spm, Constants.MONITOR_BIZ_CODE, map);
                        }
                    }, true));//设置曝光点
                    //点击相关
                    viewHolder.importantNewsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareInfo == null) {
                                Logger.error("PlateDetailNewsInfoChild", "[plate_detail_news]", "shareInfo is null!");
                            } else {
                                LoggerFactory.getTraceLogger().info("PlateDetailNewsInfoChild_CLICK", "spm: " + spm);
                                SpmTracker.click(this, spm, Constants.MONITOR_BIZ_CODE, map);
                                // refreshStockDetail is called before the item's URL is processed.
                                SDInternalJumpHelper.refreshStockDetail(mContext);
                                String url = shareInfo.actionUrl;
                                if (StockCompat.isAlipay()) {
                                    if (!TextUtils.isEmpty(url) && !url.startsWith("alipays://")) {
                                        url += "&resourceType=INFO_TYPE_NEWS";
                                        SchemeUtils.process(url, "PlateDetailNewsInfoChild_ITEM");
                                    } else {
                                        SchemeUtils.process(SchemeUtils.replaceUrl(url), "PlateDetailNewsInfoChild_ITEM");
                                    }
                                } else {
                                    SchemeUtils.process(url, "PlateDetailNewsInfoChild_ITEM");
                                }
                            }
                        }
                    });
                } else {
                    // For a blank row, the texts are cleared and the click listener is removed, so
                    // a recycled row cannot open an item it showed earlier.
                    viewHolder.titleView.setText("");
                    viewHolder.companyView.setText("");
                    viewHolder.timeView.setText("");
                    viewHolder.importantNewsLayout.setVisibility(View.VISIBLE);
                    viewHolder.moreTextView.setVisibility(View.GONE);
                    viewHolder.importantNewsLayout.setOnClickListener(null);
                    viewHolder.lineView.setVisibility(View.GONE);
                }
            } else if (mParentType.equals("SINGLE") && isRequested()) {
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                }
                viewHolder.singleCardContainer.setVisibility(View.GONE);
                setGroupVisibility(false);
            } else {
                // Otherwise the loading view shows a state: 3 with the empty text after a
                // successful but empty request, 1 after a finished request that did not succeed,
                // and 0 while a request is pending.
                viewHolder.loadingView.setVisibility(View.VISIBLE);
                if (isRequestSuccess()) {
                    viewHolder.loadingView.showState(3);
                    viewHolder.loadingView.setEmptyText("暂无数据");
                } else if (isRequestFinished()) {
                    viewHolder.loadingView.showState(1);
                } else {
                    viewHolder.loadingView.showState(0);
                }
            }
        }
        return convertView;
    }

    @Override
    public void onIndicatorClick() {
        onRefresh();
    }
}
