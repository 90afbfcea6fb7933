/*
 * Hosts a swipeable screen of followed-account views: a feed list, a follow list and, when a
 * gray-release payload for the user supplies a URL, a service page between them. onCreate settles
 * that gray flag first, because the pager adapter reads it to build its fixed view array, then
 * links the segment tabs and the pager so each follows the other. Data is requested through
 * refreshData from the presenter, which calls back into the FollowListView2 methods here; those
 * methods hop onto the UI thread before touching the views. A broadcast receiver reacts to follow,
 * unfollow and refresh events, and pendingPublicIds carries newly followed ids between the
 * receiver, the badge display and onDestroy.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alipay.android.phone.publicplatform.common.api.GrayPayload;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.segement.AUSegment;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.life.model.bean.FollowItemShowModel;
import com.alipay.mobile.pubsvc.life.model.bean.FrequentlyItemShowModel;
import com.alipay.mobile.pubsvc.life.view.fragment.FollowFeedsView;
import com.alipay.mobile.pubsvc.life.view.fragment.FollowListView;
import com.alipay.mobile.pubsvc.life.view.fragment.FollowServiceView;
import com.alipay.mobile.pubsvc.life.view.widget.CleanFollowDialog;
import com.alipay.mobile.pubsvc.ui.util.ViewUtil2;
import com.alipay.mobile.pubsvc.ui.util.CleanFollowHelper;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeFollowListModel;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.jump.JumpUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.BasePresenter2;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.FollowListPresenter;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.FollowListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifeFollowFeedsActivity extends BaseFollowFeedsActivity implements FollowListView2 {

    private static final String    TAG  = "PP_LifeFollowFeedsActivity";
    
    private FollowFeedsPagerAdapter pagerAdapter;
    /**
     * Builds the presenter lazily and returns the same instance on later calls, so every later
     * call and every direct read of the presenter field see one object.
     */
    @Override
    protected final BasePresenter2 createPresenter() {
        if (presenter == null) {
            presenter = new FollowListPresenter(this);
        }
        return presenter;
    }

    private AUSearchBar            searchBar;
    
    /**
     * Public so SelectionCallback can read the selected ids from it.
     */
    public CleanFollowDialog       selectionView;

    /**
     * Package-visible so SelectionCallback can call cleanFollow on it; assigned only by
     * createPresenter.
     */
    FollowListPresenter presenter;

    ViewPager                      viewPager;

    /**
     * URL from the gray payload, handed to FollowServiceView; set only together with
     * serviceGrayEnabled.
     */
    private String                  serviceUrl;
    private FollowFeedsView         feedsView;
    private FollowServiceView       serviceView;
    private FollowListView          listView;

    AUSegment                       segment;

    private PublicPlatformService   platformService;
    private FollowListReceiver      followListReceiver = new FollowListReceiver();
    /**
     * Feed filter read from the launch intent in onStart, default 0, then passed to the feeds view
     * and to every getFollowFeedsFlow request made here.
     */
    private int                     filterType = 0;

    private Bundle extras=null;

    /**
     * True only when the gray payload gave a non-empty url; decides whether the pager has three
     * pages or two and how tab indexes map to them.
     */
    boolean                     serviceGrayEnabled = false;

    /**
     * Ids of accounts followed while this screen is open, each stored as objectId plus "_rec" and
     * added at most once. Copy-on-write means a loop over the list walks a fixed snapshot even if
     * an add happens meanwhile.
     */
    private CopyOnWriteArrayList<String> pendingPublicIds = new CopyOnWriteArrayList<String>(new ArrayList<>());
    /**
     * Makes onWindowFocusChanged bind CleanFollowHelper only on the first gain of focus.
     */
    private boolean focusHandled = false;

    /**
     * Serves a fixed set of pre-built pages; ViewPager adds and removes the same View instances
     * instead of getting new ones.
     */
    private final class FollowFeedsPagerAdapter extends PagerAdapter {

        private View[] views;

        /**
         * Creates the pages eagerly and stores them in the activity's fields, so the feed and list
         * views exist as soon as onCreate builds the adapter. With the service page, index 0 is
         * feeds, 1 service, 2 list; without it, 0 is feeds and 1 list.
         */
        public FollowFeedsPagerAdapter() {
            feedsView = new FollowFeedsView(LifeFollowFeedsActivity.this);
            listView = new FollowListView(LifeFollowFeedsActivity.this);

            if (serviceGrayEnabled) {
                serviceView = new FollowServiceView(LifeFollowFeedsActivity.this, serviceUrl);
                views = new View[] { feedsView, serviceView, listView };
            } else {
                views = new View[] { feedsView, listView };
            }
        }

        @Override
        public int getCount() {
            return views != null ? views.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            LogCatUtil.debug("FollowFeesPagerAdapter", "isViewFromObject");
            // The key object returned by instantiateItem is the View itself, so an identity
            // comparison matches a page to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogCatUtil.debug("FollowFeesPagerAdapter", "destroyItem, position: " + position);
            // Only detaches the view; it stays in views and is added again by instantiateItem when
            // the page comes back into range.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogCatUtil.debug("FollowFeesPagerAdapter", "instantiateItem, position: " + position);
            container.addView(views[position]);
            return views[position];
        }
    }

    /**
     * Receives follow-state broadcasts; registered through ViewUtil2 in onCreate and unregistered
     * in onDestroy.
     */
    class FollowListReceiver extends BroadcastReceiver {

        private LifeFollowFeedsActivity getActivity() {
            return LifeFollowFeedsActivity.this;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogCatUtil.debug(TAG, "receiver follow status changed" + action);
            if ("com.alipay.mobile.android.main.publichome.remove".equals(action)) {
                String objectid = intent.getStringExtra("objectId");
                // Ids containing "_rec" are skipped; for any other non-empty removed id, the
                // unread marks of every pending followed id are cleared, not only those of the
                // removed one. The list is refreshed in both cases.
                if (!TextUtils.isEmpty(objectid) && !objectid.contains("_rec")) {
                    getActivity().presenter.clearUnreadMarks(getActivity().pendingPublicIds);
                }
                getActivity().refreshData();
            } else if ("com.alipay.mobile.android.main.publichome.add".equals(action)) {
                // refresh again after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().refreshData();
                    }
                }, 500);

                // The suffix gives the same form that is stored in pendingPublicIds; for example
                // objectId "abc" becomes "abc_rec", which showFollowAccounts then forces to badge
                // 0.
                String publicId = intent.getStringExtra("objectId") + "_rec";
                LogCatUtil.debug(TAG, "com.alipay.mobile.android.main.publichome.add && publicId = " + publicId);
                // The contains check keeps a repeated add broadcast from storing the same id
                // twice.
                if (!getActivity().pendingPublicIds.contains(publicId)) {
                    getActivity().pendingPublicIds.add(publicId);
                }
            } else if ("com.alipay.mobile.android.main.publichome.refresh".equals(action)) {
                // A refresh whose extra "action" is "remove" first clears the feeds view's
                // listener, then reloads like the other branches.
                if (TextUtils.equals(intent.getStringExtra("action"), "remove")) {
                    getActivity().feedsView.setFeedsListener(null);
                }
                getActivity().refreshData();
            } else if ("com.alipay.mobile.android.main.publichome.sorttimeupdate".equals(action)) {
                // Only logged; no reload happens for sort-time updates.
                LogCatUtil.debug(TAG, "onReceive PUBLIC_HOME_SORT_TIME_UPDATE");

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reported after the super call, so the report happens while the activity is already
        // finishing.
        LifeLogUtil.reportNewBoxFlagClick("true");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_life_follow_list);
        LogCatUtil.info(TAG, "Activity onCreate");

        // service tab gray judge
        PublicPlatformService publicPlatformService = MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class);
        // The gray check must finish before the adapter is built below, since the adapter
        // constructor reads serviceGrayEnabled and serviceUrl. A missing service, an empty payload
        // or a blank url each leave the service tab off.
        if (publicPlatformService == null) {
            LogCatUtil.warn(TAG, "getServiceGrayInfo: publicPlatformService is null");
        } else {
            GrayPayload grayPayload = publicPlatformService.queryGrayPayload("service_list", UserIdUtil.getUserId());
            if (grayPayload != null && grayPayload.userInfo != null && !grayPayload.userInfo.isEmpty()) {
                String url = grayPayload.userInfo.get("url");
                LogCatUtil.debug(TAG, "getServiceGrayInfo: url=" + url);
                if (!TextUtils.isEmpty(url)) {
                    serviceGrayEnabled = true;
                    serviceUrl = url;
                }
            } else {
                LogCatUtil.warn(TAG, "getServiceGrayInfo: grayPayload is invalid, grayPayload=" + grayPayload);
            }
        }

        searchBar = (AUSearchBar) findViewById(ResourceIds.Id.follow_title_search_bar);

        segment = (AUSegment) findViewById(ResourceIds.Id.follow_switch_strip);
        // Only the three-page case replaces the titles; with two pages the segment keeps its
        // existing tabs.
        if (serviceGrayEnabled) {
            segment.resetTabView(new String[] { getString(ResourceIds.StringRes2.follow_feed),
                    getString(ResourceIds.StringRes2.follow_service),
                    getString(ResourceIds.StringRes2.follow_my_following) });
        }

        viewPager = (ViewPager) findViewById(ResourceIds.Id.follow_fragment_pager);
        pagerAdapter = new FollowFeedsPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Pager and segment stay in step both ways: swiping moves the segment's indicator by the
        // scroll fraction and selects the tab, while tab clicks below move the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                segment.adjustLinePosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogCatUtil.debug(TAG, "ViewPager onPageSelected: position = " + position);
                segment.selectTabAndAdjustLine(position);
            }
        });

        segment.setTabSwitchListener(new AUSegment.TabSwitchListener() {
            @Override
            public void onTabClick(int index, View view) {
                LogCatUtil.debug(TAG, "AUSegment onTabClick: index = " + index);
                // Passing false jumps straight to the page without a smooth scroll.
                viewPager.setCurrentItem(index, false);
                // Index meaning depends on the layout: with the service tab, 1 is the service page
                // (611 is reported) and 2 the follow list (610); without it, 1 is already the
                // follow list, so 610 is reported for the list tab in both layouts.
                switch (index) {
                    case 0:
                        LifeLogUtil.reportSeedCrossClick();
                        break;
                    case 1:
                        if (serviceGrayEnabled) {
                            LifeLogUtil.reportSeedClick611();
                        } else {
                            LifeLogUtil.reportSeedClick610();
                        }
                        break;
                    case 2:
                        LifeLogUtil.reportSeedClick610();
                        break;
                }
            }
        });

        // The edit box cannot take focus or a long press, so a tap acts as a button that opens
        // search through a URI instead of letting the user type here.
        searchBar.getSearchEditView().setFocusable(false);
        searchBar.getSearchEditView().setLongClickable(false);
        searchBar.getSearchEditView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // open the search page
                LogCatUtil.debug(TAG, "onClick TitleSearchBar, startSearchActivity");
                LifeLogUtil.reportNewBoxSeedClick("true");
                String searchUrl = "alipays://platformapi/startapp?appId=20001003&target=publiclife&closeSuggest=true&actionSrc=lifebox";
                ChatUtils.processUri(searchUrl);
            }
        });
        // The search bar's right button becomes a "more" button that pops up a float menu.
        searchBar.getSearchButton().setIconfontUnicode(getString(R.string.iconfont_more));
        searchBar.getSearchButton().setIconfontSize(DensityUtil.dip2px(this, 20));
        searchBar.getSearchButton().setEnabled(true);
        searchBar.getSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeLogUtil.reportNewBoxClickSeed("true");
                // The menu is rebuilt on each tap with two entries; their order must match the
                // positions handled in onItemClick.
                ArrayList<MessagePopItem> popMenuItems = new ArrayList<>();
                
                MessagePopItem menuItem = new MessagePopItem();
                IconInfo iconInfo = new IconInfo();
                iconInfo.drawable = ContextCompat.getDrawable(LifeFollowFeedsActivity.this, ResourceIds.Drawable2.icon_cyfw);
                iconInfo.type = 3;
                menuItem.icon = iconInfo;
                menuItem.title = getString(ResourceIds.StringRes2.follow_service);
                popMenuItems.add(menuItem);
                
                menuItem = new MessagePopItem();
                iconInfo = new IconInfo();
                iconInfo.icon = getString(R.string.iconfont_add_user);
                menuItem.icon = iconInfo;
                menuItem.title = getString(ResourceIds.StringRes2.add_life_service);
                popMenuItems.add(menuItem);
                
                final AUFloatMenu menu = new AUFloatMenu(LifeFollowFeedsActivity.this);
                menu.setOnClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 opens the service page by action URL, position 1 logs and
                        // starts the search app with an empty bundle; the menu is hidden after
                        // either.
                        switch (position) {
                        case 0:
                            String msgPageUrl = "alipays://platformapi/startapp?appId=20000909&url=/www/boxService.html&pullRefresh=YES";
                            JumpUtils.handleActionUrl(msgPageUrl);
                            break;
                        case 1:
                            LifeLogUtil.reportSeedClick2("true");
                            Bundle args = new Bundle();
                            ChatUtils.startSearchApp(args);
                            break;
                        }
                        menu.hideDrop();
                    }
                });
                menu.showDrop(v, popMenuItems);
            }
        });
        // Registered here and unregistered in onDestroy, so broadcasts reach the activity only
        // during its lifetime.
        ViewUtil2.registerReceiver(followListReceiver);
        // Relies on presenter having been created through createPresenter.
        presenter.loadSpaceInfo();
        SpmTracker.onPageCreate(this, "a138.b1629");
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup runs before super.onDestroy: pending followed ids lose their unread
        // marks, chat API listening stops, and refreshChatList gets false, the counterpart of the
        // true passed in onResume.
        presenter.clearUnreadMarks(pendingPublicIds);
        presenter.unregisterChatApi();
        presenter.refreshChatList(false);
        super.onDestroy();
        CleanFollowHelper.unbindActivity();
        LogCatUtil.info(TAG, "Activity onDestroy");
        ViewUtil2.unregisterReceiver(followListReceiver);
        // Dropping the pager and segment listeners releases the anonymous callbacks that reference
        // this activity.
        viewPager.clearOnPageChangeListeners();
        segment.setTabSwitchListener(null);
        if (feedsView != null) {
            // Static hook on FollowFeedsView, paired with onActivityResume in onResume.
            FollowFeedsView.onActivityDestroy();
        }
        if (platformService != null) {
            platformService = null;
        }
        LifeLogUtil.flushPendingLogs();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogCatUtil.info(TAG, "Activity onPause");
        // Pause statistics always carry IsNewBox; Memo comes from the launch extras. extras is set
        // in onStart; a missing key stores null, and a null extras throws inside the try, so the
        // map is sent without Memo after the error is logged.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("IsNewBox", "true");
        try{
            map.put("Memo",extras.getString("Memo"));
        }catch (Exception e){
            LogCatUtil.error("publicPlatform",e);
        }
        SpmTracker.onPagePause(this, "a138.b1629","Channels",map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogCatUtil.info(TAG, "Activity onResume");
        SpmTracker.onPageResume(this, "a138.b1629");
        // load top_module and follow_list
        refreshData();
        // Pairs with refreshChatList(false) in onDestroy.
        presenter.refreshChatList(true);
        if (feedsView != null) {
            FollowFeedsView.onActivityResume();
        }
        if (listView != null) {
            LogCatUtil.info("PP_FollowListView", "Fragment onResume");
            // The follow list's empty guide view, when present, gets the resume event forwarded.
            if (listView.emptyGuideView != null) {
                listView.emptyGuideView.onResume();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // feedsView already exists here because onCreate built the pager adapter. With no extras,
        // getInt throws on null, the error is logged and filterType keeps its previous value, 0 at
        // first.
        extras = getIntent().getExtras();
        try {
            filterType = extras.getInt("filterType", 0);
        } catch (Exception e) {
            LogCatUtil.error("publicPlatform", e);
        }
        feedsView.setFilterType(filterType);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Binds CleanFollowHelper only on the first focus gain, once the window is visible;
        // onDestroy unbinds it.
        if (!focusHandled && hasFocus){
            CleanFollowHelper.bindActivity(this);
            focusHandled = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reloads every page: the follow list from page 1, the service view only when it exists, and
     * the feed flow under the current filterType. A null presenter makes this a no-op.
     */
    public final void refreshData() {
        if (presenter != null) {
            presenter.loadFollowList(1, false);
            if (serviceGrayEnabled) {
                presenter.refreshView();
            }
            presenter.getFollowFeedsFlow(filterType);
        }
    }
    @Override
    public final void showFollowAccount(final FollowAccountShowModel account) {
        // A null account is ignored. Either way the adapter replaces the row with the same id (a
        // VIP account's row is dropped).
        if (account != null) {
            // The adapter update runs on the UI thread, while the feed-flow reload is requested
            // right away from the calling thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Skipped when the feeds adapter has not been set yet.
                    if (feedsView.feedsAdapter != null) {
                        String vip = account.vip;
                        feedsView.feedsAdapter.addOrUpdateFeed(account);
                    }
                }
            });
            if (presenter != null) {
                presenter.getFollowFeedsFlow(filterType);
            }
        }
    }

    @Override
    public final void showFrequentlyUsed(List<FrequentlyItemShowModel> mFrequentlyItems, final boolean serviceMarsSwitch,
                                         final boolean loadItemsSwitch, final boolean jumpLoading) {
    }

    @Override
    public final void showFrequentItems(List<FrequentlyItemShowModel> mFrequentlyItems) {

    }

    @Override
    public final void updateFeeds(final LifeFollowListModel.AdViewHolder holder) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null holder here matches what the refresh broadcast's remove case sets.
                feedsView.setFeedsListener(holder);
            }
        });
    }

    @Override
    public final void showFollowAccounts(final List<FollowAccountShowModel> followFeedsItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogCatUtil.debug(TAG, "updateRealTimeInfo ");
                // Applies real-time info to the existing feed rows on the UI thread.
                feedsView.feedsAdapter.updateRealTimeInfo(followFeedsItems);
            }
        });
    }

    @Override
    public final void showFollowAccounts(final List<FollowAccountShowModel> followFeedsItems,
                                         final Map<String, Integer> badgeAmount, final Map<String, String> mUserIds) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Writes into the caller's badge map: every pending followed id gets count 0,
                // overriding any count the presenter supplied. For example, after following "abc",
                // the key "abc_rec" is set to 0.
                for(String pendingPublicId : pendingPublicIds) {
                    badgeAmount.put(pendingPublicId, 0);
                }
                // With no items, the user id map is dropped too and the feeds view gets null for
                // both.
                if (followFeedsItems == null) {
                    feedsView.showFollowFeedsList(null, badgeAmount, null);
                } else {
                    feedsView.showFollowFeedsList(followFeedsItems, badgeAmount, mUserIds);
                }
            }
        });
    }
    
    @Override
    public final void showFollowItems(final List<FollowItemShowModel> allFollowItemShowModels) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogCatUtil.debug("PP_FollowListView", "showFollowList: entry");
                // While the empty guide view exists, list updates are ignored; otherwise a
                // non-empty list hides the empty view and replaces the adapter data, and a null or
                // empty list shows the empty view.
                if (listView.emptyGuideView != null) {
                    LogCatUtil.error("PP_FollowListView", "showFollowList: don't need refresh on empty guide view");
                } else if (allFollowItemShowModels != null && allFollowItemShowModels.size() != 0) {
                    listView.showEmptyView(false);
                    if (listView.followAdapter != null) {
                        listView.followAdapter.setData(allFollowItemShowModels, false);
                    }
                } else {
                    listView.showEmptyView(true);
                }
            }
        });
    }
    
    @Override
    public final void sortFollowAccounts(List<FollowAccountShowModel> followFeedsItems) {
        // Sorting is handed to the presenter, which fetches real-time data for the given accounts.
        presenter.getRealTimeData(followFeedsItems);
    }
    
    @Override
    public final void showMessage(String animId) {
        // Only these three ids show a toast, each with its matching icon and text and duration 0;
        // any other id shows nothing.
        if ("toast_ok".equals(animId)){
            AUToast.makeToast(this,R.drawable.toast_ok,getString(ResourceIds.StringRes2.toast_ok),0).show();
        }else if ("toast_false".equals(animId)){
            AUToast.makeToast(this,R.drawable.toast_false,getString(ResourceIds.StringRes2.toast_false),0).show();
        }else if ("toast_warn".equals(animId)){
            AUToast.makeToast(this,R.drawable.toast_warn,getString(ResourceIds.StringRes2.toast_warn),0).show();
        }
    }
    
    @Override
    public final void setFollowState(String publicId, boolean bFollow) {
        // bFollow is passed through as the accept-or-refuse choice for that account's messages.
        presenter.refuseOrAcceptMessage(publicId, bFollow);
    }
    
    @Override
    public final void setItemLoading(final String publicId, boolean bloading) {
        // The bloading flag is not read: the row for publicId is removed on the UI thread and the
        // feed flow is reloaded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (feedsView.feedsAdapter != null) {
                    feedsView.feedsAdapter.removeFeed(publicId);
                }
            }
        });
        if (presenter != null) {
            presenter.getFollowFeedsFlow(filterType);
        }
    }

    @Override
    public final void unfollowAccount(String publicId) {
        presenter.deleteFollowAccountShow(publicId);
    }

    @Override
    public final void showRefreshing() {
        // Only logs on the UI thread; no progress indicator is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogCatUtil.debug(TAG, "showServiceInfo: ");
            }
        });
    }
    @Override
    public final void hideRefreshing(){}

}
