/*
 * Shows a dynamic page for one page type, built from a server response and served from a disk
 * cache first when the intent supplies a cache key. initParams turns the intent extras into a
 * CommonDynamicPageRequest. onCreate then asks the presenter either for cached content or, through
 * refreshData, for network content. Results come back through onSuccess and onFailure. A success
 * from cache is rendered and then followed by one network refresh, and a failed cache read can
 * fall back to the network. The stored response is later read by the share button, the SPM extra
 * params and the title bar styling.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.CommonDynamicPageRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.CommonDynamicPageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.IntlBaseDynamicAdapter;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.SearchInterface;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlDiskCacheHelper;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.common.dynamic.adapter.IntlCommonDynamicPageAdapter;
import com.alipay.android.phone.wallet.o2ointl.common.dynamic.adapter.IntlCommonDynamicPagePresenter;
import com.alipay.android.phone.wallet.o2ointl.common.dynamic.misc.CommonDynamicPageShareHelper;
import com.alipay.android.phone.wallet.o2ointl.homepage.utils.O2oIntlHomeChInfoManager;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.Map;
import java.util.Set;

/**
 * 通用动态页面
 */
public class IntlCommonDynamicPageActivity extends IntlBaseDynamicActivity<IntlCommonDynamicPageAdapter> implements SearchInterface, IntlCommonDynamicPagePresenter.Listener {

    /**
     * Intent extra keys read by initParams and initTitleBar.
     */
    public static class Extras {
        public static final String rpcCacheKey = "rpcCacheKey";
        public static final String pageType = "pageType";
        public static final String pageTitle = "pageTitle";
        public static final String pageRequest = "pageRequest";
        public static final String menus = "menus";
        public static final String query = "query";
        public static final String cityCode = "cityCode";
    }

    /**
     * Holds the window's original status bar color, captured in onCreate; onSuccess restores it
     * when the title bar stays white and is not overlaid.
     */
    private int statusBarColor;

    /**
     * Last response delivered to onSuccess and null until then; fillExtParams checks for that null
     * case.
     */
    private CommonDynamicPageResponse pageResponse;

    /**
     * Optional cache key from the intent. Together with a page type, it makes onCreate read cached
     * content first, and handleContentEmpty uses it to find the cache entry to clear.
     */
    private String rpcCacheKey;

    protected String mCityCode;
    /**
     * When both coordinates are non-null, refreshData sends them instead of the LBS location.
     */
    protected Double mLatitude;
    protected Double mLongitude;
    protected String mQuery;

    /**
     * Receives this activity as its listener, so its results arrive in onSuccess and onFailure.
     */
    private IntlCommonDynamicPagePresenter presenter = new IntlCommonDynamicPagePresenter(this, this);
    protected CommonDynamicPageRequest mRequest = new CommonDynamicPageRequest();

    @Override
    protected boolean canCreateShareBtn() {
        // The share button is created only when the response carries at least one share info.
        return pageResponse.shareInfos != null && !pageResponse.shareInfos.isEmpty();
    }

    @Override
    protected IntlCommonDynamicPageAdapter createRecyclerAdapter() {
        // The adapter is built from the page type that initParams read from the intent, and the
        // same type is passed to setSpmIdReplace_b.
        IntlCommonDynamicPageAdapter adapter = new IntlCommonDynamicPageAdapter(this, mRequest.pageType);
        adapter.getSpmHandler().setSpmIdReplace_b(mRequest.pageType);
        return adapter;
    }

    @Override
    protected void fillExtParams(Map<String, String> extParams) {
        super.fillExtParams(extParams);

        // Before any response arrives, or when the response has no SPM info, only the base class
        // params are added.
        if (pageResponse == null || pageResponse.spmInfos == null) {
            return;
        }
        // Each SPM value is stringified with String.valueOf, so a numeric 3 becomes "3". The raw
        // Map cast lets these untyped entries go into the String map, and any key already present
        // is overwritten.
        for (Map.Entry spmEntry : pageResponse.spmInfos.entrySet()) {
            ((Map) extParams).put(spmEntry.getKey(), String.valueOf(spmEntry.getValue()));
        }
    }

    @Override
    public String getCityCode() {
        return mCityCode;
    }

    @Override
    public String getPageSpmId() {
        // For example, page type "b123" gives "a108.b123"; an empty page type gives null.
        return !TextUtils.isEmpty(mRequest.pageType) ? "a108." + mRequest.pageType : null;
    }

    @Override
    public String getQuery() {
        return mQuery;
    }

