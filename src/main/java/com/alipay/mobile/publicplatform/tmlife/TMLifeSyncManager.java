/*
 * Takes pushed sync batches of merchant messages, follow-relation changes and praise notices. It
 * turns each JSON element into a local record through the DAO helpers, then passes the results to
 * registered listeners and to the contact service's recent list. All three handle methods parse
 * the batch's array and process each element in its own try, so one bad element does not stop the
 * rest. Each reports receipt in a finally block, so the batch is acknowledged even when the array
 * itself cannot be parsed. The single shared instance holds the listener list and the last entry
 * info read from the database, and initLoad pulls the followed accounts from the server once per
 * user.
 */
package com.alipay.mobile.publicplatform.tmlife;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.publicplatform.common.api.ContextUtils;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.chatsdk.api.TMLifeEntryInfo;
import com.alipay.mobile.chatsdk.api.TMLifeEventListener;
import com.alipay.mobile.chatsdk.api.TMLifeMessage;
import com.alipay.mobile.chatsdk.api.TMLifeRelation;
import com.alipay.mobile.chatsdk.api.TMLifeSyncSysMsg;
import com.alipay.mobile.chatsdk.model.TunnelMessageDown;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.chatsdk.service.SyncServiceHelper;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.life.model.bean.TMLifeAppInfo;
import com.alipay.mobile.life.model.bean.TMLifeMerchantsMsg;
import com.alipay.mobile.life.model.bean.TMLifeSysMsg;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.publicplatform.relation.StorageUtils;
import com.alipay.mobile.publicsvc.common.R;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.publiccore.biz.service.impl.rpc.tmlife.TmLifeRelationFacade;
import com.alipay.publiccore.client.tmlife.request.TmLifeMyFollowedListRequest;
import com.alipay.publiccore.client.tmlife.response.TmLifeMyFollowedAppInfo;
import com.alipay.publiccore.client.tmlife.response.TmLifeMyFollowedListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;

/**
 * 同步/通知 生活号 消息，关注 ，取消关注消息的管理类
 *
 */
public class TMLifeSyncManager {
    /**
     * Created on first use by getInstance and kept for the process lifetime.
     */
    private static TMLifeSyncManager instance;

    final String LOGTAG = "chatsdk_" + TMLifeSyncManager.class.getSimpleName();


    /**
     * The synchronized wrapper lets register and unregister run on any thread. Every dispatch loop
     * iterates over an ArrayList copy, so a listener that unregisters during its own callback does
     * not disturb the iteration.
     */
    private List<TMLifeEventListener> listenerList = Collections.synchronizedList(new ArrayList<TMLifeEventListener>());

    private static final String TM_LIFE_FOLLOW_CHANGE_NOTIFICATION = "TMLifeFollowChangeNoti";
    private static final String SYNC_COMMAND_ADD_FOLLOW = "add-follow";
    private static final String SYNC_COMMAND_REMOVE_FOLLOW = "remove-follow";
    private static final String SYNC_COMMAND_EDIT_APP = "edit-app";
    /**
     * Prefixed to the user id to form a per-user CacheSet key; for user "u1" the key is
     * "TMLifeInitFlagu1".
     */
    private static final String TM_LIFE_INIT_FLAG = "TMLifeInitFlag";

    /** 好友tab 类型 */
    public static final String FRIENDS_TAB_ITEM_TYPE = "108";

    /**
     * Null until getTMLifeEntryInfoFromDB first runs, and overwritten on every later call,
     * including the one from refreshEntryInfo; getEntryInfoCache only returns it and never
     * queries.
     */
    private TMLifeEntryInfo tMLifeEntryInfoCache = null;

    public TMLifeEntryInfo getEntryInfoCache() {
	return tMLifeEntryInfoCache;
    }

