/*
 * Shows the constituent stocks of one plate as rows inside a larger detail list. Data flows from a
 * request built by createRequest into onSuccess, which stores the result in orderResult and
 * optionally in a disk cache; onDisplay then binds rows from it. onCreate must run before any
 * request or bind, because it fixes the cache key, colors, heights, area and starting sort rule. A
 * sort button flips currentOrderRule and reloads, with isLoadingMore collapsing the list to one
 * spinner row until the request succeeds or fails. While the cell is selected, a loop task reloads
 * it periodically.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.markets.sector.PlateConstituentItemPB;
import com.alipay.finscbff.markets.sector.PlateConstituentResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.model.PlateDetailBaseData;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stock.stockplate.request.PlateDetailConstituentRequest;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlateDetailConstituentChild extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {
    /**
     * onCreate appends the plate id, so each plate reads and writes its own cache entry; for
     * example plate id "P1" gives "PlateDetailConstituentChildP1".
     */
    private String cacheKey = "PlateDetailConstituentChild";
    private static final String CELL_KEY = "SJS64.b1876.c3795";
    /**
     * Points at the holder of the row most recently bound in onDisplay; showPadding and
     * cancelRequest act on that row, so they depend on a bind having happened first.
     */
    private ConstituentViewHolder viewHolder = null;
    /**
     * Set by a sort click and cleared by onSuccess or handleLoadFailure; while true,
     * getChildCellItemCount reports 1 and the first row shows only a spinner.
     */
    private boolean isLoadingMore = false;
    /**
     * Seeded from the disk cache in onCreate and replaced by every non-null result in onSuccess; a
     * null result keeps the previous list.
     */
    private PlateConstituentResultPB orderResult;
    private int declineColor, raiseColor, flatColor, titleColor, subTitleColor;
    /**
     * Container height minus 40dp, computed in onCreate; used as the full height of the loading
     * view and as the area that trailing padding fills.
     */
    private int contentHeight;
    private LinearLayout.LayoutParams paddingLayoutParams;
    private LinearLayout paddingLayout;
    /**
     * Pixel height of one row, used to work out how much blank padding follows the last row.
     */
    private int itemHeight;
    private String area;
    /**
     * The value 0 shows the descending arrow and 1 the ascending arrow, and createRequest sends it
     * as text.
     */
    private int currentOrderRule;//当前排序规则
    private int defaultOrderRule;//默认排序规则
    private int containerHeight;
    private PlateDetailBaseData plateData;

    /**
     * plateData must carry a plate id before onCreate, since the id feeds the cache key, the
     * request and the tracking parameters.
     */
    public PlateDetailConstituentChild(PlateDetailBaseData data, int containerH) {
        plateData = data;
        containerHeight = containerH;
    }

    /**
     * Appends a blank view of the given height below the current row, reusing one LinearLayout and
     * one LayoutParams across calls; a height of zero or less does nothing, leaving the container
     * hidden as onDisplay left it.
     */
    private void showPadding(int height) {
        if (height > 0) {
            if (paddingLayoutParams == null) {
                paddingLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            } else {
                paddingLayoutParams.height = height;
            }
            if (paddingLayout == null) {
                paddingLayout = new LinearLayout(mContext);
            } else {
                // A view can only have one parent, so the reused padding view is detached from the
                // row it was last added to before being added again.
                ViewGroup parent = (ViewGroup) paddingLayout.getParent();
                if (parent != null) {
                    parent.removeView(paddingLayout);
                }
            }
            if (viewHolder.paddingContainer.getChildCount() > 0) {
                viewHolder.paddingContainer.removeAllViews();
            }
            viewHolder.paddingContainer.addView(paddingLayout, paddingLayoutParams);
            viewHolder.paddingContainer.setVisibility(View.VISIBLE);
        }
    }

    // toggles the sort order: 0 shows the descending icon, 1 the ascending one
    private void cancelRequest() {
        if (currentOrderRule == 0) {
            viewHolder.orderArrowView.setImageResource(R.drawable.stock_detail_order_icon_asc);
            currentOrderRule = 1;
        } else {
            viewHolder.orderArrowView.setImageResource(R.drawable.stock_detail_order_icon_desc);
            currentOrderRule = 0;
        }
    }

    /**
     * Acts only while a sort reload is pending: flipping the rule again restores the previous rule
     * and arrow, so the shown data and the next request match. For example, rule 0, click sets 1,
     * failure sets 0 back; then the list is refreshed and a short failure toast shown.
     */
    private void handleLoadFailure() {
        if (isLoadingMore) {
            cancelRequest();
            isLoadingMore = false;
            mTransformerRefreshManager.doNotifyDataSetChange();
            Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forces a list refresh only when there is nothing to show, so the single state row can update
     * its loading view.
     */
    private void refreshIfEmpty() {
        if (isDataEmpty()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    /**
     * Null result, null list and empty list all count as empty.
     */
    private boolean isDataEmpty() {
        if (orderResult == null || orderResult.marketPlateModelList == null || orderResult.marketPlateModelList.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the base handling first, then rolls back any pending sort and refreshes if still empty.
     */
    @Override
    public final void onFailure(Exception e, RpcTask task) {
        super.onFailure(e, task);
        handleLoadFailure();
        this.refreshIfEmpty();
    }

    /**
     * Reads currentOrderRule at build time, so the sort listener flips the rule before calling
     * doAsyncLoad; rule 1 is sent as "1" along with the fixed first argument "0", the plate id and
     * the area.
     */
    @Override
    public final CellRequest createRequest() {
        CellRequest request = new PlateDetailConstituentRequest("0", plateData.plateId, area, String.valueOf(currentOrderRule));
        return request;
    }

    /**
     * A null result still clears the loading flag and refreshes, leaving the old list in place.
     */
    @Override
    public final void onSuccess(Object data) {
        PlateConstituentResultPB resultData = (PlateConstituentResultPB)data;
        super.onSuccess(resultData);
        isLoadingMore = false;
        if (resultData != null) {
            this.orderResult = resultData;
            // Only results sorted by the default rule are cached, so the cache matches the rule
            // onCreate starts with; a result under the other rule is shown but not stored.
            if (!TextUtils.isEmpty(resultData.orderRule) &&
                    Integer.valueOf(resultData.orderRule) == defaultOrderRule) {//如果返回的排序码是默认的话，缓存起来
                StockDiskCacheManager.INSTANCE.put(cacheKey, orderResult);
            }
        }
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    /**
     * Handled like a failure: any pending sort is rolled back and the list refreshed if it has no
     * data.
     */
    @Override
    public final void onUpdate(Object data) {
        super.onUpdate(data);
        handleLoadFailure();
        this.refreshIfEmpty();
    }

    /**
     * Returns 1 when empty or loading so one row can carry the loading, empty or error state;
     * otherwise one row per stock, e.g. 12 stocks give 12.
     */
    @Override
    public int getChildCellItemCount() {
        if (isDataEmpty() || isLoadingMore) {
            return 1;
        } else {
            return orderResult.marketPlateModelList.size();
        }
    }

    /**
     * Selection drives the refresh loop: selecting starts a delayed repeating task, deselecting
     * stops it.
     */
    @Override
    public void isSelect(boolean isSelect) {
        super.isSelect(isSelect);
        Logger.info("PlateDetailConstituentChild", "[plate_detail_index]", "isSelect, selected: " + isSelect);
        if (isSelect) {
            startLoopTaskDelay(5, 5);
        } else {
            stopLoopTask();
        }
    }

    /**
     * Each loop tick reloads with whatever sort rule is current.
     */
    @Override
    public void loopTask() {
        super.loopTask();
        doAsyncLoad();
    }

    /**
     * cacheKey must be extended before the cache read, or the lookup would use the bare key shared
     * by all plates.
     */
    @Override
    public void onCreate(Context context, CellBasicInfo baseInfo, Map requestParameters) {
        super.onCreate(context, baseInfo, requestParameters);
        cacheKey += plateData.plateId;
        orderResult = StockDiskCacheManager.INSTANCE.get(cacheKey, PlateConstituentResultPB.class);
        declineColor = mContext.getResources().getColor(R.color.stock_plate_cell_decline_color);
        raiseColor = mContext.getResources().getColor(R.color.stock_plate_cell_raise_color);
        flatColor = mContext.getResources().getColor(R.color.stock_plate_cell_flat_color);
        titleColor = ContextCompat.getColor(context, R.color.c_333333);
        subTitleColor = ContextCompat.getColor(context, R.color.c_999999);
        // With a 40dp strip converted to pixels, e.g. 80px on a density-2 screen, a 800px
        // container leaves a contentHeight of 720px.
        int recommendHeight = StockGraphicsUtils.dip2px(mContext, 40.0F);
        contentHeight = containerHeight - recommendHeight;
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_detail_cell_constituent_height_size);
        // Without request parameters the area is "CN" and the default rule 0.
        if (mRequestPara == null) {
            area = "CN";
            defaultOrderRule = 0;
        } else {
            String pushArea = mRequestPara.get("area");
            if (!TextUtils.isEmpty(pushArea)) {
                area = pushArea;
            } else {
                area = "CN";
            }
           String orderRule = mRequestPara.get("orderRule");
            // Only an all-digit orderRule is accepted: "1" gives 1, while "" or "abc" fall back to
            // 0.
            if (TextUtils.isEmpty(orderRule) || !TextUtils.isDigitsOnly(orderRule)) {
                defaultOrderRule = 0;
            } else {
                defaultOrderRule = Integer.valueOf(orderRule);
            }
        }
        // The cell starts on the default rule, which is also the rule whose results get cached.
        currentOrderRule = defaultOrderRule;
    }

    /**
     * Caches one row's child views; it is stored as the row's tag and read back when the row is
     * reused.
     */
    static final class ConstituentViewHolder {
        APRelativeLayout containerLayout;
        APRelativeLayout constituentLayout;
        APRelativeLayout singleCardContainer;
        TextView singleCardTitle;
        APView lineView;
        APTextView companyNameView;
        APTextView stockCodeView;
        APTextView stockPriceView;
        APTextView priceChangeView;
        APTextView noMoreView;
        LinearLayout paddingContainer;
        AFModuleLoadingView loadingView;
        View subRankingButton;
        ImageView orderArrowView;
        View rankingBar;
    }

    /**
     * Flips the rule, sets the loading flag and refreshes so the list shrinks to the spinner row,
     * then requests with the new rule; onDisplay disables the button while loading, so a second
     * flip cannot happen mid-request.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            cancelRequest();
            isLoadingMore = true;
            mTransformerRefreshManager.doNotifyDataSetChange();
            doAsyncLoad();
        }
    };

    /**
     * Every bind first resets the loading view height and hides the item, end text and padding,
     * then takes one of three paths: no result yet, a sort reload in progress, or bound stock
     * rows.
     */
    @Override
    public View onDisplay(View recycledView, final int position) {
        // A recycled view from a different layout is recognized by its id and replaced by a
        // freshly inflated row.
        if (recycledView == null || recycledView.getId() != R.id.constituent_container) {
            viewHolder = new ConstituentViewHolder();
            recycledView = mLayoutInflater.inflate(R.layout.platedetail_constituent_view, null);
            viewHolder.containerLayout = (APRelativeLayout) recycledView.findViewById(R.id.constituent_container);
            viewHolder.constituentLayout = (APRelativeLayout) recycledView.findViewById(R.id.constituent_layout);
            viewHolder.singleCardContainer = (APRelativeLayout) recycledView.findViewById(R.id.single_card_container);
            viewHolder.singleCardTitle = (TextView)viewHolder.singleCardContainer.findViewById(R.id.single_card_title);
            viewHolder.lineView = (APView) recycledView.findViewById(R.id.constituent_view_line);
            viewHolder.companyNameView = (APTextView) recycledView.findViewById(R.id.constituent_company_name);
            viewHolder.stockCodeView = (APTextView) recycledView.findViewById(R.id.constituent_stock_code);
            viewHolder.stockPriceView = (APTextView) recycledView.findViewById(R.id.constituent_stock_price);
            viewHolder.priceChangeView = (APTextView) recycledView.findViewById(R.id.constituent_stock_price_change);
            viewHolder.noMoreView = (APTextView) recycledView.findViewById(R.id.constituent_nomore);
            viewHolder.paddingContainer = (LinearLayout) recycledView.findViewById(R.id.padding_container);
            viewHolder.rankingBar = recycledView.findViewById(R.id.constituent_ranking_bar);
            viewHolder.subRankingButton = recycledView.findViewById(R.id.sub_ranking_btn);
            viewHolder.subRankingButton.setOnClickListener(sortClickListener);
            viewHolder.orderArrowView = (ImageView) recycledView.findViewById(R.id.stock_percent_arrow);

            viewHolder.singleCardTitle.setTextColor(titleColor);
            viewHolder.companyNameView.setTextColor(titleColor);
            viewHolder.stockCodeView.setTextColor(subTitleColor);
            viewHolder.stockPriceView.setTextColor(titleColor);
            viewHolder.noMoreView.setTextColor(titleColor);
            viewHolder.constituentLayout.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);
            viewHolder.loadingView = (AFModuleLoadingView)recycledView.findViewById(R.id.constituent_loading);
            recycledView.setTag(viewHolder);
        } else {
            viewHolder = (ConstituentViewHolder) recycledView.getTag();
        }
        // The height is reset to full contentHeight on each bind because the loading path halves
        // it.
        RelativeLayout.LayoutParams loadLayoutParam = (RelativeLayout.LayoutParams) viewHolder.loadingView.getLayoutParams();
        loadLayoutParam.height = contentHeight;
        viewHolder.loadingView.setLayoutParams(loadLayoutParam);
        viewHolder.loadingView.setOnLoadingIndicatorClickListener(this);
        viewHolder.constituentLayout.setVisibility(View.GONE);
        viewHolder.noMoreView.setVisibility(View.GONE);
        viewHolder.paddingContainer.setVisibility(View.GONE);
        // With no result, a "SINGLE" parent hides the whole group; otherwise the loading view
        // shows state 3 with empty text after a successful request, state 1 if the request
        // finished without success, and state 0 while still pending.
        if (orderResult == null || orderResult.marketPlateModelList == null) {
            if (mParentType.equals("SINGLE")) {
                viewHolder.singleCardContainer.setVisibility(View.GONE);
                this.setGroupVisibility(false);
            } else {
                viewHolder.singleCardContainer.setVisibility(View.GONE);
                viewHolder.loadingView.setVisibility(View.VISIBLE);
                if (this.isRequestSuccess()) {
                    viewHolder.loadingView.showState(3);
                    viewHolder.loadingView.setEmptyText("暂无数据");
                } else if (this.isRequestFinished()) {
                    viewHolder.loadingView.showState(1);
                } else {
                    viewHolder.loadingView.showState(0);
                }
            }
        } else {
            // The section title appears only above the first row, and only in a "SINGLE" parent.
            if (position == 0 && mParentType.equals("SINGLE")) {
                viewHolder.singleCardContainer.setVisibility(View.VISIBLE);
                viewHolder.singleCardTitle.setText("成份股");
            } else {
                viewHolder.singleCardContainer.setVisibility(View.GONE);
            }
            // Only the first row carries the ranking bar, whose arrow is redrawn from
            // currentOrderRule on each bind.
            if(position == 0){
                viewHolder.rankingBar.setVisibility(View.VISIBLE);
                if(currentOrderRule == 0){
                    viewHolder.orderArrowView.setImageResource(R.drawable.stock_detail_order_icon_desc);
                }else{
                    viewHolder.orderArrowView.setImageResource(R.drawable.stock_detail_order_icon_asc);
                }
                // While a sort reload runs, the loading view takes half the content height and
                // padding fills the rest, e.g. 720px becomes 360px spinner plus 360px blank; the
                // sort button is disabled and the method returns before any stock is bound.
                if(isLoadingMore){
                    RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) viewHolder.loadingView.getLayoutParams();
                    layoutParam.height = contentHeight / 2;
                    viewHolder.loadingView.setLayoutParams(layoutParam);
                    showPadding(contentHeight - layoutParam.height);
                    viewHolder.subRankingButton.setClickable(false);
                    viewHolder.loadingView.setVisibility(View.VISIBLE);
                    viewHolder.loadingView.showState(0);
                    return recycledView;
                }else{
                    viewHolder.subRankingButton.setClickable(true);
                }
            }else{
                viewHolder.rankingBar.setVisibility(View.GONE);
            }
            final List<PlateConstituentItemPB> componentResultList = orderResult.marketPlateModelList;
            // An empty list that came back from the server gets the same state choice as the
            // no-result path.
            if(getChildCellItemCount() == 1 && componentResultList.size() == 0){
                if(this.isRequestSuccess()){
                    viewHolder.loadingView.showState(3);
                    viewHolder.loadingView.setEmptyText("暂无数据");
                }else if(this.isRequestFinished()){
                    viewHolder.loadingView.showState(1);
                }else{
                    viewHolder.loadingView.showState(0);
                }
            }else{
                viewHolder.loadingView.setVisibility(View.GONE);
                // Rows at or past the end of a list shorter than three get the plain background
                // color instead of the card background.
                if (componentResultList.size() < 3 && position >= componentResultList.size()) {
                    viewHolder.constituentLayout.setBackgroundResource(R.color.jn_stockdetail_news_background_color);
                }

                // The last stock row adds padding so the list fills the content area; e.g. 720
                // minus 3 rows of 100px gives 420px, and a list taller than the area gives a
                // negative value, which showPadding ignores.
                if (position == componentResultList.size() - 1) {
                    int paddingH = contentHeight - itemHeight * componentResultList.size();
                    showPadding(paddingH);
                } else {
                    viewHolder.paddingContainer.setVisibility(View.GONE);
                }
                viewHolder.constituentLayout.setVisibility(View.VISIBLE);
                // The bounds check sends any position outside the list to the blank-row branch.
                if (position >= 0 && position < componentResultList.size()) {
                    final PlateConstituentItemPB stockDetailComponentItemPB = componentResultList.get(position);
                    String stockCode = stockDetailComponentItemPB.symbol;
                    String market = stockDetailComponentItemPB.market;
                    String stockSymbol = "";
                    // The displayed code is "symbol.market" only when both parts are present, e.g.
                    // "600000" and "SH" give "600000.SH"; otherwise it stays empty.
                    if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(market)) {
                        stockSymbol = stockCode + "." + market;
                    }
                    //add data to view
                    viewHolder.companyNameView.setText(TextUtils.isEmpty(stockDetailComponentItemPB.name) ? "" : stockDetailComponentItemPB.name);
                    viewHolder.stockCodeView.setText(stockSymbol);

                    String price = stockDetailComponentItemPB.price;
                    viewHolder.stockPriceView.setText(price == null ? "" : price);

                    // State "1" adds a plus sign and uses the raise color, state "2" uses the
                    // decline color, anything else the flat color; a null ratio clears the text
                    // and uses the flat color.
                    if (stockDetailComponentItemPB.stockChangeRatio != null) {
                        String changeRatio = stockDetailComponentItemPB.stockChangeRatio;
                        if ("1".equals(stockDetailComponentItemPB.priceChangeRatioState)) {
                            changeRatio = "+" + changeRatio;
                            viewHolder.priceChangeView.setTextColor(raiseColor);
                        } else if ("2".equals(stockDetailComponentItemPB.priceChangeRatioState)) {
                            viewHolder.priceChangeView.setTextColor(declineColor);
                        } else {
                            viewHolder.priceChangeView.setTextColor(flatColor);
                        }
                        viewHolder.priceChangeView.setText(changeRatio);
                    } else {
                        viewHolder.priceChangeView.setText("");
                        viewHolder.priceChangeView.setTextColor(flatColor);
                    }
                    // The same parameter map is reported for both exposure and click of this row.
                    final Map<String, String> map = new HashMap<String, String>();
                    map.put("ob_type", "stock");
                    map.put("ob_id", stockSymbol);
                    map.put("plate", plateData.plateId);

                    // exposure
                    final String spm = CELL_KEY + "." + (position + 1);
                    // The exposure job is tied to this row's layout and handed to the job manager,
                    // which decides when the runnable logs and reports the exposure.
                    ExposureJob expJob = new ExposureJob(viewHolder.constituentLayout, spm, "PlateDetailConstituentChild", new Runnable() {

                        @Override
                        public void run() {
                            LoggerFactory.getTraceLogger().info("PlateDetailConstituentChild_EXPOSE", "position: " + spm);
                            SpmTracker.expose(this, spm, Constants.MONITOR_BIZ_CODE, map);
                        }
                    }, true);
                    mTransformerJobManager.postExposureJob(expJob);

                    // cell click
                    viewHolder.constituentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if (stockDetailComponentItemPB == null) {
                                Logger.d("PlateDetailConstituentChild", "[plate_detail_index]", "....mShareInfo is null");
                                return;
                            }
                            LoggerFactory.getTraceLogger().info("PlateDetailConstituentChild_CLICK", "spm: " + spm);
                            SpmTracker.click(this, spm, Constants.MONITOR_BIZ_CODE, map);

                            // The stock detail refresh helper is called before the new detail
                            // scheme is built and processed.
                            SDInternalJumpHelper.refreshStockDetail(mContext);

                            SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                            SchemeService schemeService1 = schemeService;
                            // The symbol is cut before its first "." when that dot is past index
                            // 0, e.g. "600000.SH" becomes "600000"; with no dot the whole symbol
                            // is kept, and a null symbol becomes "".
                            Uri data = Uri.parse(SchemeUtils.getStockDetailScheme(
                                    stockDetailComponentItemPB.stockId,
                                    stockDetailComponentItemPB.type,
                                    stockDetailComponentItemPB.market,
                                    stockDetailComponentItemPB.symbol != null ? stockDetailComponentItemPB.symbol.substring(0,stockDetailComponentItemPB.symbol.indexOf(".")>0?stockDetailComponentItemPB.symbol.indexOf("."):stockDetailComponentItemPB.symbol.length()) : "",
                                    stockDetailComponentItemPB.name,
                                    stockDetailComponentItemPB.subType,
                                    stockDetailComponentItemPB.listedStatus));
                            schemeService1.process(data);
                        }
                    });
                } else {//尾部增加一个空的view，优化显示
                    viewHolder.companyNameView.setText("");
                    viewHolder.stockCodeView.setText("");
                    viewHolder.stockPriceView.setText("");
                    viewHolder.priceChangeView.setText("");

                    viewHolder.constituentLayout.setVisibility(View.VISIBLE);
                    viewHolder.constituentLayout.setOnClickListener(null);
                    viewHolder.lineView.setVisibility(View.GONE);
                }
            }
        }

        return recycledView;
    }

    /**
     * Stopping the loop on pause prevents reloads while the screen is not active.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.info("PlateDetailConstituentChild", "[plate_detail_index]", "onPause");
        this.stopLoopTask();
    }

    /**
     * Clicking the loading indicator retries by refreshing the cell.
     */
    @Override
    public void onIndicatorClick() {
        this.onRefresh();
    }
}
