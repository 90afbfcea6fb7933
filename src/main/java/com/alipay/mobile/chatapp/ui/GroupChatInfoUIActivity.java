/*
 * Runs the settings screen of one group chat. It reads the group from the local database, shows
 * the members as avatar rows between a header and a footer of setting rows, and sends each change
 * the user makes through a remote call. afterView wires the views and starts the first load.
 * loadDataOriginal and queryGroupInfoByRpc fill groupInfo and myAccount on a worker thread and
 * hand them to refreshUi on the UI thread. groupInfo, the switches, switchTouched and
 * queriedGroupInfoByRpc are touched from both threads, so view work is always posted back with
 * runOnUiThread. Data observers registered after the first load keep the screen reloading until
 * onDestroy removes them.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.api.OnSwitchListener;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.GroupMemberListAdapter;
import com.alipay.mobile.chatapp.bgselector.PicturePickActivity;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.chatapp.util.LbsShareUtil;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.SocialLoader;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialchatsdk.chat.util.SecurityReportHelper;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CustomDialogUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MultiMediaMessageInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ShareLBS;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupAnnounceDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.ExitGroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.InviteFriendsRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.DeleteMemberReq;
import com.alipay.mobilechat.biz.group.rpc.request.GroupConfigModifyReq;
import com.alipay.mobilechat.biz.group.rpc.request.GroupUpdateReq;
import com.alipay.mobilechat.biz.group.rpc.request.InviteFriendToGroupReq;
import com.alipay.mobilechat.biz.group.rpc.response.GroupMemberVO;
import com.alipay.mobilechat.biz.group.rpc.response.InviteFriendToGroupRes;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;
import com.alipay.mobileprod.biz.group.rpc.MobileGroupService;
import com.alipay.mobileprod.core.model.BaseRespVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 群聊信息界面
 */
@EActivity(resName = "layout_groupchat_profile")
public class GroupChatInfoUIActivity extends ChatInfoUIBaseActivity implements View.OnClickListener {
    /**
     * Patch hook checked at the top of most methods here. When PatchProxy reports the call as
     * supported, the patched result replaces the method body.
     */
    public static ChangeQuickRedirect instantRunRedirect;

    @ViewById(resName = "title_name")
    protected APTitleBar titleBar;

    protected SpecialSpecAUSingleTitleListItem groupNameItem;

    protected SpecialSpecAUSingleTitleListItem qrCodeItem;

    protected APLinearLayout permissionLayout;

    protected SpecialSpecAUSwitchListItem topChatSwitch;

    protected SpecialSpecAUSwitchListItem avoidDisturbSwitch;

    protected SpecialSpecAUSwitchListItem saveToContactSwitch;

    protected SpecialSpecAUSingleTitleListItem myNicknameItem;

    protected SpecialSpecAUSwitchListItem showGroupNicknameSwitch;

    protected SpecialSpecAUSingleTitleListItem setBackgroundItem;

    protected APButton deleteAndQuitButton;

    @ViewById(resName = "gv_group_member")
    protected APListView memberListView;

    protected SpecialSpecAUSingleTitleListItem groupSizeItem;

    protected SpecialSpecAUSingleTitleListItem groupAvatarItem;

    protected SpecialSpecAUSingleTitleListItem groupSearchItem;

    protected SpecialSpecAUSingleTitleListItem clearHistoryItem;

    protected SpecialSpecAUSingleTitleListItem reportItem;

    protected SpecialSpecAUSingleTitleListItem groupFinancialItem;

    protected SpecialSpecAUSingleTitleListItem groupManagerItem;


    /**
     * Holds the last value passed to enableAllItem. The avatar click and long-click listeners read
     * it, so member taps do nothing while the rows are disabled.
     */
    private boolean itemsEnabled = true;

    /**
     * Chat-kind code for this screen. The same literal "2" goes with groupId to the background
     * lookup, the session id, location sharing, the picture picker and the report call below.
     */
    @Override
    public final String getChatType() {
        return "2";
    }

    /**
     * Null until afterView reads the "key_group_id" extra. Every DAO call and remote request in
     * this class is keyed by it.
     */
    @Override
    public final String getChatId() {
        return groupId;
    }

    @Override
    public final List<MultiMediaMessageInfo> getMultiMediaMessageInfo() {
        // Reads all media messages of this group from the per-group message DAO. That DAO is
        // fetched from the cache by groupId, so groupId must already be set.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false,
                "getMultiMediaMessageInfo()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        GroupChatMsgDaoOp cacheObj = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, groupId);
        return cacheObj.getAllMultiMediaMsgInfo();
    }

    /**
     * Group snapshot shown on screen. The load paths replace it only on the UI thread, while the
     * remote setters change its fields in place on a worker thread after a call succeeds.
     */
    GroupInfo groupInfo;

    String groupId;

    /**
     * Current user as a group member. It starts with only userId set and is replaced by the stored
     * account once a load finds one.
     */
    ContactAccount myAccount;

    /**
     * Worker executor for every database read and remote call started from this screen, so none of
     * them blocks the UI thread.
     */
    Executor urgentExecutor;

    GroupInfoDaoOp groupInfoDao;

    ExitGroupRpcService exitGroupRpcService;

    GroupRpcService groupRpcService;

    SocialSdkContactService contactService;

    DataSetNotificationService dataSetNotificationService;

    /** 群成员列表Adapter **/
    GroupMemberListAdapter memberListAdapter;

    /**
     * User-scoped DAOs from UserIndependentCache, set once in initEngine.
     */
    RecentSessionDaoOp recentSessionDao;

    protected ContactDataRelationDaoOp contactRelationDao;

    String myUserId;

    /**
     * Stops a second remote group query from starting while one is running. It is set on a worker
     * thread before the query and cleared on the UI thread when the query ends or is skipped.
     */
    private boolean queriedGroupInfoByRpc;

    private MultimediaImageService imageService;

    /**
     * Becomes true once the user toggles any switch. After that, data fetched remotely no longer
     * overwrites the switch states, so a choice still in flight is not undone by an older server
     * answer.
     */
    boolean switchTouched;

    /** 是否从聊天界面直接跳入 **/
    boolean backToChatList;
    /** 页面间跳转的载体 **/
    static GroupInfo pendingGroupInfo;

    /**
     * Reload task that the observers run on urgentExecutor. Each run reads the group from the
     * database again and leaves the switches alone.
     */
    private SocialLoader loader;


