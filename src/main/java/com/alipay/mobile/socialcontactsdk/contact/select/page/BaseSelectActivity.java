/*
 * Base activity for a stack of contact and group selection pages that share one SelectSession. On
 * creation a page looks up the session by the id in its extras and takes the session's last
 * resumed page as its caller, keeping both a reference and that caller's hashCode. It then copies
 * the caller's selection, reads the common extras and lets the subclass validate the rest. After
 * that it builds the views, shows a progress dialog and starts SelectDataLoader on the session's
 * urgent executor. The selection lives in four parallel collections (origin items, accounts,
 * groups and chooser-bar FriendInfos) that the methods here keep in step. Confirming either pushes
 * the selection down to the caller or walks the caller chain to the root page, which completes the
 * session; pages destroyed by the system park their selection in the session cache, keyed by their
 * own hashCode, and pick it up again on restore.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.SocialLoader;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.QuitCancelListener;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.SelectConstants;
import com.alipay.mobile.socialcontactsdk.contact.select.page.header.HeaderItem;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.SelectAllLayout;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.SelectHeaderLayout;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.SelectMaxTipBanner;
import com.alipay.mobile.socialcontactsdk.contact.select.session.SelectDataCache;
import com.alipay.mobile.socialcontactsdk.contact.select.session.SelectSession;
import com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate;
import com.alipay.mobile.socialcontactsdk.contact.select.util.SearchDataLoader;
import com.alipay.mobile.socialcontactsdk.contact.select.util.SelectDataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Registers itself as the list's item click listener in initViews; subclasses supply parameter
 * checks, header items, the origin-account query, page refresh and tracking ids.
 */
public abstract class BaseSelectActivity extends SocialBaseFragmentActivity implements AdapterView.OnItemClickListener, SelectConstants {
    /**
     * Set from the id in the extras by checkAndInit, or to a fake session when init fails; finish,
     * onResume, onDestroy and onRestoreInstanceState dereference it without a null check.
     */
    protected SelectSession session;
    /**
     * 模板
     */
    protected BaseSelectTemplate template;
    protected boolean pendingReload;
    /**
     * 最大选择的数目
     */
    protected int maxSelection;
    /**
     * 超过选择上限的提示文案
     */
    protected String overMaxTip;
    /**
     * 选人上限文案提示的类型, 1 弹窗模式, 其他 toast模式
     */
    protected int overMaxTipType;
    /**
     * 是否直接由top回传
     */
    protected boolean callbackOnTop;
    /**
     * 是否必须包含自己
     */
    protected boolean selectWithMe;

    /**
     * titlebar
     */
    protected AUTitleBar titleBar;
    /**
     * headerViews
     */
    protected SelectHeaderLayout headerLayout;
    /**
     * 选择栏
     */
    protected FriendsChooseWidget chooseBar;
    /**
     * 列表
     */
    public APListView listView;
    /**
     * 空提示
     */
    public APTextView emptyText;
    /**
     * 字母索引
     */
    protected CustomBladeView letterGuide;
    /**
     * 提示
     */
    public SelectMaxTipBanner maxTipBanner;
    /**
     * 全选
     */
    protected SelectAllLayout selectAllLayout;
    /**
     * 发起页面标记(别动!)
     */
    public String callerSource;

    /**
     * Map<accountUid, OriginSelectedItem>
     */
    protected final Map<String, OriginSelectedItem> originSelected = new LinkedHashMap<String, OriginSelectedItem>();

    /**
     * 选中的 FriendInfo (render 专用)
     */
    protected final List<FriendsChooseWidget.FriendInfo> selectedFriendInfos = new ArrayList<FriendsChooseWidget.FriendInfo>();
    /**
     *  选中的 AccountInfo Map<userId, ContactAccount>
     */
    public final Map<String, ContactAccount> selectedAccounts = new LinkedHashMap<String, ContactAccount>();
    /**
     * 选中的 GroupInfo Map<GroupId, GroupInfo>
     */
    protected final Map<String, GroupInfo> selectedGroups = new LinkedHashMap<String, GroupInfo>();
    /**
     * 暂存一些状态
     */
    public final Bundle stateBundle = new Bundle();
    /**
     * 调用方的Hash值, 本Activity销毁时同步数据到调用方
     */
    private long callerHash;
    /**
     * 缓存调用方的Activity实例
     */
    private BaseSelectActivity callerActivity;

