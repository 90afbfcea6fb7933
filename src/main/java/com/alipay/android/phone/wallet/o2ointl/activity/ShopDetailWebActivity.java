/*
 * Shows one shop's detail as an embedded web page under a title bar that fades in as the page
 * scrolls. initParams builds pageUrl from the shop id, an optional recommend id, a city code and
 * channel info, and onCreate needs that URL when it creates the web page. The page's plugin calls
 * back with the shop detail JSON, which is parsed into shopDetail. shopDetail then decides whether
 * the more button, the pay bar and each popup menu item appear, so every menu action depends on
 * that callback having run first. onCreate registers the voucher listener and the plugin, and
 * onDestroy removes them and exits the page.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oPerformanceTrackHelper;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.ShopInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.ShopDetailPageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.drawable.AlipassDrawable;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.manager.VouchersManager;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.base.widget.ImmersiveTitleBar;
import com.alipay.android.phone.wallet.o2ointl.h5.O2oIntlH5PluginUtils;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.IntlBizDynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.util.ShopDetailH5Plugin;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.util.ShopDetailShareHelper;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.detail.ShopDetailPopupDialog;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.webview.APWebView;

/**
 * Also serves as the popup dialog's callback: the dialog asks the has*Item methods which entries
 * to offer and reports the chosen entry to onPopMenuItemClicked.
 */
public class ShopDetailWebActivity extends IntlBaseFragmentActivity implements View.OnClickListener, ShopDetailPopupDialog.OnPopupMenuCallback, ActivityStatusBarSupport {
    /**
     * The inner city key is read first; the outer key is only a fallback when the inner extra is
     * empty.
     */
    public static final String EXTRA_CURRENT_CITY_INNER = "currentCity";
    public static final String EXTRA_CURRENT_CITY_OUTER = "cityCode";
    public static final String EXTRA_RECOMMEND_ID = "recommendId";
    public static final String EXTRA_SHOP_ID = "shopId";
    /**
     * Resolved once in initParams, then both appended to the page URL and handed to the share
     * helper.
     */
    private String cityCode;

    O2OLoadingView loadingView;

    View collectButton;

    private View favoriteButton;

    View moreButton;

    ImmersiveTitleBar titleBar;

    private View titleBarContainer;

    private View titleBarLine;

    private FrameLayout h5Container;
    private String recommendId;
    /**
     * Taken at the start of onCreate; the first completion callback reports the time elapsed since
     * then.
     */
    long openStartTime;
    private String pageUrl;
    private H5Page h5Page;
    private ShopDetailH5Plugin h5Plugin;
    private ShopDetailShareHelper shareHelper;
    ShopDetailPageResponse shopDetail;
    String shopId;
    /**
     * Vertical scroll position of the web view in pixels, refreshed by its scroll callback before
     * each title bar update.
     */
    int scrollOffset;
    int statusBarHeight;
    private IntlSpmHandler spmHandler = new IntlSpmHandler();
    /**
     * Keeps the open-time metric to a single report even if the page signals completion more than
     * once.
     */
    boolean openTimeReported;
    /**
     * Together with clickCount, this holds the state of the title tap counter; zero means no
     * recent tap.
     */
    long lastEventTime = 0;
    int clickCount = 0;
    /**
     * Keeps the favorite button's badge in step with voucher changes; registered in onCreate and
     * unregistered in onDestroy.
     */
    private final VouchersManager.VoucherIconChangedListener voucherIconListener = new VouchersManager.VoucherIconChangedListener() {
        @Override
        public void onVoucherIconChanged() {
            ShopDetailWebActivity.this.refreshVoucherIcon();
        }
    };

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int getSupportType() {
        return 2;
    }

