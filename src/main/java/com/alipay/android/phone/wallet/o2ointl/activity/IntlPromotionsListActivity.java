/*
 * Shows a list of promotions fetched by IntlPromotionsListPresenter, filtered by the category,
 * area code, area type and labels from the intent. initParams fills one request object and
 * initTitleBar adds a fixed right button plus SPM tracking. onCreate starts the first load through
 * refreshData, which sets coordinates before each call. The presenter answers in onSuccess, which
 * renders through the adapter, or in onFailure, which shows the base error; the presenter is
 * destroyed in onDestroy.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.TitleButtonInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlPromotionsListRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlPromotionsListResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.IntlBaseDynamicAdapter;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.adapter.IntlPromotionsListAdapter;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.presenter.IntlPromotionsListPresenter;
import com.alipay.mobile.antui.basic.AUTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠信息页面
 */
public class IntlPromotionsListActivity extends IntlBaseDynamicActivity<IntlPromotionsListAdapter> implements IntlPromotionsListPresenter.Listener {

    /**
     * Intent extra keys copied into the request by initParams.
     */
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_AREA_CODE = "areaCode";
    public static final String EXTRA_AREA_TYPE = "areaType";
    public static final String EXTRA_LABELS = "labels";

    /**
     * One request is reused for every refresh; only its coordinates change between calls.
     */
    private IntlPromotionsListRequest promotionsRequest = new IntlPromotionsListRequest();
    private IntlPromotionsListPresenter promotionsPresenter = new IntlPromotionsListPresenter(this, this);

    @Override
    protected IntlPromotionsListAdapter createRecyclerAdapter() {
        return new IntlPromotionsListAdapter(this);
    }

    @Override
    public String getPageSpmId() {
        return "a108.b1879";
    }

    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);

        promotionsRequest.category = intent.getStringExtra(EXTRA_CATEGORY);
        promotionsRequest.areaCode = intent.getStringExtra(EXTRA_AREA_CODE);
        promotionsRequest.areaType = intent.getStringExtra(EXTRA_AREA_TYPE);
        promotionsRequest.labels = intent.getStringExtra(EXTRA_LABELS);
        promotionsRequest.chInfo = mChInfo;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        List<TitleButtonInfo> rightButtonList = new ArrayList<TitleButtonInfo>();
        // A single right button, tagged with its SPM id for tracking.
        TitleButtonInfo rightButtonInfo = new TitleButtonInfo("promotions", "a108.b1879.c3804.d5742");
        rightButtonList.add(rightButtonInfo);
        createCustomizedButtons(rightButtonList);

        // 修改标题栏的Text的最大宽度
        AUTextView titleTextView = mTitleBar.getTitleText();
        if (titleTextView != null) {
            // Keeps 162dp of screen width free beside the title. For example, on a 1080 px screen
            // where 162dp is 486 px, the title can be at most 594 px wide.
            titleTextView.setMaxWidth(CommonUtils.getScreenWidth() - CommonUtils.dp2Px(162));
        }
        IntlSpmTracker.setViewSpmTag(mTitleBar, "a108.b1879.c3804");
        // The title bar gets its SPM tag and logs one exposure each time the title bar is set up.
        IntlSpmTracker.newInstance(getSpmHandler(), "a108.b1879.c3804").exposure(mTitleBar.getContext());

        // 设置点击事件埋点
        View leftBackButton = mTitleBar.getLeftButton();
        IntlSpmTracker.setViewSpmTag(leftBackButton, "a108.b1879.c3804.d5741");
        // Replaces the back button's click listener, so the click is logged before onBackPressed
        // runs.
        leftBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntlSpmTracker.newInstance(getSpmHandler(), "a108.b1879.c3804.d5741").click(view.getContext());
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter when the activity is destroyed.
        promotionsPresenter.destroy();
    }

    @Override
    public void onFailure(O2oError error) {
        handleFailure(error);
    }

    @Override
    public void onSuccess(IntlPromotionsListResponse promotionsListResponse) {
        setTitle(promotionsListResponse.pageTitle);

        // Ready is set at once; after the adapter finishes, the page falls back to Error if there
        // is no content.
        updateError(null, PageState.Ready);

        mAdapter.refreshAdapterData(promotionsListResponse, new IntlBaseDynamicAdapter.OnFinishedListener() {

            @Override
            public void onFinished() {
                hideLoading();
                updateError(null, mAdapter.isHasContent() ? PageState.Ready : PageState.Error);
                // Each new result starts from the top of the list.
                mRecyclerView.scrollToPosition(0);
            }

        });
    }

    @Override
    protected void refreshData() {
        O2oLBSLocation location = O2oIntlLbsManager.getInstance().getValidLbsLocation();
        if (location != null) {
            promotionsRequest.latitude = location.getLatitude();
            promotionsRequest.longitude = location.getLongitude();
        } else {
            // 无有效定位时使用无效坐标
            promotionsRequest.latitude = -360.0;
            promotionsRequest.longitude = -360.0;
        }
        // Sends the whole request each time, including the filters set once in initParams.
        promotionsPresenter.getPromotionsList(promotionsRequest);
    }

}