    /**
     * The method is static synchronized, so the class lock is already held when the inner block
     * re-enters it; either way at most one instance is created.
     */
    public static synchronized TMLifeSyncManager getInstance() {
	if (instance == null) {
	    synchronized (TMLifeSyncManager.class) {
		if (instance == null) {
		    instance = new TMLifeSyncManager();
		}
	    }
	}
	return instance;
    }

    private TMLifeSyncManager() {

    }

    /**
     * 处理生活号商家通知消息
     *
     * @param syncMessage
     */
    public void handleSyncMessage(SyncMessage syncMessage) {
	LogUtilChat.i(LOGTAG, "handleSyncMessage:syncMessage=" + syncMessage);
	// Read before parsing because false marks the last batch of a run, and only then are the entry
	// info and the persisted unread count refreshed.
	boolean hasMore = syncMessage.hasMore;
	try {
	    JSONArray msgJsonArray;

	    // If msgData is not a JSON array, the outer catch logs it and skips every element and the
	    // refresh, but the finally block still reports receipt.
	    msgJsonArray = new JSONArray(syncMessage.msgData);
	    for (int i = 0; i < msgJsonArray.length(); i++) {
		try {
		    // Each array element is itself a JSON object whose pl field carries a second JSON
		    // string, which processOneMsg parses.
		    TunnelMessageDown tunnelMessage = JSON.parseObject(msgJsonArray.getString(i), TunnelMessageDown.class);
		    processOneMsg(tunnelMessage);
		    // The box unread counter goes up once per element only when processOneMsg returns
		    // normally. A payload it could not parse throws and skips the counter.
		    NotifyCenter.getInstance().addUnreadTMLifeCountOnBox();
		} catch (Exception e) {
		    LogCatUtil.error(LOGTAG, e);
		}
	    }

	    // Refreshing once at the end of the run, not per element, keeps listener callbacks and the
	    // merge notification to one per run.
	    if (!hasMore) {
		refreshEntryInfo(syncMessage.userId);
		// Persists the in-memory box counter under the preferences of the user from
		// PublicServiceUtil.getUserId(), while the refresh above uses syncMessage.userId.
		StorageUtils.getSharedPreferences(PublicServiceUtil.getUserId()).edit().putInt("unread_count_tmlife_box", NotifyCenter.getInstance().unreadTMLifeCountOnBox).apply();
	    }
	} catch (Exception e) {
	    LogCatUtil.error(LOGTAG, e);
	} finally {
	    // In finally so the acknowledgement is sent whether the batch was processed, partly
	    // processed or rejected.
	    SyncServiceHelper.reportMsgReceived(syncMessage.userId, syncMessage.id, syncMessage.biz);
	}
    }

    /**
     * Stores the message first and then notifies listeners, so a listener that reads the database
     * already sees the new row. A pl that fails to parse is rethrown rather than swallowed, so the
     * caller skips the unread counter for that element.
     */
    private void processOneMsg(TunnelMessageDown tunnelMessage) {
	LogUtilChat.d(LOGTAG, "processOneMsg: pl=" + tunnelMessage.pl);
	TMLifeMessage tMLifeMessage = null;
	try {
	    tMLifeMessage = JSON.parseObject(tunnelMessage.pl, TMLifeMessage.class);
	} catch (Exception e) {
	    LogCatUtil.error(LOGTAG, "processOneMsg:", e);
	    throw new RuntimeException(e);
	}

	// 转换格式， 直接按原数据入库
	TMLifeMerchantsMsg message = new TMLifeMerchantsMsg();
	message.publicId = tMLifeMessage.mFrom;
	message.msgId = tMLifeMessage.bMsgId;
	message.msgContent = tMLifeMessage.mData;
	message.mSum = tMLifeMessage.mSum;
	// New rows start unread, are marked as arriving by sync, and belong to the current session
	// user rather than to any user id in the payload.
	message.alreadyRead = false;
	message.receiveType = "sync";
	message.userId = PublicServiceUtil.getUserId();

	DaoHelper.getTMLifeMerchantsMsgDao().createMessage(message);

	// Listeners are called on the sync thread in registration order; an exception from one
	// propagates to handleSyncMessage and skips the counter for that element.
	for (TMLifeEventListener listener : new ArrayList<TMLifeEventListener>(listenerList)) {
	    listener.onReceiveMessage(tMLifeMessage);
	}
    }

