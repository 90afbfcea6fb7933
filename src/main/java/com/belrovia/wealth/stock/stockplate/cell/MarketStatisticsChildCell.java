/*
 * Fetches market-wide rise, flat and fall counts and percentages, caches the latest result on
 * disk, and draws them as a three-part horizontal proportion bar with a number label on each part.
 * Responses arrive through the ResponseCallBack methods, which update `result` and `dataLoaded`
 * and tell the refresh manager whether this cell got data; onDisplay then reads `result` and sizes
 * the bars. onResume sends one immediate request and starts a periodic loop whose loopTask sends
 * its own request, onPause stops the loop, and onDestroy cancels the foreground request. Bar
 * widths follow the percentages, except that a part too narrow for its label gets the label width
 * plus spacing and the others share what is left.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.markets.statistics.DirectionInfoPB;
import com.alipay.finscbff.markets.statistics.MarketStatisticsResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockplate.request.MarketStatisticsRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 市场统计 占比条
 */
public class MarketStatisticsChildCell extends BaseChildCell implements ResponseCallBack {
    /* common members */
    private MarketStatisticsRequest request;
    /**
     * Kept apart from request, so a loop tick cancels only the previous loop request and onRefresh
     * or onDestroy cancel only the foreground one.
     */
    private MarketStatisticsRequest loopRequest;

    /**
     * Base key only; onCreate appends the template id and cell id, so with template "T1" and cell
     * "c2" the key becomes "statistics_cache_key_T1_c2".
     */
    private String cacheKey = "statistics_cache_key";

    /**
     * The result being shown. It is read from disk in onCreate, replaced by each non-null,
     * non-hidden success and set to null when the server asks to hide. Only its first
     * marketStatisticsList entry is used.
     */
    private MarketStatisticsResultPB result;

    /**
     * 是否已收到过请求回调，用于决定无数据时是否隐藏
     */
    private boolean dataLoaded = false;

    /**
     * 请求参数
     */
    private ArrayList<String> marketTypes = new ArrayList<>();

    /**
     * Gets the single value "DIRECTION" in onCreate and is sent with marketTypes on every request.
     */
    private ArrayList<String> directionTypes = new ArrayList<>();

    /* view and style */
    private int totalWidth;
    /**
     * totalWidth is the screen width minus 36dp and is the full length the three bars share.
     * itemSpacing (2dp) is added to the label width of a part too narrow for its label.
     */
    private int itemSpacing;

    /* 宽度分配 */
    private List<BarSegment> overflowSegments = new ArrayList<>();
    /**
     * These lists are reused on every onDisplay and cleared at its start. Overflow holds parts
     * narrower than their labels, fitting holds the rest, and layout gathers every part whose
     * width has been settled.
     */
    private List<BarSegment> fittingSegments = new ArrayList<>();
    private List<BarSegment> layoutSegments = new ArrayList<>();

    public MarketStatisticsChildCell() {
    }