    /**
     * Reloads on every change of this group's relation rows. registerDateObserver registers it for
     * two contact_relation URIs.
     */
    DataContentObserver contactRelationObserver = new DataContentObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object extra) {
            if (!PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), extra}, this,
                    changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)",
                    new Class[]{Uri.class, boolean.class, Object.class}, void.class).isSupported) {
                loader.process();
            }
        }
    };

    DataContentObserver groupInfoObserver = new DataContentObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object extra) {
            if (PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), extra}, this,
                    changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)",
                    new Class[]{Uri.class, boolean.class, Object.class}, void.class).isSupported) {
                return;
            }
            // Changes tagged "updateSwitch" are skipped, so a switch state written to the group
            // row does not start a full reload.
            if (extra instanceof String && "updateSwitch".equals(extra)) {
                return;
            }
            loader.process();
        }
    };

    DataContentObserver accountObserver = new DataContentObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object extra) {
            if (PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), extra}, this,
                    changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)",
                    new Class[]{Uri.class, boolean.class, Object.class}, void.class).isSupported) {
                return;
            }
            LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", "GroupChatInfoUIActivity aliaccount\u8868\u53d8\u5316");
            // Only account changes that touch a member of this group reload the screen. Example:
            // changed ids {a, b} and members {b, c} leave {b}, so the loader runs; changed ids {a}
            // leave nothing and it stays idle. While groupInfo is still null no filtering is done,
            // so any non-empty change reloads.
            if (extra instanceof NotifyContainer) {
                HashSet<String> changedIds = ((NotifyContainer) extra).getUserIds();
                HashSet<String> interacts = new HashSet<String>(changedIds.size());
                interacts.addAll(changedIds);
                if (groupInfo != null) {
                    interacts.retainAll(groupInfo.groupMemberIds);
                }
                if (interacts.isEmpty()) {
                    return;
                }
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "GroupChatInfoUIActivity + containsuserid");
                loader.process();
            }
        }
    };

    @AfterViews
    public final void afterView() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "afterView()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // The executor and loader are created first, because every later step, loadData included,
        // posts its work to this executor.
        urgentExecutor = ThreadExecutorUtil.acquireUrgentExecutor();
        loader = new SocialLoader() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object loadInBackground() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "loadInBackground()", new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                // Passing false makes the reload read the group from the database again. It also
                // keeps switch states and observer registration as they are.
                loadDataOriginal(1, false);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                        "onFinish(java.lang.Object)", new Class[]{Object.class}, void.class).isSupported) {
                    SocialLogger.info("SocialSdk_PersonalBase",
                            " \u7fa4\u4fe1\u606f SocialLoader onFinish " + SystemClock.uptimeMillis());
                }
            }
        };
        loader.setExecuter(urgentExecutor);
        myUserId = BaseHelperUtil.obtainUserId();

        // Without an intent the screen stays empty: no services, rows or loads are set up.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Services and DAOs must exist before the adapter takes imageService and before any load
        // runs.
        initEngine();
        // Takes the group handed over by the previous screen through the static field and clears
        // it. This keeps the static from holding the object or passing it to a later screen.
        groupInfo = pendingGroupInfo;
        pendingGroupInfo = null;
        try {
            groupId = intent.getStringExtra("key_group_id");
            backToChatList = intent.getBooleanExtra("key_group_back", false);
        } catch (Exception e) {
            return;
        }
        myAccount = new ContactAccount();
        myAccount.userId = myUserId;
        LayoutInflater layoutInflater = LayoutInflater.from(GroupChatInfoUIActivity.this);

        // 群成员头像
        View head_view = layoutInflater.inflate(R.layout.layout_groupchat_profile_head, null);
        head_view.findViewById(R.id.head).setBackgroundColor(getResources().getColor(R.color.backgroudColor));
        head_view.findViewById(R.id.head_sub_empty).setBackgroundColor(getResources().getColor(R.color.colorWhite));

        // The header holds the member avatar rows. The footer added below holds every setting row,
        // and all rows are looked up from that footer view.
        memberListView.addHeaderView(head_view);

        // 群信息
        View foot_view = layoutInflater.inflate(R.layout.layout_groupchat_profile_foot, null);
        foot_view.setBackgroundColor(getResources().getColor(R.color.backgroudColor));
        foot_view.findViewById(R.id.top).setBackgroundColor(getResources().getColor(R.color.colorWhite));
        foot_view.findViewById(R.id.bottom).setBackgroundColor(getResources().getColor(R.color.backgroudColor));
        groupNameItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.group_chat_name);
        qrCodeItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.group_two_dimension_code);
        AUIconDrawable arrowIconDrawable = new AUIconDrawable(this, new IconPaintBuilder(getResources().getColor(R.color.group_two_dimensions), getResources().getDimensionPixelSize(R.dimen.group_two_dimensions), com.alipay.mobile.antui.R.string.iconfont_qrcode));
        qrCodeItem.setRightImage(arrowIconDrawable);
        permissionLayout = (APLinearLayout) foot_view.findViewById(R.id.permissionLayout);
        groupManagerItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.group_chat_manager);
        topChatSwitch = (SpecialSpecAUSwitchListItem) foot_view.findViewById(R.id.top_chat);
        avoidDisturbSwitch = (SpecialSpecAUSwitchListItem) foot_view.findViewById(R.id.avoid_disturb);
        saveToContactSwitch = (SpecialSpecAUSwitchListItem) foot_view.findViewById(R.id.save_to_contact);
        myNicknameItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.my_nickname);
        showGroupNicknameSwitch = (SpecialSpecAUSwitchListItem) foot_view.findViewById(R.id.show_group_nickname);
        setBackgroundItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.set_current_bg);
        deleteAndQuitButton = (APButton) foot_view.findViewById(R.id.delete_and_quit);
        groupSizeItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.group_size);
        groupAvatarItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.group_chat_img);
        groupSearchItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.group_chat_search);
        clearHistoryItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.clear_chat_history);
        reportItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.report);
        groupFinancialItem = (SpecialSpecAUSingleTitleListItem) foot_view.findViewById(R.id.group_finacial);
        memberListView.addFooterView(foot_view);
        // Rows stay disabled until refreshUi sees a loaded group that the user has not quit.
        enableAllItem(false);
        memberListAdapter = new GroupMemberListAdapter(this, imageService, new OnAvatarClickListener(), new OnAvatarLongClickListener());
        memberListView.setAdapter(memberListAdapter);

        imageService.optimizeView(memberListView, memberListAdapter);

        // With a handed-over group the members show at once, before the database load finishes.
        if (groupInfo != null) {
            // 传过来了群信息，马上刷新
            memberListAdapter.refreshList(groupInfo);
        }

        // The top switch starts off; refreshUi sets its real state from the loaded data.
        topChatSwitch.showToggleButton(false);

        groupNameItem.setOnClickListener(this);
        qrCodeItem.setOnClickListener(this);
        myNicknameItem.setOnClickListener(this);
        setBackgroundItem.setOnClickListener(this);
        deleteAndQuitButton.setOnClickListener(this);
        groupSizeItem.setOnClickListener(this);
        groupAvatarItem.setOnClickListener(this);
        groupSearchItem.setOnClickListener(this);
        clearHistoryItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        groupFinancialItem.setOnClickListener(this);
        groupManagerItem.setOnClickListener(this);

        showGroupManagerNew();
        initToggleListener();
        // The first load runs with checkInterval true. It may reuse the handed-over group, forces
        // the switches to the loaded values and registers the data observers.
        loadData(1, true);
    }

    /**
     * 只初始化此处用到的依赖
     */
    private void initEngine() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "initEngine()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Looks up the remote-call proxies, DAOs and services from the application context. The
        // rest of the class uses these fields without null checks.
        MicroApplicationContext mMicroApplicationContext = mApp.getMicroApplicationContext();
        RpcService rpcService = (RpcService) mMicroApplicationContext.findServiceByInterface(RpcService.class.getName());
        groupRpcService = rpcService.getRpcProxy(GroupRpcService.class);
        exitGroupRpcService = rpcService.getRpcProxy(ExitGroupRpcService.class);
        groupInfoDao = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        recentSessionDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        contactRelationDao = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
        dataSetNotificationService = (DataSetNotificationService) mMicroApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
        contactService = (SocialSdkContactService) mMicroApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
        imageService = (MultimediaImageService) mMicroApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
    }

    /**
     * 在后台线程读取群信息(type 1)或聊天背景(type 3)并刷新UI
     */
    void loadData(final int type, final boolean checkInterval) {
        // Only posts loadDataOriginal to the worker executor. Callers on the UI thread use this so
        // the database is never read there.
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Byte(checkInterval ? (byte) 1 : (byte) 0)}, this,
                instantRunRedirect, false, "loadData(int,boolean)", new Class[]{int.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        urgentExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    loadDataOriginal(type, checkInterval);
                }
            }
        });
    }

    private void loadDataOriginal(int type, final boolean checkInterval) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Byte(checkInterval ? (byte) 1 : (byte) 0)}, this,
                instantRunRedirect, false, "loadDataOriginal(int,boolean)", new Class[]{int.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // Type 1 refreshes group data and type 3 opens the background picker; any other type does
        // nothing.
        if (1 == type) {
            final GroupInfo localGroupInfo;
            // On the first load a handed-over group skips the database read. Every later reload
            // passes false and reads the database.
            if (checkInterval && groupInfo != null) {
                localGroupInfo = groupInfo;
            } else {
                localGroupInfo = groupInfoDao.getGroupInfoWithAccount(null, groupId);
            }
            // The user's own account is read again so name changes show. A null result keeps the
            // previous myAccount.
            final ContactAccount tmpAccount = aliAccountDao.getAccountById(myAccount.userId);
            // Results are applied on the UI thread because groupInfo and the views are read there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    groupInfo = localGroupInfo;
                    if (tmpAccount != null) {
                        myAccount = tmpAccount;
                    }
                    orderMembers();
                    refreshUi(false, checkInterval);
                    if (checkInterval) {
                        // Observers are registered only on a checkInterval load, and afterView
                        // starts that load once, so they are not added twice.
                        registerDateObserver();
                    }
                }
            });
            // The remote query runs on this same worker thread after the local data has been
            // posted. The screen therefore shows cached data first and updates again if the query
            // brings news.
            if (!queriedGroupInfoByRpc) {
                queriedGroupInfoByRpc = true;
                queryGroupInfoByRpc();
            }
        } else if (3 == type) {
            // Background lookup tries the group's own row first, then the global row. Example: no
            // group row and a global row with data4 "x" gives "x"; with neither row the picker
            // gets an empty id.
            DataRelation tmpRelation = contactRelationDao.queryChatBackup(groupId, "2");
            String tempGroupBackgrpund = "";
            if (tmpRelation != null) {
                tempGroupBackgrpund = tmpRelation.data4;
            }
            if (TextUtils.isEmpty(tempGroupBackgrpund)) {
                tmpRelation = contactRelationDao.queryGlobalChatBg();
                if (tmpRelation != null) {
                    tempGroupBackgrpund = tmpRelation.data4;
                }
            }
            final String groupBackgrpundImg = tempGroupBackgrpund;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSetBg(groupBackgrpundImg);
                }
            });
        }
    }

    private void queryGroupInfoByRpc() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "queryGroupInfoByRpc()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // checkInterval decides whether enough time has passed for another remote query. When it
        // returns false the query is skipped and only the guard is cleared.
        if (!groupInfoDao.checkInterval(groupId, false)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    queriedGroupInfoByRpc = false;
                }
            });
            return;
        }
        List<String> groupIds = new ArrayList<String>();
        groupIds.add(groupId);
        // The call loads the profiles into the database and returns the ids it handled. Only when
        // this group's id is among them is the query time saved and the group read again from the
        // database.
        List<String> resultIds = contactService.queryAndLoadGroupProfile(groupIds, false);
        if (resultIds != null && resultIds.contains(groupId)) {
            groupInfoDao.saveQueryTime(groupId, false);
            // 做一次从db重新加载的动作，因为rpc那边只是做了db的动作
            final GroupInfo localGroupInfo = groupInfoDao.getGroupInfoWithAccount(null, groupId);
            final ContactAccount tmpAccount = aliAccountDao.getAccountById(myAccount.userId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    groupInfo = localGroupInfo;
                    if (tmpAccount != null) {
                        myAccount = tmpAccount;
                    }
                    orderMembers();
                    refreshUi(true, false);
                }
            });
        }
        // Runs after both outcomes, so the next load may query again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                queriedGroupInfoByRpc = false;
            }
        });
    }

    private void setChatBg(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, instantRunRedirect, false, "setChatBg(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // Runs on a worker thread with the picker's extras. Nothing is saved without a group, an
        // image path or a source type.
        if (bundle == null || groupInfo == null) {
            return;
        }
        String downloadPath = bundle.getString("imgUri");
        String srcType = bundle.getString("srcType");
        String textColor = bundle.getString("textColor");
        if (downloadPath == null || TextUtils.isEmpty(srcType)) {
            return;
        }
        // The choice is stored under groupId and chat kind "2", and the screen then closes.
        contactRelationDao.saveChatBackup(groupId, "2", srcType, downloadPath, textColor);
        finish();
    }

    void disableSwitchItem(SpecialSpecAUSwitchListItem switchItem) {
        if (PatchProxy.proxy(new Object[]{switchItem}, this, instantRunRedirect, false,
                "disableSwitchItem(com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem)",
                new Class[]{SpecialSpecAUSwitchListItem.class}, void.class).isSupported) {
            return;
        }
        // Marks the switch as touched by the user and locks it until showSwitchItem re-enables it
        // with the remote call's result. This prevents a second toggle while the call is pending.
        switchTouched = true;
        switchItem.setSwitchEnabled(false);
    }

    void addFriends(InviteFriendToGroupRes res) {
        if (PatchProxy.proxy(new Object[]{res}, this, instantRunRedirect, false,
                "addFriends(com.alipay.mobilechat.biz.group.rpc.response.InviteFriendToGroupRes)",
                new Class[]{InviteFriendToGroupRes.class}, void.class).isSupported) {
            return;
        }
        // Maps userId to loginId for every member who needs verification; a repeated userId keeps
        // its last loginId. The whole map goes out as one batch of friend requests.
        Map<String, String> userIdToLoginId = new HashMap<String, String>();
        for (GroupMemberVO vo : res.memberNeedVerification) {
            userIdToLoginId.put(vo.userId, vo.loginId);
        }
        contactService.addFriendDialogBatch(getString(R.string.verify_apply), null, "", userIdToLoginId, null);
    }

    void onSetBg(String imageId) {
        if (PatchProxy.proxy(new Object[]{imageId}, this, instantRunRedirect, false, "onSetBg(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Opens the picture picker with request code 1 and the current image id. onActivityResult
        // matches that code to save the chosen image.
        Intent intent = new Intent();
        intent.setClass(this, PicturePickActivity.class);
        intent.putExtra("IMAGEID", imageId);
        intent.putExtra("USERTYPE", "2");
        AlipayApplication.getInstance().getMicroApplicationContext().startActivityForResult(mApp, intent, 1);
    }

    void handleAddSelections(final List<ContactAccount> accounts) {
        if (PatchProxy.proxy(new Object[]{accounts}, this, instantRunRedirect, false,
                "handleAddSelections(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // Runs on a worker thread. All selected user ids go out in one invite call, then the
        // screen reacts to the result code.
        try {
            InviteFriendsRpcService rpcService = ((RpcService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
                    .getRpcProxy(InviteFriendsRpcService.class);
            final List<String> userIds = new ArrayList<String>();
            for (ContactAccount acc : accounts) {
                userIds.add(acc.userId);
            }
            InviteFriendToGroupReq req = new InviteFriendToGroupReq();
            req.groupId = groupId;
            req.inviteUserIds = userIds;
            final InviteFriendToGroupRes res = rpcService.invite(req);
            // The progress dialog is closed before any message, so alerts are not hidden behind
            // it.
            dismissProgressDialog();
            if (res == null) {
                toast(getString(R.string.operator_fail), 0);
                return;
            }
            // Members the server added are merged locally whatever the result code, so a partly
            // successful invite still updates the list.
            if (res.memberAdded != null && !res.memberAdded.isEmpty()) {
                addMemberSucceed(res.memberAdded, accounts);
            }
            // Code 100 shows nothing. 2602 offers friend requests to members who need
            // verification, 2605 offers invitations to the rest, and 2705 hands the ids to the
            // special-group service. Codes not listed show a failure alert with the server text.
            switch (res.resultCode) {
                case 100:
                    break;
                case 2301:
                    alert(null, res.resultDesc, getString(R.string.confirm), null, null, null);
                    break;
                case 2304:
                case 2305:
                case 2307:
                    toast(res.resultDesc, 0);
                    break;
                case 2601:
                    alert(null, res.resultDesc, getString(R.string.got_it), null, null, null);
                    break;
                case 2602:
                    alert(getString(R.string.add_members_fail), res.resultDesc, getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addFriends(res);
                                }
                            }, getString(R.string.cancel), null, Boolean.valueOf(true), Boolean.valueOf(true));
                    break;
                case 2605:
                    alert(null, res.resultDesc, getString(R.string.invite), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog(null);
                            // The follow-up invitation call also runs on the worker executor,
                            // behind a fresh progress dialog opened on the UI thread.
                            urgentExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    sendInvitationToExtraPeople(res);
                                }
                            });
                        }
                    }, getString(R.string.cancel), null);
                    break;
                case 2705:
                    showProgressDialog(null);
                    // The special-group call runs on the worker executor with the same user ids
                    // that were sent in the first invite.
                    urgentExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            specialGroupAddPeople(userIds);
                        }
                    });
                    break;
                default:
                    alert(getString(R.string.add_members_fail), res.resultDesc, getString(R.string.confirm), null,
                            null, null);
                    break;
            }
        } catch (RpcException e) {
            // The dialog is closed before the exception is rethrown to the executor.
            dismissProgressDialog();
            throw e;
        }
    }

    void setNotDisturbByRpc(boolean quiet) {
        if (PatchProxy.proxy(new Object[]{new Byte(quiet ? (byte) 1 : (byte) 0)}, this, instantRunRedirect, false,
                "setNotDisturbByRpc(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // On result code 100 the database column, groupInfo and the switch all take the new value.
        // On any other code or a null result the switch goes back to the opposite value and a
        // toast shows the server text or a generic failure.
        try {
            GroupConfigModifyReq req = new GroupConfigModifyReq();
            req.groupId = groupId;
            req.bizType = "quiet";
            req.quiet = quiet;
            CommonResult result = groupRpcService.modifyGroupConfig(req);
            if (result != null && result.resultCode == 100) {
                groupInfoDao.updateCertainGroupStatus(groupId, "notDisturb", quiet);
                groupInfo.notDisturb = quiet;
                showSwitchItem(avoidDisturbSwitch, quiet);
            } else {
                showSwitchItem(avoidDisturbSwitch, !quiet);
                toast(result != null ? result.resultDesc : getString(R.string.operator_fail), 0);
            }
        } catch (RpcException e) {
            // An exception also restores and unlocks the switch before it is rethrown, so the
            // switch is not left disabled.
            showSwitchItem(avoidDisturbSwitch, !quiet);
            throw e;
        }
    }

    void refreshUi(boolean fromRpc, boolean forceRefreshSwitch) {
        if (PatchProxy.proxy(new Object[]{new Byte(fromRpc ? (byte) 1 : (byte) 0),
                        new Byte(forceRefreshSwitch ? (byte) 1 : (byte) 0)}, this, instantRunRedirect, false,
                "refreshUi(boolean,boolean)", new Class[]{boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Rows are enabled only for a loaded group with a member list that the current user has
        // not quit. If the user quit, rows are disabled, any location sharing is closed and the
        // rest still renders; with no group or no member list the method stops here.
        if (groupInfo != null && groupInfo.groupMemberIds != null && !groupInfo.isCurrentUserQuit) {
            enableAllItem(true);
        } else {
            enableAllItem(false);
            tryToCloseLbs();
            if (groupInfo == null || groupInfo.groupMemberIds == null) {
                return;
            }
        }
        setVisibilityByPermission();
        // The shown count is capped by threshold when threshold is positive. Example: 520 ids with
        // threshold 500 shows 500; with threshold 0 it shows 520.
        int memberCount = groupInfo.threshold > 0
                ? Math.min(groupInfo.groupMemberIds.size(), groupInfo.threshold)
                : groupInfo.groupMemberIds.size();
        titleBar.setTitleText(String.format(getString(R.string.chat_info), Integer.valueOf(memberCount)));
        if (groupInfo.notDisturb) {
            titleBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_no_disturb, 0);
        } else {
            titleBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (TextUtils.isEmpty(groupInfo.groupName)) {
            groupNameItem.setRightText(getString(R.string.no_name));
        } else {
            groupNameItem.setRightText(groupInfo.groupName);
        }
        // 开关未被用户改动过时才用新数据刷新开关
        if (forceRefreshSwitch || fromRpc && !switchTouched) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp",
                    "rpc\u62c9\u53d6\u56de\u6765\uff0c\u672a\u52a8\u8fc7\u5f00\u5173\uff0c \u5237\u65b0\u5f00\u5173");
            // && binds tighter than ||. A forced refresh always applies, a remote refresh applies
            // only while switchTouched is false, and a plain database reload never touches the
            // switches.
            setSwitchItemStatus(avoidDisturbSwitch, groupInfo.notDisturb);
            setSwitchItemStatus(saveToContactSwitch, groupInfo.isContact);
            setSwitchItemStatus(showGroupNicknameSwitch, groupInfo.showGroupNickName);
            topChatSwitch.showToggleButton(groupInfo.top);
        }
        // The group nickname is copied onto myAccount before the nickname row reads it through
        // getDisplayName.
        myAccount.groupNickName = groupInfo.nickInGroup;
        myNicknameItem.setRightText(myAccount.getDisplayName());
        // The member rows are rebuilt from the new snapshot on every refresh.
        memberListAdapter.refreshList(groupInfo);
    }

    private void setVisibilityByPermission() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "setVisibilityByPermission()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // Visibility is captured before the change, so the exposure log fires only when the
        // manager row goes from hidden to shown, not on every refresh.
        boolean managerWasHidden = groupManagerItem.getVisibility() == View.GONE;
        // Only the group master sees the manager row, and only bizType "1" shows the financial
        // row.
        if (groupInfo.isMaster(myAccount)) {
            groupManagerItem.setVisibility(View.VISIBLE);
            if (managerWasHidden) {
                SpmLogger.spmWithAction("a21.b371.c13660.d25157", null, null, null, null, "exposure");
            }
        } else {
            groupManagerItem.setVisibility(View.GONE);
        }
        if ("1".equals(groupInfo.bizType)) {
            groupFinancialItem.setVisibility(View.VISIBLE);
        } else {
            groupFinancialItem.setVisibility(View.GONE);
        }
        // The wrapping layout hides when both rows are gone. When both rows show they get position
        // styles 17 and 18; a lone visible row gets 16.
        if (groupManagerItem.getVisibility() == View.GONE && groupFinancialItem.getVisibility() == View.GONE) {
            permissionLayout.setVisibility(View.GONE);
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
            if (groupManagerItem.getVisibility() == View.VISIBLE
                    && groupFinancialItem.getVisibility() == View.VISIBLE) {
                groupManagerItem.setItemPositionStyle(17);
                groupFinancialItem.setItemPositionStyle(18);
            } else if (groupManagerItem.getVisibility() == View.GONE
                    && groupFinancialItem.getVisibility() == View.VISIBLE) {
                groupFinancialItem.setItemPositionStyle(16);
            } else if (groupManagerItem.getVisibility() == View.VISIBLE
                    && groupFinancialItem.getVisibility() == View.GONE) {
                groupManagerItem.setItemPositionStyle(16);
            }
        }
        // The QR row needs the "qr" permission; null permissions hide it.
        if (groupInfo.groupPermissions != null && groupInfo.groupPermissions.contains("qr")) {
            qrCodeItem.setVisibility(View.VISIBLE);
        } else {
            qrCodeItem.setVisibility(View.GONE);
        }
    }

    private void addMemberSucceed(List<GroupMemberVO> voList, List<ContactAccount> ids) {
        if (PatchProxy.proxy(new Object[]{voList, ids}, this, instantRunRedirect, false,
                "addMemberSucceed(java.util.List,java.util.List)", new Class[]{List.class, List.class},
                void.class).isSupported) {
            return;
        }
        // 刷新页面
        for (GroupMemberVO vo : voList) {
            if (!groupInfo.groupMemberIds.contains(vo.userId)) {
                groupInfo.groupMemberIds.add(vo.userId);
            }
        }
        // The member string is written first, then the whole group. Delete mode is then left on
        // the UI thread.
        groupInfoDao.refreshGroupMembers(groupId, groupInfo.getGroupMembersString());
        // 刷新db
        groupInfoDao.refreshGroupInfo(groupInfo, true);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    hideDeleteIcon();
                }
            }
        });
    }

    private void enableAllItem(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, instantRunRedirect, false,
                "enableAllItem(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Switch rows use setSwitchEnabled and plain rows use setEnabled. itemsEnabled records the
        // state for the avatar listeners.
        itemsEnabled = enabled;
        groupNameItem.setEnabled(enabled);
        qrCodeItem.setEnabled(enabled);
        groupSizeItem.setEnabled(enabled);
        groupAvatarItem.setEnabled(enabled);
        groupSearchItem.setEnabled(enabled);
        topChatSwitch.setSwitchEnabled(enabled);
        avoidDisturbSwitch.setSwitchEnabled(enabled);
        saveToContactSwitch.setSwitchEnabled(enabled);
        myNicknameItem.setEnabled(enabled);
        showGroupNicknameSwitch.setSwitchEnabled(enabled);
        setBackgroundItem.setEnabled(enabled);
        clearHistoryItem.setEnabled(enabled);
        reportItem.setEnabled(enabled);
        deleteAndQuitButton.setEnabled(enabled);
        groupManagerItem.setEnabled(enabled);
        groupFinancialItem.setEnabled(enabled);
    }

    final void showSwitchItem(final SpecialSpecAUSwitchListItem switchItem, final boolean value) {
        if (PatchProxy.proxy(new Object[]{switchItem, new Byte(value ? (byte) 1 : (byte) 0)}, this,
                instantRunRedirect, false,
                "showSwitchItem(com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem,boolean)",
                new Class[]{SpecialSpecAUSwitchListItem.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Can be called from a worker thread, since the view update is posted to the UI thread.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    showSwitchItemOriginal(switchItem, value);
                }
            }
        });
    }

    private void showSwitchItemOriginal(SpecialSpecAUSwitchListItem switchItem, boolean value) {
        if (PatchProxy.proxy(new Object[]{switchItem, new Byte(value ? (byte) 1 : (byte) 0)}, this,
                instantRunRedirect, false,
                "showSwitchItemOriginal(com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem,boolean)",
                new Class[]{SpecialSpecAUSwitchListItem.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Sets the shown value and unlocks the switch that disableSwitchItem locked.
        setSwitchItemStatus(switchItem, value);
        switchItem.setSwitchEnabled(true);
        // For the do-not-disturb switch the title icon follows groupInfo.notDisturb, which a
        // failed call leaves at its old value, so the icon matches the stored state.
        if (switchItem == avoidDisturbSwitch) {
            if (groupInfo.notDisturb) {
                titleBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_no_disturb, 0);
            } else {
                titleBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    protected void deleteMemberByRpc(final ContactAccount itemAt) {
        if (PatchProxy.proxy(new Object[]{itemAt}, this, instantRunRedirect, false,
                "deleteMemberByRpc(com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
                new Class[]{ContactAccount.class}, void.class).isSupported) {
            return;
        }
        // Runs on a worker thread. On result code 100 the member leaves groupInfo, their group
        // nickname and manager rows are deleted and the group is saved. Any other answer shows the
        // server text or a generic removal error.
        try {
            DeleteMemberReq req = new DeleteMemberReq();
            req.userId = itemAt.userId;
            req.groupId = groupId;
            CommonResult result = groupRpcService.deleteMember(req);
            if (result != null && result.resultCode == 100) {
                // 刷新缓存数据和db
                groupInfo.deleteOneMember(itemAt);
                contactRelationDao.deleteGroupNick(groupId, itemAt.userId);
                groupInfoDao.refreshGroupInfo(groupInfo, true);

                ArrayList<String> userIdList = new ArrayList<String>();
                userIdList.add(itemAt.userId);
                contactRelationDao.delGroupManagers(groupId, userIdList);
                // Manager status is checked on the in-memory group after the database rows are
                // gone, and only the in-memory manager list changes here.
                if (groupInfo.isManager(itemAt)) {
                    groupInfo.delManager(itemAt);
                }
            } else {
                toast(result != null ? result.resultDesc : getString(R.string.remove_error), 0);
            }
        } catch (RpcException e) {
            throw e;
        } finally {
            // The progress dialog closes after every call, on success, failure or exception.
            dismissProgressDialog();
        }
    }

    /**
     * Removes the picked members in one request (DeleteMultiMembersRunnable); its answer goes to
     * GroupChatInfoUIActivity$18, the subscriber written for it.
     */
    void deleteMultiMembersByRpc(final ArrayList<String> userIds, final List<ContactAccount> accounts) {
        // The request carries a list of ids in userIds, not the single userId used by
        // deleteMemberByRpc.
        DeleteMemberReq req = new DeleteMemberReq();
        req.groupId = groupId;
        req.userIds = userIds;
        // RpcRunner passes req as the first element of params to
        // DeleteMultiMembersRunnable.execute. The subscriber is built with this activity, the
        // picked accounts and their ids.
        RpcRunner.run(new RpcRunConfig(), new DeleteMultiMembersRunnable(groupRpcService), new GroupChatInfoUIActivity$18(this, this, accounts, userIds), req);
    }

    void sendInvitationToExtraPeople(InviteFriendToGroupRes res) {
        if (PatchProxy.proxy(new Object[]{res}, this, instantRunRedirect, false,
                "sendInvitationToExtraPeople(com.alipay.mobilechat.biz.group.rpc.response.InviteFriendToGroupRes)",
                new Class[]{InviteFriendToGroupRes.class}, void.class).isSupported) {
            return;
        }
        // Invites only the members that the earlier answer listed under memberNeedInvitation.
        InviteFriendsRpcService rpcService = ((RpcService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
                .getRpcProxy(InviteFriendsRpcService.class);
        InviteFriendToGroupReq req = new InviteFriendToGroupReq();
        req.groupId = groupId;
        req.inviteUserIds = new ArrayList<String>();
        for (GroupMemberVO vo : res.memberNeedInvitation) {
            req.inviteUserIds.add(vo.userId);
        }
        try {
            InviteFriendToGroupRes invitationRes = rpcService.sendInvitations(req);
            // The dialog is closed only when a result comes back. Code 2601 shows an alert and any
            // other code a toast with the server text.
            if (invitationRes != null) {
                dismissProgressDialog();
                switch (invitationRes.resultCode) {
                    case 2601:
                        alert(null, invitationRes.resultDesc, getString(R.string.got_it), null, null, null);
                        break;
                    default:
                        toast(invitationRes.resultDesc, 0);
                        break;
                }
            }
        } catch (RpcException e) {
            dismissProgressDialog();
            throw e;
        }
    }

    void setGroupNameByRpc(String groupName) {
        if (PatchProxy.proxy(new Object[]{groupName}, this, instantRunRedirect, false,
                "setGroupNameByRpc(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // On code 100 the new name goes to groupInfo and is saved; otherwise a toast shows the
        // reason. The dialog closes in finally on every path.
        try {
            GroupUpdateReq req = new GroupUpdateReq();
            req.groupId = groupId;
            req.groupName = groupName;
            CommonResult result = groupRpcService.modifyGroupName(req);
            if (result != null && result.resultCode == 100) {
                groupInfo.groupName = groupName;
                groupInfoDao.refreshGroupInfo(groupInfo, true);
            } else {
                toast(result != null ? result.resultDesc : getString(R.string.operator_fail), 0);
            }
        } catch (RpcException e) {
            throw e;
        } finally {
            dismissProgressDialog();
        }
    }

    void specialGroupAddPeople(List<String> userIds) {
        if (PatchProxy.proxy(new Object[]{userIds}, this, instantRunRedirect, false,
                "specialGroupAddPeople(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        try {
            // Reached for invite result 2705. A separate service gets the ids with the group's
            // bizType and id, and its memo is shown as an alert when the answer is not null.
            BaseRespVO respVO = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName())).getRpcProxy(MobileGroupService.class)
                    .inviteFriends(userIds, groupInfo.bizType, groupId);
            dismissProgressDialog();
            if (respVO != null) {
                alert(null, respVO.memo, getString(R.string.got_it), null, null, null);
            }
        } catch (RpcException e) {
            dismissProgressDialog();
            throw e;
        }
    }

    void setSaveToContactByRpc(boolean saveInContacts) {
        if (PatchProxy.proxy(new Object[]{new Byte(saveInContacts ? (byte) 1 : (byte) 0)}, this, instantRunRedirect,
                false, "setSaveToContactByRpc(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Same pattern as setNotDisturbByRpc, applied to the saveInContacts config and the
        // isContact column.
        try {
            GroupConfigModifyReq req = new GroupConfigModifyReq();
            req.groupId = groupId;
            req.bizType = "saveInContacts";
            req.saveInContacts = saveInContacts;
            CommonResult result = groupRpcService.modifyGroupConfig(req);
            if (result != null && result.resultCode == 100) {
                groupInfoDao.updateCertainGroupStatus(groupId, "isContact", saveInContacts);
                groupInfo.isContact = saveInContacts;
                showSwitchItem(saveToContactSwitch, saveInContacts);
            } else {
                showSwitchItem(saveToContactSwitch, !saveInContacts);
                toast(result != null ? result.resultDesc : getString(R.string.operator_fail), 0);
            }
        } catch (RpcException e) {
            showSwitchItem(saveToContactSwitch, !saveInContacts);
            throw e;
        }
    }

    void disableAllItem() {
        // Wrapper that disables every row through enableAllItem.
        if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "disableAllItem()", new Class[0],
                void.class).isSupported) {
            enableAllItem(false);
        }
    }

    void setNickNameInGroupByRpc(String groupNickName) {
        if (PatchProxy.proxy(new Object[]{groupNickName}, this, instantRunRedirect, false,
                "setNickNameInGroupByRpc(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // On code 100 the nickname is stored in groupInfo and the group row. It is also stored as
        // a relation row with mimeType "3", keyed by groupId and the user's own id; the same "3"
        // appears in a relation URI observed in registerDateObserver.
        try {
            GroupConfigModifyReq req = new GroupConfigModifyReq();
            req.groupId = groupId;
            req.bizType = "modifyNickName";
            req.groupNickName = groupNickName;
            CommonResult result = groupRpcService.modifyGroupConfig(req);
            if (result != null && result.resultCode == 100) {
                groupInfo.nickInGroup = groupNickName;
                groupInfoDao.refreshGroupInfo(groupInfo, false);
                DataRelation relation = new DataRelation();
                relation.mimeType = "3";
                relation.data1 = groupId;
                relation.data2 = myAccount.userId;
                relation.data3 = groupNickName;
                List<DataRelation> relations = new ArrayList<DataRelation>();
                relations.add(relation);
                contactRelationDao.saveGroupMemberNicks(relations);
            } else {
                toast(result != null ? result.resultDesc : getString(R.string.operator_fail), 0);
            }
        } catch (RpcException e) {
            throw e;
        } finally {
            // The dialog closes in finally, whatever the outcome.
            dismissProgressDialog();
        }
    }

    void setShowGroupNickNameByRpc(boolean showGroupNickName) {
        if (PatchProxy.proxy(new Object[]{new Byte(showGroupNickName ? (byte) 1 : (byte) 0)}, this,
                instantRunRedirect, false, "setShowGroupNickNameByRpc(boolean)", new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        // Same pattern as setNotDisturbByRpc, applied to the showGroupNickName config and column.
        try {
            GroupConfigModifyReq req = new GroupConfigModifyReq();
            req.groupId = groupId;
            req.bizType = "showGroupNickName";
            req.showGroupNickName = showGroupNickName;
            CommonResult result = groupRpcService.modifyGroupConfig(req);
            if (result != null && result.resultCode == 100) {
                groupInfoDao.updateCertainGroupStatus(groupId, "showGroupNickName", showGroupNickName);
                groupInfo.showGroupNickName = showGroupNickName;
                showSwitchItem(showGroupNicknameSwitch, showGroupNickName);
            } else {
                showSwitchItem(showGroupNicknameSwitch, !showGroupNickName);
                toast(result != null ? result.resultDesc : getString(R.string.operator_fail), 0);
            }
        } catch (RpcException e) {
            showSwitchItem(showGroupNicknameSwitch, !showGroupNickName);
            throw e;
        }
    }

    /**
     * 群主排在成员列表第一位
     */
    void orderMembers() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "orderMembers()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Missing group or an empty member list leaves the order as it is.
        if (groupInfo == null || groupInfo.memberAccounts == null || groupInfo.memberAccounts.isEmpty()) {
            return;
        }
        List memberAccounts = groupInfo.memberAccounts;
        ContactAccount masterUser = groupInfo.masterUser;
        // The master moves to index 0 only if present and not already first. Presence uses
        // contains (equals) and the first-place check uses identity. Example: [a, b, M] becomes
        // [M, a, b], while [M, a] stays.
        if (masterUser != null && memberAccounts.contains(masterUser) && memberAccounts.get(0) != masterUser) {
            memberAccounts.remove(masterUser);
            memberAccounts.add(0, masterUser);
            groupInfo.memberAccounts = memberAccounts;
        }
    }

    void registerDateObserver() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "registerDateObserver()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Watches this group's info row, the account table, and the relation rows of types 3 and
        // 11 for the group; the last two share contactRelationObserver. onDestroy removes all
        // three observers.
        dataSetNotificationService.registerContentObserver(
                Uri.parse("content://contactsdb/chatgroup_info/" + groupId), true, groupInfoObserver);
        dataSetNotificationService.registerContentObserver(
                Uri.parse("content://contactsdb/ali_account_135"), true, accountObserver);
        dataSetNotificationService.registerContentObserver(
                Uri.parse("content://contactsdb/contact_relation/3/" + groupId), true, contactRelationObserver);
        dataSetNotificationService.registerContentObserver(
                Uri.parse("content://contactsdb/contact_relation/11/" + groupId), true, contactRelationObserver);
    }

    final void tryToCloseLbs() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "tryToCloseLbs()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Posts the check to the worker executor, so refreshUi can call this from the UI thread
        // and quitGroupByRpc from worker code.
        urgentExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    tryToCloseLbOriginal();
                }
            }
        });
    }

    void quitGroupByRpc() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "quitGroupByRpc()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Runs on a worker thread. The dialog is closed before any outcome is shown.
        try {
            CommonResult result = exitGroupRpcService.exit(groupId);
            dismissProgressDialog();
            if (result == null) {
                toast(getString(R.string.operator_fail), 0);
                return;
            }
            switch (result.resultCode) {
                // Codes 100 and 2303 take the same path. The recent session, all messages, the
                // announcement read state, location sharing, manager and nickname rows and the
                // group row are cleared locally, and media pre-download is cancelled before
                // leaving.
                case 100:
                case 2303:
                    recentSessionDao.deleteRecentSession(BaseHelperUtil.composeId("2", groupId));
                    UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, groupId).deleteAllMsgs();
                    GroupAnnounceDaoOp announceDao = UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class);
                    if (announceDao != null) {
                        announceDao.markGroupAnnounceHadRead(groupId, false);
                    }
                    tryToCloseLbs();
                    ArrayList<String> userIdList = new ArrayList<String>();
                    userIdList.add(myAccount.userId);
                    contactRelationDao.delGroupManagers(groupId, userIdList);
                    contactRelationDao.deleteGroupNick(groupId, myAccount.userId);
                    groupInfoDao.deleteGroupById(groupId);
                    ((SocialSdkChatService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(SocialSdkChatService.class.getName())).cancelPreDownloadByTarget("2", groupId);
                    // When the screen was opened straight from a chat the whole app closes;
                    // otherwise the user goes back home.
                    if (backToChatList) {
                        mApp.destroy(null);
                    } else {
                        AppLaunchUtil.backToHome();
                    }
                    break;
                case 2704:
                    // 2704 offers the management screen and hands groupInfo over through its
                    // static field, the same way this screen receives its own.
                    alert(null, result.resultDesc, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GroupChatManageActivity.pendingGroupInfo = groupInfo;
                            Intent intent = new Intent(GroupChatInfoUIActivity.this, GroupChatManageActivity_.class);
                            intent.putExtra("key_group_id", groupId);
                            mApp.getMicroApplicationContext().startActivity(mApp, intent);
                        }
                    }, getString(R.string.cancel), null);
                    break;
                default:
                    toast(result.resultDesc, 0);
                    break;
            }
        } catch (RpcException e) {
            dismissProgressDialog();
            throw e;
        }
    }

    private void tryToCloseLbOriginal() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "tryToCloseLbOriginal()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // The stored sharing state is JSON, and an empty value means nothing to close. Only an
        // "enable" command (any letter case) that lists the current user clears the state and
        // closes sharing.
        String ownSharePositionState = LbsInfoUtil.getChatLBSState(this, groupId, "2");
        if (!TextUtils.isEmpty(ownSharePositionState)) {
            SyncLBSModel curToken = (SyncLBSModel) JSON.parseObject(ownSharePositionState, SyncLBSModel.class);
            if ("enable".equalsIgnoreCase(curToken.command.operation)) {
                boolean isJoin = isSharingLocation(curToken);
                if (isJoin) {
                    LbsInfoUtil.setChatLBSState(this, groupId, "2", "");
                    LbsShareUtil.closeShareLocation("2", groupId);
                }
            }
        }
    }

    private boolean isSharingLocation(SyncLBSModel lbsToken) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lbsToken}, this, instantRunRedirect, false,
                "isSharingLocation(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel)",
                new Class[]{SyncLBSModel.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true when any entry's userId equals contactAccount2.userId; a null list gives
        // false.
        List<ShareLBS> userList = lbsToken.userList;
        if (userList != null) {
            for (ShareLBS curUser : userList) {
                if (contactAccount2.userId.equals(curUser.userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void hideDeleteIcon() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "hideDeleteIcon()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Leaves delete mode only if it is on, rebuilding the rows from groupInfo.
        if (memberListAdapter.deleteMode) {
            memberListAdapter.setDeleteStatus(false, groupInfo);
        }
    }

    private void toMultiDeletePage() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "toMultiDeletePage()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Candidates are all members except the current user, and a manager also cannot pick other
        // managers. Example: members {me, m1, u1, u2}, with me and m1 as managers, yields {u1,
        // u2}.
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        List candidates = new ArrayList();
        candidates.addAll(groupInfo.memberAccounts);
        candidates.remove(myAccount);
        if (groupInfo.isManager(myAccount)) {
            candidates.removeAll(groupInfo.getManagerAccounts(true));
        }
        bundle.putBoolean("with_index", true);
        LoggerFactory.getTraceLogger().info("SocialSdk_chatapp",
                " \u6279\u91cf\u5220\u4eba \u7ec4\u5185\u4eba\u6570" + candidates.size());
        GroupInfo candidateInfo = new GroupInfo();
        candidateInfo.memberAccounts = candidates;
        bundle.putSerializable("group_member_accounts", candidateInfo);
        bundle.putString("generic_button_txt", getString(R.string.delete_group_member_button));
        bundle.putString("title", getString(R.string.delete_group_member));
        // The selection is capped at 40, with an alert text for going over.
        bundle.putInt("multiMax", 40);
        bundle.putString("multiMaxText", getString(R.string.delete_group_member_alert));
        bundle.putBoolean("only_use_extra_member_accounts", true);
        // An empty pick returns without work. Otherwise each picked account is removed by its own
        // deleteMemberByRpc call, one after another in a single worker task.
        contactService.selectMultiMemberFromGroup(bundle, new NextOperationCallback() {
            @Override
            public boolean handleNextOperation(int operation, android.app.Activity activity, View view, final List<ContactAccount> accounts) {
                if (accounts == null || accounts.isEmpty()) {
                    return true;
                }
                showProgressDialog(getString(R.string.removing_member));
                urgentExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (ContactAccount account : accounts) {
                            deleteMemberByRpc(account);
                        }
                    }
                });
                return true;
            }
        });
    }

    private void handleAddPeopleAction() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "handleAddPeopleAction()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // The invite limit comes from config with 50 as the default, and zero or negative also
        // falls back to 50. Example: a config value of 0 gives 50.
        int maxInviteCount = SocialConfigManager.getInstance().getInt("SOCIAL_GROUP", "invite_alert", 50);
        SocialLogger.info("SocialSdk_chatapp_SCM", "SOCIAL_GROUP\u4e2d\u5b50key invite_alert = " + maxInviteCount);
        int threholdCount = -1;
        if (maxInviteCount <= 0) {
            maxInviteCount = 50;
        }
        // Groups with bizType "1" or "4" pass -1 as the tips count; other groups pass the limit.
        if ("1".equals(groupInfo.bizType) || "4".equals(groupInfo.bizType)) {
            threholdCount = -1;
        } else {
            threholdCount = maxInviteCount;
        }

        // An empty pick does nothing. Otherwise the invite runs on the worker executor behind a
        // progress dialog.
        NextOperationCallback selectCallback = new NextOperationCallback() {
            @Override
            public boolean handleNextOperation(int operation, android.app.Activity activity, View view, final List<ContactAccount> accounts) {
                if (accounts == null || accounts.isEmpty()) {
                    return true;
                }
                showProgressDialog(null);
                urgentExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleAddSelections(accounts);
                    }
                });
                return true;
            }
        };
        Bundle bundle5 = new Bundle();
        bundle5.putString("type", "multi");
        bundle5.putInt("selectOverMaxTipsType", 2);
        bundle5.putBoolean("withMe", true);
        // Current member ids go to the picker as the origin users. The list is cast to
        // Serializable, so its runtime type must implement it or the cast throws.
        bundle5.putSerializable("extra_origin_user", (Serializable) groupInfo.groupMemberIds);
        bundle5.putInt("selectionTipsCount", threholdCount);
        bundle5.putString("multiMaxText", getString(R.string.invite_to_group_max_tips));
        contactService.selectMultiAccount(bundle5, selectCallback);
    }

    private void showDeleteIconTrigger() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "showDeleteIconTrigger()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // When groupInfo.isMember(myAccount) is true nothing changes; otherwise each call flips
        // the adapter's delete mode.
        if (groupInfo.isMember(myAccount)) {
            return;
        }
        if (memberListAdapter.deleteMode) {
            memberListAdapter.setDeleteStatus(false, groupInfo);
        } else {
            memberListAdapter.setDeleteStatus(true, groupInfo);
        }
    }

    /*** 是否展示群管理的"新"标记 **/
    private void showGroupManagerNew() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "showGroupManagerNew()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // The badge shows only while the config flag is "Y" and this user has not yet opened the
        // manager row, a flag stored per user id. The "Y" tag marks the badge as shown, and
        // onClick reads it to store the flag and remove the badge.
        String switchState = SocialConfigManager.getInstance().getString("SChat_GroupManagerNew", "N");
        boolean alreadyShow = SocialPreferenceManager.getBoolean(2, "KEY_GROUP_MANAGE_NEW_SHOWED_" + myUserId, false);
        groupManagerItem.getLeftTextView().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.size_15px));
        if ("Y".equals(switchState) && !alreadyShow) {
            groupManagerItem.getLeftTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_manager_new, 0);
            groupManagerItem.getLeftTextView().setTag("Y");
        }
    }

    // 各开关的切换动作
    private void initToggleListener() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "initToggleListener()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Top-chat changes only local state. groupInfo and the database column are set without a
        // remote call and without locking the switch.
        topChatSwitch.setOnSwitchListener(new OnSwitchListener() {
            @Override
            public void onSwitchListener(final boolean isChecked, View view) {
                switchTouched = true;
                groupInfo.top = isChecked;
                urgentExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        groupInfoDao.updateCertainGroupStatus(groupId, "top", isChecked);
                    }
                });
            }
        });

        // The other three switches lock themselves and send the change remotely; the setter
        // unlocks them with the result.
        avoidDisturbSwitch.setOnSwitchListener(new OnSwitchListener() {
            @Override
            public void onSwitchListener(final boolean isChecked, View view) {
                disableSwitchItem(avoidDisturbSwitch);
                urgentExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        setNotDisturbByRpc(isChecked);
                    }
                });
            }
        });

        saveToContactSwitch.setOnSwitchListener(new OnSwitchListener() {
            @Override
            public void onSwitchListener(final boolean isChecked, View view) {
                disableSwitchItem(saveToContactSwitch);
                urgentExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        setSaveToContactByRpc(isChecked);
                    }
                });
            }
        });

        showGroupNicknameSwitch.setOnSwitchListener(new OnSwitchListener() {
            @Override
            public void onSwitchListener(final boolean isChecked, View view) {
                disableSwitchItem(showGroupNicknameSwitch);
                urgentExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        setShowGroupNickNameByRpc(isChecked);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                instantRunRedirect, false, "onActivityResult(int,int,android.content.Intent)",
                new Class[]{int.class, int.class, Intent.class}, void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK and request code 1 is the one onSetBg uses; any other result is
        // ignored. The extras are read on the worker thread inside setChatBg.
        if (resultCode == -1 && data != null && requestCode == 1) {
            try {
                urgentExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                                void.class).isSupported) {
                            setChatBg(data.getExtras());
                        }
                    }
                });
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, instantRunRedirect, false, "onClick(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.group_chat_name) {
            LogAgentUtil.logGroupNameClick(myUserId);
            // Renaming needs the "add" permission. Example: 101 member ids with isMember true
            // shows the cannot-modify alert, while 100 ids opens the rename dialog.
            if (groupInfo.groupPermissions != null && groupInfo.groupPermissions.contains("add")) {
                if (groupInfo.groupMemberIds.size() > 100 && groupInfo.isMember(myAccount)) {
                    showCannotModifyGroupName();
                } else {
                    showSetGroupNameDialog();
                }
            } else {
                // 无权限修改
                alert(null, getString(R.string.no_permisiion_mod_groupname), getString(R.string.knows), null, null, null);
            }
        } else if (id == R.id.group_two_dimension_code) {
            LogAgentUtil.logGroupQRCodeClick(myUserId);
            Intent intent1 = new Intent(this, GroupQrCodeActivity_.class);
            // The QR page gets the group name, or aliasGroupName when the name is empty.
            intent1.putExtra("key_group_name", TextUtils.isEmpty(groupInfo.groupName) ? groupInfo.aliasGroupName : groupInfo.groupName);
            intent1.putExtra("key_group_id", groupId);
            intent1.putExtra("key_group_icon", groupInfo.groupImg);
            mApp.getMicroApplicationContext().startActivity(mApp, intent1);
        } else if (id == R.id.my_nickname) {
            LogAgentUtil.logGroupNicknameClick(myUserId);
            showSetNickNameInGroupDialog();
        } else if (id == R.id.set_current_bg) {
            LogAgentUtil.logGroupBackdropClick(myUserId);
            // Type 3 reads the current background off the UI thread, then opens the picker.
            loadData(3, false);
        } else if (id == R.id.delete_and_quit) {
            LogAgentUtil.logQuitChat();
            showDeleteAndQuitPopupDialog();
        } else if (id == R.id.group_size) {
            LogAgentUtil.logClickGroupSize(myUserId);
            Bundle bundle = new Bundle();
            bundle.putString("showOptionMenu", "NO");
            AppLaunchUtil.goH5App("https://help.example/socialprod/groupNumQA.htm", getString(R.string.group_chat_size), bundle);
        } else if (id == R.id.group_chat_img) {
            LogAgentUtil.logGroupPictureClick(myUserId);
            browserImage();
        } else if (id == R.id.group_chat_search) {
            LogAgentUtil.logSearchContentClick("2");
            try {
                Bundle bundle2 = new Bundle();
                bundle2.putString("target", "chatmsg");
                // Message search targets this group's table, named "group_chat_" plus groupId.
                bundle2.putString("tableName", "group_chat_" + groupId);
                bundle2.putString("needHistory", "true");
                bundle2.putString("appClearTop", "false");
                mApp.getMicroApplicationContext().startApp("20000167", "20001003", bundle2);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("", e);
            }
        } else if (id == R.id.clear_chat_history) {
            LogAgentUtil.logGroupEmptyRecordClick(myUserId);
            showClearChatHistoryPopupDialog();
        } else if (id == R.id.report) {
            LogAgentUtil.logGroupAccusationClick(myUserId);
            SecurityReportHelper securityReportHelper = new SecurityReportHelper(this);
            securityReportHelper.getSecurityReportToken(groupId, "2", "", groupId, "", "SNSGroupChat", "complain_SNSGroupChat");
        } else if (id == R.id.group_finacial) {
            try {
                Bundle bundle1 = new Bundle();
                bundle1.putString("actionType", "Fund_Manager");
                bundle1.putString("groupId", groupId);
                mApp.getMicroApplicationContext().startApp("20000167", "20000673", bundle1);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("", e);
            }
        } else if (id == R.id.group_chat_manager) {
            SpmLogger.spmClick("a21.b371.c13660.d25157", null, null, null, null);
            // A non-null tag means the new badge is showing, so it is recorded as seen for this
            // user and removed.
            if (groupManagerItem.getLeftTextView().getTag() != null) {
                SocialPreferenceManager.putBoolean(2, "KEY_GROUP_MANAGE_NEW_SHOWED_" + myUserId, true);
                groupManagerItem.getLeftTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The group is handed to the management screen through its static field before it
            // starts.
            GroupChatManageActivity.pendingGroupInfo = groupInfo;
            Intent intent = new Intent(this, GroupChatManageActivity_.class);
            intent.putExtra("key_group_id", groupId);
            mApp.getMicroApplicationContext().startActivity(mApp, intent);
        }
    }

    public void showCannotModifyGroupName() {
        // Shown from onClick for groups with more than 100 members when the user is a member.
        if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "showCannotModifyGroupName()",
                new Class[0], void.class).isSupported) {
            alert(null, getString(R.string.alert_title), getString(R.string.knows), null, null, null);
        }
    }

    private void showSetGroupNameDialog() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "showSetGroupNameDialog()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // Prefilled with the current name. The confirmed text goes to setGroupNameByRpc on a
        // worker thread behind a progress dialog.
        CustomDialogUtil.showCustomDialogUtil(this, new CustomDialogUtil.onConfirmCallback() {
            @Override
            public void onConfirm(final String customDialogContent, android.app.Dialog dialog, android.widget.EditText editText) {
                showProgressDialog(null);
                urgentExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        setGroupNameByRpc(customDialogContent);
                    }
                });
            }
        }, getString(R.string.group_chat_name), groupInfo.groupName, null, 32, false, false, false, true);
    }

    private void showSetNickNameInGroupDialog() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "showSetNickNameInGroupDialog()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // Prefilled from the text shown in the nickname row, not from groupInfo, and sent to
        // setNickNameInGroupByRpc on a worker thread.
        CustomDialogUtil.showCustomDialogUtil(this, new CustomDialogUtil.onConfirmCallback() {
            @Override
            public void onConfirm(final String customDialogContent, android.app.Dialog dialog, android.widget.EditText editText) {
                showProgressDialog(null);
                urgentExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        setNickNameInGroupByRpc(customDialogContent);
                    }
                });
            }
        }, getString(R.string.my_nickname), String.valueOf(myNicknameItem.getRightTextView().getText()),
                getResources().getString(R.string.hint), 32, false, false, true, true);
    }

    private void showDeleteAndQuitPopupDialog() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "showDeleteAndQuitPopupDialog()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // Quitting happens only after confirmation and runs on a worker thread behind a progress
        // dialog.
        alert(null, getString(R.string.group_chat_info_delete_log), getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(null);
                        urgentExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                quitGroupByRpc();
                            }
                        });
                    }
                }, getString(R.string.cancel), null);
    }

    private void showClearChatHistoryPopupDialog() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "showClearChatHistoryPopupDialog()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // After confirmation, local messages are cleared on a worker thread, with no progress
        // dialog and no remote call.
        alert(null, getString(R.string.group_chat_info_clear_log), getString(R.string.single_chat_info_clear_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        urgentExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, groupId).deleteAllMsgs();
                            }
                        });
                    }
                }, getString(R.string.cancel), null);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onDestroy()", new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Removes the observers that registerDateObserver added after the first load.
        dataSetNotificationService.unregisterContentObserver(groupInfoObserver);
        dataSetNotificationService.unregisterContentObserver(accountObserver);
        dataSetNotificationService.unregisterContentObserver(contactRelationObserver);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onResume()", new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onResume();
        // Logs a page exposure on every resume, not only the first.
        SpmLogger.spmWithAction("a21.b371.c13660", null, null, null, null, "exposure");
    }

    /**
     * Long press on an avatar switches delete mode through showDeleteIconTrigger.
     */
    private class OnAvatarLongClickListener implements View.OnLongClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private OnAvatarLongClickListener() {}

        @Override
        public boolean onLongClick(View v) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                    "onLongClick(android.view.View)", new Class[]{View.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            // Each avatar's tag is {adapter item index, position inside that item's list}. The
            // first picks a list from the adapter and the second the account in it.
            int[] tags = (int[]) v.getTag();
            int col = tags[0];
            int row = tags[1];
            // Returning true consumes the long press even when nothing happens.
            if (!itemsEnabled) {
                return true;
            }

            Object grid = memberListAdapter.getItem(col);
            if (grid == null) {
                return true;
            }
            ContactAccount contactAccount = (ContactAccount) ((ArrayList) grid).get(row);
            // 删除、添加按钮和预留的空位长按无效果
            if (!(contactAccount instanceof GroupMemberListAdapter.Delete)
                    && !(contactAccount instanceof GroupMemberListAdapter.Add)
                    && !(contactAccount instanceof GroupMemberListAdapter.Vacancy)) {
                // Only real members reach the delete-mode toggle; Delete, Add and Vacancy cells
                // are ignored.
                showDeleteIconTrigger();
            }
            return true;
        }
    }

    private class OnAvatarClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private OnAvatarClickListener() {}

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)",
                    new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            int[] tags = (int[]) v.getTag();
            int col = tags[0], row = tags[1];
            // Disabled rows ignore taps before the adapter is read.
            if (!itemsEnabled) {
                return;
            }
            Object grid = memberListAdapter.getItem(col);
            if (grid == null) {
                return;
            }
            final ContactAccount account = (ContactAccount) ((ArrayList) grid).get(row);
            if (account == null) {
                return;
            }
            // Order matters: Delete, More, Add and Vacancy are checked before the removal branch,
            // so these cells never reach removal or the profile page.
            if (account instanceof GroupMemberListAdapter.Delete) {
                toMultiDeletePage();
            } else if (account instanceof GroupMemberListAdapter.More) {
                if (groupInfo != null && groupInfo.memberAccounts != null) {
                    Intent memberIntent = new Intent(GroupChatInfoUIActivity.this, GroupContactListActivity_.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putSerializable("extra_groupinfo", groupInfo);
                    mbundle.putString("key_groupId", groupId);
                    mbundle.putString("my_ali_account_userid", myAccount.userId);
                    memberIntent.putExtras(mbundle);
                    mApp.getMicroApplicationContext().startActivity(mApp, memberIntent);
                }
            } else if (account instanceof GroupMemberListAdapter.Add) {
                handleAddPeopleAction();
            } else if (account instanceof GroupMemberListAdapter.Vacancy) {
                // 预留的空位长按或单击都没有效果
                if (memberListAdapter.deleteMode) {
                    memberListAdapter.setDeleteStatus(false, groupInfo);
                }
            } else if (!groupInfo.masterUserId.equals(account.userId) && memberListAdapter.deleteMode) {
                // In delete mode any member but the master is removed directly on a worker thread.
                // The master, and every tap outside delete mode, opens the profile page.
                showProgressDialog(getString(R.string.removing_member));
                urgentExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                new Class[0], void.class).isSupported) {
                            deleteMemberByRpc(account);
                        }
                    }
                });
            } else {
                Bundle bu = new Bundle();
                bu.putString("key_groupId", groupId);
                // The profile is opened with this group as its source.
                account.sourceDec = "by_group";
                bu.putSerializable("key_aliaccount", account);
                if (!account.isMyFriend()) {
                    // Non-friends get the group as context. The title falls back from groupName to
                    // aliasGroupName to the default text, and the group icon is passed along.
                    String defaultTitle = !TextUtils.isEmpty(groupInfo.aliasGroupName)
                            ? groupInfo.aliasGroupName
                            : getString(R.string.group_default_title);
                    String title = !TextUtils.isEmpty(groupInfo.groupName) ? groupInfo.groupName
                            : defaultTitle;
                    bu.putString("key_group_name", title);
                    bu.putString("key_group_icon", groupInfo.groupImg);
                }
                contactService.openPersonalProfilePage(bu);
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity, only the service proxy passed in.
     */
    private static class DeleteMultiMembersRunnable implements RpcRunnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        GroupRpcService rpcService2;

        public DeleteMultiMembersRunnable(GroupRpcService rpcService) {
            this.rpcService2 = rpcService;
        }

        @Override
        public Object execute(Object[] params) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                    "execute(java.lang.Object[])", new Class[]{Object[].class}, CommonResult.class);
            if (proxyResult.isSupported) {
                return (CommonResult) proxyResult.result;
            }
            // params[0] is the DeleteMemberReq built in deleteMultiMembersByRpc.
            DeleteMemberReq req = (DeleteMemberReq) params[0];
            return this.rpcService2.deleteMember(req);
        }
    }
}
