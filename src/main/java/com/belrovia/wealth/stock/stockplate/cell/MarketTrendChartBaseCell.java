/*
 * Shows a five-row minute trend chart for one stock, with an optional title row, and draws named
 * marker tags over the chart line. Trend data can come from an in-memory cache, from a disk cache
 * read on an IO executor, or from an RPC. Each result is posted to a main-looper handler. The
 * handler switches between the market-closed view and the chart, caches the data and pushes it
 * into the chart view. Marker dots arrive through onAction3 and wait in pendingDotModels until the
 * chart hands its drawn model to start(). They are then matched to chart points by minute and laid
 * out one by one by addTag, which uses placedRects to avoid rows already taken by earlier tags.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.alipay.wealthbffweb.stock.stockTrends.stockTrendItem;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.QuotationTypeUtil;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;
import com.belrovia.wealth.financechart.rpc.ChartRPCSubscriber;
import com.belrovia.wealth.financechart.rpc.TimesharingRPC;
import com.belrovia.wealth.financechart.view.timesharing.MarketTrendSharingVerticalView;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingAnimationListener;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThreadHelper;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockplate.model.MTDotModel;
import com.belrovia.wealth.stock.stockplate.model.MarketTrendChartChildCellResult;
import com.belrovia.wealth.stock.stockplate.model.TitleModel;
import com.belrovia.wealth.stock.stockplate.view.MarketTrendTagView;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.manager.TimeSharingCacheManager;
import com.belrovia.wealth.stockcommon.utils.CommonUtils;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventManager;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must supply bindTrendResponse and may override the two message hooks. Marker dots
 * enter only through onAction3, and chart models enter through start().
 */
public abstract class MarketTrendChartBaseCell extends BaseChildCell implements TimeSharingAnimationListener, AFModuleLoadingView.OnLoadingIndicatorClickListener {
    // Area occupied by a placed tag, in chart coordinates
    private final class TagRect {
        /**
         * One-based row index from 1 to 5, matching the keys of the row maps built by
         * getPossibleRows and initContentView.
         */
        public int row;
        /**
         * Left and right are filled in by addTag once a row is chosen. getRow leaves them at zero,
         * so its log lines show zero for both.
         */
        public float left;
        /**
         * Top and bottom are copied from the chosen row's range, not from the drawn bounds of the
         * tag.
         */
        public float top;
        public float right;
        public float bottom;

        private TagRect() {
        }
    }

    // Vertical range of one of the five chart rows
    private final class RowRange {
        /**
         * Edges in chart pixels: row i spans i*h to (i+1)*h, where h is chartHeight divided by
         * five. Neighbouring rows share an edge, and getRowNumber assigns a y on that edge to
         * neither row.
         */
        public float top;
        public float bottom;

        private RowRange() {
        }
    }

    /**
     * The three codes handled by messageHandler. The handler compares against the same values
     * written as literals, and it also routes 10011 and 10012 to the onShowMessage and
     * onHideMessage hooks.
     */
    private static final int MSG_WHAT_SHOW_LOCAL_DATA = 10001;
    private static final int MSG_WHAT_SHOW_NETWORK_DATA = 10005;
    private static final int MSG_WHAT_SHOW_ERROR = 10010;

    /**
     * Prefix for every log line. onCreate replaces it when the request parameters mark the cell as
     * being inside the trend detail page.
     */
    protected String logTag = "[stock_market_trend_minute]";
    /**
     * Last chart model passed to start(). onAction3 needs it to hold a first line with points
     * before it can match dots; until then the dots wait in pendingDotModels.
     */
    private ChartBaseDataModel chartModel;
    /**
     * Tag views (dot and stem) and label views built during one layout pass. handleMatchedTags
     * attaches them to rootView all together at the end, and clearTagView removes them.
     */
    private List<View> tagViews = new ArrayList();
    private List<View> tagTextViews = new ArrayList();
    private float marginX;
    private int marginTop;
    /**
     * Horizontal gap added to tag widths. initContentView sets it to 2dp and drawTag may lower it
     * to 1dp. The lowered value stays for later tags and for later addTag width estimates.
     */
    private float tagGap;
    private float tagOffsetX;
    private float dotRadius;
    private float viewPadding = 0.0f;
    private float extraPadding = 0.0f;
    private float circleRadius = 0.0f;
    private float textSize;
    private int tagHeight;
    /**
     * Used only to measure label text width. initContentView gives it the same 10dp text size as
     * the label TextViews.
     */
    private Paint paint = new Paint();
    /**
     * All five rows, filled once in initContentView and used only to find which row a dot falls
     * in.
     */
    private Map<Integer, RowRange> rowRanges = new HashMap();
    /**
     * Height in pixels of the area split into rows: 120dp, the same as region1OuterHeight in the
     * chart config, so dot coordinates and rows share one scale.
     */
    private float chartHeight;
    /**
     * Areas claimed by the tags placed so far in the current pass. getPossibleRows reads it, so
     * the order in which tags are placed decides which tags get the free rows.
     */
    private List<TagRect> placedRects = new ArrayList();
    /**
     * Key shared by the memory cache and the disk cache. onCreate appends the stock code, so each
     * stock gets its own entries.
     */
    String cacheKey = "STOCK_TIME_SHARING";
    /**
     * Compared in the chart data callback to decide whether the mask view needs resizing; -1
     * stands for not yet known.
     */
    private int cachedOuterHeight = -1;
    private int cachedLineBottom = -1;
    /**
     * dotModels is the list last matched against a chart that had points. pendingDotModels holds
     * dots that arrived before the chart had points, and start() adopts it when dotModels is null.
     */
    private ArrayList<MTDotModel> dotModels;
    private ArrayList<MTDotModel> pendingDotModels;
    /**
     * Latest trend data held by the cell. The handler, both click listeners, the RPC callbacks and
     * saveData read it. It is written by the handler and by initContentView from the memory cache.
     */
    StockTrendResponse trendResponse;
    private View rootView;
    private MarketTrendSharingVerticalView sharingView;
    private MarketTrendMaskView maskView;
    private AFModuleLoadingView loadingView;
    private View marketCloseView;
    private View noDataContainer;
    private ImageView marketCloseIcon;
    private TextView marketCloseText;
    /**
     * Fixed 2dp that drawTag adds to every tag's vertical distance from its dot.
     */
    private float offsetY;
    /**
     * Holds the string "true" or "false" taken from the request parameters. It is compared with
     * TextUtils.equals, so null matches neither value.
     */
    protected String inMarketTrendDetail;
    protected StockDetailsDataBase stockDetail;
    String actionUrl;
    private MarketTrendChartChildCellResult cellResult;
    /**
     * Click guards. Each one is cleared after its click opens the detail page and is set again in
     * onResume, so repeated taps before returning open nothing more.
     */
    boolean titleClickEnabled;
    boolean chartClickEnabled;
    private View titleView;
    private View titleContainer;
    private StockTextView titleText;
    private APImageView titleArrow;
    private StockSplitView splitView;
    /**
     * Vertical and horizontal label padding. Both are set in onCreate after initContentView and
     * are read only when tags are built.
     */
    private int tagPadding;
    private int textPadding;
    /**
     * When true the cell exposes two child items, a title and the chart; otherwise it exposes only
     * the chart.
     */
    private boolean showTitle;