    /**
     * In debug builds the gateway setting selects a test or staging prefix. The test host is
     * checked first because a host containing ".test.stage.example" also contains
     * ".stage.example". Any failure while reading the setting falls back to the production prefix.
     * Every prefix ends in "shopId=", so the caller appends the id directly.
     */
    private String getPageUrlPrefix() {
        try {
            if (CommonUtils.isDebug) {
                String gwfurl = ReadSettingServerUrl.getInstance().getGWFURL(this);
                if (gwfurl.contains(".test.stage.example")) {
                    return "http://20000107.h5app.test.stage.example/www/shopDetail.html?shopId=";
                }
                if (gwfurl.contains(".stage.example")) {
                    return "http://20000107.h5app.stage.example/www/shopDetail.html?shopId=";
                }
            }
        } catch (Throwable th) {
            LogCatLog.e("ShopDetailWebActivity", "");
        }
        return "https://20000107.h5app.wallet.example/www/shopDetail.html?shopId=";
    }

    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);
        this.shopId = intent.getStringExtra(EXTRA_SHOP_ID);
        this.recommendId = intent.getStringExtra("recommendId");
        this.cityCode = intent.getStringExtra(EXTRA_CURRENT_CITY_INNER);
        if (TextUtils.isEmpty(this.cityCode)) {
            this.cityCode = intent.getStringExtra(EXTRA_CURRENT_CITY_OUTER);
        }
        // When both extras are empty, the city comes from the location manager's current city.
        if (TextUtils.isEmpty(this.cityCode)) {
            this.cityCode = O2oIntlLbsManager.getInstance().getCurrentCityCode();
        }
        String pageUrlPrefix = getPageUrlPrefix();
        LogCatLog.d("ShopDetailWebActivity", "url prefix: " + pageUrlPrefix);
        StringBuilder sb = new StringBuilder(pageUrlPrefix);
        sb.append(this.shopId);
        if (!TextUtils.isEmpty(this.recommendId)) {
            sb.append("&recommendId=").append(this.recommendId);
        }
        if (!TextUtils.isEmpty(this.cityCode)) {
            sb.append("&cityCode=").append(this.cityCode);
        }
        if (!TextUtils.isEmpty(this.mChInfo)) {
            sb.append("&chInfo=").append(this.mChInfo);
        }
        this.pageUrl = sb.toString();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shop_detail_web_more) {
            trackSpmEvent("a108.b1606.c2899.d8965", this, true);
            new ShopDetailPopupDialog(this, this.spmHandler, this).show(view);
        } else if (view.getId() == R.id.shop_detail_web_collect) {
            trackSpmEvent("a108.b1606.c2899.d8960", this, true);
            AlipayUtils.executeUrl(IntlUtils.getShopCollectListScheme());
        } else if (view.getId() == R.id.shop_detail_web_favorite) {
            trackSpmEvent("a108.b1606.c2899.d4117", this, true);
            VouchersManager.getInstance().openAlipass();
        }
    }

    /**
     * Takes the offset returned by the title bar and styles the bar in three bands. Below 0.5 the
     * container keeps its drawable background and fades out as the offset grows, so 0.2 gives
     * alpha 0.8. From 0.5 to 1 it switches to a solid color whose alpha follows the offset and
     * fades back in, so 0.8 gives alpha 0.8. Above 1 it is fully opaque. The divider line's alpha
     * always tracks the offset.
     */
    final void applyScrollOffset(float f) {
        float offsets = this.titleBar.setOffsets(f);
        if (this.titleBarContainer != null) {
            if (offsets < 0.5d) {
                this.titleBarContainer.setBackground(getResources().getDrawable(R.drawable.activity_shop_detail_web_titlebar_bg));
                this.titleBarContainer.setAlpha(1.0f - offsets);
            } else if (offsets <= 1.0d) {
                this.titleBarContainer.setBackgroundColor(IntlUtils.applyAlpha(-1, offsets));
                this.titleBarContainer.setAlpha(offsets);
            } else {
                this.titleBar.setBackgroundColor(-1);
                this.titleBarContainer.setAlpha(1.0f);
            }
        }
        if (this.titleBarLine != null) {
            this.titleBarLine.setAlpha(offsets);
        }
    }

    // Fades the title bar in over the first 180dp of scrolling, minus the bar and status bar heights
    private void updateTitleBarByScroll() {
        // Example: if 180dp is 540px, the bar is 150px and the status bar is 75px, the range is
        // 315px, so a scrollY of 157 gives about 0.5. A range of zero or less would divide badly,
        // so it pins the bar to its top state instead.
        float range = (float) CommonUtils.dp2Px(180.0f) - this.titleBar.getHeight() - this.statusBarHeight;
        if (range <= 0.0f) {
            applyScrollOffset(0.0f);
        } else {
            applyScrollOffset(this.scrollOffset / range);
        }
    }

    /**
     * The positive button copies the id through ShopIdCopyListener. The negative button only
     * dismisses the dialog, which is declared final so the listener can capture it.
     */
    private void showShopIdDialog() {
        final APNoticePopDialog dialog = new APNoticePopDialog(this, "ShopId", this.shopId, "Copy ShopId", "OK", false);
        dialog.setPositiveListener(new ShopIdCopyListener(this, dialog));
        dialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Recorded right after super.onCreate, so the reported open time includes layout inflation
        // and web page creation.
        this.openStartTime = System.currentTimeMillis();
        setContentView(R.layout.activity_shop_detail_web);
        this.statusBarHeight = IntlUtils.getStatusBarHeight();
        this.titleBarContainer = findViewById(R.id.title_bar_container);
        this.titleBarLine = findViewById(R.id.title_bar_line);
        this.titleBar = (ImmersiveTitleBar) findViewById(R.id.title_bar);
        this.titleBar.setTitleText(getResources().getString(R.string.intl_shop_detail_title));
        this.titleBar.setBackgroundColor(0);
        // Starts from a transparent bar and the top-of-page state before any scroll event arrives.
        applyScrollOffset(0.0f);
        this.titleBar.setListener(new ImmersiveTitleBar.Listener() {
            // When the bar switches between normal and reversed styling, all three action icons
            // swap drawables. The voucher icon is rebuilt because its drawable reads the bar's
            // reversed flag.
            @Override
            public void onReversed(boolean z) {
                ShopDetailWebActivity.this.refreshVoucherIcon();
                ShopDetailWebActivity.this.moreButton.setBackgroundResource(z ? R.drawable.app_titlebar_action_more_reversed_state : R.drawable.app_titlebar_action_more_state);
                ShopDetailWebActivity.this.collectButton.setBackgroundResource(z ? R.drawable.app_titlebar_action_shop_collect_reversed_state : R.drawable.app_titlebar_action_shop_collect_state);
            }
        });
        ViewGroup rightButton = (ViewGroup) this.titleBar.getRightButton();
        rightButton.setVisibility(View.VISIBLE);
        // The container neither takes its children's pressed states nor handles clicks, so each
        // action view draws its own pressed state and receives its own click.
        rightButton.setAddStatesFromChildren(false);
        rightButton.setClickable(false);
        // The action views are 24dp squares, each with a 14dp right margin.
        int dp2Px = CommonUtils.dp2Px(24.0f);
        int dp2Px2 = CommonUtils.dp2Px(14.0f);
        this.favoriteButton = new View(this);
        this.favoriteButton.setId(R.id.shop_detail_web_favorite);
        this.favoriteButton.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2Px, dp2Px);
        layoutParams.rightMargin = dp2Px2;
        layoutParams.addRule(9);
        layoutParams.addRule(15);
        rightButton.addView(this.favoriteButton, layoutParams);
        // Must come after favoriteButton is assigned, because refreshVoucherIcon does nothing
        // while that field is null.
        refreshVoucherIcon();
        this.collectButton = new View(this);
        this.collectButton.setId(R.id.shop_detail_web_collect);
        this.collectButton.setOnClickListener(this);
        this.collectButton.setBackgroundResource(R.drawable.app_titlebar_action_shop_collect_state);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dp2Px, dp2Px);
        layoutParams2.rightMargin = dp2Px2;
        // Collect is anchored to the favorite view's id and more is anchored to collect's id. This
        // forms a chain, so the ids must be set before the views are added.
        layoutParams2.addRule(1, R.id.shop_detail_web_favorite);
        layoutParams2.addRule(15);
        rightButton.addView(this.collectButton, layoutParams2);
        this.moreButton = new View(this);
        this.moreButton.setId(R.id.shop_detail_web_more);
        this.moreButton.setOnClickListener(this);
        this.moreButton.setBackgroundResource(R.drawable.app_titlebar_action_more_state);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(dp2Px, dp2Px);
        layoutParams3.rightMargin = dp2Px2;
        layoutParams3.addRule(1, R.id.shop_detail_web_collect);
        layoutParams3.addRule(15);
        rightButton.addView(this.moreButton, layoutParams3);
        // Hidden until the completion callback finds at least one share, report-error or QR entry
        // to offer.
        this.moreButton.setVisibility(View.GONE);
        View findViewById = findViewById(com.alipay.mobile.ui.R.id.title_bar_title);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                // Several quick taps on the title show the shop id dialog
                @Override
                public void onClick(View view) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Taps more than 2000 ms apart restart the count at 1. Example: taps at 0,
                    // 1.5, 3, 4 and 5.5 seconds are each within 2 seconds of the last, so the
                    // fifth tap opens the dialog.
                    if (currentTimeMillis - ShopDetailWebActivity.this.lastEventTime > 2000) {
                        ShopDetailWebActivity.this.clickCount = 1;
                    } else {
                        ShopDetailWebActivity.this.clickCount++;
                    }
                    ShopDetailWebActivity.this.lastEventTime = currentTimeMillis;
                    if (ShopDetailWebActivity.this.clickCount >= 5) {
                        // Both counters are reset so that the next tap starts a new sequence of
                        // five.
                        ShopDetailWebActivity.this.clickCount = 0;
                        ShopDetailWebActivity.this.lastEventTime = 0L;
                        ShopDetailWebActivity.this.showShopIdDialog();
                    }
                }
            });
        }
        this.h5Container = (FrameLayout) findViewById(R.id.h5_page_container);
        // The page is created only once; when h5Page is already set, its existing content view is
        // reused.
        if (this.h5Page == null) {
            Bundle bundle3 = new Bundle();
            // The URL built in initParams is passed to the container under the "u" key.
            bundle3.putString("u", this.pageUrl);
            bundle3.putBoolean("es", false);
            bundle3.putString("appId", "20000107");
            H5Bundle h5Bundle = new H5Bundle();
            h5Bundle.setParams(bundle3);
            H5Service h5Service = (H5Service) AlipayUtils.getExtServiceByInterface(H5Service.class);
            final H5Page createPage = h5Service.createPage((Activity) getContext(), h5Bundle);
            if (createPage != null) {
                H5PluginManager pluginManager = createPage.getPluginManager();
                if (pluginManager != null) {
                    // An existing plugin instance is reused, and only its callback is replaced.
                    if (this.h5Plugin == null) {
                        this.h5Plugin = new ShopDetailH5Plugin();
                    }
                    this.h5Plugin.setWebCompleteCallback(new ShopDetailH5Plugin.WebCompleteCallback() {
                        @Override
                        public void onComplete(JSONObject jSONObject) {
                            // The loading view is hidden as soon as completion arrives, even if
                            // the parsing below then fails.
                            ShopDetailWebActivity.this.loadingView.setVisibility(View.GONE);
                            try {
                                // Each completion replaces shopDetail. A parse or view error is
                                // caught and logged below, and the UI set by earlier calls is left
                                // as it was.
                                ShopDetailWebActivity.this.shopDetail = (ShopDetailPageResponse) JSON.parseObject(jSONObject.toString(), ShopDetailPageResponse.class);
                                // The more button is only ever shown here, never hidden again.
                                if (hasShareItem() || hasReportErrorItem() || hasQrCodeItem()) {
                                    ShopDetailWebActivity.this.moreButton.setVisibility(View.VISIBLE);
                                }
                                if (ShopDetailWebActivity.this.shopDetail == null || ShopDetailWebActivity.this.shopDetail.payInfo == null) {
                                    ShopDetailWebActivity.this.findViewById(R.id.pay_container).setVisibility(View.GONE);
                                } else {
                                    View findViewById2 = ShopDetailWebActivity.this.findViewById(R.id.pay_container);
                                    findViewById2.setVisibility(View.VISIBLE);
                                    IntlSpmTracker.setViewSpmTag(findViewById2, "a108.b1606.c2922");
                                    ShopDetailWebActivity.this.trackSpmEvent("a108.b1606.c2922", findViewById2.getContext(), false);
                                    TextView textView = (TextView) ShopDetailWebActivity.this.findViewById(R.id.recommend_desc);
                                    LinearLayout linearLayout = (LinearLayout) ShopDetailWebActivity.this.findViewById(R.id.exchange_rate_layout);
                                    // Only one of the exchange-rate row and the recommendation
                                    // text is visible. An empty exchangeRateInfo selects the
                                    // recommendation text.
                                    if (TextUtils.isEmpty(ShopDetailWebActivity.this.shopDetail.payInfo.exchangeRateInfo)) {
                                        linearLayout.setVisibility(View.GONE);
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setText(ShopDetailWebActivity.this.shopDetail.recommendDesc);
                                    } else {
                                        linearLayout.setVisibility(View.VISIBLE);
                                        textView.setVisibility(View.GONE);
                                        ((TextView) ShopDetailWebActivity.this.findViewById(R.id.exchange_rate_info)).setText(ShopDetailWebActivity.this.shopDetail.payInfo.exchangeRateInfo);
                                        ImageView imageView = (ImageView) ShopDetailWebActivity.this.findViewById(R.id.exchange_rate_icon);
                                        imageView.setVisibility(View.VISIBLE);
                                        IntlImageUrlBinder.newBinder().useViewSize().url(ShopDetailWebActivity.this.shopDetail.payInfo.leftIconUrl).defaultImage(0).bizId("O2OIntl_detail").bind(imageView);
                                        IntlImageUrlBinder.newBinder().useViewSize().url(ShopDetailWebActivity.this.shopDetail.payInfo.descImageUrl).defaultImage(0).bizId("O2OIntl_detail").bind((ImageView) ShopDetailWebActivity.this.findViewById(R.id.exchange_rate_desc));
                                    }
                                    TextView textView2 = (TextView) ShopDetailWebActivity.this.findViewById(R.id.action_pay);
                                    IntlSpmTracker.setViewSpmTag(textView2, "a108.b1606.c2922.d4145");
                                    textView2.setText(ShopDetailWebActivity.this.shopDetail.payInfo.desc);
                                    textView2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            AlipayUtils.executeUrl(ShopDetailWebActivity.this.shopDetail.payInfo.payUrl);
                                        }
                                    });
                                }
                                if (!ShopDetailWebActivity.this.openTimeReported) {
                                    O2oPerformanceTrackHelper.newInstance("UC_Global_084", "shop_detail_web_open_time").addExtParam("time", Long.valueOf(System.currentTimeMillis() - ShopDetailWebActivity.this.openStartTime)).setParam1AsSiteId().openPage();
                                    ShopDetailWebActivity.this.openTimeReported = true;
                                }
                            } catch (Exception e) {
                                LogCatLog.e("ShopDetailWebActivity", e);
                            }
                        }

                        @Override
                        public void showShopNaviCard(JSONObject jSONObject) {
                            // The navigation card needs both the parsed shop info and the JSON; if
                            // either is missing, the request is ignored.
                            if (ShopDetailWebActivity.this.shopDetail != null && ShopDetailWebActivity.this.shopDetail.shopInfo != null && jSONObject != null) {
                                ShopInfo shopInfo = ShopDetailWebActivity.this.shopDetail.shopInfo;
                                IntlBizDynamicUtils.showShopNaviCard(ShopDetailWebActivity.this.getContext(), shopInfo.shopId, shopInfo.shopLogoUrl, jSONObject.getString("chineseName"), jSONObject.getString("chineseAddress"), jSONObject.getString("localName"), jSONObject.getString("localAddress"));
                            }
                        }
                    });
                    // Registered only after the completion callback is set, so the plugin never
                    // runs without it.
                    pluginManager.register(this.h5Plugin);
                }
                if (createPage.getWebView() != null) {
                    createPage.getWebView().setOnScrollChangedCallback(new APWebView.OnScrollChangedCallback() {
                        @Override
                        public void onScroll(int dx, int dy) {
                            // Uses the web view's absolute scrollY rather than the dx and dy
                            // values passed in.
                            ShopDetailWebActivity.this.scrollOffset = createPage.getWebView().getScrollY();
                            ShopDetailWebActivity.this.updateTitleBarByScroll();
                        }
                    });
                }
            }
            // Assigned even when creation returned null; the check below then skips adding the
            // content view.
            this.h5Page = createPage;
        }
        if (this.h5Page != null) {
            this.h5Container.addView(this.h5Page.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.loadingView = (O2OLoadingView) findViewById(R.id.loading_view);
        this.loadingView.setVisibility(View.VISIBLE);
        // The loading view goes away on whichever comes first: page completion or this 3 second
        // timer.
        this.loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stop showing the loading view after the delay
                ShopDetailWebActivity.this.loadingView.setVisibility(View.GONE);
            }
        }, 3000L);
        O2oIntlH5PluginUtils.registerIntlPlugins();
        VouchersManager.getInstance().registerVoucherIconChangedListener(this.voucherIconListener);
        O2oPerformanceTrackHelper.newInstance("UC_Global_082", "shop_detail_page_open").setParam1AsSiteId().openPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate. The page is exited and cleared so that no
        // plugin callbacks reach this activity afterwards.
        VouchersManager.getInstance().unregisterVoucherIconChangedListener(this.voucherIconListener);
        if (this.h5Page != null) {
            H5PluginManager pluginManager = this.h5Page.getPluginManager();
            if (pluginManager != null) {
                pluginManager.unregister(this.h5Plugin);
            }
            this.h5Page.exitPage();
            this.h5Page = null;
        }
    }

    @Override
    public void onPopMenuItemClicked(final View view, ShopDetailPopupDialog.Type type) {
        if (type == ShopDetailPopupDialog.Type.Share) {
            if (view == null || !hasShareInfo()) {
                return;
            }
            if (this.shareHelper == null) {
                this.shareHelper = new ShopDetailShareHelper(this);
            }
            if (this.shopDetail != null) {
                String str = null;
                if (this.shopDetail.shopInfo != null) {
                    str = this.shopDetail.shopInfo.shopLogoUrl;
                }
                if (TextUtils.isEmpty(str)) {
                    showShareMenu(view, null);
                    return;
                }
                IntlUtils.getNetworkImageBitmap(str, "O2OIntl_detail_mc", new IntlUtils.GetNetworkImageListener() {
                    @Override
                    public void onFinished(Drawable drawable, Bitmap bitmap) {
                        ShopDetailWebActivity.this.showShareMenu(view, bitmap);
                    }
                });
            }
        } else if (type == ShopDetailPopupDialog.Type.ShopQrCode) {
            // The has* checks also guarantee that shopDetail and shopInfo are non-null before the
            // fields below are dereferenced.
            if (hasQrCodeItem()) {
                ShopDetailQrCodeActivity.start(this, this.shopDetail.shopInfo.shopId, this.shopDetail.shopInfo.shopName, this.shopDetail.shopInfo.shopCodeUrl);
            }
        } else if (type == ShopDetailPopupDialog.Type.ReportError && hasReportErrorItem()) {
            AlipayUtils.executeUrl(this.shopDetail.shopInfo.reportErrorUrl);
        }
    }

    final void showShareMenu(View view, Bitmap bitmap) {
        // Checked again because the logo fetch calls back later. It relies on the share branch
        // having already created shareHelper.
        if (this.shopDetail == null || this.shopDetail.shareInfo == null) {
            return;
        }
        this.shareHelper.show(view, this.shopDetail.shopInfo, this.shopDetail.shareInfo, bitmap, this.cityCode);
    }

    final void trackSpmEvent(String str, Context context, boolean z) {
        // Every event carries isWeb=Y. The flag chooses a click event when true and an exposure
        // event when false.
        IntlSpmTracker addExtParam = IntlSpmTracker.newInstance(this.spmHandler, str).addExtParam("isWeb", "Y");
        if (z) {
            addExtParam.click(context);
        } else {
            addExtParam.exposure(context);
        }
    }

    final void refreshVoucherIcon() {
        if (this.favoriteButton != null) {
            boolean hasNewVoucher = VouchersManager.getInstance().hasNewVoucher();
            // Builds a new drawable on each call, with the badge following hasNewVoucher and the
            // styling following the title bar's reversed flag.
            this.favoriteButton.setBackground(new AlipassDrawable(getResources(), this.titleBar.getReversed()).setBadgeVisible(hasNewVoucher));
            this.titleBar.invalidate();
        }
    }

    private boolean hasShareInfo() {
        // True only when parsed detail exists and its share info is present and non-empty.
        return (this.shopDetail == null || this.shopDetail.shareInfo == null || this.shopDetail.shareInfo.isEmpty()) ? false : true;
    }

    @Override
    public boolean hasQrCodeItem() {
        return (this.shopDetail == null || this.shopDetail.shopInfo == null || TextUtils.isEmpty(this.shopDetail.shopInfo.shopCodeUrl)) ? false : true;
    }

    @Override
    public boolean hasReportErrorItem() {
        return (this.shopDetail == null || this.shopDetail.shopInfo == null || TextUtils.isEmpty(this.shopDetail.shopInfo.reportErrorUrl)) ? false : true;
    }

    @Override
    public boolean hasShareItem() {
        return hasShareInfo();
    }
}
