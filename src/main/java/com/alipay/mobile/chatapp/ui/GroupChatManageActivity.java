/*
 * Runs the group management screen: it shows the manager avatars and count, the member-invite
 * switch, the manager list entry and the ownership transfer row, and lets them be operated only
 * when the current user is the group master and has not quit. Startup runs afterView, initEngine
 * and initLayoutData, then a background loadData that takes the group from memory or the database,
 * sorts managers by pinyin and posts refreshUi to the UI thread. After the first load, a content
 * observer on the group id reruns loadData from the database whenever group data changes. The
 * invite switch and ownership transfer call modifyGroupConfig and assign on the urgent executor,
 * and treat result code 100 as success.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.ContentObserverUtil;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.chatapp.util.PinyinUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APAbsTableView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.SocialLoader;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.GroupConfigModifyReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.AssignReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.CommonResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 群管理页面
 */
@EActivity(resName = "layout_groupchat_manage")
public class GroupChatManageActivity extends GroupManagerRpcActivity implements View.OnClickListener {

    /**
     * Static hand-off slot: the opener stores the group here before starting this page, and
     * afterView takes it and sets it back to null so a later instance cannot pick up a stale
     * group.
     */
    static GroupInfo pendingGroupInfo;

    @ViewById(resName = "gv_group_manager_title")
    protected APTextView groupManagerTitle;

    @ViewById(resName = "gv_group_manager")
    protected APLinearLayout groupManagerEntry; // 群管理entry

    @ViewById(resName = "group_chat_assign_manager")
    protected APTableView assignManagerItem; // 群主转让

    @ViewById(resName = "add_toggle")
    protected APRadioTableView addToggle; // 群成员邀请开关

    @ViewById(resName = "gv_group_manager_layout")
    protected APLinearLayout managerIconsLayout;

    @ViewById(resName = "add_manager")
    protected APImageView addManagerButton;

    @ViewById(resName = "manager_count")
    protected APTableView managerCountItem;

    /**
     * Group DAO; it supplies the group when no in-memory copy can be used and stores the invite
     * switch after a successful change.
     */
    GroupInfoDaoOp groupInfoDao;

    /**
     * Account holding only the current user id; used for the master check and removed from the
     * transfer candidates.
     */
    ContactAccount currentAccount;

    /**
     * 小分辨率设备少显示的头像数量
     */
    int reservedSlots = 0;

    /**
     * Created once on the first load and unregistered in onDestroy.
     */
    ContentObserverUtil contentObserver;

    /**
     * Runs loadData(false) on the urgent executor each time the observer reports a change.
     */
    GroupInfoLoader groupInfoLoader;

    /**
     * Placeholder avatar used while or when a manager's head image cannot be shown.
     */
    Drawable defaultIcon;

    MultimediaImageService multimediaImageService;

    DataSetNotificationService dataSetNotificationService;

    PinyinSearchService pinyinSearchService;

    String currentUserId;

