/*
 * Shows a stock's announcements as a list cell with a row of category tabs, and loads them one
 * page at a time for each category. onCreate sets theme values and seeds the model from the disk
 * cache for the default "AnnouncementTypeAll" category. createRequest builds a paged request from
 * pageCounts, and onSuccess merges each response into the shared SDStockAnnouncementModel, caches
 * first pages and advances the page counter. onDisplay renders one row per announcement of
 * selectedCategory, or a single loading, empty or error row, and rendering the last row triggers
 * the next page load. The click handlers, renderer and callbacks share isLoading, selectedCategory
 * and model, so a tab switch must set them before it asks for a refresh.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.stock.information.AnnouncementFlagTypePairPB;
import com.alipay.finscbff.stock.information.AnnouncementResultPB;
import com.alipay.finscbff.stock.information.IndividualShareInfoV50PB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.StockDragLoadingView;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.SDStockAnnouncementModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailCancelRedPointRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailNewAnnouncementRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.common.ui.view.AutoScaleTextView;
import com.belrovia.wealth.uiwidget.util.MobileUtil;
import com.belrovia.wealth.uiwidget.util.TimeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as its own loading-indicator listener, so tapping the error indicator reloads through
 * onRefresh.
 */
public class AFWStockDetailAnnouncementView extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {
    /**
     * Holds the views found in one inflated stockdetail_gonggao_view so that a recycled row is
     * filled without repeated findViewById calls; it is stored as the root view's tag.
     */
    private static final class ViewHolder {
        private APRelativeLayout containerLayout;
        private APRelativeLayout contentLayout;

        /**
         * Card header, shown only on the first row when the parent type is SINGLE.
         */
        private APRelativeLayout singleCardContainer;
        private LinearLayout categoryTitleContainer;
        // 卡片容器title
        private TextView singleCardTitle;
        // title下方线条
        private View singleCardLine;

        private APTextView titleText;
        private APTextView sourceText;
        private APTextView timeText;
        /**
         * Footer on the last row that shows its loading text while the next page loads, or its
         * finished text when no page is left.
         */
        private StockDragLoadingView moreTextView;
        private APTextView noMoreText;
        private APView lineView;
        private StockSplitView bottomLine;
        /**
         * Takes the place of the list row while loading, on error or when empty; its height is set
         * to contentHeight.
         */
        private AFModuleLoadingView loadingView;
        /**
         * Holds the filler view that the last row adds when the list is shorter than the cell.
         */
        private LinearLayout paddingContainer;

        /**
         * These two labels show at most the first two entries of an announcement's flags.
         */
        private TextView category1Text;
        private TextView category2Text;
    }

    /**
     * Pending request that clears the red dot on the server; it is kept so onDestroy can cancel
     * it.
     */
    private StockDetailCancelRedPointRequest redPointRequest;

    /**
     * onCreate appends the stock code to this prefix. Cache keys are this prefix plus "_" plus the
     * category type, so onCreate's lookup of "_AnnouncementTypeAll" reads the same entry that
     * onSuccess writes for that type.
     */
    private String cacheKeyPrefix = "AFWStockDetailAnnouncementView_v2";
    StockDetailsDataBase stockDetailsData;
    private String stockCode;

    private int backgroundColor;
    private int lineColor;
    private int titleTextColor;
    private int valueTextColor;
    /**
     * viewHeight minus the 40dp bottom bar, used as the loading view's height.
     */
    private int contentHeight;

    /**
     * Set once the user hides the red dot; after that, onSuccess stops posting show-red-dot
     * events.
     */
    private boolean redPointHidden = false;

    /**
     * Total cell height passed to the constructor; the last row pads the list up to this height.
     */
    private int viewHeight;
    private int bottomBarHeight;

    /**
     * The filler layout params and view are created once and reused; the view is detached from its
     * old parent before each re-add.
     */
    private LinearLayout.LayoutParams paddingParams;
    private LinearLayout paddingView;
    /**
     * Height of one announcement row, read from resources and used to work out the filler height.
     */
    private int itemHeight;

