/*
 * Renders a sortable list of constituent stocks inside a stock detail cell: each row shows name,
 * symbol, price and a coloured, signed change ratio, and tapping a row opens that stock's detail
 * page through a scheme URI. onCreate loads the disk-cached result for this stock code, reads area
 * and orderRule from the request parameters, and seeds sortOrder from orderRule; createRequest
 * then sends area and sortOrder. onSuccess stores each response, caches it only when its orderRule
 * matches the configured one, and redraws. Tapping the sort button flips sortOrder, sets
 * sortPending so a single loading row shows, and reloads; a failure or update while pending flips
 * it back and shows a toast. A repeating reload runs while the cell is selected and stops on
 * deselect or pause.
 */
package com.belrovia.wealth.stock.stockdetail.view;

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
import com.alipay.finscbff.stock.subPlateList.PlateNewStockInfoPB;
import com.alipay.finscbff.stock.subPlateList.SubPlateListResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailNewConstituentRequest;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 成份股票View
 */
public class AFWStockDetailConstituentView extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {
    /**
     * Only a prefix: onCreate appends detailData.stockCode, so each stock gets its own disk cache
     * entry.
     */
    private String cacheKey = "NEW_AFWStockDetailConstituentView";
    private static final String TAG = "AFWStockDetailConstituentView";
    /**
     * Resolved in onCreate and picked per row by the sign of changeRatio.
     */
    private int declineColor;
    private int raiseColor;
    private int flatColor;

    /**
     * Holds the most recently bound row's holder, so cancelRequest changes the arrow of whichever
     * row was bound last; it is null until onDisplay has run at least once.
     */
    private ConstituentViewHolder viewHolder = null;
    /**
     * Filled from the disk cache in onCreate and replaced by each non-null onSuccess result; null,
     * a null list or an empty list all count as no data in hasNoData.
     */
    private SubPlateListResultPB constituentResult;
    /**
     * Constructor argument, used only to derive itemWidth in onCreate.
     */
    private int index;
    //控制区域参数
    private String area;
    /**
     * 0 shows the descending arrow, any other value the ascending one; sent in every request and
     * set equal to orderRule in onCreate.
     */
    private int sortOrder;
    /**
     * Configured order from the request parameters (default 0); onSuccess caches only responses
     * whose orderRule equals this value.
     */
    private int orderRule;
    /**
     * True from a sort tap until the next success, failure or update; while true
     * getChildCellItemCount returns 1 and row 0 shows only the spinner.
     */
    private boolean sortPending = false;
    /**
     * Two fixed decimals, e.g. 1.234 becomes "1.23" and -0.5 becomes "-0.50".
     */
    private DecimalFormat percentFormat = new DecimalFormat("#0.00");

    private int titleColor;
    private int subTextColor;
    /**
     * Padding params and view are created once and reused on later binds of the last row.
     */
    private LinearLayout.LayoutParams paddingParams;
    private LinearLayout paddingView;//占位LayoutView

    /**
     * itemWidth is index minus 40dp and serves both as the loading view height and as the total
     * height the padding fills up to; rowHeight and barHeight come from dimension resources.
     */
    private int itemWidth;
    private int rowHeight;
    private int barHeight;

    /**
     * Order matters: flip sortOrder and arrow, set sortPending, redraw so the list collapses to
     * one loading row, then load; createRequest reads sortOrder, so it must already be flipped
     * before doAsyncLoad.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            cancelRequest();
            sortPending = true;
            mTransformerRefreshManager.doNotifyDataSetChange();
            doAsyncLoad();
        }
    };

    private StockDetailsDataBase detailData;

    //代表自定义的数据实体
    StockDetailsDataBase dataBase;

    /**
     * detailData is assigned only for a non-null dataBase, yet onCreate reads
     * detailData.stockCode, so a non-null dataBase is required before onCreate.
     */
    public AFWStockDetailConstituentView(StockDetailsDataBase dataBase, int index) {
        this.dataBase = dataBase;
        if (dataBase != null) {
            this.detailData = dataBase;
        }
        this.index = index;
    }

