/*
 * Shows a stock's performance reports inside a stock detail page, with one chart row per report.
 * onCreate loads the list from a disk cache keyed by stock code. onSuccess replaces it with the
 * network result, writes it back to the cache and hands a refresh task to the lazy loader. While
 * the list is null or empty, the cell reports a single row, and onDisplay fills it with a loading
 * view whose state follows the request outcome. Tapping that view calls onRefresh.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.secuprod.biz.service.gw.stockv50.model.PerformanceV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.PerformanceReportGWV50ResultPB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailAchievementRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTextUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView.OnLoadingIndicatorClickListener;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AFWStockDetailAchievementView extends StockDetailBaseChildCell implements OnLoadingIndicatorClickListener {
    private boolean nightTheme;
    private int backgroundColor;
    private int titleTextColor;
    private int lineColor;
    private List<PerformanceV50PB> performances;
    private Runnable refreshRunnable;
    /**
     * Row positions whose chart has already run its entry animation; onDestroy clears it, so a
     * recreated cell animates its rows again.
     */
    private List<Integer> animatedPositions;
    private String stockCode;
    /**
     * Base cache key; onCreate appends the stock code so each stock gets its own entry, e.g. code
     * 600000 gives AFWStockDetailAchievementView600000.
     */
    private String cacheKey = "AFWStockDetailAchievementView";

    @Override
    public final void onUpdate(Object result) {
        // When the update leaves no data, the refresh manager is asked to rebuild rows so the
        // single loading row shows the current request state.
        super.onUpdate((PerformanceReportGWV50ResultPB)result);
        notifyIfEmpty();
    }

    @Override
    public final void onSuccess(Object result) {
        PerformanceReportGWV50ResultPB nwResult = (PerformanceReportGWV50ResultPB)result;
        super.onSuccess(nwResult);
        // A null result or null list keeps the current, possibly cached, list instead of clearing
        // it, and nothing is written to the cache.
        if (nwResult != null && nwResult.performanceList != null) {
            performances = nwResult.performanceList;
            StockDiskCacheManager.INSTANCE.putList(cacheKey, performances);
        }
        StockDetailRpcLazyLoader.getInstance();
        // The refresh runnable is handed to the lazy loader together with the parent type and this
        // cell's selection state.
        StockDetailRpcLazyLoader.runIfReady(refreshRunnable, this.mParentType, this.isSelected());
    }

    @Override
    public final void onFailure(Exception exception, RpcTask task) {
        super.onFailure(exception, task);
        // After a failure a redraw is requested only when there is nothing to show, so cached rows
        // stay on screen.
        notifyIfEmpty();
    }

    @Override
    public final CellRequest createRequest() {
        // A new request is built on each call from stockCode as the constructor set it.
        return new StockDetailAchievementRequest(stockCode);
    }

    private void notifyIfEmpty() {
        if (isDataEmpty()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    /**
     * A null details object or null code leaves stockCode null, which then flows into both the
     * request and the cache key.
     */
    public AFWStockDetailAchievementView(StockDetailsDataBase stockDetailsDataBase, int secType) {
        refreshRunnable = new AchievementRefreshRunnable(this);
        Logger.info("AFWStockDetailAchievementView", "[stock_detail_performance]", String.valueOf(secType));

        if (stockDetailsDataBase != null && stockDetailsDataBase.stockCode != null) {
            stockCode = stockDetailsDataBase.stockCode;
        }
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo transformerBundle, Map paramMap) {
        super.onCreate(context, transformerBundle, paramMap);
        performances = new ArrayList<>();
        animatedPositions = new ArrayList<>();
        // A null stockCode is appended as the text "null" by Java string concatenation, so every
        // such cell shares one key.
        cacheKey += stockCode;
        // Replaces the empty list created just above; the cache may give back null, which
        // isDataEmpty and onDisplay treat as no data.
        performances = StockDiskCacheManager.INSTANCE.getList(cacheKey, PerformanceV50PB.class);
        nightTheme = ThemeManager.getInstance().isNightTheme();

        // Theme colors are resolved once here; onDisplay applies them to newly inflated rows and
        // to the loading view on every bind.
        backgroundColor = ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorId(mContext, R.color.jn_stockdetail_news_background_color));
        lineColor = ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorId(mContext, R.color.jn_stockdetail_news_line_color));
        titleTextColor = ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorId(mContext, R.color.jn_stockdetail_news_title_text_color));
    }


    @Override
    public View onDisplay(View converView, int position) {
        View mView;
        AchievementViewHolder mHolder;
        // A recycled view is reused only if it is this layout's container; anything else is
        // inflated fresh so the cast of its tag to AchievementViewHolder holds.
        if (converView == null || converView.getId() != R.id.achievement_view_container) {
            mHolder = new AchievementViewHolder();
            mView = mLayoutInflater.inflate(R.layout.stockdetail_achievement_view, null);
            mHolder.container = (APRelativeLayout) mView.findViewById(R.id.achievement_view_container);
            mHolder.titleView = (APTextView) mView.findViewById(R.id.achievement_title);
            mHolder.stateView = (APTextView) mView.findViewById(R.id.achievement_state);
            mHolder.lineView = (APView) mView.findViewById(R.id.achievement_line);
            mHolder.container.setBackgroundColor(backgroundColor);
            mHolder.lineView.setBackgroundColor(lineColor);
            mHolder.titleView.setTextColor(titleTextColor);
            mHolder.loadingView = (AFModuleLoadingView) mView.findViewById(R.id.achievement_loading);
            mHolder.loadingView.setOnLoadingIndicatorClickListener(this);
            mHolder.chartView = (StockAchievementChart) mView.findViewById(R.id.stockGraphicsAchievementView);
            mView.setTag(mHolder);
        } else {
            mView = converView;
            mHolder = (AchievementViewHolder)mView.getTag();
        }

        // The loading view's day or night look is reapplied on every bind because a recycled row
        // keeps whatever look it last had.
        if (ThemeManager.getInstance().isNightTheme()) {
            mHolder.loadingView.toggleToNight();
        } else {
            mHolder.loadingView.toggleToDay();
        }
        mHolder.loadingView.setBackgroundColor(backgroundColor);

        // Hidden first so a reused row that once showed the loading state does not keep it when
        // data is present.
        mHolder.loadingView.setVisibility(View.GONE);

        if (performances == null || performances.size() == 0) {
            mHolder.loadingView.setVisibility(View.VISIBLE);
            // Success with an empty list shows state 3 with the empty text; a finished but
            // unsuccessful request shows state 1; a request still running shows state 0.
            if (isRequestSuccess()) {
                mHolder.loadingView.showState(3);
                mHolder.loadingView.setEmptyText("暂无相关数据");
            } else if (isRequestFinished()) {
                mHolder.loadingView.showState(1);
            } else {
                mHolder.loadingView.showState(0);
            }
        }

        // Guards both the empty case and positions past the list's end, e.g. position 2 with a
        // two-item list returns the row unchanged.
        if (isDataEmpty() || position >= performances.size()) {
            return mView;
        }

        // data list
        PerformanceV50PB listResult = performances.get(position);
        // title
        mHolder.titleView.setText(listResult.name);

        // state
        String predictTrend = listResult.predictTrend;
        mHolder.stateView.setText(predictTrend);
        mHolder.stateView.setTextColor(QuotationTextUtil.getPriceColor(mContext, String.valueOf(listResult.currentGrowStatus)));
        // An empty trend keeps its space with INVISIBLE so the row layout does not shift.
        if (!TextUtils.isEmpty(predictTrend)) {
            mHolder.stateView.setVisibility(View.VISIBLE);
        } else {
            mHolder.stateView.setVisibility(View.INVISIBLE);
        }

        // The color is set again here, as above.
        mHolder.stateView.setTextColor(QuotationTextUtil.getPriceColor(mContext, String.valueOf(listResult.currentGrowStatus)));

        //绘图数据
        mHolder.chartView.calcDarwingData(listResult.performanceItemList, listResult.currentNumDesc, listResult.currentYearOnYearGrowRate, listResult.unit);
        // The chart animates only the first time a position is bound; later binds of that position
        // call setDrawLine(true) instead of animating again.
        if(!animatedPositions.contains(position)){
            mHolder.chartView.animateY(350);
            animatedPositions.add(position);
        } else {
            mHolder.chartView.setDrawLine(true);
        }

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        animatedPositions.clear();
    }

    @Override
    public int getChildCellItemCount(){
        // One row is kept for the empty case so the loading or empty state has somewhere to
        // appear.
        return isDataEmpty() ? 1 : performances.size();
    }

    private boolean isDataEmpty(){
        return performances == null || performances.size() == 0;
    }

    @Override
    public void onIndicatorClick() {
        // Tapping the loading indicator retries through the base cell's onRefresh.
        this.onRefresh();
    }
}
