/*
 * Builds the card and coupon offers entry page: it renders a disk-cached GroupPassInfoResult
 * first, then locates the device and requests fresh data, rendering and caching whatever the
 * request returns. onCreate reads the cache and, only once that read is handled on the UI thread,
 * calls locate; both location callbacks call startRpc, whose success path calls renderContent and
 * writes the result back to disk. renderContent rebuilds every dynamic part of the page from one
 * result: the pull-down promo header, the one-time hint banner, the marketing entry, the
 * horizontal context zone and the list of group sections. Shared state ties the calls together:
 * mRpcUpdateFlag from the last rendered result is sent in the next request, and mHasDataShowing
 * decides whether a failure shows a toast or a flow tip. Resumes after the first trigger a silent
 * refresh, and a static counter tracks how many instances are open.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardPromoInfo;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassItem;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.StandInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.cache.CacheKeys;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.ui.util.FlowTipHelper;
import com.alipay.mobile.alipassapp.ui.util.PassViewUtils;
import com.alipay.mobile.alipassapp.ui.common.LocationCallback2;
import com.alipay.mobile.alipassapp.ui.common.LocationHelper;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.RPCModel.GroupPassInfoRpcModel;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.BasePassListActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.CurrentCardListActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.CurrentPassListActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.CurrentTicketActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.CardSection;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.ExtraEntryView;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.GetCardHintView;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.MarketingEntryView;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.PromoCardSectionView;
import com.alipay.mobile.alipassapp.ui.widget.PullExtendNestedScrollView;
import com.alipay.mobile.alipassapp.ui.widget.PullExtendView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.squareup.wire.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡券优惠 v2
 *
 */
@SuppressWarnings("ConstantConditions")
public class OffersEntryActivity extends O2oBaseActivity {
    /**
     * Used only to log the request fields in startRpc, in the order latitude, longitude, adCode,
     * updateFlag.
     */
    static final String REQ_PATTERN = "lat=%s,lon=%s,adCode=%s,updateFlag=%s";
    /**
     * Public and static so other classes can read it; after each destroy it is recomputed from
     * sOpenCount rather than simply cleared.
     */
    public static boolean IS_ENTRY_ACTIVITY_OPEN = false; // 标记页面是否已打开
    /**
     * Counts live instances so the open flag stays correct when several exist: two opens give 2,
     * one destroy leaves 1 and the flag stays true.
     */
    private static int sOpenCount = 0;

    private LinearLayout llSectionZone;
    private LinearLayout mContextItemContainer;
    private LinearLayout mScrollContainer;
    private ExtraEntryView vExtraEntry;   // 额外快捷入口UI

    private LayoutInflater mInflater;
    /**
     * The three location fields hold strings from the last fix, or null after a failed fix, and
     * are copied into each request as they are.
     */
    private String mLatitude;
    private String mLongitude;
    private String mCityCode; // 城市编码
    /**
     * Taken from the last rendered result, cached or fresh, and echoed back in the next request; a
     * business failure with code 1513 is then ignored.
     */
    private String mRpcUpdateFlag;
    private AUTitleBar mTitleBar;
    private APAdvertisementView vAdvertisement; // 首页广告
    private View vAdTopSeparate;
    private PullExtendView mPullExtendView;
    private PromoCardSectionView mPromoSectionView;
    private GetCardHintView mGetCardsHintView;
    /**
     * True only between onCreate and the first onResume, so that first resume does not start a
     * second request while the cache-then-locate path is still running.
     */
    private boolean isResumeFromOnCreate;

    private HorizontalScrollView mContextItemZone;
    private ViewStub vsMarketingEntry;
    private MarketingEntryView vMarketingEntryView;
    private PullExtendNestedScrollView vContentScroller;

    /**
     * When null, getExtendView returns null, so no pull-down promo header is built.
     */
    private CardPromoInfo mCardPromoInfo;
    private Handler mScrollerCheckHandler = new Handler(); // 自动滚动handler,用于调度检测
    private Handler mHandler = new Handler();

    AppLogger mLogger = AppLogger.getLogger(OffersEntryActivity.class);

    /**
     * Once true it stays true; checkAutoScroll then schedules nothing. It is set by any touch on
     * the scroller and by every resume after the first.
     */
    private boolean isNoMoreAutoScroll;

