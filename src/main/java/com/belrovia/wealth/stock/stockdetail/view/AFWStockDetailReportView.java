/*
 * Shows a stock's research-report list as a child cell of the stock detail page, with one row per
 * report and one placeholder row when the list is empty. onCreate seeds the model from a disk
 * cache keyed by the stock code. createRequest asks for the page named by pageIndex, and onSuccess
 * merges each page into the model, caches page one, advances pageIndex and asks the refresh
 * manager to redraw through the lazy loader. onDisplay binds rows from that shared model and
 * starts the next page load when the last row is bound and more pages exist. A red-point flag
 * travels as cell events to the parent cell, and hiding it also sends a request carrying the
 * newest publish date.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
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
import com.belrovia.wealth.stock.stockdetail.model.SDStockReportModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailCancelRedPointRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailReportRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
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

/**
 * Also listens for taps on the loading indicator, which restart the load through onRefresh.
 */
public class AFWStockDetailReportView extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {
    private static final String TAG = "AFWStockDetailReportView_v2";

    /**
     * Starts as the tag and has the stock code appended in onCreate, so each stock gets its own
     * cached first page; when no code was given, string concatenation appends the text null.
     */
    private String cacheKey = TAG;

    private SDStockReportModel reportModel;

    // 以第一条为准
    private long latestPublishDate;

    /**
     * Number of the next page to request: it starts at 1, is sent by createRequest and grows by
     * one after each non-null result, so the page onSuccess merges is the one just requested.
     */
    private int pageIndex = 1;

    private int titleTextColor;

    private int valueTextColor;

    private int backgroundColor;

    private int lineColor;

    private int itemHeight;

    /**
     * Set when the hide action arrives; while it is true, later results no longer post the show
     * event.
     */
    private boolean redPointHidden = false;
    private StockDetailCancelRedPointRequest redPointRequest;

    StockDetailsDataBase dataBase;

    private int itemAreaWidth;
    private int parentWidth;

    /**
     * One spacer view and its params shared by every bound row; each bind of a last row moves the
     * spacer under that row's padding container.
     */
    private LinearLayout.LayoutParams spacerParams;
    private LinearLayout spacerView;

    private String stockCode;

