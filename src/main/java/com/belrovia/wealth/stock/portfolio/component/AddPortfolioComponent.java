/*
 * A list footer view that shows the "add" entry for a portfolio group and, for the "-1" group when
 * the list is empty, a grid of recommended stocks that can be added in one batch.
 * refreshRecommendData and refreshRecommendView are the outside entry points: an empty list
 * enlarges the add entry and may trigger requestRecommend, which fills RecommendAdapter through
 * showRecommend. Selection changes come back through onSelectedChange and toggle the batch-add
 * button. A batch add goes through PortfolioServer, and unless every item failed it hides the grid
 * and asks the host to reload via the Handler given to setHandler. mPRResult holds the last
 * recommendation response and drives paging, the rule dialog and the title.
 */
package com.belrovia.wealth.stock.portfolio.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndAddResultPB;
import com.alipay.finscbff.portfolio.recommend.PortfolioRecommendResultPB;
import com.alipay.finscbff.portfolio.recommend.RecommendInfoPB;
import com.alipay.finscbff.portfolio.recommend.RecommendItemPB;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.adapter.RecommendAdapter;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;
import com.belrovia.wealth.stock.portfolio.data.rpc.PortfolioRpcType;
import com.belrovia.wealth.stock.portfolio.data.rpc.RpcManagerFactory;
import com.belrovia.wealth.stock.portfolio.listener.PortfolioDataCallback;
import com.belrovia.wealth.stock.portfolio.server.PortfolioServer;
import com.belrovia.wealth.stock.portfolio.util.CommonUtils;
import com.belrovia.wealth.stock.portfolio.util.NoMultiClickListener;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.constant.MainConstants;
import com.belrovia.wealth.stockcommon.utils.JumpHelper;
import com.belrovia.wealth.stockcommon.utils.StockCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddPortfolioComponent extends RelativeLayout implements View.OnClickListener, RecommendAdapter.ISelectedListener {

    private static final String TAG = AddPortfolioComponent.class.getSimpleName();
    /**
     * Page size passed with the page number on every recommendation request.
     */
    private static final int R_COUNT = 6;
    /**
     * Column count for the recommendation grid's GridLayoutManager.
     */
    public static final int R_COLUMN_COUNT = 3;
    /**
     * Supplies groupId, which picks the add text, the search type, and whether the red dot and
     * recommendations apply; it is only set by the two-argument constructor.
     */
    private PortfolioState groupState;
    private LinearLayout mAddLayout;
    private View spaceView;
    private TextView mAddTextView;
    private RelativeLayout mRedPointContainer;
    private BadgeView mRedPointView;
    private View mRecommendContainer;
    private TextView mRecommendTitle;
    private RecommendAdapter mRecommendAdapter;
    private AUButton mAddRecStock;
    /**
     * Last recommendation response; null means the next request starts at page 1, otherwise its
     * nextPage is used.
     */
    private PortfolioRecommendResultPB mPRResult;
    private View agreementContentView;
    private TextView providerTip;
    private Context mContext;
    private Handler mHandler;

    public AddPortfolioComponent(Context context, PortfolioState group) {
        super(context);
        mContext = context;
        groupState = group;
        init();
    }

    public AddPortfolioComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Builds semicolon-terminated lists in item order, so two items give ob_id "A;B;". An empty
     * subType still adds its ";", keeping the three lists aligned by position.
     */
    private void addRecBtnSpmClick(@NonNull List<RecommendAdapter.RecommendItem> selectedItems) {
        Map<String, String> stockMap = new HashMap<>();
        StringBuilder obIds = new StringBuilder();
        StringBuilder marketType = new StringBuilder();
        StringBuilder subType = new StringBuilder();
        for (int i = 0; i < selectedItems.size(); i++) {
            RecommendAdapter.RecommendItem item = selectedItems.get(i);
            obIds.append(item.symbol).append(";");
            marketType.append(CommonUtils.getSpmMarketType(item.stockType, item.getMarketType())).append(";");
            subType.append(TextUtils.isEmpty(item.subType) ? "" : item.subType).append(";");
        }
        stockMap.put("ob_type", "stock");
        stockMap.put("ob_id", obIds.toString());
        stockMap.put("market_type", marketType.toString());
        stockMap.put("sub_type", subType.toString());

        SpmTracker.click(this, "SJS64.b1896.c16902.d30277", Constants.MONITOR_BIZ_CODE, stockMap);
    }

    @NonNull
    private List<RecommendAdapter.RecommendItem> createRItem(@NonNull List<RecommendItemPB> portfolioRecommendResultPB) {
        List<RecommendAdapter.RecommendItem> item = new ArrayList<>();
        for (RecommendItemPB recommendItemPB : portfolioRecommendResultPB) {
            RecommendAdapter.RecommendItem tmp = new RecommendAdapter.RecommendItem();
            tmp.isSelected = true;
            tmp.symbol = recommendItemPB.symbol;
            tmp.stockType = recommendItemPB.type;
            tmp.subType = recommendItemPB.subType;
            tmp.stockName = recommendItemPB.stockName;
            tmp.stockId = recommendItemPB.stockId;
            tmp.reason = recommendItemPB.reason;
            item.add(tmp);
        }
        return item;
    }

    @NonNull
    private List<String> createStockIds(List<RecommendAdapter.RecommendItem> items) {
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (RecommendAdapter.RecommendItem item : items) {
                ids.add(item.stockId);
            }
        }
        return ids;
    }

    /**
     * 基金或股票添加文案显示
     */
    private String getAddString() {
        String addString = "";
        switch (groupState == null ? "" : groupState.groupId) {
            case "-1":
            case "-2":
            case "-3":
                addString = "添加股票";
                break;
            case "-4":
                addString = "添加基金";
                break;
            case "0":
                addString = "添加自选";
                break;
            default:
                addString = "添加股票";
                break;
        }
        return addString;
    }

    /**
     * Clearing mPRResult also resets paging, so the next requestRecommend asks for page 1 again.
     */
    private void hideRecommend() {
        mPRResult = null;
        mRecommendContainer.setVisibility(GONE);
        mRecommendAdapter.clear();
    }

    /**
     * Inflates the layout into this view, then wires the grid, rule dialog, "change batch" button
     * and batch-add button; the add entry starts in its compact style until refreshRecommendView
     * says the list is empty.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.stock_portfolio_item_add_view, this);
        RelativeLayout mRootLayout = (RelativeLayout) findViewById(R.id.add_stock_layout);
        mRedPointContainer = (RelativeLayout) findViewById(R.id.red_point_container);
        mRecommendContainer = findViewById(R.id.recommend_container);
        RecyclerView mRecommendGrid = (RecyclerView) findViewById(R.id.recommend_grid);
        mAddTextView = (TextView) findViewById(R.id.add_stock_item);
        spaceView = findViewById(R.id.add_space_view_bottom);
        mAddLayout = (LinearLayout) findViewById(R.id.add_stock_icon);
        showAddIconView(false);

        mRecommendAdapter = new RecommendAdapter(getContext());
        mRecommendAdapter.setSelectedListener(this);

        mRecommendGrid.setAdapter(mRecommendAdapter);
        mRecommendGrid.setLayoutManager(new GridLayoutManager(getContext(), R_COLUMN_COUNT));

        mRecommendTitle = (TextView) findViewById(R.id.recommend_title);
        findViewById(R.id.recommend_rule_container).setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // The rule dialog needs a loaded response with recommendInfo; before the first
                // successful request, or after hideRecommend, a click only logs.
                if (mPRResult != null && mPRResult.recommendInfo != null) {
                    RecommendInfoPB recommendInfoPB = mPRResult.recommendInfo;
                    AUNoticeDialog dialog = new AUNoticeDialog(getContext(),
                            recommendInfoPB.title, recommendInfoPB.content, "知道了", "", true);
                    dialog.show();
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, "recommendInfo is empty");
                }
            }
        });

        findViewById(R.id.recommend_change).setOnClickListener(new NoMultiClickListener(200) {
            @Override
            public void onNoMultiClick(View v) {
                LoggerFactory.getTraceLogger().info(TAG, "#recommendChange#click");
                Map<String, String> map = new HashMap<>();
                map.put("ob_type", "stock");
                SpmTracker.click(this, "SJS64.b1896.c16902.d30162", Constants.MONITOR_BIZ_CODE, map);
                // Passing true keeps showRecommend from sending another exposure event, and
                // mPRResult's nextPage moves to the next batch.
                requestRecommend(true);
            }
        });

        mAddRecStock = (AUButton) findViewById(R.id.add_portfolio);
        mAddRecStock.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Reads the adapter's current selection at click time; the click is tracked even
                // when nothing is selected.
                final List<String> ids = createStockIds(mRecommendAdapter.getSelectedItemList());
                LoggerFactory.getTraceLogger().info(TAG, "doAddBatchRpc ids: " + ids.toString());
                addRecBtnSpmClick(mRecommendAdapter.getSelectedItemList());
                // Each stockId becomes a map key with the value "STOCK", so a repeated id is sent
                // once.
                if (!ids.isEmpty()) {
                    Map<String, String> stockMap = new HashMap<>();
                    for (String stockId : ids) {
                        stockMap.put(stockId, "STOCK");
                    }
                    PortfolioServer.getInstance().addPortfolioList(stockMap, "SJS64.b1896.c16902.d30277",
                            new PortfolioDataCallback<PortfolioSyncAndAddResultPB>() {
                                @Override
                                public void onManagerPortfolioListException(Exception e, String operateType) {
                                    LoggerFactory.getTraceLogger().warn(TAG,
                                            "doAddBatchRpc ex, " + (e == null ? "null" : e.toString()));
                                    Toast.makeText(getContext(), operateType, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onManagerPortfolioListFail(PortfolioSyncAndAddResultPB result, String operateType) {
                                    LoggerFactory.getTraceLogger().warn(TAG,
                                            "doAddBatchRpc fail, " + (result == null ? "null" : result.toString()));
                                    Toast.makeText(getContext(), operateType, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onManagerPortfolioListSuccess(PortfolioSyncAndAddResultPB result, String operateType) {
                                    LoggerFactory.getTraceLogger().info(TAG, "doAddBatchRpc success, " + (result == null || result.addResultInfo == null ? "null" : result.addResultInfo.failNum + ", "
                                            + result.addResultInfo.successNum));
                                    // The grid is hidden and the list reloaded unless every
                                    // requested stock failed: with 3 ids, failNum 3 leaves the
                                    // grid as is, while failNum 1 or a missing failNum hides it
                                    // and refreshes.
                                    if (result == null || result.addResultInfo == null || result.addResultInfo.failNum == null || result.addResultInfo.failNum.intValue() != ids.size()) {
                                        hideRecommend();
                                        refreshPortfolioList();
                                    }
                                }
                            });
                }
            }
        });

        agreementContentView = findViewById(R.id.content_box);
        providerTip = (TextView) findViewById(R.id.stock_tip);
        mRootLayout.setOnClickListener(this);
        mAddLayout.setOnClickListener(this);
    }

    private void initRedPointView() {
        if (mRedPointContainer != null) {
            mRedPointView = new BadgeView(mContext);
            mRedPointView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
            mRedPointContainer.addView(mRedPointView);
        }
    }

    private void onTitleBarSearchClicked() {
        SpmTracker.click(this, "SJS64.b1896.c3848.d5861", Constants.MONITOR_BIZ_CODE);
        Bundle bundle = new Bundle();
        bundle.putString("actionSrc", "source_financial_index");
        bundle.putString("solidHint", mContext.getResources().getString(R.string.plate_query_hint));
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "20001003", bundle);
    }

    /**
     * 通知列表刷新数据
     */
    private void refreshPortfolioList() {
        // Sends message 1 to the host Handler; before setHandler is called, only a debug line is
        // logged.
        if (mHandler == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "#refreshPortfolioList, handler is null");
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * isFromChange is true only from the "change batch" button and is passed on to showRecommend
     * to skip the exposure event.
     */
    private void requestRecommend(final boolean isFromChange) {
        // With no stored response this is page 1; after a success it is the response's nextPage,
        // so repeated "change" clicks move through pages.
        final int requestPage = mPRResult == null ? 1 : mPRResult.nextPage;
        LoggerFactory.getTraceLogger().info(TAG, "#requestRecommend, page = " + requestPage);
        RpcManagerFactory.getRpcManager(PortfolioRpcType.NEW_USER_RECOMMEND)
                .doRpcRequest(new RpcSubscriber<PortfolioRecommendResultPB>() {

                    @Override
                    protected void onException(Exception e, RpcTask rpcTask) {
                        super.onException(e, rpcTask);
                        hideRecommend();
                        LoggerFactory.getTraceLogger().warn(TAG, "#requestRecommend ex: " + e);
                    }

                    @Override
                    protected void onFail(PortfolioRecommendResultPB portfolioRecommendResultPB) {
                        super.onFail(portfolioRecommendResultPB);
                        hideRecommend();
                        LoggerFactory.getTraceLogger().warn(TAG, "#requestRecommend fail");
                    }

                    @Override
                    protected void onSuccess(PortfolioRecommendResultPB portfolioRecommendResultPB) {
                        super.onSuccess(portfolioRecommendResultPB);
                        boolean isEmpty = portfolioRecommendResultPB == null || portfolioRecommendResultPB.recommendList == null
                                || portfolioRecommendResultPB.recommendList.isEmpty();
                        LoggerFactory.getTraceLogger().info(TAG, "#requestRecommend success: " + (isEmpty ? "empty" : portfolioRecommendResultPB.recommendList.size()));
                        // The response is stored even when empty, but hideRecommend then clears
                        // it, so an empty page sends the next request back to page 1.
                        mPRResult = portfolioRecommendResultPB;
                        if (isEmpty) {
                            hideRecommend();
                        } else {
                            showRecommend(createRItem(portfolioRecommendResultPB.recommendList), isFromChange);
                            mAddRecStock.setEnabled(true);
                            // The title is replaced only when recommendInfo.field has text;
                            // otherwise the grid keeps its previous title.
                            boolean isReason = mPRResult.recommendInfo != null && !TextUtils.isEmpty(mPRResult.recommendInfo.field);
                            if (isReason) {
                                mRecommendTitle.setText(mPRResult.recommendInfo.field);
                            }

                        }
                    }
                }, requestPage, R_COUNT);
    }

    public View getAgreementContentView() {
        return agreementContentView;
    }

    public void hideAgreementView() {
        // Does nothing when the agreement view is already hidden.
        if (agreementContentView.getVisibility() == View.VISIBLE) {
            agreementContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the add icon and the whole root layout are routed here by init.
        if (v.getId() == R.id.add_stock_icon || v.getId() == R.id.add_stock_layout) { // 点击添加按钮跳转添加股票页面
            if (StockCompat.isAlipay()) {
                SpmTracker.click(this, "SJS64.b1896.c3848.d5861", Constants.MONITOR_BIZ_CODE);
                // Group "-4" opens fund search; every other group opens stock search.
                if (TextUtils.equals(groupState.groupId, "-4")) {
                    JumpHelper.jumpToSearch(MainConstants.SearchType.SEARCH_FUND, "jubao_stock_portfolio_bottom");
                } else {
                    JumpHelper.jumpToSearch(MainConstants.SearchType.SEARCH_STOCK, "jubao_stock_portfolio_bottom");
                }
                // Only group "-1" has the red dot, so opening search from it hides the dot and
                // posts "optional_red_hide_tag" on the event bus.
                if ("-1".equalsIgnoreCase(groupState.groupId)) {
                    setRedPointShow(false);
                    EventBusManager.getInstance().post(true, "optional_red_hide_tag");
                }
            } else {
                // When StockCompat.isAlipay() is false, the search app is started through
                // onTitleBarSearchClicked instead.
                onTitleBarSearchClicked();
            }
        }
    }

    @Override
    public void onSelectedChange(int selectedCount) {
        if (mAddRecStock != null) {
            if (selectedCount == 0) {
                mAddRecStock.setEnabled(false);
            } else if (selectedCount > 0 && !mAddRecStock.isEnabled()) {
                mAddRecStock.setEnabled(true);
            }
        }
    }

    /**
     * 刷新Recommend的数据
     */
    public void refreshRecommendData(List<PortfolioDataInfo> portfolioDataInfos) {
        LoggerFactory.getTraceLogger().info(TAG, "#refreshRecommendData: " + (portfolioDataInfos == null ? "null" : portfolioDataInfos.size() + ""));
        refreshRecommendView(portfolioDataInfos);
        // An empty or null list asks for recommendations only in group "-1"; a non-empty list
        // hides any grid that is showing.
        if (portfolioDataInfos == null || portfolioDataInfos.isEmpty()) {
            if (TextUtils.equals(groupState.groupId, "-1")) {
                requestRecommend(false);
            }
        } else {
            hideRecommend();
        }
    }

    public void refreshRecommendView(List<PortfolioDataInfo> portfolioDataInfos) {
        LoggerFactory.getTraceLogger().info(TAG, "#refreshRecommendView: " + (portfolioDataInfos == null ? "null" : portfolioDataInfos.size() + ""));
        // An empty or null list gets the large add entry with icon and spacer; otherwise the
        // compact "+ " text line.
        showAddIconView(portfolioDataInfos == null || portfolioDataInfos.isEmpty());
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setRedPointShow(boolean redPointShow) {
        // The red dot is used only for group "-1"; other groups ignore both show and hide.
        if ("-1".equalsIgnoreCase(groupState.groupId)) {
            if (redPointShow) {
                // The badge is created on first show and reused after that.
                if (mRedPointView == null) {
                    initRedPointView();
                }
                mRedPointView.setVisibility(VISIBLE);
            } else {
                if (mRedPointView != null) {
                    mRedPointView.setVisibility(GONE);
                }
            }
        }
    }

    private void showAddIconView(boolean isShowAddIcon) {
        if (isShowAddIcon) {
            mAddLayout.setVisibility(VISIBLE);
            spaceView.setVisibility(VISIBLE);
            mAddTextView.setTextColor(mContext.getResources().getColor(R.color.stock_portfolio_news_title_text_color));
            // 18 dip text for the empty-list style; the compact style below uses 15 dip and a "+ "
            // prefix.
            mAddTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mAddTextView.setText(getAddString());
        } else {
            mAddLayout.setVisibility(GONE);
            spaceView.setVisibility(GONE);
            mAddTextView.setTextColor(mContext.getResources().getColor(R.color.stock_protfolio_add_stock_text));
            mAddTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mAddTextView.setText("+ " + getAddString());
        }
    }

    private void showRecommend(@NonNull List<RecommendAdapter.RecommendItem> data, boolean changeData) {
        // Exposure is tracked only for loads not caused by the "change batch" button.
        if (!changeData) {
            Map<String, String> map = new HashMap<>();
            map.put("ob_type", "stock");
            SpmTracker.expose(this, "SJS64.b1896.c16902.d30162", Constants.MONITOR_BIZ_CODE, map);
        }
        mRecommendContainer.setVisibility(VISIBLE);
        mRecommendAdapter.refreshRecommend(data);
    }

    public void showAgreementView(final String eventContent, final String url) {
        // Nothing happens when both eventContent and url are empty; if either has text the view is
        // shown and the tip text set.
        if (!TextUtils.isEmpty(eventContent) || !TextUtils.isEmpty(url)) {
            if (agreementContentView.getVisibility() != View.VISIBLE) {
                agreementContentView.setVisibility(View.VISIBLE);
                LoggerFactory.getTraceLogger().debug(TAG, "agreementContentView show");
            }
            providerTip.setText(eventContent);
            // A click listener is attached only when url has text, opening that url with a fixed
            // title.
            if(!TextUtils.isEmpty(url)) {
                agreementContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startH5PageByUrl(url, "行情使用说明");
                        SpmTracker.click(this, "SJS64.b1896.c3848.d5862", Constants.MONITOR_BIZ_CODE);
                    }
                });
            }
        }
    }

    private void startH5PageByUrl(String h5Url, String title) {
        Bundle bundle = new Bundle();
        // The title key "dt" is left out when title is empty.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("dt", title);
        }

        bundle.putBoolean("sb", false);
        bundle.putBoolean("st", true);
        bundle.putBoolean("readTitle", false);
        bundle.putString("u", h5Url);
        AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000134", "20000067", bundle);
    }
}