    private SDStockAnnouncementModel model;
    /**
     * Maps a category type to the page number that the next request for it should ask for; a
     * missing entry means page 1.
     */
    private ArrayMap<String, Integer> pageCounts = new ArrayMap<String, Integer>();

    /**
     * publishDate of the first item in the selected list after the last successful response; it is
     * sent with the red-dot cancel request.
     */
    private long latestPublishDate;

    private boolean isLoading = false; // 切换tab时，处于正在加载状态

    /**
     * A single tab row built in code and moved into whichever row holder shows the category bar,
     * because a view can have only one parent.
     */
    private LinearLayout categoryContainer;
    private int screenWidth;

    /**
     * Category whose list is shown. Its type keys model.dataMap, pageCounts and the cache, and it
     * starts as the all-announcements type set in onCreate.
     */
    AnnouncementFlagTypePairPB selectedCategory;
    /**
     * Highlighted tab text, kept so that the next tap can reset its background and color.
     */
    private TextView selectedCategoryView;
    private int selectedTextColor;
    private int unselectedTextColor;


    /**
     * Logs and asks the refresh manager for a data-set change; onSuccess hands it to
     * StockDetailRpcLazyLoader instead of notifying directly.
     */
    private Runnable refreshRunnable2 = new Runnable() {
        @Override
        public void run() {
            Logger.info("AFWStockDetailAnnouncementView_v2", "[stock_detail_bulletin]", "C_notify: AFWStockDetailAnnouncementView_v2");
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    };

    /**
     * stockCode stays null when the data or its code is missing; when the data itself is null, all
     * of onCreate's setup is skipped.
     */
    public AFWStockDetailAnnouncementView(StockDetailsDataBase stockDetailsData, int viewHeight) {
        this.stockDetailsData = stockDetailsData;
        if (stockDetailsData != null && stockDetailsData.stockCode != null) {
            stockCode = stockDetailsData.stockCode;
        }
        this.viewHeight = viewHeight;
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellInfo, Map externInfo) {
        super.onCreate(context, cellInfo, externInfo);
        if (stockDetailsData != null) {
            // Makes cache keys specific to this stock; for example, code 600000 gives the prefix
            // AFWStockDetailAnnouncementView_v2600000.
            cacheKeyPrefix = cacheKeyPrefix + stockCode;
            backgroundColor = ThemeUtils.getColor(mContext, R.color.jn_stockdetail_news_background_color);
            lineColor = ThemeUtils.getColor(mContext, R.color.jn_stockdetail_news_line_color);
            titleTextColor = ThemeUtils.getColor(mContext, R.color.jn_stockdetail_news_title_text_color);
            valueTextColor = ThemeUtils.getColor(mContext, R.color.jn_stockdetail_news_value_text_color);
            bottomBarHeight = StockGraphicsUtils.dipToPx(mContext, 40.0F);
            // For example, a 1600px viewHeight with a 40dp bar at density 3 (120px) leaves 1480px
            // for the loading view.
            contentHeight = viewHeight - bottomBarHeight;
            itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_detail_cell_news_height_size);
            // Default selection; buildCategoryViews highlights the tab whose type equals this
            // type.
            selectedCategory = new AnnouncementFlagTypePairPB();
            selectedCategory.type = "AnnouncementTypeAll";
            selectedCategory.flag = "全部";

            categoryContainer = new LinearLayout(context);
            categoryContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelOffset(R.dimen.stock_detail_category_height)));
            categoryContainer.setOrientation(LinearLayout.HORIZONTAL);

            // The cast requires the context to be an Activity; any other context throws
            // ClassCastException.
            screenWidth = MobileUtil.getScreenWidth((Activity) context);
            unselectedTextColor = context.getResources().getColor(R.color.jn_common_alipay_blue);
            selectedTextColor = context.getResources().getColor(R.color.jn_common_white_color);

