/*
 * Shows a hot-sector card as a list child cell: a title row, then one row that pairs the first two
 * sector items side by side, each with its leading stock's name, price and signed change percent.
 * Data first comes from a disk cache read in onCreate, then from a request fired on every resume
 * and from requests repeated by the loop task. onSuccess stores each non-null result, writes it
 * back to the cache and asks the refresh manager to redraw. While there are no items, the cell
 * reports a single loading row until some response arrives, and zero rows after that. Exposures
 * and clicks are reported to SpmTracker with per-slot ids, and clicks hand the item's action URL
 * to SchemeUtils.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.stock.antSector.AntSectorItemPB;
import com.alipay.finscbff.stock.antSector.AntSectorResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.commonui.widget.APImageView;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.NoMultiClickListener;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.URLUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockplate.request.AntPlateRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 热点板块  子cell
 */
public class AntPlateChildCell extends BaseChildCell implements ResponseCallBack {
    /**
     * Latest sector result, from the disk cache or the newest successful response; a null result
     * or an empty item list counts as no data everywhere in the cell.
     */
    private AntSectorResultPB sectorResult;
    /**
     * Set by any response, whether success, failure or update; with no data, it decides between
     * showing the loading row and showing no rows.
     */
    private boolean responded;
    /**
     * Request started by onRefresh, kept so that the next refresh or onDestroy can cancel it.
     */
    private AntPlateRequest refreshRequest;
    /**
     * Request started by the loop task, tracked apart from the refresh request so each kind
     * cancels only its own.
     */
    private AntPlateRequest loopRequest;
    /**
     * Base key only; onCreate appends the template id and cell id so each cell instance caches its
     * own result.
     */
    private String cacheKey = "ant_plate_cache_key";
    private String plateName;

    public AntPlateChildCell(String plateName) {
        Logger.info("AntPlateChildCell", "[stock_quotation_antsector]", plateName);
        this.plateName = plateName;
    }

    @Override
    public void doExposure(int pageNum) {
        super.doExposure(pageNum);
        Logger.info("ABC_EX", "[stock_quotation_antsector]", "AntPlateChild: " + pageNum);

        // Page 0 or no data sends nothing, so exposures are only reported for a non-zero page with
        // items.
        if (hasNoData() || pageNum == 0) {
            return;
        }
        if (sectorResult == null || sectorResult.antSectorItemList == null) {
            Logger.info("AntPlateChildCell", "[stock_quotation_antsector]", "exposure model is null");
            return;
        }
        int size = sectorResult.antSectorItemList.size();

        // The same map is reused, so the second put replaces ob_id before the second expose.
        // Example: with three items, items 0 and 1 are exposed with ids ending .1 and .2, and item
        // 2 is never exposed.
        Map<String, String> map = new HashMap<>();
        map.put("ob_type", "plate");
        // 第一行是标题，各个板块是从第二行开始
        if (size > 0) {
            map.put("ob_id", sectorResult.antSectorItemList.get(0).subSectorName);
            SpmTracker.expose(this, "SJS64.b1840.c9431.1", Constants.MONITOR_BIZ_CODE, map);
        }
        if (size > 1) {
            map.put("ob_id", sectorResult.antSectorItemList.get(1).subSectorName);
            SpmTracker.expose(this, "SJS64.b1840.c9431.2", Constants.MONITOR_BIZ_CODE, map);
        }
    }

    @Override
    public int getChildCellItemCount() {
        // Example: with data there are 2 rows (the title, then the paired plate row); with no data
        // before any response there is 1 loading row; with no data after a response there are 0
        // rows.
        return hasNoData() ? (responded ? 0 : 1) : 2;
    }

    @Override
    public int getChildCellType(int position) {
        return getViewType(position);
    }

    @Override
    public int getChildCellTypeCount() {
        // Matches the three view types defined below: empty, title and plate.
        return 3;
    }

