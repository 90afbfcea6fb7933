/*
 * Builds the portfolio screen's top bar, which holds an index strip, a reading entry with a
 * marker, up to three operation icons and a trade entry. When created from attributes it first
 * restores the trade entry and the read-button model from local caches. Later, doTopViewRpc
 * fetches fresh data, which is converted, rendered, cached and used to configure the trade entry
 * and start a badge query. widgetIdList, badgeViewMap and badgeSpaceInfo are the badge state the
 * sections share: ids and badge views are registered while buttons are built, and the badge
 * service callback then shows or hides each registered badge. Whenever a section goes GONE,
 * updateTopLayout hides the whole bar if every section is hidden.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.portfolio.read.PortfolioIconDetailPB;
import com.alipay.finscbff.portfolio.read.PortfolioReadResultPB;
import com.alipay.finscbff.portfolio.read.TradeButtonPB;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.data.bean.ReadButtonModel;
import com.belrovia.wealth.stock.portfolio.data.bean.TradeSwitchModel;
import com.belrovia.wealth.stock.portfolio.data.dbmanager.PortfolioSPManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.PortfolioRpcType;
import com.belrovia.wealth.stock.portfolio.data.rpc.RpcManagerFactory;
import com.belrovia.wealth.stock.portfolio.util.ImageUtil;
import com.belrovia.wealth.stock.portfolio.util.NoMultiClickListener;
import com.belrovia.wealth.stock.portfolio.util.StockCacheHelper;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SPSaveObjectUtil;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PortfolioTopView extends RelativeLayout {
    private static final String TAG = PortfolioTopView.class.getSimpleName();

    /**
     * Public so callers can feed and wire the index strip directly; showIndexView and
     * hideIndexView change its visibility.
     */
    public PortfolioTopIndexView topIndexView;

    //read
    private LinearLayout readLayout;
    /**
     * Marker shown on the reading entry; configReadRedPoint sets its text, background and size.
     */
    private TextView newReadImage;

    //operation
    private LinearLayout operationLayout;

    //trade
    private PortfolioTradeView mHeaderTradeView;

    //顶部指数View是否显示
    private boolean showIndex = true;

    /**
     * Looked up in both constructors and used for badge queries, SHOW and CLICK reports, and
     * drawing badge views.
     */
    private BadgeSDKService mBadgeSDKService;
    /**
     * Badge data from the latest service callback. It stays null until the first callback, so
     * until then updateBadgeView and the click reporting do nothing.
     */
    private BadgeSpaceInfo badgeSpaceInfo;
    /**
     * Widget ids whose badges should be queried. The list is cleared at the start of each network
     * update and filled while operation buttons and the trade entry are set up. The callback
     * returns this live list, not a copy.
     */
    private ArrayList<String> widgetIdList = new ArrayList<String>();
    /**
     * Widget id to the badge view attached for it, so the callback can show or hide each badge by
     * id.
     */
    private HashMap<String, AUBadgeView> badgeViewMap = new HashMap<String, AUBadgeView>();
    private static final String STOCK_SWITCH_CACHE_KEY = "stock_switch_cache_key";
    /**
     * Static, so a login token loaded by any instance is shared by all of them; written by
     * configTradeViewShow and initTradeShow.
     */
    private static String mUserLoginToken = "";


    /**
     * Constructor for code use: it inflates and looks up the badge service but does not restore
     * cached trade or read-button state.
     */
    public PortfolioTopView(Context context) {
        super(context);
        initView(context);
        mBadgeSDKService = (BadgeSDKService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(BadgeSDKService.class.getName());
    }


    /**
     * Constructor used when inflating from XML; init also restores the cached state.
     */
    public PortfolioTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * initView must run first, because initViewFromCache uses the child views it looks up.
     */
    private void init(Context context) {
        initView(context);

        initViewFromCache();

        mBadgeSDKService = (BadgeSDKService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(BadgeSDKService.class.getName());
    }

    /**
     * Inflates into this view itself. The casts depend on the layout holding views of these types
     * under these ids.
     */
    private void initView(Context context) {
        inflate(context, R.layout.portfolio_top_layout, this);

        readLayout = (LinearLayout) findViewById(R.id.read_layout);
        newReadImage = (TextView) findViewById(R.id.new_read_icon);

        operationLayout = (LinearLayout) findViewById(R.id.operation_layout);

        mHeaderTradeView = (PortfolioTradeView) findViewById(R.id.stock_trade_btn);

        topIndexView = (PortfolioTopIndexView) findViewById(R.id.top_index_view);
    }

    /**
     * Restores the trade entry first, then the saved read-button model. isFromNetwork is false, so
     * cached renders log no exposure. A failed read is ignored and leaves model null, so nothing
     * is rendered.
     */
    private void initViewFromCache() {

        initTradeShow();

        ReadButtonModel model = null;
        try {
            model = (ReadButtonModel) PortfolioSPManager.getCustomObject("PORTFOLIO_READ_BUTTONS");
        } catch (Exception e) {
        }
        if (model != null) {
            updateView(model, false);
        }
    }

    /**
     * showIndex was last set by updateView. When it is false this delegates to hideIndexView,
     * which may collapse the whole bar.
     */
    public void showIndexView() {
        if (showIndex) {
            topIndexView.setVisibility(VISIBLE);
            if (this.getVisibility() == GONE) {
                this.setVisibility(VISIBLE);
            }
        } else {
            hideIndexView();
        }
    }

    public void initIndexInfo(QEngineQuotationModel index) {
        topIndexView.initIndexInfo(index);
    }

    public void setIndexClickListener(OnClickListener listener) {
        topIndexView.setOnClickListener(listener);
    }

    /**
     * After hiding the index, checks whether every entry is now hidden.
     */
    public void hideIndexView() {
        topIndexView.setVisibility(View.GONE);
        updateTopLayout();
    }

    /**
     * The entry is hidden when showReadIcon is false or readUrl is empty; otherwise it is shown
     * and the whole bar is forced visible.
     */
    private void updateReadButton(final ReadButtonModel rb, final boolean isFromNetwork) {

        if (!rb.showReadIcon || TextUtils.isEmpty(rb.readUrl)) {
            readLayout.setVisibility(View.GONE);
            newReadImage.setVisibility(View.GONE);
            updateTopLayout();

        } else {
            readLayout.setVisibility(View.VISIBLE);
            PortfolioTopView.this.setVisibility(View.VISIBLE);
            if (isFromNetwork) {
                // Exposure is logged only for network data, so rendering from cache does not count
                // again.
                SpmTracker.expose(this, "SJS64.b1896.c19521.d35389", Constants.MONITOR_BIZ_CODE);
            }
            readLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeUtils.processToH5(rb.readUrl);
                    // Storing false turns off the first-show flag, so later calls to
                    // configReadRedPoint fall through to the showText rules instead of the "新"
                    // marker.
                    PortfolioSPManager.saveSPData("PORTFOLIO_FIRST_SHOW_READ_FUNCTION", false);
                    newReadImage.setVisibility(View.GONE);
                    if (isFromNetwork){
                        SpmTracker.click(this, "SJS64.b1896.c19521.d35389", Constants.MONITOR_BIZ_CODE);
                    }
                }
            });
            configReadRedPoint(rb);
        }


    }

    /**
     * 根据info创建icon view 添加进入operationLayout
     */
    private void updateOperationButtons(final ReadButtonModel rb, final boolean isFromNetwork) {
        // Only the first three entries of rb.icons are examined, and invalid ones are skipped
        // without a replacement. For example, [valid, invalid, valid, valid] yields two buttons,
        // because index 3 is never reached.
        ArrayList<PortfolioButton> operationButtons = new ArrayList<PortfolioButton>();
        for (int index = 0; rb.icons != null && index < rb.icons.size() && index < 3; index++) {


            final ReadButtonModel.IconDetailModel iconDetail = rb.icons.get(index);
            if (!isValidIcon(iconDetail)) {
                continue;
            }


            final PortfolioButton pfBtn = new PortfolioButton(getContext());

            // The icon image is loaded at 32dp by 32dp.
            ImageUtil.showGifImage(pfBtn.getOperationImage(), iconDetail.icon, MobileUtil.dpToPx(32), MobileUtil.dpToPx(32));

            if (isFromNetwork && !TextUtils.isEmpty(iconDetail.spmValue)) {
                SpmTracker.expose(this, iconDetail.spmValue, Constants.MONITOR_BIZ_CODE);
            }
            pfBtn.getOperationText().setText(iconDetail.title);

            pfBtn.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    SchemeUtils.processToH5(iconDetail.actionUrl);
                    if (isFromNetwork && !TextUtils.isEmpty(iconDetail.spmValue)) {
                        SpmTracker.click(this, iconDetail.spmValue, Constants.MONITOR_BIZ_CODE);
                    }
                    // CLICK is reported only when badge data exists for this icon's widget id; the
                    // button's badge view is then removed.
                    if (TextUtils.isEmpty(iconDetail.widgetId) || badgeSpaceInfo == null || badgeSpaceInfo.badgeInfos == null || badgeSpaceInfo.badgeInfos.get(iconDetail.widgetId) == null) {
                        return;
                    }

                    mBadgeSDKService.reportAction(BadgeSDKService.ACTION.CLICK, badgeSpaceInfo.badgeInfos.get(iconDetail.widgetId));
                    pfBtn.removeRedView();
                }
            });

            // Icons with a widget id register it for the badge query and get a badge view.
            // updateBadgeView shows the badge at once if earlier badge data already has an entry
            // for that id.
            if (!TextUtils.isEmpty(iconDetail.widgetId)) {
                widgetIdList.add(iconDetail.widgetId);
                AUBadgeView redView = new AUBadgeView(getContext());
                pfBtn.addRedView(redView);
                badgeViewMap.put(iconDetail.widgetId, redView);
                updateBadgeView(iconDetail.widgetId);
            }


            operationButtons.add(pfBtn);
        }

        // The new buttons are built into a list first, then they replace all previous children.
        operationLayout.removeAllViews();
        for (PortfolioButton btn : operationButtons) {
            operationLayout.addView(btn);
        }

        // With zero valid buttons the operation row is hidden and the bar may collapse. Otherwise
        // the row and the bar are made visible.
        if (operationButtons.size() > 0) {
            this.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.VISIBLE);
        } else {
            operationLayout.setVisibility(View.GONE);
            updateTopLayout();
        }


    }


    /**
     * actionUrl, title and icon are required; widgetId and spmValue are optional.
     */
    private boolean isValidIcon(ReadButtonModel.IconDetailModel iconDetail) {
        if (null == iconDetail) {
            return false;
        }
        if (TextUtils.isEmpty(iconDetail.actionUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(iconDetail.title)) {
            return false;
        }
        if (TextUtils.isEmpty(iconDetail.icon)) {
            return false;
        }
        return true;
    }


    /**
     * 配置阅读按钮上的红点
     *
     * @param rb
     */
    private void configReadRedPoint(ReadButtonModel rb) {
        if (!rb.showReadIcon) {
            newReadImage.setVisibility(View.GONE);
        }

        boolean isShowRedPoint = true;
        try {
            // If reading or casting the stored flag fails, the default true is kept and the marker
            // shows "新".
            isShowRedPoint = (boolean) PortfolioSPManager.getSPData("PORTFOLIO_FIRST_SHOW_READ_FUNCTION", true);
        } catch (Exception e) {

        }
        if (isShowRedPoint) {
            newReadImage.setText("新");
            newReadImage.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(rb.showText)) {
                newReadImage.setVisibility(View.GONE);
            } else {
                if (rb.showText.length() > 1) {
                    if (TextUtils.equals(rb.showText, "...") || TextUtils.equals(rb.showText, "···")) {
                        newReadImage.setBackgroundResource(R.drawable.portfolio_long_read_point);
                        newReadImage.getLayoutParams().width = MobileUtil.dpToPx(20);
                        newReadImage.getLayoutParams().height = MobileUtil.dpToPx(15);
                        newReadImage.setText("");
                        newReadImage.setVisibility(View.VISIBLE);
                    } else {
                        newReadImage.setVisibility(View.GONE);
                    }
                } else {
                    newReadImage.setBackgroundResource(R.drawable.portfolio_read_point);
                    newReadImage.getLayoutParams().width = MobileUtil.dpToPx(18);
                    newReadImage.getLayoutParams().height = MobileUtil.dpToPx(18);
                    newReadImage.setText(rb.showText);
                    newReadImage.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 配置交易视图显示
     *
     * @param tb
     */
    private void configTradeViewShow(TradeButtonPB tb) {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        try {
            if (tb.isShowTradeEntrance) {
                LoggerFactory.getTraceLogger().debug(TAG, "mHeaderTradeView setHeaderViewShow");
                if (null != mHeaderTradeView) {
                    TradeSwitchModel tradeModel = new TradeSwitchModel(tb, userInfo.getUserId());
                    mHeaderTradeView.setHeaderViewShow(tradeModel);
                    operationLayout.setVisibility(VISIBLE);

                    // Registered like the operation icons, so the later checkRedPointService query
                    // covers the trade entry too.
                    widgetIdList.add("90100000017");
                    AUBadgeView redView = new AUBadgeView(getContext());
                    mHeaderTradeView.addRedView(redView);
                    badgeViewMap.put("90100000017", redView);
                    updateBadgeView("90100000017");
                    // Passes the current badge data, which may still be null; the service callback
                    // passes fresh data later.
                    mHeaderTradeView.setBadgeSpaceInfo(badgeSpaceInfo, mBadgeSDKService, "90100000017");
                    // initTradeShow reads this cached model back on the next construction from
                    // attributes.
                    SPSaveObjectUtil.saveObject(getContext(), STOCK_SWITCH_CACHE_KEY, tradeModel);
                    StockCacheHelper.setString("default_account_cache_key", tradeModel.getInstId());
                }
                mUserLoginToken = userInfo.getLoginToken();
                // A tag of "true" makes initTradeShow restore the trade entry from cache.
                StockCacheHelper.setString("stock_trade_open_tag", "true");
            } else {
                hideHeaderTradeView();
            }

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e.toString());
        }
    }

    /**
     * Hides the trade view and records the tag as "false", so the next initTradeShow does not
     * restore it.
     */
    private void hideHeaderTradeView() {
        LoggerFactory.getTraceLogger().debug(TAG, "mHeaderTradeView setHeaderViewHidden");
        if (mHeaderTradeView != null) {
            mHeaderTradeView.setHeaderViewHidden();
            updateTopLayout();
        }
        StockCacheHelper.setString("stock_trade_open_tag", "false");

    }

    /**
     * Queries the "STOCK_ZHISHU" badge space for the ids in widgetIdList. badgeSpaceInfo is
     * assigned before the null check, so an empty response clears the earlier data. View updates
     * are posted so they run on the view's UI thread.
     */
    private void checkRedPointService() {
        mBadgeSDKService.queryBadgeInfo(new IBadgeSpaceInfoCallback() {


            @Override
            public String getSpaceCode() {
                return "STOCK_ZHISHU";
            }


            @Override
            public List<String> getValidWidgetIdList() {
                return widgetIdList;
            }


            @Override
            public void localBadgeClickedToDismiss(BadgeRequest badgeReq) {

            }


            @Override
            public void onBadgeSpaceInfoUpdate(final BadgeSpaceInfo space) {
                badgeSpaceInfo = space;
                if (space == null || space.badgeInfos == null) {
                    return;
                }

                post(new Runnable() {
                    @Override
                    public void run() {
                        // The trade view's badge data is refreshed only when its id was registered
                        // during this render.
                        if (mHeaderTradeView != null && widgetIdList.contains("90100000017")) {
                            mHeaderTradeView.setBadgeSpaceInfo(space, mBadgeSDKService, "90100000017");
                        }
                        // For each registered id with badge data, SHOW is reported and the badge
                        // is shown. Ids without data have their badge set INVISIBLE, which keeps
                        // its space in the layout.
                        for (String widgetId : widgetIdList) {
                            if (space.badgeInfos.get(widgetId) != null) {
                                mBadgeSDKService.reportAction(BadgeSDKService.ACTION.SHOW, space.badgeInfos.get(widgetId));
                                updateBadgeView(widgetId);
                            } else {
                                AUBadgeView auBadgeView = badgeViewMap.get(widgetId);
                                if (auBadgeView != null) {
                                    auBadgeView.setVisibility(INVISIBLE);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Only ever makes a badge visible, and only when the id, its badge data, its view and the
     * service all exist. Hiding is done in the query callback.
     */
    private void updateBadgeView(String widgetId) {
        if (TextUtils.isEmpty(widgetId) || badgeSpaceInfo == null || badgeSpaceInfo.badgeInfos == null) {
            return;
        }
        BadgeInfo badgeInfo = badgeSpaceInfo.badgeInfos.get(widgetId);
        AUBadgeView auBadgeView = badgeViewMap.get(widgetId);
        if (auBadgeView != null && badgeInfo != null && mBadgeSDKService != null) {
            auBadgeView.setVisibility(VISIBLE);
            mBadgeSDKService.updateBadgeView(auBadgeView, badgeInfo);
        }
    }

    /**
     * 所有入口都隐藏时，隐藏整个顶部视图
     */
    private void updateTopLayout() {
        // Hides the whole bar only when all four sections are hidden. It never makes the bar
        // visible; callers do that themselves.
        if (operationLayout.getVisibility() == GONE && readLayout.getVisibility() == GONE &&
                topIndexView.getVisibility() == GONE && !mHeaderTradeView.isShow()) {
            setVisibility(GONE);
        }
    }

    /**
     * 检查是否显示指数视图
     *
     * @param rb
     * @param isFromNetwork
     */
    private void updateView(ReadButtonModel rb, boolean isFromNetwork) {
        if (rb == null) {
            return;
        }
        if (rb.showIndex == null) {
            return;
        }

        // Unboxing here is only reached after the null check above.
        showIndex = rb.showIndex;
        if (showIndex) {
            PortfolioTopView.this.setVisibility(View.VISIBLE);
            updateReadButton(rb, isFromNetwork);
            updateOperationButtons(rb, isFromNetwork);
        } else {
            PortfolioTopView.this.setVisibility(View.GONE);
        }

    }

    /**
     * Registries are cleared first so ids from an earlier render are not queried again. Then the
     * bar is rendered, the model is saved, and the trade entry is configured. The badge query runs
     * last, once every widget id is registered.
     */
    private void updateViewFromNetwork(PortfolioReadResultPB result) {
        widgetIdList.clear();
        badgeViewMap.clear();

        ReadButtonModel rb = convert2Model(result);
        updateView(rb, true);
        // 保存数据
        PortfolioSPManager.saveCustomObject("PORTFOLIO_READ_BUTTONS", rb);
        //如果请求到交易按钮，那么交易按钮以主子线为准，不读本地
        if (result.tradeButton != null) {
            // A trade button in the response takes priority over the locally cached trade state.
            LoggerFactory.getTraceLogger().info(TAG, "[Stock:trade]value isShowTradeEntrance：" + result.tradeButton.isShowTradeEntrance);
            configTradeViewShow(result.tradeButton);
            // Publishes the raw result on the event bus under "root_trade_view" for other
            // subscribers.
            EventBusManager.getInstance().post(result, "root_trade_view");

        } else {
            hideHeaderTradeView();
        }


        checkRedPointService();

    }


    /**
     * Only a successful response with result.success updates the bar. Failures and exceptions are
     * just logged, so the bar keeps whatever it showed from cache.
     */
    public void doTopViewRpc() {
        RpcManagerFactory.getRpcManager(PortfolioRpcType.READ_ENTRANCE_RPC).doRpcRequest(new RpcSubscriber<PortfolioReadResultPB>() {


            @Override
            protected void onSuccess(PortfolioReadResultPB result) {
                super.onSuccess(result);
                LoggerFactory.getTraceLogger().warn(TAG, "#requestNotice success");
                if (result != null && result.success) {
                    updateViewFromNetwork(result);
                }
            }


            @Override
            protected void onFail(PortfolioReadResultPB errorResult) {
                super.onFail(errorResult);
                LoggerFactory.getTraceLogger().warn(TAG, "#requestNotice fail");
            }


            @Override
            protected void onException(Exception e, RpcTask mainTaskExceptionTask) {
                super.onException(e, mainTaskExceptionTask);
                LoggerFactory.getTraceLogger().warn(TAG, "#requestNotice ex: " + e);
            }
        });
    }

    /**
     * Copies fields one-to-one without filtering; icon validation happens later in isValidIcon.
     */
    private ReadButtonModel convert2Model(PortfolioReadResultPB result) {
        ReadButtonModel rb = new ReadButtonModel();
        rb.readUrl = result.readUrl;
        rb.showReadIcon = result.showReadIcon;
        rb.showText = result.showText;
        rb.showIndex = result.showIndex;

        if (result.icons != null && result.icons.size() > 0) {
            for (PortfolioIconDetailPB iconDetailPB : result.icons) {
                ReadButtonModel.IconDetailModel model = new ReadButtonModel.IconDetailModel();
                model.actionUrl = iconDetailPB.actionUrl;
                model.icon = iconDetailPB.icon;
                model.title = iconDetailPB.title;
                model.widgetId = iconDetailPB.widgetId;
                model.spmValue = iconDetailPB.spmValue;

                rb.icons.add(model);
            }

        }
        return rb;
    }


    /**
     * Restores only when the cached open tag is "true". The cached model is shown when there is no
     * cached model, no user info, or the cached user id matches the current one. A model cached
     * for a different user is therefore not shown.
     */
    public void initTradeShow() {
        if (TextUtils.equals(StockCacheHelper.getString("stock_trade_open_tag"), "true")) {
            UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
            if (userInfo != null) {
                mUserLoginToken = userInfo.getLoginToken();
                LoggerFactory.getTraceLogger().debug(TAG, "login token loaded");
            }
            if (null != mHeaderTradeView) {
                TradeSwitchModel tradeModel = (TradeSwitchModel) SPSaveObjectUtil.readObject(getContext(), STOCK_SWITCH_CACHE_KEY);
                if (tradeModel == null || userInfo == null || TextUtils.equals(userInfo.getUserId(), tradeModel.userid)) {
                    mHeaderTradeView.setHeaderViewShow(tradeModel);
                    operationLayout.setVisibility(VISIBLE);
                }
            }
        }
    }

}