    private int mScreenWidth;
    /**
     * Subtracted from the context zone's Y so the zone stops this many pixels below the top after
     * auto-scroll.
     */
    private int mContextZoneTopMargin; // 用于自动滚动时的顶部偏移
    /**
     * Becomes true after the first renderContent, whether from cache or network, and is passed to
     * startRpc as isInitRequest, so true there means content is already on screen.
     */
    private boolean mHasDataShowing;
    /**
     * Stays null when FlowTipHelper has no key prefix; the hint banner then never shows and
     * consumeBannerOnceFlag writes nothing.
     */
    private String mHintOnceKey;

    // 广告位的空间码
    private static final String CDP_SPACE_CODE = "ALPHomeSpaceCode";

    /**
     * This page id is the prefix of every click and exposure spm string built below.
     */
    @Override
    public String getPageSpmId()  {
        return "a144.b1358";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This static flag is set here and cleared in onDestroy once no instance remains open.
        sOpenCount++;
        IS_ENTRY_ACTIVITY_OPEN = true;

        // Cached once; renderContextZone derives the context item widths from it.
        mScreenWidth = DensityUtil2.getScreenWidth();
        mContextZoneTopMargin = (int) getResources().getDimension(R.dimen.di_context_zone_top_margin);

        // Set before the async cache read so onResume, which follows onCreate, knows not to
        // refresh.
        isResumeFromOnCreate = true;
        mLogger.info("onCreate:###");

        setContentView(R.layout.activity_v2_offers_main);
        mInflater = LayoutInflater.from(this);

        // Must follow setContentView, because initView looks every view up by id.
        initView();

        // 基于SharePreference持久化Key
        if (StringUtils.isNotEmpty(FlowTipHelper.getKeyPrefix())) {
            // The key is the shared prefix plus a fixed suffix; it names the boolean that stores
            // whether the hint banner may still show.
            mHintOnceKey = FlowTipHelper.getKeyPrefix() + "hint_once_key";
        }

        mTitleBar.setTitleText((String) getText(R.string.str_pass_title));

        // 渲染缓存
        mLogger.info("Start to read disk cache..");
        // The callback may arrive off the main thread, so rendering is posted with runOnUiThread.
        // locate runs only after the cache is handled, so cached content is on screen first and
        // mHasDataShowing already reflects whether a cache existed when the request is built.
        DiskCacheHelper.asyncReadPbFromDisk(GroupPassInfoResult.class, CacheKeys.getCacheKeyEntry(), new DiskCacheHelper.ReadDiskNotify() {
            @Override
            public void readPbResult(String entityKey, Message message) {
                // A null message casts to a null result, which takes the no-cache branch below.
                final GroupPassInfoResult result = (GroupPassInfoResult) message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLogger.info("Read disk cache returned");
                        if (result != null) {
                            mLogger.info("Has cache,render it.");
                            // Rendering the cache sets mHasDataShowing to true, so a later
                            // business failure shows a toast instead of a flow tip.
                            renderContent(result);
                        } else {
                            mLogger.info("No cache.");
                        }

                        // 缓存处理完后再去定位
                        locate();
                    }
                });
            }
        });
    }

    /**
     * Finds and wires the static views once; dynamic content is added later by renderContent.
     */
    private void initView() {
        mTitleBar = (AUTitleBar) findViewById(R.id.title_bar);
        mTitleBar.getTitleBarRelative().setBackgroundColor(Color.WHITE);
        vContentScroller = (PullExtendNestedScrollView) findViewById(R.id.sl_content_scroller);
        vContentScroller.setNestedScrollingEnabled(true);
        // The touch listener marks the user as having dragged, which turns off later
        // auto-scrolling.
        vContentScroller.setOnTouchListener(mScrollContainerOnTouchListener);

        mScrollContainer = (LinearLayout) findViewById(R.id.scroll_container);
        llSectionZone = (LinearLayout) findViewById(R.id.ll_section_zone);
        vExtraEntry = (ExtraEntryView) findViewById(R.id.cv_extra_entry);

        vAdvertisement = (APAdvertisementView) findViewById(R.id.v_advertisement);
        vAdTopSeparate = findViewById(R.id.v_ad_top_separate);
        mContextItemZone = (HorizontalScrollView) findViewById(R.id.v_context_support_zone);
        mContextItemContainer = (LinearLayout) findViewById(R.id.ll_context_support_item_container);

        bindAdShowEvent();

        // The stub stays uninflated until a result carries promoInfo.
        vsMarketingEntry = (ViewStub) findViewById(R.id.vs_marketing_entry);
        mPullExtendView = (PullExtendView) findViewById(R.id.pull_extend_view);
        setupPullRefresh();
    }

    /**
     * The pull view asks the listener for its header on demand; renderContent calls
     * refreshExtendView so the header is rebuilt from the newest mCardPromoInfo.
     */
    private void setupPullRefresh() {
        mPullExtendView.setExtendListener(new PullExtendView.ExtendListener() {
            @NonNull
            @Override
            public View getExtendView() {
                // When mCardPromoInfo is null this stays null and is returned as is.
                PromoCardSectionView header = null;
                if (mCardPromoInfo != null) {
                    // The previous header is detached from its parent before a new one is
                    // inflated, so repeated refreshes do not leave stale headers in the hierarchy.
                    if (mPromoSectionView != null
                        && mPromoSectionView.getParent() != null) {
                        ((ViewGroup) mPromoSectionView.getParent()).removeView(mPromoSectionView);
                    }
                    mPromoSectionView = PromoCardSectionView.inflate2(OffersEntryActivity.this, mScrollContainer);
                    // A promo group with at least one pass item shows cards; a null group, null
                    // list or empty list shows the server's empty text and image instead.
                    if (mCardPromoInfo.cardPromoGroupItem != null
                            && mCardPromoInfo.cardPromoGroupItem.passItemList != null
                            && mCardPromoInfo.cardPromoGroupItem.passItemList.size() > 0) {
                        mPromoSectionView.showCard(mCardPromoInfo.cardPromoGroupItem);
                    } else {
                        mPromoSectionView.showEmpty(mCardPromoInfo.emptyDesc, mCardPromoInfo.emptyImg);
                    }
                    header = mPromoSectionView;
                }
                return header;
            }

            @Override
            public void onExtendStart() {
                // The fade leaves alpha at 0, which is why renderGetCardsHintBanner resets alpha
                // to 1 before showing the banner again.
                if (mGetCardsHintView != null) {
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mGetCardsHintView, "alpha", 0.f);
                    fadeOut.setDuration(200L);
                    fadeOut.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Hides the banner only after the 200 ms fade, so it does not vanish
                            // abruptly.
                            setGetCardsHintVisible(false);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    fadeOut.start();
                }
            }

            @Override
            public void onExtendFinished() {
                // Once the header has fully opened, the hint is marked as consumed so later
                // results no longer show the banner.
                consumeBannerOnceFlag();
            }
        });
    }

    /**
     * Wires a section header to open either the item's jumpUrl or a list page chosen by groupType.
     * Clicks that CommonUtils reports as too fast are dropped before anything is logged.
     */
    private void bindOnClickListener(final GroupPassItem item, final CardSection section, final int position) {

        section.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    // The spm index is 1-based: the section at index 0 is logged as
                    // "a144.b1358.c2443.1".
                    String spm = ListSpmTracker.formatSpm("a144.b1358.c2443.%d", position + 1);
                    SpmMonitorWrap.setViewSpmTag(spm, v);
                    SpmMonitorWrap.behaviorClick(OffersEntryActivity.this, spm);
                    // A non-empty jumpUrl takes priority over the built-in list pages.
                    if (StringUtils.isNotEmpty(item.jumpUrl)) {
                        AlipayUtils.executeUrl(item.jumpUrl);
                    } else {
                        // 跳转到对应的列表页
                        Intent intent;
                        String groupTitle = StringUtils.trim(item.defaultTitle);

                        // "card", "voucher" and "ticket" each map to their own list activity;
                        // groupType is compared exactly.
                        if (StringUtils.equals(item.groupType, "card")) {  // 卡页
                            intent = new Intent(OffersEntryActivity.this, CurrentCardListActivity.class);
                        } else if (StringUtils.equals(item.groupType, "voucher")) {
                            intent = new Intent(OffersEntryActivity.this, CurrentPassListActivity.class);
                        } else if (StringUtils.equals(item.groupType, "ticket")) { //电影票
                            intent = new Intent(OffersEntryActivity.this, CurrentTicketActivity.class);
                        } else {
                            // Any other groupType opens nothing, although the click has already
                            // been logged.
                            return;
                        }

                        // The list page receives the trimmed title and the raw group type under
                        // these two extras.
                        intent.putExtra("EXTRA_KEY_TITLE", groupTitle);
                        intent.putExtra("EXTRA_KEY_GROUP_TYPE", item.groupType);
                        OffersEntryActivity.this.startActivity(intent);

                    }
                }
            }
        });
    }

    /**
     * Debounces auto-scroll: each call cancels the pending scroll and posts a new one 500 ms
     * later, so when cache and network render close together only the last one scrolls. For a zone
     * at Y 600 px with a 40 px margin, the target is 560.
     */
    private void checkAutoScroll() {
        if (!isNoMoreAutoScroll) {
            mScrollerCheckHandler.removeCallbacksAndMessages(null); // 取消尚未执行的自动滚动
            mScrollerCheckHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vContentScroller.smoothScrollTo(0, (int) mContextItemZone.getY() - mContextZoneTopMargin);
                }
            }, 500);
        }
    }

    /**
     * Runs after the cache has been handled. Both callbacks request with the title bar loader and
     * read mHasDataShowing at callback time, not at the moment locate was called.
     */
    final void locate() {
        mLogger.info("locate:###");
        //渲染完卡页内容之后才去请求location
        LocationHelper.getInstance().requestLocation(this, new LocationCallback2() {
            @Override
            public void onLocationUnavailable() {
                mLogger.info("onLocationFailed:###");
                // Values from an earlier fix are cleared so a failed fix never sends a stale
                // position.
                mLongitude = null;
                mLatitude = null;
                mCityCode = null;

                startRpc(true, mHasDataShowing); // 定位失败时不带位置信息请求
            }

            @Override
            public void onLocationReceived(LBSLocation lbsLocation) {
                mLogger.info("onLocationUpdate:###");
                mLongitude = String.valueOf(lbsLocation.getLongitude());
                mLatitude = String.valueOf(lbsLocation.getLatitude());
                // The numeric adCode is sent as a string, as are the coordinates.
                mCityCode = String.valueOf(lbsLocation.getAdCode());
                mLogger.info("Update poi to:" + String.format("Lat:%s,Lon:%s,ADCode:%s", mLatitude, mLongitude, mCityCode));

                startRpc(true, mHasDataShowing);
            }
        }, "alipass");
    }

    /**
     * Builds one request from the current location fields and update flag and runs it. Success
     * renders and caches the result; gateway errors are only logged; business failures go to
     * onBizFailed.
     */
    private void startRpc(boolean showTitleBar, boolean isInitRequest) {
        mLogger.info("startRpc:###");
        GroupPassInfoReq req = new GroupPassInfoReq();
        req.longitude = mLongitude;
        req.latitude = mLatitude;
        req.cityAdCode = mCityCode;
        req.updateFlag = mRpcUpdateFlag;

        mLogger.info("Req:" + String.format(REQ_PATTERN, req.latitude, req.longitude, req.cityAdCode, req.updateFlag));
        // true picks title bar loading, false picks silent loading; every call here passes true.
        LoadingMode mode = showTitleBar ? LoadingMode.TITLEBAR_LOADING : LoadingMode.SILENT;
        GroupPassInfoRpcModel model = new GroupPassInfoRpcModel(req, mode, !isInitRequest);
        RpcExecutor<GroupPassInfoResult> executor = new RpcExecutor<>(model, this);
        executor.setListener(new RpcResultHandler() {
            @Override
            public void onSuccessResult(Object rpcResult) {
                // A success payload of any other type is dropped without rendering.
                if (rpcResult instanceof GroupPassInfoResult) {
                    // The screen is rendered before the asynchronous disk write; the written copy
                    // is what the next onCreate renders first.
                    renderContent((GroupPassInfoResult) rpcResult);
                    // 异步把数据写到磁盘
                    DiskCacheHelper.asyncWritePbToDisk((GroupPassInfoResult) rpcResult, CacheKeys.getCacheKeyEntry());
                }
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
                // Gateway errors only log, so the screen keeps whatever it shows.
                mLogger.info("onGwException:###");
            }

            @Override
            public void onFailedDetail(RpcExecutor rpcExecutor, String errCode, String desc) {
                mLogger.info("onBizFailed:###");
                // isInitRequest is the value captured when the request started, not the current
                // mHasDataShowing.
                onBizFailed(rpcExecutor, errCode, isInitRequest);
            }
        });
        executor.run();
    }

    /**
     * Chooses failure feedback from whether data was on screen. For example, with no cache and a
     * failure code other than 1513, the response's resultView goes to FlowTipHelper; with data
     * already shown, it appears as a short toast.
     */
    private void onBizFailed(RpcExecutor rpcExecutor, String pbcode, boolean isInitRequest) {
        if ("1513".equals(pbcode)) {// 数据无变化，无需处理
            mLogger.info("Data no change, ignore.");
            return;
        }

        // If the response is null or of another type, the instanceof check fails and no feedback
        // is shown.
        Object pbResult = rpcExecutor.getResponse();

        if (pbResult instanceof GroupPassInfoResult) {
            String resultView = ((GroupPassInfoResult) pbResult).resultView;

            if (!isInitRequest) {
                mLogger.info("Show flow tip view..");
                FlowTipHelper.showFlowTip(rpcExecutor, resultView);
            } else {
                // 已有数据的情况下，弹出toast
                if (!TextUtils.isEmpty(resultView)) {
                    mLogger.info("Toast result view");
                    this.toast(resultView, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Rebuilds every dynamic region from one result. mCardPromoInfo must be assigned before
     * refreshExtendView, because the header builder reads it.
     */
    final void renderContent(GroupPassInfoResult result) {
        //保存服务端下发的卡页推广相关数据
        mCardPromoInfo = result.cardPromoInfo;
        renderGetCardsHintBanner(result);
        // 重新生成下拉区域的卡页推广视图
        mPullExtendView.refreshExtendView();
        vExtraEntry.renderUI(result);
        renderMarketingEntry(result);
        renderContextZone(result);

        // Saved even when it is null, so the next request then sends no flag.
        mRpcUpdateFlag = result.updateFlag;
        List<GroupPassItem> groupPassItemList = result.groupPassItemList;

        // Old sections are removed first, so rendering the cache and then the network result does
        // not duplicate them.
        llSectionZone.removeAllViews();
        if (groupPassItemList != null && !groupPassItemList.isEmpty()) {
            for (int i = 0; i < groupPassItemList.size(); i++) {
                GroupPassItem item = groupPassItemList.get(i);
                // Inflated without attaching, then added before the split line is set, so every
                // section is in the container in list order.
                CardSection cardSection = (CardSection) mInflater.inflate(CardSection.CARD_SECTION_LAYOUT, llSectionZone, false);

                llSectionZone.addView(cardSection);
                renderSpiltLineAndTopMargin(groupPassItemList, i, item, cardSection);
                bindOnClickListener(item, cardSection, i);

                cardSection.bindGroup(item);
            }
        }

        // Set even when the group list is null or empty, because the other regions have already
        // been rendered.
        mHasDataShowing = true;
    }

    /**
     * When the promo header is open and the view is scrolled no further than the header's height,
     * it scrolls to exactly that height to hide it. With a 300 px header and scrollY 0, it scrolls
     * to 300.
     */
    private void removeGetCardSection() {
        if (mPullExtendView != null) {
            // 卡页推广头部存在时，滚动到头部之下将其收起
            if (mPullExtendView.isExpanded() && mPullExtendView.getScrollY() <= mPullExtendView.getHeaderHeight()) {
                mPullExtendView.scrollTo(0, mPullExtendView.getHeaderHeight());
            }
        }
    }

    /**
     * The banner view is created on first need, inserted at index 0 of the scroll container, and
     * reused by later renders.
     */
    private void renderGetCardsHintBanner(GroupPassInfoResult result) {
        if (shouldShowGetCardsHint(result)) {
            if (mGetCardsHintView == null) {
                mGetCardsHintView = new GetCardHintView(this);
                mScrollContainer.addView(mGetCardsHintView, 0);
            }

            mGetCardsHintView.setHintText(result.cardPromoGuideText);
            mGetCardsHintView.setAlpha(1.f);
            setGetCardsHintVisible(true);
        } else {
            setGetCardsHintVisible(false);
        }
    }

    /**
     * Does nothing before the banner has been created.
     */
    private void setGetCardsHintVisible(boolean visible) {
        if (mGetCardsHintView != null) {
            mGetCardsHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true only when the result and its cardPromoInfo are present, the guide text is
     * non-empty, a key exists and the stored flag is true or missing. Any exception while reading
     * preferences leaves the result false.
     */
    private boolean shouldShowGetCardsHint(GroupPassInfoResult result) {
        boolean should = false;
        if (result != null && result.cardPromoInfo != null) {
            if (!StringUtils.isEmpty(result.cardPromoGuideText)) { // 有引导文案才做判断
                try {
                    if (!StringUtils.isEmpty(mHintOnceKey)) {
                        // Reads the same preferences file that consumeBannerOnceFlag writes.
                        SharedPreferences sp = getSharedPreferences("sharepreference_alipass_key", Context.MODE_PRIVATE);
                        should = sp.getBoolean(mHintOnceKey, true);
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return should;
    }

    /**
     * Writes false only when the flag is still true or missing, so repeat calls do not write
     * again; apply saves asynchronously, and errors are only logged.
     */
    private void consumeBannerOnceFlag() {
        try {
            SharedPreferences sp = getSharedPreferences("sharepreference_alipass_key", Context.MODE_PRIVATE);
            if (sp != null && StringUtils.isNotEmpty(mHintOnceKey) && sp.getBoolean(mHintOnceKey, true)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(mHintOnceKey, false);
                editor.apply();
            }
        } catch (Exception e) {
            LogCatUtil.error("b", e);
        }
    }

    /**
     * The separator above the ad follows the ad's own show notification.
     */
    private void bindAdShowEvent() {
        // 广告展示时显示顶部分隔线
        vAdvertisement.setOnShowNotify(new APAdvertisementView.IonShowNotify() {
            @Override
            public void onShow(boolean hasShow) {
                vAdTopSeparate.setVisibility(hasShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept and shown or hidden on
     * later renders.
     */
    private void renderMarketingEntry(GroupPassInfoResult result) {
        if (result.promoInfo != null) { // 显示营销节点入口
            if (vMarketingEntryView == null) {
                vMarketingEntryView = (MarketingEntryView) vsMarketingEntry.inflate();
            }

            vMarketingEntryView.setVisibility(View.VISIBLE);
            vMarketingEntryView.bindEntry(result.promoInfo);
        } else {
            if (vMarketingEntryView != null) {
                vMarketingEntryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes items so a second one peeks in. With a 1080 px screen at 3x density, 11 dp is 33 px,
     * so the total is 1014; with more than one item, 20 dp (60 px) is subtracted, giving 954 per
     * item.
     */
    private void renderContextZone(GroupPassInfoResult result) {
        if (result.standInfoList != null && !result.standInfoList.isEmpty()) {
            // 左右侧间距为11dp
            int totalWidth = mScreenWidth - DensityUtil2.dpToPx(this, 11f) * 2;
            int itemWidth = totalWidth;

            // 多于一项时缩窄宽度，露出下一项
            if (result.standInfoList.size() > 1) {
                itemWidth -= DensityUtil2.dpToPx(this, 20f);
            }

            mContextItemZone.setVisibility(View.VISIBLE);
            // Cleared before adding, so repeated renders do not stack items.
            mContextItemContainer.removeAllViews();

            for (int i = 0; i < result.standInfoList.size(); i++) {
                renderContextItem(itemWidth, result.standInfoList.get(i), i, result.standInfoList.size());
            }

            // Auto-scroll is scheduled only when the zone has items; a hidden zone never triggers
            // it.
            checkAutoScroll();
        } else {
            // A null or empty list hides the zone and keeps its old children.
            mContextItemZone.setVisibility(View.GONE);
        }
    }

    /**
     * Inflated against the container without attaching, so the layout params are the LinearLayout
     * params that the cast below expects.
     */
    private void renderContextItem(int itemWidth, final StandInfo standInfo, final int index, int itemCounts) {
        View item = mInflater.inflate(R.layout.view_context_support_item, mContextItemContainer, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
        layoutParams.width = itemWidth;  // 指定宽度

        adjustItemLeftMargin(index, itemCounts, layoutParams);

        TextView tvTitle = (TextView) item.findViewById(R.id.tv_context_item_title);
        TextView tvAction = (TextView) item.findViewById(R.id.tv_context_item_action);
        TextView tvDesc = (TextView) item.findViewById(R.id.tv_context_item_desc);
        View context = item.findViewById(R.id.rl_context_item_content);
        PassViewUtils.bindText(tvTitle, standInfo.title);
        PassViewUtils.setTextOrHide(tvDesc, standInfo.info);
        PassViewUtils.setTextOrHide(tvAction, standInfo.actionText);

        // Clicks are wired only when actionUrl is non-empty; otherwise any listener is cleared.
        // The click spm index is 0-based, so the first item logs "a144.b1358.c13680.0".
        if (!TextUtils.isEmpty(standInfo.actionUrl)) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        AlipayUtils.executeUrl(standInfo.actionUrl);
                        Map<String, String> params = new HashMap<>();
                        String spm = ListSpmTracker.formatSpm("a144.b1358.c13680.%s", index);
                        params.put("name", standInfo.title);
                        SpmMonitorWrap.behaviorClick(OffersEntryActivity.this, spm, params);
                    }
                }
            });
        } else {
            item.setOnClickListener(null);
        }

        // 白底
        Drawable drawable = BasePassListActivity.getItemBgDrawable(this, Color.WHITE);
        context.setBackgroundDrawable(drawable);

        // Added with the adjusted params. An exposure is logged for each item on every render, so
        // cache and network renders each log once.
        mContextItemContainer.addView(item, layoutParams);
        Map<String, String> params = new HashMap<>();
        String spm = ListSpmTracker.formatSpm("a144.b1358.c13680.%s", index);
        params.put("name", standInfo.title);
        SpmMonitorWrap.behaviorExpose(OffersEntryActivity.this, spm, params);
    }

    /**
     * For one item, the left margin is 11 dp. For several items, the first gets 11 dp, the rest
     * get 5 dp, and the last also gets an 11 dp right margin; with three items, the left margins
     * are 11, 5 and 5. A size of 0 leaves the margins unchanged.
     */
    private void adjustItemLeftMargin(int pos, int size, LinearLayout.LayoutParams layoutParams) {
        if(size == 1) {
            layoutParams.leftMargin = DensityUtil2.dpToPx(this, 11f);
        } else if(size > 1) {
            layoutParams.leftMargin = DensityUtil2.dpToPx(this, pos == 0 ? 11f : 5f);
            // 最后一项补上与左侧相同的右边距
            if (pos == size - 1) {
                layoutParams.rightMargin = DensityUtil2.dpToPx(this, 11f);
            }
        }
    }

    /**
     * The first section keeps its layout default. A later section shows its top line only when it
     * and the section before it both lack pass items.
     */
    private void renderSpiltLineAndTopMargin(List<GroupPassItem> list, int pos, GroupPassItem item, CardSection cardSection) {
        if (pos > 0) {
            if (!hasSupportItem(list.get(pos - 1)) && !hasSupportItem(item)) {
                cardSection.setTopSpiltLineVisibility(View.VISIBLE); // 前后两组都没有卡券时显示分隔线
            } else {
                cardSection.setTopSpiltLineVisibility(View.GONE); // 任一组有卡券时不显示分隔线
            }
        }
    }

    /**
     * True for a non-null, non-empty passItemList.
     */
    private boolean hasSupportItem(GroupPassItem item) {
        return item.passItemList != null && !item.passItemList.isEmpty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLogger.info("onResume:###");

        // Every resume after the first stops auto-scroll for good, hides the promo header and
        // requests fresh data.
        if (!isResumeFromOnCreate) {
            mLogger.info("Do refresh.");
            isNoMoreAutoScroll = true; // 自动滚动只能消费一次
            removeGetCardSection();
            startRpc(true, mHasDataShowing);
        }

        // Cleared after the check, so only the first resume is skipped.
        isResumeFromOnCreate = false;

        // The ad space is refreshed on every resume, including the first.
        vAdvertisement.updateSpaceCode(CDP_SPACE_CODE);

        // 营销入口可见时上报曝光
        if (vMarketingEntryView != null && vMarketingEntryView.getVisibility() == View.VISIBLE) {
            SpmMonitorWrap.behaviorExpose(vMarketingEntryView.getContext(), "a144.b1358.c11141.d20525", null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLogger.info("onPause:###");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destroy decrements the counter, and the flag is recomputed from the count that
        // remains.
        sOpenCount--;
        IS_ENTRY_ACTIVITY_OPEN = sOpenCount > 0;
        // Pending handler tasks are dropped so that no delayed scroll runs after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mScrollerCheckHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false so the scroller still handles the touch itself; any touch, not only a drag,
     * marks auto-scroll as finished.
     */
    private View.OnTouchListener mScrollContainerOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            vContentScroller.setOnClickListener(null);  // 屏蔽掉点击

            // 用户拖动后不再自动滚动
            mLogger.info("Mark user drag !");
            isNoMoreAutoScroll = true;
            return false;
        }
    };
}
