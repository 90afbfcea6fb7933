/*
 * Shows a "today focus" list cell: one row per focus item with a sector line, a news text and up
 * to two related stocks, or a single loading, error or empty row when there is no data. onRefresh
 * fires a MarketTodayFocusRequest whose result arrives in onSuccess, onFailure or onUpdate.
 * onSuccess stores the response and indexes its plates and stocks into the maps and lists guarded
 * by plateIds. A periodic loopTask then sends those ids in a MarketTodayFocusLoopUpdateRequest,
 * and onFocusUpdateSuccess writes the new change rates into the same element objects the rows
 * render. Redraws are deferred through pendingRefresh while the list scrolls, and the loop runs
 * between onResume and onPause.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndAddResultPB;
import com.alipay.finscbff.quotation.todayfocus.FocusChangeItemPB;
import com.alipay.finscbff.quotation.todayfocus.FocusItemPB;
import com.alipay.finscbff.quotation.todayfocus.FocusResPB;
import com.alipay.finscbff.quotation.todayfocus.StockElementPB;
import com.alipay.finscbff.quotation.todayfocus.TodayFocusResPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.NoMultiClickListener;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.portfolio.listener.PortfolioDataCallback;
import com.belrovia.wealth.stock.portfolio.server.PortfolioServer;
import com.belrovia.wealth.stock.stockplate.request.FocusUpdateRPCSubscriber;
import com.belrovia.wealth.stock.stockplate.request.MarketTodayFocusLoopUpdateRequest;
import com.belrovia.wealth.stock.stockplate.request.MarketTodayFocusRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.CommonUtils;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.themeuiwidget.MultiLineAlignTextView;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.util.MobileUtil;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketTodayFocusChildCell extends BaseChildCell implements FocusUpdateRPCSubscriber, ResponseCallBack,
        AFModuleLoadingView.OnLoadingIndicatorClickListener {
    /**
     * Caches the views of one inflated market_today_focus_item so a recycled row is rebound
     * without repeated findViewById calls; onDisplay stores it as the root view's tag.
     */
    static final class TodayFocusViewHolder {
        View titleContainer;
        TextView titleView;
        ImageView arrowView;
        View contentView;

        TextView sectorInfoView;
        TextView sectorChangeRateView;
        View sectorBgView;

        MultiLineAlignTextView contentText;

        View relateStockContainer;
        View firstStockContainer;
        TextView firstStockNameView;
        TextView firstStockChangeRateView;
        ImageView firstStockPortfolioIcon;

        View secondStockContainer;
        TextView secondStockNameView;
        TextView secondStockChangeRateView;
        ImageView secondStockPortfolioIcon;

        AFModuleLoadingView loadingView;
    }

    // title
    private String cellTitle;
    // data
    private int itemNum;
    // request
    private MarketTodayFocusRequest focusRequest;
    // -1: requesting, 0: success, 1: exception, 2: failed
    protected int requestState = -1;
    // response
    private TodayFocusResPB focusResponse;
    /**
     * Target of the title arrow. onSuccess sets it from the response, and it is reset to empty
     * when the cell is hidden; titleClickListener acts only when it is non-empty.
     */
    private String moreUrl = "";
    /**
     * Maps plate elementId to the plate element object inside focusResponse, so loop updates can
     * patch rates in place. It is read and written together with the lists under the plateIds lock
     * in onSuccess.
     */
    private ArrayMap<String, StockElementPB> plateElements = new ArrayMap<String, StockElementPB>();
    /**
     * Maps stock elementCode to the related stock object inside focusResponse. If two items share
     * a code, the later put wins, so only that object receives loop updates.
     */
    private ArrayMap<String, StockElementPB> stockElements = new ArrayMap<String, StockElementPB>();
    // loop update
    private ArrayList<String> plateIds = new ArrayList<String>();
    /**
     * Stock codes sent by each loop update. Unlike stockElements, it keeps duplicates. It is
     * guarded by the plateIds lock together with plateIds.
     */
    private ArrayList<String> stockCodes = new ArrayList<String>();
    /**
     * The in-flight loop update request. clearLoopRequest cancels and nulls it under the plateIds
     * lock before any new one is created.
     */
    private MarketTodayFocusLoopUpdateRequest loopUpdateRequest;
    /**
     * Set when new data arrives while the list is scrolling; stopScroll then performs the deferred
     * notify and clears it.
     */
    private boolean pendingRefresh;
    // render
    private int raiseColor;
    /**
     * Text colours for changeStatus 1 and 2 and the flat fallback, resolved once in onCreate. The
     * three *BgColor fields below are the matching sector backgrounds.
     */
    private int declineColor;
    private int flatColor;
    private int raiseBgColor;
    private int declineBgColor;
    private int flatBgColor;
    /**
     * Reused for text measurement only. onDisplay sets its size to the sector view's text size
     * before each measurement.
     */
    private Paint textPaint;
    /**
     * Horizontal space added to the measured text when sizing the sector background (14dp).
     */
    private int bgPadding;
    /**
     * Widest the sector title plus change rate may be before the title is truncated. It is
     * computed from the screen width in onCreate.
     */
    private int contentMaxWidth;
    /**
     * Top margin of the content text when a related-stock row sits below it. contentBottomPadding
     * below is used instead when there are no related stocks.
     */
    private int relateTopMargin;
    private int contentBottomPadding;

    /* ================================================== lifecycle ================================================== */
    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> requestPara) {
        // The super call must run first, because mRequestPara read below is set by the base class.
        super.onCreate(context, cellBasicInfo, requestPara);
        //title
        if (mRequestPara == null) {
            // Without request parameters, the default title and three items are used.
            this.cellTitle = "今日关注";
            this.itemNum = 3;
        } else {
            String cellTitle = mRequestPara.get("cellTitle");
            if (TextUtils.isEmpty(cellTitle)) {
                this.cellTitle = "今日关注";
            } else {
                this.cellTitle = cellTitle;
            }
            //data
            String itemNum = mRequestPara.get("itemNum");
            // Any non-digit value, for example "3a", or an empty value falls back to 3. Only a
            // pure digit string such as "5" is parsed.
            if (TextUtils.isEmpty(itemNum) || !TextUtils.isDigitsOnly(itemNum)) {
                this.itemNum = 3;
            } else {
                this.itemNum = Integer.valueOf(itemNum);
            }
        }
        //render
        pendingRefresh = false;
        // All colours are resolved once here, so onDisplay only assigns ints.
        raiseColor = ContextCompat.getColor(getContext(), R.color.stock_plate_cell_raise_color);
        declineColor = ContextCompat.getColor(getContext(), R.color.stock_plate_cell_decline_color);
        flatColor = ContextCompat.getColor(getContext(), R.color.stock_plate_cell_flat_color);
        raiseBgColor = ContextCompat.getColor(getContext(), R.color.stock_plate_cell_raise_bg_color);
        declineBgColor = ContextCompat.getColor(getContext(), R.color.stock_plate_cell_decline_bg_color);
        flatBgColor = ContextCompat.getColor(getContext(), R.color.stock_plate_cell_flat_bg_color);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        bgPadding = MobileUtil.dpToPx(14);
        // This needs getContext() to be an Activity, or the cast throws. Example: a 1080px screen
        // at density 3 gives 1080 - 90 - 42 = 948px.
        contentMaxWidth = MobileUtil.getScreenWidth((Activity) getContext()) -
                MobileUtil.dpToPx(30) - bgPadding;
        relateTopMargin = MobileUtil.dpToPx(13);
        contentBottomPadding = MobileUtil.dpToPx(5);
    }

    /**
     * Cancels the main request and the loop, and drops any pending loop request, so no callback
     * runs on a destroyed cell.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        cancelFocusRequest();
        focusRequest = null;
        stopLoopTask();
        clearLoopRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loop stops while paused; onResume restarts it after a fresh fetch.
        stopLoopTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches the list again and starts the polling loop with arguments 5, 5.
        // onSuccess later restarts the loop with the same arguments.
        onRefresh();
        startLoopTaskDelay(5, 5);
    }

    @Override
    @MainThread
    public void onRefresh() {
        // The state is reset to "requesting" so onDisplay shows the spinner if the list is empty.
        // Any earlier request is cancelled so a late result cannot overwrite the new one.
        requestState = -1;
        cancelFocusRequest();
        // Registers with the refresh manager before executing; onSuccess and handleRequestResult
        // report back through dataReceived or dataReceivedFail.
        mTransformerRefreshManager.registerRefresh(mCellId);
        focusRequest = new MarketTodayFocusRequest(itemNum);
        focusRequest.setCallBack(this);
        focusRequest.execute();
    }

    @Override
    public void doExposure(final int position) {
        super.doExposure(position);
        // With no data, the single row is the loading row, and there is nothing to expose.
        if (isDataEmpty()) {
            return;
        }
        // The "more" entry is exposed once, with the first row, and only when the response carries
        // a more url.
        if (position == 0) {
            if (!TextUtils.isEmpty(focusResponse.value.moreUrl)) {
                SpmTracker.expose(this, "SJS64.b1840.c19795.d35912", Constants.MONITOR_BIZ_CODE);
            }
        }
        FocusItemPB item = focusResponse.value.list.get(position);
        // Tracking ids are 1-based: position 0 gets the suffix "_1".
        String suffix = "_" + (position + 1);
        // The sector row and its news text are exposed with the same parameter map. The news id is
        // included as the trigger only when present.
        if (item.plateInfo != null && !TextUtils.isEmpty(item.plateInfo.elementId)) {
            Map<String, String> plateParams = new HashMap<String, String>();
            plateParams.put("ob_type", "plate");
            plateParams.put("ob_id", item.plateInfo.elementId);
            if (!TextUtils.isEmpty(item.newsId)) {
                plateParams.put("triger", item.newsId);
            }
            //板块
            SpmTracker.expose(this, "SJS64.b1840.c19795.d35913" + suffix, Constants.MONITOR_BIZ_CODE, plateParams);
            //新闻
            SpmTracker.expose(this, "SJS64.b1840.c19795.d35914" + suffix, Constants.MONITOR_BIZ_CODE, plateParams);
        }

        // Exposures mirror what onDisplay can show: at most two related stocks, each with its
        // stock and add-to-portfolio tracking ids.
        if (item.relevantStocks != null) {
            int size = item.relevantStocks.size();
            if (size > 0) {
                StockElementPB firstStock = item.relevantStocks.get(0);
                Map<String, String> relevantParams = new HashMap<String, String>();
                relevantParams.put("ob_type", "stock");
                if (!TextUtils.isEmpty(firstStock.elementCode)) {
                    relevantParams.put("ob_id", firstStock.elementCode);
                }
                //个股1
                SpmTracker.expose(this, "SJS64.b1840.c19795.d35915" + suffix, Constants.MONITOR_BIZ_CODE, relevantParams);
                //加自选1
                SpmTracker.expose(this, "SJS64.b1840.c19795.d36101" + suffix, Constants.MONITOR_BIZ_CODE, relevantParams);
            }
            if (size > 1) {
                StockElementPB secondStock = item.relevantStocks.get(1);
                Map<String, String> relevantParams = new HashMap<String, String>();
                relevantParams.put("ob_type", "stock");
                if (!TextUtils.isEmpty(secondStock.elementCode)) {
                    relevantParams.put("ob_id", secondStock.elementCode);
                }
                //个股2
                SpmTracker.expose(this, "SJS64.b1840.c19795.d35916" + suffix, Constants.MONITOR_BIZ_CODE, relevantParams);
                //加自选2
                SpmTracker.expose(this, "SJS64.b1840.c19795.d36100" + suffix, Constants.MONITOR_BIZ_CODE, relevantParams);
            }
        }
    }

    /* ================================================== display ================================================== */
    @Override
    public int getChildCellItemCount() {
        // An empty list still reports one row, so the loading, error or empty indicator has a
        // place to render.
        return isDataEmpty() ? 1 : focusResponse.value.list.size();
    }

    @Override
    public View onDisplay(View convertView, final int position) {
        TodayFocusViewHolder holder;
        // A recycled view is reused only if its root has this layout's id; otherwise a fresh item
        // is inflated and a new holder is attached.
        if (convertView == null || convertView.getId() != R.id.today_focus_root_container) {
            holder = new TodayFocusViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.market_today_focus_item, null);

            holder.titleContainer = convertView.findViewById(R.id.today_focus_title_container);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_content);
            // The title is set only at inflation, because cellTitle does not change after
            // onCreate.
            holder.titleView.setText(cellTitle);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.title_arrow);
            holder.contentView = convertView.findViewById(R.id.today_focus_content);

            holder.sectorInfoView = (TextView) convertView.findViewById(R.id.focus_sector_info);
            holder.sectorChangeRateView = (TextView) convertView.findViewById(R.id.focus_sector_changerate);
            holder.sectorBgView = convertView.findViewById(R.id.focus_sector_bg_view);

            holder.contentText = (MultiLineAlignTextView) convertView.findViewById(R.id.focus_content);
            // Long news text is limited to two aligned lines.
            holder.contentText.setAlignMaxLines(2);
            holder.contentText.setTextWidth(30);

            holder.relateStockContainer = convertView.findViewById(R.id.focus_relate_stock_container);

            holder.firstStockContainer = convertView.findViewById(R.id.focus_first_stock_container);
            holder.firstStockNameView = (TextView) convertView.findViewById(R.id.focus_first_stock_name);
            holder.firstStockChangeRateView = (TextView) convertView.findViewById(R.id.focus_first_stock_changerate);
            holder.firstStockPortfolioIcon = (ImageView) convertView.findViewById(R.id.focus_first_stock_portfolio);

            holder.secondStockContainer = convertView.findViewById(R.id.focus_second_stock_container);
            holder.secondStockNameView = (TextView) convertView.findViewById(R.id.focus_second_stock_name);
            holder.secondStockChangeRateView = (TextView) convertView.findViewById(R.id.focus_second_stock_changerate);
            holder.secondStockPortfolioIcon = (ImageView) convertView.findViewById(R.id.focus_second_stock_portfolio);

            holder.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.today_focus_loading);
            // Tapping the loading view's indicator calls onIndicatorClick, which retries through
            // onRefresh.
            holder.loadingView.setOnLoadingIndicatorClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (TodayFocusViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // The arrow, content and loading views are hidden first, so a recycled row never keeps
            // state from its previous position.
            holder.arrowView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);

            // Only the first row carries the cell title.
            if (position == 0) {
                holder.titleContainer.setVisibility(View.VISIBLE);
            } else {
                holder.titleContainer.setVisibility(View.GONE);
            }

            // requestState chooses the indicator: 0 shows the empty text, 1 or 2 shows the error
            // state, and -1 shows loading.
            if (isDataEmpty()) {
                //数据为空
                holder.loadingView.setVisibility(View.VISIBLE);

                if (requestState == 0) {
                    //请求成功，数据为空
                    holder.loadingView.showState(3);
                    holder.loadingView.setEmptyText("暂无数据");
                } else if (requestState > 0) {
                    //请求失败
                    holder.loadingView.showState(1);
                } else {
                    //正在请求
                    holder.loadingView.showState(0);
                }
            } else {
                //渲染数据
                if (position == 0 && !TextUtils.isEmpty(focusResponse.value.moreUrl)) {
                    // The arrow and click target appear only on the first row when a more url
                    // exists. Other rows clear the listener, so recycled title containers do not
                    // stay clickable.
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.titleContainer.setOnClickListener(titleClickListener);
                } else {
                    holder.arrowView.setVisibility(View.GONE);
                    holder.titleContainer.setOnClickListener(null);
                }
                holder.contentView.setVisibility(View.VISIBLE);

                final FocusItemPB item = focusResponse.value.list.get(position);
                //plate
                if (item.plateInfo != null && !TextUtils.isEmpty(item.plateInfo.elementTitle)) {
                    RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) holder.sectorInfoView.getLayoutParams();
                    // The width is reset to wrap content first, so a width truncated for an
                    // earlier, longer title is not carried over by a recycled row.
                    infoParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    holder.sectorInfoView.setLayoutParams(infoParams);
                    if (!TextUtils.isEmpty(item.plateInfo.changeRate)) {
                        holder.sectorInfoView.setText(item.plateInfo.elementTitle);
                        holder.sectorChangeRateView.setText(item.plateInfo.changeRate);

                        // The title and the rate are both measured with the sector title's text
                        // size.
                        textPaint.setTextSize(holder.sectorInfoView.getTextSize());
                        int rateWidth = StockGraphicsUtils.calcTextWidth(textPaint, item.plateInfo.changeRate);
                        int infoWidth = StockGraphicsUtils.calcTextWidth(textPaint, item.plateInfo.elementTitle);
                        boolean isTooLong = false;
                        // Example with contentMaxWidth 948: a rate of 120 and a title of 900 give
                        // 1020 > 948, so the title is capped at 948 - 120 = 828 and the background
                        // becomes 948 + 14dp.
                        if (infoWidth + rateWidth > contentMaxWidth) {
                            isTooLong = true;
                            //字符过长，截断
                            infoParams.width = contentMaxWidth - rateWidth;
                            holder.sectorInfoView.setLayoutParams(infoParams);
                        }
                        holder.sectorBgView.setVisibility(View.VISIBLE);
                        int status = item.plateInfo.changeStatus;
                        // When it fits, the background spans the text plus padding, for example
                        // 300 + 120 + 42 = 462px.
                        int bgWidth = isTooLong ? contentMaxWidth + bgPadding : infoWidth + rateWidth + bgPadding;
                        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) holder.sectorBgView.getLayoutParams();
                        bgParams.width = bgWidth;
                        holder.sectorBgView.setLayoutParams(bgParams);
                        // 1: raise, 2: decline, otherwise flat
                        if (status == 1) {
                            holder.sectorBgView.setBackgroundColor(raiseBgColor);
                        } else if (status == 2) {
                            holder.sectorBgView.setBackgroundColor(declineBgColor);
                        } else {
                            holder.sectorBgView.setBackgroundColor(flatBgColor);
                        }

                        // The rate text uses the same status rule as the background: 1 raise, 2
                        // decline, anything else flat.
                        if (status == 1) {
                            holder.sectorChangeRateView.setTextColor(raiseColor);
                        } else if (status == 2) {
                            holder.sectorChangeRateView.setTextColor(declineColor);
                        } else {
                            holder.sectorChangeRateView.setTextColor(flatColor);
                        }
                    } else{
                        // Without a change rate, only the title is shown and the coloured
                        // background is hidden.
                        holder.sectorBgView.setVisibility(View.GONE);
                        holder.sectorInfoView.setText(item.plateInfo.elementTitle);
                    }

                    //plate click
                    holder.contentView.setOnClickListener(new NoMultiClickListener() {
                        @Override
                        public void onNoMultiClick() {
                            // The row click only tracks and navigates when the plate has a url
                            // scheme; otherwise the tap does nothing.
                            if (item.plateInfo != null) {
                                if (!TextUtils.isEmpty(item.plateInfo.urlSchema)) {
                                    String suffix = "_" + (position + 1);
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("ob_type", "plate");
                                    params.put("ob_id", item.plateInfo.elementId);
                                    if (!TextUtils.isEmpty(item.newsId)) {
                                        params.put("triger", item.newsId);
                                    }
                                    //点击板块行
                                    SpmTracker.click(this, "SJS64.b1840.c19795.d35913" + suffix, Constants.MONITOR_BIZ_CODE, params);
                                    CommonUtils.jumpToPageBySchemeUrl(item.plateInfo.urlSchema);
                                }
                            }
                        }
                    });
                } else {
                    // Without a plate title, the sector texts are blanked and the row click is
                    // removed, so recycled rows do not show stale sectors.
                    holder.sectorInfoView.setText("");
                    holder.sectorChangeRateView.setText("");
                    holder.sectorBgView.setVisibility(View.GONE);
                    holder.contentView.setOnClickListener(null);
                }

                //content click
                if (!TextUtils.isEmpty(item.content)) {
                    // The news text has its own listener, with a separate tracking id, but it
                    // opens the same plate url as the row.
                    holder.contentText.setText(item.content);
                    holder.contentText.setOnClickListener(new NoMultiClickListener() {
                        @Override
                        public void onNoMultiClick() {
                            if (item.plateInfo != null) {
                                if (!TextUtils.isEmpty(item.plateInfo.urlSchema)) {
                                    String suffix = "_" + (position + 1);
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("ob_type", "plate");
                                    params.put("ob_id", item.plateInfo.elementId);
                                    if (!TextUtils.isEmpty(item.newsId)) {
                                        params.put("triger", item.newsId);
                                    }
                                    //点击文字
                                    SpmTracker.click(this, "SJS64.b1840.c19795.d35914" + suffix, Constants.MONITOR_BIZ_CODE, params);
                                    CommonUtils.jumpToPageBySchemeUrl(item.plateInfo.urlSchema);
                                }
                            }
                        }
                    });
                } else {
                    holder.contentText.setText("");
                    holder.contentText.setOnClickListener(null);
                }

                //relate stock
                holder.firstStockContainer.setVisibility(View.GONE);
                // Both stock slots start hidden and are shown only when their stock has a title.
                holder.secondStockContainer.setVisibility(View.GONE);
                // With related stocks, the text is pinned to the top with a margin to make room
                // for the stock row. addRule with 0 removes the opposite centring rule left by a
                // recycled view.
                if (item.relevantStocks != null && item.relevantStocks.size() != 0) {
                    holder.relateStockContainer.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentText.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.topMargin = relateTopMargin;
                    holder.contentText.setLayoutParams(params);
                    holder.contentText.setPadding(0, 0, 0, 0);
                } else {
                    holder.relateStockContainer.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentText.getLayoutParams();
                    // Without stocks, the text is centred and given bottom padding instead; the
                    // top rule and margin are cleared for the same recycling reason.
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.topMargin = 0;
                    holder.contentText.setLayoutParams(params);
                    holder.contentText.setPadding(0, 0, 0, contentBottomPadding);
                }
                // A stock without a title keeps its slot hidden even if later stocks exist; only
                // the first two stocks are ever rendered.
                int count = item.relevantStocks != null ? item.relevantStocks.size() : 0;
                if (count > 0) {
                    final StockElementPB firstStock = item.relevantStocks.get(0);
                    // The name, rate, portfolio button and click all bind only when the stock has
                    // a title.
                    if (!TextUtils.isEmpty(firstStock.elementTitle)) {
                        holder.firstStockContainer.setVisibility(View.VISIBLE);
                        holder.firstStockNameView.setText(firstStock.elementTitle);
                        if (!TextUtils.isEmpty(firstStock.changeRate)) {
                            holder.firstStockChangeRateView.setText(firstStock.changeRate);
                        } else {
                            holder.firstStockChangeRateView.setText("");
                        }
                        //portfolio
                        bindPortfolioButton(firstStock, holder.firstStockPortfolioIcon, 1, position);
                        //stock click
                        final String url = firstStock.urlSchema;
                        holder.firstStockContainer.setOnClickListener(new NoMultiClickListener() {
                            @Override
                            public void onNoMultiClick() {
                                if (!TextUtils.isEmpty(url)) {
                                    String suffix = "_" + (position + 1);
                                    // The stock is re-read from the item at click time only for
                                    // tracking; the navigation url was captured when the row was
                                    // bound.
                                    StockElementPB stock = item.relevantStocks.get(0);
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("ob_type", "stock");
                                    if (!TextUtils.isEmpty(stock.elementCode)) {
                                        params.put("ob_id", stock.elementCode);
                                    }
                                    //点击个股
                                    SpmTracker.click(this, "SJS64.b1840.c19795.d35915" + suffix, Constants.MONITOR_BIZ_CODE, params);
                                    CommonUtils.jumpToPageBySchemeUrl(url);
                                }
                            }
                        });
                    }
                }
                if (count > 1) {
                    // The second slot repeats the first with index 1, type 2 for the portfolio
                    // button, and its own tracking id.
                    final StockElementPB secondStock = item.relevantStocks.get(1);
                    if (!TextUtils.isEmpty(secondStock.elementTitle)) {
                        holder.secondStockContainer.setVisibility(View.VISIBLE);
                        holder.secondStockNameView.setText(secondStock.elementTitle);
                        if (!TextUtils.isEmpty(secondStock.changeRate)) {
                            holder.secondStockChangeRateView.setText(secondStock.changeRate);
                        } else {
                            holder.secondStockChangeRateView.setText("");
                        }
                        //portfolio
                        bindPortfolioButton(secondStock, holder.secondStockPortfolioIcon, 2, position);
                        //stock click
                        final String url = secondStock.urlSchema;
                        holder.secondStockContainer.setOnClickListener(new NoMultiClickListener() {
                            @Override
                            public void onNoMultiClick() {
                                if (!TextUtils.isEmpty(url)) {
                                    String suffix = "_" + (position + 1);
                                    StockElementPB stock = item.relevantStocks.get(1);
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("ob_type", "stock");
                                    if (!TextUtils.isEmpty(stock.elementCode)) {
                                        params.put("ob_id", stock.elementCode);
                                    }
                                    //点击个股2
                                    SpmTracker.click(this, "SJS64.b1840.c19795.d35916" + suffix, Constants.MONITOR_BIZ_CODE, params);
                                    CommonUtils.jumpToPageBySchemeUrl(url);
                                }
                            }
                        });
                    }
                }
            }

        }
        return convertView;
    }

    @Override
    public void onIndicatorClick() {
        // A retry from the error indicator is a full refresh.
        onRefresh();
    }

    /* ================================================== listener ================================================== */
    private NoMultiClickListener titleClickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick() {
            // This reads the field moreUrl, which follows the latest successful response, not the
            // value from when the row was bound.
            if (!TextUtils.isEmpty(moreUrl)) {
                //更多入口
                SpmTracker.click(this, "SJS64.b1840.c19795.d35912", Constants.MONITOR_BIZ_CODE);
                openMoreUrl(moreUrl);
            }
        }
    };

    static void openMoreUrl(String url) {
        // When the StockCompat check passes and the url is empty or starts with the checked scheme
        // prefix, the url is rewritten by SchemeUtils.replaceUrl before processing; any other url
        // is processed as given.
        if (StockCompat.isAlipay() && (TextUtils.isEmpty(url) || url.startsWith("alipays://"))) {
            SchemeUtils.process(SchemeUtils.replaceUrl(url), "MarketTodayFocusChildCell_ITEM");
        } else {
            SchemeUtils.process(url, "MarketTodayFocusChildCell_ITEM");
        }
    }

    /* ================================================== response ================================================== */
    @Override
    public final void onFocusUpdateException() {
        Logger.debug("MarketTodayFocusChildCell", "[stock_quotation_today_focus]", "###MarketTodayFocusUpdateRpc,request onException: server exception");
    }

    @Override
    public final void onFailure(Exception exception, RpcTask rpcTask) {
        Logger.debug("MarketTodayFocusChildCell", "[stock_quotation_today_focus]", "###request onException: server exception");
        // Marks the request as failed with an exception. handleRequestResult then decides whether
        // to show the error row or keep the old data.
        requestState = 1;
        handleRequestResult();
    }

    @Override
    public final void onSuccess(Object result) {
        TodayFocusResPB response = (TodayFocusResPB) result;
        Logger.info("MarketTodayFocusChildCell", "[stock_quotation_today_focus]", "###onSuccess-->>result: " + (response == null ? "null" : "not null"));
        // Success is recorded even when the response is null; in that case the stored data and
        // indexes are left as they were.
        requestState = 0;
        if (response != null) {
            //visible
            if (response.value == null || response.value.isShow == null || !response.value.isShow) {
                // A response without a value or with isShow not true hides the whole cell group
                // and drops the data and more url. The early return means the loop is not
                // restarted.
                Logger.error("MarketTodayFocusChildCell", "[stock_quotation_today_focus]", "");
                focusResponse = null;
                setGroupVisibility(false);
                moreUrl = "";
                mTransformerRefreshManager.dataReceived(mCellId);
                mTransformerRefreshManager.doNotifyDataSetChange();
                return;
            }
            // The group is made visible again only when there was no data before, which covers a
            // cell hidden by an earlier isShow false.
            if (isDataEmpty()) {
                setGroupVisibility(true);
            }
            focusResponse = response;
            moreUrl = response.value.moreUrl;
            // The maps and lists are rebuilt under the same lock loopTask holds, so a loop request
            // never snapshots half-rebuilt id lists.
            synchronized (plateIds) {
                plateElements.clear();
                stockElements.clear();
                plateIds.clear();
                stockCodes.clear();
                for (FocusItemPB item : response.value.list) {
                    // A plate is indexed only with both a title and an id. Stocks are indexed only
                    // under such a plate, so stocks of a title-less item never get loop updates.
                    if (item.plateInfo != null && !TextUtils.isEmpty(item.plateInfo.elementTitle)
                            && !TextUtils.isEmpty(item.plateInfo.elementId)) {
                        plateElements.put(item.plateInfo.elementId, item.plateInfo);
                        plateIds.add(item.plateInfo.elementId);

                        if (item.relevantStocks != null) {
                            for (StockElementPB stock : item.relevantStocks) {
                                // The objects stored here are the ones inside focusResponse, so
                                // in-place updates in onFocusUpdateSuccess show on the next
                                // redraw.
                                stockElements.put(stock.elementCode, stock);
                                stockCodes.add(stock.elementCode);
                            }
                        }
                    }
                }
            }
        }
        // A redraw during scrolling is deferred to stopScroll through pendingRefresh.
        mTransformerRefreshManager.dataReceived(mCellId);
        if (!isScrolling()) {
            pendingRefresh = false;
            mTransformerRefreshManager.doNotifyDataSetChange();
        } else {
            pendingRefresh = true;
        }
        // The loop restarts after every successful fetch, so polling uses the freshly indexed ids.
        restartLoopTask();
    }

    @Override
    public final void onUpdate(Object result) {
        TodayFocusResPB response = (TodayFocusResPB) result;
        Logger.debug("MarketTodayFocusChildCell", "[stock_quotation_today_focus]", "###onFail result: " + (response == null ? "null" : "not null"));
        // Marks the request as failed without an exception; like onFailure, it keeps old data if
        // any exists.
        requestState = 2;
        handleRequestResult();
    }

    @Override
    public final void onFocusUpdateSuccess(Object result) {
        FocusResPB response = (FocusResPB) result;
        Logger.info("MarketTodayFocusChildCell", "[stock_quotation_today_focus]", "###MarketTodayFocusUpdateRpc,onSuccess-->>result: " + (response == null ? "null" : "not null"));
        // Updates are matched by plate id and stock code against the current indexes. Unknown or
        // empty keys are skipped, and no new elements are added.
        if (response != null) {
            if (response.plates != null) {
                for (FocusChangeItemPB plate : response.plates) {
                    if (!TextUtils.isEmpty(plate.elementId)) {
                        StockElementPB existEle = plateElements.get(plate.elementId);
                        if (existEle != null) {
                            // Writing into the shared element updates the row data in
                            // focusResponse directly, with no copy.
                            existEle.changeStatus = plate.changeStatus;
                            existEle.changeRate = plate.changeRate;
                        }
                    }
                }
            }
            if (response.stocks != null) {
                for (FocusChangeItemPB stock : response.stocks) {
                    if (!TextUtils.isEmpty(stock.elementCode)) {
                        StockElementPB existEle = stockElements.get(stock.elementCode);
                        if (existEle != null) {
                            existEle.changeStatus = stock.changeStatus;
                            existEle.changeRate = stock.changeRate;
                        }
                    }
                }
            }
            // As in onSuccess, the redraw waits for scrolling to stop.
            if (!isScrolling()) {
                mTransformerRefreshManager.doNotifyDataSetChange();
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Override
    public final void onFocusUpdateFail(Object result) {
        FocusResPB response = (FocusResPB) result;
        Logger.debug("MarketTodayFocusChildCell", "[stock_quotation_today_focus]", "###MarketTodayFocusUpdateRpc,onFail result: " + (response == null ? "null" : "not null"));
    }

    /* ================================================== loop request ================================================== */
    @Override
    @WorkerThread
    public void loopTask() {
        try {
            // The lock keeps the id lists steady while they are copied. clearLoopRequest takes the
            // same lock again, which Java permits because the lock is reentrant.
            synchronized (plateIds) {
                clearLoopRequest();
                if (plateIds.size() == 0 && stockCodes.size() == 0) {
                    return;
                }
                // The request gets copies, so a later rebuild in onSuccess cannot change the lists
                // it is sending.
                loopUpdateRequest = new MarketTodayFocusLoopUpdateRequest(new ArrayList<String>(plateIds),
                        new ArrayList<String>(stockCodes));
                // Results come back through onFocusUpdateSuccess or onFocusUpdateFail.
                loopUpdateRequest.setCallback(this);
                loopUpdateRequest.execute();
            }
        } catch (Throwable e) {
            // Any throwable is logged and swallowed, so one bad tick does not end the loop thread.
            Logger.error(mTag, "[stock_quotation_today_focus]", "requestDataInLoopThread, throwable: " + e);
        }
    }

    @Override
    public void stopScroll() {
        super.stopScroll();
        // A redraw deferred during scrolling is replayed once here.
        if (pendingRefresh) {
            pendingRefresh = false;
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    /* ================================================== private ================================================== */
    private boolean isDataEmpty() {
        // Empty covers a null response, a null value, a null list and a zero-size list; rendering
        // and exposure rely on this before indexing the list.
        return (focusResponse == null || focusResponse.value == null || focusResponse.value.list == null ||
                focusResponse.value.list.size() == 0);
    }

    private void handleRequestResult() {
        // On failure with nothing to show, the refresh manager is told the fetch failed and the
        // error row is drawn. With old data, the old rows stay and polling resumes.
        if (isDataEmpty()) {
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        } else {
            restartLoopTask();
        }
    }

    private void restartLoopTask() {
        // Polling is only stopped when there is no context or the Activity is finishing; otherwise
        // it is stopped and restarted with the same 5, 5 arguments used in onResume.
        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
            stopLoopTask();
        } else {
            stopLoopTask();
            startLoopTaskDelay(5, 5);
        }
    }

    private void clearLoopRequest() {
        try {
            // The request is cancelled and cleared under the shared lock, so loopTask cannot
            // assign a new one at the same moment.
            synchronized (plateIds) {
                if (loopUpdateRequest != null) {
                    loopUpdateRequest.cancel();
                    loopUpdateRequest = null;
                }
            }
        } catch (Throwable e) {
            Logger.error(mTag, "[stock_quotation_today_focus]", "clearPriceChangeDataInLoopThread, throwable: " + e);
        }
    }

    private void cancelFocusRequest() {
        // Only cancels; onRefresh replaces the reference and onDestroy clears it.
        if (focusRequest != null) {
            focusRequest.cancel();
        }
    }

    /**
     * portfolio add
     * @param type 1 代表添加第一个个股， 2 代表第二个
     */
    private void bindPortfolioButton(final StockElementPB item, final ImageView portfolioIcon, final int type, final int position) {
        // The tag ties the icon to the stock it currently shows; the success callback compares it
        // so a recycled icon showing another stock is not changed.
        portfolioIcon.setTag(item);
        // A followed stock shows the done icon with no click; otherwise a tap adds the stock to
        // the portfolio.
        if (item.isFollowed) {
            portfolioIcon.setImageResource(R.drawable.market_today_focus_portfolio_done);
            portfolioIcon.setOnClickListener(null);
        } else {
            portfolioIcon.setImageResource(R.drawable.market_today_focus_add_portfolio);
            portfolioIcon.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick() {
                    // Without an element id nothing is added or tracked.
                    if (!TextUtils.isEmpty(item.elementId)) {
                        Map<String, String> portfolioMap = new HashMap<String, String>();
                        portfolioMap.put(item.elementId, "STOCK");    // type value "STOCK", not stock
                        String suffix = "_" + (position + 1);
                        String spmId = "";
                        // The tracking id depends on the slot: type 1 and type 2 use different
                        // ids, each with the 1-based row suffix.
                        if (type == 1) {
                            spmId = "SJS64.b1840.c19795.d36101" + suffix;
                        } else if (type == 2) {
                            spmId = "SJS64.b1840.c19795.d36100" + suffix;
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("ob_type", "stock");
                        if (!TextUtils.isEmpty(item.elementCode)) {
                            params.put("ob_id", item.elementCode);
                        }
                        //加自选
                        SpmTracker.click(MarketTodayFocusChildCell.this, spmId, Constants.MONITOR_BIZ_CODE, params);
                        // The add call's outcome is reported by one of three callbacks; all three
                        // show the server's hint message as a centred short toast.
                        PortfolioServer.getInstance().addPortfolioList(portfolioMap, spmId, new PortfolioDataCallback() {
                            @Override
                            public void onManagerPortfolioListException(Exception e, String hintMessage) {
                                Toast toast = Toast.makeText(mContext, hintMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                            @Override
                            public void onManagerPortfolioListFail(Message msg, String hintMessage) {
                                Toast toast = Toast.makeText(mContext, hintMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                            @Override
                            public void onManagerPortfolioListSuccess(Message msg, String hintMessage) {
                                PortfolioSyncAndAddResultPB result = (PortfolioSyncAndAddResultPB) msg;
                                if (result != null && result.addResultInfo != null && result.addResultInfo.successNum != null &&
                                        result.addResultInfo.successNum > 0) {
                                    // Success counts only when successNum is above zero. The icon
                                    // changes only if it still shows this stock.
                                    if (portfolioIcon.getTag() == item) {
                                        portfolioIcon.setImageResource(R.drawable.market_today_focus_portfolio_done);
                                    }
                                    // The flag is set on the shared element, so later binds of
                                    // this stock show the done state even if the icon was
                                    // recycled.
                                    item.isFollowed = true;
                                }
                                Toast toast = Toast.makeText(mContext, hintMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }
            });
        }
    }

}
