/*
 * Drives an order-list screen: it builds a template-rendered tab strip over a ViewPager of child
 * fragments, a top-right title button read from remote config, a banner ad slot, and loading and
 * error states. Callers run initDelegateView first, which looks up the views and creates the
 * adapter. Then processTemplates fills the adapter and prepares the tab template, and updateUI
 * either shows the pager or falls back to the error view. The delegate also listens for
 * OrderScrollGoTop route messages from the constructor until onDestroy, which unsubscribes and
 * drops its view references.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.delegate;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.common.view.switchtab.KbSwitchTabLayout;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.TouristSpmMonitor;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.goodsdetail.helper.AdWidgetHelper;
import com.alipay.android.phone.o2o.purchase.orderlist.adapter.OrderTabAdapter;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.OrderTabFragment;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderListResumeMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderScrollGoTop;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.kbconsume.common.dto.order.list.OrderListResponseEx;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderTabDelegate implements IRouteCallback<BaseRouteMessage> {

    private ViewPager viewPager;
    private RelativeLayout tabWrap;
    private AUTitleBar titleBar;
    /**
     * Created in initDelegateView over the fragment's child FragmentManager; processTemplates
     * returns early while it is null, and onDestroy destroys it and sets it to null.
     */
    OrderTabAdapter adapter;
    private FragmentManager fragmentManager;
    private View emptyView;
    private AUNetErrorView errorView;
    private TemplateModel templateModel;

    private O2OLoadingView loadingView;

    private DelegateCallBack callback;

    private JSONObject titleConfig;
    /**
     * Read from the fragment's "fromTab" argument; it picks the white, back-less title bar with
     * status-bar padding and a white right button instead of the original style with a titled bar
     * and link-coloured button.
     */
    private boolean fromTab = false;

    /**
     * Set only by processTemplates from the template download result; updateUI shows the error
     * view instead of the tabs while it is false.
     */
    private boolean templateReady = false;
    /**
     * Used in the right button's open URL; isRightButtonHidden overwrites it with the config's
     * "appId" whenever the config parses.
     */
    private String appId = "20000975";

    private TemplateView templateView;
    /**
     * Holds a JSON copy of the response tabs plus "activeType"; processTemplates replaces it and
     * updateUI binds it to the tab template view.
     */
    private JSONObject templateData = new JSONObject();

    /**
     * Gates the fade logic in the scroll listener; while false, scrolling leaves the tab strip
     * background alone.
     */
    private boolean scrollFadeEnabled = false;

    private AdWidgetHelper adWidgetHelper;
    APAdvertisementView adView;
    /**
     * Assigned in loadAds before the request; it is compared against the returned space code
     * before exposure is logged.
     */
    String adCode;

    /**
     * Alpha values indexed by fade level 0 to 5; the scroll listener interpolates between
     * neighbouring entries.
     */
    private static int alphaSteps[] = {0, 0, 30, 107, 191, 255};   // 默认渐变为白色

    ScrollableLayout scrollableLayout;

    /**
     * Set to null in onDestroy; asynchronous callbacks check it before touching the UI.
     */
    OrderTabFragment fragment;

    /**
     * Looked up from the template's class through TemplateModel.getClassInstance so updateUI can
     * attach the pager to the switch-tab layout inside the rendered template.
     */
    public interface OrderTabCallback {
        public KbSwitchTabLayout getViewPager(View view);
    }

    /**
     * Reads fromTab from the arguments and subscribes to OrderScrollGoTop, so a delegate must
     * reach onDestroy to be removed from RouteManager.
     */
    public OrderTabDelegate(OrderTabFragment fragment, DelegateCallBack callback) {
        this.fragment = fragment;
        this.callback = callback;
        if (fragment != null && fragment.getArguments() != null) {
            fromTab = fragment.getArguments().getBoolean("fromTab");
        }
        RouteManager.getInstance().subscribe(OrderScrollGoTop.class, this);
    }

    /**
     * Swaps the pager for the error wrapper and then configures the error view; tourists get a
     * login action, and everyone else gets a retry that calls DelegateCallBack.onEmptyClick.
     */
    public void showErrorView(int errorType, String tips) {
        if (fragment == null) {
            return;
        }
        hideLoading();
        showErrowView();
        // In the tourist branch the errorType and tips arguments are ignored; the error type is
        // always reset to 22.
        if (AlipayUtils.isLorrezoTourist()) {
            errorView.resetNetErrorType(22);
            errorView.setAction(fragment.getString(R.string.tourist_login), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are dropped before the login page opens or the click is
                    // logged.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    AlipayUtils.openLorrezoLoginPage();
                    if (fragment != null) {
                        TouristSpmMonitor.touristWarningPageLoginClick(v.getContext(), fragment.getString(R.string.tab_order_list_title));
                    }

                }
            });
        } else {
            errorView.resetNetErrorType(errorType);
            if (StringUtils.isNotEmpty(tips)) {
                errorView.setTips(tips);
            }
            String action;
            // Type 19 gets a literal action label and no sub tips; every other type gets the
            // sub-title and the resource-based retry label.
            if (errorType == 19) {
                action = "再试一次";
            } else {
                errorView.setSubTips(fragment.getString(R.string.system_order_sub_title));
                action = fragment.getString(R.string.try_once_again);
            }
            errorView.setAction(action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onEmptyClick();
                    }
                }
            });
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The empty wrapper and the pager are toggled as a pair, so exactly one of them is meant to be
     * visible; hideErrowView reverses it.
     */
    public void showErrowView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (viewPager != null) {
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the warning-page exposure only for tourist users, and only while the fragment is still
     * attached to this delegate.
     */
    public void showTouristPageSpm() {
        if (fragment != null && AlipayUtils.isLorrezoTourist()) {
            TouristSpmMonitor.touristWarningPageExposure(fragment.getActivity(), fragment.getString(R.string.tab_order_list_title));
        }
    }

    public void hideErrowView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unsubscribing first stops route messages from reaching a torn-down delegate. Clearing
     * viewPager also turns later onResume calls into no-ops.
     */
    public void onDestroy() {
        RouteManager.getInstance().unSubscribe(OrderScrollGoTop.class, this);
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager = null;
        }
        if (adWidgetHelper != null) {
            adWidgetHelper.onDestroy();
        }
        errorView = null;
        emptyView = null;
        tabWrap = null;
        titleBar = null;
        fragmentManager = null;
        templateModel = null;
        callback = null;
        titleConfig = null;
        fragment = null;
        // templateData is cleared in place rather than replaced, emptying the object the template
        // view was bound to.
        if (templateData != null) {
            templateData.clear();
        }
        templateView = null;
    }

    /**
     * Does nothing before initDelegateView or after onDestroy, because viewPager is null then.
     * Otherwise it broadcasts the current tab index, re-reads the right-button config and reloads
     * the ad.
     */
    public void onResume() {
        if (viewPager != null) {
            RouteManager.getInstance().post(new OrderListResumeMessage(viewPager.getCurrentItem()));
            setRightButton();
            loadAds();
        }
    }

    /**
     * Requests one ad space with the last known location, when available, as latitude and
     * longitude strings. The result is applied on the main looper.
     */
    private void loadAds() {
        LBSLocation lbsLocation = LBSLocationWrap.getInstance().getLastLocation("o2oPurchase", false);
        Map<String, String> exts = new HashMap<String, String>();
        if (lbsLocation != null) {
            String latitude = String.valueOf(lbsLocation.getLatitude());
            String longitude = String.valueOf(lbsLocation.getLongitude());
            exts.put("latitude", latitude);
            exts.put("longitude", longitude);
        }

        List<String> spaceCodeList = new ArrayList<String>();
        adCode = "DINGDAN_DINGBUBANNER_TAB";
        spaceCodeList.add(adCode);

        // adWidgetHelper exists only after initDelegateView, so calls made earlier skip the
        // request silently.
        if (adWidgetHelper != null) {
            adWidgetHelper.startInitAdCode(spaceCodeList, exts, new AdWidgetHelper.INotifyAdData() {
                @Override
                public void onCallBackAfterAdRpcSuccessInThread() {
                    final SpaceInfo info = adWidgetHelper.getSpaceInfo(adCode);
                    // The space info is read on the callback's thread but all view changes are
                    // posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The delegate may have been destroyed while the request ran; a null
                            // fragment drops the result. A null SpaceInfo hides the ad slot.
                            if (fragment != null) {
                                if (info == null) {
                                    adView.setVisibility(View.GONE);
                                } else {
                                    adView.setVisibility(View.VISIBLE);
                                    adView.setOnShowNotify(new APAdvertisementView.IonShowNotify() {
                                        @Override
                                        public void onShow(boolean isShow) {
                                            // Exposure is logged only when the ad is shown and
                                            // its space matches adCode.
                                            adView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                                            if (isShow && info != null && TextUtils.equals(info.spaceCode, adCode)) {
                                                Map<String, String> params = new HashMap<>();
                                                params.put("adid", "2153");
                                                SpmMonitorWrap.behaviorExpose(fragment.getActivity(), "a13.b6857.c19862", params);
                                            }
                                        }
                                    });
                                    adView.showAd(fragment.getActivity(), info);
                                    SpmMonitorWrap.setViewSpmTag("a13.b6857.c19862", adView);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Expects processTemplates to have run with the same response. It first removes every child
     * fragment left from an earlier render, then either fails to the error view or installs the
     * adapter and template tab strip.
     */
    public void updateUI(int tabCurrent, OrderListResponseEx response) {
        hideLoading();
        try {
            // commitAllowingStateLoss lets the removal run even after the fragment's state was
            // saved; any exception here is only logged and rendering continues.
            if (fragment != null && fragmentManager != null && fragmentManager.getFragments() != null) {
                for (Fragment curFragment : fragmentManager.getFragments()) {
                    if (curFragment != null) {
                        fragmentManager
                                .beginTransaction()
                                    .remove(curFragment).commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
            O2OLog.getInstance().debug("OrderTabFragment", e.toString());
        }
        // A failed template download, a null response or null tabs all end in error type 17 with
        // the tab strip hidden.
        if (!templateReady || response == null || response.tabs == null) {
            showErrorView(17, fragment.getString(R.string.system_error_order));
            tabWrap.setVisibility(View.GONE);
            return;
        } else {
            // A new TemplateView is built on each successful update, initialised with
            // templateModel and bound to templateData before it is added to tabWrap.
            templateView = new TemplateView(fragment.getActivity());
            templateView.init(templateModel);
            templateView.bind(templateData);
            tabWrap.setVisibility(View.VISIBLE);
        }

        if (viewPager != null && adapter != null) {
            viewPager.setAdapter(adapter);
            // Keeps up to three pages on each side of the current one alive, so switching nearby
            // tabs does not recreate their fragments.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setCurrentItem(tabCurrent);
            if (viewPager != null && adapter != null && scrollableLayout != null
                    && scrollableLayout.getHelper() !=null && adapter.getCurrent() != null) {
                // Points the scrollable layout's helper at the current page's container so
                // vertical scrolling follows the visible tab.
                scrollableLayout.getHelper().setCurrentScrollableContainer(adapter.getCurrent());
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The container is re-read one second after a page change; every reference
                        // is checked again because onDestroy may null the adapter meanwhile.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scrollableLayout!= null && scrollableLayout.getHelper() !=null
                                        && adapter != null && adapter.getCurrent() != null) {
                                    scrollableLayout.getHelper().setCurrentScrollableContainer(adapter.getCurrent());
                                }
                            }
                        }, 1000);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
            O2OLog.getInstance().debug("OrderTabFragment", "setAdapter" );

            // The local callback shadows the DelegateCallBack field within this block; it links
            // the template's switch-tab layout to the pager when the template supplies one.
            if (templateModel != null && templateView != null && templateView.getView() != null) {
                OrderTabCallback callback = templateModel.getClassInstance(OrderTabCallback.class);
                if (callback != null && callback.getViewPager(templateView.getView()) != null) {
                    callback.getViewPager(templateView.getView()).setViewPager(viewPager);
                }
            }
        }


        O2OLog.getInstance().debug("OrderTabFragment", "updateUI tabCur："+ tabCurrent);

        // The strip is rebuilt from scratch: old children are removed, and the template view is
        // added at full width and made opaque white.
        if (templateView != null) {
            tabWrap.removeAllViews();
            tabWrap.addView(templateView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setTabWrapTransparent(false);
        }

        hideErrowView();

    }

    /**
     * Hides the right button for tourists or when config says so. Otherwise it shows the config
     * "title", falling back to the default label.
     */
    public void setRightButton(){
        if (titleBar != null) {
            String title = "服务订单";
            // isRightButtonHidden runs first in this condition, so titleConfig and appId are
            // refreshed before the else branch reads them.
            if (isRightButtonHidden() || AlipayUtils.isLorrezoTourist()) {
                titleBar.setRightButtonText("");
                titleBar.getRightButton().setVisibility(View.GONE);
            } else {
                if (titleConfig != null && !TextUtils.isEmpty(titleConfig.getString("title"))) {
                    title = titleConfig.getString("title");
                }
                titleBar.setRightButtonText(title);
                titleBar.getRightButton().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 右上按钮是否隐藏
     */
    private boolean isRightButtonHidden() {
        // Besides answering, this method replaces titleConfig and appId, which setRightButton and
        // the right-button click read later.
        boolean isHidden = false;
        ConfigService configService = (ConfigService)AlipayUtils.getExtServiceByInterface(ConfigService.class);
        if (configService == null) {
            return isHidden;
        }
        try {
            // The config value is JSON read with fastjson; its boolean "show" decides visibility,
            // and a missing key reads as false, which hides the button.
            titleConfig =
                    JSON.parseObject(
                            configService.getConfig("KB_ORDER_LIST_TITLE"));
            appId = titleConfig.getString("appId");
            boolean isOpen = titleConfig.getBooleanValue("show");
            isHidden = !isOpen;
        } catch (Exception e) {
            isHidden = false;
            O2OLog.getInstance().debug("order_list_title_right", "parse config error: order_list_title_right: " + e.getMessage());
        }

        return isHidden;
    }

    /**
     * 初始化delegate 视图
     */
    public void initDelegateView(View view) {
        // Requires a non-null fragment, since it asks for its child FragmentManager and resources.
        // A null view leaves every reference null, so later methods mostly return early.
        if (view != null) {
            titleBar = (AUTitleBar) view.findViewById(R.id.title_bar);
            if (fromTab) {
                titleBar.setBackButtonGone();
                titleBar.setColorWhiteStyle();
                titleBar.handleScrollChange(0);
                // With a translucent status bar, top padding equal to its height keeps the title
                // bar content below it.
                if (AUStatusBarUtil.isSupport() && titleBar != null) {
                    titleBar.setPadding(0, AUStatusBarUtil.getStatusBarHeight(
                            titleBar.getContext()), 0, 0);
                }
                titleBar.setTitleText("");
            } else {
                titleBar.setColorOriginalStyle();
                if (fragment != null) {
                    titleBar.setTitleText(fragment.getString(R.string.tab_order_list_title));
                }
            }
            tabWrap = (RelativeLayout) view.findViewById(R.id.tab_wrap);
            adView = (APAdvertisementView) view.findViewById(R.id.ad_view);
            adWidgetHelper = new AdWidgetHelper();
            loadAds();

            scrollableLayout = (ScrollableLayout)view.findViewById(R.id.scrollableLayout);

            // Maps scroll position to a fade percentage over the last 20 dp before maxY. At maxY
            // the fade is 100 and the strip is opaque white; 20 dp above that it is 0, and further
            // up it goes negative.
            scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                @Override
                public void onScroll(int currentY, int maxY) {
                    if (scrollFadeEnabled) {
                        int length = CommonUtils.dp2Px(20);
                        // Example: if 20 dp is 60 px and maxY is 600, then currentY 570 gives (570
                        // - 540) * 100 / 60 = 50.
                        int fade = (currentY - (maxY - length)) * 100 / CommonUtils.dp2Px(20);
                        setTabWrapTransparent(fade < 100 ? true : false);
                        // Fade is split into a level of 20 points, capped at 5, and a remainder. A
                        // fade of 50 gives level 2 and remainder 10.
                        int level = fade / 20 > 5 ? 5 : fade / 20;
                        int rem = fade % 20;
                        // Levels 1 to 4 interpolate linearly: for level 2 and remainder 10, 30 +
                        // (107 - 30) * 10 / 20 = 68. Levels 0 and 5 use their table entry, and
                        // negative levels give 0.
                        int factor1 = level > 0 && level < 5 ? alphaSteps[level] + (alphaSteps[level + 1] - alphaSteps[level]) * rem / 20 : (level == 0 || level == 5) ? alphaSteps[level] : 0;
                        // This call sets the final colour, overriding the one
                        // setTabWrapTransparent just applied.
                        tabWrap.setBackgroundColor(Color.argb(factor1, 255, 255, 255));
                    }
                }
            });

            fragmentManager = fragment.getChildFragmentManager();

            adapter = new OrderTabAdapter(fragmentManager);
            adapter.setScrollableLayout(scrollableLayout);
            viewPager = (ViewPager) view.findViewById(R.id.view_page);

            emptyView = view.findViewById(R.id.empty_view_wrap);
            // Setting a null listener still makes the wrapper clickable, so taps on the error area
            // are consumed instead of reaching views beneath it.
            emptyView.setOnClickListener(null);
            errorView = (AUNetErrorView) view.findViewById(R.id.empty_view);

            loadingView = (O2OLoadingView) view.findViewById(R.id.framework_loading);
            // The spinner stays up until showErrorView or updateUI hides it.
            loadingView.setVisibility(View.VISIBLE);


            setRightButton();
            if (fromTab) {
                titleBar.setRightButtonFont(CommonUtils.dp2Px(14.0F), Color.WHITE, true);
            } else {
                int AUColorLink = fragment.getResources().getColor(com.alipay.mobile.antui.R.color.AU_COLOR_LINK);
                titleBar.setRightButtonFont(CommonUtils.dp2Px(14.0F), AUColorLink, true);
            }
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // Opens the app whose id was last read from config; fast repeat taps are
                    // ignored and each accepted tap is logged as a click.
                    AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=" + appId);
                    O2OLog.getInstance().debug("OrderTabFragment", "open h5 :" + appId);
                    SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b6857.c16629");
                }
            });

            SpmMonitorWrap.setViewSpmTag("a13.b6857.c16629", titleBar.getRightButton());
        }

    }

    /**
     * Fully transparent white versus opaque white; updateUI always applies the opaque variant
     * after installing the template.
     */
    private void setTabWrapTransparent(boolean transparent) {
        if (tabWrap != null) {
            if (transparent) {
                tabWrap.setBackgroundColor(0x00FFFFFF);
            } else {
                tabWrap.setBackgroundColor(Color.WHITE);
            }
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the owner to retry loading when the non-tourist error action is tapped.
     */
    public interface DelegateCallBack {
        public void onEmptyClick();
    }

    /**
     * 数据准备-tab模板、tabs
     */
    public void processTemplates(int tabCur, OrderListResponseEx response) {
        // Needs initDelegateView to have created the adapter. response must be non-null because
        // its tabs field is read directly.
        if (adapter == null) {
            return;
        }
        if (response.tabs != null) {
            adapter.setData(tabCur, fromTab, response.tabs, response);
            // Round-trips the tabs through a JSON string to get a JSONObject copy, then adds the
            // selected tab index as "activeType" for the template.
            templateData = JSONObject.parseObject(JSONObject.toJSONString(response.tabs));
            templateData.put("activeType", tabCur);
        }
        // Without a template id, templateReady becomes false and updateUI will show the error
        // view. When tabs are null, templateData keeps its previous value.
        if (response.tabs != null && !TextUtils.isEmpty(response.tabs.templateId)) {
            templateModel = new TemplateModel(response.tabs.templateId, response.tabs.templateJson,
                    null);
            // The download result decides readiness, and it uses the fragment's O2O environment.
            templateReady = MistCore.getInstance().downloadTemplate(
                    fragment.getO2oEnv(), templateModel);
        } else {
            templateReady = false;
        }
        O2OLog.getInstance().debug("OrderTabFragment", "processTemplates isTabDown:"+ templateReady);

    }

    /**
     * After a 100 ms delay on the main looper, scrolls the scrollable layout to its maximum Y
     * offset; type 1 and other types reach the same position.
     */
    @Override
    public void onRouteMessage(BaseRouteMessage message) {
        if (message instanceof OrderScrollGoTop) {
            final OrderScrollGoTop scrollGoTop = (OrderScrollGoTop) message;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollableLayout != null) {
                        if (scrollGoTop != null && scrollGoTop.type == 1) {
                            scrollableLayout.scrollTo(0, 0 + scrollableLayout.getMaxY());
                        } else {
                            scrollableLayout.scrollTo(0, scrollableLayout.getMaxY());
                        }
                    }
                }
            }, 100);
        }
    }
}
