/*
 * Shows a shop's detail page. It reads the shop, recommendation and city from the launching
 * intent, asks the presenter for cached and then fresh page data, and renders each accepted
 * response into the bottom pay bar and the dynamic list adapter. The last accepted response is
 * kept in pageResponse, which the share flow, the popup menu actions and their has* checks all
 * read. These features therefore do nothing until a response with the matching fields has arrived.
 * The presenter is created in initParams and must exist before onCreate loads data and onDestroy
 * releases it.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oPerformanceTrackHelper;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.TitleButtonInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.ShopDetailPageRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.ShopDetailPageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.h5.O2oIntlH5PluginUtils;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.adapter.ShopDetailDynamicAdapter;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.presenter.ShopDetailPagePresenter;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.util.ShopDetailShareHelper;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.detail.ShopDetailPopupDialog;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.antui.basic.AUTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopDetailDynamicActivity extends IntlBaseDynamicActivity<ShopDetailDynamicAdapter> implements ShopDetailPagePresenter.Listener, ShopDetailPopupDialog.OnPopupMenuCallback {
    public static final String EXTRA_CURRENT_CITY_INNER = "currentCity";
    /**
     * Second intent key tried for the city when the currentCity extra is empty.
     */
    public static final String EXTRA_CURRENT_CITY_OUTER = "cityCode";
    public static final String EXTRA_RECOMMEND_ID = "recommendId";
    public static final String EXTRA_SHOP_ID = "shopId";
    private String currentCity;
    private ShopDetailPagePresenter presenter;
    private String recommendId;
    private ShopDetailShareHelper shareHelper;
    /**
     * Package-visible so the static helpers and listeners in this package can read it; it is shown
     * in the shop id dialog and sent as the shopid tracking parameter.
     */
    String shopId;
    /**
     * Most recent response accepted by onSuccess; it is null until then, and every share and menu
     * check tests it before use.
     */
    ShopDetailPageResponse pageResponse;
    long loadTimestamp = 0;
    int errorCount = 0;

    // Opens the popup menu of the title bar, anchored to the given view.
    static void showPopupMenu(ShopDetailDynamicActivity activity, View view) {
        new ShopDetailPopupDialog(activity, activity.getSpmHandler(), activity).show(view);
    }

    // Shows the shop id in a dialog that offers to copy it.
    static void showShopIdDialog(ShopDetailDynamicActivity activity) {
        APNoticePopDialog dialog = new APNoticePopDialog(activity, "ShopId", activity.shopId, "Copy ShopId", "OK", false);
        dialog.setPositiveListener(new DynamicShopIdCopyListener(activity, dialog));
        dialog.setNegativeListener(new DynamicShopIdCloseListener(activity, dialog));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The presenter used below is only set in initParams, which must have run by this point,
        // or these calls throw a NullPointerException.
        super.onCreate(bundle);
        O2oIntlH5PluginUtils.registerIntlPlugins();
        View findViewById = findViewById(com.alipay.mobile.ui.R.id.title_bar_title);
        // The listener is only attached when the layout has a title view; without one the title
        // simply stays untappable.
        if (findViewById != null) {
            findViewById.setOnClickListener(new ShopIdTapClickListener(this));
        }
        // The cache lookup is issued before the network request in refreshData; both answers come
        // back through onSuccess and onFailure.
        this.presenter.getShopDetailDataFromCache(this.shopId);
        refreshData();
        O2oPerformanceTrackHelper.newInstance("UC_Global_082", "shop_detail_page_open").setParam1AsSiteId().openPage();
    }

    @Override
    protected int getContentLayoutResId() {
        return com.alipay.android.phone.wallet.o2ointl.R.layout.activity_shop_detail_dynamic;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base teardown.
        this.presenter.destroy();
    }

    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);
        this.shopId = intent.getStringExtra("shopId");
        this.recommendId = intent.getStringExtra("recommendId");
        // The city falls back in three steps: the currentCity extra, then the cityCode extra, then
        // the location manager's current city code. A launch with neither extra still gets a city.
        this.currentCity = intent.getStringExtra("currentCity");
        if (TextUtils.isEmpty(this.currentCity)) {
            this.currentCity = intent.getStringExtra(EXTRA_CURRENT_CITY_OUTER);
        }
        if (TextUtils.isEmpty(this.currentCity)) {
            this.currentCity = O2oIntlLbsManager.getInstance().getCurrentCityCode();
        }
        // This activity is passed twice; it implements ShopDetailPagePresenter.Listener, whose
        // onSuccess and onFailure are below.
        this.presenter = new ShopDetailPagePresenter(this, this);
    }

    @Override
    protected ShopDetailDynamicAdapter createRecyclerAdapter() {
        // Reads shopId and currentCity, so initParams must have filled them before the adapter is
        // created.
        return new ShopDetailDynamicAdapter(this, this.shopId, this.currentCity);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Buttons are handed over in list order: the promotions text button, then collect, then
        // more.
        List<TitleButtonInfo> arrayList = new ArrayList<>();
        arrayList.add(new TitleButtonInfo("promotions", "a108.b1606.c2899.d4117"));
        // Each icon button takes a normal and a reversed drawable; the spm id set on it is what
        // its click listener reports.
        TitleButtonInfo titleButtonInfo = new TitleButtonInfo(com.alipay.android.phone.wallet.o2ointl.R.drawable.app_titlebar_action_shop_collect_state, com.alipay.android.phone.wallet.o2ointl.R.drawable.app_titlebar_action_shop_collect_reversed_state);
        titleButtonInfo.spmId = "a108.b1606.c2899.d8960";
        titleButtonInfo.onClickListener = new OpenCollectListClickListener(this, titleButtonInfo);
        TitleButtonInfo titleButtonInfo2 = new TitleButtonInfo(com.alipay.android.phone.wallet.o2ointl.R.drawable.app_titlebar_action_more_state, com.alipay.android.phone.wallet.o2ointl.R.drawable.app_titlebar_action_more_reversed_state);
        titleButtonInfo2.spmId = "a108.b1606.c2899.d8965";
        titleButtonInfo2.onClickListener = new ShowPopupMenuClickListener(this, titleButtonInfo2);
        arrayList.add(titleButtonInfo);
        arrayList.add(titleButtonInfo2);
        createCustomizedButtons(arrayList);
        setTitle(com.alipay.android.phone.wallet.o2ointl.R.string.intl_shop_detail_title);
        AUTextView titleTextView = this.mTitleBar.getTitleText();
        if (titleTextView != null) {
            // Caps the title width at the screen width minus 162dp to leave room for the buttons;
            // on a 1080px screen at density 3, 162dp is 486px and the cap is 594px.
            titleTextView.setMaxWidth(CommonUtils.getScreenWidth() - CommonUtils.dp2Px(162.0f));
        }
        // Tags the title bar and reports one exposure for its spm id each time the title bar is
        // set up.
        IntlSpmTracker.setViewSpmTag(this.mTitleBar, "a108.b1606.c2899");
        IntlSpmTracker.newInstance(getSpmHandler(), "a108.b1606.c2899").exposure(this.mTitleBar.getContext());
        View imageBackButton = this.mTitleBar.getBackButton();
        IntlSpmTracker.setViewSpmTag(imageBackButton, "a108.b1606.c2899.d4103");
        imageBackButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public String getPageSpmId() {
        return "a108.b1606";
    }

    @Override
    protected void fillExtParams(@NonNull Map<String, String> map) {
        super.fillExtParams(map);
        // Adds this page's shop and city to the tracking parameters after the base class has
        // filled its own.
        map.put("shopid", this.shopId);
        map.put("cityid", this.currentCity);
    }

    @Override
    protected void refreshData() {
        // Each refresh builds a new request from the shop id, the recommendation id and mChInfo.
        ShopDetailPageRequest shopDetailPageRequest = new ShopDetailPageRequest(this.shopId, this.recommendId, this.mChInfo);
        O2oLBSLocation validLbsLocation = O2oIntlLbsManager.getInstance().getValidLbsLocation();
        if (validLbsLocation != null) {
            shopDetailPageRequest.latitude = validLbsLocation.getLatitude();
            shopDetailPageRequest.longitude = validLbsLocation.getLongitude();
        } else {
            // Without a usable location, both coordinates are set to -360, which lies outside any
            // valid latitude or longitude, in place of a real position.
            shopDetailPageRequest.latitude = -360.0d;
            shopDetailPageRequest.longitude = -360.0d;
        }
        this.presenter.getShopDetailData(shopDetailPageRequest);
    }

    @Override
    public void onSuccess(ShopDetailPageResponse shopDetailPageResponse, boolean z) {
        // A flagged result is dropped when the adapter already has content, so it cannot replace
        // what is shown; when the adapter is empty it is still rendered.
        if (z && this.mAdapter.isHasContent()) {
            return;
        }
        this.pageResponse = shopDetailPageResponse;
        View frameLayout = findViewById(com.alipay.android.phone.wallet.o2ointl.R.id.pay_container);
        // The pay bar is hidden when there is no response or no payInfo, so only the else branch
        // reads payInfo fields.
        if (this.pageResponse == null || this.pageResponse.payInfo == null) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            IntlSpmTracker.setViewSpmTag(frameLayout, "a108.b1606.c2922");
            IntlSpmTracker.newInstance(getSpmHandler(), "a108.b1606.c2922").exposure(frameLayout.getContext());
            TextView textView = (TextView) findViewById(com.alipay.android.phone.wallet.o2ointl.R.id.recommend_desc);
            LinearLayout linearLayout = (LinearLayout) findViewById(com.alipay.android.phone.wallet.o2ointl.R.id.exchange_rate_layout);
            // Exactly one of the recommendation text and the exchange-rate row is visible. An
            // empty exchangeRateInfo shows recommendDesc; otherwise the rate text and its icon are
            // shown.
            if (TextUtils.isEmpty(this.pageResponse.payInfo.exchangeRateInfo)) {
                linearLayout.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(this.pageResponse.recommendDesc);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                TextView textView2 = (TextView) findViewById(com.alipay.android.phone.wallet.o2ointl.R.id.exchange_rate_info);
                textView2.setText(this.pageResponse.payInfo.exchangeRateInfo);
                IntlImageUrlBinder.newBinder().useViewSize().url(this.pageResponse.payInfo.iconUrl).defaultImage(0).bizId("O2OIntl_detail").bind((ImageView) findViewById(com.alipay.android.phone.wallet.o2ointl.R.id.exchange_rate_icon));
            }
            TextView textView3 = (TextView) findViewById(com.alipay.android.phone.wallet.o2ointl.R.id.action_pay);
            IntlSpmTracker.setViewSpmTag(textView3, "a108.b1606.c2922.d4145");
            textView3.setText(this.pageResponse.payInfo.desc);
            // The pay button's click handler is attached again on every accepted response.
            textView3.setOnClickListener(new PayBarClickListener(this));
        }
        // The page state is set to Ready before the adapter renders, and RenderFinishedListener is
        // given this activity for the end of rendering.
        updateError(null, PageState.Ready);
        ((ShopDetailDynamicAdapter) this.mAdapter).refreshAdapterData(shopDetailPageResponse, new RenderFinishedListener(this));
    }

    @Override
    public void onFailure(O2oError o2oError, boolean z) {
        // Flagged failures are ignored; only the others reach handleFailure.
        if (z) {
            return;
        }
        handleFailure(o2oError);
    }

    @Override
    protected void shareInternal(View view) {
        // Does nothing without an anchor view or without a response whose shareInfo is non-empty.
        if (view == null || !canShare()) {
            return;
        }
        // The share helper is created on the first share and then kept; showShare relies on it
        // already existing.
        if (this.shareHelper == null) {
            this.shareHelper = new ShopDetailShareHelper(this);
        }
        if (this.pageResponse != null) {
            // A missing shopInfo or logo url shares without a bitmap. Otherwise the logo is
            // fetched first and ShareLogoImageListener receives the result.
            String str = this.pageResponse.shopInfo != null ? this.pageResponse.shopInfo.shopLogoUrl : null;
            if (TextUtils.isEmpty(str)) {
                showShare(view, null);
            } else {
                IntlUtils.getNetworkImageBitmap(str, "O2OIntl_detail_mc", new ShareLogoImageListener(this, view));
            }
        }
    }

    final void showShare(View view, Bitmap bitmap) {
        // Checks the response again because this method is reachable outside shareInternal; it
        // still expects shareHelper to be set.
        if (this.pageResponse == null || this.pageResponse.shareInfo == null) {
            return;
        }
        this.shareHelper.show(view, this.pageResponse.shopInfo, this.pageResponse.shareInfo, bitmap, this.currentCity);
    }

    private boolean canShare() {
        // True only when a response exists and its shareInfo is non-null and non-empty.
        return (this.pageResponse == null || this.pageResponse.shareInfo == null || this.pageResponse.shareInfo.isEmpty()) ? false : true;
    }

    @Override
    public void onPopMenuItemClicked(View view, ShopDetailPopupDialog.Type type) {
        // Each menu action checks its has* guard again, so a tap without matching data does
        // nothing instead of reading null fields.
        if (type == ShopDetailPopupDialog.Type.Share) {
            shareInternal(view);
        } else if (type == ShopDetailPopupDialog.Type.ShopQrCode) {
            if (hasQrCodeItem()) {
                ShopDetailQrCodeActivity.start(this, this.pageResponse.shopInfo.shopId, this.pageResponse.shopInfo.shopName, this.pageResponse.shopInfo.shopCodeUrl);
            }
        } else if (type == ShopDetailPopupDialog.Type.ReportError && hasReportErrorItem()) {
            AlipayUtils.executeUrl(this.pageResponse.shopInfo.reportErrorUrl);
        }
    }

    @Override
    public boolean hasQrCodeItem() {
        // True only when the response has a shopInfo with a non-empty shopCodeUrl;
        // onPopMenuItemClicked uses the same check before starting ShopDetailQrCodeActivity.
        return (this.pageResponse == null || this.pageResponse.shopInfo == null || TextUtils.isEmpty(this.pageResponse.shopInfo.shopCodeUrl)) ? false : true;
    }

    @Override
    public boolean hasShareItem() {
        return canShare();
    }

    @Override
    public boolean hasReportErrorItem() {
        // True only when the response has a shopInfo with a non-empty reportErrorUrl, which is the
        // url the ReportError action opens.
        return (this.pageResponse == null || this.pageResponse.shopInfo == null || TextUtils.isEmpty(this.pageResponse.shopInfo.reportErrorUrl)) ? false : true;
    }
}
