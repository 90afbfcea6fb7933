/*
 * Runs the group-chat screen. It loads the group profile and the accounts of message senders,
 * fills the message list from the group message store, and keeps both current through
 * content-change observers. Group profile reloads run on a dedicated HandlerThread through
 * GroupInfoRefreshHandler. initChatTarget, the observers and loadChatMsgData trigger them by
 * sending message codes 105 or 106. Single message changes are reconciled in dealMsgDataChange.
 * accountMap is the shared userId-to-account cache: the load and update paths lock it while
 * writing, and it is read to name senders, resolve @-mentions and fill location-share users. The
 * rest builds scheme parameters, bundles and share targets from groupInfo, drives the title
 * buttons and the announcement and funds bars, and handles @-mention typing.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.chatapp.ChatApp;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.ui.discussion.GroupAnnouncementActivity_;
import com.alipay.mobile.chatapp.util.ChatHelperUtil;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.legotoolkit.rtsharelocation.model.LocationUserInfo;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.SyncFundsModel;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GameMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MultiMediaMessageInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupAnnounceDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.contact.util.GlobalSearchUtil;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is also the NextOperationCallback passed to selectSingleMemberFromGroup, so the
 * member chosen after typing @ comes back through handleNextOperation.
 */
@EActivity(resName = "activity_chat_msg")
public class GroupChatMsgActivity extends ChatMsgBaseActivity implements NextOperationCallback {

    //当前会话的群基本信息
    GroupInfo groupInfo;
    
    private int atStartIndex = -1;
    private int atEndIndex = -1;
    /**
     * A single instance lets onAvatarLongClick cancel the pending reset before posting it again,
     * so keyboardHidden is cleared 1.5 s after the last long press.
     */
    private final LongClickLockRunnable longClickLockRunnable = new LongClickLockRunnable();
    
    /**
     * These are kept in fields so unRegisterFromMessageCenterByType removes the same instances
     * that were registered. groupNickObserver is registered on two URIs.
     */
    private GroupInfoObserver groupInfoObserver;
    private GroupNickObserver groupNickObserver;
    private AliAccountObserver aliAccountObserver;
    private GroupMsgDataObserver groupMsgObserver;
    private DataContentObserver fundsObserver;
    
    /**
     * Set when setRightButtonDrawable shows the "new" settings icon. openGroupProfile then stores
     * the seen flag and restores the plain icon.
     */
    boolean settingNewBadgeShown;
    /** The group's heat is recorded once per page. */
    private boolean isRecording;
    /**
     * Created lazily by getMsgDaoOp, with chatId as the cache key.
     */
    protected GroupChatMsgDaoOp msgDaoOp;
    private GroupInfoDaoOp groupDaoOp;

    /**
     * 用来记录群聊天中，群信息中所有的群用户（包括未加好友的人）
     * 当刷新群信息的时候，需要重新更新缓存
     */
    private HashMap<String, ContactAccount> accountMap = new HashMap<String, ContactAccount>();

    /**
     * 处理群信息的刷新消息
     *
     */
    public static class GroupInfoRefreshHandler extends Handler {
        /**
         * The reference is weak so a message queued on the background looper does not keep a
         * finished activity reachable. handleMessage drops the message once the activity has been
         * collected.
         */
        private WeakReference<GroupChatMsgActivity> activityRef;
        public GroupInfoRefreshHandler(Looper loop, GroupChatMsgActivity activity){
            super(loop);
            activityRef = new WeakReference<GroupChatMsgActivity>( activity );
        }

        /**
         * Runs on the groupInfoRefresh thread, not the UI thread, so the database read in
         * refreshGroupInfoByDb happens off the main thread. Messages that arrive after the
         * activity starts finishing are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            if( activityRef == null ){
                return ;
            }
            GroupChatMsgActivity activity = activityRef.get();
            if( activity == null ){
                return ;
            }

            if( activity.isFinishing() ){
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", activity.chatId + "groupinfo refresh no need 2 run" );
                return ;
            }
            // 105 passes false: reload, then redraw the stage view and the message list. 106
            // passes true: reload and only recheck the add-friend tip. Other codes are ignored.
            switch (msg.what) {
                case 105:
                    activity.refreshGroupInfoByDb(false);
                    break;
                case 106:
                    activity.refreshGroupInfoByDb(true);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Created by checkGroupHandleThread and bound to groupHandlerThread's looper; the thread is
     * quit in onDestroy.
     */
    private GroupInfoRefreshHandler groupInfoRefreshHandler;
    
    private HandlerThread groupHandlerThread;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // The refresh thread and handler are set up before super.onCreate runs, so they already
        // exist for any code reached from it.
        checkGroupHandleThread();
        super.onCreate( savedInstanceState );
    }
    
