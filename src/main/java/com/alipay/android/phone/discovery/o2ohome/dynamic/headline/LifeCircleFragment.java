/*
 * Shows a tabbed, paged feed of life-circle shops. Cached ShopAreaData is read on a background
 * thread while fresh data is requested through an RpcExecutor. For each shop whose template is
 * cross-platform, a MistItem display node is built off the main thread. showShopArea then fills
 * the ViewPager and the label bar on the main thread. The label bar gets its tab views from
 * getItemView and setSelectStatus, which also draw a sliding underline that follows both page
 * scrolling and bar scrolling. Route subscriptions and a local broadcast receiver for the "follow"
 * badge are registered in onCreateView and released in onDestroyView, which also cancels any
 * running request.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.ILabelItemGetter;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.IViewPagerScroll;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgFollow;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar.LabelItem;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleView;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseWidgetGroup;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.o2ocommon.util.ueo.UEOStageMonitor;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * Acts as the label bar's item getter, as the target of forwarded page-scroll offsets, as the RPC
 * result listener and as the subscriber for route messages.
 */
public class LifeCircleFragment extends O2oBaseFragment implements ILabelItemGetter, IViewPagerScroll, RpcExecutor.OnRpcRunnerListenerForData, IRouteCallback{
    /**
     * The sliding underline bar. It is created in getItemView when the tab with _index 1 is built,
     * and stays null until then; onPageScrolled checks for null, setSelectStatus does not.
     */
    View hotPoint;
    private HeadlineModel headlineModel;
    /**
     * Label to select after loading. It comes from the current value, the intent extra "labelId",
     * or an LcRefreshMessage, and falls back to "chosen"; showShopArea compares it against each
     * label id.
     */
    private String labelId;

    private RpcExecutor rpcExecutor;
    private View rootView;
    /**
     * Last data passed to showShopArea, from cache or from the network; hasContent and
     * needShowAnswerEntry read it.
     */
    ShopAreaData mShopAreaData;
    /**
     * Request parameters, created in onViewCreated and reused by each request. showShopArea stores
     * templateType and mLabels in it, and dealShopAreaData looks labels up through it.
     */
    PARAM param;
    /**
     * Current pager position. It is reset in showShopArea and updated in onPageSelected; the
     * receiver uses it as a child index of the label bar, so tab order must match label order.
     */
    int selectedIndex;

    LabelTitleView labelView;
    private LabelTitleBar labelTitleBar;
    ViewPager pager;
    private HeadLinePagerAdapter pagerAdapter;
    private O2oBaseWidgetGroup widgetGroup;
    private LoadListener loadListener;

    private UEOStageMonitor stageMonitor;