            // Seeds the model with the cached first page of the default category so the list and
            // tabs can appear before any response arrives. With no cache the model stays empty and
            // no tabs are built here.
            AnnouncementResultPB cacheResult = StockDiskCacheManager.INSTANCE.get(cacheKeyPrefix + "_AnnouncementTypeAll", AnnouncementResultPB.class);
            model = new SDStockAnnouncementModel();
            if (cacheResult != null) {
                model.addResult(cacheResult, 1, true);
                buildCategoryViews();
            }
        }
    }

    /**
     * Posts a show or hide event for this cell to the parent cell, and does nothing when no
     * dispatcher is attached. onSuccess uses it to hide the cell when the selected category has no
     * items.
     */
    private void setCellVisible(boolean visible) {
        if (mTransformerCellEventDispatcher != null) {
            TransformerCellEvent.Action action = visible ? TransformerCellEvent.Action.ACTION_SHOW_ME : TransformerCellEvent.Action.ACTION_HIDE_ME;
            TransformerCellEvent cellEvent = new TransformerCellEvent(this.mParentCellId, 0, this.mCellId, action, "hide announcement cell");
            mTransformerCellEventDispatcher.postEvent(cellEvent);
        }
    }

    /**
     * Rebuilds the tab row from model.categoryInfoList. It runs after the cache seed and whenever
     * a response reports changed categories; an empty category list leaves the row empty.
     */
    private void buildCategoryViews() {
        if (categoryContainer != null) {
            // Reset first so that a view from the discarded row is never unhighlighted later.
            selectedCategoryView = null;
            categoryContainer.removeAllViews();

            if (model.categoryInfoList.size() > 0) {
                // Five tabs fit across the screen after 18dp of margin. For example, a 1080px
                // screen at density 3 gives (1080 - 54) / 5 = 205px per tab with integer division;
                // more than five categories run past the screen width.
                int itemWidth = (screenWidth - MobileUtil.dpToPx(18.0F)) / 5;
                for (final AnnouncementFlagTypePairPB category : model.categoryInfoList) {

                    View categoryTitle = mLayoutInflater.inflate(R.layout.stockdetail_category_title_item, null);
                    final AutoScaleTextView titleText = (AutoScaleTextView) categoryTitle.findViewById(R.id.title);
                    titleText.setResizeText(category.flag);

                    final String categoryType = category.type;
                    // Only the tab that matches the current selection starts highlighted, so the
                    // selection survives a rebuild.
                    if (TextUtils.equals(selectedCategory.type, categoryType)) {
                        selectedCategoryView = titleText;
                        selectedCategoryView.setBackgroundResource(R.drawable.sd_announcement_category_selected_bg);
                        selectedCategoryView.setTextColor(selectedTextColor);
                    }
                    // A tap moves the highlight, makes this category current, shows its list if
                    // already loaded or starts a load otherwise, and then asks for a refresh.
                    categoryTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> spmParams = SpmTrackerUtils.buildSpmParams(stockDetailsData, mTemplateTag);
                            spmParams.put("notice_category", category.type);
                            SpmTracker.click(this, "SJS64.P2467.c3780.d34023", Constants.MONITOR_BIZ_CODE, spmParams);

                            if (selectedCategoryView != null) {
                                selectedCategoryView.setBackgroundResource(0);
                                selectedCategoryView.setTextColor(unselectedTextColor);
                            }
                            selectedCategoryView = titleText;
                            selectedCategoryView.setBackgroundResource(R.drawable.sd_announcement_category_selected_bg);
                            selectedCategoryView.setTextColor(selectedTextColor);

                            selectedCategory = category;

                            //选中的时候需要判断一下 之前是否加载过 如果没有加载过(列表为空) 则需要进入等待状态
                            ArrayList<IndividualShareInfoV50PB> list = model.dataMap.get(selectedCategory.type);
                            // Even when the cache supplies data, isLoading is set so that
                            // onDisplay shows only the loading row until onSuccess, onFailure or
                            // onUpdate clears it.
                            if (list == null || list.size() == 0) {
                                AnnouncementResultPB cacheResult = StockDiskCacheManager.INSTANCE.get(cacheKeyPrefix + "_" + selectedCategory.type, AnnouncementResultPB.class);
                                if (cacheResult != null) {
                                    model.addResult(cacheResult, 1, true);
                                }
                                isLoading = true;
                                doAsyncLoad();
                            } else {
                                // A list already in memory is shown at once, without a request.
                                isLoading = false;
                            }

                            mTransformerRefreshManager.doNotifyDataSetChange();
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    categoryContainer.addView(categoryTitle, params);
                }
            }
        }
    }

    /**************
     * view 居然是再这里加载数据 囧。
     ************/
    @Override
    public View onDisplay(View convertView, int position) {
        // The row count comes from getChildCellItemCount, which returns 1 while loading or when
        // the list is empty, so this then renders a single state row.
        ViewHolder viewHolder = null;
        // Reuses convertView only when it is this cell's layout, identified by its root id; any
        // other view is replaced by a freshly inflated one.
        if (convertView != null && convertView.getId() == R.id.gonggao_view_container) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.stockdetail_gonggao_view, null);
            viewHolder.containerLayout = (APRelativeLayout) convertView.findViewById(R.id.gonggao_view_container);
            viewHolder.contentLayout = (APRelativeLayout) convertView.findViewById(R.id.gonggao_view_layout);
            viewHolder.singleCardContainer = (APRelativeLayout) convertView.findViewById(R.id.single_card_container);
            viewHolder.categoryTitleContainer = (LinearLayout) convertView.findViewById(R.id.gonggao_category_title_container);
            viewHolder.singleCardTitle = (TextView) viewHolder.singleCardContainer.findViewById(R.id.single_card_title);
            viewHolder.singleCardLine = viewHolder.singleCardContainer.findViewById(R.id.single_card_line);
            viewHolder.noMoreText = (APTextView) convertView.findViewById(R.id.gonggao_nomore);
            viewHolder.titleText = (APTextView) convertView.findViewById(R.id.gonggao_title);
            viewHolder.sourceText = (APTextView) convertView.findViewById(R.id.gonggao_source);
            viewHolder.timeText = (APTextView) convertView.findViewById(R.id.gonggao_time);
            viewHolder.lineView = (APView) convertView.findViewById(R.id.gonggao_line);
            viewHolder.moreTextView = (StockDragLoadingView) convertView.findViewById(R.id.gonggao_more_txt);
            viewHolder.moreTextView.setLoadingText("加载中");
            viewHolder.moreTextView.setFinishedText("没有更多");
            viewHolder.bottomLine = (StockSplitView) convertView.findViewById(R.id.an_bottom_line);
            viewHolder.paddingContainer = (LinearLayout) convertView.findViewById(R.id.padding_container);
            viewHolder.singleCardContainer.setBackgroundColor(backgroundColor);
            viewHolder.singleCardLine.setBackgroundColor(lineColor);
            viewHolder.lineView.setBackgroundColor(lineColor);
            viewHolder.singleCardTitle.setTextColor(titleTextColor);
            viewHolder.titleText.setTextColor(titleTextColor);
            viewHolder.sourceText.setTextColor(valueTextColor);
            viewHolder.timeText.setTextColor(valueTextColor);
            viewHolder.contentLayout.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);
            viewHolder.category1Text = (TextView) convertView.findViewById(R.id.gonggao_category1);
            viewHolder.category2Text = (TextView) convertView.findViewById(R.id.gonggao_category2);
            viewHolder.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.gonggao_loading);
            // Tapping the indicator calls onIndicatorClick, which reloads.
            viewHolder.loadingView.setOnLoadingIndicatorClickListener(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.loadingView.getLayoutParams();
            layoutParams.height = contentHeight;
            viewHolder.loadingView.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        }
        // Every optional part is hidden first because the holder may carry state from another
        // position; each branch below turns on only what it needs.
        if (viewHolder != null) {
            viewHolder.loadingView.setBackgroundColor(backgroundColor);
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.moreTextView.setVisibility(View.GONE);
            viewHolder.moreTextView.loadingFinished(true);
            viewHolder.loadingView.setVisibility(View.GONE);
            viewHolder.noMoreText.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.paddingContainer.setVisibility(View.GONE);

            // 切换tab状态下
            if (isLoading) {
                // During a tab switch only the loading row is shown.
                viewHolder.loadingView.showState(0);
                return convertView;
            }

            ArrayList<IndividualShareInfoV50PB> list = model.dataMap.get(selectedCategory.type);

            // With no items, the parent type decides: a SINGLE parent hides the whole group, and
            // other parents show the loading view in a state chosen from the request outcome.
            if (list == null || list.size() == 0) {
                //cell型
                if (mParentType.equals("SINGLE")) {
                    viewHolder.singleCardContainer.setVisibility(View.GONE);
                    setGroupVisibility(false);
                } else {
                    viewHolder.singleCardContainer.setVisibility(View.GONE);
                    viewHolder.loadingView.setVisibility(View.VISIBLE);
                    // The category bar is kept only after a successful but empty response, so the
                    // user can still switch to another category.
                    if (isRequestSuccess()) {
                        // 请求成功，但是无最新数据
                        if (model.categoryInfoList.size() > 0) {
                            viewHolder.categoryTitleContainer.setVisibility(View.VISIBLE);
                            // Detaches the shared tab row from the row that held it before,
                            // because adding a view that already has a parent throws
                            // IllegalStateException.
                            if (categoryContainer.getParent() != null) {
                                ((ViewGroup) (categoryContainer.getParent())).removeView(categoryContainer);
                            }
                            viewHolder.categoryTitleContainer.removeAllViews();
                            viewHolder.categoryTitleContainer.addView(categoryContainer);
                        } else {
                            viewHolder.categoryTitleContainer.setVisibility(View.GONE);
                        }
                        viewHolder.loadingView.showState(3);
                        viewHolder.loadingView.setEmptyText("暂无数据");
                    } else {
                        if (isRequestFinished()) {
                            // 请求完成，有错误
                            viewHolder.loadingView.showState(1);
                        } else {
                            // 无数据，定义为请求中
                            viewHolder.loadingView.showState(0);
                        }
                    }
                }
            } else {
                // The card header and its exposure job belong to the first row of a SINGLE parent.
                if (position == 0 && mParentType.equals("SINGLE")) {
                    viewHolder.singleCardContainer.setVisibility(View.VISIBLE);
                    viewHolder.singleCardTitle.setText("公告");
                    ExposureJob exposureJob = new ExposureJob(viewHolder.singleCardContainer, "SJS64.P2467.c3780.d34023", "AFWStockDetailAnnouncementView_v2", exposureRunnable, true);
                    mTransformerJobManager.postExposureJob(exposureJob);
                } else {
                    viewHolder.singleCardContainer.setVisibility(View.GONE);
                }

                // The category bar sits above the first row only.
                if (position == 0 && model.categoryInfoList.size() > 0) {
                    viewHolder.categoryTitleContainer.setVisibility(View.VISIBLE);
                    if (categoryContainer.getParent() != null) {
                        ((ViewGroup) (categoryContainer.getParent())).removeView(categoryContainer);
                    }
                    viewHolder.categoryTitleContainer.removeAllViews();
                    viewHolder.categoryTitleContainer.addView(categoryContainer);
                } else {
                    viewHolder.categoryTitleContainer.setVisibility(View.GONE);
                }

                if (getChildCellItemCount() == 1 && list.size() == 0) {//第一个accessItem
                    viewHolder.loadingView.setVisibility(View.VISIBLE);
                    viewHolder.loadingView.setEmptyText("暂无数据");
                    viewHolder.loadingView.showState(3);
                } else {
                    int size = list.size();
                    if (size < 3) {
                        if (position >= size) {
                            viewHolder.moreTextView.setBackgroundResource(R.color.jn_stockdetail_news_background_color);
                            viewHolder.contentLayout.setBackgroundResource(R.color.jn_stockdetail_news_background_color);
                        }
                    }
                    // Rendering the last row pulls the next page: if the model reports another
                    // page, the footer starts loading and doAsyncLoad is called; otherwise the
                    // footer shows the finished text.
                    if (position == size - 1) {
                        viewHolder.bottomLine.setVisibility(View.VISIBLE);
                        viewHolder.bottomLine.setBackgroundColor(lineColor);
                        viewHolder.moreTextView.setVisibility(View.VISIBLE);
                        //如果没有更多数据可以加载 显示没有更多的提示
                        if (model.hasNextPage) {
                            //设置状态为加载更多
                            viewHolder.moreTextView.startLoading();
                            doAsyncLoad();
                        } else {
                            viewHolder.moreTextView.loadingFinished(false);
                        }

                        //最后一个元素需要适配没有不足一屏的情况 所以加上下面的空view
                        int paddingHeight = viewHeight - bottomBarHeight - size * itemHeight;
                        // The filler lets a short list still fill the cell. For example,
                        // viewHeight 1600, a 120px bar and 3 rows of 200px give 1600 - 120 - 600 =
                        // 880px of filler, while 8 rows give a negative value and no filler.
                        if (paddingHeight > 0) {
                            if (paddingParams == null) {
                                paddingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, paddingHeight);
                            } else {
                                paddingParams.height = paddingHeight;
                            }
                            if (paddingView == null) {
                                paddingView = new LinearLayout(mContext);
                            } else {
                                if (paddingView.getParent() != null) {
                                    ((ViewGroup) paddingView.getParent()).removeView(paddingView);
                                }
                            }
                            // The container holds at most the one filler view.
                            if (viewHolder.paddingContainer.getChildCount() > 0) {
                                viewHolder.paddingContainer.removeAllViews();
                            }
                            viewHolder.paddingContainer.addView(paddingView, paddingParams);
                            viewHolder.paddingContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Rows other than the last never show the filler.
                        viewHolder.paddingContainer.setVisibility(View.GONE);
                    }

                    viewHolder.contentLayout.setVisibility(View.VISIBLE);
                    // A position outside the list renders a blank row with no click handler.
                    if (position < 0 || position >= list.size()) {
                        viewHolder.titleText.setText("");
                        viewHolder.timeText.setText("");
                        viewHolder.sourceText.setText("");
                        viewHolder.contentLayout.setVisibility(View.VISIBLE);
                        viewHolder.moreTextView.setVisibility(View.GONE);
                        viewHolder.contentLayout.setOnClickListener(null);
                        viewHolder.lineView.setVisibility(View.GONE);
                        return convertView;
                    }
                    final IndividualShareInfoV50PB pb = list.get(position);
                    viewHolder.titleText.setText(pb.title);
                    viewHolder.sourceText.setText(pb.infoSrc);
                    // publishDate is formatted by TimeUtils.getSnsFeedTime.
                    viewHolder.timeText.setText(TimeUtils.getSnsFeedTime(pb.publishDate));
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SDInternalJumpHelper.refreshStockDetail(mContext);

                            Map<String, String> spmParams = SpmTrackerUtils.buildSpmParams(stockDetailsData, mTemplateTag);
                            spmParams.put("tab_name", "notice");
                            spmParams.put("tab_contextId", pb.infoId);
                            if (!TextUtils.isEmpty(selectedCategory.type)) {
                                spmParams.put("notice_category", selectedCategory.type);
                            }

                            SpmTracker.click(this, "SJS64.P2467.c3780." + (position + 1), Constants.MONITOR_BIZ_CODE, spmParams);

                            String url = pb.url;
                            if (StockCompat.isAlipay()) {
                                if (TextUtils.isEmpty(url) || url.startsWith("alipays://")) {
                                    SchemeUtils.process(SchemeUtils.replaceUrl(url), "AFWStockDetailAnnouncementView_v2_ITEM");
                                } else {
                                    SchemeUtils.process(url + "&resourceType=" + "INFO_TYPE_ANNOUNCEMENT", "AFWStockDetailAnnouncementView_v2_ITEM");
                                }
                            } else {
                                SchemeUtils.process(url, "AFWStockDetailAnnouncementView_v2_ITEM");
                            }
                        }
                    });

                    // Shows at most two flag labels; any further flags are not displayed.
                    if (pb.flags != null && pb.flags.size() > 0) {
                        viewHolder.category1Text.setVisibility(View.VISIBLE);
                        viewHolder.category1Text.setText(pb.flags.get(0));
                        if (pb.flags.size() > 1) {
                            viewHolder.category2Text.setVisibility(View.VISIBLE);
                            viewHolder.category2Text.setText(pb.flags.get(1));
                        } else {
                            viewHolder.category2Text.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.category1Text.setVisibility(View.GONE);
                        viewHolder.category2Text.setVisibility(View.GONE);
                    }
                } 
            }
        }

        return convertView;
    }

    /**
     * Cancels a pending red-dot request and drops the reference to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (redPointRequest != null) {
            redPointRequest.cancel();
            redPointRequest = null;
        }
    }

    /**
     * Reports exposure only for positions inside the selected list. The first row also reports one
     * category exposure per category, reusing one parameter map with notice_category overwritten
     * each time. Every row then reports itself, with its 1-based position as the last part of the
     * id.
     */
    @Override
    public void doExposure(int position) {
        super.doExposure(position);
        LoggerFactory.getTraceLogger().debug("WJM_EX", mClientResourceId + ": " + position);
        ArrayList<IndividualShareInfoV50PB> list = model.dataMap.get(selectedCategory.type);

        if (list != null && list.size() != 0 && position < list.size()) {

            if (position == 0 && model.categoryInfoList.size() > 0 && categoryContainer != null) {
                Map<String, String> spmParams = SpmTrackerUtils.buildSpmParams(stockDetailsData, mTemplateTag);
                if (model != null && model.categoryInfoList != null && model.categoryInfoList.size() > 0) {
                    for (AnnouncementFlagTypePairPB category : model.categoryInfoList) {
                        spmParams.put("notice_category", category.type);
                        SpmTracker.expose(categoryContainer, "SJS64.P2467.c3780.d34023", Constants.MONITOR_BIZ_CODE, spmParams);
                    }
                }
            }

            IndividualShareInfoV50PB pb = list.get(position);

            Map<String, String> spmParams = SpmTrackerUtils.buildSpmParams(stockDetailsData, mTemplateTag);
            spmParams.put("tab_name", "notice");
            spmParams.put("tab_contextId", pb.infoId);
            if (!TextUtils.isEmpty(selectedCategory.type)) {
                spmParams.put("notice_category", selectedCategory.type);
            }

            SpmTracker.expose(this, "SJS64.P2467.c3780." + (position + 1), Constants.MONITOR_BIZ_CODE, spmParams);
        }

    }

    /**
     * Used by onFailure and onUpdate. It ends a tab-switch loading state with a refresh, and also
     * refreshes when the selected list is still empty, so onDisplay can replace the loading row
     * with the error or empty state.
     */
    private void refreshAfterLoad() {
        if (isLoading) {
            isLoading = false;
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
        ArrayList<IndividualShareInfoV50PB> list = model.dataMap.get(selectedCategory.type);
        if (list == null || list.size() == 0) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public final void onFailure(Exception exception, RpcTask task) {
        super.onFailure(exception, task);
        refreshAfterLoad();
    }

    /**
     * Merges one page into the model. The page number is read from pageCounts for the response's
     * type. For example, the first response for type X finds 1 (stored by createRequest), is
     * written to the disk cache and merged as page 1, and pageCounts[X] becomes 2 so the next
     * request asks for page 2. A response without a type is handled as page 1 and leaves the
     * counters unchanged.
     */
    @Override
    public final void onSuccess(Object response) {
        AnnouncementResultPB entity = (AnnouncementResultPB)response;
        super.onSuccess(entity);
        isLoading = false;
        //请求成功的回调
        if (entity != null) {
            Integer pageNumber = 1;
            if (!TextUtils.isEmpty(entity.announcementType)) {
                pageNumber = pageCounts.get(entity.announcementType);
                if (pageNumber == null) {
                    pageNumber = 1;
                }
            }

            if (pageNumber == 1) {
                String key = cacheKeyPrefix + "_" + entity.announcementType;
                StockDiskCacheManager.INSTANCE.put(key, entity);
            }

            model.addResult(entity, pageNumber, false); // 根据结果填充各个列表

            // Visibility of the whole cell follows the selected category: hidden when it has no
            // items, shown otherwise. The newest item's date is kept for the red-dot request.
            ArrayList<IndividualShareInfoV50PB> list = model.dataMap.get(selectedCategory.type);
            if (list != null && list.size() > 0) {
                latestPublishDate = list.get(0).publishDate;
                setCellVisible(true);
            } else {
                setCellVisible(false);
            }

            //有红点且用户没点击过隐藏红点时
            if (model.showRedPoint && !redPointHidden) {
                redPointHidden = false;
                // Posts the show-red-dot event only while the user has not hidden the red dot.
                TransformerCellEvent cellEvent = new TransformerCellEvent(this.mParentCellId, 0, this.mCellId, TransformerCellEvent.Action.ACTION_SHOW_REDPOINT, "");
                mTransformerCellEventDispatcher.postEvent(cellEvent);
            }

            // Changed categories rebuild the tabs and reset every page counter. The increment
            // below then records the next page only for this response's type, so other categories
            // start again from page 1.
            if (model.hasCategoryChanged) {
                buildCategoryViews();
                pageCounts.clear();
            }


            if (!TextUtils.isEmpty(entity.announcementType)) {
                pageNumber++;
                pageCounts.put(entity.announcementType, pageNumber);
            }
        }

        // Routes the refresh through the lazy loader with the parent type and the selection flag,
        // instead of notifying directly.
        StockDetailRpcLazyLoader loader = StockDetailRpcLazyLoader.getInstance();
        loader.runIfReady(refreshRunnable2, mParentType, isSelected());
    }

    @Override
    public final void onUpdate(Object response) {
        // Casts the update to a result and passes it to the base class, then reuses the failure
        // path's refresh logic; nothing is merged into the model here.
        AnnouncementResultPB entity = (AnnouncementResultPB)response;
        super.onUpdate(entity);
        refreshAfterLoad();
    }

    @Override
    public final CellRequest createRequest() {
        // Asks for the page stored in pageCounts for the selected category. When no entry exists
        // it stores 1, so onSuccess later finds the same number. The request carries stockCode,
        // that page and the category type.
        Integer pageNumber = pageCounts.get(selectedCategory.type);
        if (pageNumber == null) {
            pageNumber = 1;
            pageCounts.put(selectedCategory.type, pageNumber);
        }
        return new StockDetailNewAnnouncementRequest(stockCode, pageNumber, selectedCategory.type);
    }

    @Override
    public void onIndicatorClick() {// 说明error消息 重新加载
        onRefresh();
    }

    @Override
    public int getChildCellItemCount() {
        // At least one row is reported so the loading, empty or error state has a row to appear
        // in; isLoading forces a single row even if cached items exist.
        ArrayList<IndividualShareInfoV50PB> list = model.dataMap.get(selectedCategory.type);
        if (list == null || list.size() == 0 || isLoading) {
            return 1;
        } else {
            return list.size();
        }
    }

    @Override
    public void onAction(String action, TransformerCellEvent cellEvent) {
        // Reacts only to events addressed to this cell. A hide event hides the cell. A
        // hide-red-dot event is forwarded to the parent, remembered, and sent to the server with
        // the latest publish date; the request's callbacks are empty, so its outcome changes
        // nothing here.
        if (this.mCellId.equals(cellEvent.destCellID)) {
            switch (cellEvent.getEventWhat()) {
                case ACTION_HIDE_ME:
                    setVisible(false);
                    break;
                case ACTION_HIDE_REDPOINT:
                    TransformerCellEvent redPointEvent = new TransformerCellEvent(this.mParentCellId, 0, this.mCellId, TransformerCellEvent.Action.ACTION_HIDE_REDPOINT, "");
                    mTransformerCellEventDispatcher.postEvent(redPointEvent);
                    redPointHidden = true;
                    String infoType = "info_type_announcement";
                    redPointRequest = new StockDetailCancelRedPointRequest(stockCode, infoType, latestPublishDate);
                    redPointRequest.setResponseCallBack(new ResponseCallBack() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onUpdate(Object data) {

                        }
                        @Override
                        public void onFailure(Exception e, RpcTask rpcTask) {

                        }
                    });
                    redPointRequest.execute();
                    break;
            }
        }
    }

    /**
     * Run by the exposure job that onDisplay posts for the card header, to report the card's
     * exposure.
     */
    private Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("AFWStockDetailAnnouncementView_v2", "[stock_detail_bulletin]", "exposure job");
            Map spmParams = SpmTrackerUtils.buildSpmParams(stockDetailsData, mTemplateTag);
            SpmTracker.expose(this, "SJS64.P2467.c3780.d34023", Constants.MONITOR_BIZ_CODE, spmParams);
        }
    };
}
