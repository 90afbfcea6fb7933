/*
 * Shows the user's followed accounts as a list: a background task reads, filters and pinyin-sorts
 * the accounts, builds row models and hands them to FollowListAdapter on the UI thread. When the
 * launching intent's sourceId selects frequently mode, a frequently-used section with its own
 * header rows goes above the full list. In that mode, long-pressing a row lets the user drop it
 * from that section or unfollow it, with the service call run in the background. The adapter's
 * items and frequentlyCandidates lists are shared state: click handlers edit them in place and
 * loadFollowList rebuilds them. A receiver registered in onCreate and unregistered in onDestroy
 * reloads the list when follow-remove and follow-add broadcasts arrive.
 */
package com.alipay.mobile.pubsvc.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.beehive.util.ListUtil;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.chatsdk.api.FrequentlyItemModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter2.PPListEmptyGuide;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.publiclist.PublicListFragment;
import com.alipay.mobile.publicsvc.ppchat.proguard.x.FollowAccountQuery;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.app.util.BizTypeUtil;
import com.alipay.mobile.pubsvc.app.util.PubSvcUtil;
import com.alipay.mobile.pubsvc.life.model.bean.FollowItemShowModel;
import com.alipay.mobile.pubsvc.life.view.adapter.FollowListAdapter;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;
import com.alipay.mobile.pubsvc.ui.util.ViewUtil2;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The activity registers itself as the list's long-click listener in onCreate, so onItemLongClick
 * below handles long presses on every row.
 */
