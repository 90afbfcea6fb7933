/*
 * Shows a stock's shareholder equity changes as list rows of holder name, end date and equity
 * volume, with a header row on the first item. onCreate restores the model from a disk cache keyed
 * by stock code, so cached rows can appear before the request from createRequest returns.
 * onSuccess replaces the model, writes it to the cache and asks the refresh manager to redraw
 * through the lazy loader. onDisplay picks either a loading, error or empty state or a data row,
 * and pads the last row so the rows reach a minimum height derived from the constructor's view
 * height.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.secuprod.biz.service.gw.stockv50.model.HkShareholderInfoGWV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.HkShareholderGWV50ResultPB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.SDStockShareholderModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailEquityRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.Map;

/**
 * 股权变动
 *
 */
public class AFWStockDetailEquityView extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {

    /**
     * Stays null when the constructor gets no data or no stock code; createRequest and the cache
     * key then use that null.
     */
    private String stockCode;
    /**
     * A null model or null list means nothing has loaded yet, while an empty list means a load
     * returned no shareholders.
     */
    private SDStockShareholderModel shareholderModel;
    //高度单位：px
    private int itemHeight;
    private int viewHeight;
    /**
     * Shared by every row: one padding view and one set of layout params are reused and moved to
     * whichever row is last.
     */
    private LinearLayout paddingView;
    private LinearLayout.LayoutParams paddingLayoutParams;
    /**
     * Target height in px for the rows plus padding, set in onCreate as viewHeight minus a 40dp
     * shadow.
     */
    private int contentMinHeight;
    private int titleBackgroundColor, dividerColor;
    private int titleTextColor, textColor, loadingViewHeight;

    private StockDetailsDataBase stockDetailsData;

    /**
     * Kept in the inflated view's tag so recycled rows skip the findViewById lookups and colour
     * setup.
     */
    static final class ViewHolder {
        APRelativeLayout container;
        AFModuleLoadingView loadingView;
        LinearLayout paddingContainer;
        APLinearLayout dataContainer;
        APLinearLayout titleContainer;
        APTextView holderText;
        APTextView dateText;
        APTextView changeText;
        APTextView holderTitle;
        APTextView dateTitle;
        APTextView changeTitle;
        APTextView dividerLine;
    }
    /**
     * onCreate appends the stock code, so each stock gets its own cache entry.
     */
    private String cacheKey = "AFWStockDetailEquityView";//用于存储文件系统

    //viewHeight单位px
    public AFWStockDetailEquityView(StockDetailsDataBase stockDetailsData, int viewHeight) {
        super();
        if (stockDetailsData != null && stockDetailsData.stockCode != null) {
            this.stockDetailsData = stockDetailsData;
            this.stockCode = stockDetailsData.stockCode;
        }
        this.viewHeight = viewHeight;
    }

    @Override
    public final void onFailure(Exception error, RpcTask task) {
        super.onFailure(error, task);
        cancelRequest();
    }