    @AfterViews
    public final void afterView() {

        // Read once up front because the invite switch listener logs with it and currentAccount is
        // built from it.
        currentUserId = BaseHelperUtil.obtainUserId();

        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            initEngine();
            // Taken before the extras are read, so the hand-off slot is cleared even if reading
            // the group id throws.
            groupInfo = pendingGroupInfo;
            pendingGroupInfo = null;
            try {
                groupId = receivedIntent.getStringExtra("key_group_id");
            } catch (Exception e) {
                // Without a group id the page returns before any listener or load is set up, so
                // every row stays in its layout state.
                return;
            }

            currentAccount = new ContactAccount();
            currentAccount.userId = currentUserId;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 小分辨率设备预留1个名额
            if (dm.widthPixels<720){
                // Narrow screens give up one avatar slot; setManagerIcons subtracts reservedSlots
                // from the four-slot base.
                reservedSlots = 1;
            }

            initLayoutData();

        }

    }

    private void initEngine() {
        // Looks up every service and DAO this page uses; all later background work reads these
        // fields, so this must run before initLayoutData.
        groupRpcService = ((RpcService) mApp.getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName())).getRpcProxy(GroupRpcService.class);
        groupInfoDao = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        relationDao = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
        dataSetNotificationService = (DataSetNotificationService) mApp.getMicroApplicationContext()
                .findServiceByInterface(DataSetNotificationService.class.getName());
        contactService = (SocialSdkContactService) mApp.getMicroApplicationContext()
                .findServiceByInterface(SocialSdkContactService.class.getName());
        multimediaImageService = (MultimediaImageService) mApp.getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        pinyinSearchService = (PinyinSearchService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PinyinSearchService.class.getName());
    }

    void initLayoutData() {
        // Everything starts disabled and stays so until refreshUiOriginal finds the current user
        // is the master.
        enableAllItem(false);

        groupManagerEntry.setOnClickListener(this);
        assignManagerItem.setOnClickListener(this);
        addToggle.setOnClickListener(this);

        // 初始化群成员邀请开关
        initToggleListener();
        defaultIcon = getResources().getDrawable(R.drawable.contact_account_icon);
        managerIconsLayout.setClickable(false);
        managerCountItem.setBackgroundDrawable(null);
        managerCountItem.setClickable(false);
        APTextView textView = managerCountItem.getRightTextView();
        APImageView iv = managerCountItem.getArrowImage();
        // The row's right part (where the table view keeps them) is rebuilt to hold only its right
        // text and arrow, with no background and no click, so it shows the count only.
        ViewGroup rightPart = (ViewGroup) textView.getParent();
        rightPart.removeAllViews();
        rightPart.addView(textView);
        rightPart.addView(iv);
        Drawable dd = getResources().getDrawable(com.alipay.mobile.personalbase.R.drawable.add);
        addManagerButton.setImageDrawable(dd);
        addManagerButton.setOnClickListener(this);

        // First load uses the hand-off group if present and also registers the data observer.
        loadDataFirst(true);

    }

    /**
     * 初始化群成员邀请开关
     */
    private void initToggleListener() {
        // Switch handler: logs the click, warns once per group on the first switch-off, then
        // disables the toggle and sends the change on a background thread.
        addToggle.setOnSwitchListener(new APAbsTableView.OnSwitchListener() {
            @Override
            public void onSwitchListener(boolean on, View switchView) {
                SpmLogger.spmClick("a21.b6243.c13663.d25160", null, null, null, null);

                LogAgentUtil.logGroupInviteSwitch(currentUserId, on);
                // Because of the short-circuit, the first-click flag is read and set only when the
                // switch is turned off, so switching on never uses it up.
                if (!on && isFirstClickAddToggle()) {
                    alert(null, getString(R.string.closed_other_members_canot_invate_others_join_group),
                            getString(R.string.confirm), null, null, null, false, false);
                }
                // Locks the toggle so no second change can start before the RPC ends;
                // showToggleButton enables it again in every outcome.
                addToggle.getToggleButton().setEnabled(false);
                ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                        setAddToggleStatusByRpc(on);
                    }
                });
            }
        });
    }

    /**
     * 通过rpc修改群成员邀请开关，失败时恢复开关状态
     */
    private void setAddToggleStatusByRpc(boolean openInvSwitch) {
        // Runs on the urgent executor; on success the DAO, the in-memory group and the toggle all
        // take the new value, otherwise the toggle is put back to the opposite value.
        try {
            GroupConfigModifyReq req = new GroupConfigModifyReq();
            req.groupId = groupId;
            req.bizType = "openInvSwitch";
            req.openInvSwitch = openInvSwitch;
            com.alipay.mobilechat.common.service.facade.result.CommonResult result = groupRpcService.modifyGroupConfig(req);
            // Result code 100 is the only success; a null result also shows the generic failure
            // text.
            if (result != null && result.resultCode == 100) {
                groupInfoDao.updateCertainGroupStatus(groupId, "openInvSwitch", openInvSwitch);
                groupInfo.openInvSwitch = openInvSwitch;
                showToggleButton(addToggle, openInvSwitch);
            } else {
                showToggleButton(addToggle, !openInvSwitch);
                toast(result != null ? result.resultDesc : getString(R.string.operator_fail), 0);
            }
        } catch (RpcException e) {
            // The toggle is restored before the RpcException is rethrown, so the switch is usable
            // again after a network failure.
            showToggleButton(addToggle, !openInvSwitch);
            throw e;
        }
    }

    /**
     * Safe to call from any thread since it posts to the UI thread; it sets the checked state and
     * re-enables the toggle.
     */
    final void showToggleButton(final APRadioTableView toggleView, final boolean checked) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                toggleView.showToggleButton(checked);
                toggleView.getToggleButton().setEnabled(true);
            }
        });
    }

    /**
     * Returns true only the first time for a group: the preference key includes the group id, and
     * it is set to true on that first call.
     */
    private boolean isFirstClickAddToggle() {
        boolean isFirst = false;
        String k = "first_click_add_toggle_" + groupInfo.groupId;
        if (!SocialPreferenceManager.getBoolean(k, false)) {
            SocialPreferenceManager.putBoolean(k, true);
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * 启动加载线程
     */
    private void loadDataFirst(final boolean needLoadSuccess) {
        ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadData(needLoadSuccess);
            }
        });
    }

    /**
     * 加载群信息更新本页面数据
     *
     * @param needLoadSuccess 为true且已有群信息时直接使用，否则从数据库加载；为true时同时注册数据观察者
     */
    private void loadData(final boolean needLoadSuccess) {

        // With needLoadSuccess true and a hand-off group present, the database read is skipped;
        // observer-driven reloads pass false and always read the database.
        GroupInfo tmpInfo = this.groupInfo;
        if (!needLoadSuccess || tmpInfo == null) {
            tmpInfo = groupInfoDao.getGroupInfoWithAccount(null, groupId);
        }

        if (tmpInfo == null) {// 无法获取群信息则无法操作
            disableAllItem();
        } else {
            // The pinyin library is loaded only for the sort and released right after, before any
            // UI work is posted.
            pinyinSearchService.loadPinyinLib();
            List<ContactAccount> maagerAccounts = tmpInfo.getManagerAccounts(false);
            PinyinUtil.sortManager2(pinyinSearchService, maagerAccounts, null);
            pinyinSearchService.releasePinyinLib();

            refreshUi(tmpInfo,maagerAccounts);// 根据群信息刷新本页面信息
            // Only the first load registers the observer, so observer-triggered reloads never
            // register again.
            if (needLoadSuccess) {
                // 监听数据变化
                registerDateObserver();
            }
        }

    }

    /**
     * Posts to the UI thread because loadData runs on a background thread.
     */
    private void disableAllItem() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                enableAllItem(false);
            }
        });
    }

    private void refreshUi(final GroupInfo tmpInfo, final List<ContactAccount> maagerAccounts) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                refreshUiOriginal(tmpInfo, maagerAccounts);
            }
        });
    }

    /**
     * Runs on the UI thread; it stores the loaded group so later clicks and RPCs use the latest
     * copy.
     */
    private void refreshUiOriginal(GroupInfo tmpInfo, List<ContactAccount> maagerAccounts) {
        this.groupInfo = tmpInfo;
        if (this.groupInfo == null || this.groupInfo.isCurrentUserQuit) {
            enableAllItem(false);// 自己已经退出不可操作
        } else {
            // Rows are enabled only for the master; any other member sees them disabled.
            enableAllItem(this.groupInfo.isMaster(currentAccount));
        }
        if (this.groupInfo != null) {
            addToggle.showToggleButton(this.groupInfo.openInvSwitch);
        }
        setVisibilityByPermission();
        setManagerIcons(maagerAccounts);
    }

    /**
     * Each of the three rows is decided on its own: the manager section by bizType, the invite
     * switch by the inv permission, the transfer row by master status.
     */
    private void setVisibilityByPermission() {
        if (groupInfo == null)
            return;
        // bizType为1时隐藏群管理员入口
        if (!"1".equals(groupInfo.bizType)) {
            groupManagerTitle.setVisibility(View.VISIBLE);
            groupManagerEntry.setVisibility(View.VISIBLE);
        } else {
            groupManagerTitle.setVisibility(View.GONE);
            groupManagerEntry.setVisibility(View.GONE);
        }
        // 仅有inv权限的群控制入群设置可见行
        if (groupInfo.groupPermissions != null && groupInfo.groupPermissions.contains("inv")) {
            addToggle.setVisibility(View.VISIBLE);
        } else {
            addToggle.setVisibility(View.GONE);
        }

        if (groupInfo.isMaster(currentAccount)) {
            assignManagerItem.setVisibility(View.VISIBLE);
        } else {
            assignManagerItem.setVisibility(View.GONE);
        }
    }

    /**
     * 根据群信息填充群管理员头像
     */
    private void setManagerIcons(List<ContactAccount> maagerAccounts) {

        // Avatar views in managerIconsLayout are reused by index and inflated only when no child
        // exists at that index; children past the shown count are hidden, not removed.
        if (maagerAccounts != null) {
            // 最大显示头像数量基数
            int maxCount = 4;

            // 当前管理员数量
            int count = maagerAccounts.size();
            // 管理员数量已达到上限
            boolean showAddButton = count >= groupInfo.getMaxAdminNum();

            // 如果人数未达到上限，显示加号
            addManagerButton.setVisibility(showAddButton ? View.GONE : View.VISIBLE);
            // Example: reservedSlots 1, count 2, max 5: the plus button is visible, num = 4 - 1 -
            // 1 = 2, min(2, 2) shows 2 avatars. With count 6 and max 5 the button is gone, num = 4
            // - 1 = 3, and 3 of 6 avatars show.
            addManagerButton.setContentDescription(getString(R.string.group_add_manager));
            // 显示加号时加号占用一个位置
            int num = showAddButton ? maxCount - reservedSlots : maxCount - 1 - reservedSlots;
            // 显示的头像数量，num和count取最小
            num = (num > count) ? count : num;

            String account;
            View tmpv;
            APImageView v;
            for (int i = 0; i < num; i++) {
                ContactAccount ca = maagerAccounts.get(i);
                if (ca != null) {
                    account = ca.userId;
                    tmpv = managerIconsLayout.getChildAt(i);
                    if (tmpv == null) {
                        tmpv = LayoutInflater.from(this).inflate(R.layout.layout_groupchat_item, null);
                        managerIconsLayout.addView(tmpv);
                    }
                    tmpv.setVisibility(View.VISIBLE);
                    v = (APImageView) tmpv.findViewById(R.id.icon);
                    SocialCommonUtils.loadUserIcon(multimediaImageService, ca.headImageUrl, v, defaultIcon, account);
                }
            }
            // Hides leftover avatars from an earlier, larger list, e.g. after a manager was
            // removed.
            for (int i = num, size = managerIconsLayout.getChildCount(); i < size; i++) {
                tmpv = managerIconsLayout.getChildAt(i);
                if (tmpv != null) {
                    tmpv.setVisibility(View.GONE);
                }
            }

            String txt;
            // A count of zero shows the 'none' text instead of a count of 0.
            if (count > 0) {
                txt = getString(R.string.managers_count, count);
            } else {
                txt = getString(R.string.none);
            }
            managerCountItem.setRightText(txt);
        }
    }

    /**
     * 当前用户点击事件
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.group_chat_assign_manager) {
            SpmLogger.spmClick("a21.b6243.c13663.d25161", null, null, null, null);
            this.assignManager();
        } else if (id == R.id.gv_group_manager) {
            SpmLogger.spmClick("a21.b6243.c13661.d25158", null, null, null, null);
            // Passes the group through the list page's static slot, with the group id also in the
            // intent under the same key this page reads.
            GroupManagerListActivity.pendingGroupInfo = groupInfo;
            Intent intent = new Intent(this, GroupManagerListActivity_.class);
            intent.putExtra("key_group_id", groupId);
            mApp.getMicroApplicationContext().startActivity(mApp, intent);
        } else if (id == R.id.add_manager) {
            SpmLogger.spmClick("a21.b6243.c13661.d25159", null, null, null, null);
            this.toMultiAddPage();
        }
    }

    /**
     * 转让群主
     */
    private void assignManager() {
        // Opens the single-member picker with the group's members minus the entry equal to
        // currentAccount, so the master cannot pick themselves.
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putBoolean("with_index", true);
        bundle.putBoolean("withMe", false);
        bundle.putBoolean("withSearch", false);
        bundle.putBoolean("observeGroupChange", true);
        bundle.putString("title", getResources().getString(R.string.group_chat_assign_manager_select_title));
        List<ContactAccount> accountList = new ArrayList<ContactAccount>();
        // A copy is made so removing the current user does not change groupInfo.memberAccounts.
        accountList.addAll(groupInfo.memberAccounts);
        accountList.remove(currentAccount);
        GroupInfo params = new GroupInfo();
        params.memberAccounts = accountList;
        bundle.putSerializable("group_member_accounts", params);
        contactService.selectSingleMemberFromGroup(bundle, new NextOperationCallback() {
            @Override
            public boolean handleNextOperation(int requestCode, Activity host, View fromView, List<ContactAccount> selectedData) {
                // The callback returns true on every path, including empty or null selections.
                if(null == selectedData || selectedData.isEmpty()) return true;
                final ContactAccount account = selectedData.get(0);
                if(null == account) return true;
                String message = String.format(getResources().getString(R.string.group_chat_assign_manager_notice), account.getDisplayName());
                // The confirm dialog is shown on the picker's own host only when it is a
                // SocialBaseFragmentActivity; for any other host nothing happens.
                if(host instanceof SocialBaseFragmentActivity) {
                    final SocialBaseFragmentActivity activity = (SocialBaseFragmentActivity) host;
                    activity.alert("", message, getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog goes up on the UI thread before the RPC is
                            // handed to the executor; assignManagerRpc dismisses it.
                            activity.showProgressDialog(null);
                            ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    assignManagerRpc(activity, account.getUserId());
                                }
                            });
                        }
                    }, getResources().getString(R.string.cancel), null);
                }
                return true;
            }
        });
    }

    /**
     * 转让群主
     */
    private void assignManagerRpc(SocialBaseFragmentActivity activity, String userId){
        // Runs on the urgent executor; result stays null when the call throws, so the later branch
        // is skipped after an error toast.
        CommonResult result = null;
        try {
            AssignReq params = new AssignReq();
            params.groupId = groupId;
            params.userId = userId;
            result = groupRpcService.assign(params);
            // The progress dialog is dismissed on every path: success, RpcException (then
            // rethrown) and any other exception.
            activity.dismissProgressDialog();
        } catch (RpcException e) {
            activity.dismissProgressDialog();
            throw e;
        } catch (Exception e) {
            activity.dismissProgressDialog();
            activity.toast(getString(R.string.operator_fail), 0);
        }
        if(null != result) {
            // On code 100 the current user is removed from the group's managers in the relation
            // DAO, then both the picker and this page are closed.
            if(result.resultCode == 100) {
                activity.toast(getResources().getString(R.string.group_chat_assign_manager_success), 0);
                ArrayList<String> rs = new ArrayList<String>();
                rs.add(currentAccount.userId);
                relationDao.delGroupManagers(groupId, rs);
                activity.finish();
                GroupChatManageActivity.this.finish();
            } else {
                // Concatenating with an empty string turns a null resultDesc into text instead of
                // passing null to toast.
                activity.toast(result.resultDesc+"", 0);
            }
        }
    }

    /**
     * Must run on the UI thread; refreshUiOriginal and disableAllItem call it there.
     */
    private void enableAllItem(boolean enabled) {
        groupManagerEntry.setEnabled(enabled);
        addManagerButton.setEnabled(enabled);
        assignManagerItem.setEnabled(enabled);
        addToggle.setEnabled(enabled);
    }

    @Override
    public void onDestroy() {
        // The observer exists only after a first successful load, so pages that never loaded have
        // nothing to unregister.
        if (null != contentObserver) {
            contentObserver.unregisterContentObserver();
        }
        super.onDestroy();
    }

    /**
     * 注册一个数据观察者
     */
    private void registerDateObserver() {
        // The loader is created before the observer is registered below, so a change callback
        // always finds groupInfoLoader set.
        if (null == contentObserver) {
            contentObserver = new ContentObserverUtil(groupInfo, dataSetNotificationService) {
                @Override
                public final void onContentChanged() {
                    groupInfoLoader.process();
                }
            };
            groupInfoLoader = new GroupInfoLoader();
            groupInfoLoader.setExecuter(ThreadExecutorUtil.acquireUrgentExecutor());
        }
        contentObserver.registerDateObserver(groupId);
    }

    @Override
    public void onPause() {
        // Page start and end tracking use the same page id so each visit is paired.
        super.onPause();
        TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b6243", this, "SocialChat", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b6243", this);
    }

    /**
     * Reloads the group from the database off the UI thread; the actual UI update is posted by
     * loadData itself.
     */
    private class GroupInfoLoader extends SocialLoader {
        @Override
        public Object loadInBackground() {
            loadData(false);
            return null;
        }

        @Override
        public void onFinish(Object obj) {
            // Only logs the finish time; results reach the screen through refreshUi, not through
            // this callback.
            SocialLogger.info("SocialSdk_PersonalBase", " 群管理 GroupInfoLoader onFinish " + SystemClock.uptimeMillis());
        }
    }

}