    /**
     * On the follow-hot broadcast: if the selected tab is the "follow" label, only the stored
     * badge flag is cleared; otherwise the point badge is shown on the follow tab.
     */
    private BroadcastReceiver followHotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.alipay.android.phone.lorrezo.lifeCircle.follow.hot")){
                O2OLog.getInstance().debug("LifeCircleFragment", "mReceiver ACTION_LC_FOLLOW_HOT");
                // Returns early until the label bar exists and holds tab views, for example before
                // any data has been shown.
                if(labelTitleBar == null || labelTitleBar.mParentLayout == null || labelTitleBar.mParentLayout.getChildCount() <= 0) return;
                View currentView = labelTitleBar.mParentLayout.getChildAt(selectedIndex);
                if(currentView == null) return;
                LabelItem item = (LabelItem) currentView.getTag();
                if(item == null) return;
                // The user is already looking at the follow tab, so no badge is shown and only the
                // stored flag is reset.
                if(StringUtils.equals(item.labelId, "follow")){
                    LcBadgeViewUtil.setBadgeViewFollowLabel(false);
                }else{
                    int count = labelTitleBar.mParentLayout.getChildCount();
                    // Linear search for the first tab whose label id is "follow"; later matches
                    // are ignored.
                    for(int i=0; i<count; i++){
                        View cLabelView = labelTitleBar.mParentLayout.getChildAt(i);
                        if(cLabelView == null) continue;
                        LabelItem cLabelItem = (LabelItem) cLabelView.getTag();
                        if(cLabelItem != null && StringUtils.equals(cLabelItem.labelId, "follow")){
                            updateFollowBadge(cLabelView, true);
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Cancels the running request and clears its listener. It is called before every new request
     * and from onDestroyView.
     */
    private void stopRpc() {
        if (rpcExecutor != null) {
            rpcExecutor.cancelRpc();
            rpcExecutor.clearListener();
        }
    }

    /**
     * true shows a single-dot point badge. false hides it only if it is currently visible, and
     * then also clears the stored follow flag. The tab view must contain a child tagged
     * "labelBadgeView", since no null check is made.
     */
    private static void updateFollowBadge(View labelView, boolean hasNewInfo){
        BadgeView badgeView = (BadgeView)labelView.findViewWithTag("labelBadgeView");
        if(hasNewInfo){
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
        }else if(badgeView.getVisibility() == View.VISIBLE){
            badgeView.setVisibility(View.GONE);
            badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 0);
            LcBadgeViewUtil.setBadgeViewFollowLabel(false);
        }
    }

    /**
     * Overridable factory for the request model; onViewCreated calls it once per view.
     */
    protected HeadlineModel createRpcModel() {
        return new HeadlineModel();
    }

    /**
     * Runs off the main thread, either from onDataSuccessAtBg or from the cache runnable, so it
     * calls onAfterRpc on both paths. It requires param to be set already.
     */
    private void dealShopAreaData(final ShopAreaData data) {
        if (loadListener != null) {
            loadListener.onAfterRpc();
        }
        // Without templates, labelShops or shopDetails nothing is prepared, and showShopArea later
        // works with the raw data.
        if (data != null && data.blockTemplates != null && data.labelShops != null && data.labelShops.shopDetails != null) {
            final O2OEnv env = HomeBlockDealer.getLifeCircleMainEnv();
            HomeBlockDealer.dealSubTemplateInWorker(data, env);
            // index rises for every shop, including skipped ones, so _index always equals i. For
            // example, a cross-platform shop at position 2 gets _index 2 even if shop 1 was
            // skipped.
            int index = 0;
            // May be null when the returned labelId matches no known label; the two label keys are
            // then left out.
            LabelItem labelItem = param.getLabelById(data.labelShops.labelId);
            for (int i = 0, n = data.labelShops.shopDetails.size(); i < n; i++) {
                JSONObject shop = data.labelShops.shopDetails.get(i);
                String templateId = shop.getString("templateId");
                TemplateModel templateModel = data._processedTemplates.get(templateId);
                if (templateModel != null && templateModel.isCrossplatform()) {
                    // These underscore keys are written into the shop JSON that MistItem receives
                    // as its data.
                    shop.put("_index", index);//merchant pos
                    shop.put("_isTravel_",false);
                    if(labelItem != null) {
                        shop.put("_labelIndex_", labelItem._index);
                        shop.put("_labelName_", labelItem.name);
                    }
                    // true only when the logging product id equals this exact string.
                    shop.put("_isLorrezoClient_", TextUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID"));
                    shop.put("_isHeadline_",getActivity() instanceof HeadlineActivity);
                    shop.put("_traceId_",data.traceId);
                    shop.put("_dtLogMonitor", data.labelShops.dtLogMonitor);
                    // The fragment can detach while this worker is running. In that case no node
                    // is built and nodeInfo gets no entry for this position.
                    if(getActivity() != null) {
                        MistItem mistItem = new MistItem(getActivity(), env, templateModel.getImplement(), shop);
                        mistItem.buildDisplayNode();
                        // nodeInfo is keyed by the shop's position in shopDetails.
                        data.labelShops.nodeInfo.put(i, mistItem);
                    }
                }
                index++;
            }
        }
    }

    /**
     * Main-thread step. It stores the data, picks the selected label, builds a new pager adapter
     * and rebuilds the label bar. fromCache is only passed on to the adapter.
     */
    private void showShopArea(@NonNull ShopAreaData data, boolean fromCache) {
        mShopAreaData = data;
        param.templateType = mShopAreaData.templateType;

        // Falls back to the first tab when no label id matches labelId; if several match, the last
        // one wins.
        selectedIndex = 0;
        if (mShopAreaData.labels != null && mShopAreaData.labels.size() > 0) {
            int size = mShopAreaData.labels.size();
            for (int i = 0; i < size; i++) {
                LabelItem item = mShopAreaData.labels.get(i);
                if (item.labelId.equals(labelId)) {
                    selectedIndex = i;
                }
                // _index is 1-based. getItemView treats _index 1 as the first tab, which installs
                // the underline and divider.
                item._index = i + 1;
            }
            param.mLabels = mShopAreaData.labels;

            // A new adapter is made on every call, so a cache load followed by a network load
            // replaces all pages.
            pagerAdapter = new HeadLinePagerAdapter(
                    getChildFragmentManager(), getActivity(),
                    param, mShopAreaData, loadListener, fromCache);

            pagerAdapter.setData(mShopAreaData.labels, selectedIndex);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(selectedIndex);

            // The bar is shown only with two or more labels; with one label it is hidden and
            // initTitleView is not called.
            if (mShopAreaData.labels.size() > 1) {
                labelView.setVisibility(View.VISIBLE);
                // getItemView adds a new underline whenever the first tab is built, so the old one
                // is removed before the rebuild to avoid stacking.
                View ho = labelView.findViewWithTag("o2o_life_circle_hot_point");
                if(ho != null) labelView.removeView(ho);
                labelView.removeData();
                labelView.initTitleView(mShopAreaData.labels, selectedIndex, true);
            } else {
                labelView.setVisibility(View.GONE);
            }
        }

        // Fired even when the data has no labels.
        if (loadListener != null) {
            loadListener.onPageSuccess();
        }
    }

    public void setO2oBaseWidgetGroup(O2oBaseWidgetGroup widgetGroup) {
        this.widgetGroup = widgetGroup;
    }

    /**
     * Called by the label bar for each label. It inflates the tab, sets its spm tag and width, and
     * for the first tab also adds a divider, the underline and a scroll listener.
     */
    @Override
    public View getItemView(ViewGroup container, LabelItem item, boolean selected) {
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.kb_headline_tab, container, false);
        TextView textView = (TextView) v.findViewWithTag("checkedText");
        textView.setText(item.name);

        String spmId = "";
        // The spm prefix depends on the host: HeadlineActivity, or the product id; otherwise it
        // stays empty.
        if(getContext() instanceof HeadlineActivity){
            spmId = "a13.b1681.c300";
        }else if(LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")){
            spmId = "a13.b4184.c300";
        }
        // More than 6 labels gives a fixed width of about 5.5 tabs per screen, so the bar scrolls;
        // otherwise the screen is split evenly. On a 1080 px screen, 8 labels give 196 px each and
        // 4 labels give 270 px.
        int labelCount = param.mLabels.size();
        int w;
        if (labelCount > 6) {
            w = (int) (CommonUtils.getScreenWidth() / 5.5);
        } else {
            w = CommonUtils.getScreenWidth() / labelCount;
        }

        // Only the tab with _index 1 adds the divider, the underline and the scroll listener, so
        // each label bar rebuild adds them once.
        if(item._index == 1){
            item.spmId = spmId;
            SpmMonitorWrap.setViewSpmTag(item.spmId, v);

            //创建底部分割线
            LabelTitleView parent = (LabelTitleView)container.getParent().getParent();
            View hideLine = new View(parent.getContext());
            hideLine.setBackgroundColor(Color.parseColor("#dddddd"));
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
            // Inserted at index 0, so it is drawn beneath the other children.
            parent.addView(hideLine, 0, flp);

            //创建滑动的view，宽度为24
            hotPoint = new View(parent.getContext());
            hotPoint.setTag("o2o_life_circle_hot_point");
            hotPoint.setBackgroundResource(R.drawable.lc_hot_view_bg);
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(CommonUtils.dp2Px(24), CommonUtils.dp2Px(3), Gravity.BOTTOM);
            // The left margin centres the 24dp bar under the first tab; later tabs are reached
            // through translationX. With w = 270 px and 24dp = 72 px, the margin is (270 - 72) / 2
            // = 99 px.
            layoutParam.setMargins((w - CommonUtils.dp2Px(24)) / 2, 0, 0, CommonUtils.dp2Px(6));
            parent.addView(hotPoint, 0, layoutParam);

            labelTitleBar = (LabelTitleBar)container.getParent();
            // Keeps the underline under the selected tab while the bar itself scrolls
            // horizontally.
            labelTitleBar.addLabelScrollListener(new LabelTitleBar.LabelScrollListener(){
                @Override
                public void onScrollChanged(int scrollX) {
                    View selectedView = labelTitleBar.getSelectedView();
                    if(selectedView != null) hotPoint.setTranslationX(selectedView.getLeft() - scrollX);
                }
            });
        }else{
            // Other tabs get the prefix plus "_" and their 1-based index, for example
            // "a13.b1681.c300_3" for the third label.
            item.spmId = spmId + "_" + item._index;
            SpmMonitorWrap.setViewSpmTag(item.spmId, v);
        }

        TextView checkedText = (TextView) v.findViewWithTag("checkedText");
        // On screens narrower than 750 px, or with more than four labels, the icon is hidden and
        // the text shrinks to 14dp.
        if (CommonUtils.getScreenWidth() < 750 || labelCount > 4) {
            v.findViewWithTag("icon").setVisibility(View.GONE);
            checkedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setPadding(0, 0, 0, 0);
        container.addView(v, lp);
        return v;
    }

    /**
     * The label bar calls this for a tab whose selection changed. An unselected follow tab shows
     * the badge if the guide has not been shown yet or a follow flag is stored. Selecting it marks
     * the guide as shown and hides the badge. Then the text colour, underline and icon are
     * updated.
     */
    @Override
    public void setSelectStatus(View v, boolean selected) {
        if (v != null) {
            LabelItem item = (LabelItem) v.getTag();
            if (item != null) {
                if(StringUtils.equals(item.labelId, "follow")){
                    if(!selected){
                        if(!LcFollowGuideUtil.hasShowBadgeGuide || LcBadgeViewUtil.hasBadgeViewFollowLablel()){
                            updateFollowBadge(v, true);
                        }
                    }else if(selected){
                        // The first selection of the follow tab records the guide as shown, both
                        // in the static field and in storage.
                        if(!LcFollowGuideUtil.hasShowBadgeGuide){
                            LcFollowGuideUtil.hasShowBadgeGuide = true;
                            LcFollowGuideUtil.setHasShowBadgeGuide();
                        }
                        updateFollowBadge(v, false);
                    }
                }
                TextView seletText = (TextView) v.findViewWithTag("checkedText");
                if (selected) {
                    // Relies on hotPoint and labelTitleBar having been set when the first tab was
                    // built.
                    hotPoint.setTranslationX(v.getLeft() - labelTitleBar.getScrollX());
                    seletText.setTextColor(Color.parseColor("#ff5900"));
                } else {
                    seletText.setTextColor(Color.parseColor("#333333"));
                }

                ImageView iconView = (ImageView) v.findViewWithTag("icon");
                // Chooses the icon URL by selection state; the image is loaded into the tab's
                // "icon" view.
                String url = selected ? item.selectedIcon : item.unSelectIcon;
                ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", iconView, url, 0, 0, 0, "O2O_HomePage");
            }
        }
    }

    /**
     * Undoes the route subscriptions and the receiver registration made in onCreateView, then
     * cancels any running request.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RouteManager.getInstance().unSubscribe(LcRefreshMessage.class, this);
        RouteManager.getInstance().unSubscribe(RouteMsgFollow.class, this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(followHotReceiver);
        stopRpc();
    }

    @Override
    public void setData(PageTitleData data) {
    }

    /**
     * true only when the last shown data has at least one shop detail.
     */
    public boolean hasContent() {
        return mShopAreaData != null && mShopAreaData.labelShops != null &&
                mShopAreaData.labelShops.shopDetails != null && mShopAreaData.labelShops.shopDetails.size() > 0;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The stage monitor is created here, so stages ended in onViewCreated and onSuccess belong
        // to this view's lifetime.
        stageMonitor = new UEOStageMonitor("UEO_PGC");
        RouteManager.getInstance().subscribe(LcRefreshMessage.class, this);
        RouteManager.getInstance().subscribe(RouteMsgFollow.class, this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.phone.lorrezo.lifeCircle.follow.hot");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(followHotReceiver, filter);

        rootView = inflater.inflate(R.layout.kb_life_circle, container, false);
        stageMonitor.endStage("inflate");

        return rootView;
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor runner, Object result) {
        // Prepares display nodes for the RPC result before it is shown.
        dealShopAreaData((ShopAreaData)result);
    }

    /**
     * A missing or empty shop list is treated as a business failure with code "-1". Non-empty data
     * is shown, written to the disk cache under the key loadDataFromCache reads, and ends the page
     * stage. showShopArea always receives false here.
     */
    @Override
    public void onSuccess(RpcExecutor runner, Object result, boolean fromCache) {
        if (loadListener != null) {
            loadListener.onLoadSuccess();
        }
        ShopAreaData data = (ShopAreaData) result;
        if (data != null && data.labelShops != null && data.labelShops.shopDetails != null && data.labelShops.shopDetails.size() != 0) {
            showShopArea(data, false);
            DiskCacheHelper.asyncWriteToDisk(data, "LifeCirclePgc");
            stageMonitor.endPage();
        }else {
            onFailed(null, "-1", getString(R.string.kb_homepage_result_error), false);
        }
    }

    @Override
    public void onFailed(RpcExecutor runner, String resultCode, String resultDesc, boolean fromCache) {
        if (loadListener != null) {
            // The retry click starts a full new request. Without a listener the failure is
            // dropped.
            loadListener.onLoadBizError(resultCode, resultDesc, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRpcRequest();
                }
            });
        }
    }

    @Override
    public void onGwException(RpcExecutor runner, int code, String msg) {
        if (loadListener != null) {
            loadListener.onLoadGwError(code, msg);
        }
    }

    /**
     * Removes child fragments left over from an earlier instance before a new adapter is built. It
     * then wires the pager and the label bar, creates the model and param, and starts loading.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            if (getChildFragmentManager()!= null && getChildFragmentManager().getFragments() != null) {
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    // Each removal is committed as its own transaction; any exception is logged
                    // and the setup continues.
                    if(fragment != null)  getChildFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }catch (Exception e){
            O2OLog.getInstance().error("LifeCircleFragment", "保留后台活动报错", e);
        }

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        labelView = (LabelTitleView) rootView.findViewById(R.id.labelView);
        labelTitleBar = labelView.getLabelTitle();
        labelView.setLabelItemGetter(this);
        labelView.setItemClickListener(new LabelTitleBar.ItemOuterClickListener() {
            @Override
            public void itemClickEvent(LabelItem l) {
                // Maps the clicked label's id to its pager position.
                pager.setCurrentItem(param.getLabelIndex(l.labelId));
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            int pageState;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                // Only dragging followed by settling is logged as a user swipe; setCurrentItem
                // calls do not pass through the dragging state.
                if (pageState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    O2OLog.getInstance().debug("LifeCircleFragment", "user scroll.");
                    SpmMonitorWrap.behaviorClick(getActivity(), "spm_o2o_headline_slide");
                }
                pageState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards the scroll offset to the label getter, which is this fragment (set via
                // setLabelItemGetter), so the underline follows the finger.
                ILabelItemGetter getter = labelView.getLabelGetter();
                if (getter instanceof IViewPagerScroll) {
                    ((IViewPagerScroll) getter).onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                labelView.setLabelSelect(position, true);
            }
        });

        stageMonitor.endStage("init view");

        headlineModel = createRpcModel();
        stageMonitor.endStage("createRpcModel");
		
        headlineModel.setHasData(false);
        param = new PARAM();
        // Reads bizAreaId from the host activity's intent.
        param.bizAreaId = getActivity().getIntent().getStringExtra("bizAreaId");

        // Tourists get no cached data, no request and no guide.
        if(!AlipayUtils.isLorrezoTourist()){
            // The cache is read first so content can appear while the request runs. Both paths end
            // in showShopArea, so whichever finishes later replaces the pages.
            loadDataFromCache();
            startRpcRequest();
            //生活圈数据加载2s后才开始显示关注广播引导
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LcFollowGuideUtil.show(getActivity());
                }
            }, 2000);
        }
    }

    public void dismissGuide() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (HeadLineAskUtil.headLineGuide != null) {
                HeadLineAskUtil.headLineGuide.dismiss();
            }
        }
    }

    /**
     * Does nothing once the activity is gone. Otherwise it cancels the previous request and writes
     * location data into param. The label id is taken from the field, then the intent, and falls
     * back to "chosen".
     */
    public void startRpcRequest() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (loadListener != null) {
            loadListener.onLoading();
        }

        stopRpc();

        // Covers calls made before onViewCreated has created param.
        if (param == null) {
            param = new PARAM();
        }
        ParamHelper.getLbs(getActivity().getIntent(), param);

        // Before onViewCreated the model is null, so no request is sent even though onLoading has
        // already fired.
        if (headlineModel != null) {
            headlineModel.setParam(param).setNeedLabels(true).setTopParam(getActivity().getIntent().getStringExtra("topParam"));
            //判断labelid是否为空，再看看传的labelid是否有意义

            if(StringUtils.isBlank(labelId)) {
                labelId = getActivity().getIntent().getStringExtra("labelId");
            }

            if (StringUtils.isBlank(labelId)) {
                labelId = "chosen";
            }
            if (StringUtils.isNotBlank(labelId)) {
                headlineModel.setLabelId(labelId);
            }
            // When a widget group has been set, it is passed to the executor as the second
            // argument in place of this fragment.
            if (widgetGroup != null) {
                rpcExecutor = new RpcExecutor<>(headlineModel, widgetGroup);
            } else {
                rpcExecutor = new RpcExecutor<>(headlineModel, this);
            }
            rpcExecutor.setListener(this);
            if (loadListener != null) {
                loadListener.onBeforeRpc();
            }
            rpcExecutor.run();
        }
    }

    /**
     * Reads the cache on BackgroundExecutor and prepares nodes on that same thread. It then posts
     * to the main thread, where the post is skipped if the view or activity is gone. With no
     * cached data nothing further happens after onLoading.
     */
    public void loadDataFromCache() {
        if (loadListener != null) {
            loadListener.onLoading();
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ShopAreaData area = DiskCacheHelper.readFromCache(ShopAreaData.class, "LifeCirclePgc");
                if (area != null) {
                    dealShopAreaData(area);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null || getActivity() == null) {
                                return;
                            }
                            if (loadListener != null) {
                                loadListener.onLoadSuccess();
                            }
                            showShopArea(area, true);
                        }
                    });
                }
            }
        });
    }

    /** The title bar's asking entry ("提问"): opens the life circle's question publishing. */
    public void goAnswerList() {
        O2oLifeCircleService lifeCircleService = AlipayUtils.getExtServiceByInterface(O2oLifeCircleService.class);
        if (lifeCircleService != null && getActivity() != null) {
            lifeCircleService.gotoPublicQuestion(getActivity(), false);
        }
    }

    /**
     * false until data has been shown.
     */
    public boolean needShowAnswerEntry() {
        if (mShopAreaData != null) {
            return mShopAreaData.needShowAnswerEntry;
        }
        return false;
    }

    /**
     * A follow message only refreshes the current page's merchant data. A refresh message switches
     * labelId and re-requests, so showShopArea then selects that label.
     */
    @Override
    public void onRouteMessage(Object o) {
        if(o instanceof RouteMsgFollow){
            O2OLog.getInstance().debug("LifeCircleFragment", "onRouteMsg RouteMsgFollow");
            if(pagerAdapter != null){
                HeadLineFragment headLineFragment = pagerAdapter.getCurrent();
                if(headLineFragment != null) headLineFragment.notifyMerchantDataChanged();
            }
        }else if(o instanceof LcRefreshMessage){
            O2OLog.getInstance().debug("LifeCircleFragment", "onRouteMsg LcRefreshMessage");
            labelId = ((LcRefreshMessage)o).labelId;
            startRpcRequest();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair being scrolled and positionOffset runs from 0 to
        // 1. The underline's x is tab left + tab width × offset − bar scroll. For a tab at 200 px,
        // 270 px wide, offset 0.5 and scroll 0: 200 + 135 = 335.
        View selectedView = labelTitleBar.getLabelAt(position);
        if(hotPoint != null && selectedView != null){
            int width = (int)(selectedView.getWidth() * positionOffset);
            hotPoint.setTranslationX(selectedView.getLeft() + width - labelTitleBar.getScrollX());
        }
    }

    /**
     * Network path order: onLoading, onBeforeRpc, onAfterRpc (from dealShopAreaData),
     * onLoadSuccess, then onPageSuccess. Errors arrive through onLoadBizError or onLoadGwError.
     * onCommitLog is not called from this class.
     */
    public interface LoadListener {
        public void onPageSuccess();
        public void onLoadSuccess();
        public void onLoading();
        public void onLoadBizError(final String resultCode, final String resultDesc, final View.OnClickListener retryClickEvent);
        public void onLoadGwError(int code, String msg);
        public void onBeforeRpc();
        public void onAfterRpc();
        public void onCommitLog(boolean isBackGround);
    }
}
