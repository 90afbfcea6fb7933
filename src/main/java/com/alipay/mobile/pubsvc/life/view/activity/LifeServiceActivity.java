/*
 * Runs the life-service home screen. It places a LifeServiceView under a search bar, creates a
 * FollowListPresenter and implements FollowListView2 so the presenter can push follow lists,
 * frequently-used items, feed updates and toasts back to the screen. Most view callbacks wrap
 * their work in runOnUiThread so the view changes happen on the main thread whatever thread calls
 * them. A BroadcastReceiver registered in onCreate and unregistered in onDestroy turns follow add,
 * remove, refresh and subscribe broadcasts into reloads through refreshFrequently. State shared
 * across these paths: filterType, passed to every list and feed load; pendingIds of newly added
 * accounts; and dataChanged, forwarded to showFollowList.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.life.model.bean.FollowItemShowModel;
import com.alipay.mobile.pubsvc.life.model.bean.FrequentlyItemShowModel;
import com.alipay.mobile.pubsvc.life.view.fragment.LifeServiceView;
import com.alipay.mobile.pubsvc.life.view.fragment.HideFooterRunnable;
import com.alipay.mobile.pubsvc.life.view.fragment.UpdateListStateRunnable;
import com.alipay.mobile.pubsvc.life.view.widget.CleanFollowDialog;
import com.alipay.mobile.pubsvc.life.view.widget.FrequentlyFollowList;
import com.alipay.mobile.pubsvc.life.view.widget.FrequentlyGuideDialog;
import com.alipay.mobile.pubsvc.life.view.widget.NoFollowEmptyGuideView;
import com.alipay.mobile.pubsvc.ui.util.CleanFollowHelper;
import com.alipay.mobile.pubsvc.ui.util.ViewUtil2;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeFollowListModel;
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

public class LifeServiceActivity extends BaseFollowFeedsActivity implements FollowListView2 {
    /**
     * Created and attached in onCreate. Some callbacks check it for null, while others use it
     * directly and so depend on onCreate having run.
     */
    private LifeServiceView lifeServiceView;
    private AUSearchBar searchBar;
    private FollowListReceiver followListReceiver = new FollowListReceiver();
    /**
     * Intent extras captured in onCreate and read again in onPause for Memo. When the intent has
     * no extras this is null, and both reads throw inside their try blocks and are logged.
     */
    private Bundle extras = null;
    /**
     * Makes CleanFollowHelper.bindActivity in onWindowFocusChanged happen once, the first time the
     * window gains focus.
     */
    private boolean focusHandled = false;
    /**
     * Comes from the intent's filterType extra, default 0, and is passed to every presenter list
     * and feed load. In the overflow menu, a value of 1 sets showVipFrequently=true in the
     * followed-list URL.
     */
    int filterType = 0;

    /**
     * Holds one entry per account added through the add broadcast while this screen lives, each
     * with a _rec suffix; duplicates are not added. showFollowAccounts forces their unread count
     * to 0 and onDestroy hands them to clearUnreadMarks. Iterating a CopyOnWriteArrayList walks a
     * snapshot, so an append during the loop cannot throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<String> pendingIds = new CopyOnWriteArrayList<String>(
            new ArrayList<String>());
    /**
     * Cleared in onCreate when the PUBLICPLATFORM_FOLLOWED_LIST_ITEM config is exactly "false". It
     * decides whether the overflow menu gets a leading followed item, which shifts every later
     * menu position by one.
     */
    boolean followedItemEnabled = true;
    /**
     * Set by onRestart and cleared at the end of onResume, so onResume can tell a return after
     * onStop from any other resume.
     */
    private boolean restarted = false;
    /**
     * Set true by showFollowAccount and by every broadcast, and never set back to false in this
     * class. It is passed as the last argument of showFollowList.
     */
    private boolean dataChanged = false;

    /**
     * Built lazily by createPresenter. onCreate, onDestroy, onResume and several callbacks use it
     * without a null check, so it must already exist when they run.
     */
    public FollowListPresenter presenter;

    /**
     * Returns the same FollowListPresenter on every call, creating it on the first call with this
     * activity as its view.
     */
    @Override
    protected final BasePresenter2 createPresenter() {
        if (presenter == null) {
            presenter = new FollowListPresenter(this);
        }
        return presenter;
    }

    /**
     * Applies one account update to the follow feed on the UI thread, then asks the presenter for
     * a fresh feed flow. An account whose userVip makes UserIdUtil.shouldRemove true is removed by
     * followObjectId; otherwise it is added or updated. The adapter is left alone while the empty
     * guide view exists, and a null model does nothing at all.
     */
    @Override
    public final void showFollowAccount(final FollowAccountShowModel accountModel) {
        if (accountModel != null) {
            runOnUiThread(new Runnable() {
                public final void run() {
                    LifeServiceView view = lifeServiceView;
                    if (view.followAdapter != null) {
                        if (view.emptyGuideView != null) {
                            LogCatLog.d("PP_LifeServiceView", "updateItem: don't need refresh on empty guide view");
                        } else {
                            String vip = accountModel.vip;
                            if (UserIdUtil.shouldRemove(accountModel.userVip)) {
                                view.followAdapter.removeFeed(accountModel.followObjectId);
                            } else {
                                view.followAdapter.addOrUpdateFeed(accountModel);
                            }
                            view.updateListState();
                            // The last visible row is converted to a data index by subtracting the
                            // headers. Example: last visible 5, one header, gives index 4. An
                            // updated item at index 3 satisfies 4 >= 3, so the footer is
                            // hidden.
                            if (view.footerView != null && view.followAdapter.feedList.indexOf(accountModel) >= 0
                                    && view.listView.getLastVisiblePosition() - view.listView.getHeaderViewsCount()
                                    >= view.followAdapter.feedList.indexOf(accountModel)) {
                                view.footerView.hideAll();
                            }
                            // the updated item is the last visible one
                            if (view.footerView != null && view.followAdapter.feedList.indexOf(accountModel) >= 0
                                    && view.listView.getLastVisiblePosition() - view.listView.getHeaderViewsCount()
                                    == view.followAdapter.feedList.indexOf(accountModel)) {
                                // Equality implies the >= test above also passed, so this runs
                                // only right after the footer was hidden. It then schedules an
                                // UpdateListStateRunnable for the same view 300 ms later.
                                view.footerView.postDelayed(new UpdateListStateRunnable(view), 300L);
                            }
                        }
                    }
                }
            });
            // This is reached right after the UI work is handed to runOnUiThread, not after that
            // work finishes. When called off the main thread, the feed reload may start before the
            // adapter change is applied.
            if (presenter != null) {
                dataChanged = true;
                presenter.getFollowFeedsFlow(filterType);
            }
        }
    }

    @Override
    public final void updateFeeds(final LifeFollowListModel.AdViewHolder holder) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                lifeServiceView.followAdapter.setAdHolder(holder);
            }
        });
    }

    /**
     * Maps three fixed keys to a short AUToast with a matching icon and text. Any other string,
     * null included, shows nothing.
     */
    @Override
    public final void showMessage(String msg) {
        if ("toast_ok".equals(msg)) {
            AUToast.makeToast(this, R.drawable.toast_ok,
                getString(ResourceIds.StringRes2.toast_ok), Toast.LENGTH_SHORT).show();
        } else if ("toast_false".equals(msg)) {
            AUToast.makeToast(this, R.drawable.toast_false,
                getString(ResourceIds.StringRes2.toast_false), Toast.LENGTH_SHORT).show();
        } else if ("toast_warn".equals(msg)) {
            AUToast.makeToast(this, R.drawable.toast_warn,
                getString(ResourceIds.StringRes2.toast_warn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the feed for publicId on the UI thread and updates the list state, then reloads the
     * feed flow and the follow list. fromUnFollow is forwarded as loadFollowList's second argument
     * and logged.
     */
    @Override
    public final void setItemLoading(final String publicId, boolean fromUnFollow) {
        runOnUiThread(new Runnable() {
            public final void run() {
                LifeServiceView view = lifeServiceView;
                if (view.followAdapter != null) {
                    view.followAdapter.removeFeed(publicId);
                    view.updateListState();
                }
            }
        });
        if (presenter != null) {
            presenter.getFollowFeedsFlow(filterType);
            LogCatUtil.debug("PP_LifeServiceActivity", "deleteItem: fromUnFollow=" + fromUnFollow);
            presenter.loadFollowList(filterType, fromUnFollow);
        }
    }

    /**
     * Reloads the follow list and the feed flow for the current filterType; the flag becomes
     * loadFollowList's second argument. onResume passes !restarted, and the broadcast receiver
     * passes false.
     */
    public final void refreshFrequently(boolean needRefreshFrequently) {
        if (presenter != null) {
            LogCatUtil.debug("PP_LifeServiceActivity", "deleteItem: needRefreshFrequently=" + needRefreshFrequently);
            presenter.loadFollowList(filterType, needRefreshFrequently);
            presenter.getFollowFeedsFlow(filterType);
        }
    }

    @Override
    public final void showRefreshing() {
    }

    /**
     * Posts HideFooterRunnable through the view's message queue instead of running it now, so it
     * runs on the UI thread after messages already queued. Before onCreate it does nothing.
     */
    @Override
    public final void hideRefreshing() {
        if (lifeServiceView != null) {
            lifeServiceView.post(new HideFooterRunnable(lifeServiceView));
        }
    }

    @Override
    public final void unfollowAccount(final String publicId) {
        presenter.deleteFollowAccountShow(publicId);
    }

    @Override
    public final void setFollowState(final String publicId, final boolean isFollow) {
        presenter.refuseOrAcceptMessage(publicId, isFollow);
    }

    @Override
    public final void showFollowItems(List<FollowItemShowModel> list) {
    }

    /**
     * On the UI thread, writes 0 into countMap for every pending ID, changing the caller's map,
     * then calls showFollowList with dataChanged. When list is null, titleMap is dropped as well.
     * countMap must be non-null and writable whenever pendingIds is non-empty.
     */
    @Override
    public final void showFollowAccounts(final List<FollowAccountShowModel> list, final Map<String, Integer> countMap, final Map<String, String> titleMap) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // newly followed accounts start without unread count
                for (String id : pendingIds) {
                    countMap.put(id, 0);
                }
                if (list == null) {
                    lifeServiceView.showFollowList(null, countMap, null, dataChanged);
                } else {
                    lifeServiceView.showFollowList(list, countMap, titleMap, dataChanged);
                }
            }
        });
    }

    /**
     * This overload only forwards real-time info for the given accounts to the adapter on the UI
     * thread; unread counts and pendingIds are not touched.
     */
    @Override
    public final void showFollowAccounts(final List<FollowAccountShowModel> list) {
        runOnUiThread(new Runnable() {
            public final void run() {
                LogCatUtil.debug("PP_LifeServiceActivity", "updateRealTimeInfo ");
                lifeServiceView.followAdapter.updateRealTimeInfo(list);
            }
        });
    }

    /**
     * Clears hasNewMsg on the frequently-used items currently shown whose followObjectId appears
     * in models without a new message. It then resets the list's adapter to force a redraw.
     * Example: models hold A (no new message) and B (new message), and the shown items are A and
     * C; only A is cleared, and C keeps its flag.
     */
    @Override
    public final void showFrequentItems(final List<FrequentlyItemShowModel> models) {
        runOnUiThread(new Runnable() {
            public final void run() {
                if (lifeServiceView != null) {
                    List noNewMsgIds = new ArrayList<String>();
                    for (FrequentlyItemShowModel model : models) {
                        if (!model.hasNewMsg) {
                            noNewMsgIds.add(model.accountInfo.followObjectId);
                        }
                    }
                    // This loop only clears flags and never sets them, so B having a new message
                    // in models does not mark any shown item.
                    for (FrequentlyItemShowModel model : lifeServiceView.getFrequentlyListData()) {
                        if (noNewMsgIds.contains(model.accountInfo.followObjectId)) {
                            model.hasNewMsg = false;
                        }
                    }
                    LifeServiceView view = lifeServiceView;
                    if (view.frequentlyFollowList != null) {
                        FrequentlyFollowList frequentlyList = view.frequentlyFollowList;
                        if (frequentlyList.listView != null && frequentlyList.adapter != null) {
                            LogCatLog.d("PP_FrequentlyFollowList", "forceRefresh");
                            // Setting the same adapter again makes the ListView rebuild its rows
                            // from the models just changed.
                            frequentlyList.listView.setAdapter(frequentlyList.adapter);
                        }
                    }
                }
            }
        });
    }

    /**
     * On the UI thread, picks one of three states, then may overlay a guide. If the empty guide
     * already exists, nothing changes. If showFollowList is set but the view has no follow data,
     * it builds the empty guide, hides the list and clears both frequently lists. Otherwise, when
     * the frequently list exists and a refresh is requested or it was never shown, its data is
     * replaced only if needRefreshFrequently is set.
     */
    @Override
    public final void showFrequentlyUsed(final List<FrequentlyItemShowModel> frequentlyList,
                                    final boolean needRefreshFrequently, final boolean noMsgView, final boolean showFollowList) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                LifeServiceView view = lifeServiceView;
                LogCatUtil.debug("PP_LifeServiceView", "showFrequentlyList: showFollowList size="
                        + (frequentlyList != null ? frequentlyList.size() : 0));
                if (view.emptyGuideView != null) {
                    LogCatLog.d("PP_LifeServiceView", "showFrequentlyList: don't need refresh on empty guide view");
                } else if (showFollowList && !view.hasFollowData) {
                    view.isEmptyGuideShown = true;
                    view.emptyGuideView = new NoFollowEmptyGuideView(view.context);
                    view.addView(view.emptyGuideView, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
                    view.frequentlyShown = false;
                    view.emptyGuideView.setVisibility(View.VISIBLE);
                    view.listContainer.setVisibility(View.GONE);
                    view.frequentlyFollowList.setListData(null);
                    view.frequentlyHeader.setListData(null);
                    view.frequentlyHeader.setVisibility(View.GONE);
                    view.frequentlyVisible = false;
                } else if (view.frequentlyFollowList != null && (needRefreshFrequently || !view.frequentlyShown)) {
                    view.isEmptyGuideShown = false;
                    if (needRefreshFrequently) {
                        view.frequentlyShown = true;
                        view.frequentlyFollowList.setListData(frequentlyList);
                        view.frequentlyHeader.setListData(frequentlyList);
                    }
                    if (view.emptyGuideView != null) {
                        view.emptyGuideView.setVisibility(View.GONE);
                    }
                }
                // The guide overlay is added directly to the window's decor view at full screen
                // width and height, above all content. Its listener removes it from the decor view
                // again.
                if (noMsgView && lifeServiceView.closeFrequentlyReminder) {
                    final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.width = DeviceInfo.getInstance().getScreenWidth();
                    params.height = DeviceInfo.getInstance().getScreenHeight();
                    final FrequentlyGuideDialog dialog = new FrequentlyGuideDialog(LifeServiceActivity.this);
                    dialog.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            decorView.removeView(dialog);
                        }
                    });
                    // A tap anywhere on the overlay is forwarded to the confirm button, but only
                    // while the button is visible and on screen and the dialog is not already
                    // closing. A tap on the backdrop therefore acts like confirm.
                    dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.confirmButton.getVisibility() == View.VISIBLE
                                    && dialog.confirmButton.isShown() && !dialog.closing) {
                                dialog.confirmButton.callOnClick();
                            }
                        }
                    });
                    decorView.addView(dialog, params);
                }
            }
        });
    }

    /**
     * Does no sorting here; it only asks the presenter for real-time data for these models.
     */
    @Override
    public final void sortFollowAccounts(List<FollowAccountShowModel> models) {
        presenter.getRealTimeData(models);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever requestCode it carries, reloads the follow list with true as the
        // second flag.
        if (resultCode == Activity.RESULT_OK) {
            if (presenter != null) {
                presenter.loadFollowList(filterType, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LifeLogUtil.reportNewBoxFlagClick("false");
    }

    /**
     * The order matters. The content view is set first so the search bar and root can be found.
     * lifeServiceView receives filterType before it is attached below the search bar. The receiver
     * is registered only after the view exists, since broadcast handling uses lifeServiceView and
     * presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_life_service);
        LogCatUtil.info("PP_LifeServiceActivity", "Activity onCreate");
        extras = getIntent().getExtras();
        // With no extras, getInt is called on null. The exception is logged and filterType stays
        // 0.
        try {
            filterType = extras.getInt("filterType", 0);
        } catch (Exception ex) {
            LogCatUtil.error("PP_LifeServiceActivity", ex);
        }

        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String config = configService.getConfig("PUBLICPLATFORM_FOLLOWED_LIST_ITEM");
            // Only the exact string "false" disables the item; null, empty or any other value
            // keeps it.
            if ("false".equals(config)) {
                followedItemEnabled = false;
            }
        }

        searchBar = (AUSearchBar) this.findViewById(ResourceIds.Id.life_service_search_bar);
        RelativeLayout rl = (RelativeLayout) findViewById(ResourceIds.Id.life_service_activity_root);
        lifeServiceView = new LifeServiceView(this);
        lifeServiceView.setFilterType(filterType);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, ResourceIds.Id.life_service_search_bar);
        rl.addView(lifeServiceView, lp);

        // The search field is made non-focusable and not long-clickable, so it behaves like a
        // button. A tap opens search through ChatUtils.processUri instead of bringing up a
        // keyboard.
        searchBar.getSearchEditView().setFocusable(false);
        searchBar.getSearchEditView().setLongClickable(false);
        searchBar.getSearchEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtil.debug("PP_LifeServiceActivity", "onClick TitleSearchBar, startSearchActivity");
                LifeLogUtil.reportNewBoxSeedClick("false");
                String url = "alipays://platformapi/startapp?appId=20001003&target=publiclife&closeSuggest=true&actionSrc=lifebox";
                ChatUtils.processUri(url);
            }

        });
        searchBar.getSearchButton().setIconfontUnicode(getString(R.string.iconfont_more));
        searchBar.getSearchButton().setIconfontSize(DensityUtil.dip2px(this, 20));
        searchBar.getSearchButton().setEnabled(true);
        // The menu items are rebuilt on every tap in the order followed (only if enabled),
        // service, add. This keeps them matched to the positions the item listener checks.
        searchBar.getSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeLogUtil.reportNewBoxClickSeed("false");

                ArrayList<MessagePopItem> list = new ArrayList<MessagePopItem>();

                //我关注的item
                if(followedItemEnabled){
                    MessagePopItem mYFucs = new MessagePopItem();
                    IconInfo iconInfoGz = new IconInfo();
                    iconInfoGz.icon = getString(R.string.iconfont_system_guanzhu);
                    mYFucs.icon = iconInfoGz;
                    mYFucs.title = getString(ResourceIds.StringRes2.followed_item);
                    list.add(mYFucs);
                }

                // 服务生活号item
                MessagePopItem mSerOrLi = new MessagePopItem();
                IconInfo iconInfoShb = new IconInfo();
                iconInfoShb.type = 3;
                iconInfoShb.drawable = ContextCompat.getDrawable(LifeServiceActivity.this, ResourceIds.Drawable2.icon_cyfw);
                mSerOrLi.icon = iconInfoShb;
                mSerOrLi.title = getString(ResourceIds.StringRes2.follow_service);
                list.add(mSerOrLi);

                MessagePopItem mSearch = new MessagePopItem();
                IconInfo iconInfoAdd = new IconInfo();
                iconInfoAdd.icon = getString(R.string.iconfont_add_user);
                mSearch.icon = iconInfoAdd;
                mSearch.title = getString(ResourceIds.StringRes2.add_life_service);
                list.add(mSearch);

                final AUFloatMenu menu = new AUFloatMenu(LifeServiceActivity.this);
                // Positions depend on whether the followed item was added. With
                // followedItemEnabled true, 0 opens the followed list, 1 the service page and 2
                // search. With it false, each entry moves up one: 0 opens the service page and 1
                // starts search. Any other position only closes the menu.
                menu.setOnClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(followedItemEnabled){
                            switch (position) {
                                case 0:
                                    // 我关注的item
                                    String url = String.format("alipays://platformapi/startapp?appId=20000101&target=followList&sourceId=LifeTopPopMenuList&showVipFrequently=%s",
                                                                filterType == 1 ? "true" : "false");
                                    JumpUtils.handleActionUrl(url);
                                    break;
                                case 1:
                                    // 服务生活号item
                                    JumpUtils.handleActionUrl("alipays://platformapi/startapp?appId=20000909&url=/www/boxService.html&pullRefresh=YES");
                                    break;
                                case 2:
                                    LifeLogUtil.reportSeedClick2("false");
                                    ChatUtils.startSearchApp(new Bundle());
                                    break;
                            }
                        }else{
                            switch (position){
                                case 0:
                                    // 服务生活号item
                                    JumpUtils.handleActionUrl("alipays://platformapi/startapp?appId=20000909&url=/www/boxService.html&pullRefresh=YES");
                                    break;
                                case 1:
                                    LifeLogUtil.reportSeedClick2("false");
                                    ChatUtils.startSearchApp(new Bundle());
                                    break;



                            }

                        }
                        menu.hideDrop();
                    }
                });
                menu.showDrop(v, list);

            }
        });

        presenter.loadSpaceInfo();

        // Paired with unregisterReceiver in onDestroy, so broadcasts are handled only between
        // these two calls.
        ViewUtil2.registerReceiver(followListReceiver);

        presenter.loadSpaceInfo();
        SpmTracker.onPageCreate(this, "a138.b1629");
    }

    /**
     * Before super.onDestroy, pending added IDs have their unread marks cleared, the chat list is
     * refreshed with false, and the chat API is unregistered. After it, the helper is unbound, the
     * receiver unregistered and pending exposure logs flushed.
     */
    @Override
    protected void onDestroy() {
        presenter.clearUnreadMarks(pendingIds);
        presenter.refreshChatList(false);
        presenter.unregisterChatApi();
        super.onDestroy();
        CleanFollowHelper.unbindActivity();
        LogCatUtil.info("PP_LifeServiceActivity", "Activity onDestroy");
        ViewUtil2.unregisterReceiver(followListReceiver);
        if (lifeServiceView != null) {
            LogCatUtil.info("PP_LifeServiceView", "Fragment onDestroy");
            LifeLogUtil.flushPendingExposures();
            if (lifeServiceView.exposureTracker != null) {
                // report the frequently used items that were shown
                SparseArray<String> exposedItems = lifeServiceView.exposureTracker.exposedItems;
                // Reports each exposed frequently-used item with its SparseArray key plus one as
                // the position. For example, key 0 is reported as 1. The summary exposure is sent
                // only when at least one item was reported.
                for (int i = 0; i < exposedItems.size(); i++) {
                    int key = exposedItems.keyAt(i);
                    String value = exposedItems.get(key);
                    LifeLogUtil.reportPublicExposure(lifeServiceView.context, key + 1, value);
                }
                if (exposedItems.size() > 0) {
                    LifeLogUtil.reportHomeExposureAlt(lifeServiceView.context);
                }
            }
        }
        SpmTracker.onPageDestroy(this);
    }

    /**
     * Sends a page-pause event with IsNewBox=true and the Memo extra. Null extras throw inside the
     * try, so Memo is left out; a missing Memo key puts null into the map.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogCatUtil.info("PP_LifeServiceActivity", "Activity onPause");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("IsNewBox", "true");
        try {
            String memo = extras.getString("Memo");
            params.put("Memo", memo);
        } catch (Exception e) {
            LogCatUtil.error("publicPlatform", e);
        }
        SpmTracker.onPagePause(this, "a138.b1629", "Channels", params);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogCatUtil.info("PP_LifeServiceActivity", "Activity onResume");
        SpmTracker.onPageResume(this, "a138.b1629");
        // Only after onRestart are the message backgrounds of the frequently-used items already on
        // screen refreshed, before the reload below.
        if (restarted && lifeServiceView != null) {
            if (presenter != null) {
                presenter.updateFrequentlyMsgBg(lifeServiceView.getFrequentlyListData());
            }
        }
        // Example: the first start gives refreshFrequently(true). A return after onStop goes
        // through onRestart and gives false. A resume after only onPause gives true again.
        // Clearing restarted afterwards makes the flag apply to a single resume.
        refreshFrequently(!restarted);
        restarted = false;
        presenter.refreshChatList(true);

        if (lifeServiceView != null) {
            LogCatUtil.info("PP_LifeServiceView", "Fragment onResume");
            if (lifeServiceView.emptyGuideView != null) {
                lifeServiceView.emptyGuideView.onResume();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Binds CleanFollowHelper once, on the first focus gain; later focus changes only reach
        // super. onDestroy calls unbindActivity as the counterpart.
        if (!focusHandled && hasFocus) {
            CleanFollowHelper.bindActivity(this);
            focusHandled = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Every received action sets dataChanged first, including the ones that only log.
     */
    class FollowListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();
            LogCatUtil.debug("PP_LifeServiceActivity", "receiver follow status changed" + action);
            dataChanged = true;
            // On remove, pending IDs have their unread marks cleared unless the removed ID is
            // empty or contains _rec. The list and feeds are then reloaded with false in every
            // case.
            if ("com.alipay.mobile.android.main.publichome.remove".equals(action)) {
                String publicId = intent.getStringExtra("objectId");

                if (!TextUtils.isEmpty(publicId)) {
                    if (!publicId.contains("_rec")) {
                        presenter.clearUnreadMarks(pendingIds);
                    }
                }
                refreshFrequently(false);
            } else if ("com.alipay.mobile.android.main.publichome.add".equals(action)) {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        refreshFrequently(false);
                    }
                };
                handler.postDelayed(runnable, 500);
                String publicId = intent.getStringExtra("objectId")
                        + "_rec";
                LogCatUtil.debug("PP_LifeServiceActivity",
                        "com.alipay.mobile.android.main.publichome.add && publicId = " + publicId);
                if (!pendingIds.contains(publicId)) {
                    pendingIds.add(publicId);
                }
            } else if ("com.alipay.mobile.android.main.publichome.refresh".equals(action)) {
                boolean needRefresh = false;
                String actionObj = intent.getStringExtra("action");

                if (TextUtils.equals(actionObj, "remove")) {
                    needRefresh = false;
                }
                refreshFrequently(needRefresh);

            } else if ("com.alipay.mobile.android.main.publichome.sorttimeupdate".equals(action)) {//sorttimeupdate
                LogCatUtil.debug("PP_LifeServiceActivity", "onReceive PUBLIC_HOME_SORT_TIME_UPDATE");
            } else if ("com.alipay.mobile.android.publicplatform.subscribe".equals(action)) {
                LogCatUtil.debug("PP_LifeServiceActivity", "onReceive PUBLIC_SUBSCRIBE");
                if (lifeServiceView != null) {
                    String publicId = intent.getStringExtra("publicId");
                    boolean isRefuse = intent.getBooleanExtra("isRefuse", false);
                    presenter.refreshATemplateMessagesMenu(lifeServiceView.getShowModelList(), publicId, isRefuse);
                }
            }
        }
    }

    /**
     * CleanFollowDialogCallback.onConfirm reads this, so it must be set before the dialog can
     * confirm.
     */
    public CleanFollowDialog selectDialog;
}
