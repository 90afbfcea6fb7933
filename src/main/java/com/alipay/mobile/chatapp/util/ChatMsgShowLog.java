/*
 * Gathers chat messages shown on screen and reports them as one "exposure" behavior event. Callers
 * fill chatType, param1 and exposureEntries with three strings per message. uploadLog joins the
 * entries into a numbered entity id, picks a seed id by chatType, passes everything to report and
 * then clears the entries. exposeAll is read from the "exposureAllChatMsgs" config each time an
 * instance is built.
 */
package com.alipay.mobile.chatapp.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息曝光上报管理
 *
 */
public class ChatMsgShowLog {
	public static ChangeQuickRedirect changeQuickRedirect;
	public String chatType;

	public String param1;

	public Set<String> clientMsgIds = new HashSet<String>();

	/**
	 * 按模板曝光的数据，每条消息依次存放 bizType、templateCode、clientMsgId
	 */
	public List<String> exposureEntries = new ArrayList<String>();

	public static Set<String> exposureSet;

	public boolean exposeAll;//是否要全量曝光

	/**
	 * Stride of exposureEntries: bizType, templateCode and clientMsgId, in that order.
	 */
	private final int fieldsPerEntry = 3;

	{
		// Runs in every constructor; only the exact value "1" turns on exposeAll, so the empty
		// default leaves it false.
		String exposeAllStr = SocialConfigManager.getInstance().getString("exposureAllChatMsgs", "");
		exposeAll = "1".equals(exposeAllStr);
		SocialLogger.info("SocialSdk_Sdk_SCM", "会话曝光模板过滤开关 exposureAllChatMsgs = " + exposeAllStr);
	}

	/**
	 * 消息曝光打点
	 */
	public final void uploadLog() {
		// With no entries queued, nothing is reported.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "uploadLog()", new Class[0], Void.TYPE).isSupported || exposureEntries.isEmpty()) {
			return;
		}
		String desc = null;
		String seedId = null;

		// Any other chatType leaves desc and seedId null, and the event is still sent.
		if ("1".equals(chatType)) {
			desc = "个人";
			seedId = "a21.b331.c4420";

		} else if ("2".equals(chatType)) {
			desc = "群组";
			seedId = "a21.b371.c4440";
		} else if ("3".equals(chatType)) {
			desc = "聊天室";
			seedId = "a21.b467.c4443";
		}

		//entityId:echat.bizType=xx.templateCode=xx.clientMsgId=XXX
		StringBuilder builder = new StringBuilder();
		// Integer division drops an incomplete trailing group, e.g. 7 entries give 2 messages and
		// the seventh string is ignored.
		int size = exposureEntries.size() / fieldsPerEntry;
		for (int i = 0; i < size; i++) {
			String biztype = exposureEntries.get(i * fieldsPerEntry);
			String templateCode = exposureEntries.get(i * fieldsPerEntry + 1);
			String msgId = exposureEntries.get(i * fieldsPerEntry + 2);
			// Builds items such as "1:echat.bizType=a.templateCode=14.clientMsgId=x", numbered
			// from 1 and joined by "|".
			builder.append(i + 1).append(":").append("echat.").append("bizType").append("=").append(biztype).append(".").append("templateCode").append("=").append(templateCode).append(".").append("clientMsgId").append("=").append(msgId);
			if (i != size - 1) {
				builder.append("|");
			}
		}
		String entityId = builder.toString();

		report(desc, seedId, entityId, size);
		// Cleared only after report returns, so each batch is sent once and the next call starts
		// empty.
		exposureEntries.clear();
	}

	private void report(String desc, String seedId, String entityId, int size) {
		if (PatchProxy.proxy(new Object[]{desc, seedId, entityId, new Integer(size)}, this, changeQuickRedirect, false, "report(java.lang.String,java.lang.String,java.lang.String,int)", new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		Behavor behavor = new Behavor();
		behavor.setSeedID(seedId);
		behavor.setBehaviourPro("SocialChat");
		// param1 is passed as-is and may be null if callers never set it.
		behavor.setParam1(param1);
		behavor.setEntityContentId(entityId);
		LoggerFactory.getBehavorLogger().event("exposure", behavor);
		SocialLogger.info("SocialSdk_Sdk", desc + "会话曝光埋点 " + size + " 条数据——>" + entityId);
	}
}