    /**
     * Only forces a redraw, and only when there is nothing to show, so the placeholder row is
     * bound again after a failed or updated request that leaves the list empty.
     */
    private void cancelRequest() {
        if (isEmpty()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    /**
     * True when the model is absent or holds no entries; this decides between the placeholder row
     * and real rows in several methods.
     */
    private boolean isEmpty() {
        return reportModel == null || reportModel.individualShareInfoList == null
                || reportModel.individualShareInfoList.size() == 0;
    }

    @Override
    public final void onFailure(Exception exception, RpcTask task) {
        super.onFailure(exception, task);
        cancelRequest();
    }

    /**
     * Holds the row's subviews on the inflated view's tag so recycled rows skip the lookups in
     * onDisplay.
     */
    private static final class ViewHolder {
        AFModuleLoadingView loadingView;
        APRelativeLayout yanbaoContainer;
        APRelativeLayout yanbaoLayout;
        TextView singleCardTitle;
        APRelativeLayout singleCardContainer;
        APTextView titleView;
        APTextView sourceView;
        APTextView timeView;
        APTextView noMoreView;
        APView lineView;
        StockDragLoadingView moreLoadingView;
        StockSplitView bottomLine;
        LinearLayout paddingContainer;
    }

    /**
     * Keeps the stock code only when one is present, and the parent width used later to size the
     * loading view and the padding.
     */
    public AFWStockDetailReportView(StockDetailsDataBase stockDetailsDataBase, int width) {
        dataBase = stockDetailsDataBase;
        if (dataBase != null && dataBase.stockCode != null) {
            stockCode = dataBase.stockCode;
        }
        parentWidth = width;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast throws for a result of any other type; a null result skips the merge but the
        // redraw below is still scheduled.
        IndividualShareInfoListGWV50ResultPB pb = (IndividualShareInfoListGWV50ResultPB) result;
        super.onSuccess(pb);
        if (pb != null) {
            // Merges page pageIndex into the model with the flag false, unlike the cache seed in
            // onCreate, which passes true.
            reportModel.addResult(pb, pageIndex, false);

            if (reportModel.individualShareInfoList != null && reportModel.individualShareInfoList.size() > 0) {
                // 第一条为准
                latestPublishDate = reportModel.individualShareInfoList.get(0).publishDate;
            }

            // Posts the show event after every successful page while the model asks for a red
            // point and it has not been hidden; the event goes to the parent cell with this cell
            // as source.
            if (reportModel.showRedPoint && !redPointHidden) {
                redPointHidden = false;
                TransformerCellEvent redPointEvent = new TransformerCellEvent(mParentCellId,
                        0, mCellId, TransformerCellEvent.Action.ACTION_SHOW_REDPOINT, "");
                mTransformerCellEventDispatcher.postEvent(redPointEvent);
            }

            // Only the first page is cached, so onCreate can show page one from disk before any
            // network result.
            if (pageIndex == 1) {
                StockDiskCacheManager.INSTANCE.put(this.cacheKey, pb);
            }

            pageIndex += 1;
        }
        // The redraw goes through the lazy loader, together with the parent type and the selection
        // state, rather than running directly, and it is scheduled whether or not the result was
        // null.
        StockDetailRpcLazyLoader.getInstance().runIfReady(new Runnable() {
            @Override
            public final void run() {
                Logger.info(TAG, "[stock_detail_report]", "C_notify: " + TAG);
                mTransformerRefreshManager.doNotifyDataSetChange();
            }
        }, mParentType, isSelected());
    }

    @Override
    public final void onUpdate(Object data) {
        super.onUpdate((IndividualShareInfoListGWV50ResultPB) data);
        cancelRequest();
    }

    @Override
    public void doExposure(int position) {
        super.doExposure(position);
        LoggerFactory.getTraceLogger().debug("WJM_EX", mClientResourceId + ": " + position);
        // Exposure is logged only for real entries; the placeholder row of an empty list and any
        // position past the list are ignored.
        if (!isEmpty()) {
            List<IndividualShareInfoV50PB> showList = reportModel.individualShareInfoList;
            if (position < showList.size()) {
                IndividualShareInfoV50PB reportModel = showList.get(position);
                // The tracking id ends with the 1-based position (position 0 gives suffix 1), and
                // the entry's info id is sent as context.
                Map<String, String> spmParams = SpmTrackerUtils.buildSpmParams(dataBase, mTemplateTag);
                spmParams.put("tab_name", "report");
                spmParams.put("tab_contextId", reportModel.infoId);
                SpmTracker.expose(this,
                        "SJS64.P2467.c3780." + (position + 1),
                        Constants.MONITOR_BIZ_CODE, spmParams);
            }
        }
    }

    @Override
    public final CellRequest createRequest() {
        // onCreate must have run first, because reportModel is built there; the request carries
        // the stock code, the next page number and the model's timestamp.
        return new StockDetailReportRequest(dataBase.stockCode, pageIndex, reportModel.timestamp);
    }

    @Override
    public int getChildCellItemCount() {
        // An empty list still yields one row, so onDisplay can show the empty or loading
        // placeholder.
        return isEmpty() ? 1 : reportModel.individualShareInfoList.size();
    }

    @Override
    public void onAction(String cellId, TransformerCellEvent event) {
        // Only events aimed at this cell are handled, and of those only the hide-red-point action.
        if (mCellId.equals(event.destCellID)) {
            TransformerCellEvent newEvent;
            switch (event.getEventWhat()) {
                case ACTION_HIDE_REDPOINT:
                    newEvent = new TransformerCellEvent(mParentCellId,
                            0, mCellId,
                            TransformerCellEvent.Action.ACTION_HIDE_REDPOINT, "");
                    mTransformerCellEventDispatcher.postEvent(newEvent);
                    // Marking it hidden before the request is sent keeps later onSuccess calls
                    // from showing it again, whatever the request's outcome.
                    redPointHidden = true;
                    // Carries the publish date of the model list's first entry after the latest
                    // merge; it stays 0 if no page with entries has arrived.
                    redPointRequest = new StockDetailCancelRedPointRequest(stockCode, "info_type_research_report", latestPublishDate);
                    // Every callback is empty, so the response is not acted on.
                    redPointRequest.setResponseCallBack(new ResponseCallBack() {
                        @Override
                        public final void onSuccess(Object result) {
                        }

                        @Override
                        public final void onFailure(Exception exception, RpcTask rpcTask) {
                        }

                        @Override
                        public final void onUpdate(Object result) {
                        }
                    });
                    redPointRequest.sendRequest();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo basicInfo, Map extras) {
        super.onCreate(context, basicInfo, extras);
        // Each call appends the stock code again, so this must run once per instance for the key
        // to match what onSuccess writes.
        cacheKey = cacheKey + stockCode;
        IndividualShareInfoListGWV50ResultPB pb = StockDiskCacheManager.INSTANCE.get(cacheKey,
                IndividualShareInfoListGWV50ResultPB.class);
        // The model is rebuilt from the cached page, which is null when nothing is cached, and is
        // passed with true, unlike network pages.
        reportModel = new SDStockReportModel();
        reportModel.addResult(pb, 1, true);

        backgroundColor = ThemeUtils.getColor(mContext,
                ThemeUtils.getThemeResId(mContext, R.color.jn_stockdetail_news_background_color));
        lineColor = ThemeUtils.getColor(mContext,
                ThemeUtils.getThemeResId(mContext, R.color.jn_stockdetail_news_line_color));
        titleTextColor = ThemeUtils.getColor(mContext,
                ThemeUtils.getThemeResId(mContext, R.color.jn_stockdetail_news_title_text_color));
        valueTextColor = ThemeUtils.getColor(mContext,
                ThemeUtils.getThemeResId(mContext, R.color.jn_stockdetail_news_value_text_color));

        // The parent width less 40dp; for example, 1080px at density 3 gives 1080 - 120 = 960px.
        // This value also serves as a height for the loading view and as the spacer target.
        itemAreaWidth = parentWidth - StockGraphicsUtils.dip2px(mContext, 40.0F);
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_detail_cell_news_height_size);
    }

    @Override
    public View onDisplay(View convertView, final int position) {
        ViewHolder holder;
        // A view is reused only when its id matches this layout's root, so views of other layouts
        // are inflated afresh.
        if (convertView != null && convertView.getId() == R.id.yanbao_view_container) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.stockdetail_yanbao_view, null);
            holder.yanbaoContainer = (APRelativeLayout) convertView.findViewById(R.id.yanbao_view_container);
            holder.yanbaoLayout = (APRelativeLayout) convertView.findViewById(R.id.yanbao_layout);
            holder.singleCardContainer = (APRelativeLayout) convertView.findViewById(R.id.single_card_container);
            holder.singleCardTitle = (TextView) holder.singleCardContainer.findViewById(R.id.single_card_title);
            holder.timeView = (APTextView) convertView.findViewById(R.id.yanbao_time);
            holder.sourceView = (APTextView) convertView.findViewById(R.id.yanbao_source);
            holder.titleView = (APTextView) convertView.findViewById(R.id.yanbao_title);
            holder.noMoreView = (APTextView) convertView.findViewById(R.id.yanbao_nomore);
            holder.lineView = (APView) convertView.findViewById(R.id.yanbao_line);
            holder.moreLoadingView = (StockDragLoadingView) convertView.findViewById(R.id.yanbao_more_tx);
            holder.bottomLine = (StockSplitView) convertView.findViewById(R.id.yb_bottom_line);

            // Colours are applied once at inflate time, and recycled rows keep them.
            holder.singleCardContainer.setBackgroundColor(backgroundColor);
            holder.lineView.setBackgroundColor(lineColor);
            holder.paddingContainer = (LinearLayout) convertView.findViewById(R.id.padding_container);

            holder.singleCardTitle.setTextColor(titleTextColor);
            holder.titleView.setTextColor(titleTextColor);
            holder.sourceView.setTextColor(valueTextColor);
            holder.timeView.setTextColor(valueTextColor);
            holder.noMoreView.setTextColor(titleTextColor);
            holder.moreLoadingView.setLoadingText("加载中");
            holder.moreLoadingView.setFinishedText("没有更多");

            holder.yanbaoLayout.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);

            holder.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.yanbao_loading);
            holder.loadingView.setOnLoadingIndicatorClickListener(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.loadingView.getLayoutParams();
            // The loading view is made as tall as itemAreaWidth, so the empty state fills the same
            // height the spacer pads real rows up to.
            layoutParams.height = itemAreaWidth;
            holder.loadingView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        }
        if (holder != null) {
            // Every optional part is hidden first because recycled rows carry the previous row's
            // state; the branches below show only what this position needs.
            holder.loadingView.setBackgroundColor(backgroundColor);
            holder.yanbaoLayout.setVisibility(View.GONE);
            holder.moreLoadingView.setVisibility(View.GONE);
            holder.moreLoadingView.loadingFinished(true);
            holder.loadingView.setVisibility(View.GONE);
            holder.noMoreView.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.paddingContainer.setVisibility(View.GONE);
            if (reportModel != null && reportModel.individualShareInfoList != null) {
                // In a single-card parent, the first row also shows the section title.
                if (position == 0 && mParentType.equals("SINGLE")) {
                    holder.singleCardContainer.setVisibility(View.VISIBLE);
                    holder.singleCardTitle.setText("研报");
                } else {
                    holder.singleCardContainer.setVisibility(View.GONE);
                }

                final List<IndividualShareInfoV50PB> showList = reportModel.individualShareInfoList;
                // With an empty list, the one placeholder row shows the empty text in state 3.
                if (getChildCellItemCount() == 1 && showList.size() == 0) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.setEmptyText("暂无数据");
                    holder.loadingView.showState(3);
                } else {
                    int showCount = showList.size();

                    if (showCount < 3 && position >= showCount) {
                        holder.yanbaoLayout.setBackgroundResource(R.color.jn_stockdetail_news_background_color);
                    }
                    // Only the last row shows the bottom line and the more indicator; when another
                    // page exists, binding this row starts the next load, so displaying the end of
                    // the list triggers paging.
                    if (position == showCount - 1) {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                        holder.bottomLine.setBackgroundColor(lineColor);
                        holder.moreLoadingView.setVisibility(View.VISIBLE);
                        if (reportModel.hasNextPage) {
                            holder.moreLoadingView.startLoading();
                            doAsyncLoad();
                        } else {
                            holder.moreLoadingView.loadingFinished(false);
                        }

                        // Padding fills the gap up to itemAreaWidth; for example, 960 - 2 * 300 =
                        // 360px for two rows 300px tall. With enough rows the value goes negative,
                        // no spacer is added and the container stays hidden from the reset above.
                        int scapingHeight = itemAreaWidth - showCount * itemHeight;
                        if (scapingHeight > 0) {
                            if (spacerParams == null) {
                                spacerParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, scapingHeight);

                            } else {
                                spacerParams.height = scapingHeight;
                            }

                            if (spacerView == null) {
                                spacerView = new LinearLayout(mContext);
                            } else {
                                // An Android view can have only one parent, so the shared spacer
                                // is detached from whichever row held it before it is added here.
                                if (spacerView.getParent() != null) {
                                    ((ViewGroup)spacerView.getParent()).removeView(spacerView);
                                }
                            }

                            if (holder.paddingContainer.getChildCount() > 0) {
                                holder.paddingContainer.removeAllViews();
                            }
                            holder.paddingContainer.addView(spacerView, spacerParams);
                            holder.paddingContainer.setVisibility(View.VISIBLE);
                        }

                    } else {
                        holder.paddingContainer.setVisibility(View.GONE);
                    }
                    holder.yanbaoLayout.setVisibility(View.VISIBLE);

                    // Position is bounds-checked again; an out-of-range row is left blank,
                    // unclickable and without a divider.
                    if (position >= 0 && position < showList.size()) {
                        final IndividualShareInfoV50PB reportEntry = showList.get(position);
                        holder.lineView.setVisibility(View.VISIBLE);
                        holder.titleView.setText(reportEntry.title);
                        holder.sourceView.setText(reportEntry.infoSrc);
                        holder.timeView.setText(TimeUtils.getSnsFeedTime(reportEntry.publishDate));

                        // The listener captures this row's entry and position and is replaced on
                        // each bind, so a recycled row opens its current entry.
                        holder.yanbaoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Map<String, String> spmParams = SpmTrackerUtils.buildSpmParams(dataBase,
                                        mTemplateTag);
                                spmParams.put("tab_name", "report");
                                spmParams.put("tab_contextId", reportEntry.infoId);
                                SpmTracker.click(this,
                                        "SJS64.P2467.c3780." + (position + 1),
                                        Constants.MONITOR_BIZ_CODE, spmParams);
                                SDInternalJumpHelper.refreshStockDetail(mContext);
                                String url = reportEntry.url;
                                // When StockCompat.isAlipay() holds, non-empty links without the
                                // alipays scheme get a resource type appended as an extra query
                                // parameter, while other links, empty ones included, go through
                                // replaceUrl; otherwise the link is processed as is.
                                if (StockCompat.isAlipay()) {
                                    if (!TextUtils.isEmpty(url) && !url.startsWith("alipays://")) {
                                        SchemeUtils.process(url + "&resourceType=INFO_TYPE_RESEARCH_REPORT", TAG + "_ITEM");
                                    } else {
                                        SchemeUtils.process(SchemeUtils.replaceUrl(url), TAG + "_ITEM");
                                    }
                                } else {
                                    SchemeUtils.process(url, TAG + "_ITEM");
                                }
                            }
                        });
                    } else {
                        holder.titleView.setText("");
                        holder.timeView.setText("");
                        holder.sourceView.setText("");
                        holder.yanbaoLayout.setVisibility(View.VISIBLE);
                        holder.moreLoadingView.setVisibility(View.GONE);
                        holder.yanbaoLayout.setOnClickListener(null);
                        holder.lineView.setVisibility(View.GONE);
                    }

                }
            } else {
                // Without a model list, a single-card parent hides the whole group, while other
                // parents show the loading view: state 3 with the empty text after a successful
                // request, state 1 once a request finished without success, and state 0 while it
                // is still pending.
                if (mParentType.equals("SINGLE")) {
                    holder.singleCardContainer.setVisibility(View.GONE);
                    setGroupVisibility(false);
                } else {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    if (isRequestSuccess()) {
                        holder.loadingView.showState(3);
                        holder.loadingView.setEmptyText("暂无数据");
                    } else if (isRequestFinished()) {
                        holder.loadingView.showState(1);
                    } else {
                        holder.loadingView.showState(0);
                    }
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
