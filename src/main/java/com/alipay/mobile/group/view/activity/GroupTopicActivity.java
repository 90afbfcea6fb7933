/*
 * Shows one topic inside a group as a pull-to-refresh card list and lets joined users publish into
 * it. onCreate reads groupId, topicId and sourceId from the intent, wires the list, adapter and
 * load-more footer, then builds a GroupTopicPresenter and runs a TopicLoadTask on its IO executor.
 * The presenter reports back through the TopicHomeCallback methods: onTopicHomeLoaded,
 * onFeedsLoaded and their failure variants. Those methods turn feeds into cards for the adapter
 * and sort the feeds into two maps by recommendType, which the adapter reads through the
 * TopicSource getters. Praise and reward counts go through PendingCmds in the presenter's disk
 * cache: onPause writes them from the adapter's added cards, and onRestart reads them back onto
 * the visible cards. The publish button picks one of four paths: a join prompt, a refusal notice,
 * a menu built from the response's posterSchema, or a built-in three-item publish menu.
 */
package com.alipay.mobile.group.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.antui.load.AURefreshListView;
import com.alipay.mobile.antui.load.AbsLoadMoreView;
import com.alipay.mobile.antui.load.OnLoadMoreListener;
import com.alipay.mobile.antui.load.OnPullRefreshListener;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.GroupService;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.community.Cmd2;
import com.alipay.mobile.group.proguard.community.PendingCmds;
import com.alipay.mobile.group.proguard.community.PendingFeeds;
import com.alipay.mobile.group.proguard.memberview.TopicHomeCallback;
import com.alipay.mobile.group.proguard.presenter.GroupTopicPresenter;
import com.alipay.mobile.group.proguard.presenter.GroupTopicPresenter.TopicLoadTask;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.ClickUtils;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.view.adapter.GroupTopicAdapter;
import com.alipay.mobile.group.view.adapter.GroupTopicAdapter.TopicSource;
import com.alipay.mobile.group.view.widget.CardListViewFooter_;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TopicObject;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedsResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryTopicHomeResp;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupTopicActivity extends BaseActivity implements OnLoadMoreListener, OnPullRefreshListener, TopicHomeCallback,
        GroupUtil.PageStateListener, TopicSource {

    /**
     * Taken from the intent extra "groupId" and copied into the presenter's communityId; it is
     * also used as the publish fromId, the group home extra, a tracking parameter and the value of
     * getCircleId.
     */
    public String groupId;
    /**
     * Taken from the intent extra "topicId"; it marks the matching entry in topics as selected
     * when the publisher opens.
     */
    String topicId;
    /**
     * Set from the topic home response; appended to jump URLs through GroupUtil.appendGroupParams
     * and sent to the publisher as userName when it is non-empty.
     */
    String nickName;
    /**
     * Runs parallel to the items of the posterSchema menu, so dialog item i opens
     * popMenuUrls.get(i); it is cleared before each rebuild so the indices stay aligned.
     */
    List<String> popMenuUrls = new ArrayList<String>();
    /**
     * Always holds the footer, which the other methods cast back to CardListViewFooter_.
     */
    protected AbsLoadMoreView loadMoreView;
    private AURefreshListView listView;
    private GroupTopicAdapter adapter;
    private APTitleBar titleBar;

    private UserInfo userInfo;
    /**
     * Holds only the logged-in user's account, queried once in onCreate; it stays null when there
     * is no user id or no contact service, and getMemberAccounts returns it as is.
     */
    private HashMap<String, ContactAccount> contactAccounts;
    private AURelativeLayout contentLayout;
    private AUNetErrorView netErrorView;
    private CardListViewFooter_ footer;

    /**
     * The last topic home response, null until the first successful load; onLoadMore, the publish
     * checks, getBizId and getSubBizId all test it for null.
     */
    private QueryTopicHomeResp topicHome;
    /**
     * Copied from the response; it decides whether publishing opens the join prompt, what
     * isReplyAllowed returns and how the footer's no-more state is drawn.
     */
    private boolean hasJoined;
    /**
     * Read from the intent and returned unchanged by getTopicTag.
     */
    private String sourceId;

    /**
     * Feeds whose recommendType is 4, keyed by feedId; getPraiseFeeds returns this map.
     */
    private HashMap<String, Feed> recommendFeeds = new HashMap<String, Feed>();

    /**
     * Every other feed, including those with a null recommendType, keyed by feedId; getRewardFeeds
     * returns this map.
     */
    private HashMap<String, Feed> normalFeeds = new HashMap<String, Feed>();
    private AUListDialog listDialog;
    private AUNoticeDialog noticeDialog;
    /**
     * Set to true only when this activity registers itself with GroupService as the group home
     * activity; onDestroy clears that registration only when this flag is set.
     */
    boolean groupHomeOpened = false;

    /**
     * Stays null when the host app is not a GroupApp or when construction throws, so most callers
     * check it first.
     */
    public GroupTopicPresenter dataManager;

    /**
     * Filled by GroupUtil.fillTopicObjects after the topic home loads; the whole list is
     * serialized into the publisher bundle with the current topic flagged as selected.
     */
    ArrayList<TopicObject> topics = new ArrayList<TopicObject>();
    /**
     * True only while the publish button is visible after a successful topic home load; an error
     * or empty view resets it, and it gates the exposure event in onPause.
     */
    private boolean titleBarReady = false;

    /**
     * Switches the footer to its failed state and turns it into a retry button: a tap shows
     * loading again and asks the presenter for the next page.
     */
    @Override
    public final void onLoadMoreFinished() {
        ((CardListViewFooter_)this.loadMoreView).showFailed().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The presenter may never have been created, so a retry does nothing
                        // without it.
                        if (GroupTopicActivity.this.dataManager != null) {
                            ((CardListViewFooter_)GroupTopicActivity.this.loadMoreView).showLoading();
                            GroupTopicActivity.this.dataManager.loadMoreFeeds();
                            LogCatLog.d("GroupTopicActivity", "loadFailed queryMore");
                        }

                    }
                });
        // This callback only logs; it does not re-enable load more on the list itself.
        LogCatLog.d("GroupTopicActivity", "loadFailed");
    }

    /**
     * A no-op; this page takes no action when a refresh finishes.
     */
    @Override
    public void onRefreshFinished() {
    }

    /**
     * A no-op; nothing happens when loading finishes.
     */
    @Override
    public void onLoadingFinished() {
    }

    /**
     * Unread state is ignored on this page.
     */
    @Override
    public final void onHasUnread(boolean hasUnreadFollow) {
    }

    /**
     * Builds the page and starts the first background load; the order matters, because the
     * presenter's ids must be set before the load task is queued.
     */
    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_group_topic);
        // A missing extras bundle throws inside this block and is only logged, so the ids stay
        // null and setup continues.
        try {
            Bundle bundle = getIntent().getExtras();
            String mainGroupId = bundle.getString("groupId");
            String mainTopicId = bundle.getString("topicId");
            groupId = mainGroupId;
            topicId = mainTopicId;
            sourceId = bundle.getString("sourceId");
        } catch (Throwable ex) {
            LogCatLog.e("GroupTopicActivity", ex);
        }
        this.contentLayout = ((AURelativeLayout)this.findViewById(R.id.topic_rl));
        this.titleBar = ((APTitleBar)this.findViewById(R.id.topic_titleBar));
        this.listView = ((AURefreshListView)this.findViewById(R.id.topic_listView));
        // The publish button gets its icon and listener now but stays hidden until
        // onTopicHomeLoaded shows it.
        this.titleBar.getImageBackButton().setImageResource(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_selector);
        this.titleBar.setGenericButtonIconResource(R.drawable.publish_img_selector);
        this.titleBar.setGenericButtonListener(this.publishClickListener);
        this.titleBar.setGenericButtonVisiable(false);
        this.listView.setOnPullRefreshListener(this);
        this.listView.setOnLoadMoreListener(this);
        // The adapter receives this activity twice: once as a Context and once as the third
        // argument.
        adapter = new GroupTopicAdapter(this, this.listView, this);
        this.listView.setAdapter(adapter);
        this.listView.setLoadingView(getResources().getColor(R.color.header_divider), "_BLUE");
        // The footer is inflated only once, with full width and wrapped height (-1 is
        // MATCH_PARENT, -2 is WRAP_CONTENT).
        if (this.footer == null) {
            this.footer = ((CardListViewFooter_)LayoutInflater.from(this).inflate(R.layout.card_list_foot, null));
            this.footer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        }

        // The footer doubles as the list's load-more view, and later callbacks drive its loading,
        // failed and no-more states.
        this.loadMoreView = this.footer;
        this.listView.setLoadMore(this.loadMoreView);

        try {
            // The presenter needs a GroupApp; under any other host the activity logs the problem
            // and finishes.
            if (this.mApp instanceof GroupApp) {
                this.dataManager = new GroupTopicPresenter(this, this, (GroupApp)this.mApp);
                this.userInfo = GroupUtil.getLoggedInUserInfo();
                // Looks up the current user's own account through the contact service, asking with
                // a single-element id set.
                if (this.userInfo != null && !TextUtils.isEmpty(this.userInfo.getUserId())) {
                    String datas1 = this.userInfo.getUserId();
                    SocialSdkContactService datas = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
                    if (datas != null) {
                        HashSet<String> userIds = new HashSet<String>();
                        userIds.add(datas1);
                        this.contactAccounts = datas.queryExistingAccounts(userIds, true);
                    }
                }
                // The presenter needs both ids before the task runs, because the task and later
                // paging read them from it.
                this.dataManager.communityId = this.groupId;
                this.dataManager.topicId = this.topicId;
                // The raw config string is handed unchanged to TopicLoadTask, which decides how to
                // use it.
                String disableCache = GroupUtil.getConfigValue("DISABLE_GROUP_HOME_CACHE");
                // The first load runs on the presenter's IO executor; its results come back
                // through onTopicHomeLoaded or onTopicHomeFailed.
                this.dataManager.getIoExecutor().execute(
                        new TopicLoadTask(this.dataManager, disableCache, this.groupId, this.topicId));
            } else {
                LogCatUtil.error("GroupTopicActivity", "current mApp is not GroupApp, so finish");
                this.finish();
            }
        } catch (Throwable ex) {
            LogCatLog.e("GroupTopicActivity", ex);
        }

    }

    /**
     * Does two passes when the user returns. First it synchronously applies the adapter card
     * helper's pending changes for lastCard. Then it reloads PendingCmds from disk in the
     * background and replays them onto the visible cards.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.dataManager != null) {
            try {
                if (this.adapter != null) {
                    GroupTopicAdapter topicAdapter = this.adapter;
                    // The trailing false is passed through to applyPendingChanges; the list is
                    // redrawn only when that call reports a change.
                    boolean changed = topicAdapter.cardHelper.applyPendingChanges(topicAdapter.lastCard,
                            topicAdapter.cardList, topicAdapter.splitDataList, false);
                    // lastCard is cleared so the same pending change is not applied again on the
                    // next restart.
                    topicAdapter.lastCard = null;
                    if (changed) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
            } catch (Throwable ex) {
                LogCatLog.e("GroupTopicActivity", ex);
            }

            // Disk cache reads run on the IO executor, and only the card edits are sent to the UI
            // thread.
            this.dataManager.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    GroupTopicPresenter presenter = GroupTopicActivity.this.dataManager;
                    DiskLruCacheService cacheManager = presenter.getDiskLruCache();
                    // The community cache is refreshed before the pending commands are loaded from
                    // the same cache.
                    GroupUtil.refreshCommunityCache(cacheManager, presenter.getIoExecutor());
                    PendingCmds pendingCmds = PendingCmds.load(cacheManager);
                    final List<Cmd2> pendingCommands = pendingCmds.getPendingCmds();
                    // With no pending commands the UI thread is never touched.
                    if (!pendingCommands.isEmpty()) {
                        GroupTopicActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GroupTopicAdapter topicAdapter = GroupTopicActivity.this.adapter;
                                List cmds = pendingCommands;
                                // The size is read once before scanning. Removals are only
                                // collected during the scan and applied after it, so the indices
                                // stay valid while looping.
                                int dataSize = topicAdapter.splitDataList.getSplitData().size();
                                boolean changed = false;
                                List<BaseCard> updates = null;
                                List<BaseCard> removes = null;

                                for (Iterator cmdIterator = cmds.iterator(); cmdIterator.hasNext(); ) {
                                    Cmd2 cmd = (Cmd2) cmdIterator.next();

                                    // Each command looks for the first visible card whose bizNo
                                    // equals its String target; the break below stops the search
                                    // there, so a command touches at most one card.
                                    for (int i = 0; i < dataSize; ++i) {
                                        if (topicAdapter.getCardModel(i) != null) {
                                            BaseCard card = topicAdapter.getCardModel(i).cardData;
                                            if (cmd.target instanceof String && cmd.target.equals(card.bizNo)) {
                                                // Only type 1 commands change anything; a match of
                                                // any other type still ends the search.
                                                if (cmd.type == 1) {
                                                    // A deleted command queues the card for removal;
                                                    // otherwise the new praise and reward counts are
                                                    // applied, and the card is queued for update only
                                                    // when applyActionCounts reports a change.
                                                    if (cmd.deleted) {
                                                        if (removes == null) {
                                                            removes = new ArrayList();
                                                        }

                                                        removes.add(card);
                                                        changed = true;
                                                    } else if (GroupUtil.applyActionCounts(card, cmd.params)) {
                                                        if (updates == null) {
                                                            updates = new ArrayList();
                                                        }

                                                        updates.add(card);
                                                        changed = true;
                                                    }

                                                    try {
                                                        // Template edits need at least two args, both
                                                        // Strings. An optional third and fourth arg become
                                                        // topTitle and altTopTitle in the card's template
                                                        // JSON, which is then written back.
                                                        if (cmd.args != null && cmd.args.length > 1) {
                                                            Object[] args = cmd.args;
                                                            if (args[0] instanceof String && args[1] instanceof String) {
                                                                JSONObject templateDataJsonObj = card.getTemplateDataJsonObj();

                                                                if (args.length > 2 && args[2] != null) {
                                                                    templateDataJsonObj.put("topTitle", args[2]);
                                                                }
                                                                if (args.length > 3 && args[3] != null) {
                                                                    templateDataJsonObj.put("altTopTitle", args[3]);
                                                                }
                                                                card.updateTemplateData(templateDataJsonObj.toString());
                                                                // args[1] is the recommend type. With "4", the feed
                                                                // keyed by this bizNo moves from the reward map to
                                                                // the praise map; with any other value it moves the
                                                                // other way. Example: args[1] "4" and bizNo "b1"
                                                                // present in getRewardFeeds moves "b1" into
                                                                // getPraiseFeeds.
                                                                String recommendType = args[1] != null ? args[1].toString() : null;
                                                                String bizNo = card.bizNo;
                                                                Feed feed = null;
                                                                if ("4".equals(recommendType)) {
                                                                    feed = topicAdapter.topicSource.getRewardFeeds().remove(bizNo);
                                                                    if (feed != null) {
                                                                        topicAdapter.topicSource.getPraiseFeeds().put(bizNo, feed);
                                                                    }
                                                                } else {
                                                                    feed = topicAdapter.topicSource.getPraiseFeeds().remove(bizNo);
                                                                    if (feed != null) {
                                                                        topicAdapter.topicSource.getRewardFeeds().put(bizNo, feed);
                                                                    }
                                                                }

                                                                // The contains check stops a card that the count
                                                                // step already queued from being queued twice.
                                                                if (updates != null && !updates.contains(card)) {
                                                                    updates.add(card);
                                                                    changed = true;
                                                                }
                                                            }
                                                        }
                                                    } catch (Throwable ex) {
                                                        // A failed template edit is only logged, so the
                                                        // remaining commands are still processed.
                                                        LogCatLog.e("GroupTopicAdapter", ex);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Removals are applied to the split list's source before the
                                // updates are pushed.
                                if (changed) {
                                    if (removes != null) {
                                        Iterator removeIterator = removes.iterator();

                                        while (removeIterator.hasNext()) {
                                            BaseCard card1 = (BaseCard) removeIterator.next();
                                            topicAdapter.splitDataList.removeFromSource(card1);
                                        }
                                    }

                                    if (updates != null && !updates.isEmpty()) {
                                        topicAdapter.splitDataList.updateSourceData(updates);
                                        topicAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking; onPause ends it with the same id.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a24.b5604", this);
    }

    /**
     * Saves counts before the page goes away: for each card the adapter added, it writes praise
     * and reward counts into PendingCmds on disk for onRestart to replay. Afterwards it sends the
     * exposure event and ends page tracking, and calls super last.
     */
    @Override
    protected void onPause() {
        if (this.adapter != null && this.dataManager != null) {
            GroupTopicAdapter ba = this.adapter;
            DiskLruCacheService cacheManager = this.dataManager.getDiskLruCache();
            try {
                // Nothing is loaded or saved unless there are added cards and a disk cache.
                if (ba.addedCards != null && !ba.addedCards.isEmpty() && cacheManager != null) {
                    PendingCmds pc = PendingCmds.load(cacheManager);

                    for (BaseCard card : ba.addedCards) {
                        // The card's template data is parsed as JSON, and the count and done
                        // values are read under its "praise" and "reward" actions.
                        JSONObject same = new JSONObject(card.templateData);
                        //点赞数
                        int count = GroupUtil.getActionInt(same, "praise", "count");
                        int done = GroupUtil.getActionInt(same, "praise", "done");
                        //打赏数
                        int rewardCount = GroupUtil.getActionInt(same, "reward", "count");
                        int countReward = GroupUtil.getActionInt(same, "reward", "done");

                        boolean found = false;
                        Iterator<Cmd2> cmdIterator = pc.getPendingCmds().iterator();

                        // No break here: every pending command whose target equals the card's
                        // bizNo gets the new values.
                        while (cmdIterator.hasNext()) {
                            Cmd2 oldParams = cmdIterator.next();
                            if (oldParams.target.equals(card.bizNo)) {
                                // A pair is written only when count >= done >= 0. Example: count 5
                                // and done 1 writes praise=5 and praise_done=1; count 0 and done
                                // 1, or done -1, writes nothing for praise.
                                if (count >= done && done >= 0) {
                                    oldParams.params.put("praise", Integer.valueOf(count));
                                    oldParams.params.put("praise_done", Integer.valueOf(done));
                                }

                                if (rewardCount >= countReward && countReward >= 0) {
                                    oldParams.params.put("reward", Integer.valueOf(rewardCount));
                                    oldParams.params.put("reward_done", Integer.valueOf(countReward));
                                }
                                found = true;
                            }
                        }

                        // A card with no existing command gets a new Cmd2 keyed by its bizNo that
                        // holds whichever pairs passed the checks; it may hold none.
                        if (!found) {
                            Map<String, Integer> newParams = new HashMap<String, Integer>();
                            if (count >= done && done >= 0) {
                                newParams.put("praise", Integer.valueOf(count));
                                newParams.put("praise_done", Integer.valueOf(done));
                            }

                            if (rewardCount >= countReward && countReward >= 0) {
                                newParams.put("reward", Integer.valueOf(rewardCount));
                                newParams.put("reward_done", Integer.valueOf(countReward));
                            }

                            pc.addCmd(new Cmd2(card.bizNo, newParams, false, null));
                        }
                    }

                    // The added cards are cleared before saving so the next pause does not write
                    // them again; the updated command list is then written back to the cache.
                    ba.addedCards.clear();
                    pc.save(cacheManager);
                }
            } catch (Throwable ex) {
                LogCatLog.e("GroupTopicAdapter", ex);
            }
        }

        // The exposure event is sent only when the topic loaded and the publish button was shown.
        if (titleBarReady) {
            try {
                Behavor behavor = new Behavor();
                behavor.setSeedID("a24.b5604.c12266");
                behavor.setUserCaseID("quanzi88888");
                behavor.setBehaviourPro("Group");
                behavor.addExtParam("community_id", this.groupId);
                behavor.addExtParam("topic_id", this.topicId);
                LoggerFactory.getBehavorLogger().event("exposure", behavor);
            } catch (Throwable ex) {
                LogCatUtil.error("TrackIntegrator", ex);
            }
        }

        // Page-end tracking uses the same spm id as onResume and adds the community and topic ids
        // as parameters.
        HashMap<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("community_id", this.groupId);
        pageParams.put("topic_id", this.topicId);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a24.b5604", this, "Group", pageParams);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // This activity clears the GroupService home reference only when it set that reference
        // itself.
        if (groupHomeOpened) {
            GroupService groupService = MicroServiceUtil.getExtServiceByInterface(GroupService.class);
            groupService.setGroupHomeActivity(null);
        }
        if (this.dataManager != null) {
            // Detaches this view from the presenter before the activity is torn down.
            this.dataManager.detachView();
        }
        // Open dialogs are dismissed so they do not outlive their window.
        if (this.listDialog != null) {
            this.listDialog.dismiss();
        }
        if (this.noticeDialog != null) {
            try {
                this.noticeDialog.dismiss();
                this.noticeDialog = null;
            } catch (Throwable ex) {
                LogCatLog.e("GroupTopicActivity", ex);
            }
        }
        super.onDestroy();
    }

    /**
     * Asks for the next page only when the presenter reports more data, the topic home has a
     * non-empty feed list and the adapter is not empty. When the presenter reports no more data,
     * the footer shows its no-more state; in any other case nothing happens.
     */
    @Override
    public void onLoadMore() {
        LogCatLog.d("GroupTopicActivity", "onLoadMore");
        if (this.dataManager != null && this.adapter != null) {
            if (this.dataManager.hasMore && topicHome != null && topicHome.feeds != null &&
                    !topicHome.feeds.isEmpty() && !adapter.isEmpty()) {
                this.dataManager.loadMoreFeeds();
                LogCatLog.d("GroupTopicActivity", "queryTopicMorePage");
            } else if (!this.dataManager.hasMore && this.loadMoreView != null) {
                ((CardListViewFooter_)this.loadMoreView).showNoMore(this.hasJoined);
                LogCatLog.d("GroupTopicActivity", "no more card");
            }
        }

    }

    /**
     * Handles a publish tap in this order: drop rapid repeats, prompt users who have not joined,
     * show the refusal tip when publishing is disallowed, then open either the posterSchema menu
     * or the built-in publish menu, and finally log a click event.
     */
    private View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!ClickUtils.isRapidRepeat()) {
                // Users who have not joined get a prompt that can send them to group home with
                // auto-enroll, and no click event is logged.
                if (!hasJoined) {
                    showLoginPrompt();
                    return;
                }

                // When the server forbids publishing, its refusePublishTip is shown in one notice
                // dialog that is created once and reused afterwards. A blank tip shows nothing,
                // but the tap still ends here.
                if (topicHome != null && !topicHome.canPublish) {
                    String msg = topicHome.refusePublishTip;
                    if (!StringUtils.isEmpty(msg)) {
                        if (noticeDialog == null) {
                            noticeDialog = new AUNoticeDialog(GroupTopicActivity.this, null,
                                    msg, getString(R.string.confirm), null);
                        } else if (noticeDialog.getMsg() != null) {
                            noticeDialog.getMsg().setText(msg);
                        }
                        noticeDialog.show();
                        LogCatLog.d("GroupTopicActivity", "showRejectPublishDialog" + msg);
                    }
                    return;
                }

                String posterSchema = null;
                if (topicHome != null && !TextUtils.isEmpty(topicHome.posterSchema)) {
                    posterSchema = topicHome.posterSchema;
                }

                if (!TextUtils.isEmpty(posterSchema)) {
                    try {
                        // The menu is built only when no list dialog is already showing and the
                        // activity is not finishing.
                        if ((listDialog == null || !listDialog.isShowing()) && !isFinishing()) {
                            ArrayList<PopMenuItem> menuItems;
                            try {
                                menuItems = new ArrayList<PopMenuItem>();
                                // Clearing before parsing keeps the dialog indices aligned with
                                // this schema's entries.
                                popMenuUrls.clear();
                                JSONArray schemaArray = new JSONArray(posterSchema);

                                for (int index = 0; index < schemaArray.length(); ++index) {
                                    JSONObject jo = schemaArray.getJSONObject(index);
                                    String title = jo.optString("title");
                                    String activityUrl = jo.optString("url");
                                    popMenuUrls.add(activityUrl);
                                    menuItems.add(new PopMenuItem(title));
                                }
                            } catch (JSONException e) {
                                // not a menu list: open the schema itself unless it is broken JSON
                                menuItems = null;
                                if (!posterSchema.startsWith("{") && !posterSchema.startsWith("[")) {
                                    try {
                                        String startUrl = GroupUtil.appendGroupParams(posterSchema, groupId, nickName);
                                        JumpUtil.startH5OrActivty(startUrl);
                                        GroupService ge = MicroServiceUtil.getExtServiceByInterface(GroupService.class);
                                        // Opening a page from here registers this activity as the
                                        // group home so onDestroy can clear it again.
                                        groupHomeOpened = true;
                                        ge.setGroupHomeActivity(GroupTopicActivity.this);
                                    } catch (Throwable ex) {
                                        LogCatLog.e("GroupTopicActivity", ex);
                                    }
                                }
                            }

                            if (menuItems != null) {
                                listDialog = new AUListDialog(menuItems, GroupTopicActivity.this);
                                listDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int i) {
                                        try {
                                            // Indexes outside popMenuUrls are ignored.
                                            if (popMenuUrls != null && i >= 0 && i < popMenuUrls.size()) {
                                                String url1 = popMenuUrls.get(i);
                                                if (!TextUtils.isEmpty(url1)) {
                                                    if (!url1.startsWith("http:") && !url1.startsWith("https:")) {
                                                        if (url1.startsWith("alipays://")) {
                                                            String startUrl = GroupUtil.appendGroupParams(url1, groupId, nickName);
                                                            JumpUtil.startH5OrActivty(startUrl);
                                                        }
                                                    } else {
                                                        JumpUtil.startH5OrActivty(url1);
                                                    }

                                                    GroupService ge = MicroServiceUtil.getExtServiceByInterface(GroupService.class);
                                                    groupHomeOpened = true;
                                                    ge.setGroupHomeActivity(GroupTopicActivity.this);
                                                }
                                            }
                                            return;
                                        } catch (RuntimeException ex) {
                                            LogCatLog.e("GroupTopicActivity", ex);
                                        }
                                    }
                                });
                                listDialog.show();
                            }
                        }
                    } catch (ActivityNotFoundException ex) {
                        LogCatLog.e("GroupTopicActivity", ex);
                    }
                } else {
                    // With no posterSchema the built-in menu offers three entries, text, camera
                    // and gallery, and the tapped index picks the publish mode.
                    if ((listDialog == null || !listDialog.isShowing()) && !isFinishing()) {
                        ArrayList<PopMenuItem> items = new ArrayList<PopMenuItem>();
                        items.add(new PopMenuItem(getString(R.string.publish_text_feed)));
                        items.add(new PopMenuItem(getString(R.string.publish_from_camera)));
                        items.add(new PopMenuItem(getString(R.string.publish_from_gallery)));
                        listDialog = new AUListDialog(items, GroupTopicActivity.this);
                        listDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int i) {
                                SocialSdkTimelinePublishService publishService =
                                        (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(SocialSdkTimelinePublishService.class.getName());
                                Bundle bundle = new Bundle();
                                String mode = "publishModeText";
                                // Index 0 maps to publishModeText, 1 to publishModeCAP and 2 to
                                // publishModePicture; any other index keeps the text mode.
                                switch (i) {
                                    case 0:
                                        bundle.putBoolean("selectPicture", true);
                                        mode = "publishModeText";
                                        break;
                                    case 1:
                                        bundle.putBoolean("selectPicture", false);
                                        mode = "publishModeCAP";
                                        break;
                                    case 2:
                                        mode = "publishModePicture";
                                        bundle.putBoolean("selectPicture", true);
                                        break;
                                }
                                bundle.putBoolean("selectPicture", true);
                                bundle.putBoolean("selectAtPerson", false);
                                bundle.putBoolean("selectLocation", true);

                                bundle.putBoolean("canEditRange", false);
                                // The visibility range is fixed, so it cannot be edited. If the
                                // icon fails to decode, the failure is tracked and the bundle is
                                // sent without the icon.
                                bundle.putString("rangeTitle", getString(R.string.default_feed_visibility));
                                try {
                                    Bitmap rangeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.group_visible_scope);
                                    bundle.putParcelable("groupIcon", rangeIcon);
                                } catch (Throwable ex) {
                                    BehaviorTracker.trackFailure(ex, "get visible scope icon failed!");
                                }

                                bundle.putBoolean("selectTopic", true);
                                bundle.putString("topicTitle", getString(R.string.topic_title));
                                bundle.putBoolean("topicNew", false);
                                bundle.putString("fromId", groupId);
                                // Marks the current topic as selected in the shared topics list so
                                // the publisher opens with it preselected.
                                for (TopicObject topicObject : topics) {
                                    if (TextUtils.equals(topicObject.topicId, topicId)) {
                                        topicObject.isSelected = true;
                                    }
                                }
                                bundle.putSerializable("topics", topics);

                                bundle.putString("publishMode", mode);
                                bundle.putString("pageTitle", getString(R.string.publish_feed_page_title));
                                if (!TextUtils.isEmpty(nickName))
                                    bundle.putString("userName", nickName);

                                // The publisher reports back through publishListener.
                                publishService.startTextPicturePublishment(
                                        mApp,
                                        mode,
                                        bundle,
                                        publishListener);
                            }
                        });
                        listDialog.show();
                    }
                }

                // The click event is logged for every tap that gets past the rapid-repeat, join
                // and refusal checks.
                try {
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("a24.b5604.c12266.d22398");
                    behavor.setUserCaseID("quanzi88888");
                    behavor.setBehaviourPro("Group");
                    behavor.addExtParam("community_id", groupId);
                    behavor.addExtParam("topic_id", topicId);
                    LoggerFactory.getBehavorLogger().click(behavor);
                } catch (Throwable ex) {
                    LogCatUtil.error("TrackIntegrator", ex);
                }
            }
        }
    };

    /**
     * Receives the publisher's result. A null message shows a failure toast. Otherwise it opens
     * group home without auto-enroll and hands the message to the presenter as a pending feed
     * tagged "TOPICPUB" for this group. needClosePage always returns true.
     */
    SocialSdkTimelinePublishService.PublishmentListener publishListener = new SocialSdkTimelinePublishService.PublishmentListener() {
        @Override
        public void TPPublishmentListener(SocialMediaMessage socialMediaMessage) {
            if (socialMediaMessage == null) {
                GroupTopicActivity.this.toast(getString(R.string.publish_failed), 0);//发表失败
                return;
            }

            GroupTopicActivity.this.goToGroupHome(false);
            GroupTopicActivity.this.dataManager.publishFeed(new PendingFeeds.PendingMessage(socialMediaMessage, null, null, "TOPICPUB"), GroupTopicActivity.this.groupId);
        }

        @Override
        public void publishendClose(int paramInt) {

        }

        @Override
        public boolean needClosePage(Activity paramActivity) {
            return true;
        }
    };



    /**
     * 查询圈子失败
     */
    @Override
    public void onTopicHomeFailed() {
        // Shows the failure state: a new error view with the topic_delete tip is added over the
        // content each time this runs, and the publish button is hidden.
        this.netErrorView = new AUNetErrorView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 3 is RelativeLayout.BELOW, so the error view fills the space under the title bar.
        params.addRule(3, this.titleBar.getId());
        this.netErrorView.resetNetErrorType(17);
        this.netErrorView.setTips(this.getResources().getString(R.string.topic_delete));
        this.netErrorView.setLayoutParams(params);
        if (this.contentLayout != null) {
            this.contentLayout.addView(this.netErrorView);
        }

        if (this.titleBar != null) {
            this.titleBar.setGenericButtonVisiable(false);
            // Resetting the flag stops onPause from sending the exposure event for a page that
            // never loaded.
            this.titleBarReady = false;
        }

        this.netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 查询圈子成功
     */
    @Override
    public void onTopicHomeLoaded(QueryTopicHomeResp results) {
        // Applies a topic home response; null is ignored. It sets the join state, nickname, title
        // and publish button, then fills the adapter or shows the empty state, and records the
        // response, the feed maps and the topic list.
        if (results != null) {
            try {
                this.hasJoined = results.hasJoined;
                this.nickName = results.nickName;
                if (this.titleBar != null && !TextUtils.isEmpty(results.topicTitle)) {
                    this.titleBar.setTitleText(results.topicTitle);
                }

                if (this.titleBar != null) {
                    this.titleBar.setGenericButtonVisiable(true);
                    titleBarReady = true;
                }

                // results.hasJoined is unboxed here, so a null value throws into the catch below
                // after the fields above have been set.
                List<BaseCard> cards = GroupUtil.mergeFeedsIntoCards(this, results.feeds, null, results.hasJoined.booleanValue(), null, null, null);
                // No cards means the empty view is shown through the adapter's topic source;
                // otherwise any error view is hidden and the cards are appended to both the split
                // data list and the card list.
                if (cards.isEmpty()) {
                    adapter.topicSource.onLoadStart();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.topicSource.onLoadEnd();
                    HashMap<String, ContactAccount> accounts = adapter.collectContacts(cards);
                    // The new cards' contacts are merged into the adapter's static contactAccounts
                    // map before the cards are shown.
                    GroupTopicAdapter.contactAccounts.putAll(accounts);
                    LogCatUtil.debug("GroupTopicAdapter", "refreshData() size=" + cards.size());
                    adapter.splitDataList.splitDataSource(cards);
                    adapter.cardList.addAll(cards);
                    adapter.notifyDataSetChanged();
                }

                // The response is stored only after the cards are in place, so onLoadMore sees it
                // once the list has data.
                topicHome = results;
                if (results.feeds != null) {
                    // A recommendType of exactly 4 puts a feed in recommendFeeds; every other
                    // feed, including one with a null type, goes to normalFeeds; a repeated feedId
                    // replaces the older entry.
                    for (Feed rewardFeed : results.feeds) {
                        if (rewardFeed.recommendType != null && rewardFeed.recommendType.intValue() == 4) {
                            recommendFeeds.put(rewardFeed.feedId, rewardFeed);
                        } else {
                            normalFeeds.put(rewardFeed.feedId, rewardFeed);
                        }
                    }
                }

                // Rebuilds the topic list that the publisher's topic picker receives.
                GroupUtil.fillTopicObjects(topics, results.topics, groupId);
            } catch (Throwable ex) {
                LogCatLog.e("GroupTopicActivity", ex);
            }
        }

    }

    /**
     * 查询圈子feeds成功
     */
    @Override
    public void onFeedsLoaded(QueryFeedsResp results) {
        if (results != null) {
            try {
                // Page cards use the join state saved from the topic home response.
                List<BaseCard> cards = GroupUtil.mergeFeedsIntoCards(this, results.feeds, null, this.hasJoined, null, null, null);

                // drop cards that are already shown in the list
                Iterator<BaseCard> cardIterator = cards.iterator();
                try {
                    while (cardIterator.hasNext()) {
                        BaseCard card = cardIterator.next();
                        if (this.adapter.cardList.contains(card)) {
                            String bizNo = card.bizNo;
                            String clientCardId = card.clientCardId;
                            // Example: a new card with bizNo "b1" is removed when any shown item
                            // has bizNo "b1", even if the clientCardIds differ.
                            for (int i = 0; i < this.adapter.splitDataList.getSplitData().size(); i++) {
                                BaseCard cardData = this.adapter.getCardModel(i).cardData;
                                if (TextUtils.equals(clientCardId, cardData.clientCardId)
                                        || TextUtils.equals(bizNo, cardData.bizNo)) {
                                    cardIterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable ex) {
                    // A failure while removing duplicates is only logged, and the remaining cards
                    // are still appended.
                    LogCatLog.e("GroupTopicAdapter", ex);
                }
                HashMap<String, ContactAccount> accounts = this.adapter.collectContacts(cards);
                GroupTopicAdapter.contactAccounts.putAll(accounts);
                // New cards go after the existing ones in both the split data list and the card
                // list.
                this.adapter.splitDataList.addListTail(cards);
                this.adapter.cardList.addAll(cards);
                this.adapter.notifyDataSetChanged();
                // Uses the same recommendType split as onTopicHomeLoaded.
                if(results.feeds != null){
                    for (Feed rewardFeed : results.feeds){
                        if(rewardFeed.recommendType != null && rewardFeed.recommendType == 4){
                            recommendFeeds.put(rewardFeed.feedId, rewardFeed);
                        }else{
                            normalFeeds.put(rewardFeed.feedId, rewardFeed);
                        }
                    }
                }
            } catch (Throwable ex) {
                LogCatLog.e("GroupTopicActivity", ex);
            }
        }

    }

    /**
     * Ends the pull-refresh animation, and when the presenter has no more pages it also puts the
     * footer in its no-more state.
     */
    @Override
    public void onFeedsFailed() {
        if (this.listView != null) {
            this.listView.finishRefresh();
            LogCatLog.d("GroupTopicActivity", "loadFinish");
        }

        if (this.listView != null && this.dataManager != null && !this.dataManager.hasMore) {
            ((CardListViewFooter_)this.loadMoreView).showNoMore(this.hasJoined);
            LogCatLog.d("GroupTopicActivity", "loadFinish and more card");
        }

    }

    /**
     * 隐藏错误页面
     */
    @Override
    public void onLoadEnd() {
        if (this.netErrorView != null) {
            this.netErrorView.setVisibility(View.GONE);
        }

    }

    /**
     * 创建错误页面
     */
    @Override
    public void onLoadStart() {
        if (this.netErrorView == null) {
            this.netErrorView = new AUNetErrorView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(3, this.titleBar.getId());
            this.netErrorView.resetNetErrorType(17);
            this.netErrorView.setTips(this.getString(R.string.topic_empty));
            this.netErrorView.getActionButton().setVisibility(View.VISIBLE);
            this.netErrorView.setButtonBlueStyle();
            this.netErrorView.setAction(this.getString(R.string.topic_iPublish), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SocialSdkTimelinePublishService publishService =
                            (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(SocialSdkTimelinePublishService.class.getName());
                    Bundle bundle = new Bundle();
                    String mode = "publishModeText";
                    int i = 0;
                    switch (i) {
                        case 0:
                            bundle.putBoolean("selectPicture", true);
                            mode = "publishModeText";
                            break;
                        case 1:
                            bundle.putBoolean("selectPicture", false);
                            mode = "publishModeCAP";
                            break;
                        case 2:
                            mode = "publishModePicture";
                            bundle.putBoolean("selectPicture", true);
                            break;
                    }
                    bundle.putBoolean("selectPicture", true);
                    bundle.putBoolean("selectAtPerson", false);
                    bundle.putBoolean("selectLocation", true);

                    bundle.putBoolean("canEditRange", false);
                    bundle.putString("rangeTitle", getString(R.string.default_feed_visibility));
                    try {
                        Bitmap rangeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.group_visible_scope);
                        bundle.putParcelable("groupIcon", rangeIcon);
                    } catch (Throwable ex) {
                        BehaviorTracker.trackFailure(ex, "get visible scope icon failed!");
                    }

                    bundle.putBoolean("selectTopic", true);
                    bundle.putString("topicTitle", getString(R.string.topic_title));
                    bundle.putBoolean("topicNew", false);
                    bundle.putString("fromId", groupId);
                    for (TopicObject topicObject : topics) {
                        if (TextUtils.equals(topicObject.topicId, topicId)) {
                            topicObject.isSelected = true;
                        }
                    }
                    bundle.putSerializable("topics", topics);

                    bundle.putString("publishMode", mode);
                    bundle.putString("pageTitle", getString(R.string.publish_feed_page_title));
                    if (!TextUtils.isEmpty(nickName))
                        bundle.putString("userName", nickName);

                    publishService.startTextPicturePublishment(
                            mApp,
                            mode,
                            bundle,
                            publishListener);
                }
            });
            this.netErrorView.setLayoutParams(params);
            if (this.contentLayout != null) {
                this.contentLayout.addView(this.netErrorView);
            }
        }

        if (this.titleBar != null) {
            this.titleBar.setGenericButtonVisiable(false);
            this.titleBarReady = false;
        }

        this.netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        LogCatLog.d("GroupTopicActivity", "onRefresh");

        try {
            if (this.dataManager != null) {
                this.dataManager.loadTopic(this.groupId, this.topicId);
            }
        } catch (Throwable ex) {
            LogCatLog.e("GroupTopicActivity", ex);
        }

    }

    @Override
    public void showLoginPrompt() {
        final AUNoticeDialog noticeDialog = new AUNoticeDialog(this, null,
                getString(R.string.topic_joined), getString(R.string.confirm), getString(R.string.cancel));
        noticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                goToGroupHome(true);
            }
        });
        noticeDialog.show();
        LogCatLog.d("GroupTopicActivity", "handleJoinedAlter");
    }

    @Override
    public String getTopicTag() {
        // Returns the sourceId read from the intent, which may be null.
        return sourceId;
    }

    /**
     * Opens group home for this group with FLAG_ACTIVITY_CLEAR_TOP and a fixed sourceId of
     * "topic". The autoenroll extra is added as the string "true" only when asked for, and the
     * start goes through the micro application context with this app.
     */
    public final void goToGroupHome(boolean isAutoEnroll) {
        Intent intent = new Intent(this, GroupHomeActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle ex = new Bundle();
        ex.putString("groupId", this.groupId);
        ex.putString("sourceId", "topic");
        if (isAutoEnroll) {
            ex.putString("autoenroll", "true");
        }

        intent.putExtras(ex);
        this.mMicroApplicationContext.startActivity(this.mApp, intent);
        LogCatLog.d("GroupTopicActivity", "go to GroupHomeActivity");
    }

    @Override
    public String getNickName() {
        // Null until the topic home loads.
        return nickName;
    }

    @Override
    public String getCircleId() {
        return groupId;
    }

    @Override
    public HashMap<String, ContactAccount> getMemberAccounts() {
        // Holds only the current user's account, or null.
        return contactAccounts;
    }

    @Override
    public String getBizId() {
        // Null until the topic home loads; after that it is the response's permCode.
        return topicHome == null ? null : topicHome.permCode;
    }

    @Override
    public String getSubBizId() {
        // Null until the topic home loads; after that it is the response's communityTitle.
        return topicHome == null ? null : topicHome.communityTitle;
    }

    @Override
    public boolean isReplyAllowed() {
        // Replies follow the join state from the last topic home response.
        return hasJoined;
    }

    @Override
    public HashMap<String, Feed> getPraiseFeeds() {
        // Returns the live map of feeds with recommendType 4; onRestart's replay moves entries
        // between this map and getRewardFeeds.
        return recommendFeeds;
    }

    @Override
    public HashMap<String, Feed> getRewardFeeds() {
        // Returns the live map of all other feeds.
        return normalFeeds;
    }
}
