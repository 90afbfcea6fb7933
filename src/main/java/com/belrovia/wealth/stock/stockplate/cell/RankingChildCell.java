/*
 * Renders a stock ranking list as one child cell: each entry in the result's model list becomes a
 * title row or a ranking row, and a single placeholder row with a loading view stands in while
 * nothing is loaded. onCreate restores the last saved response from the disk cache, so rows can
 * show before any network reply. onResume and onRefresh send a RankingRequest with this cell as
 * its callback. onSuccess caches the response, swaps it in as the current result and asks the
 * refresh manager to redraw. onFailure and onUpdate only mark the request finished and hide the
 * whole group if there is still nothing to show.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.result.SecuQuotationRankingResult;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.ColorUtils;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.Constants;
import com.belrovia.wealth.stock.stockplate.model.BaseModel;
import com.belrovia.wealth.stock.stockplate.model.RankingChildCellResult;
import com.belrovia.wealth.stock.stockplate.model.RankingModel;
import com.belrovia.wealth.stock.stockplate.model.TitleModel;
import com.belrovia.wealth.stock.stockplate.request.RankingRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.model.TransformerBundle;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

import java.util.HashMap;
import java.util.Map;

public class RankingChildCell extends BaseChildCell implements ResponseCallBack {



    /**
     * Base of the disk cache key; onCreate appends the template and cell ids so that each
     * placement of the cell gets its own cache entry.
     */
    private String cacheKey = "ranking_cache_key";

    /**
     * The request in flight, or null; held so that a newer refresh or onDestroy can cancel it.
     */
    private RankingRequest request;
    /**
     * Current data behind every row; set from the disk cache in onCreate and replaced on each
     * non-null successful response.
     */
    RankingChildCellResult result;
    boolean resumeLoadPending;
    boolean resumeRefreshPending;

    public RankingChildCell() {
        Logger.info("RankingChildCell", "[stock_quotation_rank]", ":::init");
    }

    @Override
    public void onCreate(Context context, TransformerBundle bundle, Map<String, String> userParams) {
        super.onCreate(context, bundle, userParams);
        this.mTag = "RankingChildCell";

        // For example, template id "t1" and cell id "c2" give "ranking_cache_key_t1_c2", which is
        // the same key that onSuccess later writes to.
        cacheKey = cacheKey + "_" + mTemplateId + "_" + mCellId;

        SecuQuotationRankingResult cacheResult = StockDiskCacheManager.INSTANCE.readCache(cacheKey,SecuQuotationRankingResult.class);
        // Wrapping the cached response lets the first onDisplay and getChildCellItemCount calls
        // use the last saved ranking before the first request returns.
        this.result = new RankingChildCellResult(cacheResult);
    }

    @Override
    public View onDisplay(View convertView, int realPosition) {
        // The case comes from getViewType, so in cases 1 and 2 realPosition is within modelList
        // and the cast matches the model's type.
        switch (getViewType(realPosition)) {
            case 1:
                TitleHolder titleHolder;
                // A recycled view is reused only when its root id matches this row type, because
                // the list may hand back a view that was inflated for another type.
                if (convertView != null && convertView.getId() == R.id.title_root_container) {
                    titleHolder = (TitleHolder) convertView.getTag();
                } else {
                    titleHolder = new TitleHolder();
                    convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_title_view, null);
                    titleHolder.container = (StockRelativeLayout) convertView.findViewById(R.id.title_container);
                    titleHolder.titleView = (StockTextView) convertView.findViewById(R.id.title_content);
                    titleHolder.arrowView = (APImageView) convertView.findViewById(R.id.title_arrow);
                    titleHolder.splitView = (StockSplitView) convertView.findViewById(R.id.split_view);
                    convertView.setTag(titleHolder);

                }
                //theme
                titleHolder.container.setBackgroundResource(
                        ThemeUtils.getThemeResource(mContext, R.drawable.stock_plate_cell_index_item_background_drawable));
                // Colours are reapplied on every bind, not only at inflation, so a recycled row
                // follows a day/night theme switch.
                titleHolder.titleView.setTextColor(
                        ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_text_color));
                titleHolder.splitView.setBackgroundColor(
                        ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_line_color));

                if (!isDataEmpty()) {
                    TitleModel titleModel = (TitleModel) result.modelList.get(realPosition);

                    titleHolder.titleView.setText(titleModel.title);
                    // A new listener is built on every bind, so a reused row always opens the
                    // title it shows now.
                    titleHolder.container.setOnClickListener(new TitleClickListener(this, titleModel));
                }
                break;
            case 2:
                RankingViewHolder rankingViewHolder;
                if (convertView != null && convertView.getId() == R.id.ranking_root_container) {
                    rankingViewHolder = (RankingViewHolder) convertView.getTag();
                } else {
                    rankingViewHolder = new RankingViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_ranking_view, null);
                    rankingViewHolder.container = (StockRelativeLayout) convertView.findViewById(R.id.ranking_container);
                    rankingViewHolder.areaView = (StockTextView) convertView.findViewById(R.id.stock_area);
                    rankingViewHolder.titleView = (AutofitTextView) convertView.findViewById(R.id.stock_title);
                    rankingViewHolder.codeView = (StockTextView) convertView.findViewById(R.id.stock_code);
                    rankingViewHolder.priceView = (AutofitTextView) convertView.findViewById(R.id.stock_price);
                    rankingViewHolder.percentView = (AutofitTextView) convertView.findViewById(R.id.stock_percent);
                    rankingViewHolder.splitLine = (APView) convertView.findViewById(R.id.horizontal_split_line_view);
                    convertView.setTag(rankingViewHolder);
                }
                //theme
                rankingViewHolder.container.setBackgroundResource(
                        ThemeUtils.getThemeResource(mContext, R.drawable.stock_plate_cell_background_drawable));
                rankingViewHolder.areaView.setTextColor(
                        ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_area_text_color));
                rankingViewHolder.titleView.setTextColor(
                        ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_text_color));
                rankingViewHolder.codeView.setTextColor(
                        ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_code_color));
                rankingViewHolder.priceView.setTextColor(
                        ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_text_color));
                rankingViewHolder.splitLine.setBackgroundColor(
                        ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_line_color));

                if (!isDataEmpty()) {
                    RankingModel model = (RankingModel) result.modelList.get(realPosition);
                    int color;
                    // A trend of -1 selects the decline colour and 1 selects the raise colour; any
                    // other value, including 0, uses the flat colour.
                    if (-1 == model.trend) {
                        color = ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_decline_color);
                    } else if (1 == model.trend) {
                        color = ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_raise_color);
                    } else {
                        color = ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_flat_color);
                    }
                    rankingViewHolder.percentView.setTextColor(color);

                    rankingViewHolder.titleView.setText(model.stockName);
                    rankingViewHolder.codeView.setText(model.stockCode);
                    rankingViewHolder.priceView.setText(model.price);
                    rankingViewHolder.percentView.setText(model.percent);

                    // Each model carries its own sector badge colour for day and for night, and
                    // the current theme picks which one is used.
                    String bgcolor = null;
                    if (ThemeManager.getInstance().isNightTheme()) {
                        bgcolor = model.nightAreaColor;
                    } else {
                        bgcolor = model.dayAreaColor;
                    }
                    //板块
                    TextView areaTv = rankingViewHolder.areaView;
                    String area = model.area;
                    // With no sector text the badge is cleared and made INVISIBLE rather than
                    // GONE, so it still takes up its space in the row.
                    if (TextUtils.isEmpty(area)) {
                        areaTv.setText("");
                        areaTv.setVisibility(View.INVISIBLE);
                    } else {
                        areaTv.setText(area);
                        areaTv.setVisibility(View.VISIBLE);
                        // An empty colour string falls back to the default badge background;
                        // otherwise the string is parsed, with the same resource id passed as the
                        // fallback argument.
                        if (TextUtils.isEmpty(bgcolor)) {
                            areaTv.setBackgroundColor(mContext.getResources().getColor(R.color.stock_plate_cell_area_background_color));
                        } else {
                            areaTv.setBackgroundColor(ColorUtils.parseColor(bgcolor, R.color.stock_plate_cell_area_background_color));
                        }
                    }
                    // The click listener receives the position rather than the model, so it looks
                    // up the row from that index.
                    rankingViewHolder.container.setOnClickListener(new RankingClickListener(this, realPosition));
                }
                break;
            default:
                DefaultViewHolder defaultViewHolder;
                // The placeholder row also covers a position past the end of the list and a null
                // model, which getViewType both map to type 0.
                if (convertView != null && convertView.getId() == R.id.default_bg_container) {
                    defaultViewHolder = (DefaultViewHolder) convertView.getTag();
                } else {
                    defaultViewHolder = new DefaultViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_default_view_layout, null);
                    defaultViewHolder.container = (StockRelativeLayout) convertView.findViewById(R.id.title_container);
                    defaultViewHolder.titleView = (StockTextView) convertView.findViewById(R.id.title_content);
                    defaultViewHolder.arrowView = (APImageView) convertView.findViewById(R.id.title_arrow);
                    defaultViewHolder.splitView = (StockSplitView) convertView.findViewById(R.id.split_view);
                    defaultViewHolder.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.default_bg_view);
                    convertView.setTag(defaultViewHolder);
                }
                //theme
                defaultViewHolder.container.setBackgroundResource(
                        ThemeUtils.getThemeResource(mContext, R.drawable.stock_plate_cell_index_item_background_drawable));
                defaultViewHolder.titleView.setTextColor(
                        ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_text_color));
                defaultViewHolder.splitView.setBackgroundColor(
                        ThemeUtils.getThemeColor(mContext, R.color.stock_plate_cell_line_color));
                // The loading view is switched to the current theme and redrawn on every bind.
                if(ThemeManager.getInstance().isNightTheme()){
                    defaultViewHolder.loadingView.toggleToNight();
                }else {
                    defaultViewHolder.loadingView.toggleToDay();
                }
                defaultViewHolder.loadingView.postInvalidate();
                //data
                if (isRequestOver) {
                    // State 4 is set once the request has finished or data exists; during a first
                    // load with no data the loading view keeps the state it had when it was
                    // inflated.
                    defaultViewHolder.loadingView.showState(4);
                } else if (!isDataEmpty()) {
                    defaultViewHolder.loadingView.showState(4);
                }
                break;
        }
        return convertView;
    }


    /**
     * get view type  by position: 0 default, 1 title, 2 ranking item
     */
    private int getViewType(int position) {
        // Example: for a list [title, ranking, ranking], positions 0, 1 and 2 map to types 1, 2
        // and 2, and position 3 maps to 0.
        int type = 0;
        if (isDataEmpty() || position >= result.modelList.size()) {
            //default type
            type = 0;
        } else {
            BaseModel model = (BaseModel) result.modelList.get(position);
            if (model == null) {
                type = 0;
            } else if (model.type == 0) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;
    }


    final boolean isDataEmpty() {
        // Treats a null result, a null list and an empty list the same, so callers need only this
        // one check before indexing modelList.
        return result == null || result.modelList == null || result.modelList.size() == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a new request, so data is fetched again every time the cell comes back
        // into view.
        onRefresh();
        resumeLoadPending = true;
        resumeRefreshPending = true;
    }

    @Override
    public void onRefresh() {
        // Cancelling first ensures only the newest request stays referenced, so an earlier request
        // cannot keep running alongside it.
        cancelRequest();
        // Registration happens before sending, so that the dataReceived or dataReceivedFail call
        // from a callback pairs with this refresh.
        mTransformerRefreshManager.registRefresh(mCellId);
        request = new RankingRequest(this.mCellId, this.mTemplateId, mRequestPara);
        request.setCallBack(this);
        request.sendRequest();
    }

    /**
     * Clears the field after cancelling, so a second call does nothing.
     */
    private void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any request still in flight when the cell is destroyed.
        cancelRequest();
    }

    @Override
    public void doExposure(int position) {
        super.doExposure(position);
        Logger.debug("WJM_EX", "[stock_quotation_rank]", "Rank: " + position);
        // Stops here when there is no list at all; an empty list still goes through getViewType,
        // which returns 0 and logs no exposure.
        if (result == null
                || result.modelList == null) {
            Logger.debug("RankingChildCell", "[stock_quotation_rank]", "exposure model is null");
            return;
        }
        switch (getViewType(position)) {
            case 1:
                // A title row is reported with the result's title tracking id and no extra
                // parameters.
                SpmTracker.expose(this, result.getTitleSpmId(), Constants.BIZ_CODE);
                break;
            case 2:
                if (!isDataEmpty()) {
                    RankingModel model = (RankingModel) result.modelList.get(position);
                    Map<String, String> map = new HashMap<String, String>();
                    // A ranking row is reported with its stock code as the object id and the type
                    // "stock", under a tracking id that depends on the position.
                    map.put("ob_id", model.stockCode);
                    map.put("ob_type", "stock");
                    SpmTracker.expose(this, result.getItemSpmId(position), Constants.BIZ_CODE, map);
                }
                break;
            default:
                break;
        }
    }



    @Override
    public int getChildCellItemCount() {
        int itemCount;
        // With no data, a single placeholder row is shown until the request finishes and none
        // after it; otherwise there is one row per model, titles included.
        if (isDataEmpty()) {
            itemCount = isRequestOver ? 0 : 1;
        } else {
            itemCount = result.modelList.size();
        }
        return itemCount;
    }

    @Override
    public final void onSuccess(Object resposeObject) {
        SecuQuotationRankingResult responseResult = (SecuQuotationRankingResult) resposeObject;
        // Set before anything else, so the rebind that follows shows the finished state even when
        // the response is null.
        isRequestOver = true;
        // A null response leaves the current result and the cache as they are, but the refresh
        // manager is still told that data arrived.
        if (responseResult != null) {
            // The group may have been hidden after an earlier failure with nothing to show.
            if(isDataEmpty()){
                setGroupVisibility(true);
            }
            //存入缓存
            StockDiskCacheManager.INSTANCE.saveCache(cacheKey, responseResult);
            // The cache is written before the result is replaced, so the next onCreate can restore
            // this same response.
            result = new RankingChildCellResult(responseResult);
        }
        mTransformerRefreshManager.dataReceived(mCellId);
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public final void onFailure(Exception e, RpcTask rpcTask) {
        // Failures and onUpdate both go through refreshCellState, which keeps whatever data is
        // already loaded.
        isRequestOver = true;
        refreshCellState();
    }

    @Override
    public final void onUpdate(Object resposeObject) {
        isRequestOver = true;
        refreshCellState();
    }

    private void refreshCellState() {
        // With nothing to show, the refresh is reported as failed and the group is hidden; with
        // cached data the refresh counts as received and the old rows stay.
        if (isDataEmpty()) {
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            setGroupVisibility(false);
            mTransformerRefreshManager.doNotifyDataSetChange();
        } else {
            mTransformerRefreshManager.dataReceived(mCellId);
        }
    }

}