    private void cancelRequest() {
        // 若本地数据为空则需要刷新页面
        if (isDataEmpty()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    /**
     * Both null cases count as empty; an empty but non-null list does not, and onDisplay shows the
     * no-data text for it instead.
     */
    private boolean isDataEmpty() {
        return shareholderModel == null || shareholderModel.shareholderInfoList == null;
    }

    @Override
    public final void onSuccess(Object result) {
        HkShareholderGWV50ResultPB resultPB = (HkShareholderGWV50ResultPB) result;
        super.onSuccess(resultPB);
        if (resultPB != null) {
            shareholderModel = new SDStockShareholderModel(resultPB);
            StockDiskCacheManager.INSTANCE.put(cacheKey, shareholderModel);
            // 延时刷新界面
            StockDetailRpcLazyLoader.getInstance().runIfReady(new Runnable() {
                    @Override
                    public final void run() {
                        Logger.log("AFWStockDetailEquityView", "[stock_detail_shareholder]", "C_notify: AFWStockDetailEquityView");
                        mTransformerRefreshManager.doNotifyDataSetChange();
                    }
            }, mParentType, isSelected());
        }
    }

    @Override
    public final void onUpdate(Object result) {
        super.onUpdate((HkShareholderGWV50ResultPB) result);
        cancelRequest();
    }

    @Override
    public void doExposure(int position) {
        super.doExposure(position);
        LoggerFactory.getTraceLogger().debug("WJM_EX", mClientResourceId + ": " + position);
        if (stockDetailsData != null){
            Map sparams = SpmTrackerUtils.buildSpmParams(stockDetailsData, mTemplateTag);
            SpmTracker.expose(this, "SJS64.P2467.c3780." + position, Constants.MONITOR_BIZ_CODE, sparams);
        }
    }

    @Override
    public final CellRequest createRequest() {
        return new StockDetailEquityRequest(stockCode);
    }

    @Override
    public int getChildCellItemCount() {
        return shareholderModel != null && shareholderModel.shareholderInfoList != null && (shareholderModel.shareholderInfoList.size() != 0) ? shareholderModel.shareholderInfoList.size() : 1;
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map params) {
        super.onCreate(context, cellBasicInfo, params);

        // Rows are 45dp tall, converted to px so they can be compared with viewHeight.
        itemHeight = StockGraphicsUtils.dpToPx(mContext, 45);
        this.cacheKey = this.cacheKey + this.stockCode;
        // Loaded before any request returns, so a cached model skips the loading state on first
        // display.
        shareholderModel = StockDiskCacheManager.INSTANCE.get(this.cacheKey, SDStockShareholderModel.class);

        titleBackgroundColor = ContextCompat.getColor(context, R.color.c_f8f8fa);
        dividerColor =ContextCompat.getColor(context, R.color.c_dddddd);
        titleTextColor = ContextCompat.getColor(context, R.color.c_999999);
        textColor = ContextCompat.getColor(context, R.color.c_333333);
        loadingViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.loading_view_height);

        //自身阴影高度
        int shadowHeight = StockGraphicsUtils.dpToPx(mContext, 40);
        // With viewHeight 600px and a density of 3, the 40dp shadow is 120px, so contentMinHeight
        // is 480px.
        contentMinHeight = viewHeight - shadowHeight;
    }

    @Override
    public View onDisplay(View convertView, int position) {
        ViewHolder holder;
        if (convertView == null || convertView.getId() != R.id.equity_view_container) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.stockdetail_equity_view, null);
            holder.container = (APRelativeLayout) convertView.findViewById(R.id.equity_view_container);
            holder.dataContainer = (APLinearLayout) convertView.findViewById(R.id.equity_data_container);
            holder.dataContainer.setMinimumHeight(itemHeight);
            holder.holderText = (APTextView) convertView.findViewById(R.id.equity_holder);
            holder.dateText = (APTextView) convertView.findViewById(R.id.equity_date);
            holder.changeText = (APTextView) convertView.findViewById(R.id.equity_change);
            holder.titleContainer = (APLinearLayout) convertView.findViewById(R.id.equity_data_container_title);
            holder.holderTitle = (APTextView) convertView.findViewById(R.id.equity_holder_title);
            holder.dateTitle = (APTextView) convertView.findViewById(R.id.equity_date_title);
            holder.changeTitle = (APTextView) convertView.findViewById(R.id.equity_change_title);
            holder.dividerLine = (APTextView) convertView.findViewById(R.id.equity_line);
            holder.paddingContainer = (LinearLayout) convertView.findViewById(R.id.padding_container);

            holder.titleContainer.setBackgroundColor(titleBackgroundColor);
            holder.holderText.setTextColor(textColor);
            holder.dateText.setTextColor(textColor);
            holder.changeText.setTextColor(textColor);
            holder.holderTitle.setTextColor(titleTextColor);
            holder.dateTitle.setTextColor(titleTextColor);
            holder.changeTitle.setTextColor(titleTextColor);
            holder.dividerLine.setBackgroundColor(dividerColor);

            holder.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.equity_loading);
            // 指定loadingView距离container底部margin值，避免loadingView有底部margin值后，当数量是一时loadingview没有居中
            holder.loadingView.setOnLoadingIndicatorClickListener(this);
            // Pushes the loading view up from the container bottom so it sits within the minimum
            // content height; e.g. 480 - 150 gives a 330px margin. No margin is set when the
            // result is zero or negative.
            int bottomMargin = contentMinHeight - loadingViewHeight;
            if (bottomMargin > 0) {
                RelativeLayout.LayoutParams loadingViewLayoutParams = (RelativeLayout.LayoutParams) holder.loadingView.getLayoutParams();
                loadingViewLayoutParams.bottomMargin = bottomMargin;
                holder.loadingView.setLayoutParams(loadingViewLayoutParams);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both containers are hidden first so a recycled row does not keep the header or data of
        // its previous position.
        holder.dataContainer.setVisibility(View.GONE);
        holder.titleContainer.setVisibility(View.GONE);

        if (isDataEmpty()) {// 数据未返回的情况
            holder.loadingView.setVisibility(View.VISIBLE);
            // 按请求状态显示空数据、加载中或出错
            if (requestState == 0) {
                holder.loadingView.showState(3);
                holder.loadingView.setEmptyText("暂无相关数据");
            } else if (requestState > 0) {
                holder.loadingView.showState(1);
            } else {
                holder.loadingView.showState(0);
            }
        } else {
            if (shareholderModel.shareholderInfoList.size() == 0) {// 无数据的情况
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.loadingView.showState(3);
                holder.loadingView.setEmptyText("暂无相关数据");
            } else {

                holder.loadingView.setVisibility(View.GONE);

                // Only positions inside the list get data; other positions keep both containers
                // hidden.
                if (position < shareholderModel.shareholderInfoList.size()) {
                    if (position == 0) {
                        holder.titleContainer.setVisibility(View.VISIBLE);
                        holder.dividerLine.setVisibility(View.GONE);
                    } else {
                        holder.titleContainer.setVisibility(View.GONE);
                    }
                    holder.dataContainer.setVisibility(View.VISIBLE);

                    HkShareholderInfoGWV50PB shareholderInfo = shareholderModel.shareholderInfoList.get(position);

                    holder.holderText.setText(shareholderInfo.shName);
                    holder.dateText.setText(shareholderInfo.endDate);
                    holder.changeText.setText(shareholderInfo.equityVolume);
                    // 将container高度补空
                    if (position != shareholderModel.shareholderInfoList.size() - 1) {
                        holder.dividerLine.setVisibility(View.VISIBLE);
                        holder.paddingContainer.setVisibility(View.GONE);
                    } else {
                        holder.dividerLine.setVisibility(View.GONE);
                        // With 135px rows and 480px minimum, 3 rows leave 480 - 405 = 75px of
                        // padding; 4 rows give -60, so no padding view is added.
                        int minGap = contentMinHeight - itemHeight * shareholderModel.shareholderInfoList.size();
                        if (minGap > 0) {
                            // 计算padding控件高度
                            if (paddingLayoutParams == null) {
                                paddingLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, minGap);
                            } else {
                                paddingLayoutParams.height = minGap;
                            }
                            // 初始化padding控件
                            if (paddingView == null) {
                                // A view can have only one parent, so the shared padding view is
                                // detached from the row that held it before being added here.
                                paddingView = new LinearLayout(mContext);
                            } else {
                                if (paddingView.getParent() != null) {
                                    ((ViewGroup) paddingView.getParent()).removeView(paddingView);
                                }
                            }
                            // Clearing first keeps the container to a single padding child even
                            // when the row is reused.
                            if (holder.paddingContainer.getChildCount() > 0)
                                holder.paddingContainer.removeAllViews();
                            holder.paddingContainer.addView(paddingView, paddingLayoutParams);
                            holder.paddingContainer.setVisibility(View.VISIBLE);
                        }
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