    /**
     * Bound to the main looper, so every view change caused by disk loads and RPC callbacks runs
     * on the UI thread in the order the messages were posted.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message message) {
            // Disk data is used only while no trend data is held. A response already taken from
            // the memory cache or the network is therefore never replaced by the disk copy.
            if (message.what == 10001) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA");
                if (message.obj == null) {
                    Logger.error("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA-> local data is null, return");
                } else if (trendResponse != null) {
                    Logger.warn("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA->has network data, un-use local data, return");
                } else {
                    // Adopts the disk copy and then runs the same steps as network data: bind,
                    // decide closed or open, switch views, cache and draw.
                    trendResponse = (StockTrendResponse) message.obj;
                    if (trendResponse == null) {
                        Logger.warn("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA->trend result is null, return");
                        return;
                    }
                    if (trendResponse.trendItems == null) {
                        Logger.warn("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA->trend result's item list is null, return");
                        return;
                    }
                    // Subclasses receive every accepted response before the closed check,
                    // including responses with an empty item list.
                    bindTrendResponse(trendResponse);
                    // An empty item list counts as closed. All tag state and the memory cache
                    // entry are dropped, so no stale markers or data remain.
                    boolean mClose = isMarketClose(trendResponse.trendItems);
                    if (mClose) {
                        Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA->in market close, clear all cache");
                        clearPlacedRects();
                        clearTagView();
                        dotModels = null;
                        pendingDotModels = null;
                        TimeSharingCacheManager.getInstance().put(cacheKey, null);
                    }
                    Logger.debug("MarketTrendChartBaseCell", logTag, "showMarketCloseView->show: " + mClose);
                    // If the views do not exist yet, the closed/open view switch is skipped, but
                    // the arrow, cache and draw steps below still run.
                    if (marketCloseView == null || sharingView == null || loadingView == null) {
                        Logger.debug("MarketTrendChartBaseCell", logTag, "showMarketCloseView->views are not initialized, return");
                    } else if (mClose) {
                        marketCloseView.setVisibility(View.VISIBLE);
                        sharingView.setVisibility(View.GONE);
                        Logger.debug("MarketTrendChartBaseCell", logTag, "showMarketCloseView->AFModuleLoadingView.SHOW");
                        // Puts the loading view in state 2, which the log labels SHOW.
                        loadingView.showState(2);
                    } else {
                        marketCloseView.setVisibility(View.GONE);
                        sharingView.setVisibility(View.VISIBLE);
                    }
                    // The title arrow is hidden when closed, matching the click listeners, which
                    // refuse to navigate while closed.
                    setArrowVisible(!mClose);
                    if (mClose) {
                        Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA->trend item is empty, 显示未开盘view, 隐藏分时图/loading view");
                        return;
                    }
                    // Only open-market data reaches the memory cache. A later initContentView that
                    // uses the same key picks it up.
                    TimeSharingCacheManager.getInstance().put(cacheKey, trendResponse);
                    updateData(trendResponse);
                    Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA->finish");
                }
            } else if (message.what == 10005) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_NETWORK_DATA");
                if (message.obj == null) {
                    Logger.error("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_NETWORK_DATA->network data is null, return");
                } else {
                    // Network data always replaces the held response, unlike local data.
                    trendResponse = (StockTrendResponse) message.obj;
                    if (trendResponse == null) {
                        Logger.warn("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_NETWORK_DATA->trend result is null, return");
                        return;
                    }
                    if (trendResponse.trendItems == null) {
                        Logger.warn("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_NETWORK_DATA->trend result's item list is null, return");
                        return;
                    }
                    bindTrendResponse(trendResponse);
                    boolean mClose = isMarketClose(trendResponse.trendItems);
                    if (mClose) {
                        Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_NETWORK_DATA->in market close, clear all cache");
                        clearPlacedRects();
                        clearTagView();
                        dotModels = null;
                        pendingDotModels = null;
                        TimeSharingCacheManager.getInstance().put(cacheKey, null);
                    }
                    Logger.debug("MarketTrendChartBaseCell", logTag, "showMarketCloseView->show: " + mClose);
                    if (marketCloseView == null || sharingView == null || loadingView == null) {
                        Logger.debug("MarketTrendChartBaseCell", logTag, "showMarketCloseView->views are not initialized, return");
                    } else if (mClose) {
                        marketCloseView.setVisibility(View.VISIBLE);
                        sharingView.setVisibility(View.GONE);
                        Logger.debug("MarketTrendChartBaseCell", logTag, "showMarketCloseView->AFModuleLoadingView.SHOW");
                        loadingView.showState(2);
                    } else {
                        marketCloseView.setVisibility(View.GONE);
                        sharingView.setVisibility(View.VISIBLE);
                    }
                    setArrowVisible(!mClose);
                    if (mClose) {
                        Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_NETWORK_DATA->trend item is empty, 显示未开盘view, 隐藏分时图/loading view");
                        return;
                    }
                    TimeSharingCacheManager.getInstance().put(cacheKey, trendResponse);
                    updateData(trendResponse);
                    Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_NETWORK_DATA->finish");
                }
            } else if (message.what == 10010) {
                // The error state is skipped while the market-closed view is visible, so a failed
                // poll does not cover the closed view.
                if (loadingView == null) {
                    Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_ERROR->AfModuleLoadingView is null");
                } else if (marketCloseView == null) {
                    Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_ERROR->mMarketCloseView is null");
                } else if (marketCloseView.isShown()) {
                    Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_ERROR->mMarketCloseView is show, ignore error event, return");
                } else {
                    Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_ERROR->AFModuleLoadingView.ERROR");
                    loadingView.showState(1);
                    Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT_SHOW_ERROR->finish");
                }
            } else if (message.what == 10011) {
                // Codes 10011 and 10012 go to hooks that are empty in this class.
                onShowMessage(message);
            } else if (message.what == 10012) {
                onHideMessage(message);
            } else {
                Logger.debug("MarketTrendChartBaseCell", logTag, "MSG_WHAT->default");
            }
        }
    };

    /**
     * Called on the main thread with each accepted response, before the open/closed check;
     * trendItems is non-null at that point.
     */
    public abstract void bindTrendResponse(StockTrendResponse response);

    /**
     * The info string is only logged. title decides whether a title row is counted as a child
     * item.
     */
    public MarketTrendChartBaseCell(String info, boolean title) {
        super();
        Logger.debug("MarketTrendChartBaseCell", logTag, ":::init->" + info);
        showTitle = title;
    }