    /**
     * 处理生活号关注/取关/app信息变更的通知
     *
     * @param syncMessage
     */
    public void handleSyncRelation(SyncMessage syncMessage) {
	LogUtilChat.i(LOGTAG, "handleSyncRelation:syncMessage=" + syncMessage);
	try {
	    JSONArray msgJsonArray = new JSONArray(syncMessage.msgData);
	    for (int i = 0; i < msgJsonArray.length(); i++) {
		try {
		    TunnelMessageDown tunnelMessage = JSON.parseObject(msgJsonArray.getString(i), TunnelMessageDown.class);
		    processOneRelation(tunnelMessage);
		} catch (Exception e) {
		    LogCatUtil.error(LOGTAG, e);
		}
	    }

	} catch (Exception e) {
	    LogCatUtil.error(LOGTAG, e);
	} finally {
	    SyncServiceHelper.reportMsgReceived(syncMessage.userId, syncMessage.id, syncMessage.biz);
	}

    }

    /**
     * A parse failure here only logs and returns, so no broadcast or tab refresh happens for that
     * element. Commands other than the three known ones skip the DAO work but still reach the tab
     * refresh and the broadcast.
     */
    private void processOneRelation(TunnelMessageDown tunnelMessage) {
	LogUtilChat.d(LOGTAG, "processOneRelation: pl=" + tunnelMessage.pl);
	TMLifeRelation tMLifeRelation = null;
	try {
	    tMLifeRelation = JSON.parseObject(tunnelMessage.pl, TMLifeRelation.class);
	} catch (Exception e) {
	    LogCatUtil.error(LOGTAG, "processOneRelation:", e);
	    return;
	}
	// Add-follow and edit-app share the same field mapping; only the DAO call differs below
	// (create versus update).
	if (StringUtils.equals(tMLifeRelation.command, SYNC_COMMAND_ADD_FOLLOW) || StringUtils.equals(tMLifeRelation.command, SYNC_COMMAND_EDIT_APP)) {
	    TMLifeAppInfo appInfo = new TMLifeAppInfo();
	    appInfo.publicId = tMLifeRelation.appId;
	    appInfo.publicName = tMLifeRelation.appName;
	    appInfo.msgNoteType = tMLifeRelation.msgNoteType;
	    appInfo.gmtFollowTime = tMLifeRelation.followTimeInMillis;
	    appInfo.followed = tMLifeRelation.followed;
	    appInfo.logoUrl = tMLifeRelation.logoUrl;
	    appInfo.appBelongCuser = tMLifeRelation.appBelongCuser;
	    appInfo.userId = tMLifeRelation.userId;

	    // 结构转换 入库
	    if (StringUtils.equals(tMLifeRelation.command, SYNC_COMMAND_ADD_FOLLOW)) {
		DaoHelper.getTMLifeAppInfoDao().create(appInfo);
	    } else {
		DaoHelper.getTMLifeAppInfoDao().update(appInfo);
	    }

	    // 触发新好友通知

	    for (TMLifeEventListener listener : new ArrayList<TMLifeEventListener>(listenerList)) {
		listener.onReceiveRelation(appInfo);
	    }
	} else if (StringUtils.equals(tMLifeRelation.command, SYNC_COMMAND_REMOVE_FOLLOW)) {
	    // Removal clears every table keyed by this account and user (app info, home info, system
	    // messages, settings, home messages, merchant messages) before listeners hear of it.
	    DaoHelper.getTMLifeAppInfoDao().delete(tMLifeRelation.appId, tMLifeRelation.userId);

	    DaoHelper.getTMLifeHomeInfoDao().delete(tMLifeRelation.appId, tMLifeRelation.userId);
	    DaoHelper.getTMLifeSysMsgDao().delete(tMLifeRelation.appId, tMLifeRelation.userId);
	    DaoHelper.getTMLifeSettingInfoDao().delete(tMLifeRelation.appId, tMLifeRelation.userId);
	    DaoHelper.getTMLifeHomeMsgDao().deleteMsgByPublicId(tMLifeRelation.appId, tMLifeRelation.userId);
	    DaoHelper.getTMLifeMerchantsMsgDao().deleteMsgByPublicId(tMLifeRelation.appId, tMLifeRelation.userId);

	    for (TMLifeEventListener listener : new ArrayList<TMLifeEventListener>(listenerList)) {
		listener.onDeleteRelation(tMLifeRelation.appId, tMLifeRelation.userId);
	    }
	}

	// 刷新好友tab中的生活号条目
        if (tMLifeRelation.appBelongCuser) {
	    // With isTop and isCreate both true, the queued update pins the item with an unread count
	    // of 1 and the message's mct as its create time. This runs for any command whose payload
	    // sets appBelongCuser.
	    handleTMLifeAppTopSwitch(tMLifeRelation.appId, tMLifeRelation.userId, true, true, tunnelMessage.mct);
	}

	// 发广播通知列表页面
	final Intent intent = new Intent(TM_LIFE_FOLLOW_CHANGE_NOTIFICATION);
	// Sent on the local broadcast manager for every parsed element, whatever the command, so list
	// pages reload after each change.
	LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 点赞相关通知
     *
     * @param syncMessage
     */
    public void handleSyncSysMsg(SyncMessage syncMessage) {
	LogUtilChat.i(LOGTAG, "handleSyncSysMsg:syncMessage=" + syncMessage);
	try {
	    // Holds the result of the last element that did not throw. A last element that fails to
	    // parse or store returns null here, and then no tab refresh happens even if earlier
	    // elements succeeded.
	    TMLifeSyncSysMsg sysMsg = null;
	    JSONArray msgJsonArray = new JSONArray(syncMessage.msgData);
	    for (int i = 0; i < msgJsonArray.length(); i++) {
		try {
		    TunnelMessageDown tunnelMessage = JSON.parseObject(msgJsonArray.getString(i), TunnelMessageDown.class);
		    sysMsg = processOneSysMsg(tunnelMessage);
		} catch (Exception e) {
		    LogCatUtil.error(LOGTAG, e);
		}
	    }

	    // Only the last stored praise drives the refresh. For example, a final batch holding
	    // praises for accounts A, B, A refreshes only A's item, using the third praise's time.
	    if (!syncMessage.hasMore && null != sysMsg) {
		// 同步之后统一更新入口
		refreshTabItem(sysMsg.publicId, sysMsg.praiseTime);
	    }
	} catch (Exception e) {
	    LogCatUtil.error(LOGTAG, e);
	} finally {
	    SyncServiceHelper.reportMsgReceived(syncMessage.userId, syncMessage.id, syncMessage.biz);
	}
    }

    /**
     * 更新tmlife 入口
     *
     * @param publicId
     * @param lastModifiedTime
     */
    public void refreshTabItem(String publicId, long lastModifiedTime) {
	// Builds a one-item update for the friends tab from stored data. It returns without effect if
	// the contact service is unavailable or the account has no app-info row for the current user.
	SocialSdkContactService socialSdkContactService = MicroServiceUtil.getExtServiceByInterface(SocialSdkContactService.class);
	if (socialSdkContactService == null) {
	    LogCatUtil.warn(LOGTAG, "refreshTabItem: SocialSdkContactService is null");
	    return;
	} else {
	    TMLifeAppInfo tMLifeAppInfo = DaoHelper.getTMLifeAppInfoDao().query(publicId, PublicServiceUtil.getUserId());
	    if (tMLifeAppInfo == null) {
		LogCatUtil.warn(LOGTAG, "refreshTabItem: TMLifeAppInfo is null.");
		return;
	    }
	    String lastMsgContent;

	    String redPointStyle;
	    // The memo and badge depend on unread praise rows. With 3 unread, the memo is formatted
	    // with 3 and the badge style follows the account's note type; with 0, the memo is the
	    // created tip and the style is "point".
	    int unreadCount = DaoHelper.getTMLifeSysMsgDao().queryUnreadCount(tMLifeAppInfo.publicId, PublicServiceUtil.getUserId());
	    if (unreadCount > 0) {
		lastMsgContent = ContextUtils.getResources().getString(R.string.tm_life_unread_count_memo, Integer.valueOf(unreadCount));
	    } else {
		lastMsgContent = ContextUtils.getString(R.string.tm_life_created_tips);
	    }

	    redPointStyle = unreadCount > 0 ? getBadgeViewStyle(tMLifeAppInfo.msgNoteType) : "point";

	    Bundle bundle = new Bundle();
	    bundle.putString("itemType", TMLifeSyncManager.FRIENDS_TAB_ITEM_TYPE);
	    bundle.putString("itemId", tMLifeAppInfo.publicId);
	    bundle.putString("displayName", tMLifeAppInfo.publicName);
	    bundle.putString("bizMemo", lastMsgContent);
	    bundle.putString("icon", tMLifeAppInfo.logoUrl);
	    bundle.putLong("createTime", lastModifiedTime);
	    bundle.putInt("unread", unreadCount);
	    bundle.putString("uri", "alipays://platformapi/startapp?appId=20001119&target=homePage&source=friend&publicId=" + tMLifeAppInfo.publicId);
	    bundle.putString("redPointStyle", redPointStyle);
	    bundle.putBoolean("notDisturb", false); // 默认值
	    bundle.putBoolean("top", tMLifeAppInfo.top);
	    // Pinned items carry the current server time as their operate time; unpinned ones send 0.
	    bundle.putLong("lastOperateTime", tMLifeAppInfo.top ? PublicServiceUtil.getServiceTime() : 0);

	    List<Bundle> bundles = new ArrayList<Bundle>();
	    bundles.add(bundle);
	    socialSdkContactService.updateRecentListExternal(bundles);
	}
    }

    /**
     * Returns null when pl does not parse or the DAO reports a failed insert, so the caller only
     * keeps praises that were actually stored. Every row gets the fixed biz type "PRAISE" and
     * starts unread.
     */
    private TMLifeSyncSysMsg processOneSysMsg(TunnelMessageDown tunnelMessage) {
	LogUtilChat.d(LOGTAG, "processOneSysMsg: pl=" + tunnelMessage.pl);
	TMLifeSyncSysMsg sysMsg = null;
	try {
	    sysMsg = JSON.parseObject(tunnelMessage.pl, TMLifeSyncSysMsg.class);
	} catch (Exception e) {
	    LogCatUtil.error(LOGTAG, "processOneSysMsg:", e);
	    return null;
	}

	TMLifeSysMsg tMLifeSysMsg = new TMLifeSysMsg();
	tMLifeSysMsg.publicId = sysMsg.publicId;
	tMLifeSysMsg.mSum = sysMsg.mSum;
	tMLifeSysMsg.bizType = "PRAISE";
	tMLifeSysMsg.bTime = sysMsg.praiseTime;
	tMLifeSysMsg.mType = sysMsg.type;
	tMLifeSysMsg.brief = sysMsg.brief;
	tMLifeSysMsg.actionUserId = sysMsg.userId;
	tMLifeSysMsg.actionUserName = sysMsg.userName;
	tMLifeSysMsg.actionUserAvatar = sysMsg.userAvatar;
	tMLifeSysMsg.read = false;
	tMLifeSysMsg.userId = PublicServiceUtil.getUserId();

	if (!DaoHelper.getTMLifeSysMsgDao().create(tMLifeSysMsg)) {
	    LogCatUtil.error(LOGTAG, "processOneSysMsg: create msg error msg=" + tMLifeSysMsg);
	    sysMsg = null;
	}
	return sysMsg;
    }

    /**
     * 注册通知监听者
     *
     * @param listener
     */
    public void registerTMLifeEventListener(TMLifeEventListener listener) {
	listenerList.add(listener);
    }

    /**
     * 反注册通知监听者
     *
     * @param listener
     */
    public void unRegisterTMLifeEventListener(TMLifeEventListener listener) {
	listenerList.remove(listener);
    }

    /**
     * 初始加载我关注的生活号逻辑
     */
    public void initLoad(String userId) {
	// The flag is set only when requestMyRelations reports success, which includes a successful
	// reply with an empty list. A failed request leaves the flag unset, so the next call retries;
	// once set, later calls skip the request entirely.
	LogCatUtil.info(LOGTAG, "initLoad: userId=" + userId);
	String tmLifeInitFlagKey = TM_LIFE_INIT_FLAG + userId;
	Application application = AlipayApplication.getInstance().getApplicationContext();

	if (CacheSet.getInstance(application).getBoolean(tmLifeInitFlagKey, false)) {
	    LogCatUtil.warn(LOGTAG, "initLoad: has been init and don't need request. userId=" + userId);
	} else {
	    boolean result = requestMyRelations(userId);
	    LogCatUtil.info(LOGTAG, "initLoad: load my relations result=" + result);
	    if (result) {
		CacheSet.getInstance(application).putBoolean(tmLifeInitFlagKey, true);
	    }
	}
    }

    /**
     * 请求我关注的生活号数据， 保存到数据库
     *
     * @param userId
     * @return
     */
    private boolean requestMyRelations(String userId) {
	LogCatUtil.debug(LOGTAG, "requestMyRelations: userId=" + userId);
	boolean isSuccess = false;
	try {
	    TmLifeRelationFacade tmLifeRelationFacade = MicroServiceUtil.getBgRpcProxy(TmLifeRelationFacade.class);
	    if (tmLifeRelationFacade == null) {
		LogCatUtil.error(LOGTAG, "requestMyRelations: TmLifeRelationFacade is null.");
	    } else {
		TmLifeMyFollowedListRequest request = new TmLifeMyFollowedListRequest();
		// The request carries the current server time as a decimal string.
		request.timestamp = String.valueOf(PublicServiceUtil.getServiceTime());

		TmLifeMyFollowedListResponse tmLifeMyFollowedListResponse = tmLifeRelationFacade.searchMyFollowedList(request);
		LogCatUtil.debug(LOGTAG, "requestMyRelations: response=" + tmLifeMyFollowedListResponse);
		// Rows are written only for a successful, non-empty list; every fetched account is stored
		// as followed by the given user.
		if (tmLifeMyFollowedListResponse != null && tmLifeMyFollowedListResponse.success && tmLifeMyFollowedListResponse.datas != null && !tmLifeMyFollowedListResponse.datas.isEmpty()) {
		    LogCatUtil.debug(LOGTAG, "requestMyRelations: searchMyFollowedList success, size=" + tmLifeMyFollowedListResponse.datas.size());
		    List<TMLifeAppInfo> tMLifeAppInfoList = new ArrayList<>();
		    for (TmLifeMyFollowedAppInfo tmLifeMyFollowedAppInfo : tmLifeMyFollowedListResponse.datas) {
			TMLifeAppInfo tMLifeAppInfo = new TMLifeAppInfo();
			tMLifeAppInfo.publicId = tmLifeMyFollowedAppInfo.appId;
			tMLifeAppInfo.publicName = tmLifeMyFollowedAppInfo.appName;
			tMLifeAppInfo.followed = true;
			tMLifeAppInfo.userId = userId;
			tMLifeAppInfo.logoUrl = tmLifeMyFollowedAppInfo.logoUrl;
			tMLifeAppInfo.appBelongCuser = tmLifeMyFollowedAppInfo.appBelongCuser;
			tMLifeAppInfo.gmtFollowTime = tmLifeMyFollowedAppInfo.followTimeInMillis;
			tMLifeAppInfo.msgNoteType = tmLifeMyFollowedAppInfo.msgNoteType;
			tMLifeAppInfoList.add(tMLifeAppInfo);
		    }

		    DaoHelper.getTMLifeAppInfoDao().createBatchAppInfo(tMLifeAppInfoList);
		} else {
		    LogCatUtil.debug(LOGTAG, "requestMyRelations: searchMyFollowedList fail");
		}
		// Success reflects only the response flag, not whether any rows were written.
		isSuccess = tmLifeMyFollowedListResponse != null && tmLifeMyFollowedListResponse.success;
	    }
	} catch (Exception e) {
	    LogCatUtil.error(LOGTAG, "requestMyRelations", e);
	}
	return isSuccess;
    }

    /**
     * 置顶切换
     *
     * @param publicId
     * @param userId
     * @param isTop
     * @return
     */
    public boolean handleTMLifeAppTopSwitch(final String publicId, final String userId, final boolean isTop, final boolean isCreate, final long syncTime) {
	// Returns false only when the contact service or the schedule service is missing. Otherwise it
	// returns true once the work is handed to the NORMAL executor, even if handing it over threw,
	// so the result never shows whether the database or list update happened.
	LogCatUtil.debug(LOGTAG, "handleTMLifeAppTopSwitch: publicId=" + publicId + ";isTop=" + isTop);
	final SocialSdkContactService socialSdkContactService = MicroServiceUtil.getExtServiceByInterface(SocialSdkContactService.class);

	boolean isSuccess = false;
	TaskScheduleService scheduleService = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
	if (socialSdkContactService == null || scheduleService == null) {
	    LogCatUtil.warn(LOGTAG, "handleTMLifeAppTopSwitch: SocialSdkContactService is null or scheduleService is null.");
	    return isSuccess;
	}
	try {
	    Executor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
	    executor.execute(new Runnable() {
		@Override
		public void run() {
		    // Runs later on the executor; a missing app-info row or a failed top-flag update ends
		    // the task before the contact list is touched.
		    TMLifeAppInfo tMLifeAppInfo = DaoHelper.getTMLifeAppInfoDao().query(publicId, userId);
		    if (tMLifeAppInfo == null) {
			LogCatUtil.warn(LOGTAG, "handleTMLifeAppTopSwitch: TMLifeAppInfo is null.");
			return;
		    }

		    if (!DaoHelper.getTMLifeAppInfoDao().updateTopSwitch(publicId, userId, isTop)) {
			LogCatUtil.warn(LOGTAG, "handleTMLifeAppTopSwitch: updateTopSwitch failed.");
			return;
		    }
		    String lastMsgContent;
		    long lastModifiedTime;
		    String redPointStyle;
		    int unreadCount;
		    // For an existing item, the unread praise count decides the memo, time and badge. For
		    // a newly created item, fixed values are used instead: the created tip, the caller's
		    // syncTime, "point" and an unread count of 1.
		    if (!isCreate) { // 如果是新增的话就走下面初始化的值
			unreadCount = DaoHelper.getTMLifeSysMsgDao().queryUnreadCount(tMLifeAppInfo.publicId, PublicServiceUtil.getUserId());
			if (unreadCount > 0) {
			    lastMsgContent = ContextUtils.getResources().getString(R.string.tm_life_unread_count_memo, Integer.valueOf(unreadCount));
			    TMLifeSysMsg tMLifeSysMsg = DaoHelper.getTMLifeSysMsgDao().queryLatestMsg(publicId, userId);
			    // Falls back to the current server time when unread rows exist but no latest
			    // message is returned.
			    lastModifiedTime = tMLifeSysMsg != null ? tMLifeSysMsg.bTime : PublicServiceUtil.getServiceTime();
			    redPointStyle = getBadgeViewStyle(tMLifeAppInfo.msgNoteType);
			} else {
			    lastMsgContent = ContextUtils.getString(R.string.tm_life_created_tips);
			    lastModifiedTime = PublicServiceUtil.getServiceTime();
			    redPointStyle = "point";
			}
		    } else {
			lastMsgContent = ContextUtils.getString(R.string.tm_life_created_tips);
			lastModifiedTime = syncTime;
			redPointStyle = "point";
			unreadCount = 1;
		    }

		    Bundle bundle = new Bundle();
		    bundle.putString("itemType", TMLifeSyncManager.FRIENDS_TAB_ITEM_TYPE);
		    bundle.putString("itemId", publicId);
		    bundle.putString("displayName", tMLifeAppInfo.publicName);
		    bundle.putString("bizMemo", lastMsgContent);
		    bundle.putString("icon", tMLifeAppInfo.logoUrl);
		    bundle.putLong("createTime", lastModifiedTime);
		    bundle.putInt("unread", unreadCount);
		    bundle.putString("uri", "alipays://platformapi/startapp?appId=20001119&target=homePage&source=friend&publicId=" + publicId);
		    bundle.putBoolean("notDisturb", false); // 默认值
		    bundle.putBoolean("top", isTop);
		    bundle.putString("redPointStyle", redPointStyle);
		    // Mirrors refreshTabItem: the server time when pinned, 0 when unpinned.
		    bundle.putLong("lastOperateTime", isTop ? PublicServiceUtil.getServiceTime() : 0);

		    List<Bundle> bundles = new ArrayList<Bundle>();
		    bundles.add(bundle);
		    socialSdkContactService.updateRecentListExternal(bundles);
		}
	    });
	} catch (Throwable t) {
	    LogCatUtil.error(LOGTAG, t);
	}
	isSuccess = true;

	return isSuccess;
    }

    /**
     * 读取用户所有生活号商家的最新一条消息
     *
     * @param userId
     * @return 所有生活号商家的最新一条消息
     */
    public TMLifeEntryInfo getTMLifeEntryInfoFromDB(String userId) {
	// Reading also replaces the cached entry info returned by getEntryInfoCache.
	tMLifeEntryInfoCache = DaoHelper.getTMLifeMerchantsMsgDao().queryTmLifeEntryInfo(userId);
	return tMLifeEntryInfoCache;
    }

    final String getBadgeViewStyle(String msgNoteType) {
	// Only "wgtnumber" and "number" give a numeric badge; any other value, including null, gives
	// "point".
	if (StringUtils.equals("wgtnumber", msgNoteType) || StringUtils.equals("number", msgNoteType)) {
	    return "num";
	} else {
	    return "point";
	}
    }

    /**
     * Reloads the entry info from the database, which also updates the cache. It then passes the
     * info to every listener and asks the notify center to merge items for this user.
     */
    public void refreshEntryInfo(String userID) {
	// 刷整个生活号入口
	TMLifeEntryInfo tMLifeEntryInfo = getTMLifeEntryInfoFromDB(userID);
	LogCatUtil.debug(LOGTAG, "handleSyncMessage: entryInfo=" + tMLifeEntryInfo);
	for (TMLifeEventListener listener : new ArrayList<TMLifeEventListener>(listenerList)) {
	    listener.onEntryShowInfoChange(tMLifeEntryInfo);
	}

	// 合并叶子结点
	NotifyCenter.getInstance().notifyMergeItem(userID, true, false);
    }
}