    @Override
    @WorkerThread
    public void loopTask() {
        try {
            cancelLoopRequest();
            loopRequest = new AntPlateRequest(2);
            loopRequest.setResponseCallBack(this);
            loopRequest.execute();
        } catch (Throwable throwable) {
            Logger.info(mTag, "[stock_quotation_antsector]", "requestDataInLoopThread, throwable: " + throwable);
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> extInfo) {
        super.onCreate(context, cellBasicInfo, extInfo);
        mTag = "AntPlateChildCell";
        // The key gains the template id and cell id, and the cached result is loaded before any
        // request, so a previously seen card can be drawn at once.
        cacheKey += "_" + TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId() + "_" + mCellId;
        sectorResult = StockDiskCacheManager.INSTANCE.get(cacheKey, AntSectorResultPB.class);
    }

    @Override
    public void onDestroy() {
        // Cancels both outstanding requests when the cell is destroyed.
        super.onDestroy();
        cancelRefreshRequest();
        cancelLoopRequest();
    }

    @Override
    public View onDisplay(View view, int pageNum) {
        // pageNum is used as the row position: row 0 becomes the title and later rows the plate
        // pair, or every row becomes the empty view while there is no data.
        int viewType = getViewType(pageNum);
        switch (viewType) {
            case VIEW_TYPE_EMPTY:
                DefaultViewHolder defaultViewHolder = null;
                // A passed view is reused only if its id matches this branch's layout; otherwise a
                // new one is inflated, since views of another type may be handed in.
                if (view == null || view.getId() != R.id.default_bg_container) {
                    defaultViewHolder = new DefaultViewHolder();
                    view = mLayoutInflater.inflate(R.layout.stockplate_cell_default_view_layout, null);
                    defaultViewHolder.titleContainer = (StockRelativeLayout) view.findViewById(R.id.title_container);
                    defaultViewHolder.titleContent = (StockTextView) view.findViewById(R.id.title_content);
                    defaultViewHolder.titleArrow = (APImageView) view.findViewById(R.id.title_arrow);
                    defaultViewHolder.splitView = (StockSplitView) view.findViewById(R.id.split_view);
                    defaultViewHolder.loadingView = (AFModuleLoadingView) view.findViewById(R.id.default_bg_view);
                    view.setTag(defaultViewHolder);
                } else {
                    defaultViewHolder = (DefaultViewHolder) view.getTag();
                }
                defaultViewHolder.titleContainer.setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
                defaultViewHolder.titleContent.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));
                defaultViewHolder.splitView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));
                defaultViewHolder.loadingView.toggleToDay();
                if (responded) {
                    defaultViewHolder.loadingView.showState(4);
                } else if (!hasNoData()) {
                    defaultViewHolder.loadingView.showState(4);
                }
                break;
            case VIEW_TYPE_TITLE:
                TitleHolder titleHolder = null;
                // The title branch also checks the tag type, because a view with the matching id
                // may carry a different holder.
                if (view == null || view.getId() != R.id.title_root_container ||
                        view.getTag() == null || !(view.getTag() instanceof TitleHolder)) {
                    titleHolder = new TitleHolder();
                    view = mLayoutInflater.inflate(R.layout.stockplate_cell_title_view, null);
                    titleHolder.titleContainer = (StockRelativeLayout) view.findViewById(R.id.title_container);
                    titleHolder.titleContent = (StockTextView) view.findViewById(R.id.title_content);
                    titleHolder.titleArrow = (APImageView) view.findViewById(R.id.title_arrow);
                    titleHolder.splitView = (StockSplitView) view.findViewById(R.id.split_view);
                    view.setTag(titleHolder);
                } else {
                    titleHolder = (TitleHolder) view.getTag();
                }
                // The title row never shows its arrow.
                titleHolder.titleArrow.setVisibility(View.GONE);
                titleHolder.titleContainer.setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
                titleHolder.titleContent.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));
                titleHolder.splitView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));
                bindTitle(titleHolder);
                break;
            case VIEW_TYPE_PLATE:
                PlateHolder plateHolder = null;
                if (view == null || view.getId() != R.id.plate_root_container) {
                    plateHolder = new PlateHolder();
                    view = mLayoutInflater.inflate(R.layout.stockplate_cell_ant_plate_view, null);

                    plateHolder.rootLayout = (StockLinearLayout) view.findViewById(R.id.plate_root_container);

                    plateHolder.leftLayout = (LinearLayout) view.findViewById(R.id.stockplate_cell_ant_plate_item_left);
                    plateHolder.leftTitle = (TextView) plateHolder.leftLayout.findViewById(R.id.ant_plate_item_title);
                    plateHolder.leftName = (TextView) plateHolder.leftLayout.findViewById(R.id.ant_plate_item_name);
                    plateHolder.leftChangeRatio = (TextView) plateHolder.leftLayout.findViewById(R.id.ant_plate_item_change_ratio);
                    plateHolder.leftChangeRatioPercent = (TextView) plateHolder.leftLayout.findViewById(R.id.ant_plate_item_change_ratio_percent);

                    plateHolder.rightLayout = (LinearLayout) view.findViewById(R.id.stockplate_cell_ant_plate_item_right);
                    plateHolder.rightTitle = (TextView) plateHolder.rightLayout.findViewById(R.id.ant_plate_item_title);
                    plateHolder.rightName = (TextView) plateHolder.rightLayout.findViewById(R.id.ant_plate_item_name);
                    plateHolder.rightChangeRatio = (TextView) plateHolder.rightLayout.findViewById(R.id.ant_plate_item_change_ratio);
                    plateHolder.rightChangeRatioPercent = (TextView) plateHolder.rightLayout.findViewById(R.id.ant_plate_item_change_ratio_percent);

                    view.setTag(plateHolder);
                } else {
                    plateHolder = (PlateHolder) view.getTag();
                }
                plateHolder.leftLayout.setBackgroundResource(R.drawable.stock_plate_cell_background_drawable);
                plateHolder.rightLayout.setBackgroundResource(R.drawable.stock_plate_cell_background_drawable);

                // Plate slots are bound only when data exists; with one item, only the left half
                // is filled and the right half is hidden further down.
                if (!hasNoData()) {
                    AntSectorResultPB result = sectorResult;
                    int size = result.antSectorItemList.size();

                    Map<String, String> map = new HashMap<>();
                    map.put("ob_type", "plate");

                    if (size > 0) {
                        final AntSectorItemPB pb = result.antSectorItemList.get(0);
                        plateHolder.leftTitle.setText(valueOrDash(pb.subSectorName));
                        plateHolder.leftName.setText(valueOrDash(pb.leader.stockName));
                        plateHolder.leftChangeRatio.setText(valueOrDash(pb.leader.currentPrice));
                        // Example: netChangePct "1.20%" with status 1 shows "+1.20%", status -1 or
                        // 0 leaves "1.20%", and an empty value shows "--".
                        String change = pb.leader.netChangePct;
                        if (!TextUtils.isEmpty(pb.leader.netChangePct)) {
                            if (pb.leader.netChangeStatus != null && 1 == pb.leader.netChangeStatus.intValue()) {
                                change = "+" + change;
                            }
                        } else {
                            change = "--";
                        }
                        plateHolder.leftChangeRatioPercent.setText(change);
                        // Colours come from getStatusColor, which treats a null status as flat.
                        plateHolder.leftChangeRatio.setTextColor(getStatusColor(pb.leader.netChangeStatus));
                        plateHolder.leftChangeRatioPercent.setTextColor(getStatusColor(pb.leader.netChangeStatus));

                        // The handler captures this item, so every bind installs a listener for
                        // the current first item; without an action URL, a click only logs a
                        // warning.
                        plateHolder.leftLayout.setOnClickListener(new NoMultiClickListener() {
                            @Override
                            public final void onNoMultiClick() {
                                if (pb == null || TextUtils.isEmpty(pb.actionUrl)) {
                                    Logger.warn("AntPlateChildCell", "[stock_quotation_antsector]", "..jumpToPageBySchemeUrl....actionUrl is null");
                                    return;
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put("ob_id", pb.subSectorName);
                                map.put("ob_type", "plate");
                                // The left slot's click id ends in .1, the same as its exposure id
                                // in doExposure.
                                SpmTracker.click(this, "SJS64.b1840.c9431.1", Constants.MONITOR_BIZ_CODE, map);
                                Logger.debug("AntPlateChildCell", "[stock_quotation_antsector]", "..plateItemLayout..jumpToPageBySchemeUrl....actionUrl=" + pb.actionUrl);
                                // Theme params are appended before the URL goes to SchemeUtils,
                                // with this cell's name passed alongside.
                                String actionUrl = URLUtils.appendThemeParams(pb.actionUrl);
                                SchemeUtils.process(actionUrl, "AntPlateChildCell");
                            }
                        });
                    }
                    if (size > 1) {
                        final AntSectorItemPB pb = result.antSectorItemList.get(1);
                        plateHolder.rightTitle.setText(valueOrDash(pb.subSectorName));
                        plateHolder.rightName.setText(valueOrDash(pb.leader.stockName));
                        plateHolder.rightChangeRatio.setText(valueOrDash(pb.leader.currentPrice));
                        String change = pb.leader.netChangePct;
                        if (!TextUtils.isEmpty(pb.leader.netChangePct)) {
                            if (pb.leader.netChangeStatus != null && 1 == pb.leader.netChangeStatus.intValue()) {
                                change = "+" + change;
                            }
                        } else {
                            change = "--";
                        }

                        plateHolder.rightChangeRatioPercent.setText(change);
                        // A null status is written back into the item as 0, which changes the
                        // stored model; getStatusColor alone would also show null as flat.
                        if (pb.leader.netChangeStatus == null) {
                            pb.leader.netChangeStatus = 0;
                        }
                        plateHolder.rightChangeRatio.setTextColor(getStatusColor(pb.leader.netChangeStatus));
                        plateHolder.rightChangeRatioPercent.setTextColor(getStatusColor(pb.leader.netChangeStatus));

                        plateHolder.rightLayout.setOnClickListener(new NoMultiClickListener() {
                            @Override
                            public final void onNoMultiClick() {
                                if (pb == null || TextUtils.isEmpty(pb.actionUrl)) {
                                    Logger.warn("AntPlateChildCell", "[stock_quotation_antsector]", "..jumpToPageBySchemeUrl....actionUrl is null");
                                    return;
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put("ob_id", pb.subSectorName);
                                map.put("ob_type", "plate");
                                // The right slot's click id ends in .2, the same as its exposure
                                // id in doExposure.
                                SpmTracker.click(this, "SJS64.b1840.c9431.2", Constants.MONITOR_BIZ_CODE, map);
                                Logger.debug("AntPlateChildCell", "[stock_quotation_antsector]", "..jumpToPageBySchemeUrl....actionUrl=" + pb.actionUrl);
                                String actionUrl = URLUtils.appendThemeParams(pb.actionUrl);
                                SchemeUtils.process(actionUrl, "AntPlateChildCell");

                            }
                        });
                    }
                    // INVISIBLE rather than GONE keeps an empty slot's space in the layout.
                    plateHolder.leftLayout.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
                    plateHolder.rightLayout.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
                }
                break;
        }
        return view;
    }

    @Override
    public void onPause() {
        // Stops periodic reloads while paused; onResume starts them again.
        super.onPause();
        stopLoopTask();
    }

    @Override
    @MainThread
    public void onRefresh() {
        // Cancels any earlier refresh and registers this cell with the refresh manager before
        // starting a new request, whose response comes back through this cell's callbacks.
        cancelRefreshRequest();
        mTransformerRefreshManager.registerRefresh(mCellId);
        refreshRequest = new AntPlateRequest(2);
        refreshRequest.setResponseCallBack(this);
        refreshRequest.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume triggers an immediate refresh and then restarts the loop task with delay and
        // interval arguments of 5.
        onRefresh();
        startLoopTaskDelay(5, 5);
    }

    @Override
    public final void onFailure(Exception exception, RpcTask task) {
        // A failure still marks the cell as responded, so with no data it moves from the loading
        // row to zero rows; existing data is kept.
        this.responded = true;
        updateDataState();
    }

    @Override
    public final void onSuccess(Object response) {
        AntSectorResultPB result = (AntSectorResultPB) response;
        responded = true;
        // A null result only marks the response: previous data stays, and the cell still reports
        // data received.
        if (result != null) {
            // The group is made visible only on the move from no data to a result. Later updates
            // just replace the data.
            if (hasNoData()) {
                setGroupVisibility(true);
            }
            StockDiskCacheManager.INSTANCE.put(cacheKey, result);
            sectorResult = result;
        }

        mTransformerRefreshManager.dataReceived(mCellId);
        // The redraw is skipped while the list is scrolling, but dataReceived is recorded either
        // way.
        if (!isScrolling()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public final void onUpdate(Object response) {
        // Only the responded flag changes and the current data is re-checked; the response object
        // itself is not read.
        this.responded = true;
        updateDataState();
    }

    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_PLATE = 2;

    private int getViewType(int viewPosition) {
        // Example with data: position 0 gives the title and position 1 gives the plate row;
        // without data, every position gives the empty view.
        if (hasNoData()) {
            return VIEW_TYPE_EMPTY;
        }
        if (viewPosition == 0) {
            return VIEW_TYPE_TITLE;
        }
        return VIEW_TYPE_PLATE;
    }

    private int getStatusColor(Integer statusValue) {
        // Null is treated as 0; -1 maps to decline, 1 to raise, and 0 or any other value to flat.
        // Example: status 2 falls to the default and shows flat, unlike the grid adapter, where 2
        // means decline.
        if (statusValue == null) {
            statusValue = new Integer(0);
        }
        switch (statusValue) {
            case -1:
                return ContextCompat.getColor(mContext, R.color.stock_plate_cell_decline_color);
            case 0:
                return ContextCompat.getColor(mContext, R.color.stock_plate_cell_flat_color);
            case 1:
                return ContextCompat.getColor(mContext, R.color.stock_plate_cell_raise_color);
            default:
                return ContextCompat.getColor(mContext, R.color.stock_plate_cell_flat_color);
        }
    }

    private static String valueOrDash(String value) {
        // A null or empty value shows as "--".
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    private void bindTitle(TitleHolder holder) {
        // With no data this returns without setting text, so a recycled title view keeps its
        // earlier text; a null or empty header shows as empty text.
        if (hasNoData() || sectorResult == null) {
            return;
        }
        holder.titleContent.setText(TextUtils.isEmpty(sectorResult.header) ? "" : sectorResult.header);
    }

    private boolean hasNoData() {
        // The single no-data test used by view types, item count, exposure and response handling.
        return sectorResult == null || sectorResult.antSectorItemList == null || sectorResult.antSectorItemList.size() == 0;
    }

    private void cancelRefreshRequest() {
        if (refreshRequest != null) {
            refreshRequest.cancel();
            refreshRequest = null;
        }
    }

    /**
     * Reports the refresh result depending on whether data is present.
     */
    private void updateDataState() {
        // With no data, the group is hidden, the refresh is reported as failed and a redraw is
        // forced, even while scrolling; with data, only success is reported and no redraw is
        // requested.
        if (hasNoData()) {
            setGroupVisibility(false);
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        } else {
            mTransformerRefreshManager.dataReceived(mCellId);
        }
    }

    private void cancelLoopRequest() {
        // As in loopTask, any Throwable from cancel is caught and only logged.
        try {
            if (loopRequest != null) {
                loopRequest.cancel();
                loopRequest = null;
            }
        } catch (Throwable throwable) {
            Logger.info(mTag, "[stock_quotation_antsector]", "requestDataInLoopThread, throwable: " + throwable);
        }
    }

    /**
     * Holds both halves of the plate row; the halves use the same child ids, so each lookup is
     * scoped to its half's layout to get the right view.
     */
    static final class PlateHolder {
        StockLinearLayout rootLayout;

        LinearLayout leftLayout;
        TextView leftTitle;
        TextView leftName;
        TextView leftChangeRatio;
        TextView leftChangeRatioPercent;

        LinearLayout rightLayout;
        TextView rightTitle;
        TextView rightName;
        TextView rightChangeRatio;
        TextView rightChangeRatioPercent;
    }
}
