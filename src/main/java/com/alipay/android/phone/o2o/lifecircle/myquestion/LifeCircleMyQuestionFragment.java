/*
 * Container for the tabbed "my question" lists. `onViewCreated` wires views according to whether
 * the host is a login activity. It reads the starting tab id from the intent, falls back to
 * `my_question`, and sends the cached content ids for that tab in the first presenter request. It
 * also asks `AdvertisementService` for banner space and registers a local receiver for remove and
 * update broadcasts. The presenter answers through `handleResponse`, which builds the tabs, pager
 * adapter, selection and red dots, or through `handleErrorResult`. Banner data is kept in
 * `spaceInfo` and pushed to the `my_question` child only after `tabsReady` is true. `run` is
 * posted with a delay to clear the selected tab's dot.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.lifecircle.widget.LcDockBar;
import com.alipay.android.phone.o2o.lifecircle.widget.SlidingTabLayout;
import com.alipay.android.phone.o2o.o2ocommon.sync.LcMyQuestionSync;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifeCircleMyQuestionFragment extends O2oBaseFragment implements AdvertisementService.IAdGetSingleSpaceInfoCallBack, Runnable {

    private ViewPager viewPager;
    SlidingTabLayout tabLayout;
    LcMyQuestionPagerAdapter pagerAdapter;
    /**
     * This is the tab to show. handleResponse recomputes it and run reads it when clearing the
     * dot.
     */
    private int selectedIndex = 0;
    String currentTabId;
    /**
     * Stays false until handleResponse finishes; before that, onSuccess only stores the banner
     * data.
     */
    private boolean tabsReady = false;
    LcMyQuestionPresenter presenter;
    private AUNetErrorView netErrorView;
    private View dockBarLayout;
    protected LcDockBar mDockBar;
    View errorViewWrapper;
    private SpaceInfo spaceInfo;
    public static final String ACTION_NEED_UPDATE = "LifeCircleMyQuestionFragment.ACTION_NEED_UPDATE";
    public static final String ACTION_REMOVE_CONTENT = "LifeCircleMyQuestionFragment.ACTION_REMOVE_CONTENT";
    public static final String EXTRA_TAB_ID = "tabId";
    public static final String EXTRA_CONTENT_ID = "contentId";
    /**
     * Set in onAttach, before the view exists, by comparing the host activity's class name with
     * one fixed name. It decides between the error view and the dock bar, and whether the user's
     * tab choice is restored.
     */
    boolean fromLogin = false;
    /**
     * -1 means no choice has been made; in login mode the last page the user selected is kept here
     * so a later handleResponse reopens it.
     */
    int pendingTabIndex = -1;
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only two actions are registered, so the else branch is ACTION_NEED_UPDATE, which
            // triggers a full reload; a removal reloads just the named item through requestChange.
            if (TextUtils.equals(intent.getAction(), ACTION_REMOVE_CONTENT)) {
                presenter.requestChange(intent.getExtras().getString(EXTRA_TAB_ID), intent.getExtras().getString(EXTRA_CONTENT_ID));
            } else {
                presenter.request(true, "");
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fromLogin = activity != null && "com.eg.android.AlipayGphone.AlipayLogin".equals(activity.getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable
                             final ViewGroup container,
                             @Nullable
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lc_my_question_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view,
                              @Nullable
                              Bundle savedInstanceState) {
        // Only one pair of views is looked up, and the other pair stays null; handleErrorResult
        // and the dock bar block in handleResponse rely on those nulls.
        if (fromLogin) {
            errorViewWrapper = view.findViewById(R.id.error_view_wrapper);
            netErrorView = (AUNetErrorView) view.findViewById(R.id.error_view);
        } else {
            dockBarLayout = view.findViewById(R.id.dockBarLayout);
            mDockBar = (LcDockBar) view.findViewById(R.id.dockBar);
        }

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.slideTab);

        tabLayout.mIndicatorColor = Color.parseColor("#ff5900");
        tabLayout.mIndicatorHeight = CommonUtils.dp2Px(3.0F);
        tabLayout.mTabPadding = CommonUtils.dp2Px(22.0F);
        tabLayout.mTextsize = CommonUtils.dp2Px(15.0F);
        tabLayout.mTabSpaceEqual = true;
        tabLayout.setTextSelectColor(Color.parseColor("#000000"));
        tabLayout.setTextUnselectColor(Color.parseColor("#888888"));
        tabLayout.setUnderlineColor(Color.parseColor("#dddddd"));
        tabLayout.setUnderlineHeight(1f);

        // Tabs and pager stay hidden until handleResponse has data to fill them.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        String tabId = getActivity().getIntent().getStringExtra("tabId");
        // A missing or empty tab id in the intent falls back to "my_question".
        if (TextUtils.isEmpty(tabId)) {
            tabId = "my_question";
        }
        // The cached ids for the start tab are sent as JSON array text in the first request.
        JSONArray cachedIds = LcMyQuestionSync.getInstance().getCachedContentIds(tabId);
        String params = cachedIds.toJSONString();
        presenter = new LcMyQuestionPresenter(this);
        if (fromLogin) {
            presenter.setShowFlowTipOnEmpty(false);
        }
        presenter.request(false, "", true, params, 0);

        AdvertisementService advertisementService =
                (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        // The answer arrives in onSuccess or onFail, and onFail does nothing.
        advertisementService.getSpaceInfoByCode("LORREZO_QUESTION_BANNER", LifeCircleUtil.getExtraMap(), false, this);

        // The flag stops a second registration; onDestroyView clears it so that a recreated view
        // registers again.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_NEED_UPDATE);
            intentFilter.addAction(ACTION_REMOVE_CONTENT);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onSuccess(SpaceInfo spaceInfo) {
        this.spaceInfo = spaceInfo;
        // When the tabs are not built yet the data is only stored, and getCdpData can hand it out
        // later.
        if (tabsReady) {
            LcMyQuestionFragment fragment = getFragment("my_question");
            if (fragment != null) {
                fragment.handleCdpResponse(spaceInfo);
            }
        }
    }

    @Override
    public void onFail() {
    }

    public SpaceInfo getCdpData() {
        return spaceInfo;
    }

    public LcMyQuestionFragment getFragment(String type) {
        return pagerAdapter == null ? null : pagerAdapter.getFragment(type);
    }

    public boolean handleErrorResult(String errorCode, String message) {
        // netErrorView exists only in login mode; the method returns true only when it has shown
        // the error, with a retry that repeats the request.
        if (netErrorView != null) {
            errorViewWrapper.setVisibility(View.VISIBLE);
            netErrorView.resetNetErrorType(LifeCircleUtil.getAUNetErrorType(errorCode));
            netErrorView.setTips(message);
            netErrorView.setAction(new Runnable() {
                @Override
                public void run() {
                    presenter.request(false, "", true);
                }
            });
            return true;
        }
        return false;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The page is initialised when it is selected, and its tab badge is cleared.
            pagerAdapter.getItem(position).init();
            tabLayout.hideMsg(position);
            if (fromLogin) {
                pendingTabIndex = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private boolean receiverRegistered = false;

    public void handleResponse(JSONArray tabArray, JSONObject commonData,
                               Map<String, TemplateModel> templateMap, boolean showMoreQa) {
        int size = tabArray.size();
        // names and tabIdArray share indices with tabArray, so the tab titles line up with the
        // pages.
        String[] names = new String[tabArray.size()];
        List<String> tabIdArray = new ArrayList<String>();

        currentTabId = commonData.getString("tabId");
        // Defaults to 0 when no tab matches; for tabs [a, b, c], tabId "b" gives 1 and tabId "z"
        // gives 0.
        selectedIndex = 0;

        List<Integer> indexList = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            JSONObject item = tabArray.getJSONObject(i);
            String tabId = item.getString("tabId");
            names[i] = item.getString("name");
            tabIdArray.add(tabId);

            if (TextUtils.equals(currentTabId, tabId)) {
                selectedIndex = i;
            }

            // Each red-dot flag is used once: its index is recorded, then the flag is cleared in
            // the sync store.
            if (LcMyQuestionSync.getInstance().needShowRedDot(tabId)) {
                indexList.add(i);
                LcMyQuestionSync.getInstance().updateShowRedDot(tabId, false);
            }
        }

        // The limit equals the tab count, so every page stays alive off screen.
        viewPager.setOffscreenPageLimit(size);
        tabLayout.setVisibility(View.VISIBLE);

        // The adapter is reused across responses; only its data is replaced.
        if (pagerAdapter == null) {
            pagerAdapter = new LcMyQuestionPagerAdapter(getChildFragmentManager());
        }
        pagerAdapter.setData(tabIdArray, currentTabId, commonData, templateMap, this);
        viewPager.setAdapter(pagerAdapter);

        // Removing before adding keeps exactly one listener when handleResponse runs again.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // In login mode the user's last page wins over the server's tab; for example,
        // pendingTabIndex 2 with a server tab at index 0 reopens index 2.
        if (fromLogin) {
            int selected = this.selectedIndex;
            if (pendingTabIndex >= 0) {
                selected = pendingTabIndex;
            }
            selectedIndex = selected;
            viewPager.setCurrentItem(selected);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setViewPager(viewPager, names);
            tabLayout.selectTab(selected);
        } else {
            viewPager.setCurrentItem(selectedIndex);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setViewPager(viewPager, names);
        }

        for (int index : indexList) {
            tabLayout.showDot(index);
        }

        tabsReady = true;

        // If the selected tab shows a dot, run clears it after 1000 ms.
        if (tabLayout.hasRedDot(selectedIndex)) {
            tabLayout.postDelayed(this, 1000);
        }

        // The dock bar exists only outside login mode.
        if (dockBarLayout != null && mDockBar != null) {
            dockBarLayout.setVisibility(View.VISIBLE);
            mDockBar.setShowMoreQa(showMoreQa);
            mDockBar.requestCpdData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's listener and adapter are released here, while the adapter itself lives until
        // onDestroy.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(null);
        viewPager = null;
        tabLayout.onDestroy();
        tabLayout = null;
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.destroy();
            pagerAdapter = null;
        }
    }

    @Override
    public void run() {
        // A delayed run can fire after the view is destroyed, so a null tabLayout or a detached
        // fragment skips the work.
        if (!isDetached() && tabLayout != null) {
            tabLayout.hideMsg(selectedIndex);
        }
    }
}
