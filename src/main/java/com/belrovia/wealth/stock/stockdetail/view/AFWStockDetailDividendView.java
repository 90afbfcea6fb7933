/*
 * Shows a stock's dividend history as a table in which the first row carries the column header and
 * each row shows one ex-dividend date and plan. onCreate loads a cached SDDividendModel keyed by
 * stock code, and a successful dividend request replaces it. The new model is then cached again
 * and the row set is rebuilt. When the model or its list is missing or empty, the cell reports one
 * row holding a loading view. Otherwise the last row gets a spacer so the rows fill
 * containerHeight.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.secuprod.biz.service.gw.stockv50.model.StockDividendItemV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.StockDividendGWV50ResultPB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.SDDividendModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailDividendRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView.OnLoadingIndicatorClickListener;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

import java.util.Map;

public class AFWStockDetailDividendView extends StockDetailBaseChildCell implements OnLoadingIndicatorClickListener {
    private int backgroundColor;
    private int titleBackgroundColor;
    private int titleTextColor;
    private int dividendTitleTextColor;
    private int valueTextColor;
    private int lineColor;
    /**
     * Heights in pixels: itemHeight and headerHeight are converted from 45 and 40 dp in onCreate,
     * while containerHeight is taken from the constructor as given.
     */
    private int itemHeight;
    private int containerHeight;
    private int headerHeight;
    /**
     * Must be non-null, since onCreate and createRequest read its stockCode without a check.
     */
    private StockDetailsDataBase stockDetails;
    private String cacheKey = "AFWStockDetailDividendView";

    /**
     * Null, or holding a null list, means no data; an empty list means the request returned no
     * dividends.
     */
    SDDividendModel dividendModel;

    @Override
    public final void onUpdate(Object result) {
        // When the update leaves no model or list, rows are rebuilt so the loading row reflects
        // the new request state.
        super.onUpdate((StockDividendGWV50ResultPB)result);
        notifyIfEmpty();
    }

    @Override
    public final void onSuccess(Object result) {
        StockDividendGWV50ResultPB graphicsDiv = (StockDividendGWV50ResultPB)result;
        super.onSuccess(graphicsDiv);
        if (graphicsDiv != null) {
            // The local variable shadows the field; both point to the same new model, so the
            // callback, the cache and the field all see one object.
            SDDividendModel dividendModel = new SDDividendModel(graphicsDiv);
            this.dividendModel = dividendModel;
            StockDetailRpcLazyLoader.getInstance();
            // The callback gets this view and the new model; the lazy loader also receives the
            // parent type and selection state.
            StockDetailRpcLazyLoader.runIfReady(new DividendDataCallback(AFWStockDetailDividendView.this, dividendModel), this.mParentType, this.isSelected());
            StockDiskCacheManager.INSTANCE.put(cacheKey, dividendModel);
        }
        // Runs on every success, null result included, so the row count from getChildCellItemCount
        // is refreshed.
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public final void onFailure(Exception exception, RpcTask task) {
        super.onFailure(exception, task);
        // A failure redraws only when there is no model or list to show, so cached dividends
        // remain visible.
        notifyIfEmpty();
    }

    @Override
    public final CellRequest createRequest() {
        return new StockDetailDividendRequest(stockDetails.stockCode);
    }
    private void notifyIfEmpty() {
        if (isDataEmpty()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    private boolean isDataEmpty(){
        return dividendModel == null || dividendModel.dividendList == null;
    }

    /**
     * contentHeight is the total height the rows should fill; onDisplay pads the last row up to
     * it.
     */
    public AFWStockDetailDividendView(StockDetailsDataBase stockDetails, int contentHeight) {
        this.stockDetails = stockDetails;
        this.containerHeight = contentHeight;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo transformerBundle, Map paramMap) {
        super.onCreate(context, transformerBundle, paramMap);
        itemHeight = StockGraphicsUtils.dip2px(mContext, 45);
        headerHeight = StockGraphicsUtils.dip2px(mContext, 40);
        // Each stock gets its own cache entry, e.g. code 600000 gives
        // AFWStockDetailDividendView600000; a null return counts as no data.
        cacheKey += stockDetails.stockCode;
        dividendModel = StockDiskCacheManager.INSTANCE.get(cacheKey, SDDividendModel.class);

        backgroundColor = ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorId(mContext, R.color.jn_stockdetail_dividend_background_color));
        titleBackgroundColor = ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorId(mContext, R.color.jn_stockdetail_dividend_title_color));
        dividendTitleTextColor = ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorId(mContext, R.color.jn_stockdetail_dividend_title_text_color));
        titleTextColor = ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorId(mContext, R.color.jn_stockdetail_news_title_text_color));
        valueTextColor = ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorId(mContext, R.color.jn_stockdetail_news_value_text_color));
        lineColor = ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorId(mContext, R.color.jn_stockdetail_news_line_color));
    }


    @Override
    public View onDisplay(View converView, int positon) {
        View mView;
        DividendViewHolder mHolder;
        // Only a view whose id is the dividend item layout is reused; anything else is inflated so
        // the cast of its tag to DividendViewHolder holds.
        if (converView == null || converView.getId() != R.id.stockdetails_dividend_item) {
            mHolder = new DividendViewHolder(this);
            mView = mLayoutInflater.inflate(R.layout.stockdetail_dividend_view, null);
            mHolder.container = (RelativeLayout) mView.findViewById(R.id.dividend_container);
            mHolder.commentTitleView = (TextView) mView.findViewById(R.id.stockdetails_dividend_comment);
            mHolder.dateTitleView = (TextView) mView.findViewById(R.id.stockdetails_dividend_date);
            mHolder.commentView = (TextView) mView.findViewById(R.id.stockdetails_dividend_comment_item);
            mHolder.dateView = (TextView) mView.findViewById(R.id.stockdetails_dividend_date_item);
            mHolder.lineView = (TextView) mView.findViewById(R.id.line);
            mHolder.headerLayout = (LinearLayout) mView.findViewById(R.id.stockdetails_dividend_header);
            mHolder.itemLayout = (LinearLayout) mView.findViewById(R.id.stockdetails_dividend_item);
            mHolder.paddingContainer = (LinearLayout) mView.findViewById(R.id.padding_container);
            mHolder.container.setBackgroundColor(backgroundColor);
            mHolder.headerLayout.setBackgroundColor(titleBackgroundColor);
            mHolder.lineView.setBackgroundColor(lineColor);
            mHolder.commentTitleView.setTextColor(dividendTitleTextColor);
            mHolder.dateTitleView.setTextColor(dividendTitleTextColor);
            mHolder.commentView.setTextColor(titleTextColor);
            mHolder.dateView.setTextColor(valueTextColor);
            mHolder.loadingView = (AFModuleLoadingView) mView.findViewById(R.id.stockdetails_dividend_loading);
            mHolder.loadingView.setOnLoadingIndicatorClickListener(this);
            mView.setTag(mHolder);
        } else {
            mView = converView;
            mHolder = (DividendViewHolder)mView.getTag();
        }


        if (ThemeManager.getInstance().isNightTheme()) {
            mHolder.loadingView.toggleToNight();
        } else {
            mHolder.loadingView.toggleToDay();
        }
        mHolder.loadingView.setBackgroundColor(backgroundColor);

        // Both are hidden before any branch so reused rows start blank; the branches below turn on
        // only what they need.
        mHolder.itemLayout.setVisibility(View.GONE);
        mHolder.headerLayout.setVisibility(View.GONE);

        if (isDataEmpty()) {
            mHolder.loadingView.setVisibility(View.VISIBLE);
            // States follow the request: 3 with the empty text after success, 1 after an
            // unsuccessful finish, 0 while still pending.
            if (isRequestSuccess()) {
                mHolder.loadingView.showState(3);
                mHolder.loadingView.setEmptyText("暂无相关数据");
            } else if (isRequestFinished()) {
                mHolder.loadingView.showState(1);
            } else {
                mHolder.loadingView.showState(0);
            }

            return mView;
        }

        // An empty list shows state 3 whatever the request state, because the model exists and
        // simply holds no dividends.
        if (dividendModel.dividendList.size() == 0) {
            mHolder.loadingView.setVisibility(View.VISIBLE);
            mHolder.loadingView.showState(3);
            mHolder.loadingView.setEmptyText("暂无相关数据");
            return mView;
        }

        // 加载结束，隐藏加载view
        mHolder.loadingView.setVisibility(View.GONE);

        if (positon < dividendModel.dividendList.size()) {
            // Only row 0 shows the column header and its line; other rows hide both because they
            // may be reused from row 0.
            if (positon == 0) {  // 头部
                mHolder.headerLayout.setVisibility(View.VISIBLE);
                mHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                mHolder.headerLayout.setVisibility(View.GONE);
                mHolder.lineView.setVisibility(View.GONE);
            }
            mHolder.itemLayout.setVisibility(View.VISIBLE);
            StockDividendItemV50PB curDividend = dividendModel.dividendList.get(positon);

            mHolder.dateView.setText(curDividend.exDiviDateStr);
            mHolder.commentView.setText(curDividend.dividendPlan);

            // Every row but the last hides the padding container, so the spacer is added once at
            // the bottom.
            if (positon != dividendModel.dividendList.size() - 1) {  //非最后一个 不显示padding
                mHolder.paddingContainer.setVisibility(View.GONE);
            } else { // 最后一个

                // The spacer takes what the rows leave of the container, e.g. containerHeight 300,
                // headerHeight 40, itemHeight 45 and three dividends give 300 - 40 - 135 = 125
                // pixels; the header is counted once since only row 0 shows it.
                int paddingHeight = containerHeight - headerHeight - dividendModel.dividendList.size() * itemHeight;
                // Old spacers are removed first so a reused last row does not stack them; a result
                // of zero or less adds none.
                mHolder.paddingContainer.removeAllViews();
                if (paddingHeight > 0) {  // 最后一个padding大于0时显示padding

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingHeight);
                    LinearLayout paddingView = new LinearLayout(mContext);
                    paddingView.setLayoutParams(params);
                    mHolder.paddingContainer.addView(paddingView);
                    mHolder.paddingContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        return mView;
    }

    @Override
    public int getChildCellItemCount(){
        // Same test as isDataEmpty plus the empty-list case; all three give one row for the
        // loading or empty state.
        return dividendModel == null || dividendModel.dividendList == null || dividendModel.dividendList.size() == 0 ? 1 : dividendModel.dividendList.size();
    }

    @Override
    public void onIndicatorClick() {
        onRefresh();
    }
}