public class FollowListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    private APTitleBar titleBar;
    private ListView listView;
    private CustomBladeView bladeView;
    /**
     * Empty-state guide over the list container, built with a filter mode and stub chosen from
     * listType; it is refreshed on create, on resume and before each broadcast-driven reload.
     */
    private PPListEmptyGuide listController;

    FollowListAdapter adapter;
    private FollowAccountQuery accountStore;
    
    /**
     * True only when sourceId is "frequently_all" or "LifeTopPopMenuList"; it gates both the
     * frequently section in loadFollowList and the delete/unfollow dialog on long press.
     */
    private boolean frequentlyMode; // 频繁使用模式
    /**
     * Set once a frequently row is deleted and never reset; finish reads it to decide whether to
     * return RESULT_OK.
     */
    private boolean frequentlyChanged; // 频繁使用名单是否有变更
    private boolean showVipFrequently; // 是否展示vip分组
    /**
     * Package-private so the item-click listener can set it after the "more" row is expanded;
     * every later setData call receives it.
     */
    boolean frequentlyExpanded; // 频繁使用列表是否在展开状态
    private String sourceId;
    private FollowReceiver receiver = new FollowReceiver();
    /**
     * Bound to the main looper and used only to delay refreshRunnable; onDestroy removes any
     * pending post.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // 0: all, 1: life, 2: subscribe
    private int listType = 0;

    /**
     * Delayed reload posted after an add broadcast; it passes false so the frequently section is
     * rebuilt from the adapter's current rows instead of being read again from the service.
     */
    Runnable refreshRunnable = new Runnable() {

        public final void run() {
            listController.refresh();

            //doing refresh, refreshing is false
            if (!isFinishing() && accountStore != null && adapter != null) {
                loadFollowList(false);
            }
        }
    };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_follow_list);
        try {
            // If reading any extra throws, the fields keep their defaults: listType 0, sourceId
            // null, showVipFrequently false.
            this.listType = getIntent().getIntExtra(PublicListFragment.filterTypeKey, 0);
            this.sourceId = getIntent().getStringExtra("sourceId");
            this.showVipFrequently = getIntent().getBooleanExtra("showVipFrequently", false);
        } catch (Exception e2) {
            LogCatUtil.error("PP_FollowListActivity", e2);
        }
        LogCatUtil.debug("PP_FollowListActivity", "onCreate: sourceId=" + sourceId);
        // TextUtils.equals tolerates a null sourceId, so a missing extra simply leaves frequently
        // mode off.
        this.frequentlyMode = TextUtils.equals(this.sourceId, "frequently_all") ||
                TextUtils.equals(this.sourceId, "LifeTopPopMenuList");
		this.titleBar = (APTitleBar) findViewById(ResourceIds.Id.title_bar);
        if(this.listType == 2){
            this.titleBar.setTitleText(getString(ResourceIds.StringRes2.pplist_subscribe));
        }
		this.listView = (ListView) findViewById(ResourceIds.Id.list_view);
		this.listView.setOnItemLongClickListener(this);
		this.bladeView = (CustomBladeView) findViewById(ResourceIds.Id.contacts_letters_list);

        //创建空视图
        int pp_filterMode;
        int pp_empty_res_id;
        // listType 1 gives filter mode 3, listType 2 gives mode 4 with the subscribe stub, and any
        // other value, 0 included, gives mode 2 with the common stub.
        if(this.listType == 1){
            pp_filterMode = 3;
            pp_empty_res_id = ResourceIds.Id.pplist_empty_view_stub;
        }else if(this.listType == 2){
            pp_filterMode = 4;
            pp_empty_res_id = ResourceIds.Id.follow_list_stub_view_subscribe;
        }else{
            pp_filterMode = 2;
            pp_empty_res_id = ResourceIds.Id.pplist_empty_view_stub;
        }
        this.listController = new PPListEmptyGuide(this, findViewById(ResourceIds.Id.pplistContainer), pp_empty_res_id, pp_filterMode);

		// The adapter's header is turned off; the section headers come from type-1 row models
		// built in loadFollowList.
		this.adapter = new FollowListAdapter(this);
		this.adapter.sourceId = sourceId;
        this.adapter.headerEnabled = false;
		this.accountStore = new FollowAccountQuery();

        // The subscribe list hides the switch container and searches through the generic button;
        // the other list types use the left button for search and the right one for adding.
        if(this.listType == 2){
            this.titleBar.setSwitchContainerVisiable(false);
            //搜索
            this.titleBar.setGenericButtonVisiable(true);
            this.titleBar.setGenericButtonIconResource(ResourceIds.Drawable2.public_search_icon);
            this.titleBar.setGenericButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogCatUtil.debug("PP_FollowListActivity", "startSearchActivity");
                    final String uri = "alipays://platformapi/startapp?appId=20001003&target=publiclife&closeSuggest=true";
                    ChatUtils.processUri(uri);
                }
            });

            this.titleBar.getGenericButton().setContentDescription(getString(ResourceIds.StringRes2.pplist_search_text));
        }else{
            this.titleBar.setSwitchContainerVisiable(true);
            //搜索
            this.titleBar.setLeftButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogCatUtil.debug("PP_FollowListActivity", "startSearchActivity");
                    final String uri = "alipays://platformapi/startapp?appId=20001003&target=publiclife&closeSuggest=true";
                    ChatUtils.processUri(uri);
                }
            });

            //添加号码
            this.titleBar.setRightButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatUtils.openSearchAppEmpty();
                    // Logs the tap on the add icon as a click behavior after the empty search page
                    // is opened.
                    Behavor behavor = new Behavor();
                    behavor.setUserCaseID("UC-FWC-150604-05");
                    behavor.setAppID("public");
                    behavor.setSeedID("addIcon");
                    behavor.setViewID("pp_follow_list");
                    behavor.setRefViewID("pp_contact");
                    LoggerFactory.getBehavorLogger().click(behavor);
                }
            });

            this.titleBar.getLeftButton().setContentDescription(getString(ResourceIds.StringRes2.pplist_search_text));
            this.titleBar.getRightButton().setContentDescription(getString(ResourceIds.StringRes2.public_search_title_name));
            this.titleBar.getContainerRightButton().setContentDescription(getString(ResourceIds.StringRes2.public_search_title_name));
        }

        // Paired with the unregister in onDestroy; both calls must stay together or the receiver
        // outlives the activity.
        ViewUtil2.registerReceiver(this.receiver);
        // The first load refetches the frequently list; it finishes asynchronously, so the adapter
        // is attached empty on the next line and filled later by setData.
        loadFollowList(true);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                FollowItemShowModel model = FollowListActivity.this.adapter.getModel(position);

                // item types: 0 account cell, 1 section header, 2 more frequently items
                if (model.type == 0 && model.accountInfo != null) {
                    LogCatUtil.debug("PP_FollowListActivity", "onClick followed item or frequently item.");
                    FollowAccountBaseInfo info = model.accountInfo;

                    // Life-type accounts open their life page and all others open a chat; both
                    // routes carry sourceId.
                    if (BizTypeUtil.isLifeBizType(info.bizType)) {
                        PublicRouteUtil.openLifeFromFollowInfo(FollowListActivity.this, info, FollowListActivity.this.sourceId);
                    } else {
                        PublicRouteUtil.startChatFromFollowInfo(FollowListActivity.this, info, FollowListActivity.this.sourceId);
                    }

                    //点击某个生活号跳转日志
                    LifeLogUtil.reportNewBoxSourceClick(info.followObjectId, "false", FollowListActivity.this.sourceId);
                } else if (model.type == 2) {
                    // The "more" row is replaced in place by every remaining candidate, e.g. with
                    // the more row at position 5 and candidates [A, B], A lands at 5 and B at 6,
                    // and the candidate list is emptied.
                    LogCatUtil.debug("PP_FollowListActivity", "onClick more frequently item.");
                    FollowListAdapter followAdapter = FollowListActivity.this.adapter;
                    // 用剩余的频繁使用条目替换“更多”条目
                    followAdapter.items.remove(position);
                    followAdapter.items.addAll(position, followAdapter.frequentlyCandidates);
                    followAdapter.frequentlyCandidates.clear();
                    followAdapter.notifyDataSetChanged();
                    LifeLogUtil.reportPublicIdClickBeta(followAdapter.selectedPublicId);
                    // From now on each reload passes true to setData, so the expanded state
                    // survives broadcast-driven refreshes.
                    FollowListActivity.this.frequentlyExpanded = true;
                }
            }
        });
        // The first-letter popup is a square 80 dp on each side, converted to pixels for this
        // screen.
        int listW = DensityUtil.dip2px(this, 80);
        int listH = listW;

        final View view = LayoutInflater.from(this).inflate(ResourceIds.Layout2.firstchar_dialog_layout, null);

        final APTextView firstCharView = (APTextView) view.findViewById(ResourceIds.Id.tv_first_char);

        final APPopupWindow popupWindow = new APPopupWindow(view, listW, listH, false);

        // Tapping a letter in the index bar jumps to the first row that findPosition matches from
        // index 0, and shows the letter in a centered popup; -1 means no match and the list stays
        // put. Lifting the finger dismisses the popup.
        this.bladeView.setOnItemClickListener(new CustomBladeView.OnItemClickListener() {

            @Override
            public void onClickUp() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onItemClick(String s) {
                int position = FollowListActivity.this.adapter.findPosition(s, 0);
                if (position != -1) {
                    FollowListActivity.this.listView.setSelection(position);
                }

                if (popupWindow.isShowing()) {
                    firstCharView.setText(s);
                } else {
                    popupWindow.showAtLocation(FollowListActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    firstCharView.setText(s);
                }
            }
        });
        this.listController.refresh();

        SpmTracker.onPageCreate(this, "a138.b5655");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtil2.unregisterReceiver(this.receiver);
        // Drops a pending delayed reload so it cannot run after the activity is destroyed.
        this.handler.removeCallbacks(refreshRunnable);
        LifeLogUtil.flushPendingLogs();
        LifeLogUtil.reportPendingPageExposure(this);
        SpmTracker.onPageDestroy(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        LogCatUtil.debug("PP_FollowListActivity", "onItemLongClick: position=" + position);
        // Returning true consumes the long press, so outside frequently mode nothing happens and
        // no item click follows.
        if (!frequentlyMode) {
            LogCatUtil.debug("PP_FollowListActivity", "onItemLongClick: return");
            return true;
        }
        final FollowItemShowModel selected = this.adapter.getModel(position);
        final FollowAccountBaseInfo info = selected.accountInfo;
        // Only account rows (type 0) get a dialog; header and "more" rows fall through the switch
        // and the press is still consumed.
        switch (selected.type) {
            case 0:
                ArrayList<String> mTexts = new ArrayList<String>();
                // The dialog holds one entry: delete for a frequently row, unfollow for any other
                // row, so the clicked position inside it is not checked.
                mTexts.add(getString(selected.isFrequently ? ResourceIds.StringRes2.delete : ResourceIds.StringRes2.unfollow_life_account_info));
                AUListDialog dialog;
                dialog = new AUListDialog(this, mTexts);
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (selected.isFrequently) {
                            // The removal is by object, so only this row goes; the same account's
                            // entry in the full list below stays.
                            adapter.items.remove(selected);
                            boolean noFrequentlyLeft = true;
                            for (FollowItemShowModel item : adapter.items) {
                                if (item.type == 0 && item.isFrequently) {
                                    noFrequentlyLeft = false;
                                    break;
                                }
                            }
                            // With no frequently rows left, the row at index 0 is dropped;
                            // loadFollowList puts the frequently header there whenever that
                            // section exists.
                            if (noFrequentlyLeft && !adapter.items.isEmpty()) {
                                LogCatUtil.debug("PP_FollowListAdapter", "notifyDeleteFrequentlyItem: had deleted all frequently list");
                                adapter.items.remove(0);
                            } else if (!adapter.frequentlyCandidates.isEmpty()) {
                                LogCatUtil.debug("PP_FollowListAdapter", "notifyDeleteFrequentlyItem: auto cover one item to the frequently list");
                                // Otherwise the first candidate moves into the visible section at
                                // fixed index 3, and the rows are then recounted to see whether
                                // the "more" row is still needed.
                                adapter.items.add(3, adapter.frequentlyCandidates.get(0));
                                adapter.frequentlyCandidates.remove(0);
                                boolean hasMoreItem = false;
                                int frequentlyCount = 0;
                                for (FollowItemShowModel item : adapter.items) {
                                    if (item.type == 0 && item.isFrequently) {
                                        frequentlyCount++;
                                        continue;
                                    }
                                    if (item.type == 2) {
                                        hasMoreItem = true;
                                    }
                                }
                                // When a "more" row exists but no candidates remain, at most three
                                // frequently rows are left and the list has more than four rows,
                                // the row at fixed index 4 is removed, the slot right after a
                                // header plus three rows.
                                if (hasMoreItem && adapter.frequentlyCandidates.isEmpty() && frequentlyCount <= 3
                                        && adapter.items.size() > 4) {
                                    LogCatUtil.debug("PP_FollowListAdapter", "notifyDeleteFrequentlyItem: frequently list is empty");
                                    adapter.items.remove(4);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Local rows are updated first; the service deletion below runs in the
                            // background and is skipped if the service is not found.
                            frequentlyChanged = true;
                            // 将生活号在频繁使用名单中删除
                            LogCatUtil.debug("PP_FollowListActivity", "onItemLongClick: delete frequently item, publicId=" + info.followObjectId + ";name=" + info.name);
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    PublicPlatformService ppService = MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class);
                                    if (ppService != null) {
                                        ppService.deleteFrequentlyItem(info.followObjectId, info.isVipApp());
                                    }
                                }
                            });
                            LifeLogUtil.reportVipTipClickAlt(FollowListActivity.this, info.followObjectId);
                        } else {
                            // Unfollowing removes the row at once and then calls the blocking
                            // unfollow in the background, so the list does not wait for the
                            // service.
                            adapter.items.remove(selected);
                            adapter.notifyDataSetChanged();
                            LogCatUtil.debug("PP_FollowListActivity", "onItemLongClick: unFollow item, publicId=" + info.followObjectId + ";name=" + info.name);

                            BackgroundExecutor.execute(new Runnable() {
                                public void run() {
                                    PublicPlatformService ppService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
                                    ppService.unFollowBySync(info.followObjectId);
                                }
                            });
                            LifeLogUtil.reportVipTipClick(FollowListActivity.this, info.followObjectId);
                        }
                    }
                });
                dialog.show();
                break;
        }
        return true;
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when frequently mode is on and a frequently row was deleted;
        // otherwise the result is left as it is.
        if (frequentlyMode && frequentlyChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page pause with sourceId attached under the "SourceId" key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("SourceId", sourceId);
        SpmTracker.onPagePause(this, "a138.b5655", "Channels", params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.listController.refresh();
        SpmTracker.onPageResume(this, "a138.b5655");
    }

    private void loadFollowList(final boolean fetchFrequently) {
        // When the frequently list is reused, copies of the adapter's lists are taken here on the
        // UI thread, so the worker reads fixed snapshots while click handlers keep changing the
        // live lists. With fetchFrequently true both stay null and are only read in the branch
        // that runs when it is false.
        final List<FollowItemShowModel> currentItems = fetchFrequently ? null : new ArrayList<FollowItemShowModel>(adapter.items);
        final List<FollowItemShowModel> currentCandidates = fetchFrequently ? null : new ArrayList<FollowItemShowModel>(adapter.frequentlyCandidates);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogCatUtil.debug("PP_FollowListActivity", "getFollowAccountBaseInfos: entry");
                final String fromId = ChatUtils.getCurrentUserId();
                List<FollowAccountBaseInfo> followAccountBaseInfos;
                // listType 0 and 2 query with their own value; every other value queries type 1.
                if(FollowListActivity.this.listType == 0){
                    followAccountBaseInfos = FollowAccountQuery.getFollowAccountList(fromId, 0);
                }else if(FollowListActivity.this.listType == 2){
                    followAccountBaseInfos = FollowAccountQuery.getFollowAccountList(fromId, 2);
                }else{
                    followAccountBaseInfos = FollowAccountQuery.getFollowAccountList(fromId, 1);
                }
                //过滤掉rec类型的
                Iterator<FollowAccountBaseInfo> iterator = followAccountBaseInfos.iterator();
                // Removes null entries, entries with an empty id and ids containing "_rec";
                // Iterator.remove deletes them during the walk, so the returned list must allow
                // removal.
                while(iterator.hasNext()){
                    FollowAccountBaseInfo accountBaseInfo = iterator.next();
                    if (accountBaseInfo == null) {
                        iterator.remove();
                        continue;
                    }
                    if(TextUtils.isEmpty(accountBaseInfo.followObjectId) || accountBaseInfo.followObjectId.contains("_rec")){
                        iterator.remove();
                        continue;
                    }
                }


				//对生活圈进行排序
                PubSvcUtil.sortByPinyin(followAccountBaseInfos);

                // Rows are built in this order: frequently header, frequently rows, separator
                // header, then every followed account sorted by pinyin.
                final List<FollowItemShowModel> items = new ArrayList<FollowItemShowModel>();

                //插入频繁使用
                if(frequentlyMode){
                    // Frequently entries keep the service's order; each is matched to the first
                    // followed account with the same id, and entries with no followed match are
                    // dropped.
                    if (fetchFrequently) {
                        LogCatUtil.debug("PP_FollowListActivity", "getFollowAccountBaseInfos: start to fetch frequently data");
                        PublicPlatformService ppService = MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class);
                        // 获取频繁使用名单
                        List<FrequentlyItemModel> frequentlyItems = ppService.readAllFrequently(showVipFrequently);
                        if (!ListUtil.isEmpty(frequentlyItems)) {
                            List<FollowAccountBaseInfo> frequentlyInfos = new ArrayList<FollowAccountBaseInfo>();
                            for (FrequentlyItemModel item : frequentlyItems) {
                                for (FollowAccountBaseInfo baseInfo : followAccountBaseInfos) {
                                    if (StringUtils.equals(item.publicId, baseInfo.followObjectId)) {
                                        frequentlyInfos.add(baseInfo);
                                        break;
                                    }
                                }
                            }

                            // 组装频繁使用列表
                            if (!ListUtil.isEmpty(frequentlyInfos)) {
                                // The header is added only when at least one frequently entry
                                // matched a followed account.
                                items.add(new FollowItemShowModel(1, null));
                            }
                            for (FollowAccountBaseInfo baseInfo : frequentlyInfos) {
                                FollowItemShowModel model = new FollowItemShowModel(0, baseInfo);
                                model.isFrequently = true;
                                items.add(model);
                            }
                        }
                    } else { // 不需要重新拉取频繁使用名单，直接沿用上一拍的名单
                        // Reuses the current frequently rows and appends the leftover candidates
                        // after them, so a reload hands the adapter the whole frequently set in
                        // one run after a single header.
                        List<FollowItemShowModel> frequentlyList = new ArrayList<FollowItemShowModel>();
                        for (FollowItemShowModel item : currentItems) {
                            if (item.type == 0 && item.isFrequently)
                            frequentlyList.add(item);
                        }
                        if (!currentCandidates.isEmpty()) {
                            frequentlyList.addAll(currentCandidates);
                        }
                        if (!frequentlyList.isEmpty()) {
                            items.add(new FollowItemShowModel(1, null));
                            items.addAll(frequentlyList);
                        }
                    }
                    // The separator header is added only when a frequently section was built and
                    // followed accounts exist. Accounts in the frequently section appear again in
                    // the full list below, because the followed list is not pruned.
                    if (!ListUtil.isEmpty(items) && !ListUtil.isEmpty(followAccountBaseInfos)) {
                        items.add(new FollowItemShowModel(1, null));
                    }
                }

                // 加上剩余生活号
                for (FollowAccountBaseInfo baseInfo : followAccountBaseInfos) {
                    items.add(new FollowItemShowModel(0, baseInfo));
                }

                // The adapter is touched only on the UI thread; the worker builds items and then
                // posts the handoff.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        adapter.setData(items, frequentlyExpanded);
                    }

                });
                LogCatUtil.debug("PP_FollowListActivity", "getFollowAccountBaseInfos: end");
            }
        });
    }

	final class FollowReceiver extends BroadcastReceiver {

		/**
		 * Join-point descriptor for onReceive, built once when the class loads and reused for
		 * every broadcast.
		 */
		private static final JoinPoint.StaticPart receivePoint;

		static {
			Factory factory = new Factory("FollowListActivity.java", FollowReceiver.class);
			receivePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive",
					"com.alipay.mobile.pubsvc.ui.FollowListActivity$FollowReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 0);
		}

		// Each broadcast passes through the aspect center, which runs handleFollowStatusChange.
		@Override
		public void onReceive(Context context, Intent intent) {
			// Packs the receiver, context, intent and a new join point into a closure and hands it
			// to the aspect center, instead of handling the intent directly here.
			AliAspectCenter.aspectOf().doAspect(new FollowListClosure(new Object[]{this, context, intent,
					Factory.makeJP(receivePoint, this, this, context, intent)}).linkClosureAndJoinPoint(69648));
		}

		/**
		 * Static entry point that forwards the intent to the given receiver's handle method.
		 */
		static void handleFollowStatusChange(FollowReceiver receiver, Intent intent) {
			receiver.handle(intent);
		}

		private void handle(Intent intent) {
			String action = intent.getAction();
			LoggerFactory.getTraceLogger().debug("FollowListActivity", "receiver follow status changed" + action);

            //删除
            if ("com.alipay.mobile.android.main.publichome.remove".equals(action)) {
                // On a remove broadcast the empty guide refreshes and the list reloads at once,
                // refetching the frequently list, as long as the activity is not finishing.
                listController.refresh();

                if (!isFinishing() && accountStore != null && adapter != null) {
                    loadFollowList(true);
                }
            }

            //关注，进行刷新动作
            if ("com.alipay.mobile.android.main.publichome.add".equals(action)) {
                // On an add broadcast the reload is delayed by 500 ms and reuses the current
                // frequently rows; each broadcast posts another runnable, and onDestroy clears any
                // still pending.
                handler.postDelayed(refreshRunnable, 500);
            }
		}

	}
}