    /** 后台加载任务 */
    private SelectDataLoader selectLoader;
    /** 后台搜索任务 */
    private SearchDataLoader searchLoader;
    /** 后台线程池 */
    private ThreadPoolExecutor urgentExecutor;
    /** UI线程 */
    private Handler uiHandler;

    /**
     * 图片服务
     */
    private MultimediaImageService imageService;
    /**
     * 好友服务
     */
    private SocialSdkContactService contactService;
    /**
     * 改变通知服务
     */
    private DataSetNotificationService notificationService;

    /**
     * 拼音搜索服务
     */
    private PinyinSearchService pinyinService;

    /** 标记最后一次触摸事件的Y坐标 */
    private float lastTouchY = 0.0f;

    /** 初始化头部View */
    private void initHeaderView() {
        // The layout is always created so the field is non-null, but it is attached to the list
        // only when there is at least one header item.
        headerLayout = new SelectHeaderLayout(this);

        List<HeaderItem> items = getHeaderItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        String text;
        View headerView;
        int size;
        for(final HeaderItem item : items) {
            // A positive text value is read as a string resource id; zero or less falls back to
            // the literal textStr.
            if(item.text > 0) {
                text = getString(item.text);
            } else {
                text = item.textStr;
            }

            // An icon of 0 gives a text-only header; any other value is used as a drawable
            // resource on a table row with a 36dp square icon.
            if(item.icon == 0) {
                headerView = getLayoutInflater().inflate(R.layout.header_textview, null);
                APTextView textView = (APTextView)headerView.findViewById(R.id.select_header_text);
                textView.setText(text);
            } else {
                headerView = getLayoutInflater().inflate(R.layout.header_tableview, null);
                APTableView tableView = (APTableView)headerView.findViewById(R.id.table_view);
                size = DensityUtil.dip2px(this, 36);
                tableView.setIconSize(size, size);
                tableView.setLeftText(text);
                tableView.getLeftImageView().setImageDrawable(getResources().getDrawable(item.icon));
            }

            // template is assigned in checkAndInit, which runs before initViews builds these
            // headers, so the click hands the item type to the session's template.
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    template.jumpByHeader(BaseSelectActivity.this, item.type);
                }
            });
            headerView.setTag(item.type);
            headerLayout.addView(headerView);
        }

        listView.addHeaderView(headerLayout);
    }

    /**
     * 处理底部出口的具体逻辑(只负责自己)
     * @param noAnim 为false时关闭切换动画
     * @param completeFlag 是否置位完成标记位, 影响调用方事件监听
     */
    private void bottomPageProcessInner(boolean noAnim, boolean completeFlag) {
        // Walks down the caller chain, one page per loop pass. With root A, B called by A and C
        // called by B, calling this on C makes C copy its selection into B and finish, then B copy
        // into A and finish; A has no caller, so it refreshes and completes the session.
        BaseSelectActivity self = this;
        do {
            // Without a session there is nothing to sync, so only this page closes.
            if(self.session == null) {
                self.finishOnlySelf(noAnim);
                return;
            }

            if(!self.hasCaller()) {// root页面
                self.refreshPage(true);
                self.session.complete(self, completeFlag);
                return;
            }

            // When the caller is gone or the held instance does not match the recorded hash, the
            // selection is parked in the session cache under callerHash. It is marked synced, so a
            // recreated caller finds it in onRestoreInstanceState and continues this walk itself;
            // completed is cleared so finish does not cascade.
            if(self.callerDestroyed() || self.wrongCaller()) {// 调用方已经不存在, 直接同步给调用方, 关闭当前
                self.session.completed = false;
                // 同步到cache中, 以供调用方恢复
                SelectDataCache cache = self.session.saveSelectedData(self.callerHash, self);
                // 强制状态同步到位
                cache.synced = true;
                self.finishOnlySelf(noAnim);
                return;
            } else if (self.callerActivity == null) { // 调用方实例为空, 结束处理
                return;
            } else {// 调用方存在, 同步数据, 递归关闭
                self.callerActivity.syncSelectedDataFrom(self);
                self.finishOnlySelf(noAnim);
                // The caller becomes the page processed in the next pass.
                self = self.callerActivity;
            }
        } while (true);
    }

    /**
     * 关闭自己
     * @param noAnim 为false时关闭切换动画
     */
    private void finishOnlySelf(boolean noAnim) {
        // Calls the framework finish directly, skipping this class's override, so neither the
        // keyboard hiding nor the cascade to the caller runs.
        super.finish();
        if(!noAnim) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 取消异步任务
     */
    private void cancelLoad(SocialLoader loader) {
        if(loader != null) {
            loader.cancelLoad();
        }
    }

    /**
     * 从另一个页面同步选择数据到自己
     */
    private void syncSelectedDataFrom(BaseSelectActivity activity) {
        // Replaces rather than merges: all four collections are cleared first, then filled with
        // the other page's entries, so both pages end up referring to the same account, group and
        // info objects.
        selectedAccounts.clear();
        selectedGroups.clear();
        originSelected.clear();
        selectedFriendInfos.clear();
        selectedAccounts.putAll(activity.selectedAccounts);
        selectedGroups.putAll(activity.selectedGroups);
        originSelected.putAll(activity.originSelected);
        selectedFriendInfos.addAll(activity.selectedFriendInfos);
    }

    /**
     * 是否有发起方
     */
    public final boolean hasCaller() {
        // The hash is zero on a fresh page and is set from the caller in setCallerActivity or from
        // saved state in onRestoreInstanceState.
        return this.callerHash > 0;
    }

    /** Whether the page still belongs to a live select session, so loading its data is of use. */
    protected final boolean isCallerValid() {
        // Compares by identity against the session registry, so a page left holding a fake session
        // or a session already removed from the registry reports false.
        return session != null && SelectSession.getSession(session.sessionId) == session;
    }

    /**
     * 获取caller activity
     */
    private BaseSelectActivity getCallerActivity() {
        // Hands out the caller only while the session still knows its hash and the held instance
        // matches that hash; otherwise returns null.
        return !callerDestroyed() && !wrongCaller() ? callerActivity : null;
    }

    /**
     * 发起方是否已经不在栈上，被销毁或者回收
     */
    protected final boolean callerDestroyed() {
        // With no caller this is false without touching the session; otherwise the session decides
        // whether the recorded hash is still live.
        return hasCaller() && !session.checkCaller(callerHash);
    }

    /**
     * Caller是否有错(实例的hash与记录的hash不一致)
     */
    private boolean wrongCaller() {
        // After a restore, callerHash comes from saved state while callerActivity comes from
        // session.activity, so the two can point at different instances; this detects that
        // mismatch.
        return this.callerActivity != null && this.callerActivity.hashCode() != this.callerHash;
    }

    /**
     * 解析originSelected
     */
    public final void loadOriginSelected() {
        // Resolves the session's origin ids in bulk and splits them by type (0 account, 1 group).
        // Example: cancelable account a found, non-cancelable account b found, group g not found
        // gives selectedAccounts {a} and one FriendInfo; all three go into originSelected, and the
        // session list is reduced to [g].
        if(!session.originSelected.isEmpty()) {// 待查询已选择的id存在的话
            try {
                List<OriginSelectedItem> outCancels = new ArrayList<OriginSelectedItem>();
                List<String> accountIds = new ArrayList<String>();
                List<String> groupIds = new ArrayList<String>();

                // 初始化&分类
                for(OriginSelectedItem item : session.originSelected) {
                    // Every item enters the map whatever its type; a repeated id keeps the later
                    // item as its value.
                    originSelected.put(item.id, item);
                    if(item.type == 0) {
                        accountIds.add(item.id);
                    } else if(item.type == 1) {
                        groupIds.add(item.id);
                    }
                }

                // 查询
                HashMap<String, ContactAccount> accounts = new HashMap<String, ContactAccount>();
                Map<String, GroupInfo> groups = new HashMap<String, GroupInfo>();
                if(!accountIds.isEmpty()) {
                    // The subclass fills the out map; ids it leaves unfilled become unresolved
                    // below.
                    queryOriginalSelectedAccounts(accountIds, accounts);
                }
                if(!groupIds.isEmpty()) {
                    GroupInfoDaoOp op = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
                    // When the group store does not report good, no groups are loaded and every
                    // group id ends up unresolved.
                    if(op.checkIsGood()) {
                        groups.putAll(op.queryExistingGroups(groupIds, true));
                    }
                }

                // 拼装
                ContactAccount account;
                GroupInfo groupInfo;
                FriendsChooseWidget.FriendInfo info;
                String id;
                for(OriginSelectedItem item : session.originSelected) {
                    if(item.type == 0) {
                        id = item.id;
                        account = accounts.get(id);
                        if(account == null) {
                            outCancels.add(item);
                            continue;
                        }

                        // Non-cancelable items stay only in originSelected, so they are neither
                        // counted against the limit nor shown in the chooser bar from here.
                        if(item.cancelable) {
                            selectedAccounts.put(id, account);
                            info = new FriendsChooseWidget.FriendInfo(id, account.headImageUrl, account.friendStatus <= 0, account.getDisplayName());
                            selectedFriendInfos.add(info);
                        }
                    } else if (item.type == 1) {
                        id = item.id;
                        groupInfo = groups.get(id);
                        if(groupInfo == null) {
                            outCancels.add(item);
                            continue;
                        }

                        if(item.cancelable) {
                            selectedGroups.put(id, groupInfo);
                            info = new FriendsChooseWidget.FriendInfo(id, groupInfo.groupImg, groupInfo.getDisplayName());
                            selectedFriendInfos.add(info);
                        }
                    }
                }

                SocialLogger.info("select", getPageTag() + "解析" + session.originSelected.size() + "，剩余" + outCancels.size());
                // The session list shrinks to the unresolved items, so a later call only re-tries
                // those.
                session.setOriginSelected(outCancels);
            } catch (Exception e) {
                SocialLogger.error("select", getPageTag() + " 解析 OriginSelectedItem 数据失败", e);
            }
        }

    }

    /**
     * 从已选中移除好友/群组
     */
    public void removeAnywhere(FriendsChooseWidget.FriendInfo info) {
        // Null and non-cancelable origin ids are ignored. Otherwise the id is removed from both
        // maps, so an account and a group sharing an id would both go.
        if(info == null) {
            return;
        }
        String infoId = info.getId();
        if(isOriginNotCancelable(infoId)) {
            return;
        }

        // List removal matches by FriendInfo.equals, not by id.
        selectedFriendInfos.remove(info);
        selectedAccounts.remove(infoId);
        selectedGroups.remove(infoId);
    }

    /**
     * 确定按钮处理
     */
    public final void processSureButton() {
        session.setSpmSelectPageType(this);

        // callbackOnTop defaults to true, so by default confirming completes the session from this
        // page. Only when it is false and a caller exists is the selection pushed down, and just
        // this page closes, keeping the transition animation.
        if(!callbackOnTop && hasCaller()) {// 同步到调用方
            flushToCaller();
            finishOnlySelf(true);
        } else {// 确定按钮，直接走自己的出口
            session.complete(this, false);
        }

    }

    /**
     * 刷新选择数据到调用方
     */
    public final void flushToCaller() {
        // The cache key is callerHash, which is the key the destroyed caller saved as
        // select_cache, so the recreated caller restores exactly this data. When the caller is
        // live but its hash does not match, neither branch runs.
        if(callerDestroyed()) { // 调用方已经不在栈上, 保存到session级别的缓存
            session.saveSelectedData(callerHash, this);
        } else if (getCallerActivity() != null) { // 调用方存在, 同步强引用
            getCallerActivity().syncSelectedDataFrom(this);
            getCallerActivity().refreshPage(true);
        }
    }

    /**
     * 开始加载数据
     */
    public final void startLoadData() {
        // The loader is built once and reused; every call runs process again on the same instance.
        if(selectLoader == null) {
            selectLoader = new SelectDataLoader(this);
            selectLoader.setExecuter(getUrgentExecutor());
        }
        selectLoader.process();
    }

    /**
     * 启动搜索(状态已经切换)
     */
    public final void startSearch() {
        if(searchLoader == null) {
            searchLoader = new SearchDataLoader(this);
            // 最短执行时间
            searchLoader.setMinExecuteTime(100L);
            searchLoader.setExecuter(getUrgentExecutor());
        }
        searchLoader.process();
    }

    /**
     * ***********************************************************************************
     * 获取复选框已经选中的account
     */
    public final Map<String, ContactAccount> getSelectedAccounts() {
        // Returns the live map rather than a copy, so callers that mutate it change this page's
        // selection directly.
        return selectedAccounts;
    }

    /**
     * 获取复选框已经选中的group
     */
    public final Map<String, GroupInfo> getSelectedGroups() {
        return selectedGroups;
    }

    /**
     * 获取原始已选的
     */
    public final Map<String, OriginSelectedItem> getOriginSelected() {
        return originSelected;
    }

    public final List<FriendsChooseWidget.FriendInfo> getSelectedFriendInfos() {
        return selectedFriendInfos;
    }

    /**
     * 获取图片服务
     */
    public final MultimediaImageService getImageService() {
        // Service lookups here and below are made on first use and cached for the life of the
        // activity.
        if(imageService == null) {
            imageService = (MultimediaImageService) findServiceByInterface(MultimediaImageService.class.getName());
        }
        return imageService;
    }

    /**
     * 获取好友服务
     */
    public final SocialSdkContactService getContactService() {
        if(contactService == null) {
            contactService = (SocialSdkContactService) findServiceByInterface(SocialSdkContactService.class.getName());
        }
        return contactService;
    }

    /**
     * 获取变更通知服务
     */
    public final DataSetNotificationService getNotificationService() {
        if(notificationService == null) {
            notificationService = (DataSetNotificationService) findServiceByInterface(DataSetNotificationService.class.getName());
        }
        return notificationService;
    }

    /**
     * 获取拼音服务
     */
    public final PinyinSearchService getPinyinService() {
        if(pinyinService == null) {
            pinyinService = (PinyinSearchService) findServiceByInterface(PinyinSearchService.class.getName());
        }
        return pinyinService;
    }

    /**
     * 获取线程池
     */
    public final ThreadPoolExecutor getUrgentExecutor() {
        if(urgentExecutor == null) {
            TaskScheduleService scheduleService = (TaskScheduleService) findServiceByInterface(TaskScheduleService.class.getName());
            // The URGENT executor is shared by both loaders and executeInBg.
            urgentExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
        return urgentExecutor;
    }

    /**
     * 获取UI线程Handler
     */
    final Handler getUiHandler() {
        if(uiHandler == null) {
            // Bound to the main looper whichever thread first calls this; onDestroy drops every
            // runnable still queued on it.
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    /**
     * 在后台线程执行
     */
    public final void executeInBg(Runnable runnable) {
        getUrgentExecutor().execute(runnable);
    }

    /**
     * 在UI线程执行
     */
    public final void executeInUi(Runnable runnable) {
        getUiHandler().post(runnable);
    }

    /**
     * 获取选择会话
     */
    public final SelectSession getSelectSession() {
        return session;
    }

    /**
     * 清空选中的账户与群组
     */
    public final void clearSelectAccountsAndGroups() {
        selectedAccounts.clear();
        selectedGroups.clear();
        selectedFriendInfos.clear();
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The down position is the reference point: once a move drifts more than 50 raw pixels
        // from it, the keyboard is hidden. This repeats on every later move event past that
        // distance, and the event is always passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastTouchY) > 50) {
            KeyBoardUtil.hideKeyBoard(this, getWindow().getDecorView());
        }

        return super.dispatchTouchEvent(event);
    }

    /********************************************初始化 子类实现**************************************************************************************/

    /**
     * 初始化所有listener
     */
    public abstract void initCustomViews();

    /**
     * 查询原始的帐户信息
     * @param accountIds in
     * @param accounts   out
     */
    public abstract void queryOriginalSelectedAccounts(List<String> accountIds, HashMap<String, ContactAccount> accounts);

    /**
     * 根据是否有选择更新按钮
     */
    public abstract void onLoadDataFinish(boolean needChange);

    /**
     * 检测extra参数是否有问题
     */
    public abstract boolean checkAndInitParams(Bundle extras);

    /**
     * 标记调用方
     */
    public abstract void refreshPage(boolean done);

    public abstract String getPageTag();

    /**
     * 业务是否是多选
     */
    public abstract boolean loadDataInBackground();

    public abstract int getSelectType();

    /**
     * 判断在originSelected中是否是不可取消的
     */
    public final boolean isOriginNotCancelable(String accountUid) {
        // Ids not in originSelected are treated as cancelable.
        OriginSelectedItem selectedItem = originSelected.get(accountUid);
        return selectedItem != null && !selectedItem.cancelable;
    }

    /**
     * 判断联系人是否已经选择
     */
    public final boolean isAccountChosen(String accountUid) {
        // Looks only at accounts; groups are checked by isGroupInfoChosen.
        return selectedAccounts.containsKey(accountUid);
    }

    public final boolean isGroupInfoChosen(String groupId) {
        return selectedGroups.containsKey(groupId);
    }

    @Override
    public void finish() {
        KeyBoardUtil.hideKeyBoard(this, getWindow().getDecorView());
        // After a completed session, finishing cascades down the chain: each caller's finish runs
        // this same check on its own caller.
        if(session.completed && getCallerActivity() != null) {
            getCallerActivity().finish();
        }
        super.finish();
    }

    /**
     * 底部处理逻辑
     * @param noAnim 为false时关闭切换动画
     * @param completeFlag 是否置位完成标记
     */
    public final void bottomPageProcess(boolean noAnim, boolean completeFlag) {
        // The page type is recorded for tracking before the walk can close this page.
        if(session != null) {
            session.setSpmSelectPageType(this);
        }
        bottomPageProcessInner(noAnim, completeFlag);
    }

    /**
     * 获取监控 补充 Map
     */
    public HashMap<String, String> getSpmPageMonitorExtraMap() {
        HashMap<String, String> params = new HashMap<String, String>(8);
        // callerSource may be null when the extra was not supplied.
        params.put("select_type", String.valueOf(session.selectType));
        params.put("caller_source", callerSource);
        return params;
    }

    /**
     * 是否选择超额
     */
    private boolean isChosenCountOverMax() {
        // Uses >= so the check blocks the next addition. With a limit of 9 and 9 already chosen it
        // returns true. The default limit of -1, or any value of 0 or less, never blocks.
        // Non-cancelable origin items are not in these maps and do not count.
        int count = selectedAccounts.size() + selectedGroups.size();
        return maxSelection > 0 && count >= maxSelection;
    }

    /**
     * 选中的数目是否超出最大选择上限并展现消息
     */
    public boolean checkChosenOverMaxAndShowPrompt() {
        // Returns true so the caller can refuse the selection after the prompt is shown.
        if(isChosenCountOverMax()) {
            if(overMaxTipType == 1) {
                alert(null, overMaxTip, getString(R.string.confirm), null, null, null);
            } else {
                toast(overMaxTip, Toast.LENGTH_SHORT);
            }
            SocialLogger.info("select", getPageTag() + " 选多了Block");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing completed stops finish from cascading to the callers, so backing out closes
        // only this page.
        if (session != null) {
            session.completed = false;
        }

        super.onBackPressed();
    }

    /**
     * 创建页面, 初始化并开始加载数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean initResult = checkAndInit();
        if (!initResult) { // 异常直接关闭，不影响其他页面
            SocialLogger.info("select", getPageTag() + " 参数异常退出");
            this.session = SelectSession.createFakeSession(); // 未计数，不使用已有 session
            finishOnlySelf(false);
        } else {
            // Counted only on success; onDestroy reports back through onActivityDestroy.
            this.session.onActivityCreate(); // 页面计数
            setContentView(R.layout.activity_select_page);
            initViews(); // 初始化 View
            showLoadingViewOnCreate(); // 创建好了，bind前的loading提示
            startLoadData(); // 启动加载数据
            // onResume also logs page start, so a first launch logs it from both places.
            TrackIntegrator.getInstance().logPageStartWithSpmId(getSpmId(), this);
        }
    }

    /**
     * 初始化Session和Activity
     */
    private boolean checkAndInit() {
        // Any missing piece (intent, extras, or a session for the id, which defaults to 0) fails
        // init.
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }

        SelectSession session = SelectSession.getSession(extras.getLong("session_id", 0L));
        if (session == null) {
            return false;
        }
        this.session = session;

        // session.activity is the page last resumed (see onResume), so a new page adopts that page
        // as its caller.
        BaseSelectActivity callerActivity = this.session.activity;
        setCallerActivity(callerActivity); // 调用方

        // 从调用方同步到自己身上
        if (getCallerActivity() != null) {
            // The new page starts from the caller's current selection.
            syncSelectedDataFrom(getCallerActivity());
        }

        this.template = this.session.template;
        // Common params are read before the subclass check so the subclass can rely on them.
        initCommonParams(extras);
        return checkAndInitParams(extras);
    }

    /**
     * 反向设置调用方
     */
    private void setCallerActivity(BaseSelectActivity callerActivity) {
        // A null caller leaves the hash as it was, zero on a fresh instance.
        if (callerActivity != null) {
            this.callerHash = callerActivity.hashCode();
        }
        this.callerActivity = callerActivity;
    }

    /**
     * 初始化宿主注入参数
     */
    private void initCommonParams(Bundle extras) {
        // 最大选择的数目
        maxSelection = extras.getInt("max_selection", -1);

        // 直接回传到当前选人页面
        callbackOnTop = extras.getBoolean("callback_on_top", true);

        // 超过选择上限的提示文案
        overMaxTip = extras.getString("over_max_tip_text");
        // A missing or empty tip falls back to the built-in hint.
        if (TextUtils.isEmpty(overMaxTip)) {
            overMaxTip = getString(R.string.maxMultiHint);
        }

        // 超过选择上限的提示模式
        overMaxTipType = extras.getInt("over_max_tip_type", 1);

        // 发起页面
        callerSource = extras.getString("caller_source");

        // 是否需要包含自己
        selectWithMe = extras.getBoolean("select_with_me", false);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // titlebar
        titleBar = (AUTitleBar) findViewById(R.id.select_title_bar);
        titleBar.requestFocus(); // 标题获焦

        // choosebar
        chooseBar = (FriendsChooseWidget) findViewById(R.id.select_choose_bar);

        // listeview
        listView = (APListView) findViewById(R.id.select_list);

        // empty view
        emptyText = (APTextView) findViewById(R.id.select_empty_text);

        // guider
        letterGuide = (CustomBladeView) findViewById(R.id.select_letter_guide);

        // banner
        maxTipBanner = (SelectMaxTipBanner) findViewById(R.id.select_banner_layout);

        // 全选
        selectAllLayout = (SelectAllLayout) findViewById(R.id.select_all_layout);

        // headerview
        initHeaderView();

        // 列表单选事件
        listView.setOnItemClickListener(this);

        // Runs last, once every view is found and the header is added.
        initCustomViews();
    }

    /**
     * 创建时展示加载提示
     */
    public void showLoadingViewOnCreate() {
        showProgressDialog("", true, new QuitCancelListener(this));
    }

    // onCreate -> onStart -> onRestoreInstanceState -> onResume
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Called after onCreate, so the session is already resolved through checkAndInit. A
        // completed session means this page should simply close.
        boolean complete = session.completed;
        if (complete) {
            finishOnlySelf(false);
        } else {
            // 从cache中恢复当前引用的选择结果
            long cacheKey = savedInstanceState.getLong("select_cache", 0);
            // The old caller's hash replaces the one taken in onCreate, and the cache key is this
            // page's previous hashCode, matching what onSaveInstanceState and onDestroy stored.
            callerHash = savedInstanceState.getLong("select_caller", 0);
            SelectDataCache cache = session.restoreSelectedData(cacheKey, this);
            // A cache marked synced was left by a child in bottomPageProcessInner, so this page
            // continues closing down the chain without completing the session.
            if(cache != null && cache.synced) {
                bottomPageProcess(false, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The same hashCode key is used by onDestroy when saving the cache, so state and cache
        // match for this instance.
        long cacheKey = hashCode();
        savedInstanceState.putLong("select_cache", cacheKey);
        savedInstanceState.putLong("select_caller", callerHash);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this page as the one a newly opened select page will take as its caller.
        session.activity = this;
        TrackIntegrator.getInstance().logPageStartWithSpmId(getSpmId(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackIntegrator.getInstance().logPageEndWithSpmId(getSpmId(), this, "SocialChat", getSpmPageMonitorExtraMap());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 判定是否非正常关闭页面
        boolean needSaveCache = !isFinishing();
        // Not finishing means the system destroyed the page, so the selection is saved under this
        // instance's hashCode for the restore.
        if (needSaveCache) {
            SocialLogger.info("select", getPageTag() + " 页面非正常销毁");
            // 保存一份布局数据到session缓存
            session.saveSelectedData(hashCode(), this);
        }

        // 取消异步任务
        cancelLoad(selectLoader);
        // Both loaders are cancelled before the session is told the page is gone; a loader that
        // was never created is skipped.
        cancelLoad(searchLoader);

        // 清空消息
        getUiHandler().removeCallbacksAndMessages(null);

        // 通知页面销毁
        session.onActivityDestroy(needSaveCache);

    }

    /**
     * Default search hook returns no cursor; search-capable subclasses override it together with
     * onSearchDataFinish.
     */
    public Cursor searchDataInBackground() {
        return null;
    }

    public void onSearchDataFinish(Cursor cursor) {}

    /** 获取页面名称 */
    public abstract String getPageName();

    /**
     * 获取SPMID
     */
    public abstract String getSpmId();

    /**
     * 获取头部选项
     */
    public abstract List<HeaderItem> getHeaderItems();
}
