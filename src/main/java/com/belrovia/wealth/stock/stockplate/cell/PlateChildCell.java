/*
 * Shows a plate ranking as list rows: a title row, rows of up to three plate tiles, or a loading
 * placeholder while no items exist. Data first comes from a per-cell disk cache in onCreate. After
 * that it comes from PlateRequest calls made on resume and from a repeating loop task, and results
 * arrive through the ResponseCallBack methods. Those methods replace cellResult, write the cache
 * and report to the refresh manager. resolveItemType maps each position to one of three view types
 * that drive both onDisplay and, for the same rows, doExposure tracking.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.result.SecuQuotationPlateRankingResult;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.NoMultiClickListener;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.URLUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockplate.model.PlateChildCellResult;
import com.belrovia.wealth.stock.stockplate.model.PlateItemModel;
import com.belrovia.wealth.stock.stockplate.model.PlateViewModel;
import com.belrovia.wealth.stock.stockplate.model.TitleModel;
import com.belrovia.wealth.stock.stockplate.request.PlateRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stock.stockplate.view.PlateItemLayoutView;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.themeuiwidget.StockLinearLayout;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PlateChildCell extends BaseChildCell implements ResponseCallBack {
    /**
     * Starts from cached data in onCreate. It is replaced only by a non-null successful response;
     * failures keep whatever was shown before.
     */
    private PlateChildCellResult cellResult;
    /**
     * The manual refresh and the polling request are held separately, so each can be cancelled
     * before its own replacement is sent without touching the other.
     */
    private PlateRequest refreshRequest;
    private PlateRequest loopRequest;
    /**
     * Set by every callback. It separates "still loading" (one placeholder row) from "loaded but
     * empty" (no rows).
     */
    private boolean responded;
    private String name;


    public PlateChildCell(String name) {
        Logger.info("PlateChildCell", "[stock_quotation_hotplate]", name);
        this.name = name;
    }

    /**
     * Type 0 is the placeholder, 1 a title row and 2 a plate row. For example, an item whose
     * viewType is 0 maps to 1, and any other viewType maps to 2.
     */
    private int resolveItemType(int position) {
        if (isDataEmpty()) {
            return 0;
        }
        PlateChildCellResult result = cellResult;
        return result.items.get(position).viewType == 0 ? 1 : 2;
    }

    //缓存key
    private String cacheKey = "plate_cache_key";


    /**
     * 数据是否为空
     */
    private boolean isDataEmpty() {
        return cellResult == null || cellResult.items == null || cellResult.items.size() == 0;
    }

    /**
     * 获取标题
     */
    final String getTitle() {
        // Falls back to the default heading when there are no request parameters or the "title"
        // entry is null or empty.
        if (mRequestPara == null) {
            return "板块排行";
        } else {
            String title = mRequestPara.get("title");
            if (TextUtils.isEmpty(title)) {
                return "板块排行";
            }
            return title;
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellConfig, Map<String, String> request) {
        super.onCreate(context, cellConfig, request);
        mTag = "PlateChildCell";
        // Produces a key of the form plate_cache_key_<templateId>_<cellId>, so two cells in the
        // same template never read each other's cached ranking.
        this.cacheKey = this.cacheKey + "_" + TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId() + "_" + mCellId;//缓存key，每个cell各自的缓存空间
        SecuQuotationPlateRankingResult cachedData = StockDiskCacheManager.INSTANCE.get(cacheKey, SecuQuotationPlateRankingResult.class);
        // Whatever the cache returned, possibly null, is wrapped right away, so cached rows can
        // render before any request answers.
        cellResult = new PlateChildCellResult(cachedData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both requests are cancelled, so no response reaches this cell after it is gone.
        cancelRefreshRequest();
        cancelLoopRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the cell is paused; onResume starts it again.
        stopLoopTask();
    }

    @Override
    @MainThread
    public void onRefresh() {
        // Cancels the earlier refresh first, so only one refresh request is in flight.
        // registerRefresh is matched by the dataReceived or dataReceivedFail calls in the
        // callbacks.
        cancelRefreshRequest();
        mTransformerRefreshManager.registerRefresh(mCellId);
        refreshRequest = new PlateRequest(mCellId, TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId(), mRequestPara);
        refreshRequest.setResponseCallBack(this);
        refreshRequest.execute();
    }

    private void cancelRefreshRequest() {
        if (refreshRequest != null){
            refreshRequest.cancel();
            refreshRequest = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming triggers an immediate refresh and also restarts the repeating loop task.
        onRefresh();
        startLoopTaskDelay(5, 5);
    }

    @Override
    @WorkerThread
    public void loopTask() {
        // Any throwable is caught and logged, so a failed request build never escapes the loop
        // task.
        try{
            //再发起新的请求之前停止上一次的请求
            cancelLoopRequest();
            loopRequest = new PlateRequest(mCellId, TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId(), mRequestPara);
            loopRequest.setResponseCallBack(this);
            loopRequest.execute();
        }catch (Throwable e){
            Logger.info(mTag, "[stock_quotation_hotplate]", "requestDataInLoopThread, throwable: " + e);
        }
    }

    /**
     * 停止轮询请求数据
     */
    private void cancelLoopRequest() {
        try{
            if (loopRequest != null) {
                loopRequest.cancel();
                loopRequest = null;
            }
        }catch (Throwable e){
            Logger.info(mTag, "[stock_quotation_hotplate]", "requestDataInLoopThread, throwable: " + e);
        }
    }

    @Override
    public int getChildCellItemCount() {
        if (isDataEmpty()) {
            // Before any response, one row is kept for the loading placeholder. After a response
            // with no items, the cell contributes no rows.
            return responded ? 0 : 1;
        } else {
            return cellResult.items.size();
        }
    }

    @Override
    public int getChildCellTypeCount() {
        // Three view types, matching the values 0, 1 and 2 that resolveItemType can return.
        return 0b11;
    }

    @Override
    public int getChildCellType(int position) {
        return resolveItemType(position);
    }

    //各种数据状态的处理逻辑
    private void handleDataState() {
        // With no items, the group is hidden, the refresh is marked failed and the list is
        // redrawn. With earlier items still present, the refresh counts as received and the old
        // rows stay.
        if (isDataEmpty()) {
            setGroupVisibility(false);
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        } else {
            mTransformerRefreshManager.dataReceived(mCellId);
        }
    }

    @Override
    public final void onFailure(Exception exception, RpcTask rpcTask) {
        responded = true;
        handleDataState();
    }

    @Override
    public final void onSuccess(Object result) {
        SecuQuotationPlateRankingResult searchRankingResult = (SecuQuotationPlateRankingResult) result;
        responded = true;
        // A null result leaves cellResult and the cache unchanged, but the refresh is still marked
        // received.
        if (searchRankingResult != null) {
            if (isDataEmpty()) {
                // Re-shows the group that handleDataState may have hidden after an earlier empty
                // failure.
                setGroupVisibility(true);
            }
            StockDiskCacheManager.INSTANCE.put(cacheKey,searchRankingResult);
            cellResult = new PlateChildCellResult(searchRankingResult);
        }
        mTransformerRefreshManager.dataReceived(mCellId);

        // While the list scrolls, the redraw is skipped. The new data is already in cellResult and
        // shows on the next data-set change.
        if (!isScrolling()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public final void onUpdate(Object failObject) {
        // Handled exactly like a failure.
        responded = true;
        handleDataState();
    }

    /**
     * Caches the views of a three-tile plate row: the tile containers, the two vertical dividers
     * and the bottom divider.
     */
    static final class PlateViewHolder {
        StockLinearLayout rootContainer;
        PlateItemLayoutView leftContainer;
        PlateItemLayoutView centerContainer;
        PlateItemLayoutView rightContainer;
        StockSplitView leftLine;
        StockSplitView rightLine;
        StockSplitView horizontalLine;

    }

    @Override
    public View onDisplay(View convertView, int position) {
        switch (resolveItemType(position)) {
            case 2:
                PlateViewHolder holder;
                // A recycled view is reused only if its id shows it was inflated from the plate
                // row layout. Otherwise a fresh row is inflated.
                if (convertView != null && convertView.getId() == R.id.plate_root_container) {
                    holder = (PlateViewHolder) convertView.getTag();
                } else {
                    holder = new PlateViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_plate_view, null);
                    holder.rootContainer = (StockLinearLayout) convertView.findViewById(R.id.plate_root_container);
                    holder.leftContainer = (PlateItemLayoutView) convertView.findViewById(R.id.plate_left_container);
                    holder.centerContainer = (PlateItemLayoutView) convertView.findViewById(R.id.plate_center_container);
                    holder.rightContainer = (PlateItemLayoutView) convertView.findViewById(R.id.plate_right_container);
                    holder.leftLine = (StockSplitView) convertView.findViewById(R.id.plate_vertical_left_line_view);
                    holder.rightLine = (StockSplitView) convertView.findViewById(R.id.plate_vertical_Right_line_view);
                    holder.horizontalLine = (StockSplitView) convertView.findViewById(R.id.horizontal_split_line_view);
                    convertView.setTag(holder);
                }
                // Backgrounds, tile colours and divider colours are reapplied on every bind,
                // including recycled views, so theme changes reach rows that were already created.
                holder.leftContainer.setBackgroundResource(R.drawable.stock_plate_cell_background_drawable);
                holder.centerContainer.setBackgroundResource(R.drawable.stock_plate_cell_background_drawable);
                holder.rightContainer.setBackgroundResource(R.drawable.stock_plate_cell_background_drawable);
                holder.leftContainer.changThemeColor();
                holder.centerContainer.changThemeColor();
                holder.rightContainer.changThemeColor();
                holder.leftLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));
                holder.rightLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));
                holder.horizontalLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));

                //填充数据
                if (!isDataEmpty()) {
                    PlateViewModel model = (PlateViewModel) cellResult.items.get(position);
                    // Tiles and dividers use INVISIBLE rather than GONE, so they keep their space.
                    // For example, with subSize 2 the left and center tiles and both dividers
                    // show, and the right tile is a blank gap.
                    int subSize = model.plateItems.size();
                    Map<String, String> spmMap = new HashMap<String, String>();
                    spmMap.put("ob_type", "plate");
                    if (subSize > 0) {
                        PlateItemModel left = model.plateItems.get(0);
                        holder.leftContainer.initViewValue(left);
                    }
                    if (subSize > 1) {
                        PlateItemModel center = model.plateItems.get(1);
                        holder.centerContainer.initViewValue(center);
                    }
                    if (subSize > 2) {
                        PlateItemModel right = model.plateItems.get(2);
                        holder.rightContainer.initViewValue(right);
                    }
                    holder.leftContainer.setVisibility(subSize > 0 ? View.VISIBLE : View.INVISIBLE);

                    holder.leftLine.setVisibility(subSize > 0 ? View.VISIBLE : View.INVISIBLE);

                    holder.centerContainer.setVisibility(subSize > 1 ? View.VISIBLE : View.INVISIBLE);

                    holder.rightLine.setVisibility(subSize > 1 ? View.VISIBLE : View.INVISIBLE);

                    holder.rightContainer.setVisibility(subSize > 2 ? View.VISIBLE : View.INVISIBLE);

                    // The last item gets no bottom divider. For example, with 4 items only
                    // position 3 hides it.
                    if (position == cellResult.items.size() - 1) {
                        holder.horizontalLine.setVisibility(View.GONE);
                    } else {
                        holder.horizontalLine.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                TitleHolder titleViewHolder;
                // The view is reused only when both the id and the tag type match. A view from
                // another layout falls through to a fresh inflate.
                if (convertView != null && convertView.getId() == R.id.title_root_container && convertView.getTag() != null
                        && convertView.getTag() instanceof TitleHolder) {
                    titleViewHolder = (TitleHolder) convertView.getTag();
                } else {
                    titleViewHolder = new TitleHolder();
                    convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_title_view, null);
                    titleViewHolder.container = (StockRelativeLayout) convertView.findViewById(R.id.title_container);
                    titleViewHolder.content = (StockTextView) convertView.findViewById(R.id.title_content);
                    titleViewHolder.arrow = (APImageView) convertView.findViewById(R.id.title_arrow);
                    titleViewHolder.splitView = (StockSplitView) convertView.findViewById(R.id.split_view);
                    convertView.setTag(titleViewHolder);
                }
                //在onDisplay方法中需要对不同的主题状态进行处理
                titleViewHolder.container.setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
                titleViewHolder.content.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));
                titleViewHolder.splitView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));

                if (!isDataEmpty()) {
                    // The item at this position is cast to TitleModel, because resolveItemType
                    // sent it here. Its text still comes from getTitle, and only its actionUrl is
                    // used.
                    final TitleModel model = (TitleModel) cellResult.items.get(position);
                    titleViewHolder.content.setText(getTitle());
                    titleViewHolder.container.setOnClickListener(new NoMultiClickListener() {
                        @Override
                        public void onNoMultiClick() {
                            // A click with an empty actionUrl only logs a warning.
                            if (model != null && !TextUtils.isEmpty(model.actionUrl)) {
                                SpmTracker.click(PlateChildCell.this, "SJS64.b1840.c3743.d5662", Constants.MONITOR_BIZ_CODE);
                                Logger.debug(mTag, "[stock_quotation_hotplate]", "....platetitle...actionUrl is=" + model.actionUrl);
                                SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class
                                        .getName());
                                String url = SchemeUtils.replaceUrl(model.actionUrl);
                                String aid = "";
                                try{
                                    // The title suffix is URL-encoded. If encoding fails, aid
                                    // stays empty and the url is opened without it.
                                    aid = URLEncoder.encode("&title=" + getTitle(), "UTF-8");
                                }catch (UnsupportedEncodingException e){
                                    LoggerFactory.getTraceLogger().error("[stock_quotation_hotplate]", getTitle());
                                }
                                // The scheme-processed url is joined with the encoded title and
                                // the theme query is appended before SchemeService handles it.
                                schemeService.process(Uri.parse(URLUtils.appendThemeQuery(url + aid)));
                            } else {
                                Logger.warn(mTag, "[stock_quotation_hotplate]", "...actionUrl is Empty");
                            }
                        }
                    });
                }
                break;
            default:
                DefaultViewHolder viewHolder;
                if (convertView != null && convertView.getId() == R.id.default_bg_container) {
                    viewHolder = (DefaultViewHolder) convertView.getTag();
                } else {
                    viewHolder = new DefaultViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_default_view_layout, null);
                    viewHolder.container = (StockRelativeLayout) convertView.findViewById(R.id.title_container);
                    viewHolder.content = (StockTextView) convertView.findViewById(R.id.title_content);
                    viewHolder.arrow = (APImageView) convertView.findViewById(R.id.title_arrow);
                    viewHolder.splitView = (StockSplitView) convertView.findViewById(R.id.split_view);
                    viewHolder.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.default_bg_view);
                    convertView.setTag(viewHolder);
                }
                //此处变色需要切换对应的不同主题的drawable
                viewHolder.container.setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
                viewHolder.content.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));

                //此处是 未收到数据前显示的默认区域
                viewHolder.loadingView.toggleToDay();
                if (responded) {
                    viewHolder.loadingView.showState(4);
                } else {
                    if (!isDataEmpty()) {
                        viewHolder.loadingView.showState(4);
                    }
                }
                viewHolder.content.setText(getTitle());
        }
        return convertView;
    }

    @Override
    public void doExposure(int position) {
        super.doExposure(position);
        Logger.info("WJM_EX", "[stock_quotation_hotplate]", "PlateChild: " + position);
        if (!isDataEmpty()) {
            // Position 0 is reported as the title row. Every other position is assumed to hold a
            // PlateViewModel.
            if (position == 0) {
                SpmTracker.expose(this, "SJS64.b1840.c3743.d5662", Constants.MONITOR_BIZ_CODE);
            } else {
                if (cellResult != null && cellResult.items != null) {
                    PlateViewModel model = (PlateViewModel) cellResult.items.get(position);
                    int subSize = model.plateItems.size();
                    Map<String, String> spmMap = new HashMap<String, String>();
                    spmMap.put("ob_type", "plate");
                    if (subSize > 0) {
                        PlateItemModel left = model.plateItems.get(0);
                        spmMap.put("ob_id", left.plateId);
                        // Each tile gets its own tracking suffix from (position - 1) * 3 plus its
                        // slot. For example, position 2 gives suffixes 4, 5 and 6. The same map is
                        // reused and its ob_id is overwritten for each tile.
                        SpmTracker.expose(this, "SJS64.b1840.c3743." + ((position - 1) * 3 + 1), Constants.MONITOR_BIZ_CODE, spmMap);
                    }
                    if (subSize > 1) {
                        PlateItemModel center = model.plateItems.get(1);
                        spmMap.put("ob_id", center.plateId);
                        SpmTracker.expose(this, "SJS64.b1840.c3743." + ((position - 1) * 3 + 2), Constants.MONITOR_BIZ_CODE, spmMap);
                    }
                    if (subSize > 2) {
                        PlateItemModel right = model.plateItems.get(2);
                        spmMap.put("ob_id", right.plateId);
                        SpmTracker.expose(this, "SJS64.b1840.c3743." + ((position - 1) * 3 + 3), Constants.MONITOR_BIZ_CODE, spmMap);
                    }
                } else {
                    Logger.info("PlateChildCell", "[stock_quotation_hotplate]", "exposure model is null");
                }
            }
        }
    }
}