    /**
     * 确保group handler不为空并且处于运行状态
     */
    private void checkGroupHandleThread(){
        // Starts a new thread when there is none or the old one has died. getLooper waits until
        // the new thread has prepared its looper. Failures are only logged, so every caller still
        // null-checks groupInfoRefreshHandler before posting.
        try {
            if( groupHandlerThread == null || !groupHandlerThread.isAlive() ){
                groupHandlerThread = new HandlerThread("groupInfoRefresh");
                groupHandlerThread.start();                
            }
            if( groupInfoRefreshHandler == null ){
                groupInfoRefreshHandler = new GroupInfoRefreshHandler( groupHandlerThread.getLooper(), this);
            }
        } catch (Exception e) {
            traceLogger.error("SocialSdk_chatapp", e);
        }        
    }
    /**
     * Fetches the shared GroupInfoDaoOp from UserIndependentCache on first use and reuses it after
     * that.
     */
    private GroupInfoDaoOp getGroupDaoOp(){
    	if(groupDaoOp == null){
    		groupDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
    	}
		return groupDaoOp;
    }
    
    
    /**
     * Unlike the group DAO, this one is requested with chatId as an extra key, so chatId must be
     * set before the first call.
     */
    private GroupChatMsgDaoOp getMsgDaoOp(){
    	if(msgDaoOp == null){
    		msgDaoOp = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, chatId);
    	}
		return msgDaoOp;
    }

    @Override
    public final void updateBaseInfo() {
        super.updateBaseInfo();

        // Nothing beyond the base update happens until a group profile is present.
        if (groupInfo != null) {
            GroupInfo currentInfo = groupInfo;

            // Selection and search modes leave location sharing untouched.
            if ( "choose_msg".equals(actType) || TextUtils.equals(actType, "find_msg") ) {
            } else if (currentInfo.isCurrentUserQuit) {//已不在群中的处理
                // A user who is no longer in the group and is still sharing location has sharing
                // closed and sees an alert. The LBS toolbar is cleared whenever stored LBS state
                // exists.
                String chatLBSState = LbsInfoUtil.getChatLBSState(this, chatId, chatType);
                if (!TextUtils.isEmpty(chatLBSState)) {
                    SyncLBSModel syncLbsModel = JSON.parseObject(chatLBSState, SyncLBSModel.class);
                    if ("enable".equalsIgnoreCase(syncLbsModel.command.operation)
                            && isSharingLocation(syncLbsModel)) {
                        closeShareLocation(chatType, chatId);
                        alert(null, getString(R.string.you_had_remove_out_group_share_stop), getString(R.string.confirm), null, null, null);
                    }
                    updateLbsToolbar(null);
                }
            } else {//正常状态
                // For a current member, the LBS toolbar is shown only when sharing is enabled and
                // isSharingLocation is false for that state.
                String chatLBSState = LbsInfoUtil.getChatLBSState(this, chatId, chatType);
                if (!TextUtils.isEmpty(chatLBSState)) {
                    SyncLBSModel syncLbsModel = JSON.parseObject(chatLBSState, SyncLBSModel.class);
                    if ("enable".equalsIgnoreCase(syncLbsModel.command.operation)
                            && !isSharingLocation(syncLbsModel)) {
                        updateLbsToolbar(syncLbsModel);
                    }
                }
            }

            if (currentInfo.showGroupNickName) {
                chatAdapter.setAccountNameVisible(true);
            } else {
                chatAdapter.setAccountNameVisible(false);
            }

            // These run in every mode once groupInfo exists, because the buttons, title count and
            // add-friend tip all depend on its quit state and members.
            setGenericBtn();
            updateTitlePic(getTitleText());
            this.updateVideoState();
            checkIfShowAddFriend();
        }
    }

    /**
     * 设置标题栏左右按钮
     */
    /** The announce bar of a non-master user is hidden only the first time the title buttons are set. */
    private boolean firstSetGenericBtn = true;

    /**
     * Quit users lose both title buttons and the announce bar, and announceDismissed is reset.
     * Members get a settings button that opens the group profile and an announcement button whose
     * icon carries a red mark while isFireModeOn is set.
     */
    private void setGenericBtn() {
        if (TextUtils.equals(actType, "choose_msg") || TextUtils.equals(actType, "find_msg")) {
            return;
        }
        if (groupInfo.isCurrentUserQuit) {
            announceDismissed = false;
            titleBar.getRightButton().setVisibility(View.GONE);
            titleBar.getLeftButton().setVisibility(View.GONE);
            if (announceLayout != null) {
                announceLayout.setVisibility(View.GONE);
            }
        } else {
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            titleBar.getLeftButton().setVisibility(View.VISIBLE);
            setRightButtonDrawable();
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyBoardUtil.hideKeyBoard(GroupChatMsgActivity.this, chatEditText);
                    openGroupProfile();
                }
            });
            titleBar.getRightButton().setContentDescription(getString(R.string.desc_group_setting));
            titleBar.setLeftButtonIcon(getResources().getDrawable(isFireModeOn
                    ? R.drawable.group_announce_with_red_press_normal
                    : R.drawable.group_announce_no_red_press_normal));
            titleBar.getLeftButton().setContentDescription(getString(R.string.desc_group_announce));
            titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterGroupAnnounce();
                }
            });
            // A dismissed announcement is shown again at once. Otherwise, on the first call only,
            // the bar is hidden for anyone who is not the group master.
            if (announceDismissed) {
                showAnnounceBar(groupInfo.groupMsg, 0);
            } else if (announceLayout != null
                    && !TextUtils.equals(groupInfo.masterUserId, BaseHelperUtil.obtainUserId())
                    && firstSetGenericBtn) {
                announceLayout.setVisibility(View.GONE);
            }
            // Cleared after the first call for a member, so later calls never hide the bar for
            // non-masters again.
            firstSetGenericBtn = false;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        accountMap.clear();
        // Quitting the looper drops any refresh messages still queued. The ChatApp account cache
        // for this chat is cleared along with the local map.
        if( groupHandlerThread != null ){
            groupHandlerThread.quit();
        }
        if (mApp instanceof ChatApp) {
            ((ChatApp) mApp).clearCacheAccount(chatId);
        }
    }

    
    /**
     * Placeholder profile that carries only groupId, so later reads of groupInfo fields do not hit
     * null.
     */
    private void buildEmptyGroupInfo(){
    	traceLogger.debug("SocialSdk_chatapp", chatId + "创建空的群基本信息");
    	groupInfo = new GroupInfo();
    	groupInfo.groupId = chatId;
    }
    
    
    /**初始化群聊信息
     * 
     */
    @Override
    public final void initChatTarget() {
        // Reads the stored profile without member accounts to keep startup light; the full profile
        // with accounts is read later on the refresh thread.
        printTestTimeCost("initChatTarget start");
        //先填充空的群信息对象，避免之后对群属性的操作出现空指针
        
        if(groupInfo == null){
        	buildEmptyGroupInfo();
        }
        
        //先不取人员信息
        GroupInfo tempInfo = getGroupDaoOp().getGroupInfoWithoutAccount( chatId );
        // No local record: the contact service is asked to load the profile. When the returned
        // list contains chatId, code 105 queues a full reload, and firstRefreshDone is set on this
        // path either way.
        if (tempInfo == null) {
            firstRefreshDone = true;
            // 本地没有群信息，通过网络拉取
            List<String> groupList = new ArrayList<String>();
            groupList.add(chatId);
            List<String> errorCode = contactService.queryAndLoadGroupProfile( groupList, false);
            if(errorCode != null && errorCode.contains(chatId)){
                traceLogger.debug("SocialSdk_chatapp",chatId  + "本地数据库无群信息，通过rpc拉去结束后更新");
                checkGroupHandleThread();
                if( groupInfoRefreshHandler != null ){
                    groupInfoRefreshHandler.sendEmptyMessage(105);
                }
            }
        } else {
            groupInfo = tempInfo;
        }
        // bizType comes from whichever profile is in place, placeholder included. filterAppStage
        // later filters stage apps by it.
        bizType = groupInfo.bizType;
        updateGroupAnnounceFlag(groupInfo.groupMsg);
        // Installs the @-mention TextWatcher; addAtWatcher is marked @UiThread, so the listener is
        // attached on the main thread.
        addAtWatcher();
        
        printTestTimeCost("initChatTarget done");
    }
    

    /**
     * Observes the group row, the nickname relation rows under two relation types, the shared
     * ali_account table, and funds notices for this chat. Funds notices carrying a SyncFundsModel
     * update the funds bar; other payloads are ignored.
     */
    @Override
    public final void registerInMessageCenterByType() {
        // 注册到messagecenter监听群信息的变化
        String groupIdUri = "content://contactsdb/chatgroup_info/" + chatId;
        String groupNickUri = "content://contactsdb/contact_relation/3/" + chatId;
        String groupDiscussNickUri = "content://contactsdb/contact_relation/11/" + chatId;

        groupInfoObserver = new GroupInfoObserver();
        groupNickObserver = new GroupNickObserver();
        aliAccountObserver = new AliAccountObserver();
        this.fundsObserver = new DataContentObserver() {
            
            @Override
            public void onChanged(Uri uri, boolean selfChange, Object arg) {
                if( arg instanceof SyncFundsModel  ){
                    SyncFundsModel baseModel = (SyncFundsModel)arg;
                    updateFundsToolTip(baseModel);
                }
            }
        };
        dataSetNotificationService.registerContentObserver(Uri.parse(groupIdUri), true,
            groupInfoObserver);
        dataSetNotificationService.registerContentObserver(Uri.parse(groupNickUri), true,
            groupNickObserver);
        dataSetNotificationService.registerContentObserver(Uri.parse(groupDiscussNickUri), true,
            groupNickObserver);
        dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_135"), true,
            aliAccountObserver);

        String fundsNotifyUri = "content://funds_update/funds/" + chatType + "/" + chatId;
        dataSetNotificationService.registerContentObserver(Uri.parse(fundsNotifyUri), true, this.fundsObserver);
        
    }

    @Override
    public final void unRegisterFromMessageCenterByType() {
        // Removes all five observers, including groupMsgObserver from
        // registerMsgLoadInMessageCenter. Nothing is removed when the notification service is
        // null.
        if (dataSetNotificationService != null) {
            dataSetNotificationService.unregisterContentObserver(groupMsgObserver);
            dataSetNotificationService.unregisterContentObserver(groupInfoObserver);
            dataSetNotificationService.unregisterContentObserver(aliAccountObserver);
            dataSetNotificationService.unregisterContentObserver(groupNickObserver);
            dataSetNotificationService.unregisterContentObserver(fundsObserver);
        }
    }
    
    //从数据库刷新群信息
    private void refreshGroupInfoByDb(boolean alsoInitallaliaccount) {
        // Reads the full profile with member accounts and falls back to a placeholder, then merges
        // the members into accountMap before anything is redrawn. With false, every list item's
        // account is resolved again; with true, only the add-friend tip is rechecked. The LBS
        // toolbar is refreshed in both cases.
        GroupInfo tempInfo = getGroupDaoOp().getGroupInfoWithAccount( null, chatId, false );
        traceLogger.debug("SocialSdk_chatapp",chatId + " refresh groupinfo 是否initallaliaccount" + alsoInitallaliaccount);
        if (tempInfo == null) {
            //本地数据库不存在时，将groupInfo对象不置空
           this.buildEmptyGroupInfo();
        } else {
            groupInfo = tempInfo;
        }
        updateGroupAnnounceFlag(groupInfo.groupMsg);
        updateAllAliaccount(groupInfo.memberAccounts);
        if(!alsoInitallaliaccount){
            this.refreshChatStageViewUIThread();
            refreshChatList();
        }else{
            this.checkIfShowAddFriend();
        }
        refreshLbsToolbar();
    }

    /**
     * Shared by the observers. It queues code 105, so the reload and list refresh run on the
     * refresh thread instead of the thread that sent the notice.
     */
    private void sendRefreshGroupInfoMsg() {
        checkGroupHandleThread();
        if (groupInfoRefreshHandler != null) {
            groupInfoRefreshHandler.sendEmptyMessage(105);
        }
    }
    
    private class GroupInfoObserver implements DataContentObserver {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object arg) {
            List<String> ids = uri.getPathSegments();
            String groupId = ids != null && ids.size() >= 2 ? ids.get(1) : null;
            if (!chatId.equals(groupId)) {
               traceLogger.debug("SocialSdk_chatapp",chatId + " 通知的变化不是当前群组");
            } else if (arg instanceof GroupInfo) {
                if (chatId.equals(((GroupInfo) arg).groupId)) {
                    groupInfo = (GroupInfo) arg;
                    traceLogger.debug("SocialSdk_chatapp",chatId + "changed with groupInfo:"
                            + groupInfo.groupId);

                    updateGroupAnnounceFlag(groupInfo.groupMsg);
                    updateAllAliaccount(groupInfo.memberAccounts);
                    refreshChatStageViewUIThread();
                    refreshChatList();
                    refreshLbsToolbar();
                }
            } else{
            	sendRefreshGroupInfoMsg();
            }
        }
    }

    /**
     * Any change to member nicknames reloads the profile, because displayed names come from its
     * member accounts.
     */
    private class GroupNickObserver implements DataContentObserver {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object arg) {
           sendRefreshGroupInfoMsg();
        }
    }

    /**
     * The account table is shared by all chats, so a reload happens only when the changed ids
     * intersect the current member ids. Payloads that are not NotifyContainer are ignored.
     */
    private class AliAccountObserver implements DataContentObserver {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object arg) {
            traceLogger.info("SocialSdk_chatapp", "groupchat aliaccount表变化");
            if (arg instanceof NotifyContainer) {
                final HashSet<String> userIds = ((NotifyContainer) arg).getUserIds();
                //只有群成员的account变化，才刷新群信息
                HashSet<String> existIds = getGroupMemberId();
                userIds.retainAll(existIds);
                if (!userIds.isEmpty()) {
                    traceLogger.debug("SocialSdk_chatapp","groupchat + containsuserid + userIds.size = " + userIds.size());
                    sendRefreshGroupInfoMsg();
                }

            }
        }
    }

    /**
     * 获取当前群组的群成员的id
     * @return
     */
    private HashSet<String> getGroupMemberId() {
        // Returns a new set so the caller can intersect against it freely; it is empty when
        // groupInfo is null.
        HashSet<String> resultSet;
        if (groupInfo != null) {
            resultSet = new HashSet<>(groupInfo.groupMemberIds);
        } else {
            resultSet = new HashSet<>();
        }
        return resultSet;
    }
    
    /**
     * Forwards every notice from this group's message table to sendOnchangeMessage.
     */
    private class GroupMsgDataObserver implements DataContentObserver{

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object event) {
            sendOnchangeMessage(uri, event);
        }
        
    }

    @Override
    public final void registerMsgLoadInMessageCenter() {
        String msgTable = "content://chatmsgdb/group_chat_" + chatId;
        groupMsgObserver = new GroupMsgDataObserver();
        dataSetNotificationService.registerContentObserver(
                Uri.parse(msgTable), true, groupMsgObserver);
    }

    @Override
    public void dealMsgDataChange(Uri uri, Object event) {
        if (null == uri)
            return;
        // The fourth path segment holds the change type: "1" for insert, "3" for update.
        List<String> paths = uri.getPathSegments();
        if (paths != null && paths.size() >= 4) {
            // path(4) 为变化类型：1-插入, 3-更新
            String changeType = paths.get(3);
            if (event instanceof GroupChatMsgObj) {
                GroupChatMsgObj msgObj = (GroupChatMsgObj) event;
                ContactAccount account = getAliAccountById(msgObj);
                ChatMsgWrapperItem item = new ChatMsgWrapperItem(msgObj, account);
                item.setAppVersion(draftText);
                // Matching goes through msgItems.indexOf, so ChatMsgWrapperItem equality decides
                // whether an insert is new or replaces an existing row.
                int index = msgItems.indexOf(item);
                // An insert of an unknown item adds it after checkTimeDivider. An insert of a
                // known item copies the new fields into the existing item, may auto-play a sent
                // voice message, and redraws.
                if ("1".equals(changeType)) {
                    // 插入
                    if (index == -1) {// 新插入的item
                        traceLogger.debug("SocialSdk_chatapp", " 增加了一条群消息:" +
                                item.record.clientMsgId);
                        checkTimeDivider(item);
                        addMsgItem(item);
                    } else {// 如果存在替换
                        traceLogger.debug("SocialSdk_chatapp", " 插入操作，更新了一条群消息:" +
                                item.record.clientMsgId);
                        copyItemFields(msgItems.get(index), item);
                        autoPlayVoiceSendsuccess(item);
                        chatAdapter.notifyDataAndRefreshTime();
                    }
                    return;
                } else if ("3".equals(changeType)) {// 更新
                    if (index != -1) {
                        traceLogger.debug("SocialSdk_chatapp", " 更新操作，更新了一条群消息:" +
                                item.record.clientMsgId);
                        copyItemFields(msgItems.get(index), item);
                        autoPlayVoiceSendsuccess(item);
                        chatAdapter.notifyDataAndRefreshTime();
                    }
                    return;
                }
            }
        }

        //其他变化触发一次全局数据刷新
        traceLogger.debug("SocialSdk_chatapp",chatId  + " 更新整个群会话的消息");
        // Anything else (a short URI, a payload that is not a GroupChatMsgObj, or another change
        // type) posts 102 to refreshHandler2 for a full reload.
        refreshHandler2.sendEmptyMessage(102);
    }

    // 标记已读
    @Override
    public final void markReadInDb(ChatMsgObj chatMsgObj) {
        // Only GroupChatMsgObj records may be passed here; anything else fails the cast.
        getMsgDaoOp().updateSingleMessage( (GroupChatMsgObj) chatMsgObj, false );
    }

    /**
     * 加载聊天记录，type 103 为下拉刷新
     */
    @Override
    public final List<ChatMsgWrapperItem> loadChatMsgData( int count, int index, int type ) {
        // Pages backwards from the first item in msgItems, taken as the smallest localId. An empty
        // list starts from Long.MAX_VALUE, and a count of 0 then becomes 18. The query fills
        // unreadCounts: index 1 is the first unread localId, and index 2 is added to the total
        // count.
        printTestTimeCost("load chat data begin");
        List<ChatMsgWrapperItem> result = null;

        boolean isPull = (type == 103);
        boolean isNeedAddShould = (type == 105);
        long localId ;
        // Copying under the lock gives a consistent first item while other threads change
        // msgItems.
        synchronized ( msgItems ) {
            List<ChatMsgWrapperItem> cl = new ArrayList<ChatMsgWrapperItem>(msgItems);
            
            if( !cl.isEmpty() ){
                ChatMsgWrapperItem smallestItem = cl.get( 0);
                // 当前列表中最小
                localId = smallestItem != null ? smallestItem.record.localId : Long.MAX_VALUE;
            } else {
                if (0 == count) {//列表为空且未指定条数时，查询18条记录
                    count = 18;
                    localId = Long.MAX_VALUE;
                } else {
                    localId = Long.MAX_VALUE;//第一次获取数据
                }
            }
        }

        // Example: type 101 with lastReadTime 5000 queries with timePoint 5000; any other type, or
        // a lastReadTime of 0, uses Long.MAX_VALUE.
        long timePoint = Long.MAX_VALUE;
        if(lastReadTime != 0 && type == 101 ){
            timePoint = lastReadTime;
        }
        List<GroupChatMsgObj> tempArray = getMsgDaoOp().queryPreviousMsg( localId, count, timePoint, index,
                unreadCounts, isPull, isNeedAddShould );
        printTestTimeCost("after query data");
        addCount((int) unreadCounts[ 2]);//增加总条数
        long firstUnreadMsgId = unreadCounts[ 1];
        if (tempArray != null) {
            result = new ArrayList<ChatMsgWrapperItem>();
            List<ChatMsgWrapperItem> processItems = new ArrayList<ChatMsgWrapperItem>();
            List<String> userIds = new ArrayList<String>();
            ChatApp chatApp = null;
            if (mApp instanceof ChatApp) {
                chatApp = (ChatApp) mApp;
            }
            int idx = 0;//默认游标

            // Own messages (side 1) use contactAccount. Others look in accountMap and then in
            // ChatApp's per-chat cache, caching any hit. Messages from others without a senderId
            // are skipped.
            for (GroupChatMsgObj msgObj : tempArray) {
                ContactAccount account = null;
                if (msgObj.side == 1) {//如果是自己的消息
                    account = contactAccount;
                } else if (!TextUtils.isEmpty(msgObj.senderId)) {
                    //如果是对方的消息
                    //首先在本地的高速缓存中搜索
                    synchronized (accountMap) {
                        account = accountMap.get(msgObj.senderId);
                        if (account == null && chatApp != null) {
                            account = chatApp.getCachedGroupContactAccount(
                                    chatId, msgObj.senderId);
                            if (account != null) {
                                accountMap.put(msgObj.senderId, account);
                            }
                        }
                    }
                } else if( TextUtils.isEmpty(msgObj.senderId) ){
                    //忽略senderId为空的数据
                    continue ;
                }

                // idx counts only kept messages, so lastListPosition and searchSelectionIndex are
                // positions in result. searchSelectionIndex is set where a localId equals
                // lastReadTime.
                if( firstUnreadMsgId == msgObj.localId ){
                    lastListPosition = idx;
                }
                if ( msgObj.localId == lastReadTime && lastReadTime != 0) {
                    searchSelectionIndex = idx;
                }
                //将account信息跟record封装在一起
                ChatMsgWrapperItem item = new ChatMsgWrapperItem( msgObj, account);
                item.setAppVersion(draftText);
                result.add(item);
                // A sender still unknown gets a placeholder account holding only userId. Its item
                // is queued, and its id is added once, for one batch query after the loop.
                if (account == null) {// 此时联系人数据表中没有相应账号的联系人
                    // 缓存这些缺失account信息的item
                    ContactAccount ca = new ContactAccount();
                    ca.userId = msgObj.senderId;
                    item.account = ca;
                    processItems.add( item );
                    if (!userIds.contains(msgObj.senderId)) {
                        userIds.add( msgObj.senderId );
                    }
                }
                
                // Template 23 items also queue the GameMediaInfo user when accountMap lacks them,
                // so that account is fetched in the same batch.
                if ("23".equals(item.record.templateCode)) {
                    GameMediaInfo temp = item.chatMsgTemplateData.mGameInfo;
                    if (temp != null) {
                        ContactAccount accountTmp = accountMap.get(temp.userId);
                        if (accountTmp == null) {
                            if (!userIds.contains(temp.userId)) {
                                userIds.add(temp.userId);
                                traceLogger.warn("SocialSdk_chatapp"," 群组map中没有这个幸运儿" + temp.userId);
                            }
                        }
                    }
                }
                idx++;
            }
            //补缺失account的缺失数据
            if( userIds.size() > 0 ){
                // One query fetches every missing account. After caching them, the queued items
                // are resolved again through getAliAccountById, which still gives a userId-only
                // account for ids the group table lacks.
                final List<ContactAccount> datas = getGroupDaoOp().queryAccountsInGroup( userIds, chatId );
                //更新userId-account的缓存
                updateAllAliaccount( datas );
                //重新给这些聊天记录赋值account
                for(ChatMsgWrapperItem item:processItems ){
                    item.account = getAliAccountById( (GroupChatMsgObj)item.record);
                }
               
                processItems.clear();
                userIds.clear();
            }
        }
        // Type 101 also queues code 106, so the group profile is reloaded with accounts after this
        // load.
        if( type == 101 ){
            checkGroupHandleThread();
            if( groupInfoRefreshHandler != null ){
                groupInfoRefreshHandler.sendEmptyMessage( 106);
            }
        }
        printTestTimeCost("after deal with data");
        return result;
    }
    
    //初始化账户
    private void updateAllAliaccount(List<ContactAccount> datasource) {
        // Adds or replaces entries by userId and never removes any, so members who have left stay
        // cached. Null input does nothing.
        synchronized(accountMap)
        {
            if(datasource != null){
                    for(ContactAccount account:datasource){
                        accountMap.put(account.userId, account);
                    }
                }
        }
    }
    
    
    /**
     * 根据消息找到发送者的ContactAccount<br/>
     *
     * @param msgObj 自己发送的消息取自己的账号，否则根据senderId从缓存中获取,
     *               如果没有找到则新建一个ContactAccount，只有userId
     */
    private ContactAccount getAliAccountById(GroupChatMsgObj msgObj) {
        // For own messages, a cached entry for the current user replaces contactAccount, so later
        // own messages pick up refreshed profile data. The result is never null: an unknown sender
        // gets a new account whose only field is userId.
        ContactAccount account = null;
        if (msgObj.side == 1) {
            // 即这一条聊天消息是自己说的，优先使用缓存中自己的账号
        	account = accountMap.get(contactAccount.userId);
        	if(account == null){
        		account = contactAccount;
        	}
        	contactAccount = account;
        } else if(!TextUtils.isEmpty(msgObj.senderId)){
            // 此时这一条消息是对面聊天用户的消息，所以需要从缓存中取
            account = accountMap.get(msgObj.senderId);
        }
        if (account == null) {
            traceLogger.error("SocialSdk_chatapp","getAliAccountBy id :"+ msgObj.senderId
                    +"; 但是没有查询到数据，本地new的account，只有userId");
            account = new ContactAccount();
            account.userId = msgObj.senderId;
        }
        return account;
    }

    /**
     * 更新语音消息状态
     * */
    @Override
    public void updateVoiceMessage(String msgId, int newState, final ChatMsgWrapperItem item) {
        // Only the stored status changes; the item passed in is not touched here.
        getMsgDaoOp().updateVoiceStatus(msgId,newState);
    }

    @Override
    public final ContactAccount getXyAccount(String atUser) {
        // Looks only in accountMap; returns null for an empty id or a member not yet cached.
        ContactAccount account = null;
        if (!TextUtils.isEmpty(atUser)) {
            account = accountMap.get(atUser);
        }
        return account;
    }

    /**
     * Appends the group id, chat type, encoded logo, member count, encoded display name and
     * skipAuth=true. Example: "x?a=1" with chatId g1, type 2, no logo, two members and name Team
     * gives
     * "x?a=1&groupId=g1&chatUserType=2&groupLogo=&memberCount=2&groupName=Team&skipAuth=true". An
     * empty schema returns null.
     */
    @Override
    public final String completeSchemaParams(App app, String schema) {
        String completeSchema = null;
        if (TextUtils.isEmpty(schema)) {
            return completeSchema;
        } else {
            String appId = app != null ? app.getAppId() : "";
            StringBuilder param = new StringBuilder(schema);
            param.append(new StringBuilder("&groupId=").append(chatId).toString())
                    .append("&chatUserType=" + chatType)
                    .append(new StringBuilder("&groupLogo=").append(Uri.encode(groupInfo.groupImg != null ? groupInfo.groupImg : "")).toString())
                    .append(new StringBuilder("&memberCount=").append(groupInfo.memberAccounts != null ? groupInfo.memberAccounts.size() : 0).toString())
                    .append(new StringBuilder("&groupName=").append(Uri.encode(groupInfo.getDisplayName() != null ? groupInfo.getDisplayName() : "")).toString())
                    .append("&skipAuth=true");
            // This one app id also gets bizType=1, and tiny apps have their parameters rewritten
            // by completeSchemaParamsForTinyApp.
            if ("20000818".equals(appId)) {
                param.append("&bizType=1");
            }
            completeSchema = param.toString();
            if(app != null && app.isSmallProgram()){
                // 针对小程序需要补全另外的参数
                completeSchema = completeSchemaParamsForTinyApp(completeSchema);
            }
            return completeSchema;
        }
    }

    /**
     * 小程序跳转传递参数补参
     * @param originSchema
     * @return
     */
    private String completeSchemaParamsForTinyApp(String originSchema) {
        // Packs the chat values into the single "query" parameter. An existing query value is kept
        // and extended after "&", other parameters are copied, and query is added if it is
        // missing. Repeated parameters keep only their first value. Any parse or build failure
        // returns the input unchanged.
        String schema=originSchema;
        try {
            Uri uri=Uri.parse(originSchema);
            int hasQueryAppended=0;
            String query=uri.getQueryParameter("query");
            StringBuilder builder= TextUtils.isEmpty(query)?new StringBuilder():new StringBuilder(query+"&");
            // Example: chatId g1, type 2, no name or logo and no members builds
            // "chatUserId=g1&chatUserType=2&memberCount=0", which appendQueryParameter then
            // encodes as one value.
            builder.append("chatUserId="+ Uri.encode(chatId));
            if(groupInfo.getDisplayName()!=null)
                builder.append("&chatUserName="+Uri.encode(groupInfo.getDisplayName()));
            if(groupInfo.groupImg!=null)
                builder.append("&chatHeaderUrl="+Uri.encode(groupInfo.groupImg));
            builder.append("&chatUserType="+chatType);
            builder.append("&memberCount="+(groupInfo.memberAccounts==null?0:groupInfo.memberAccounts.size()));

            Set<String> parameterSet= uri.getQueryParameterNames();
            Uri.Builder newUriBuilder= uri.buildUpon().clearQuery();
            for(String paramName : parameterSet){
                if(TextUtils.equals(paramName,"query")){
                    newUriBuilder.appendQueryParameter(paramName,builder.toString());
                    hasQueryAppended=1;
                }else{
                    newUriBuilder.appendQueryParameter(paramName,uri.getQueryParameter(paramName));
                }
            }
            if(hasQueryAppended==0)
                newUriBuilder.appendQueryParameter("query",builder.toString());
            schema=newUriBuilder.build().toString();
        }
        catch (Exception e){
            // 解析失败时返回原始schema
        }
        return schema;
    }

    @Override
    public final ArrayList<LocationUserInfo> getLBSShareUsers(List<String> userIds, HashMap<String, LatLonPoint> shareUsersPostionMap) {
        //从群列表中匹配，得到用户头像等信息
        int size = userIds.size();
        // Only ids cached in accountMap produce an entry, so the result can be shorter than
        // userIds. The position comes from the map by userId and may be null.
        ArrayList<LocationUserInfo> result = new ArrayList<>(size);
        ContactAccount account;
        LocationUserInfo userInfo;
        for( String userId: userIds ){
            userInfo = new LocationUserInfo();
            account = accountMap.get(userId);
            if( account != null ){
                userInfo.setId( userId );
                userInfo.setName( account.getDisplayName() );
                userInfo.setIcon( account.headImageUrl);
                userInfo.setPoint(shareUsersPostionMap.get(account.userId) );
                result.add(userInfo);
            }
        }
        return result;
    }

    // 长按头像后延迟解除锁定
    private class LongClickLockRunnable implements Runnable {
        @Override
        public void run() {
            keyboardHidden = false;
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // On returning from another screen, a dismissed announcement is shown again after 200 ms.
        if (announceDismissed)
            showAnnounceBar(groupInfo.groupMsg, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Group heat is recorded once per activity instance, however often the screen resumes.
        if (!isRecording) {
            isRecording = true;
            //记录群聊热度
            GlobalSearchUtil.setHeatForGroup(chatId);
        }
        // A pending currentChatId of the form "<userId>_<chatId>" that matches this chat is
        // cleared, and the announce bar is shown.
        if (currentChatId != null
                && TextUtils.equals(BaseHelperUtil.obtainUserId() + "_" + chatId, currentChatId)) {
            currentChatId = null;
            showAnnounceBar(groupInfo.groupMsg, 200);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // After the base load, checks in the background whether a fallback fetch of the group
        // profile is due.
        tryToUpdateGroupInfoByRpc();
    }

    @Override
    public final boolean isParamsValid() {
        // Both a chat id and chat type "2" are required.
        if (chatId != null && "2".equals(chatType)) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean isUserQuit() {
        return groupInfo != null ? groupInfo.isCurrentUserQuit : false;
    }

    @Override
    public final boolean isNotDisturbOrQuit() {
        // A null groupInfo counts as neither muted nor quit.
        return groupInfo != null && (groupInfo.notDisturb || groupInfo.isCurrentUserQuit);
    }

    @Override
    public final void refreshLbsToolbar() {
        // Quit users always have the toolbar cleared. This method reads groupInfo without a null
        // check.
        if (groupInfo.isCurrentUserQuit) {
            updateLbsToolbar(null);
        } else {
            super.refreshLbsToolbar();
        }
    }

    @Override
    public final void onAvatarClick(ContactAccount account, boolean isGroup) {
        // After quitting, only friends' profiles open. For non-friends the bundle gets the group
        // name (falling back to the alias, then the default title) and the group icon. isGroup
        // true tags the source by_mobilechat, otherwise by_group.
        if (account != null) {
            if (isUserQuit() && !account.isMyFriend()) {
                toast(getString(R.string.group_remove_alert), 0);
                return;
            }

            Bundle bundle = new Bundle();

            bundle.putString("key_groupId", chatId);
            account.sourceDec = isGroup ? "by_mobilechat" : "by_group";
            bundle.putSerializable("key_aliaccount", account);
            if (!account.isMyFriend() && groupInfo != null) {
                bundle.putString("key_group_name", !TextUtils.isEmpty(groupInfo.groupName) ? groupInfo.groupName : (!TextUtils.isEmpty(groupInfo.aliasGroupName) ? groupInfo.aliasGroupName : getString(R.string.group_default_title)));
                bundle.putString("key_group_icon", groupInfo.groupImg);
            }
            bundle.putString("search_item_localid",((ChatApp) mApp).mSearchItemId);
            contactService.openPersonalProfilePage(bundle);
        }
    }


    // 群聊@单个人
    @Override
    public boolean handleNextOperation(int from, Activity activity, View view, List<ContactAccount> selectedAccounts) {
        if (selectedAccounts != null && selectedAccounts.size() > 0) {
            ContactAccount account = selectedAccounts.get(0);
            String selectString = "@" + account.getDisplayNickName() + "\u2005";
            traceLogger.error("SocialSdk_chatapp",chatId + "选择了用户：" + selectString + "-" + account.getUserId());
            if (TextUtils.equals("-1", account.getUserId()) && isSupportAtAll()) {
                SpmLogger.spmClick("a21.b371.c1193.d1884",
                        (groupInfo != null && TextUtils.equals(BaseHelperUtil.obtainUserId(), groupInfo.masterUserId)) ? "3" : "1",
                        null, null, null);
            }
            int index = chatEditText.getSelectionEnd();
            if (chatEditText.getText().toString().length() > index - 1 && index > 0)
                chatEditText.getEditableText().replace(index - 1, index, selectString);
            openKeyBoardDelay(100);
        }
        return false;
    }

    @Override
    public final String getTitleText() {
        // Example: group Team with 520 member ids and threshold 500 shows "Team(500)". A threshold
        // of 0 disables the cap, and no member ids leaves out the count.
        StringBuilder sb = new StringBuilder();
        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.groupName)) {
            sb.append(groupInfo.groupName);
        } else {
            sb.append(getString(R.string.group_default_title));
        }
        if (groupInfo != null && groupInfo.groupMemberIds != null && groupInfo.groupMemberIds.size() > 0) {
            int count = groupInfo.groupMemberIds.size();
            traceLogger.debug("SocialSdk_chatapp","set title: 人数：" + count + " 当前上限：" +  groupInfo.threshold);
            if (groupInfo.threshold > 0 && count > groupInfo.threshold) {
                count = groupInfo.threshold;
            }
            sb.append("(").append(count).append(")");
        }
        return sb.toString();
    }

    /**
     * Typing a lone @ opens the group member picker with this activity as the callback. Deleting
     * the U+2005 that ends a mention removes the whole mention.
     */
    @UiThread
    public void addAtWatcher() {
        chatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Only a deletion that removes exactly the separator arms the mention delete. Any
                // other edit resets both indices, so a stale span is never reused.
                if (s.subSequence(start, start + count).toString().equals("\u2005") && after == 0) {
                    String currentText = s.toString();
                    atStartIndex = currentText.lastIndexOf("@", start);
                    atEndIndex = start;

                } else {
                    atStartIndex = -1;
                    atEndIndex = -1;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a change that inserts exactly "@" qualifies; pasting text that contains @
                // does not open the picker.
                String atString = s.subSequence(start, start + count).toString();

                if ("@".equals(atString)) {
                    // 将数字，字母的情况排除
                    if (start > 0) {
                        char prevChar = s.charAt(start - 1);
                        if (Character.isDigit(prevChar)
                                || (prevChar >= 'a' && prevChar <= 'z')
                                || (prevChar >= 'A' && prevChar <= 'Z'))
                            return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("group_id", chatId);
                    bundle.putBoolean("enable_select_all", isSupportAtAll());
                    bundle.putString("groupLogo", groupInfo.groupImg);
                    bundle.putString("select_all_text", getString(R.string.all_people));
                    contactService.selectSingleMemberFromGroup(bundle, GroupChatMsgActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped when no @ precedes the separator, since lastIndexOf then gives -1, or
                // when the span is empty.
                if (atStartIndex != -1 && atEndIndex != -1 && atStartIndex != atEndIndex) {
                    s.delete(atStartIndex, atEndIndex);
                }
            }
        });
    }
    /**
     * 群中是否支持@所有人
     *
     * @return
     */
    private boolean isSupportAtAll() {
        boolean result = false;
        // True only when groupPermissions lists atAll.
        if (groupInfo != null && groupInfo.groupPermissions != null && groupInfo.groupPermissions.contains("atAll")) {
            result = true;
        }
        return result;
    }

    /**
     * 从输入文本中解析出被@的群成员userId，以逗号分隔
     */
    @Override
    public final String getAtUsers(String text) {
        String atUsers = null;
        if (!TextUtils.isEmpty(text) && accountMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            boolean endsWithSeparator = text.endsWith("\u2005");
            String[] parts = text.split("\u2005");
            int count = endsWithSeparator ? parts.length : parts.length - 1;
            Set<String> names = new HashSet<>();
            boolean atAll = false;
            for (int index = 0; index < count; index++) {
                String part = parts[index];
                int atIndex = part.lastIndexOf("@");
                if (atIndex != -1) {
                    String name = part.substring(atIndex + 1);
                    // Each distinct name after a piece's last @ is matched against every member's
                    // display nickname, so members who share a nickname are all listed. The
                    // all-people text adds atAll when the group allows it.
                    if (!names.contains(name)) {
                        names.add(name);
                        if (TextUtils.equals(getString(R.string.all_people), name) && isSupportAtAll()) {
                            atAll = true;
                        }
                        for (ContactAccount account : groupInfo.memberAccounts) {
                            if (name.equals(account.getDisplayNickName())) {
                                sb.append(account.userId).append(",");
                            }
                        }
                    }
                }
            }
            if (atAll) {
                sb.append("atAll,");
            }
            String result = sb.toString();
            // Strips the trailing comma; returns null when nothing matched or accountMap was
            // empty.
            atUsers = !TextUtils.isEmpty(result) && result.endsWith(",") ? result.substring(0, result.length() - 1) : null;
        }
        return atUsers;
    }

    @Override
    public final void onAvatarLongClick(ContactAccount account) {
        // keyboardHidden stays true until 1.5 s after the last long press; removing the callback
        // first restarts that delay.
        keyboardHidden = true;
        if (account != null) {
            String keyword = "@" + account.getDisplayNickName() + "\u2005";

            int selectionIndex = chatEditText.getSelectionStart();

            // Inserts "@nickname" plus U+2005 at the cursor. It then switches the emoji panel
            // (stage 4) back to text input (state 1) and enables send.
            chatEditText.getText().insert(selectionIndex, keyword);

            // 如果是表情选择键盘，需要调回普通输入键盘
            if (bottomViewHelper.chatBottomStage == 4) {
                switchState(1);
            }
            setSendBtnEnable();
        }

        uiHandler.removeCallbacks(longClickLockRunnable);
        uiHandler.postDelayed(longClickLockRunnable, 1500L);
    }

    @UiThread
    public void checkIfShowAddFriend() {
        // Shows the stranger tip only for a two-member group that contains the current user,
        // pointing at the other member. Any other case dismisses the tip. If both listed accounts
        // are the current user, nothing is shown or dismissed.
        if(groupInfo != null && groupInfo.memberAccounts.size() == 2) {
            boolean isInGroup = isInGroup();
            if (isInGroup) {
                for (ContactAccount account : groupInfo.memberAccounts) {
                    if (!account.userId.equals(this.contactAccount.userId)) {//不是自己的account
                        showStrangerTip(account);
                        return;
                    }
                }
                return;
            }
        }
        dismissAddFriendTips();
    }

    /**
     * 当前用户是否已经在群组里面
     *
     * @return
     */
    private boolean isInGroup() {
        boolean result = false;
        // Membership is checked against groupMemberIds, not memberAccounts.
        if (groupInfo != null && groupInfo.groupMemberIds != null) {
            for (String userId : groupInfo.groupMemberIds) {
                if (userId.equals(contactAccount.userId)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @UiThread
    public void refreshChatList() {
        // Resolves every item's account again from accountMap after profile changes, then redraws
        // on the UI thread.
        if (null == msgItems) {
            return;
        }

        for (ChatMsgWrapperItem item : msgItems) {
            ContactAccount account = getAliAccountById((GroupChatMsgObj) item.record);
            item.account = account;
        }
        traceLogger.debug("SocialSdk_chatapp", chatId + " groupinfo refresh chatlist" );
        chatAdapter.notifyDataAndRefreshTime();
    }

    @Background
    public void tryToUpdateGroupInfoByRpc() {
        // Runs on a background thread. ChatMsgSpManager decides whether a fetch is due, and the
        // fetch time is stored only when the returned list contains chatId.
        boolean isWarn = ChatMsgSpManager.isNeedFetchGroupInfo(chatType, chatId);
        if (isWarn) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp","会话页补偿拉取: groupid " + chatId);
            List<String> groupList = new ArrayList<String>();
            groupList.add(chatId);
            List<String> errorCode = contactService.queryAndLoadGroupProfile(groupList, false);
            if (errorCode != null && errorCode.contains(chatId)) {
                //拉取成功
                ChatMsgSpManager.setLastFetchGroupInfoTime(chatId);
            }
        }
    }

    @Override
    public final void filterAppStage(List<App> appList) {
        try {
            // Rebuilds appList from scratch. Apps whose extra info names a bizType are kept only
            // when it equals the group's bizType; apps without one are kept. An exception leaves
            // the apps added so far.
            this.appList = new ArrayList<App>();
            if (appList != null) {
                for (App p : appList) {
                    Map<String, String> extra = p.getExtra(getChatStageSubCode(chatType));//得到此APP的扩展信息
                    String appBizType = null;
                    if (extra != null) {
                        appBizType = extra.get("bizType");
                    }
                    if (!TextUtils.isEmpty(appBizType)) {//非空判断
                        if (appBizType.equals(bizType)) {
                            this.appList.add(p);
                        }//不满足bizType的不显示
                    } else {//没有bizType属性的都显示
                        this.appList.add(p);
                    }
                }
            }
        } catch (Exception e) {
            traceLogger.error("SocialSdk_chatapp", e);
        }
    }

    @Override
    public final String completeTailSchemeParams(String origScheme) {
        traceLogger.debug("SocialSdk_chatapp","发送emoji消息前，补全scheme的参数，原始scheme为：" + origScheme);
        String tailScheme = null;
        if (TextUtils.isEmpty(origScheme)) {
            return tailScheme;
        } else {
            // Adds the target id, encoded type, name and logo after the group parameters from
            // completeSchemaParams. That call gets a null app, so no tiny-app rewrite happens.
            tailScheme = completeSchemaParams(null, origScheme);
            StringBuilder param = new StringBuilder(tailScheme);
            param.append(new StringBuilder("&targetId=").append(TextUtils.isEmpty(chatId) ? "" : chatId).toString())
                    .append(new StringBuilder("&targetType=").append(Uri.encode(TextUtils.isEmpty(chatType) ? "" : chatType)).toString())
                    .append(new StringBuilder("&targetName=").append(Uri.encode(TextUtils.isEmpty(groupInfo.getDisplayName()) ? "" : groupInfo.getDisplayName())).toString())
                    .append(new StringBuilder("&targetLogo=").append(Uri.encode(TextUtils.isEmpty(groupInfo.groupImg) ? "" : groupInfo.groupImg)).toString());
            tailScheme = param.toString();
            return tailScheme;
        }
    }

    @Override
    public final Bundle createStageAppBundle(String appId) {
        // Carries the same values as completeSchemaParams, but as a Bundle, with the name and logo
        // left unencoded.
        Bundle bundle = new Bundle();
        bundle.putString("groupId", chatId);
        bundle.putString("groupLogo", groupInfo.groupImg);
        bundle.putString("chatUserType", chatType);
        bundle.putInt("memberCount", groupInfo.memberAccounts != null ? groupInfo.memberAccounts.size() : 0);
        bundle.putString("groupName", groupInfo.getDisplayName());
        if ("20000818".equals(appId)) {
            bundle.putString("bizType", "1");
        }
        return bundle;
    }
    
    /**
     * 支持显示'群公告'
     *
     * @param announcement 公告信息
     */
    @Override
    public final void showAnnounceBar(String announcement, int delayTime) {
        // After the base display, unless announceDismissed is set, records in the background that
        // the bar was shown. Type "2" uses the group marker and "3" the discussion marker; other
        // types record nothing.
        super.showAnnounceBar(announcement,delayTime);
        if (announceDismissed) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GroupAnnounceDaoOp daoOp = UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class);
                if (TextUtils.equals(GroupChatMsgActivity.this.chatType,"2")) {
                    daoOp.markGroupAnnBarHadShow(GroupChatMsgActivity.this.chatId);
                } else if (TextUtils.equals(GroupChatMsgActivity.this.chatType,"3")) {
                    daoOp.markDiscussionAnnBarHadRead(GroupChatMsgActivity.this.chatId);
                }
            }
        });
    }

    @Override
    public final void enterGroupAnnounce() {
        // Passes the id, type and announcement text to the announcement screen. With fire mode on
        // and non-empty text, the announcement is marked read in the background, and the red mark
        // on the button is removed right away.
        super.enterGroupAnnounce();
        Intent intent = new Intent(this,GroupAnnouncementActivity_.class);
        intent.putExtra("groupid", chatId);
        intent.putExtra("mUserType", chatType);
        boolean isowner = !groupInfo.isMember(contactAccount);
        if (isowner) {
            intent.putExtra("isowner", true);
        } else {
            intent.putExtra("isowner", false);
        }
        String announceText = groupInfo.groupMsg;
        intent.putExtra("groupannouncement",announceText);
        if(!TextUtils.isEmpty(announceText) && isFireModeOn) {
            //标记群公告已读
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class).markGroupAnnounceHadRead(chatId, true);
                }
            });
            titleBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.group_announce_no_red_press_normal));
        }

        mMicroApplicationContext.startActivity(mApp,intent);
    }

    /**
     *  初始化提示栏，并显示资金提示
     */
    @Override
    public final void initTipToolbar() {
        // Skipped while the add-friend tip is showing. The funds bar is restored from locally
        // saved sync data only when contentLayout is not visible.
        if (!addFriendTipsShown) {
            super.initTipToolbar();
            if (!isViewVisible(contentLayout)) {
                String data = ChatMsgSpManager.getChatFundsLocalSync(this, contactAccount.userId, chatId, chatType);
                if (!TextUtils.isEmpty(data)) {
                    SyncFundsModel fundsModel = JSON.parseObject(data, SyncFundsModel.class);
                    updateFundsToolTip(fundsModel);
                }
            }
        }
    }
    
    
    @UiThread
    public void updateFundsToolTip(SyncFundsModel fundsModel) {
        // Does nothing while contentLayout is visible or when the model has no text.
        if (isViewVisible(contentLayout) || fundsModel == null || TextUtils.isEmpty(fundsModel.text)){
            return;
        }
        inflateFundsToolbar();
        if (fundsToolbarLayout != null) {
            fundsToolbarLayout.setVisibility(View.VISIBLE);
            fundsToolbarText.setText(fundsModel.text);
            // 关闭资金提示条
            fundsToolbarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fundsToolbarLayout.setVisibility(View.GONE);
                    ChatMsgSpManager.clearChatFundsLocalSync(contactAccount.userId, chatId, chatType);
                }
            });

            fundsToolbarSubText.setText(fundsModel.linkText);
            fundsToolbarSubText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                    schemeService.process(Uri.parse(fundsModel.url));
                }
            });

        }
    }

    private void inflateFundsToolbar() {
        // Inflates the stub once, and later calls reuse the views. The close button uses an
        // icon-font cancel glyph with a normal colour and pressed colours.
        if (fundsToolbarLayout == null) {
            fundsToolbarLayout = (APRelativeLayout) fundsStub.inflate();
            fundsToolbarText = (APTextView) fundsToolbarLayout.findViewById(R.id.funds_toobar_text);
            fundsToolbarSubText = (APTextView) fundsToolbarLayout.findViewById(R.id.funds_toobar_link);
            fundsToolbarImage = (APImageView) fundsToolbarLayout.findViewById(R.id.funds_toobar_right_closeImage);
            StateListDrawable iconListDrawable = IconUtils.getIconListDrawable(this,
                    getResources().getDimensionPixelSize(R.dimen.chat_toolbar_right_w_h),
                    getResources().getColor(R.color.toolbar_lbs_fund_close_normal),
                    getResources().getColor(R.color.toolbar_lbs_fund_close_press),
                    getResources().getColor(R.color.toolbar_lbs_fund_close_press),
                    getResources().getColor(R.color.toolbar_lbs_fund_close_press),
                    com.alipay.mobile.antui.R.string.iconfont_cancel);
            fundsToolbarImage.setImageDrawable(iconListDrawable);
        }
    }

    @Override
    public final ShareTarget getShareTarget() {
        // Target type 2; the name falls back to the alias when groupName is empty.
        ShareTarget shareTarget = new ShareTarget();
        shareTarget.setTargetType(2);
        shareTarget.setMemberCount(groupInfo.memberAccounts.size());
        shareTarget.setTargetId(groupInfo.groupId);
        shareTarget.setTargetLogo(groupInfo.groupImg);
        shareTarget.setTargetName(TextUtils.isEmpty(groupInfo.groupName) ? groupInfo.aliasGroupName : groupInfo.groupName);
        return shareTarget;
    }

    @Override
    public final void refreshChatStageView() {
        // Inflates the stage view if needed, then redraws it with the appList built by
        // filterAppStage.
        this.inflateChatStageView();
        stageView.refreshView(appList, chatType, spaceInfoMap);
        showChatStageView();
    }

    /**
     * 获取当前会话用户，群的传值id为 群chatID
     *
     * @return
     */
    @Override
    public final String getChatTargetId(ChatMsgWrapperItem item) {
        return chatId;
    }

    /**
     * 群聊的userid都是根据消息获取
     *
     * @return
     */
    @Override
    public final String getSenderUserId(ChatMsgWrapperItem item) {
        // Own messages report the current user; records that are not group messages yield null.
        if (item.record.side == 1) {
            return contactAccount.userId;
        } else if (item.record instanceof GroupChatMsgObj) {
            return ((GroupChatMsgObj) item.record).senderId;
        } else {
            return null;
        }
    }

    /**
     * 获取游戏人物信息
     *
     * @return
     */
    @Override
    public final GameMediaInfo createGameLuckyerMediaInfo() {
        GameMediaInfo gameMediaInfo = null;
        // The value from ChatHelperUtil.getRangeRandom is used as a 1-based position, so the index
        // is that value minus one. Returns null when there are no members or the picked id is
        // empty.
        if (groupInfo != null && groupInfo.memberAccounts != null && groupInfo.memberAccounts.size() > 0) {
            int size = ChatHelperUtil.getRangeRandom(groupInfo.memberAccounts.size());
            String userId = groupInfo.memberAccounts.get(size - 1).userId;
            if (!TextUtils.isEmpty(userId)) {
                gameMediaInfo = new GameMediaInfo();
                gameMediaInfo.userId = userId;
            }
        }
        return gameMediaInfo;
    }

    private void setRightButtonDrawable() {
        // Masters see the "new" settings icon while the SChat_GroupManagerNew config flag is "Y"
        // and this user has not yet opened settings. Everyone else sees the plain icon.
        if (groupInfo.isMaster(contactAccount)) {
            String flag = SocialConfigManager.getInstance().getString("SChat_GroupManagerNew", "N");
            boolean settingShowed = SocialPreferenceManager.getBoolean(2, "KEY_GROUP_SETTING_NEW_SHOWED_" + BaseHelperUtil.obtainUserId(), false);
            if ("Y".equals(flag) && !settingShowed) {
                settingNewBadgeShown = true;
                titleBar.setRightButtonIcon(getResources().getDrawable(R.drawable.iconfont_user_setting_new_selector));
            } else {
                titleBar.setRightButtonIcon(getString(com.alipay.mobile.antui.R.string.iconfont_user_setting));
            }
        } else {
            titleBar.setRightButtonIcon(getString(com.alipay.mobile.antui.R.string.iconfont_user_setting));
        }

    }



    private void openGroupProfile() {
        if (groupInfo == null){
            return;
        }

        if (contactAccount == null){
            return;
        }

        // The first open after the badge is shown clears it for good by storing the seen flag.
        if (settingNewBadgeShown) {
            SocialPreferenceManager.putBoolean(2, "KEY_GROUP_SETTING_NEW_SHOWED_" + contactAccount.userId, true);
            titleBar.setRightButtonIcon(getString(com.alipay.mobile.antui.R.string.iconfont_user_setting));
        }

        LogAgentUtil.logOpenGroupSetting(chatType);

        // The profile reaches the settings screen through the static pendingGroupInfo rather than
        // the intent.
        GroupChatInfoUIActivity.pendingGroupInfo = groupInfo;

        Intent groupSettingIntent = new Intent(this, GroupChatInfoUIActivity_.class);
        groupSettingIntent.putExtra("key_group_id", chatId);
        groupSettingIntent.putExtra("key_group_back", "back".equals(backTarget));
        groupSettingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        mApp.getMicroApplicationContext().startActivity(mApp, groupSettingIntent);
        
        ChatApp chatapp= ((ChatApp)this.mApp);
        // With a search item pending and ChatApp.syncRecords returning true, records are synced
        // after the launch.
        if (!TextUtils.isEmpty(chatapp.mSearchItemId) && chatapp.syncRecords(this)) {
            syncRecords();
        }
    }

    private void autoPlayVoiceSendsuccess(ChatMsgWrapperItem wrapper) {
        // Fires only for the user's own template-12 messages whose sendingState is 0.
        if ("12".equals(wrapper.record.templateCode)
                && wrapper.record.sendingState == 0 && wrapper.record.side == 1) {
            sendVoiceSuccess();
        }
    }

    @Override
    public final void markEggReadIndb(){
    	getMsgDaoOp().updateEggReaded();
    }

    @Override
    public final void handleRevertResult(BaseRpcResponse baseRpcResponse, final ChatMsgWrapperItem wrapper) {
        dismissProgressDialog();
        // resultStatus 100 counts as success. The media is removed, the stored message is replaced
        // by its revert form from fillRevertChatMsgObj, and the recent-session entry is updated.
        if (baseRpcResponse != null && baseRpcResponse.resultStatus == 100) {
            onMediaMessageRemoved(wrapper);
            final GroupChatMsgObj origObj = new GroupChatMsgObj();
            msgActivityHelper.fillRevertChatMsgObj(origObj,wrapper);
            UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, chatId).updateSingleMessage(origObj,true);
            //更新会话列表
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
            recentSessionDaoOp.updateRecentForSendOrDelete(chatId, "2", null);
            // 首次显示提示
            SharedPreferences preferences = getSharedPreferences("revertMessage", Context.MODE_PRIVATE);
            boolean isFirstRevertSucceed = preferences.getBoolean("isFirstRevertSucceed", true);
            // Only the first success stored in the revertMessage preferences shows the server memo
            // or the default tip. Any other status shows the memo, and a null response shows a
            // failure toast.
            if (isFirstRevertSucceed) {
                String memo = baseRpcResponse.memo;
                alert(null, TextUtils.isEmpty(memo) ? getString(R.string.first_time_revert_tips) : memo, getString(R.string.confirm), null, null, null);
                preferences.edit().putBoolean("isFirstRevertSucceed", false).commit();
            }
        } else if (baseRpcResponse != null) {
            alert(null, baseRpcResponse.memo, getString(R.string.confirm),null,null,null);
        } else {
            toast(getString(R.string.drawback_fail),0);
        }
    }


    @Override
    public void onClickImage(ChatMsgWrapperItem item) {
        ChatMsgObj chatObj = item.record;
        // An invalid video only shows a toast. Otherwise the viewer gets every multimedia message
        // in this group's store, so the user can browse across them.
        if (chatObj != null && this.isVideoMsg(chatObj) && this.isVideoInvalid(item,false)) {
                toast(getString(R.string.video_invalid),0);
                return;
        }
        List<MultiMediaMessageInfo> allMultiMediaMsgInfo = getMsgDaoOp().getAllMultiMediaMsgInfo();
        msgActivityHelper.browsePhoto(allMultiMediaMsgInfo, item);
    }
}
