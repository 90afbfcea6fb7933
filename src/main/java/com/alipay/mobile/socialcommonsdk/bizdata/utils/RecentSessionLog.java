/*
 * Collects friend-tab logging entries in two buffers, one for message inserts and one for
 * session-list exposures. Each buffer is sent as one behaviour event once it holds 100 entries, or
 * when uploadAll is called. Each entry is three strings (log type, session id, message count),
 * which getContentIdByList flattens into the eftlist content id. A shared map keyed by session id,
 * time and user id lets each key be logged at most once per path. Two config switches, read at
 * construction and updated through onReceive, can disable insert logging or drop base session
 * types.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.utils;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话列表和朋友tab日志上报
 *
 */
public class RecentSessionLog implements SocialConfigManager.SyncReceiverListener {
	/**
	 * When this is set and PatchProxy reports the call as supported, the method returns the
	 * proxy's result instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built instance.
	 */
	private static volatile RecentSessionLog instance;
	/** 批量日志上传开关，N不上传*/
	private boolean insertLogDisabled;
	/** eftlist一个结点下文案termlist中参数个数*/
	private final int entryFieldCount = 3;
	/** 批量日志上传阙值*/
	private final int thresholdUploadSize = 100;
	/** AIPF需要保持一致*/
	private final String spmBehavorpro = "SocialChat";
	/** AIPF需要保持一致*/
	private final String spmSeedID = "a21.b375.c4419";
	/** 基础会话类型日志开关，N不上传*/
	private boolean baseLogDisabled;

	/** 存储朋友tab异步插入消息的日志id，重复使用怎判断上报*/
	private Map<String, String> reportedKeys;
	/** insertMsg已上报标记，recentSessionList已上报标记*/
	private String phaseA,phaseB;
	/** insertMsg日志内容*/
	private List<String> insertLogBuffer;
	/** recentSessionList数据入库之后日志内容*/
	private List<String> sessionLogBuffer;
	/** 监听config初始化*/
	private RecentSessionLog() {
		// The markers combine into the reportedKeys values "A", "B", "AB" and "BA", which record
		// the paths that have already logged a key.
		phaseA = "A";
		phaseB = "B";
		reportedKeys = new ConcurrentHashMap<String, String>();
		insertLogBuffer = Collections.synchronizedList(new ArrayList<String>());
		sessionLogBuffer = Collections.synchronizedList(new ArrayList<String>());
		// Each switch is read with an empty default, and this instance is passed as the listener
		// so later changes arrive through onReceive. Only the exact value "N" disables a switch,
		// so the empty default leaves logging on.
		checkConfig("SOCIAL_FRINSERTLOG_SWITCH", SocialConfigManager.getInstance().getString(
				"SOCIAL_FRINSERTLOG_SWITCH", "", this));
		checkConfig("SOCIAL_FRBASEOPELOG_SWITCH", SocialConfigManager.getInstance().getString(
				"SOCIAL_FRBASEOPELOG_SWITCH", "", this));
	}