    /**
     * Returns the key of the row whose open interval (top, bottom) contains axisY. It returns -1
     * for an empty map, for a point outside every row, and for a point exactly on a row edge.
     * Example: with chartHeight 360 px each row is 72 px high, so y 100 gives row 2 while y 72 or
     * y 0 gives -1.
     */
    private int getRowNumber(float axisY, Map<Integer, RowRange> rows) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "getRowNumber->input axisY: " + axisY);
        if (rows == null || rows.isEmpty()) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "getRowNumber->rows is empty, return -1");
            return -1;
        }
        for (Map.Entry<Integer, RowRange> entry : rows.entrySet()) {
            RowRange row = entry.getValue();
            if (axisY > row.top && axisY < row.bottom) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "getRowNumber->num " + entry.getKey());
                return entry.getKey();
            }
        }
        Logger.warn("MarketTrendChartBaseCell", logTag, "getRowNumber->no in any row, return -1");
        return -1;
    }

    /**
     * Maps the item's viewType to a cell type: 0 becomes 1 (the title), any other value becomes 2
     * (the chart). position must be within cellResult.items.
     */
    private int getItemViewType(int position) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "getItemViewType");
        return cellResult.items.get(position).viewType == 0 ? 1 : 2;
    }

    @Override
    public int getChildCellItemCount() {
        Logger.debug("MarketTrendChartBaseCell", logTag, "getChildCellItemCount->title+分时图");
        return showTitle ? 2 : 1;
    }

    @Override
    public int getChildCellTypeCount() {
        return 2;
    }

    @Override
    public int getChildCellType(int position) {
        return getItemViewType(position);
    }

    /**
     * Builds a TagRect for rowNum from the map, or returns null when the map is empty or lacks
     * that row because it was excluded or is occupied.
     */
    private TagRect getRow(int rowNum, Map<Integer, RowRange> rows) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "getRow->当前行数(根据排序规则) " + rowNum);
        TagRect tagRect = null;
        if (rows == null || rows.isEmpty()) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "getRow->row map is null or empty, return");
        } else if (!rows.containsKey(rowNum)) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "getRow->row map do not has row num " + rowNum + ", return");
        } else {
            RowRange range = rows.get(rowNum);
            tagRect = new TagRect();
            tagRect.row = rowNum;
            tagRect.top = range.top;
            tagRect.bottom = range.bottom;
        }
        return tagRect;
    }

    // Walks the rows (downwards for the upper half, upwards for the lower half, wrapping around) until a free one is found
    private TagRect getValidateRow(boolean isAbove, boolean isLeft, int rowNum, Map<Integer, RowRange> rows) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "getValidateRow");
        TagRect tagRect = null;
        if (rows == null || rows.isEmpty()) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "possible rows is empty, return");
        } else {
            // Each pass moves to the next row first and only then tries it, so the start row comes
            // last. For the upper half starting at row 2 the order is 3, 4, 5, 1, 2; for the lower
            // half starting at row 2 it is 1, 5, 4, 3, 2. The wrap is skipped on the fifth pass,
            // so an upper start at row 1 tries row 5 twice.
            for (int i = 0; i < 5; i++) {
                // This condition reduces to isAbove alone; the horizontal side plays no part in
                // the search.
                if (isAbove && isLeft || isAbove && !isLeft) {
                    if (rowNum == 5) {
                        if (i != 4) {
                            Logger.debug("MarketTrendChartBaseCell", logTag, "getValidateRow->A[左上象限]或B[右上象限], 当前行数为max(5), 且循环非最后一次, 行数置为1用于下次遍历");
                            rowNum = 1;
                        }
                    } else {
                        rowNum++;
                    }
                } else {
                    if (rowNum == 1) {
                        if (i != 4) {
                            Logger.debug("MarketTrendChartBaseCell", logTag, "getValidateRow->C[左下象限]或D[右下象限], 当前行数为第一行, 且循环非最后一次, 行数置为max(5)用于下次遍历");
                            rowNum = 5;
                        }
                    } else {
                        rowNum--;
                    }
                }
                tagRect = getRow(rowNum, rows);
                if (tagRect != null) {
                    if (isAbove && isLeft || isAbove && !isLeft) {
                        Logger.debug("MarketTrendChartBaseCell", logTag, "getValidateRow->A[左上象限]或B[右上象限], get validate row("
                            + rowNum + "), rect:[" + tagRect.left + ", " + tagRect.top + ", " + tagRect.right + ", " + tagRect.bottom + "]");
                    } else {
                        Logger.debug("MarketTrendChartBaseCell", logTag, "getValidateRow->C[左下象限]或D[右下象限], get validate row("
                            + rowNum + "),  rect:[" + tagRect.left + ", " + tagRect.top + ", " + tagRect.right + ", " + tagRect.bottom + "]");
                    }
                    return tagRect;
                }
            }
        }
        // Null when none of the tried rows is in the map. addTag then draws the dot only.
        return tagRect;
    }

    /**
     * Pairs dots with chart points by whole minute. Both timestamps are divided by 60000 ms with
     * integer division, so 120000 and 179999 match but 179999 and 180000 do not. Each pair yields
     * a new model with the dot's name and timestamp and the point's chart coordinates. A dot that
     * shares its minute with several points yields several models. The output follows dot order,
     * and null dots and null or empty points are skipped. The method returns null only when either
     * input is null or empty.
     */
    private ArrayList<MTDotModel> matchTrendChart(ArrayList<MTDotModel> marketTrendDotList, List<PointModel> list) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "matchTrendChart");
        if (marketTrendDotList == null || marketTrendDotList.isEmpty()) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "matchTrendChart->dot model list is null or empty, return");
            return null;
        } else if (list == null || list.isEmpty()) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "matchTrendChart->trend list is null or empty, return");
            return null;
        } else {
            ArrayList<MTDotModel> tagModels = new ArrayList<>();
            for (MTDotModel dot : marketTrendDotList) {
                if (dot == null) {
                    continue;
                }
                for (PointModel p : list) {
                    if (p == null || p.isEmpty) {
                        Logger.debug("MarketTrendChartBaseCell", logTag, "matchTrendChart-> trend point is null or empty, continue");
                    } else if (dot.timestamp / 60000L == p.timestamp / 60000L) {
                        // same minute: place the dot on this chart point
                        MTDotModel model = new MTDotModel();
                        model.name = dot.name;
                        model.axisX = p.axisX;
                        model.axisY = p.axisY;
                        model.timestamp = dot.timestamp;
                        tagModels.add(model);
                    }
                }
            }
            return tagModels;
        }
    }

    /**
     * Returns the rows a new tag may use: all five, minus the dot's own row (exclude is
     * one-based), minus every row holding a placed tag whose right edge is at or past axisX, the
     * new tag's left edge. Example: a tag placed in row 3 with right edge 200 blocks row 3 for a
     * new tag starting at 150, but not for one starting at 210. Only right edges are compared.
     */
    private Map<Integer, RowRange> getPossibleRows(float axisX, int exclude) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "getPossibleRows");
        Map<Integer, RowRange> rows = new HashMap<>();
        // Rows are rebuilt here with the same formula as rowRanges, so their keys and bounds match
        // the ones getRowNumber uses.
        float height = chartHeight / 5.0f;
        Logger.debug("MarketTrendChartBaseCell", logTag, "getPossibleRows->total height: " + chartHeight + ", row: 5");
        for (int i = 0; i < 5; i++) {
            if (i == exclude - 1) {
                continue;
            }
            RowRange range = new RowRange();
            range.top = ((float) i) * height;
            range.bottom = ((float) (i + 1)) * height;
            Logger.debug("MarketTrendChartBaseCell", logTag, "getPossibleRows->row(" + (i + 1) + ") range[" + range.top + ", " + range.bottom + "]");
            rows.put(i + 1, range);
        }
        for (TagRect rect : placedRects) {
            if (rect == null) {
                continue;
            }
            float rx = rect.right;
            if (axisX <= rx) {
                rows.remove(rect.row);
            }
        }
        return rows;
    }

    /**
     * Builds a dot-only tag view, used when a model has no name or no free row. The view is
     * dotRadius plus twice viewPadding wide, and its layout box adds another dotRadius. Example:
     * dotRadius 8 and viewPadding 3 give a 14 px view in a 22 px box whose left edge is axisX
     * minus 11 plus marginX. The view is queued in tagViews and attached later by
     * handleMatchedTags.
     */
    private void drawPoint(MTDotModel p) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "drawPoint->only circle");
        if (p == null) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "drawPoint->pointModel is null, return");
            return;
        }
        MarketTrendTagView tagView = new MarketTrendTagView(mContext);
        tagView.setData(p);
        tagView.setViewPadding(viewPadding);
        tagView.setCircleRadius(circleRadius);
        tagView.setTextSize(textSize);
        float w = dotRadius + (viewPadding * 2.0f);
        float h = dotRadius + (viewPadding * 2.0f);
        tagView.setViewSize(w, h, tagHeight);
        RelativeLayout.LayoutParams tagLayout = new RelativeLayout.LayoutParams((int) (w + dotRadius), (int) (h + dotRadius));
        tagLayout.leftMargin = (int) ((p.axisX - dotRadius - viewPadding) + marginX);
        tagLayout.topMargin = (int) ((p.axisY - dotRadius - viewPadding) + marginTop);
        tagView.setLayoutParams(tagLayout);
        // Without a root view the dot is dropped instead of queued.
        if (rootView == null) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "drawPoint->root view is null, return");
        } else {
            tagViews.add(tagView);
        }
    }

    /**
     * Builds a label TextView plus a MarketTrendTagView that draws the dot and the stem leading to
     * the label. offsetY is the gap between the dot and the chosen row edge. isAbove puts the
     * label above the dot, and isLeft makes the label extend rightward from the dot. night selects
     * white text and the dark background drawable. Both views are queued, not attached.
     */
    private void drawTag(MTDotModel model, float offsetY, boolean isAbove, boolean isLeft, boolean night) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "drawTag");
        if (model == null) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "drawTag->trend dot model is null, return");
            return;
        }
        TextView tagText = new TextView(mContext);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the 10dp size is applied as pixels, the same
        // size paint uses.
        tagText.setTextSize(0, (float) StockGraphicsUtils.dip2px(getContext(), 10.0f));
        tagText.setText(model.name);
        // Gravity 17 is Gravity.CENTER.
        tagText.setGravity(17);
        tagText.setIncludeFontPadding(false);
        tagText.setPadding(textPadding, tagPadding, textPadding, tagPadding);
        if (night) {
            tagText.setTextColor(ContextCompat.getColor(getContext(), R.color.jn_common_white_color));
        } else {
            tagText.setTextColor(ContextCompat.getColor(getContext(), R.color.market_trend_tag_line_color));
        }
        // Size 0 with mode 0 (UNSPECIFIED), so the TextView reports its natural width, including
        // its padding.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        tagText.measure(measureSpec, measureSpec);
        int realWidth = StockGraphicsUtils.calcTextWidth(paint, model.name);
        int viewWidth = realWidth;
        int textViewWidth = tagText.getMeasuredWidth();
        Logger.debug("MarketTrendChartBaseCell", logTag, "drawTag->auto get textview width: " + textViewWidth);
        // The larger of the two widths is used. When the TextView is wider, tagGap drops to 1dp,
        // and the field keeps that value for later tags and later addTag estimates.
        if (textViewWidth > realWidth) {
            tagGap = (float) StockGraphicsUtils.dip2px(getContext(), 1.0f);
            Logger.debug("MarketTrendChartBaseCell", logTag, "drawTag->auto get textview valid width: " + textViewWidth);
            viewWidth = textViewWidth;
        } else {
            Logger.debug("MarketTrendChartBaseCell", logTag, "drawTag->textview width is invalid, use text measure width: " + realWidth);
        }
        // Total vertical distance from the dot to the label: the gap to the row edge plus the
        // fixed 2dp offsetY field.
        float offsetY2 = offsetY + this.offsetY;
        // Label box width. Example: viewWidth 40, tagGap 1 and textPadding 10 give 61.
        int textWidth = (int) (viewWidth + (tagGap + textPadding * 2));
        float tagViewWidth;
        // The tag view spans the label width plus the dot. When the label is narrower than the
        // dot, the view only has to hold the dot. With textWidth 61, viewPadding 3, extraPadding 0
        // and dotRadius 8, the width is 75.
        if (textWidth > dotRadius) {
            tagViewWidth = textWidth + viewPadding * 2.0f + extraPadding * 2.0f + dotRadius;
        } else {
            tagViewWidth = 2.0f * dotRadius + viewPadding * 2.0f;
        }
        // The height covers the label, the stem and the dot, so the far edge of the tag view
        // reaches the label.
        float viewHeight = tagHeight + offsetY2 + viewPadding * 2.0f + extraPadding * 2.0f + dotRadius;
        MarketTrendTagView tagView = new MarketTrendTagView(mContext);
        tagView.setData(model);
        tagView.setViewSize(tagViewWidth, viewHeight, tagHeight);
        tagView.setViewPadding(viewPadding);
        tagView.setCircleRadius(circleRadius);
        tagView.setTextSize(textSize);
        tagView.setUpperFlag(isAbove);
        // The value passed here is the inverse of isLeft.
        tagView.setLeftFlag(!isLeft);
        // The stem is shown only for a positive distance.
        if (offsetY2 > 0.0f) {
            tagView.showFlag(true);
        }
        RelativeLayout.LayoutParams tagLayout = new RelativeLayout.LayoutParams((int) tagViewWidth, (int) viewHeight);
        RelativeLayout.LayoutParams tagTextLayout = new RelativeLayout.LayoutParams(textWidth, tagHeight);
        // Above-left: the tag view's bottom sits at the dot's lower edge. The label's bottom sits
        // offsetY2 above the dot and starts 1 px left of the dot's x so that it meets the stem.
        if (isAbove && isLeft) {
            tagLayout.leftMargin = (int) (model.axisX - dotRadius - viewPadding + marginX);
            tagLayout.topMargin = (int) (model.axisY - viewHeight + dotRadius + viewPadding + marginTop);
            tagTextLayout.leftMargin = (int) (model.axisX + marginX - 1.0f);
            tagTextLayout.topMargin = (int) (model.axisY - offsetY2 - tagHeight + marginTop);
            tagText.setBackgroundResource(night ? R.drawable.stockplate_cell_market_trend_tag_shape_left_dark
                    : R.drawable.stockplate_cell_market_trend_tag_shape_left);
        } else if (isAbove && !isLeft) {
            tagLayout.leftMargin = (int) (model.axisX - viewPadding - extraPadding * 2.0f - textWidth + marginX);
            tagLayout.topMargin = (int) (model.axisY - viewHeight + dotRadius + viewPadding + marginTop);
            tagTextLayout.leftMargin = (int) (model.axisX - textWidth - tagOffsetX + marginX + 1.0f);
            tagTextLayout.topMargin = (int) (model.axisY - offsetY2 - tagHeight + marginTop);
            tagText.setBackgroundResource(night ? R.drawable.stockplate_cell_market_trend_tag_shape_right_dark
                    : R.drawable.stockplate_cell_market_trend_tag_shape_right);
        } else if (!isAbove && isLeft) {
            tagLayout.leftMargin = (int) (model.axisX - dotRadius - viewPadding + marginX);
            tagLayout.topMargin = (int) (model.axisY - dotRadius - viewPadding + marginTop);
            tagTextLayout.leftMargin = (int) (model.axisX + marginX - 1.0f);
            tagTextLayout.topMargin = (int) (model.axisY + offsetY2 + marginTop);
            tagText.setBackgroundResource(night ? R.drawable.stockplate_cell_market_trend_tag_shape_left_dark
                    : R.drawable.stockplate_cell_market_trend_tag_shape_left);
        } else {
            // Below-right mirrors below-left, using the right-side horizontal placement.
            tagLayout.leftMargin = (int) (model.axisX - viewPadding - extraPadding * 2.0f - textWidth + marginX);
            tagLayout.topMargin = (int) (model.axisY - dotRadius - viewPadding + marginTop);
            tagTextLayout.leftMargin = (int) (model.axisX - textWidth - tagOffsetX + marginX + 1.0f);
            tagTextLayout.topMargin = (int) (model.axisY + offsetY2 + marginTop);
            tagText.setBackgroundResource(night ? R.drawable.stockplate_cell_market_trend_tag_shape_right_dark
                    : R.drawable.stockplate_cell_market_trend_tag_shape_right);
        }
        tagView.setLayoutParams(tagLayout);
        tagText.setLayoutParams(tagTextLayout);
        tagTextViews.add(tagText);
        tagViews.add(tagView);
    }

    /**
     * Places one matched model. It finds the dot's row, picks a free row for the label with
     * getPossibleRows and getValidateRow, records the claimed area in placedRects and queues the
     * views. A dot outside every row is skipped entirely. A nameless dot, or one with no free row,
     * is drawn as a dot only, and only labelled tags claim a rect.
     */
    private void addTag(MTDotModel tagModel, boolean night) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "addTag");
        if (tagModel == null) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "addTag->trend dot model is null, return");
            return;
        }
        // Needs sharingView to have been measured. Before measuring the width is 0, so any dot
        // with a positive x counts as right-side.
        int width = sharingView.getMeasuredWidth();
        Logger.debug("MarketTrendChartBaseCell", logTag, "addTag->region1 width: " + width + ", height: " + chartHeight);
        // True for dots in the first half of chartHeight. getValidateRow treats this as the upper
        // half and searches toward higher row numbers first.
        boolean isLow = tagModel.axisY <= chartHeight / 2.0f;
        boolean isLeft = tagModel.axisX <= width / 2.0f;
        Logger.debug("MarketTrendChartBaseCell", logTag, "addTag->name: " + tagModel.name + ", X: " + tagModel.axisX + ", Y:" + tagModel.axisY);
        int axisVerticalRowNum = getRowNumber(tagModel.axisY, rowRanges);
        if (axisVerticalRowNum == -1) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "addTag->axis(" + tagModel.axisX + ", " + tagModel.axisY + ") is invalidate, return");
        } else if (TextUtils.isEmpty(tagModel.name)) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "addTag->dot model name is null or empty, only draw point, return");
            drawPoint(tagModel);
        } else {
            // Estimated label width: paint-measured text plus textPadding on both sides.
            int textWidth = StockGraphicsUtils.calcTextWidth(paint, tagModel.name);
            int tagWidth = textWidth + (textPadding * 2);
            // The value passed is where the tag would start: at the dot's left edge for left-side
            // dots, or tagWidth plus gaps before the dot for right-side dots.
            Map<Integer, RowRange> args = isLeft
                    ? getPossibleRows((int) (tagModel.axisX - dotRadius - viewPadding + marginX), axisVerticalRowNum)
                    : getPossibleRows((int) (tagModel.axisX - viewPadding - extraPadding * 2.0f - tagWidth - tagGap + marginX), axisVerticalRowNum);
            if (args.isEmpty()) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "addTag->no possible rows can draw flag, only draw point,  axisX: " + tagModel.axisX + ", axisY: " + tagModel.axisY + ", return");
                drawPoint(tagModel);
                return;
            }
            TagRect rect = getValidateRow(isLow, isLeft, axisVerticalRowNum, args);
            if (rect == null) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "addTag->no row can draw flag, axisX: " + tagModel.axisX + ", axisY: " + tagModel.axisY + ", only draw point");
                drawPoint(tagModel);
                return;
            }
            if (isLeft) {
                // The left-side rect runs from the dot's left edge across the label and gaps. The
                // right-side rect below runs from the label's start to the dot's right edge.
                rect.left = (int) (tagModel.axisX - dotRadius - viewPadding + marginX);
                rect.right = rect.left + (int) (tagWidth + viewPadding + extraPadding * 2.0f + tagGap + dotRadius);
                Logger.debug("MarketTrendChartBaseCell", logTag, "addTag->draw point and draw flag, target row: " + rect.row + ", axisX: " + tagModel.axisX + ", axisY: " + tagModel.axisY);
                // The chosen row is never the dot's own row, so axisY at or below its top means
                // the row lies above the dot, and the gap is measured to that row's bottom.
                // Example: rows 72 px high, dot at y 100 in row 2, free row 3 spans 144 to 216.
                // Since 100 < 144, the label goes below with a gap of 44.
                if (tagModel.axisY >= rect.top) {
                    drawTag(tagModel, Math.abs(tagModel.axisY - rect.bottom), true, true, night);
                } else {
                    drawTag(tagModel, Math.abs(rect.top - tagModel.axisY), false, true, night);
                }
            } else {
                rect.left = (int) (tagModel.axisX - viewPadding - extraPadding * 2.0f - tagWidth - tagGap + marginX);
                rect.right = (int) (tagModel.axisX + dotRadius + viewPadding + marginX);
                Logger.debug("MarketTrendChartBaseCell", logTag, "addTag->draw point and draw flag, target row: " + rect.row + ", axisX: " + tagModel.axisX + ", axisY: " + tagModel.axisY);
                if (tagModel.axisY >= rect.top) {
                    drawTag(tagModel, Math.abs(tagModel.axisY - rect.bottom), true, false, night);
                } else {
                    drawTag(tagModel, Math.abs(rect.top - tagModel.axisY), false, false, night);
                }
            }
            if (rect != null) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "addTag->add rect:[" + rect.left + ", " + rect.top + ", " + rect.right + ", " + rect.bottom + "]");
            }
            // Recorded after drawing, so later tags in this pass avoid this row wherever they
            // would overlap it.
            placedRects.add(rect);
        }
    }

    /**
     * Pushes a response into the chart view unless the list is scrolling. A null or non-response
     * argument does nothing, which covers onResume before any data has arrived. It relies on
     * stockDetail, which onCreate sets.
     */
    private void updateData(Object data) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "updateData");
        if (sharingView != null && (data instanceof StockTrendResponse)) {
            if (isScrolling()) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "updateData->isScrolling, return");
                return;
            }
            StockTrendResponse trendResult = (StockTrendResponse) data;
            if (!(trendResult == null || loadingView == null)) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "updateData->AFModuleLoadingView.SHOW");
                loadingView.showState(2);
            }
            sharingView.updateData(trendResult, stockDetail.stockMarket, stockDetail.stockType, 6, stockDetail.stockState, StockCompat.isAlipay());
        }
    }

    /**
     * Does nothing until onDisplay has inflated the title view.
     */
    private void setArrowVisible(boolean visible) {
        if (titleArrow != null) {
            if (visible) {
                titleArrow.setVisibility(View.VISIBLE);
            } else {
                titleArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hooks for message codes 10011 and 10012, empty here so that subclasses can override them.
     */
    public void onShowMessage(Message msg) {
    }

    public void onHideMessage(Message msg) {
    }

    /**
     * Null items count as open and an empty list counts as closed. Every caller in this class
     * checks for null first, so closed here means an empty item list.
     */
    private boolean isMarketClose(List<stockTrendItem> trendItems) {
        if (trendItems == null) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "isMarketClose->trend item list is null, return false(已开盘)");
            return false;
        } else if (trendItems.isEmpty()) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "isMarketClose->trend item list is empty, return true(未开盘)");
            return true;
        } else {
            Logger.debug("MarketTrendChartBaseCell", logTag, "isMarketClose->trend item list has data, size: + " + trendItems.size() + ", return false(已开盘)");
            return false;
        }
    }

    /**
     * Inflates the chart layout, finds its views, sets colors and pixel sizes, builds the five
     * rowRanges, configures and initializes the chart, and then looks up cached data. stockDetail
     * must already be set, because it decides the gap settings, and cacheKey must already include
     * the stock code. Runs from onCreate, and again from onDisplay if rootView is null.
     */
    private void initContentView() {
        Logger.debug("MarketTrendChartBaseCell", logTag, "initContentView");
        rootView = mLayoutInflater.inflate(R.layout.stockplate_cell_timesharing, null);
        sharingView = (MarketTrendSharingVerticalView) rootView.findViewById(R.id.stockplate_cell_timesharing_view);
        sharingView.setOnDataUpdateCallBack(new MarketTrendSharingVerticalView.OnDataUpdateCallBack() {
            @Override
            public final void onUpdateData(FundTrendChartConfig chartConfig, ChartBaseDataModel dataModel) {
                // On each chart data update, resizes the mask view to the chart's region-one outer
                // height and moves its line to the inner rect's bottom. It skips this only when
                // both values match the cached ones, and a cached -1 always causes the update.
                if (chartConfig != null && dataModel != null && (cachedLineBottom == -1 || cachedLineBottom != dataModel.region1Model.innerRect.bottom || cachedOuterHeight == -1 || cachedOuterHeight != chartConfig.region1OuterHeight)) {
                    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
                    layout.height = chartConfig.region1OuterHeight;
                    maskView.setLayoutParams(layout);
                    maskView.updateLineY(dataModel.region1Model.innerRect.bottom);
                }
            }
        });
        maskView = (MarketTrendMaskView) rootView.findViewById(R.id.market_trend_mask_view);
        loadingView = (AFModuleLoadingView) rootView.findViewById(R.id.stockplate_cell_timesharing_loading_view);
        loadingView.setOnLoadingIndicatorClickListener(this);
        marketCloseView = rootView.findViewById(R.id.stockplate_cell_timesharing_no_data_view);
        noDataContainer = rootView.findViewById(R.id.stockplate_cell_timesharing_no_data_container);
        marketCloseIcon = (ImageView) rootView.findViewById(R.id.stockplate_cell_timesharing_market_close_icon);
        marketCloseText = (TextView) rootView.findViewById(R.id.stockplate_cell_timesharing_market_close_text);
        // The chart view passes its drawn models back through start().
        sharingView.setTimeSharingAnimationListener(this);
        Logger.debug("MarketTrendChartBaseCell", logTag, "initContentColor");
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mt_plat_bg_color));
        marketCloseView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.stock_plate_market_trend_has_data_color));
        noDataContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.stock_plate_market_trend_no_data_color));
        marketCloseIcon.setImageResource(R.drawable.stock_plate_cell_market_close_icon);
        marketCloseText.setTextColor(ContextCompat.getColor(getContext(), R.color.market_trend_market_close_text_color));
        sharingView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        sharingView.setDefaultValueColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        Logger.debug("MarketTrendChartBaseCell", logTag, "initContentValue");
        // Pixel sizes read by drawPoint, drawTag and addTag.
        viewPadding = (float) StockGraphicsUtils.dip2px(getContext(), 1.0f);
        extraPadding = 0.0f;
        circleRadius = (float) StockGraphicsUtils.dip2px(getContext(), 2.0f);
        dotRadius = (float) StockGraphicsUtils.dip2px(getContext(), 2.5f);
        textSize = (float) StockGraphicsUtils.dip2px(getContext(), 10.0f);
        tagHeight = StockGraphicsUtils.dip2px(getContext(), 16.0f);
        offsetY = (float) StockGraphicsUtils.dip2px(getContext(), 2.0f);
        tagGap = tagGap = (float) StockGraphicsUtils.dip2px(getContext(), 2.0f);
        tagOffsetX = 0.0f;
        marginX = (float) StockGraphicsUtils.dip2px(getContext(), 5.0f);
        marginTop = getContext().getResources().getDimensionPixelOffset(R.dimen.market_trend_timesharing_margin_top);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        // chartHeight equals region1OuterHeight set below, so both describe the same 120dp area.
        chartHeight = (float) StockGraphicsUtils.dip2px(getContext(), 120.0f);
        float rowHeight = chartHeight / 5.0f;
        for (int i = 0; i < 5; i++) {
            RowRange row = new RowRange();
            row.top = ((float) i) * rowHeight;
            row.bottom = ((float) (i + 1)) * rowHeight;
            rowRanges.put(i + 1, row);
        }
        Logger.debug("MarketTrendChartBaseCell", logTag, "initContentValue->AFModuleLoadingView.LOADING");
        // Puts the loading view in state 0, which the log labels LOADING; it stays there until
        // data is handled.
        loadingView.showState(0);
        FundTrendChartConfig config = new FundTrendChartConfig();
        config.colorRegion1GridHorizontal = ContextCompat.getColor(mContext, R.color.stock_plate_market_trend_grid_color);
        config.colorRegion2GridHorizontal = ContextCompat.getColor(mContext, R.color.stock_plate_market_trend_grid_color);
        config.colorRegion1GridVertical = ContextCompat.getColor(mContext, R.color.stock_plate_market_trend_grid_color);
        config.colorRegion2GridVertical = ContextCompat.getColor(mContext, R.color.stock_plate_market_trend_grid_color);
        config.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        config.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        config.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
        config.colorRegionLine1 = ContextCompat.getColor(mContext, R.color.chart_markettrend_line_color);
        config.colorRegionLine1Shadow = ContextCompat.getColor(mContext, R.color.chart_markettrend_line_fitter);
        config.colorCrossShandow = config.colorCrossLine;
        config.colorDashAvgLine = ContextCompat.getColor(mContext, R.color.chart_avg_dash);
        config.alphaRegionLine1Shadow = 25;
        config.isNight = false;
        config.fixTotalPoint = 242;
        config.column = 5;
        config.isLeftTextInner = true;
        config.region1Row = 4;
        config.region2Row = 1;
        config.invisibleRegion2 = true;
        config.region1LeftPanning = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        config.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        config.region1RightPanning = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        config.region2LeftPanning = config.region1LeftPanning;
        config.region2RightPanning = config.region1RightPanning;
        config.region2BottomPanning = StockGraphicsUtils.dip2px(getContext(), 13.0f);
        config.region1BottomPanning = 0;
        config.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 0.0f);
        config.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        config.leftColumnRightPadding = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        config.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        config.leftColumnBottomPadding = 0;
        config.textsizeLeft = StockGraphicsUtils.dip2px(getContext(), 9.0f);
        config.textsizeBottom = StockGraphicsUtils.dip2px(getContext(), 9.0f);
        config.region1OuterHeight = StockGraphicsUtils.dip2px(getContext(), 120.0f);
        config.drawVerticalGridInTopPadding = true;
        config.gridLeftTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 5.0f);
        config.gridLeftTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 9.0f);
        config.gridLeftTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 9.0f);
        config.gridRightTextRightPadding = config.gridLeftTextLeftPadding;
        config.gridRightTextTopPadding = config.gridLeftTextTopPadding;
        config.gridRightTextBottomPadding = config.gridLeftTextBottomPadding;
        // A null stockDetail, an index, or a non-HS market gets the wider 15dp gap with gap text.
        // HS non-index stocks get 5dp without gap text.
        if (stockDetail == null) {
            Logger.error("MarketTrendChartBaseCell", logTag, "database is null, 使用指数图形参数初始化");
            config.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 15.0f);
            config.showGapText = true;
        } else if (QuotationTypeUtil.isHS(stockDetail.stockMarket) && !QuotationTypeUtil.isIndex(stockDetail.stockType)) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "使用沪深图形参数初始化");
            config.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 5.0f);
        } else {
            Logger.debug("MarketTrendChartBaseCell", logTag, "使用指数图形参数初始化");
            config.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 15.0f);
            config.showGapText = true;
        }
        sharingView.setChartConfig(config);
        // Clears any touch listener on the chart, leaving taps to the click listener set below.
        sharingView.setOnTouchListener(null);
        sharingView.init();
        sharingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Navigation is refused inside the detail page, when there is no data, when the
                // market is closed, or when there is no URL; a successful jump clears
                // chartClickEnabled.
                if (TextUtils.equals("true", inMarketTrendDetail)) {
                    Logger.debug("MarketTrendChartBaseCell", logTag, "onClick->in detail, return");
                } else if (trendResponse == null) {
                    Logger.warn("MarketTrendChartBaseCell", logTag, "onClick->trend result is null, return");
                } else if (trendResponse.trendItems == null) {
                    Logger.warn("MarketTrendChartBaseCell", logTag, "onClick->trend result's item list is null, return");
                } else if (isMarketClose(trendResponse.trendItems)) {
                    Logger.debug("MarketTrendChartBaseCell", logTag, "onClick->in market close, return");
                } else if (TextUtils.isEmpty(actionUrl)) {
                    Logger.error("MarketTrendChartBaseCell", logTag, "onClick->actionUrl is " + actionUrl + ", return");
                } else if (chartClickEnabled) {
                    SpmTracker.click(this, "SJS64.b1840.c9430.d16894", Constants.MONITOR_BIZ_CODE);
                    Logger.info("MarketTrendChartBaseCell", logTag, "onClick->redirect to market detail activity->actionUrl is=" + actionUrl);
                    CommonUtils.jumpToActivityBySchemeUrl(actionUrl);
                    chartClickEnabled = false;
                }
            }
        });
        // Memory cache first. A hit is stored in trendResponse without drawing and is drawn later
        // by updateData from onResume or isSelect. A miss reads the disk cache on the IO executor
        // and posts any result to the handler as local data.
        trendResponse = TimeSharingCacheManager.getInstance().get(cacheKey);
        if (trendResponse == null) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "initContentValue->no data in memory cache, load local data");
            Logger.info("MarketTrendChartBaseCell", logTag, "loadLocalData");
            ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        Logger.info("MarketTrendChartBaseCell", logTag, "loadLocalData-start");
                        StockTrendResponse trendResult = StockDiskCacheManager.INSTANCE.get(cacheKey, StockTrendResponse.class);
                        if (trendResult != null) {
                            Logger.info("MarketTrendChartBaseCell", logTag, "loadLocalData-get");
                            Message message = Message.obtain();
                            message.obj = trendResult;
                            message.what = MSG_WHAT_SHOW_LOCAL_DATA;
                            messageHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Logger.error("loadLocalData->error", logTag, e.getMessage());
                        }
                    }
                }
            });
            return;
        }
        Logger.debug("MarketTrendChartBaseCell", logTag, "initContentValue->get data in memory cache");
    }

    /**
     * Replaces all tags with ones built from matched. While scrolling it returns at once and
     * leaves the old tags in place. Old views and claimed rects are cleared first, so placement
     * starts from an empty chart. Only the last model gets the night style. Views are attached
     * after all of them are built, tag views before labels, so labels are drawn over the stems.
     */
    private void handleMatchedTags(ArrayList<MTDotModel> matched) {
        if (isScrolling()) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "handleMatchedTags->isScrolling, return");
            return;
        }
        Logger.debug("MarketTrendChartBaseCell", logTag, "clearTagView->handleMatchedTags");
        clearTagView();
        clearPlacedRects();
        if (matched == null || matched.isEmpty()) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "dot model list is null or empty, return");
            return;
        }
        int size = matched.size();
        Logger.debug("MarketTrendChartBaseCell", logTag, "addTags-> count " + size + " tags");
        for (int i = 0; i < size; i++) {
            MTDotModel model = matched.get(i);
            if (i == size - 1) {
                addTag(model, true);
            } else {
                addTag(model, false);
            }
        }
        if (this.rootView == null) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "addTag->root view is null, return");
            return;
        }
        for (View tagView : this.tagViews) {
            if (tagView != null) {
                // An addView that throws, for example for a view that already has a parent, is
                // logged and skipped.
                try {
                    ((StockRelativeLayout) this.rootView).addView(tagView);
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Logger.exception("MarketTrendChartBaseCell", logTag, e.getMessage());
                    }
                }
            }
        }
        for (View tagText : this.tagTextViews) {
            if (tagText != null) {
                try {
                    ((StockRelativeLayout) this.rootView).addView(tagText);
                } catch (Exception e2) {
                    if (e2.getMessage() != null) {
                        Logger.exception("MarketTrendChartBaseCell", logTag, e2.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Returns the list in reverse order with nulls dropped: [a, null, b] becomes [b, a]. Returns
     * null for null or empty input.
     */
    private ArrayList<MTDotModel> sortMarketTrendDotList(ArrayList<MTDotModel> mColorList) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "sortMarketTrendDotList");
        if (mColorList == null || mColorList.isEmpty()) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "sortMarketTrendDotList->list is null or empty, return null");
            return null;
        }
        ArrayList<MTDotModel> dots = new ArrayList<>();
        for (int i = mColorList.size() - 1; i >= 0; i--) {
            MTDotModel model = mColorList.get(i);
            if (model == null) {
                Logger.warn("MarketTrendChartBaseCell", logTag, "sortMarketTrendDotList->dot model is null, continue");
            } else {
                dots.add(model);
            }
        }
        return dots;
    }

    /**
     * Called by the chart view through TimeSharingAnimationListener with its drawn model. It keeps
     * the model for onAction3 and adopts pendingDotModels when no dots are current. It then
     * matches the dots against the first region-one line and redraws the tags, or clears them when
     * nothing matches. region1Model itself must be non-null.
     */
    @Override
    public void start(ChartBaseDataModel modelParam) {
        if (modelParam == null) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "start->chart data is null, return");
        } else if (modelParam.region1Model.lineList.isEmpty()) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "start->region1 line is empty, return");
        } else {
            LineModel lineModel = modelParam.region1Model.lineList.get(0);
            if (lineModel == null) {
                Logger.warn("MarketTrendChartBaseCell", logTag, "start->region1 line(0) is null, return");
                return;
            }
            List<PointModel> points = lineModel.points;
            if (points.isEmpty()) {
                Logger.warn("MarketTrendChartBaseCell", logTag, "start->region1 line(0) points is empty, return");
                return;
            }
            chartModel = modelParam;
            // Pending dots are adopted, but pendingDotModels itself is left set.
            if (dotModels == null) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "start->dot list is null, try use cache dot list");
                if (pendingDotModels != null) {
                    dotModels = pendingDotModels;
                } else {
                    Logger.debug("MarketTrendChartBaseCell", logTag, "start->cache dot list is null");
                }
            }
            Logger.debug("MarketTrendChartBaseCell", logTag, "start -> origin dot list size: " + (dotModels == null ? 0 : dotModels.size()));
            ArrayList<MTDotModel> matchedResult = matchTrendChart(dotModels, points);
            if (matchedResult == null || matchedResult.isEmpty()) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "start->no matched dot, return");
                Logger.debug("MarketTrendChartBaseCell", logTag, "start->no matched dot, clearTagView");
                clearTagView();
                clearPlacedRects();
                return;
            }
            Logger.debug("MarketTrendChartBaseCell", logTag, "start -> matched dot list size: " + (matchedResult == null ? 0 : matchedResult.size()));
            Logger.debug("MarketTrendChartBaseCell", logTag, "start->enter handleMatchedTags");
            handleMatchedTags(matchedResult);
        }
    }

    /**
     * Writes trendResponse to the disk cache on the IO executor. The field is read when the task
     * runs, not when it is queued, so a response that arrives in between is the one saved.
     */
    private void saveData() {
        Logger.info("MarketTrendChartBaseCell", logTag, "saveData");
        ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    StockDiskCacheManager.INSTANCE.put(cacheKey, trendResponse);
                    Logger.info("MarketTrendChartBaseCell", logTag, "saveData finish");
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Logger.error("saveData->error", logTag, e.getMessage());
                    }
                }
            }
        });
    }

    private void clearTagView() {
        Logger.debug("MarketTrendChartBaseCell", logTag, "clearTagView");
        if (rootView == null) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "root view is null, return");
        } else if (((StockRelativeLayout) rootView).getChildCount() <= 2) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "it doesn't have tag view, return");
        } else {
            int clearCount = 0;
            for (View tagView : tagViews) {
                ((StockRelativeLayout) rootView).removeView(tagView);
                clearCount++;
            }
            tagViews.clear();
            for (View tagText : tagTextViews) {
                ((StockRelativeLayout) rootView).removeView(tagText);
                clearCount++;
            }
            tagTextViews.clear();
            Logger.debug("MarketTrendChartBaseCell", logTag, "clearTagView->clear " + clearCount + " tag views");
        }
    }

    private void clearPlacedRects() {
        placedRects.clear();
    }

    /**
     * Receives a new dot list. Empty input clears tags, rects and both dot lists. Otherwise the
     * list is reversed with nulls dropped. If the chart has a first line with points, the dots are
     * matched and drawn at once and kept in dotModels; if not, they wait in pendingDotModels for
     * start(). When trend data is held and the market is closed, the dots and the memory cache
     * entry are dropped instead.
     */
    protected final void onAction3(ArrayList<MTDotModel> matched) {
        boolean isClose = true;
        if (matched == null || matched.isEmpty()) {
            Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->dot model list is null or empty, clear all cache");
            clearTagView();
            clearPlacedRects();
            dotModels = null;
            pendingDotModels = null;
            Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->dot model list is null or empty, return");
        } else if (trendResponse == null || trendResponse.trendItems == null) {
            ArrayList<MTDotModel> sorted = sortMarketTrendDotList(matched);
            if (sorted == null || sorted.isEmpty()) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->sorted dot model list is null or empty, return");
            } else {
                Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->new dot model list size: " + sorted.size());
                if (chartModel == null) {
                    pendingDotModels = sorted;
                    Logger.warn("MarketTrendChartBaseCell", logTag, "onAction->chart data is null, cache dot list, size: " + matched.size() + " return");
                } else if (chartModel.region1Model.lineList.isEmpty()) {
                    pendingDotModels = sorted;
                    Logger.warn("MarketTrendChartBaseCell", logTag, "onAction->region1 line is empty, cache dot list, size: " + matched.size() + ", return");
                } else {
                    LineModel lineModel = chartModel.region1Model.lineList.get(0);
                    if (lineModel == null) {
                        pendingDotModels = sorted;
                        Logger.warn("MarketTrendChartBaseCell", logTag, "onAction->region1 line(0) is null, cache dot list, size: " + matched.size() + ", return");
                    } else if (lineModel.points.isEmpty()) {
                        pendingDotModels = sorted;
                        Logger.warn("MarketTrendChartBaseCell", logTag, "onAction->region1 line(0) points is empty, cache dot list, size: " + matched.size() + ", return");
                    } else {
                        // The dots become current before matching, so a later start() reuses them
                        // even if nothing matches now.
                        dotModels = sorted;
                        ArrayList<MTDotModel> matchedResult = matchTrendChart(sorted, lineModel.points);
                        if (matchedResult == null || matchedResult.isEmpty()) {
                            Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->no matched dot, return");
                            Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->no matched dot, clearTagView");
                            clearTagView();
                            clearPlacedRects();
                            return;
                        }
                        Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->matched dot list size: " + matchedResult.size());
                        // pendingDotModels is cleared only after a successful match.
                        pendingDotModels = null;
                        Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->enter handleMatchedTags");
                        handleMatchedTags(matchedResult);
                    }
                }
            }
        } else {
            Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->trend is not null");
            if (!isMarketClose(trendResponse.trendItems)) {
                isClose = false;
            }
            Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->market is close: " + isClose);
            if (isClose) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->in market close, clear all cache");
                clearPlacedRects();
                clearTagView();
                dotModels = null;
                pendingDotModels = null;
                TimeSharingCacheManager.getInstance().put(cacheKey, null);
                Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->in market close, return");
                return;
            }
            ArrayList<MTDotModel> sorted2 = sortMarketTrendDotList(matched);
            if (sorted2 == null || sorted2.isEmpty()) {
                Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->sorted dot model list is null or empty, return");
            } else {
                Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->new dot model list size: " + sorted2.size());
                if (chartModel == null) {
                    pendingDotModels = sorted2;
                    Logger.warn("MarketTrendChartBaseCell", logTag, "onAction->chart data is null, cache dot list, size: " + matched.size() + " return");
                } else if (chartModel.region1Model.lineList.isEmpty()) {
                    pendingDotModels = sorted2;
                    Logger.warn("MarketTrendChartBaseCell", logTag, "onAction->region1 line is empty, cache dot list, size: " + matched.size() + ", return");
                } else {
                    LineModel lineModel2 = chartModel.region1Model.lineList.get(0);
                    if (lineModel2 == null) {
                        pendingDotModels = sorted2;
                        Logger.warn("MarketTrendChartBaseCell", logTag, "onAction->region1 line(0) is null, cache dot list, size: " + matched.size() + ", return");
                    } else if (lineModel2.points.isEmpty()) {
                        pendingDotModels = sorted2;
                        Logger.warn("MarketTrendChartBaseCell", logTag, "onAction->region1 line(0) points is empty, cache dot list, size: " + matched.size() + ", return");
                    } else {
                        dotModels = sorted2;
                        ArrayList<MTDotModel> matchedResult2 = matchTrendChart(sorted2, lineModel2.points);
                        if (matchedResult2 == null || matchedResult2.isEmpty()) {
                            Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->no matched dot, return");
                            Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->no matched dot, clearTagView");
                            clearTagView();
                            clearPlacedRects();
                            return;
                        }
                        Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->matched dot list size: " + matchedResult2.size());
                        pendingDotModels = null;
                        Logger.debug("MarketTrendChartBaseCell", logTag, "onAction->enter handleMatchedTags");
                        handleMatchedTags(matchedResult2);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Stops polling and persists the latest response to disk.
        super.onPause();
        stopLoopTask();
        saveData();
    }

    @Override
    public void onResume() {
        // Records exposure, starts a fresh load, and redraws the held response at once so that
        // cached data shows before the network answers. It then re-arms both click guards and
        // restarts polling with the arguments 5 and 5.
        super.onResume();
        Logger.debug("MarketTrendChartBaseCell", logTag, "onResume");
        // Title exposure is recorded only when the cell is explicitly outside the detail page;
        // chart exposure is always recorded.
        if (TextUtils.equals("false", inMarketTrendDetail)) {
            SpmTracker.expose(this, "SJS64.b1840.c9430.d16893", Constants.MONITOR_BIZ_CODE);
        }
        SpmTracker.expose(this, "SJS64.b1840.c9430.d16894", Constants.MONITOR_BIZ_CODE);
        onRefresh();
        Logger.debug("MarketTrendChartBaseCell", logTag, "onResume->updateData");
        updateData(trendResponse);
        titleClickEnabled = true;
        chartClickEnabled = true;
        startLoopTaskDelay(5, 5);
    }

    @Override
    public void finish() {
    }

    @Override
    @MainThread
    public void onRefresh() {
        // Reloads from the network; onIndicatorClick and isSelect also come here.
        Logger.debug("MarketTrendChartBaseCell", logTag, "onRefresh");
        loadData();
    }

    /**
     * Requests minute data for stockDetail's code and type. The callbacks only post messages to
     * messageHandler, so all view work happens on the main thread, and each callback reports
     * dataReceived for this cell id. Failures show the error state only when no trend data with
     * items is held; otherwise the older data stays on screen.
     */
    public void loadData() {
        if (stockDetail == null) {
            Logger.warn("MarketTrendChartBaseCell", logTag, "loadData->dataBase is null");
        } else {
            Logger.debug("MarketTrendChartBaseCell", logTag, "loadData");
            new TimesharingRPC().requestTimesharingData(stockDetail.stockCode, stockDetail.stockType, new ChartRPCSubscriber() {
                @Override
                public final void onException(Exception e) {
                    mTransformerRefreshManager.dataReceived(mCellId);
                    Logger.debug("MarketTrendChartBaseCell", logTag, "onException");
                    Message errMsg = Message.obtain();
                    errMsg.what = MSG_WHAT_SHOW_ERROR;
                    if (trendResponse == null || trendResponse.trendItems == null) {
                        messageHandler.sendMessage(errMsg);
                        Logger.debug("MarketTrendChartBaseCell", logTag, "onException->no cache, show error");
                        return;
                    }
                    Logger.debug("MarketTrendChartBaseCell", logTag, "onException->has cache, return");
                }

                @Override
                public final void onFail(Object response) {
                    Logger.debug("MarketTrendChartBaseCell", logTag, "onFail");
                    mTransformerRefreshManager.dataReceived(mCellId);
                    if (trendResponse == null || trendResponse.trendItems == null) {
                        Logger.debug("MarketTrendChartBaseCell", logTag, "onFail->no cache, show error");
                        Message errMsg = Message.obtain();
                        errMsg.what = MSG_WHAT_SHOW_ERROR;
                        messageHandler.sendMessage(errMsg);
                        return;
                    }
                    Logger.debug("MarketTrendChartBaseCell", logTag, "onFail->has cache, return");
                }

                @Override
                public final void onSuccess(Object response) {
                    // This local shadows the field; the field changes only when the handler
                    // processes the message.
                    StockTrendResponse trendResponse = (StockTrendResponse) response;
                    Logger.debug("MarketTrendChartBaseCell", logTag, "onSuccess");
                    Message message = Message.obtain();
                    message.what = MSG_WHAT_SHOW_NETWORK_DATA;
                    message.obj = trendResponse;
                    messageHandler.sendMessage(message);
                    // dataReceived is reported after posting here, while the failure paths report
                    // it first.
                    mTransformerRefreshManager.dataReceived(mCellId);
                }
            });
        }
    }

    @Override
    @WorkerThread
    public void loopTask() {
        Logger.debug("MarketTrendChartBaseCell", logTag, "loopTask");
        loadData();
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> map) {
        // Fills stockDetail from the request parameters, or from a fixed default when there are
        // none. It then appends the stock code to cacheKey and builds the content view. The order
        // matters, because initContentView reads both stockDetail and cacheKey.
        super.onCreate(context, cellBasicInfo, map);
        stockDetail = new StockDetailsDataBase();
        // Without request parameters the cell uses a fixed default code, market and type, plus the
        // default detail URL, and counts as outside the detail page.
        if (mRequestPara == null) {
            stockDetail.stockCode = "1A0001.SH";
            actionUrl = SchemeUtils.getMarketChartDetailSchema();
            stockDetail.stockType = "MRI";
            stockDetail.stockMarket = "SH";
            inMarketTrendDetail = "false";
        } else {
            stockDetail.stockCode = mRequestPara.get("stockCode");
            String actionUrlStr = mRequestPara.get("marketTrendDetailActionURL");
            inMarketTrendDetail = mRequestPara.get("isInMarketTrendDetail");
            if (TextUtils.equals("true", inMarketTrendDetail)) {
                logTag = "[stock_market_trend_detail_minute]";
            }
            // An empty remote URL falls back to the default scheme; a non-empty one is passed
            // through CommonUtils.getActionURL.
            if (TextUtils.isEmpty(actionUrlStr)) {
                actionUrl = SchemeUtils.getMarketChartDetailSchema();
                Logger.warn("MarketTrendChartBaseCell", logTag, "onCreate->remote url is null, or empty, use default url: " + actionUrl);
            } else {
                actionUrl = CommonUtils.getActionURL(actionUrlStr);
            }
            stockDetail.stockType = mRequestPara.get("StockType");
            stockDetail.stockMarket = mRequestPara.get("MarketType");
        }
        Logger.debug("MarketTrendChartBaseCell", logTag, "onCreate");
        mTag = "MarketTrendChartBaseCell";
        Logger.debug("MarketTrendChartBaseCell", logTag, "onCreate->stock code: " + stockDetail.stockCode);
        Logger.debug("MarketTrendChartBaseCell", logTag, "onCreate->action url: " + actionUrl);
        // Must run before initContentView, which reads the memory cache with this key and may read
        // the disk cache with it.
        cacheKey += stockDetail.stockCode;
        cellResult = new MarketTrendChartChildCellResult(showTitle);
        initContentView();
        TransformerCellEventManager.getInstance().registerClientId(mClientResourceId, mCellId);
        tagPadding =  MobileUtil.dpToPx(2.0f);
        // textPadding is used directly as 10 px, while tagPadding is converted from 2dp.
        textPadding = 10;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("MarketTrendChartBaseCell", logTag, "onDestroy");
        // Persists the held response, as onPause does.
        saveData();
    }

    @Override
    public View onDisplay(View convertView, int position) {
        Logger.debug("MarketTrendChartBaseCell", logTag, "onDisplay");
        // Type 1 returns the title view, which is built once and reused. Any other type returns
        // rootView, built on demand. convertView is not used.
        switch (getItemViewType(position)) {
            case 1:
                if (titleView == null) {
                    Logger.debug("MarketTrendChartBaseCell", logTag, "initTitleView");
                    titleView = mLayoutInflater.inflate(R.layout.stockplate_cell_title_view, null);
                    titleContainer = titleView.findViewById(R.id.title_container);
                    titleText = (StockTextView) titleView.findViewById(R.id.title_content);
                    titleArrow = (APImageView) titleView.findViewById(R.id.title_arrow);
                    splitView = (StockSplitView) titleView.findViewById(R.id.split_view);
                    Logger.debug("MarketTrendChartBaseCell", logTag, "initDefaultViewColor");
                    titleView.setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
                    titleContainer.setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
                    titleText.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));
                    splitView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));
                    Logger.debug("MarketTrendChartBaseCell", logTag, "initTitleViewValue");
                    // The item at a title position must be a TitleModel.
                    TitleModel titleModel = (TitleModel) cellResult.items.get(position);
                    titleText.setText(titleModel.title);
                    // The arrow starts hidden until trend data and a URL exist; the handler later
                    // updates it from the open/closed state.
                    if (trendResponse == null || TextUtils.isEmpty(actionUrl)) {
                        setArrowVisible(false);
                    } else {
                        setArrowVisible(true);
                    }
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Same guards as the chart click, but gated by titleClickEnabled,
                            // which a successful jump clears.
                            if (TextUtils.equals("true", inMarketTrendDetail)) {
                                Logger.debug("MarketTrendChartBaseCell", logTag, "onClick->in detail, return");
                            } else if (trendResponse == null) {
                                Logger.warn("MarketTrendChartBaseCell", logTag, "onClick->trend result is null, return");
                            } else if (trendResponse.trendItems == null) {
                                Logger.warn("MarketTrendChartBaseCell", logTag, "onClick->trend result's item list is null, return");
                            } else if (isMarketClose(trendResponse.trendItems)) {
                                Logger.debug("MarketTrendChartBaseCell", logTag, "onClick->in market close, return");
                            } else if (TextUtils.isEmpty(actionUrl)) {
                                Logger.error("MarketTrendChartBaseCell", logTag, "onClick->actionUrl is " + actionUrl + ", return");
                            } else if (titleClickEnabled) {
                                SpmTracker.click(this, "SJS64.b1840.c9430.d16893", Constants.MONITOR_BIZ_CODE);
                                Logger.info("MarketTrendChartBaseCell", logTag, "onClick->redirect to market detail activity->actionUrl is=" + actionUrl);
                                CommonUtils.jumpToActivityBySchemeUrl(actionUrl);
                                titleClickEnabled = false;
                            }
                        }
                    });
                }
                return titleView;
            default:
                if (rootView == null) {
                    initContentView();
                }
                return rootView;
        }
    }

    @Override
    public void onIndicatorClick() {
        // Tapping the loading view's indicator retries the load.
        onRefresh();
    }

    @Override
    public void setEventDispatcher(TransformerCellEventDispatcher eventDispatcher) {
        mTransformerCellEventDispatcher = eventDispatcher;
    }

    @Override
    public void isSelect(boolean select) {
        super.isSelect(select);
        Logger.debug("MarketTrendChartBaseCell", logTag, "isSelect->" + select);
        // When the cell becomes selected, it redraws the held data at once and then reloads.
        if (select) {
            updateData(trendResponse);
            onRefresh();
        }
    }

}