    //取消当前请求
    private void cancelRequest() {
        // request is null before the first onRefresh and after onDestroy.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * 刷新界面 隐藏或显示
     */
    private void refreshView() {
        // Empty data hides the group, reports failure and forces a list refresh so the cell
        // disappears at once. With data, only success is reported and no refresh is triggered
        // here.
        if (isDataEmpty()) {
            setGroupVisibility(false);
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();

        } else {
            mTransformerRefreshManager.dataReceived(mCellId);
        }
    }

    /**
     * 判断数据是否为空
     *
     * @return 是否为空
     */
    private boolean isDataEmpty() {
        // Only the first list entry is checked, which matches onDisplay reading only get(0).
        return result == null || result.marketStatisticsList == null || result.marketStatisticsList.size() == 0 || result.marketStatisticsList.get(0).directionInfos == null
            || result.marketStatisticsList.get(0).directionInfos.size() == 0;
    }

    /**
     * Rpc 接口
     */

    @Override
    public final void onFailure(Exception exception, RpcTask task) {
        Logger.error("MarketStatisticsChildCell", "[stock_quotation_statistics]", "###request onException: server exception");

        // A failure still counts as loaded, so with no cached data getChildCellItemCount drops to
        // 0 and the cell collapses. A cached result stays on screen.
        dataLoaded = true;
        refreshView();
    }

    @Override
    public final void onSuccess(Object data) {
        // The local variable shadows the field; this.result changes only further down.
        MarketStatisticsResultPB result = (MarketStatisticsResultPB) data;
        Logger.info("MarketStatisticsChildCell", "[stock_quotation_statistics]", "###onSuccess-->>result: " + (result == null ? "null" : "not null"));

        dataLoaded = true;

        if (result != null) {
            if (result.hidden) {//服务端返回hidden字段
                Logger.debug("MarketStatisticsChildCell", "[stock_quotation_statistics]", "");
                // The cached copy is replaced with an empty result, so a later onCreate does not
                // bring back the last shown data.
                StockDiskCacheManager.INSTANCE.put(cacheKey, new MarketStatisticsResultPB());
                this.result = null;

                setGroupVisibility(false);
                mTransformerRefreshManager.dataReceived(mCellId);
                mTransformerRefreshManager.doNotifyDataSetChange();
                return;
            }

            // This check runs against the previous result, because the field is assigned only
            // below. A cell that was hidden or empty is made visible again before the new data is
            // stored.
            if (isDataEmpty()) {
                setGroupVisibility(true);
            }

            StockDiskCacheManager.INSTANCE.put(cacheKey, result);
            this.result = result;
        }

        // A null response leaves the cache and the field unchanged, but the cell is still reported
        // as having received data.
        mTransformerRefreshManager.dataReceived(mCellId);
        //列表滚动时不刷新数据
        if (!isScrolling()) {
            // While the list scrolls the new result is stored without a refresh and shows at the
            // next display pass.
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public final void onUpdate(Object data) {
        MarketStatisticsResultPB result = (MarketStatisticsResultPB) data;
        Logger.error("MarketStatisticsChildCell", "[stock_quotation_statistics]", "###onFail result: " + (result == null ? "null" : "not null"));

        // The payload is not stored; only dataLoaded and refreshView run, against the current
        // result.
        dataLoaded = true;
        refreshView();
    }

    /**
     * 打点
     */
    @Override
    public void doExposure(int visibleCount) {
        super.doExposure(visibleCount);
        // Exposure is logged only when there is data on screen.
        if (!isDataEmpty()) {
            SpmTracker.expose(this, "SJS64.b1840.c17233.d30779", Constants.MONITOR_BIZ_CODE);
        }
    }

    /**
     * View属性
     *
     * @return the cell count of this child cell
     */
    @Override
    public int getChildCellItemCount() {
        // Before any callback the cell reports one item even without data, so the loading view can
        // show. After a callback with no data it reports 0. For example, an empty cache gives 1
        // until the first failure and 0 after it.
        return isDataEmpty() && dataLoaded ? 0 : 1;
    }

    /**
     * init
     *
     * @param context      环境上下文
     * @param cellInfo     basic information of this childCell
     * @param initialPrams the params to initialize this childCell
     */
    @Override
    public void onCreate(Context context, CellBasicInfo cellInfo, Map<String, String> initialPrams) {
        super.onCreate(context, cellInfo, initialPrams);

        // getTemplateInfo must return non-null here. The key has to be complete before the disk
        // read on the next line.
        this.cacheKey += "_" + TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId() + "_" + mCellId;
        this.result = StockDiskCacheManager.INSTANCE.get(cacheKey, MarketStatisticsResultPB.class);

        // The cell context must be an Activity, or this cast throws.
        Activity activity = (Activity) getContext();
        this.totalWidth = MobileUtil.getScreenWidth(activity) - MobileUtil.dpToPx(36);

        // The market type comes from the "MarketType" request parameter. It defaults to "CN" when
        // there are no parameters or the value is empty.
        if (mRequestPara == null) {
            marketTypes.add("CN");
        } else {
            String market_type = mRequestPara.get("MarketType");
            if (!TextUtils.isEmpty(market_type)) {
                marketTypes.add(market_type);
            } else {
                marketTypes.add("CN");
            }
        }

        directionTypes.add("DIRECTION");
        this.itemSpacing = MobileUtil.dpToPx(2);
    }

    /**
     * 视图销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest();
        request = null;
    }

    /**
     * Display
     */
    @Override
    public View onDisplay(View convertView, int position) {
        ViewHolder viewHolder;
        // A recycled view is reused only if its id is this layout's root. Any other view is
        // replaced by a fresh inflation.
        if (convertView != null && convertView.getId() == R.id.market_statistics_layout) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.stock_plate_market_statistics_layout, null);
            viewHolder.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.default_bg_view);
            viewHolder.riseBar = convertView.findViewById(R.id.rise_percent_bar);
            viewHolder.riseNum = (TextView) convertView.findViewById(R.id.rise_num);
            viewHolder.flatBar = convertView.findViewById(R.id.flat_percent_bar);
            viewHolder.flatNum = (TextView) convertView.findViewById(R.id.flat_num);
            viewHolder.fallBar = convertView.findViewById(R.id.fall_percent_bar);
            viewHolder.fallNum = (TextView) convertView.findViewById(R.id.fall_num);
            convertView.setTag(viewHolder);
        }

        viewHolder.loadingView.toggleToDay();
        // When data is empty the loading view stays visible and the bars are left as they were.
        MarketStatisticsResultPB copy = result;
        if (!isDataEmpty()) {
            viewHolder.loadingView.setVisibility(View.GONE);

            fittingSegments.clear();
            overflowSegments.clear();
            layoutSegments.clear();

            // allZero stays true only if every percent parses to 0. A value that fails to parse is
            // counted as 0.
            boolean allZero = true;
            for (DirectionInfoPB directionItem : copy.marketStatisticsList.get(0).directionInfos) {
                float percent;
                try {
                    percent = Float.parseFloat(directionItem.precent);
                } catch (Exception ex) {
                    Logger.debug("MarketStatisticsChildCell", "[stock_quotation_statistics]", "exception, percent is not number: " + directionItem.precent);
                    percent = 0;
                }

                if (percent != 0f) {
                    allZero = false;
                }

                // percent is a fraction of the whole bar: with totalWidth 1000, "0.45" gives 450
                // px.
                float width = totalWidth * percent;
                BarSegment segment = new BarSegment();
                segment.type = directionItem.type;
                segment.barWidth = width;
                segment.percent = percent;

                // Types "1", "2" and "3" fill the rise, fall and flat labels. A part narrower than
                // its label, measured with that TextView's paint, goes to overflow. Any other type
                // gets a segment that is never added to a list, so it is never laid out.
                if ("1".equals(directionItem.type)) {//rise
                    viewHolder.riseNum.setText(directionItem.num);

                    float textWidth = viewHolder.riseNum.getPaint().measureText(directionItem.num);
                    Logger.debug("MarketStatisticsChildCell", "[stock_quotation_statistics]", "RiseNum TextWidth: " + textWidth + ", ViewWidth: " + width);
                    if (width < textWidth) {
                        overflowSegments.add(segment);
                    } else {
                        fittingSegments.add(segment);
                    }

                    segment.textWidth = textWidth;

                } else if ("2".equals(directionItem.type)) {//fall
                    viewHolder.fallNum.setText(directionItem.num);

                    float textWidth = viewHolder.fallNum.getPaint().measureText(directionItem.num);
                    Logger.debug("MarketStatisticsChildCell", "[stock_quotation_statistics]", "FallNum Width: " + textWidth + "width: " + width);
                    if (width < textWidth) {
                        overflowSegments.add(segment);
                    } else {
                        fittingSegments.add(segment);
                    }
                    segment.textWidth = textWidth;

                } else if ("3".equals(directionItem.type)) {//flat
                    viewHolder.flatNum.setText(directionItem.num);

                    float textWidth = viewHolder.flatNum.getPaint().measureText(directionItem.num);
                    Logger.debug("MarketStatisticsChildCell", "[stock_quotation_statistics]", "FlatNum TextWidth: " + textWidth + ", ViewWidth: " + width);
                    if (width < textWidth) {
                        overflowSegments.add(segment);
                    } else {
                        fittingSegments.add(segment);
                    }
                    segment.textWidth = textWidth;
                }
            }

            // When every percent is zero, each bar gets a third of the width in gray and width
            // allocation is skipped. With totalWidth 1000 each bar is 333 px.
            if (allZero) {
                int barWidth = (int) (totalWidth / 3f);
                LinearLayout.LayoutParams riseParams = (LinearLayout.LayoutParams) viewHolder.riseBar.getLayoutParams();
                riseParams.width = barWidth;
                viewHolder.riseBar.setLayoutParams(riseParams);
                viewHolder.riseBar.setBackgroundResource(R.drawable.plate_market_statistics_rise_gray);
                viewHolder.riseNum.setTextColor(0xFF999999);

                LinearLayout.LayoutParams flatParams = (LinearLayout.LayoutParams) viewHolder.flatBar.getLayoutParams();
                flatParams.width = barWidth;
                viewHolder.flatBar.setLayoutParams(flatParams);
                viewHolder.flatBar.setBackgroundColor(0x33999999);
                viewHolder.flatNum.setTextColor(0xFF999999);

                LinearLayout.LayoutParams fallParams = (LinearLayout.LayoutParams) viewHolder.fallBar.getLayoutParams();
                fallParams.width = barWidth;
                viewHolder.fallBar.setLayoutParams(fallParams);
                viewHolder.fallBar.setBackgroundResource(R.drawable.plate_market_statistics_fall_gray);
                viewHolder.fallNum.setTextColor(0xFF999999);

                Logger.debug("MarketStatisticsChildCell", "[stock_quotation_statistics]", "all zero，refresh view");
                return convertView;
            }

            // Normal colours are set again because a reused view may still carry the gray all-zero
            // style.
            viewHolder.riseBar.setBackgroundResource(R.drawable.plate_market_statistics_rise_normal);
            viewHolder.riseNum.setTextColor(0xFFF4333C);
            viewHolder.flatBar.setBackgroundColor(0xFF999999);
            viewHolder.flatNum.setTextColor(0xFF999999);
            viewHolder.fallBar.setBackgroundResource(R.drawable.plate_market_statistics_fall_normal);
            viewHolder.fallNum.setTextColor(0xFF1CAA3D);

            float segWidthSum = 0f; //总宽度
            float percentSum = 0f;  //所占比例

            // First pass: each overflow part is fixed at label width plus spacing, and its percent
            // is taken out of the shared pool.
            for (BarSegment segment : overflowSegments) {
                float width = segment.textWidth + itemSpacing;
                segWidthSum += width;
                segment.barWidth = width;
                percentSum += segment.percent;
            }

            layoutSegments.addAll(overflowSegments);
            overflowSegments.clear();

            // Example: totalWidth 1000 and rise 0.02 with a 40 px label gives a rise width of 42,
            // leaving 958 px for 0.98. Fall 0.49 then gets 0.49/0.98*958 = 479.
            float remainingWidth = totalWidth - segWidthSum;
            float remainingPercent = 1 - percentSum;

            List<BarSegment> fitList = new ArrayList<>();    //存放新的可适应的条
            // Rescaling can leave a part that fitted before narrower than its label. Such parts go
            // to a second overflow pass, and the rest go to fitList.
            for (BarSegment segment : fittingSegments) {
                segment.barWidth = segment.percent / remainingPercent * remainingWidth;
                if (segment.barWidth < segment.textWidth) {
                    Logger.debug("MarketStatisticsChildCell", "[stock_quotation_statistics]", "item.width: " + segment.barWidth + ", item.textWidth: " + segment.textWidth);
                    overflowSegments.add(segment);
                } else {
                    fitList.add(segment);
                }
            }


            //再次统计
            for (BarSegment segment : overflowSegments) {
                float width = segment.textWidth + itemSpacing;
                segWidthSum += width;
                segment.barWidth = width;
                percentSum += segment.percent;
            }
            layoutSegments.addAll(overflowSegments);

            remainingWidth = totalWidth - segWidthSum;
            remainingPercent = 1 - percentSum;
            // Parts in fitList are scaled once more over what remains and are not checked against
            // their labels again.
            for (BarSegment segment : fitList) {
                segment.barWidth = segment.percent / remainingPercent * remainingWidth;
            }
            layoutSegments.addAll(fitList);


            // Widths are cut to int pixels. A bar whose type never showed up in the data keeps its
            // previous width.
            for (BarSegment segment : layoutSegments) {
                if ("1".equals(segment.type)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.riseBar.getLayoutParams();
                    params.width = (int) segment.barWidth;
                    viewHolder.riseBar.setLayoutParams(params);
                } else if ("2".equals(segment.type)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.fallBar.getLayoutParams();
                    params.width = (int) segment.barWidth;
                    viewHolder.fallBar.setLayoutParams(params);
                } else if ("3".equals(segment.type)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.flatBar.getLayoutParams();
                    params.width = (int) segment.barWidth;
                    viewHolder.flatBar.setLayoutParams(params);
                }
            }

        }
        return convertView;
    }