    /**
     * Toggles sortOrder between 0 and 1 (any non-zero value goes to 0) and swaps the arrow icon to
     * match; used both to apply a sort tap and to undo it.
     */
    private void cancelRequest() {
        //排序图标
        if (sortOrder == 0) {
            sortOrder = 1;
            viewHolder.sortArrow.setImageResource(R.drawable.stock_detail_order_icon_asc);
        } else {
            sortOrder = 0;
            viewHolder.sortArrow.setImageResource(R.drawable.stock_detail_order_icon_desc);
        }
    }

    /**
     * Only acts while a sort is pending: flipping again restores the previous 0/1 order, clears
     * the flag, redraws and tells the user the load failed.
     */
    private void onSortLoadFailed() {
        if (sortPending) {
            cancelRequest();
            sortPending = false;
            mTransformerRefreshManager.doNotifyDataSetChange();
            Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Redraws only when there is nothing to show, so the loading view can move from spinner to its
     * error or empty state.
     */
    private void refreshIfEmpty() {
        if (hasNoData()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    private boolean hasNoData() {
        return constituentResult == null || constituentResult.list == null || constituentResult.list.size() == 0;
    }

    /**
     * Reverts a pending sort before the empty check, so the redraw sees sortPending already
     * cleared.
     */
    @Override
    public final void onFailure(Exception e, RpcTask rpcTask) {
        super.onFailure(e, rpcTask);
        onSortLoadFailed();
        refreshIfEmpty();
    }

    /**
     * A null result keeps the old data but still clears sortPending and redraws. Example:
     * orderRule 0 and the user sorts to 1; the response with orderRule 1 is shown but not cached,
     * so the cache keeps the configured order.
     */
    @Override
    public final void onSuccess(Object result) {
        SubPlateListResultPB r = (SubPlateListResultPB) result;

        super.onSuccess(r);
        sortPending = false;
        if (r != null) {
            constituentResult = r;
            if (r.orderRule.intValue() == orderRule) {
                StockDiskCacheManager.INSTANCE.put(cacheKey, constituentResult);
            }
        }
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    /**
     * Handled like a failure for a pending sort: the flip is reverted and an empty list is
     * redrawn.
     */
    @Override
    public final void onUpdate(Object result) {
        super.onUpdate((SubPlateListResultPB) result);
        onSortLoadFailed();
        refreshIfEmpty();
    }

    /**
     * Exposure is logged only for positions that map to a real row; the tracking id suffix is
     * one-based, so position 0 sends ".1".
     */
    @Override
    public void doExposure(int position) {
        super.doExposure(position);
        Logger.info(TAG, "[stock_detail_index]", mClientResourceId + ": " + position);
        if (!hasNoData() && position < constituentResult.list.size()) {
            Map<String, String> map = SpmTrackerUtils.buildSpmParams(dataBase, mTemplateTag);
            map.put("tab_name","constituent");
            SpmTracker.expose(this, "SJS64.P2467.c3780." + (position+1), Constants.MONITOR_BIZ_CODE, map);
        }
    }

    /**
     * Built from the current area and sortOrder, so every reload, including the looped one, uses
     * the latest sort direction.
     */
    @Override
    public final CellRequest createRequest() {
        StockDetailNewConstituentRequest request = new StockDetailNewConstituentRequest(dataBase, "", area, sortOrder);
        return request;
    }

    /**
     * One row stands in for the loading, empty, error or pending state; otherwise there is one row
     * per stock.
     */
    @Override
    public int getChildCellItemCount() {
        if (!hasNoData() && !sortPending) {
            return constituentResult.list.size();
        }
        return 1;
    }

    /**
     * Selecting the cell starts the repeating reload with arguments 5 and 5; deselecting stops it.
     */
    @Override
    public void isSelect(boolean select) {
        super.isSelect(select);
        Logger.debug(TAG, "[stock_detail_index]", "isSelect, selected: " + select);
        if (select) {
            startLoopTaskDelay(5, 5);
        } else {
            stopLoopTask();
        }
    }

    /**
     * Each loop tick reloads with whatever sortOrder is current.
     */
    @Override
    public void loopTask() {
        super.loopTask();
        doAsyncLoad();
    }

    /**
     * Cached data is read before any request, so rows can show at once for a stock seen before.
     */
    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map cellExtParams) {
        super.onCreate(context, cellBasicInfo, cellExtParams);
        cacheKey += detailData.stockCode;
        constituentResult = StockDiskCacheManager.INSTANCE.get(cacheKey, SubPlateListResultPB.class);
        declineColor = mContext.getResources().getColor(R.color.stock_plate_cell_decline_color);
        raiseColor = mContext.getResources().getColor(R.color.stock_plate_cell_raise_color);
        flatColor = mContext.getResources().getColor(R.color.stock_plate_cell_flat_color);
        titleColor = ContextCompat.getColor(context, R.color.c_333333);
        subTextColor = ContextCompat.getColor(context, R.color.c_999999);

        // Example: index 1000 px and 40dp at 3x density (120 px) give itemWidth 880.
        int dp40 = StockGraphicsUtils.dp2px(mContext, 40.0F);
        itemWidth = index - dp40;
        rowHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_detail_cell_constituent_height_size);
        barHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_detail_cell_constituent_bar_height);

        // Without parameters area is "CN" and orderRule 0. orderRule is parsed only when it is all
        // digits, so "1" gives 1 while "-1" or "a" fall back to 0.
        if (mRequestPara == null) {
            area = "CN";
            orderRule = 0;
        } else {
            String tempArea = mRequestPara.get("area");
            if (!TextUtils.isEmpty(tempArea)) {
                area = tempArea;
            } else {
                area = "CN";
            }
            String rank = mRequestPara.get("orderRule") ;
            if (!TextUtils.isEmpty(rank) && TextUtils.isDigitsOnly(rank)) {
                orderRule = Integer.valueOf(rank);
            }else{
                orderRule = 0;
            }
        }
        // The first request and the initial arrow follow the configured order.
        sortOrder = orderRule;
    }

    /**
     * A recycled view is reused only if its id is this layout's container id; otherwise a fresh
     * layout is inflated and its holder stored as the view's tag.
     */
    @Override
    public View onDisplay(View convertView, final int position) {
        if (convertView == null || convertView.getId() != R.id.constituent_container) {
            viewHolder = new ConstituentViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.stockdetail_constituent_view, null);
            viewHolder.containerLayout = (APRelativeLayout) convertView.findViewById(R.id.constituent_container);
            viewHolder.contentLayout = (APRelativeLayout) convertView.findViewById(R.id.constituent_layout);
            viewHolder.singleCardContainer = (APRelativeLayout) convertView.findViewById(R.id.single_card_container);
            viewHolder.singleCardTitle = (TextView) viewHolder.singleCardContainer.findViewById(R.id.single_card_title);
            viewHolder.lineView = (APView) convertView.findViewById(R.id.constituent_view_line);
            viewHolder.companyNameView = (APTextView) convertView.findViewById(R.id.constituent_company_name);
            viewHolder.stockCodeView = (APTextView) convertView.findViewById(R.id.constituent_stock_code);
            viewHolder.priceView = (APTextView) convertView.findViewById(R.id.constituent_stock_price);
            viewHolder.priceChangeView = (APTextView) convertView.findViewById(R.id.constituent_stock_price_change);
            viewHolder.noMoreView = (APTextView) convertView.findViewById(R.id.constituent_nomore);
            viewHolder.paddingContainer = (LinearLayout) convertView.findViewById(R.id.padding_container);
            viewHolder.rankingBar = convertView.findViewById(R.id.constituent_ranking_bar);
            viewHolder.sortButton = convertView.findViewById(R.id.sub_ranking_btn);
            viewHolder.sortButton.setOnClickListener(sortClickListener);
            viewHolder.sortArrow = (ImageView) convertView.findViewById(R.id.stock_percent_arrow);

            viewHolder.singleCardTitle.setTextColor(titleColor);
            viewHolder.companyNameView.setTextColor(titleColor);
            viewHolder.stockCodeView.setTextColor(subTextColor);
            viewHolder.priceView.setTextColor(titleColor);
            viewHolder.noMoreView.setTextColor(titleColor);
            viewHolder.contentLayout.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);

            viewHolder.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.constituent_loading);
            // The loading view is sized to itemWidth so the spinner, error or empty state fills
            // the cell's full height.
            RelativeLayout.LayoutParams loadingParam = (RelativeLayout.LayoutParams) viewHolder.loadingView.getLayoutParams();
            loadingParam.height = itemWidth;
            viewHolder.loadingView.setLayoutParams(loadingParam);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConstituentViewHolder) convertView.getTag();
        }

        viewHolder.loadingView.setOnLoadingIndicatorClickListener(this);
        // Content and the no-more text are hidden on every bind because recycled views keep the
        // visibility of the row they last showed.
        viewHolder.contentLayout.setVisibility(View.GONE);
        viewHolder.noMoreView.setVisibility(View.GONE);

        // No result at all: a SINGLE parent hides the whole group; otherwise the loading view
        // shows state 3 with "暂无数据" after a successful request, state 1 after a finished one, and
        // state 0 while still loading.
        if (constituentResult == null || constituentResult.list == null) {
            if (mParentType.equals("SINGLE")) {
                viewHolder.singleCardContainer.setVisibility(View.GONE);
                setGroupVisibility(false);
            } else {
                viewHolder.singleCardContainer.setVisibility(View.GONE);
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
        } else {
          //标题
            if (position == 0 && mParentType.equals("SINGLE")) {
                viewHolder.singleCardContainer.setVisibility(View.VISIBLE);
                viewHolder.singleCardTitle.setText("成份股");
            } else {
                viewHolder.singleCardContainer.setVisibility(View.GONE);
            }
            // Only row 0 carries the ranking bar, with the arrow matching sortOrder.
            if (position == 0) {
                viewHolder.rankingBar.setVisibility(View.VISIBLE);
                if (sortOrder == 0) {
                    viewHolder.sortArrow.setImageResource(R.drawable.stock_detail_order_icon_desc);
                } else {
                    viewHolder.sortArrow.setImageResource(R.drawable.stock_detail_order_icon_asc);
                }
                // While a sort is pending the button is made unclickable to block repeated taps,
                // and the row returns early with only the spinner.
                if (sortPending) {
                    viewHolder.sortButton.setClickable(false);
                    viewHolder.loadingView.setVisibility(View.VISIBLE);
                    viewHolder.loadingView.showState(0);
                    return convertView;
                } else {
                    viewHolder.sortButton.setClickable(true);
                }
            } else {
                viewHolder.rankingBar.setVisibility(View.GONE);
            }
            List<PlateNewStockInfoPB> l = constituentResult.list;
            //1、只显示1条信息的时候
            if (getChildCellItemCount() == 1 && l.size() == 0) {
                if (isRequestSuccess()) {
                    viewHolder.loadingView.showState(3);
                    viewHolder.loadingView.setEmptyText("暂无数据");
                } else if (isRequestFinished()) {
                    viewHolder.loadingView.showState(1);
                } else {
                    viewHolder.loadingView.showState(0);
                }
            } else {
                viewHolder.loadingView.setVisibility(View.GONE);

                //2、显示的list数量小于3的时候，更换背景
                if (l.size() < 3 && position >= l.size()) {
                    // With fewer than three stocks, rows past the list end switch to the plain
                    // background colour.
                    viewHolder.contentLayout.setBackgroundResource(R.color.jn_stockdetail_news_background_color);
                }

                //3、最后一项时补充占位高度
                if (position == l.size() - 1) {
                    //3.1、计算占位高度
                    int paddingHeight = itemWidth - barHeight - rowHeight * l.size();
                    // Padding fills the gap left under short lists. Example: itemWidth 880,
                    // barHeight 100, rowHeight 150 and 3 rows give 880 - 100 - 450 = 330 px; with
                    // 6 rows the value is negative and no padding is added.
                    if (paddingHeight > 0) {
                        if (paddingParams == null) {
                            paddingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingHeight);
                        } else {
                            paddingParams.height = paddingHeight;
                        }
                        // The single padding view must first be detached from its previous parent,
                        // since a view that already has a parent cannot be added to another.
                        if (paddingView == null) {
                            paddingView = new LinearLayout(mContext);
                        } else {
                            //从原父布局中移除
                            if (paddingView.getParent() != null) {
                                ((ViewGroup) paddingView.getParent()).removeView(paddingView);
                            }
                        }

                        //先清空再添加
                        if (viewHolder.paddingContainer.getChildCount() > 0) {
                            // Clearing first keeps exactly one padding child in the container.
                            viewHolder.paddingContainer.removeAllViews();
                        }

                        viewHolder.paddingContainer.addView(paddingView, paddingParams);
                        viewHolder.paddingContainer.setVisibility(View.VISIBLE);
                    }
                }

                //CONTENT
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                // Positions outside the list get a blank, non-clickable placeholder row instead.
                if (position >= 0 && position < l.size()) {
                    final PlateNewStockInfoPB pb = l.get(position);
                    viewHolder.companyNameView.setText(TextUtils.isEmpty(pb.name) ? "" : pb.name);
                    viewHolder.stockCodeView.setText(TextUtils.isEmpty(pb.symbol) ? "" : pb.symbol);
                    viewHolder.priceView.setText(pb.price == null ? "" : pb.price);

                    // price change and ratio
                    if (pb.changeRatio != null) {
                        // Examples: 1.234 shows "+1.23%" in the raise colour, -0.5 shows "-0.50%"
                        // in the decline colour, and 0 shows "0.00%" in the flat colour; 0.001 is
                        // positive, so it shows "+0.00%".
                        double ratio = pb.changeRatio;
                        //保留两位小数
                        String ratioStr = percentFormat.format(ratio) + "%";

                        if (ratio < 0) {
                            viewHolder.priceChangeView.setTextColor(declineColor);
                        } else if (ratio > 0) {
                            viewHolder.priceChangeView.setTextColor(raiseColor);
                            ratioStr = "+" + ratioStr;
                        } else {
                            viewHolder.priceChangeView.setTextColor(flatColor);
                        }
                        viewHolder.priceChangeView.setText(ratioStr);
                    } else {
                        // no data
                        viewHolder.priceChangeView.setText("");
                        viewHolder.priceChangeView.setTextColor(flatColor);
                    }

                    //Content_Layout
                    viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Logs the click with the one-based position, refreshes the detail
                            // page, then resolves SchemeService and opens the tapped stock's
                            // detail scheme.
                            Map<String, String> map = SpmTrackerUtils.buildSpmParams(dataBase, mTemplateTag);
                            map.put("tab_name", "constituent");
                            SpmTracker.click(this, "SJS64.P2467.c3780." + (position + 1), Constants.MONITOR_BIZ_CODE, map);

                            if (pb == null) {
                                Logger.warn(TAG, "[stock_detail_index]", "....mShareInfo is null");
                                return;
                            }
                            //刷新内页
                            SDInternalJumpHelper.refreshStockDetail(mContext);
                            SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                            // The symbol is cut at its first dot only when the dot is not the
                            // first character: "ABC.XY" becomes "ABC", ".XY" stays ".XY", and an
                            // empty symbol gives "".
                            String symbol = "";
                            if (!TextUtils.isEmpty(pb.symbol)) {
                                int d = pb.symbol.indexOf(".");
                                if (d > 0) {
                                    symbol = pb.symbol.substring(0, d);
                                } else {
                                    symbol = pb.symbol;
                                }
                            }
                            schemeService.process(
                                    Uri.parse(SchemeUtils.getStockDetailScheme(pb.stockSymbolId, pb.stockType,
                                            pb.stockMarket, symbol, pb.name, pb.subType, pb.listedStatus)));
                        }
                    });
                } else {
                    //loading item
                    viewHolder.companyNameView.setText("");
                    viewHolder.stockCodeView.setText("");
                    viewHolder.priceView.setText("");
                    viewHolder.priceChangeView.setText("");
                    viewHolder.contentLayout.setVisibility(View.VISIBLE);
                    // Clearing the listener keeps a recycled view from opening the stock it showed
                    // before.
                    viewHolder.contentLayout.setOnClickListener(null);
                    viewHolder.lineView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Tapping the loading indicator triggers onRefresh to retry the load.
     */
    @Override
    public void onIndicatorClick() {
        onRefresh();
    }

    /**
     * Holds the row's child views, cached as the root view's tag so that recycled rows skip
     * findViewById.
     */
    static final class ConstituentViewHolder {
        APRelativeLayout containerLayout;
        APRelativeLayout contentLayout;
        APRelativeLayout singleCardContainer;

        TextView singleCardTitle;

        APView lineView;

        APTextView companyNameView;
        APTextView stockCodeView;
        APTextView priceView;
        APTextView priceChangeView;

        APTextView noMoreView;
        LinearLayout paddingContainer;

        View rankingBar;
        View sortButton;
        ImageView sortArrow;

        AFModuleLoadingView loadingView;
    }

    /**
     * Stops the repeating reload while paused; isSelect(true) starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "[stock_detail_index]", "onPause");
        stopLoopTask();
    }
}