	/** keys join format: sessionId_time_userId*/
	private String buildKey(String sessionId, long time) {
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sessionId, new Long(time)}, this, changeQuickRedirect, false, "buildKey(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, String.class);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		// For example, session "s1", time 1000 and user "u" give "s1_1000_u". The user id keeps
		// one account's keys apart from another's.
		return sessionId + "_" + time + "_" + BaseHelperUtil.obtainUserId();
	}

	public static RecentSessionLog getInstance() {
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], RecentSessionLog.class);
			if (proxyResult.isSupported) {
				return (RecentSessionLog) proxyResult.result;
			}
		}
		// The second check inside the lock stops two threads that both passed the first check from
		// each building an instance.
		if (instance == null) {
			synchronized (RecentSessionLog.class) {
				if (instance == null)
					instance = new RecentSessionLog();
			}
		}
		return instance;
	}

	/** 红点样式为point时，上报的未读数取负值*/
	public static int getReportUnread(String redPointStyle, int unread) {
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{redPointStyle, new Integer(unread)}, null, changeQuickRedirect, true, "getReportUnread(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result).intValue();
			}
		}
		// For example, unread 5 with style "point" gives -5. Zero, negative counts and any other
		// style pass through unchanged.
		if (unread > 0 && TextUtils.equals(redPointStyle, "point")) {
			unread *= -1;
		}
		return unread;
	}

	/** set value of eftlist*/
	private String getContentIdByList(List<String> logContent) {
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{logContent}, this, changeQuickRedirect, false, "getContentIdByList(java.util.List)", new Class[]{List.class}, String.class);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		StringBuilder sb = new StringBuilder();
		String itemType, itemId, msgNum;
		// Integer division ignores trailing strings that do not form a full triple; an empty list
		// yields "".
		int termListCount = logContent.size()/this.entryFieldCount;
		for (int i = 0; i < termListCount; i++) {
			itemType = logContent.get(this.entryFieldCount*i);
			itemId = logContent.get(this.entryFieldCount*i + 1);
			msgNum = logContent.get(this.entryFieldCount*i + 2);
			// For example, [1, s1, 2, 7, s2, 0] gives
			// "1:eftlist.itemType=1.itemId=s1.msgNum=2|2:eftlist.itemType=7.itemId=s2.msgNum=0".
			// "|" goes only between entries.
			sb.append(i+1).append(":eftlist.")
				.append("itemType=").append(itemType).append(".")
				.append("itemId=").append(itemId).append(".")
				.append("msgNum=").append(msgNum);
			if (i != termListCount-1) {
				sb.append("|");
			}
		}
		return sb.toString();
	}

	/**
	 * This is synchronized on the instance, the same lock that checkAddRecentSessionKey and
	 * uploadAll's insert-buffer copy use, so key checks and buffer clears do not interleave.
	 */
	public synchronized void addInsertMsgLog(int sessionType, String sessionId,long objectTime, int msgNum) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{new Integer(sessionType), sessionId, new Long(objectTime), new Integer(msgNum)}, this, changeQuickRedirect, false, "addInsertMsgLog(int,java.lang.String,long,int)", new Class[]{Integer.TYPE, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
				return;
			}
		}
		// When the switch is off, pending insert entries are dropped too, and the key is not
		// recorded.
		if (this.insertLogDisabled) {
			/** 日志不上传*/
			insertLogBuffer.clear();
			return;
		}
		String key = buildKey(sessionId, objectTime);
		// An accepted key stays marked even if addLog then drops the entry because it is a base
		// session type.
		if (checkAddInsertKey(key)) {
			addLog(sessionType, sessionId, false, msgNum, insertLogBuffer);
		} else {
			SocialLogger.info("SocialSdk_Sdk", "朋友tab插入消息 " + key + " 已上报过");
		}
	}

	/**
	 * 记录会话列表日志
	 */
	public void addRecentSessionListLog(int sessionType, String sessionId,long objectTime, boolean hidden, int msgNum) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{new Integer(sessionType), sessionId, new Long(objectTime), new Byte(hidden ? (byte) 1 : (byte) 0), new Integer(msgNum)}, this, changeQuickRedirect, false, "addRecentSessionListLog(int,java.lang.String,long,boolean,int)", new Class[]{Integer.TYPE, String.class, Long.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
				return;
			}
		}
		// This path has no switch of its own; only the base-type switch inside addLog applies.
		String key = buildKey(sessionId, objectTime);
		if (checkAddRecentSessionKey(key)) {
			addLog(sessionType, sessionId, hidden, msgNum, sessionLogBuffer);
		}
	}

	/** 判断是否需要上报会话列表中消息日志，每个key最多上报一次
	 *
	 * @param key keys join format: sessionId_time_userId
	 */
	private synchronized boolean checkAddRecentSessionKey(String key) {
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "checkAddRecentSessionKey(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
			if (proxyResult.isSupported) {
				return ((Boolean) proxyResult.result).booleanValue();
			}
		}
		// Absent becomes "B" and logs, "A" (insert already logged) becomes "AB" and logs, and any
		// other value refuses. Trace: an insert logs key k, giving "A"; a session call then gives
		// "AB" and logs; every later call for k refuses.
		boolean canLog = false;
		if (reportedKeys.containsKey(key)) {
			if (reportedKeys.get(key).equals(phaseA)) {
				canLog = true;
				reportedKeys.put(key, phaseA + phaseB);
			}
		} else {
			canLog =true;
			reportedKeys.put(key, phaseB);
		}
		return canLog;
	}

	/** 判断是否需要上报朋友tab消息插入调用，每个key最多上报一次
	 *
	 * @param key keys join format: sessionId_time_userId
	 */
	private boolean checkAddInsertKey(String key) {
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "checkAddInsertKey(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
			if (proxyResult.isSupported) {
				return ((Boolean) proxyResult.result).booleanValue();
			}
		}
		// This mirrors the session check: absent becomes "A", "B" becomes "BA", and anything else
		// refuses. It is called only from synchronized addInsertMsgLog, so it runs under the same
		// instance lock as the session check.
		boolean canLog = false;
		if (reportedKeys.containsKey(key)) {
			if (reportedKeys.get(key).equals(phaseB)) {
				canLog = true;
				reportedKeys.put(key, phaseB + phaseA);
			}
		} else {
			canLog = true;
			reportedKeys.put(key, phaseA);
		}
		return canLog;
	}

	/** 检查日志开关*/
	private void checkConfig(String key, String newCfg) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{key, newCfg}, this, changeQuickRedirect, false, "checkConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
				return;
			}
		}
		SocialLogger.info("SocialSdk_Sdk_SCM", key + "=" + newCfg);
		// Keys other than the two switches are logged but change nothing.
		if ("SOCIAL_FRINSERTLOG_SWITCH".equals(key))
			this.insertLogDisabled = "N".equals(newCfg);
		else if("SOCIAL_FRBASEOPELOG_SWITCH".equals(key))
			this.baseLogDisabled = "N".equals(newCfg);
	}

	@Override
	public void onReceive(String key, String newCfg) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{key, newCfg}, this, changeQuickRedirect, false, "onReceive(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
				return;
			}
		}
		SocialLogger.info("SocialSdk_Sdk_SCM", "监听到config变化通知，" + key + "=" + newCfg);
		// Pushed changes go through the same checkConfig as the values read at construction.
		checkConfig(key, newCfg);
	}

	/** 根据消息类型追加日志内容结点内容termlist*/
	private void addLog(int sessionType, String sessionId, boolean hidden, int msgNum,List<String> buffer) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{new Integer(sessionType), sessionId, new Byte(hidden ? (byte) 1 : (byte) 0), new Integer(msgNum), buffer}, this, changeQuickRedirect, false, "addLog(int,java.lang.String,boolean,int,java.util.List)", new Class[]{Integer.TYPE, String.class, Boolean.TYPE, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
				return;
			}
		}
		// 基础日志关闭时，跳过会话类型1、2、3、6
		if (this.baseLogDisabled &&
				(sessionType == 1 || sessionType == 2 || sessionType == 3 || sessionType == 6)) {
			return;
		}
		int sessionLogType = RecentSession.sessionTypeToLogType(sessionType, hidden);
		// The three adds form one triple in this fixed order, which getContentIdByList depends on.
		buffer.add(String.valueOf(sessionLogType));
		buffer.add(sessionId);
		buffer.add(String.valueOf(msgNum));
		// The threshold counts triples, so 100 entries means 300 strings.
		if (buffer.size()/this.entryFieldCount >= this.thresholdUploadSize) {
			// The event kind is chosen by which buffer this is, compared by reference. The buffer
			// is copied and cleared under its list lock, so entries added meanwhile are kept.
			List<String> smallPackage;
			synchronized (buffer) {
				smallPackage = new ArrayList<String>(buffer);
				buffer.clear();
			}
			uploadLog(smallPackage, (buffer == insertLogBuffer));
		}
	}

	/**
	 * 上传AIPF后台
	 *
	 * @param smallPackage 日志类容
	 * @param insert true：insert message event，false：recentSessionList exposure
	 */
	private void uploadLog(List<String> smallPackage, boolean insert) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{smallPackage, new Byte(insert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "uploadLog(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
				return;
			}
		}
		// uploadAll calls this even for empty buffers, so an empty package sends no event.
		if (smallPackage.isEmpty()) {
			return;
		}
		// The entry count is used only in the info log below.
		int length = smallPackage.size()/this.entryFieldCount;
		String entityContentId = getContentIdByList(smallPackage);

		Behavor behavor = new Behavor();
		behavor.setSeedID(this.spmSeedID);
		behavor.setBehaviourPro(this.spmBehavorpro);
		behavor.setEntityContentId(entityContentId);
		String value;
		if (insert) {
			// Insert batches are sent as "event" with logger level 3; session batches are sent as
			// "exposure" with the default level.
			behavor.setLoggerLevel(3);
			LoggerFactory.getBehavorLogger().event("event", behavor);
			value = "消息插入埋点 ";
		} else {
			LoggerFactory.getBehavorLogger().event("exposure", behavor);
			value = "朋友tab消息曝光埋点 ";
		}
		SocialLogger.info("SocialSdk_Sdk", value + length + " 条数据->" + entityContentId);
		// The list passed in is cleared after it is sent. Every caller passes a copy, so this
		// clears only that copy.
		smallPackage.clear();
	}

	public void uploadAll() {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "uploadAll()", new Class[0], Void.TYPE).isSupported) {
				return;
			}
		}
		SocialLogger.info("SocialSdk_Sdk", "上传所有朋友tab消息日志");
		List<String> bigPackage = null;
		// Copying and clearing under the instance lock, which addInsertMsgLog also holds, keeps an
		// insert from landing between the copy and the clear.
		synchronized (this) {
			bigPackage = new ArrayList<String>(insertLogBuffer);
			insertLogBuffer.clear();
		}
		// The insert batch is sent first, then the session batch; uploadLog skips either one if it
		// is empty.
		uploadLog(bigPackage, true);
		// The session buffer is copied and cleared under its own list lock, then uploaded.
		List<String> sessionPackage;
		synchronized (sessionLogBuffer) {
			sessionPackage = new ArrayList<String>(sessionLogBuffer);
			sessionLogBuffer.clear();
		}
		uploadLog(sessionPackage, false);
	}
}
