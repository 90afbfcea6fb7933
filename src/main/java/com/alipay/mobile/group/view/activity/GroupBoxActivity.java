/*
 * Activity listing group boxes under a header view. onCreate finishes at once unless the hosting
 * app is a GroupApp. Otherwise it binds a GroupBoxPresenter and adapter, loads the boxes, sends a
 * red point request through the runner kept by the shared GroupBoxManager, counts unread messages
 * on an IO executor and registers a local receiver for refresh broadcasts. Results return through
 * onGroupBoxLoaded and onGroupBoxesLoaded, and background work posts back through the lazily
 * created main-thread handler. Leaving by back updates the friend tab memo from the cached box,
 * and onDestroy detaches the presenter, drops the manager instance and unregisters the receiver.
 */
package com.alipay.mobile.group.view.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import android.view.View;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.db.table.GroupBox;
import com.alipay.mobile.group.proguard.community.FriendTabUpdater;
import com.alipay.mobile.group.proguard.community.GroupBoxManager;
import com.alipay.mobile.group.proguard.community.RedPointResultProcessor;
import com.alipay.mobile.group.proguard.memberview.GroupBoxCallback;
import com.alipay.mobile.group.proguard.presenter.GroupBoxPresenter;
import com.alipay.mobile.group.proguard.presenter.GroupBoxPresenterCallback;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.view.adapter.GroupBoxAdapter;
import com.alipay.mobile.group.view.widget.GroupBoxHeaderView;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;
import com.alipay.mrp.biz.service.recommend.community.pb.CommRedPointListServiceRequestPB;
import com.alipay.mrp.biz.service.recommend.community.pb.MapConstructorPB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class GroupBoxActivity extends BaseActivity implements GroupBoxCallback {
    private GroupBoxAdapter adapter;
    private APTextView emptyView;
    private ThreadPoolExecutor executor;
    /**
     * Main-looper handler, package-private and created lazily by getMainHandler.
     */
    Handler handler;
    /**
     * Package-private; read by updateMsgNum and by the close task.
     */
    GroupBoxHeaderView headerView;
    private APListView listView;
    /**
     * Created with the field, so it exists before onCreate registers it for three actions.
     */
    private BroadcastReceiver receiver = new GroupBoxActivity$1(this);
    /**
     * Public and read by the receiver. It is null before onCreate, after onDestroy, or when the
     * host app is not a GroupApp.
     */
    public GroupBoxPresenter presenter;
    private APTitleBar titleBar;

    /**
     * Entry point for the receiver. Does nothing until onCreate has built the header.
     */
    static void updateMsgNum(GroupBoxActivity activity, long msgNum) {
        if (activity.headerView != null) {
            activity.headerView.setMsgNum(msgNum);
        }
    }

    static Handler getMainHandler(GroupBoxActivity activity) {
        // Created on first use on the main looper. The first call may come from the worker in
        // UnreadCountRunnable.
        if (activity.handler == null) {
            activity.handler = new Handler(activity.getMainLooper());
        }
        return activity.handler;
    }

    /**
     * Acquires the IO executor from TaskScheduleService on first use and reuses it for every later
     * task of this activity.
     */
    private ThreadPoolExecutor getExecutor() {
        if (this.executor == null) {
            this.executor = ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.IO);
        }
        return this.executor;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(GroupResources.LayoutRes2.activity_group_box_list);
        this.emptyView = (APTextView) findViewById(GroupResources.IdRes2.empty_error);
        this.listView = (APListView) findViewById(GroupResources.IdRes2.group_box_list);
        this.titleBar = (APTitleBar) findViewById(GroupResources.IdRes2.group_box_title_bar);
        this.titleBar.setBackButtonListener(new BoxBackClickListener(this));
        // -1 is opaque white as an ARGB int.
        this.titleBar.getTitlebarBg().setBackgroundColor(-1);
        this.headerView = new GroupBoxHeaderView(this);
        // The header is added before setAdapter, because ListView before API 19 rejects headers
        // added after an adapter is set.
        this.listView.addHeaderView(this.headerView);
        // When the host is not a GroupApp the page finishes, yet the red point clearing task and
        // the page log below still run.
        if (!(this.mApp instanceof GroupApp)) {
            LogCatUtil.error("GroupBoxActivity.class", "current mApp is not GroupApp, so finish");
            finish();
        } else {
            // An existing presenter is kept, not replaced.
            if (this.presenter == null) {
                this.presenter = new GroupBoxPresenter(this, this, (GroupApp) this.mApp);
            }
            this.adapter = new GroupBoxAdapter(this);
            this.listView.setAdapter(this.adapter);
            this.presenter.loadBoxes();
            AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
            String userId = "";
            // The id stays the empty string when the user is not logged in or there is no user
            // info.
            if (authService.isLogin() && authService.getUserInfo() != null) {
                userId = authService.getUserInfo().getUserId();
            }
            // Requests the red point list, creating the shared rpc runner on first use
            GroupBoxPresenter boxPresenter = this.presenter;
            CommRedPointListServiceRequestPB request = new CommRedPointListServiceRequestPB();
            // Only a null id from the logged-in user info falls back to the user info from
            // BaseHelperUtil.
            if (userId == null) {
                request.userId = BaseHelperUtil.obtainUserInfo().getUserId();
            } else {
                request.userId = userId;
            }
            request.placeId = "2";
            MapConstructorPB feedRecommend = new MapConstructorPB();
            feedRecommend.key = "needFeedRecommend";
            feedRecommend.value = "";
            request.extInfo = new ArrayList<>();
            request.extInfo.add(feedRecommend);
            GroupBoxManager boxManager = GroupBoxManager.getInstance();
            ActivityResponsable responsable = boxPresenter.responsable;
            GroupBoxPresenterCallback presenterCallback = new GroupBoxPresenterCallback(boxPresenter);
            // The runner is built once per manager instance, so its subscriber keeps the
            // responsable and callback of the first presenter that got here. A request is started
            // on every call either way.
            if (boxManager.rpcRunner == null) {
                RpcRunConfig config = new RpcRunConfig();
                config.loadingMode = LoadingMode.TITLEBAR_LOADING;
                GroupBoxManager.RedPointSubscriber subscriber = boxManager.new RedPointSubscriber(responsable, presenterCallback);
                RedPointResultProcessor resultProcessor = new RedPointResultProcessor(boxManager);
                boxManager.rpcRunner = new RpcRunner(config, boxManager.new RedPointRunnable((byte) 0), subscriber, resultProcessor);
            }
            boxManager.rpcRunner.start(request);
            try {
                // Counts unread messages off the main thread. A failure to submit is logged so the
                // rest of onCreate still runs.
                getExecutor().execute(new UnreadCountRunnable(this));
            } catch (Throwable th) {
                LogCatLog.e("GroupBoxActivity.class", th);
            }
            // The class name is the first action, matched by the receiver's count branch.
            IntentFilter intentFilter = new IntentFilter(GroupBoxActivity.class.getName());
            intentFilter.addAction("GroupBoxActivity_notifyGroupMsg");
            intentFilter.addAction("NEBULANOTIFY_RecommendIsNullNotification");
            // Registered only on the GroupApp path, while onDestroy unregisters in every case.
            LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, intentFilter);
        }
        // Clears the friend tab unread mark for the group entry in the background.
        getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                LogCatLog.d("GroupBoxActivity.class", "remove red point");
                FriendTabUpdater.getInstance().clearUnreadByItem("20000943group");
            }
        });
        try {
            // Page-open tracking. Any failure is logged so it cannot stop creation.
            Behavor behavor = new Behavor();
            behavor.setSeedID("a24.b1616.c2924");
            behavor.setUserCaseID("quanzi88888");
            behavor.setBehaviourPro("Group");
            LoggerFactory.getBehavorLogger().openPage(behavor);
        } catch (Throwable th2) {
            LogCatUtil.error("TrackIntegrator", th2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            this.adapter = null;
        }
        if (this.presenter != null) {
            // Detached before the field is cleared, so the presenter stops calling back into this
            // view.
            this.presenter.detachView();
            this.presenter = null;
        }
        // Drops the shared manager instance, and with it the rpc runner and box cache it holds.
        if (GroupBoxManager.instance != null) {
            GroupBoxManager.getInstance();
            if (GroupBoxManager.instance != null) {
                GroupBoxManager.instance = null;
            }
        }
        // The receiver is unregistered, since LocalBroadcastManager would otherwise keep it, and
        // with it this activity, reachable.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. closeWithReport then queues the memo update and
        // calls finish again.
        super.onBackPressed();
        closeWithReport();
    }

    // Updates the friend tab memo in the background, then closes the page
    public final void closeWithReport() {
        getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                GroupBox groupBox = GroupBoxManager.getInstance().groupBoxCache.getGroupBox();
                // Four outcomes. A named box whose item id is not the all-zero id sets a memo: a
                // fixed back text for item type 68, otherwise a cut/keep JSON of its name and the
                // refresh text. A named box with the all-zero id sets the recommend memo built
                // around its name. A box without a name leaves the memo untouched. No box clears
                // the memo, but only while the header's group message layout is hidden.
                if (groupBox != null) {
                    if (!TextUtils.isEmpty(groupBox.displayName) && !"00000000000000000000000000000000".equals(groupBox.itemId)) {
                        if ("68".equals(groupBox.itemType)) {
                            FriendTabUpdater.getInstance().updateBizMemo("20000943group", GroupBoxActivity.this.getResources().getString(GroupResources.StringRes2.groubox_friend_back_memo), groupBox.createTime);
                        } else {
                            FriendTabUpdater.getInstance().updateBizMemo("20000943group", GroupUtil.buildCutKeepJson(groupBox.displayName, GroupBoxActivity.this.getResources().getString(GroupResources.StringRes2.friend_tab_refresh_bizmemo)), groupBox.createTime);
                        }
                    } else if (!TextUtils.isEmpty(groupBox.displayName)) {
                        String recommendMemo = String.format(GroupBoxActivity.this.getResources().getString(GroupResources.StringRes2.friend_tab_refresh_bizmemo_recommend_cut), groupBox.displayName);
                        FriendTabUpdater.getInstance().updateBizMemo("20000943group", GroupUtil.buildCutKeepJson(recommendMemo, GroupBoxActivity.this.getResources().getString(GroupResources.StringRes2.friend_tab_refresh_bizmemo_recommend_keep)), groupBox.createTime);
                    }
                } else if (GroupBoxActivity.this.headerView.groupMsgLayout.getVisibility() == 8) {
                    FriendTabUpdater.getInstance().clearBizMemo("20000943group");
                }
            }
        });
        // finish does not wait for the task, which may still run after the page is gone.
        finish();
    }

    @Override
    public final void onGroupBoxLoaded(GroupBox groupBox) {
        if (this.headerView != null && groupBox != null) {
            this.headerView.bindData(groupBox);
        } else if (this.headerView != null) {
            // Falls back to a default entry when no group box is available
            GroupBoxHeaderView boxHeaderView = this.headerView;
            GroupBox defaultBox = new GroupBox();
            defaultBox.displayName = boxHeaderView.context.getString(GroupResources.StringRes2.lfc_display_name);
            defaultBox.uri = "alipays://platformapi/startapp?appId=20000292&actionType=list&mode=cache";
            defaultBox.createTime = System.currentTimeMillis();
            defaultBox.bizMemo = boxHeaderView.context.getString(GroupResources.StringRes2.lfc_display_bizMemo);
            boxHeaderView.bindData(defaultBox);
        }
    }

    @Override
    public final void onGroupBoxesLoaded(List<GroupBox> list) {
        // A null or empty list gives the adapter a new empty list. The empty view is hidden in
        // both branches, and a non-empty list is shown only while the adapter exists.
        if (list == null || list.size() == 0) {
            this.adapter.setGroupBoxes(new ArrayList<>());
            LogCatLog.d("GroupBoxActivity.class", "GroupBoxAcitivity_refreshGroupboxList_isExistFriendPlan:");
            this.emptyView.setVisibility(View.GONE);
        } else if (this.adapter != null) {
            this.emptyView.setVisibility(View.GONE);
            this.adapter.setGroupBoxes(list);
        }
    }
}