    /**
     * pause
     */
    @Override
    public void onPause() {
        // Only the loop stops; a foreground request already sent is not cancelled.
        stopLoopTask();
    }

    /**
     * 取消当前请求并重新发起请求
     */
    @Override
    @MainThread
    public void onRefresh() {

        // Cancelling first keeps at most one foreground request in flight. registerRefresh comes
        // before execute so the refresh manager is waiting for this cell's callback.
        cancelRequest();

        mTransformerRefreshManager.registerRefresh(mCellId);
        request = new MarketStatisticsRequest(marketTypes, directionTypes);
        request.setResponseCallBack(this);
        request.execute();
    }

    /**
     * resume
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
        // One request goes out at once, then the periodic loop starts and runs loopTask.
        startLoopTaskDelay(5, 5);
    }

    @Override
    @WorkerThread
    public void loopTask() {
        // The previous loop request is cancelled, and any error from that is logged and swallowed
        // so the new request is still sent.
        try {
            if (loopRequest != null) {
                loopRequest.cancel();
                loopRequest = null;
            }
        } catch (Throwable throwable) {
            Logger.debug("MarketStatisticsChildCell", "[stock_quotation_statistics]", "requestDataInLoopThread, throwable: " + throwable);
        }
        try {
            loopRequest = new MarketStatisticsRequest(marketTypes, directionTypes);
            loopRequest.setResponseCallBack(this);
            loopRequest.execute();
        } catch (Throwable throwable) {
            Logger.debug("MarketStatisticsChildCell", "[stock_quotation_statistics]", "requestDataInLoopThread, throwable: " + throwable);
        }

    }

    /**
     * 宽度分配时用的数据模型
     */
    private static final class BarSegment {
        float percent;                 //条所占比例
        /**
         * barWidth starts as totalWidth * percent and is overwritten while widths are allocated.
         */
        float barWidth;               //条宽度
        float textWidth;              //文字宽度
        String type;                  //条的类型 (涨 1， 跌 2，平 3)
    }

    /**
     * Stored as the tag of convertView; its fields are found once, when the layout is inflated.
     */
    private static final class ViewHolder {
        AFModuleLoadingView loadingView;

        View riseBar;
        TextView riseNum;

        View flatBar;
        TextView flatNum;

        View fallBar;
        TextView fallNum;
    }

}