    /**
     * 处理页面内容为空的情况
     */
    @Override
    protected void handleContentEmpty() {
        super.handleContentEmpty();
        // 清理缓存
        O2oIntlDiskCacheHelper.cleanCache(IntlCommonDynamicPagePresenter.generateRpcCacheKey(mRequest.pageType, rpcCacheKey));
    }

    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);

        rpcCacheKey = intent.getStringExtra(Extras.rpcCacheKey);
        mRequest.pageType = intent.getStringExtra(Extras.pageType);
        // A ready pageRequest extra is used as it is; the query, cityCode and menus extras are
        // then not read, and mQuery and mCityCode stay null.
        if (!TextUtils.isEmpty(intent.getStringExtra(Extras.pageRequest))) {
            mRequest.pageRequest = intent.getStringExtra(Extras.pageRequest);
        } else {
            String menuJsonString = intent.getStringExtra(Extras.menus);
            mQuery = intent.getStringExtra(Extras.query);
            mCityCode = intent.getStringExtra(Extras.cityCode);
            // With no city extra, the home city code is used.
            if (TextUtils.isEmpty(mCityCode)) {
                mCityCode = O2oIntlHomeChInfoManager.getInstance().getHomeCityCode();
            }
            // Parts are joined with "|", and each key is separated from its value by "^". For
            // example, city "HK", query "tea" and no menus give "cityCode^HK|query^tea". With no
            // city, the string starts with "|query^".
            StringBuilder pageRequest = new StringBuilder();
            if (!TextUtils.isEmpty(mCityCode)) {
                pageRequest.append("cityCode^").append(mCityCode);
            }
            if (!TextUtils.isEmpty(mQuery)) {
                pageRequest.append("|query^").append(mQuery);
            }
            if (!TextUtils.isEmpty(menuJsonString)) {
                pageRequest.append("|").append(menuJsonString);
            }
            mRequest.pageRequest = pageRequest.toString();
        }

        mRequest.chInfo = mChInfo;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // The intent title shows until onSuccess replaces it with the response title.
        setTitle(getIntent().getStringExtra(Extras.pageTitle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statusBarColor = IntlUtils.getWindowStatusBarColor(this);

        // 如果页面具有缓存，那么先展示缓存
        if (!TextUtils.isEmpty(rpcCacheKey) && !TextUtils.isEmpty(mRequest.pageType)) {
            // The cached result, or a failure, comes back through onSuccess or onFailure.
            presenter.getCommonDynamicContentFromCache(rpcCacheKey, mRequest);
        } else {
            refreshData();
        }
    }

    @Override
    public void onFailure(O2oError error, boolean shouldFallbackToNetwork) {
        if (shouldFallbackToNetwork) {
            // 从缓存中获取数据失败，从网络拉取新的数据
            refreshData();
        } else {
            // Errors that are not cache misses go to the base error handling.
            handleFailure(error);
        }
    }

    @Override
    public void onSuccess(CommonDynamicPageResponse pageDTO, final boolean responseFromCache) {
        pageResponse = pageDTO;

        boolean isTitleOverlap = pageResponse.titleBarOverlay;

        setTitle(pageResponse.pageTitle);

        // 设置标题栏颜色
        int titleBarColor = Color.WHITE;
        String titleBarColorString = pageResponse.titleBarColor;
        if (!TextUtils.isEmpty(titleBarColorString)) {
            // A color string that cannot be parsed falls back to white.
            titleBarColor = DynamicUtils.parseColor(titleBarColorString, Color.WHITE);
        }
        setTitleBarColor(titleBarColor);

        // 设置沉浸式状态栏颜色
        int windowStatusBarColor = Color.WHITE;
        // A colored title bar gets a status bar darkened by factor 0.8. A white title bar that is
        // overlaid keeps a white status bar. A white title bar that is not overlaid gets back the
        // color captured in onCreate.
        if (titleBarColor != Color.WHITE) {
            windowStatusBarColor = IntlUtils.covertDarkenColor(titleBarColor, .8F);
        } else if (!isTitleOverlap) {
            windowStatusBarColor = statusBarColor;
        }
        IntlUtils.setWindowStatusBarColor(this, windowStatusBarColor);

        createCustomizedButtons(pageResponse.titleButtons);

        switchTitleBarOverlayStyle(isTitleOverlap);

        // The page is marked Ready before the adapter finishes; updateFinishError then checks it
        // again against the actual content.
        updateError(null, PageState.Ready);

        mAdapter.refreshAdapterData(pageDTO, new IntlBaseDynamicAdapter.OnFinishedListener() {

            @Override
            public void onFinished() {
                hideLoading();
                updateFinishError();

                // 回到顶部
                mRecyclerView.scrollToPosition(0);

                // Only a response from cache triggers a refresh, so a response from the network
                // ends the cycle instead of fetching again.
                if (responseFromCache) {
                    // 刷新网络数据
                    refreshData();
                }
            }

        });
    }

    @Override
    protected void refreshData() {
        // Without a page type no request is sent, and the failure is reported with error code
        // -3000.
        if (TextUtils.isEmpty(mRequest.pageType)) {
            handleFailure(new O2oError(-3000, null, null));
            LogCatLog.e("IntlCommonDynamicPageActivity", "pageType is null");
            return;
        }
        // Explicit coordinates come first, then a valid LBS location. If neither exists, the
        // request keeps whatever coordinates it already held.
        if (mLatitude != null && mLongitude != null) {
            mRequest.latitude = mLatitude;
            mRequest.longitude = mLongitude;
        } else {
            O2oLBSLocation location = O2oIntlLbsManager.getInstance().getValidLbsLocation();
            if (location != null) {
                mRequest.latitude = location.getLatitude();
                mRequest.longitude = location.getLongitude();
            }
        }

        presenter.getCommonDynamicContent(rpcCacheKey, mRequest);
    }

    @Override
    protected void shareInternal(View shareButton) {
        // Shares the share infos of the last response, for the current page type.
        new CommonDynamicPageShareHelper(this).show(shareButton, mRequest.pageType, pageResponse.shareInfos);
    }

    /**
     * 根据是否有内容更新页面状态
     */
    protected void updateFinishError() {
        // An adapter with no content puts the page into the Error state.
        boolean hasContent = mAdapter.isHasContent();
        updateError(null, hasContent ? PageState.Ready : PageState.Error);
    }
}
