/*
 * Sends the message box analytics events. Most methods copy fields of a MessageInfo, or their own
 * arguments, into a new map. They pass it to SpmTracker.click or SpmTracker.expose with an id
 * built from a fixed prefix and a 1-based position. Three methods send Behavor events through the
 * behavior logger instead. Two static buffers hold items to be exposed later: addPendingMessage
 * and addPendingExpose fill them, and exposePendingMessages and exposePendingExposes send every
 * buffered item and then empty the buffer, so items added after a flush wait for the next one.
 */
package com.alipay.mmmbbbxxx.tracking;

import android.text.TextUtils;

import com.alipay.android.phone.messageboxapp.model.SceneExtInfo;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MessageTracker {
	
	/**
	 * The key is gmtCreate, so two messages with the same creation time share one slot and only
	 * the first is kept.
	 */
	private static TreeMap<Long, MessageInfo> pendingMessages = new TreeMap<Long, MessageInfo>(new Comparator<Long>() {//待曝光的消息队列，按创建时间倒序
		@Override
		public final int compare(Long lhs, Long rhs) {
			return rhs.compareTo(lhs);
		}
	});
	/**
	 * Insertion order is kept; duplicates are judged by ExposeRecord.equals, which compares
	 * serviceCode only.
	 */
	private static List<ExposeRecord> pendingExposes = new ArrayList();
	/**
	 * One source id for the whole pending batch, overwritten by each newly accepted message and
	 * not cleared by the flush.
	 */
	private static String currentSourceId;
	
	/**
	 * 消息盒子入口点击量
	 */
	public static void trackMessageBoxClick() {
		// Behavor events are sent without a context object, unlike the SpmTracker calls below.
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro("MessageBox");
		behavor.setSeedID("a114.b569.c1423.d2290");
		LoggerFactory.getBehavorLogger().click(behavor);
	}
	
	/**
	 * 添加待曝光的消息数据
	 */
	public static void addPendingMessage(MessageInfo info, String sourceId) {
		// A message with an existing gmtCreate is dropped and also leaves currentSourceId
		// unchanged; for example, adding two messages with time 100 from sources A and B keeps the
		// first message and source A.
		if (!pendingMessages.containsKey(Long.valueOf(info.gmtCreate))) {
			pendingMessages.put(Long.valueOf(info.gmtCreate), info);
			currentSourceId = sourceId;
		}
	}
	
	/**
	 * 添加待曝光数据，{@link ExposeRecord}
	 */
	public static void addPendingExpose(ExposeRecord exposeRecord) {
		// A linear contains check over the list; a record whose serviceCode is already queued is
		// ignored even if its index differs, so the first index wins.
		if (!pendingExposes.contains(exposeRecord)) {
			pendingExposes.add(exposeRecord);
		}
	}
	
	/**
	 * 入口点击量
	 */
	public static void clickEntrance(Object context){
		SpmTracker.click(context, "a335.b3874.c9323.d16673", "MessageBox");
	}
	
	/**
	 * 点击场景卡片
	 */
	public static void clickSceneCard(Object context, MessageInfo info, SceneExtInfo sceneExt, String sourceId, int position) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		// TextUtils.isEmpty treats null and an empty string alike, so either falls back to the
		// message title.
		map.put("messageTitle", TextUtils.isEmpty(sceneExt.sceneName) ? info.title : sceneExt.sceneName);
		map.put("buttonLink", sceneExt.sceneUrl);
		map.put("buttonName", sceneExt.sceneTitle);
		map.put("serviceCode", info.templateCode);
		map.put("createTime", String.valueOf(info.gmtCreate));
		map.put("titleclicktype", sceneExt.sceneType);
		// position is 0-based and shifted to 1-based in the id; position 0 yields
		// a335.b3874.c9318_1.d32531.
		SpmTracker.click(context, "a335.b3874.c9318_" + (position + 1) + ".d32531", "MessageBox", map);
	}
	
	/**
	 * 点击消息Item
	 */
	public static void clickMessageItem(Object context, MessageInfo info, String sourceId, int position) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		map.put("messageTitle", info.title);
		map.put("serviceCode", info.templateCode);
		// Carries the eight common message fields; unlike clickSceneCard, the title is always
		// info.title and no scene or createTime fields are sent.
		SpmTracker.click(context, "a335.b3874.c9318_" + (position + 1) + ".d17030", "MessageBox", map);
	}
	
	/**
	 * 点击消息操作项
	 */
	public static void clickMenuItem(Object context, MessageInfo info, String sourceId, String menuType, String menuName, int position, int index) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		map.put("messageTitle", info.title);
		map.put("serviceCode", info.templateCode);
		map.put("menuType", menuType);
		map.put("menuName", menuName);
		// Both indexes are shifted to 1-based; position 2 and index 0 yield
		// a335.b3874.c9318_3.d16938_1.
		SpmTracker.click(context, "a335.b3874.c9318_" + (position + 1) + ".d16938_" + (index + 1), "MessageBox", map);
	}
	
	/**
	 * 点击消息来源
	 */
	public static void clickSourceEntry(Object context, String sourceId){
		Map hashMap = new HashMap(2);
		hashMap.put("sourceId", sourceId);
		SpmTracker.click(context, "a335.b3874.c20411.d37156", "MessageBox", hashMap);
	}
	
	/**
	 * 点击业务列表项
	 */
	public static void clickBizItem(Object context, String bizName, String serviceCode, int position){
		Map map = new HashMap();
		map.put("bizName", bizName);
		map.put("serviceCode", serviceCode);
		// clickBizItem, clickBizItemAlt and clickBizItemB send the same two fields to the same
		// c9132 block and differ only in the d suffix; position 0 yields a335.b3875.c9132_1.d17031
		// here.
		SpmTracker.click(context, "a335.b3875.c9132_" + (position + 1) + ".d17031", "MessageBox", map);
	}
	
	/**
	 * Tap on the message manager entry of the remind settings.
	 */
	public static void clickMessageManager(Object context){
		SpmTracker.click(context, "a335.b3875.c9133.d16676", "MessageBox");
	}
	
	/**
	 * Confirm in the clear-messages dialog of the remind settings.
	 */
	public static void clickClearConfirm(Object context){
		SpmTracker.click(context, "a335.b3875.c9134.d16677", "MessageBox");
	}
	
	/**
	 * Cancel in the clear-messages dialog of the remind settings.
	 */
	public static void clickClearCancel(Object context){
		SpmTracker.click(context, "a335.b3875.c9134.d16678", "MessageBox");
	}
	
	/**
	 * 点击资讯开关
	 */
	public static void clickNewsStatus(Object context, boolean newsStatus){
		Map map = new HashMap(2);
		// The boolean is sent as the string 1 or 0, the same encoding trackBehavorFlag puts in
		// param1.
		map.put("newsstatus", newsStatus ? "1" : "0");
		SpmTracker.click(context, "a335.b3875.c9132.d37028", "MessageBox", map);
	}
	
	/**
	 * 行为埋点，携带业务名
	 */
	public static void trackBehavorParam(String bizName){
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro("MessageBox");
		behavor.setSeedID("a114.b569.c1411.d2293");
		// bizName is the only payload, carried in param1.
		behavor.setParam1(bizName);
		LoggerFactory.getBehavorLogger().click(behavor);
	}
	
	/**
	 * 行为埋点，携带开关状态
	 */
	public static void trackBehavorFlag(boolean newsStatus){
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro("MessageBox");
		behavor.setSeedID("a114.b569.c1423.d2289");
		behavor.setParam1(newsStatus ? "1" : "0");
		LoggerFactory.getBehavorLogger().click(behavor);
	}
	
	/**
	 * 点击设置
	 */
	public static void clickSettings(Object context){
		SpmTracker.click(context, "a335.b3874.c9322.d16668", "MessageBox");
	}
	
	/**
	 * 场景卡片曝光
	 */
	public static void exposeSceneCard(Object context, MessageInfo info, SceneExtInfo sceneExt, String sourceId, int index) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		// Same map and same id as clickSceneCard, sent as an exposure instead of a click; index
		// plays the role of position.
		map.put("messageTitle", TextUtils.isEmpty(sceneExt.sceneName) ? info.title : sceneExt.sceneName);
		map.put("buttonLink", sceneExt.sceneUrl);
		map.put("buttonName", sceneExt.sceneTitle);
		map.put("serviceCode", info.templateCode);
		map.put("createTime", String.valueOf(info.gmtCreate));
		map.put("titleclicktype", sceneExt.sceneType);
		SpmTracker.expose(context, "a335.b3874.c9318_" + (index + 1) + ".d32531", "MessageBox", map);
	}
	
	/**
	 * 点击消息辅信息区域
	 */
	public static void clickMessageSecondary(Object context, MessageInfo info, String sourceId, int position) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		map.put("messageTitle", info.title);
		map.put("serviceCode", info.templateCode);
		// Same fields as clickMessageAux but with the d16939 suffix, while clickMessageAux uses
		// d16664.
		SpmTracker.click(context, "a335.b3874.c9318_" + (position + 1) + ".d16939", "MessageBox", map);
	}
	
	/**
	 * 消息操作项曝光
	 */
	public static void exposeMenuItem(Object context, MessageInfo info, String sourceId, String menuType, String menuName, int position, int index) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		map.put("messageTitle", info.title);
		map.put("serviceCode", info.templateCode);
		map.put("menuType", menuType);
		map.put("menuName", menuName);
		// Exposure counterpart of clickMenuItem with the same map and id shape.
		SpmTracker.expose(context, "a335.b3874.c9318_" + (position + 1) + ".d16938_" + (index + 1), "MessageBox", map);
	}
	
	/**
	 * 消息来源入口曝光
	 */
	public static void exposeSourceEntry(Object context, String sourceId){
		Map map = new HashMap(2);
		map.put("sourceId", sourceId);
		// Same id as clickSourceEntry, sent as an exposure.
		SpmTracker.expose(context, "a335.b3874.c20411.d37156", "MessageBox", map);
	}
	
	/**
	 * 业务列表点击
	 */
	public static void clickBizItemAlt(Object context, String bizName, String serviceCode, int position){
		Map map = new HashMap();
		map.put("bizName", bizName);
		map.put("serviceCode", serviceCode);
		SpmTracker.click(context, "a335.b3875.c9132_" + (position + 1) + ".d17029", "MessageBox", map);
	}
	
	/**
	 * 点击头部tab
	 */
	public static void clickTab(Object context){
		SpmTracker.click(context, "a335.b3874.c9323.d16674", "MessageBox");
	}
	
	/**
	 * 点击消息时间
	 */
	public static void clickMessageTime(Object context, MessageInfo info, String sourceId, int position) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		map.put("messageTitle", info.title);
		map.put("serviceCode", info.templateCode);
		// createTime is sent as the decimal string of gmtCreate; this id shape with d16926 is also
		// the one exposePendingMessages uses.
		map.put("createTime", String.valueOf(info.gmtCreate));
		SpmTracker.click(context, "a335.b3874.c9318_" + (position + 1) + ".d16926", "MessageBox", map);
	}
	
	/**
	 * 业务列表点击
	 */
	public static void clickBizItemB(Object context, String bizName, String serviceCode, int position){
		Map map = new HashMap();
		map.put("bizName", bizName);
		map.put("serviceCode", serviceCode);
		SpmTracker.click(context, "a335.b3875.c9132_" + (position + 1) + ".d16675", "MessageBox", map);
	}
	
	/**
	 * 处理待曝光的消息数据
	 */
	public static void exposePendingMessages(Object context) {
		// Snapshot of the values in map order, newest first; the snapshot is iterated and the map
		// is cleared only after all sends.
		Object[] objArray = pendingMessages.values().toArray();
		int i = 0;
		while (i < objArray.length) {
			// i2 is the 1-based rank in the batch and serves as the position in the id; with
			// buffered times 300, 200 and 100, time 300 goes out as c9318_1 and time 100 as
			// c9318_3.
			int i2 = i + 1;
			MessageInfo info = (MessageInfo) objArray[i];
			Map map = new HashMap();
			map.put("templateId", info.templateId);
			map.put("messageId", info.msgId);
			// Every message in the batch gets the same source id, the one recorded by the last
			// accepted addPendingMessage call.
			map.put("sourceId", currentSourceId);
			map.put("bizName", info.templateName);
			map.put("businessId", info.businessId);
			map.put("status", info.status);
			map.put("messageTitle", info.title);
			map.put("serviceCode", info.templateCode);
			map.put("createTime", String.valueOf(info.gmtCreate));
			SpmTracker.expose(context, "a335.b3874.c9318_" + (i2) + ".d16926", "MessageBox", map);
			i = i2;
		}
		// Clearing lets the next batch restart ranks at 1; currentSourceId is kept.
		pendingMessages.clear();
	}
	
	/**
	 * 消息删除点击
	 */
	public static void clickMessageDelete(Object context, MessageInfo info, String sourceId, int position) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		map.put("messageTitle", info.title);
		map.put("serviceCode", info.templateCode);
		SpmTracker.click(context, "a335.b3874.c9318_" + (position + 1) + ".d16665", "MessageBox", map);
	}
	
	/**
	 * 处理待曝光数据{@link ExposeRecord}
	 */
	public static void exposePendingExposes(Object context) {
		Iterator iterator = pendingExposes.iterator();
		while (iterator.hasNext()) {
			ExposeRecord exposeRecord = (ExposeRecord) iterator.next();
			Map map = new HashMap();
			map.put("bizName", exposeRecord.bizName);
			map.put("serviceCode", exposeRecord.serviceCode);
			// The id has no d part and uses the index stored in the record, shifted to 1-based;
			// index 4 yields a335.b3875.c9132_5.
			SpmTracker.expose(context, "a335.b3875.c9132_" + (exposeRecord.index + 1), "MessageBox", map);
		}
		// Emptying the list after the sends means a later addPendingExpose for the same
		// serviceCode is accepted again.
		pendingExposes.clear();
	}
	
	/**
	 * 消息删除曝光
	 */
	public static void exposeMessageDelete(Object context, MessageInfo info, String sourceId, int position) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		map.put("messageTitle", info.title);
		map.put("serviceCode", info.templateCode);
		// Exposure counterpart of clickMessageDelete with the same map and id.
		SpmTracker.expose(context, "a335.b3874.c9318_" + (position + 1) + ".d16665", "MessageBox", map);
	}
	
	/**
	 * 曝光，与{@link #clickMessageAux}同一埋点位
	 */
	public static void exposeMessageTime(Object context, MessageInfo info, String sourceId, int position) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		map.put("messageTitle", info.title);
		map.put("serviceCode", info.templateCode);
		SpmTracker.expose(context, "a335.b3874.c9318_" + (position + 1) + ".d16664", "MessageBox", map);
	}
	
	/**
	 * 点击消息辅信息区域
	 */
	public static void clickMessageAux(Object context, MessageInfo info, String sourceId, int position) {
		Map map = new HashMap();
		map.put("templateId", info.templateId);
		map.put("messageId", info.msgId);
		map.put("sourceId", sourceId);
		map.put("bizName", info.templateName);
		map.put("businessId", info.businessId);
		map.put("status", info.status);
		map.put("messageTitle", info.title);
		map.put("serviceCode", info.templateCode);
		SpmTracker.click(context, "a335.b3874.c9318_" + (position + 1) + ".d16664", "MessageBox", map);
	}
	
	/**
	 * A pending business-list exposure: the list position, service code and business name, kept
	 * until exposePendingExposes sends them.
	 */
	public static final class ExposeRecord {
		public String bizName;
		public int index;
		public String serviceCode;
		
		/**
		 * Argument order is index, code, name, which differs from the field order; code becomes
		 * serviceCode and name becomes bizName.
		 */
		public ExposeRecord(int index, String code, String name) {
			this.index = index;
			this.serviceCode = code;
			this.bizName = name;
		}
		
		@Override
		public final boolean equals(Object target) {
			boolean result = false;
			if (target instanceof ExposeRecord) {
				// Equality rests on serviceCode alone, so bizName and index are ignored;
				// serviceCode must be non-null for this and hashCode to work.
				result = this.serviceCode.equals(((ExposeRecord) target).serviceCode);
			} else {
				// Any target that is not an ExposeRecord, null included, compares unequal through
				// Object.equals.
				result = super.equals(target);
			}
			return result;
		}
		
		@Override
		public final int hashCode() {
			// Depends only on serviceCode, matching equals, so records with equal service codes
			// hash alike; the offset 527 does not change which records collide.
			return this.serviceCode.hashCode() + 527;
		}
	}
}
