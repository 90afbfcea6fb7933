/*
 * Routes message-box requests for a user to one of two stores. The exact string "BN" selects the
 * trade DAO and TradeMessageConverter, and any other type, null included, selects the service DAO
 * and ServiceMessageConverter. Most methods first call DbTransferHelper.transferData for the user
 * before the DAO is touched, but only updateHomeMsgData looks at its result. Home-card data is
 * built from the first two service messages and pushed to HomeCardDBService. Bill-menu text and
 * its needs-update flag live in one private SharedPreferences file, and unsubscribe records go
 * straight to SubscribeDao without a transfer.
 */
package com.alipay.android.phone.messageboxstatic.biz.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.messageboxstatic.api.FriendstabAccessService;
import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.messageboxstatic.api.model.UnSubscribeRecord;
import com.alipay.android.phone.messageboxstatic.biz.dao.ServiceDao;
import com.alipay.android.phone.messageboxstatic.biz.dao.SubscribeDao;
import com.alipay.android.phone.messageboxstatic.biz.dao.TradeDao;
import com.alipay.android.phone.messageboxstatic.biz.db.ServiceInfo;
import com.alipay.android.phone.messageboxstatic.biz.db.TradeInfo;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferHelper;
import com.alipay.messagebox.encrypt.ServiceMessageConverter;
import com.alipay.messagebox.encrypt.TradeMessageConverter;
import com.alipay.mbxsgsg.helper.AccountServices;
import com.alipay.messagebox.monitor.MessageBoxMonitor;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.socialcardwidget.base.model.HomeMsg;
import com.alipay.mobile.socialcardwidget.base.model.HomeMsgData;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息服务统一接口请求
 * 
 */
public class MsgboxInfoServiceImpl extends MsgboxInfoService{

	/**
	 * Key of the bill-menu string inside the MESSAGE_BOX_SP preferences file.
	 */
	private static final String BILL_MENU = "bill_menu";
	/**
	 * Key of the boolean flag in the same file; a missing entry reads back as false in
	 * getBillMenuNeedUpdate.
	 */
	private static final String BILL_MENU_NEED_UPDATE = "bill_menu_need_update";
	private static final String MESSAGE_BOX_SP = "messageBox_sp";
	private static final String TAG = "MsgBoxStatic_MsgboxInfoServiceImpl";

	/**
	 * 关联生命周期管理
	 */
	@Override
	protected void onDestroy(Bundle bundle) {
	}

	/**
	 * Both lifecycle hooks are empty; the class keeps only static constants, so there is nothing
	 * to set up or release.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
	}

	/**
	 * 按偏移量分页查询消息
	 * 
	 * @param type 消息类型，BN 为交易消息
	 * @param infoId 偏移量
	 * @param count 条数
	 * @return
	 */
	@Override
	public List<MessageInfo> queryMsginfoByOffset(String type, long infoId, long count) {
		// The user is the logged-in account. The transfer result is ignored, so the query runs
		// even if the transfer failed.
		String userId = AccountServices.getCurrentUserId();
    	DbTransferHelper.getInstance().transferData(userId);
		// The match is exact and case-sensitive: "bn" or null goes to the service store, because
		// TextUtils.equals returns true only for equal strings or two nulls.
		if (TextUtils.equals(type, "BN")) {
			List<TradeInfo> tradeInfoList = TradeDao.getDao().queryMsginfoByOffset(userId, infoId, count);
			return TradeMessageConverter.toMessageInfoList(tradeInfoList);
		}
		// infoId and count are passed to the DAO unchanged; this method adds no bounds check.
		List<ServiceInfo> serviceInfoList = ServiceDao.getDao().queryMsginfoByOffset(userId, infoId, count);
		return ServiceMessageConverter.toMessageInfoList(serviceInfoList);
	}

	
	/**
	 * templateCode is ignored and no transfer runs. Only the service store for the current user is
	 * touched, so trade messages are never marked read here.
	 */
	@Override
	public int readAllMsg(String templateCode) {
		String userId = AccountServices.getCurrentUserId();
		return ServiceDao.getDao().readAllMsg(userId);
	}
	
	/**
	 * 将一条消息置为已读
	 * 
	 * @param type
	 * @param msgId
	 * @return
	 */
	@Override
	public int readMsgById(String type, String msgId) {
		// Only SQLException is caught here, and it gives 0. Both branches return their readById
		// result.
		try {
			// The account lookup and transfer sit inside the try, but only SQLException is caught,
			// so a RuntimeException from them still propagates.
			String userId = AccountServices.getCurrentUserId();
	    	DbTransferHelper.getInstance().transferData(userId);
			if (TextUtils.equals(type, "BN")) {
				return TradeDao.getDao().readById(msgId, userId);
			} else {
				return ServiceDao.getDao().readById(msgId, userId);
			}
		} catch (SQLException e) {
			LogCatUtil.error(TAG, e);
		}
		return 0;
	}
	
	/**
	 * Unlike readMsgById, this method catches every Exception from the DAOs, yet the transfer at
	 * the top sits outside the try and can still throw.
	 */
	@Override
	public int deleteMsgById(String type, String msgId) {
		String userId = AccountServices.getCurrentUserId();
    	DbTransferHelper.getInstance().transferData(userId);
		// ret stays 0 if the DAO throws before assigning, so callers see 0 for both "nothing
		// deleted" and "failed".
		int ret = 0;
		try {
			if (TextUtils.equals(type, "BN")) {
				ret = TradeDao.getDao().deleteByMsgId(msgId, userId);
			} else {
				ret = ServiceDao.getDao().deleteByMsgId(msgId, userId);
			}
			return ret;
		} catch (Exception e) {
			LogCatUtil.error(TAG, e);
		}
		return ret;
	}

	/**
	 * 获取首页消息
	 * 
	 * @param templateCode
	 * @param userId
	 * @return
	 */
	@Override
	public HomeMsgData queryHomeMsgData(String templateCode, String userId) {
    	// This method uses the userId it is given, not the current account, and ignores
    	// templateCode. It always reads the service store, never trade messages.
    	DbTransferHelper.getInstance().transferData(userId);
		// Reads from offset 0 with count 2, which gives the home card at most two entries.
		List<ServiceInfo> serviceInfoList = ServiceDao.getDao().queryMsginfoByOffset(userId, 0L, 2);
		List<MessageInfo> msgList = ServiceMessageConverter.toMessageInfoList(serviceInfoList);
		HomeMsgData homeMsgData = null;
		LogCatUtil.debug(TAG, "queryHomeMsgData: msgList=" + msgList);
		// An empty result returns null rather than an empty HomeMsgData, so callers must
		// null-check; updateHomeMsgData does.
		if (msgList == null || msgList.isEmpty()) {
			LogCatUtil.debug(TAG, "queryHomeMsgData: homeMsgData is null");
			return null;
		} else {
			homeMsgData = new HomeMsgData();
			homeMsgData.homeMsgList = new ArrayList<HomeMsg>();
			for (MessageInfo messageInfo : msgList) {//消息至多两条
				HomeMsg msg = new HomeMsg();
				msg.title = messageInfo.homePageTitle;
				msg.time = messageInfo.gmtCreate;
				homeMsgData.homeMsgList.add(msg);
				// isNew is set if any listed message has state "INIT". For example, states READ
				// then INIT set it; it is never reset to false inside the loop.
				if (StringUtils.equals(messageInfo.msgState, "INIT")) {
					homeMsgData.isNew = true;
				}
				// traceId is cleared, and bizType carries the message's templateCode for the home
				// card.
				msg.traceId = null;
				msg.bizType = messageInfo.templateCode;
			}
			LogCatUtil.debug(TAG, "queryHomeMsgData: homeMsgData=" + homeMsgData + ";isNew=" + homeMsgData.isNew + ";size=" + homeMsgData.homeMsgList.size());
		}
		return homeMsgData;
	}
	
	/**
	 * 存储消息盒子首页展示信息
	 * 
	 * @param type
	 * @param messageInfo
	 */
	@Override
	public void insertMessageInfo(String type, MessageInfo messageInfo) {
		// Only RuntimeException is caught, and the try also covers the account lookup and
		// transfer.
		try {
			String userId = AccountServices.getCurrentUserId();
	    	DbTransferHelper.getInstance().transferData(userId);

			if (TextUtils.equals(type, "BN")) {
				// A null messageInfo is not rejected: a null entity is handed to the DAO along
				// with the user id.
				TradeInfo tradeInfo = null;
				if (messageInfo != null) {
					// Copies the same 25 fields as the service branch below. A new MessageInfo
					// field must be added to both blocks, or it is silently dropped on insert.
					tradeInfo = new TradeInfo();
					tradeInfo.id = messageInfo.id;
					tradeInfo.msgId = messageInfo.msgId;
					tradeInfo.operate = messageInfo.operate;
					tradeInfo.templateType = messageInfo.templateType;
					tradeInfo.templateId = messageInfo.templateId;
					tradeInfo.msgType = messageInfo.msgType;
					tradeInfo.title = messageInfo.title;
					tradeInfo.content = messageInfo.content;
					tradeInfo.icon = messageInfo.icon;
					tradeInfo.link = messageInfo.link;
					tradeInfo.linkName = messageInfo.linkName;
					tradeInfo.templateCode = messageInfo.templateCode;
					tradeInfo.gmtCreate = messageInfo.gmtCreate;
					tradeInfo.gmtValid = messageInfo.gmtValid;
					tradeInfo.homePageTitle = messageInfo.homePageTitle;
					tradeInfo.statusFlag = messageInfo.statusFlag;
					tradeInfo.status = messageInfo.status;
					tradeInfo.businessId = messageInfo.businessId;
					tradeInfo.expireLink = messageInfo.expireLink;
					tradeInfo.templateName = messageInfo.templateName;
					tradeInfo.menus = messageInfo.menus;
					tradeInfo.extraInfo = messageInfo.extraInfo;
					tradeInfo.hiddenSum = messageInfo.hiddenSum;
					tradeInfo.msgState = messageInfo.msgState;
					tradeInfo.userId = messageInfo.userId;
				}
				// The DAO gets the current account's id, while tradeInfo.userId keeps whatever
				// messageInfo carried; the two are not checked against each other.
				TradeDao.getDao().insertMessageInfo(tradeInfo, userId);
			} else {
				ServiceInfo serviceInfo = null;
				if (messageInfo != null) {
					serviceInfo = new ServiceInfo();
					serviceInfo.id = messageInfo.id;
					serviceInfo.msgId = messageInfo.msgId;
					serviceInfo.operate = messageInfo.operate;
					serviceInfo.templateType = messageInfo.templateType;
					serviceInfo.templateId = messageInfo.templateId;
					serviceInfo.msgType = messageInfo.msgType;
					serviceInfo.title = messageInfo.title;
					serviceInfo.content = messageInfo.content;
					serviceInfo.icon = messageInfo.icon;
					serviceInfo.link = messageInfo.link;
					serviceInfo.linkName = messageInfo.linkName;
					serviceInfo.templateCode = messageInfo.templateCode;
					serviceInfo.gmtCreate = messageInfo.gmtCreate;
					serviceInfo.gmtValid = messageInfo.gmtValid;
					serviceInfo.homePageTitle = messageInfo.homePageTitle;
					serviceInfo.statusFlag = messageInfo.statusFlag;
					serviceInfo.status = messageInfo.status;
					serviceInfo.businessId = messageInfo.businessId;
					serviceInfo.expireLink = messageInfo.expireLink;
					serviceInfo.templateName = messageInfo.templateName;
					serviceInfo.menus = messageInfo.menus;
					serviceInfo.extraInfo = messageInfo.extraInfo;
					serviceInfo.hiddenSum = messageInfo.hiddenSum;
					serviceInfo.msgState = messageInfo.msgState;
					serviceInfo.userId = messageInfo.userId;
				}
				ServiceDao.getDao().insertMessageInfo(serviceInfo, userId);
			}
		} catch (RuntimeException e) {
			LogCatUtil.error(TAG, e);
		}
	}

	
	/**
	 * 获取账单菜单记录
	 */

	@Override
	public String getBillMenuData() {
	    // Returns null when nothing has been saved yet.
	    SharedPreferences prefs = AlipayApplication.getInstance().getSharedPreferences(MESSAGE_BOX_SP, Context.MODE_PRIVATE);
	    String billMenu = prefs.getString(BILL_MENU, null);
		return billMenu;
	}

	/**
	 * 存储账单菜单记录
	 * 
	 * @param billMenu 账单菜单记录
	 */
	@Override
	public boolean saveBillMenuData(String billMenu) {
	    SharedPreferences prefs = AlipayApplication.getInstance().getSharedPreferences(MESSAGE_BOX_SP, Context.MODE_PRIVATE);
	    // commit() writes synchronously and returns whether the write succeeded; passing null
	    // stores the key without a string value.
	    return prefs.edit().putString(BILL_MENU, billMenu).commit();
	}
	
	/**
	 * 获取账单菜单是否有异常,需要更新
	 */

	@Override
	public boolean getBillMenuNeedUpdate() {
	    SharedPreferences prefs = AlipayApplication.getInstance().getSharedPreferences(MESSAGE_BOX_SP, Context.MODE_PRIVATE);
	    // Defaults to false when the flag was never saved.
	    boolean billMenuNeedUpdate = prefs.getBoolean(BILL_MENU_NEED_UPDATE, false);
	    LogCatUtil.debug(TAG, BILL_MENU_NEED_UPDATE + "=" + billMenuNeedUpdate);
		return billMenuNeedUpdate;
	}

	/**
	 * 设置账单菜单是否需要更新
	 * @param billMenuNeedUpdate
	 * @return
	 */
	@Override
	public boolean saveBillMenuNeedUpdate(boolean billMenuNeedUpdate) {
		SharedPreferences prefs = AlipayApplication.getInstance().getSharedPreferences(MESSAGE_BOX_SP, Context.MODE_PRIVATE);
		// Synchronous commit; the boolean result reports whether it was written.
		return prefs.edit().putBoolean(BILL_MENU_NEED_UPDATE, billMenuNeedUpdate).commit();
	}

	/**
	 * 存储取消订阅列表
	 * @param unSubscribeRecordList
	 * @return
	 */
	@Override
	public boolean saveUnSubscribeList(List<UnSubscribeRecord> unSubscribeRecordList) {
		// A null or empty list returns false without calling the DAO, so false means either
		// "nothing to save" or a DAO failure.
		if (unSubscribeRecordList == null || unSubscribeRecordList.isEmpty()) {
			return false;
		}
		return SubscribeDao.getDao().createUnSubscribeList(unSubscribeRecordList);
	}
	
	/**
	 * 获取取消订阅列表
	 * @param userId
	 * @return
	 */
	@Override
	public List<UnSubscribeRecord> getUnSubscribeList(String userId) {
		// The subscribe methods take the caller's userId and run no transfer.
		return SubscribeDao.getDao().queryUnSubscribeList(userId);
	}
	
	/**
	 * 删除已取消订阅事项的消息
	 * @param userId
	 * @return
	 */
	@Override
	public int clearAllSubscribe(String userId) {
		return SubscribeDao.getDao().deleteAllSubscribe(userId);
	}
	
	@Override
	public int clearMessageInfo(String type) {
		// Routes on type like the other methods; the returned count comes straight from the DAO.
		String userId = AccountServices.getCurrentUserId();
    	DbTransferHelper.getInstance().transferData(userId);

		if (TextUtils.equals(type, "BN")) {
			return TradeDao.getDao().clearMessageInfo(userId);//清理首页的信息
		}
		return ServiceDao.getDao().clearMessageInfo(userId);//清理首页的信息
	}

	/**
	 * 删除时间之前的消息
	 * @param timeMills  单位就是时间毫秒数
	 * @return  删除的条数
	 */
	@Override
	public long clearMessageBeforeTime(long timeMills) {
		// Sums rows deleted from both stores for the current user, with no transfer first. For
		// example, 3 service rows plus 2 trade rows give 5, which triggers the refresh below; 0
		// skips it.
		long rows = 0L;//删除的条数
		String userId = AccountServices.getCurrentUserId();
		//删除服务消息
		rows += ServiceDao.getDao().clearMessageInfo(userId, timeMills);
		LogCatLog.i(TAG, "clear service remind before " + timeMills);
		//删除交易消息
		rows += TradeDao.getDao().clearMessageInfo(userId, timeMills);
		LogCatLog.i(TAG, "clear trade remind before " + timeMills);
		if (rows > 0) {
			//条数为0的时候，不需要清理
			this.updateHomeMsgData(null, userId);
			// The friends-tab service may not be registered, so it is looked up and null-checked
			// each time.
			FriendstabAccessService accessService = MicroServiceUtil.getExtServiceByInterface(FriendstabAccessService.class);
			if(accessService != null){
				accessService.updateFriendTab();//清除消息数字的可能
			}
		}
		return rows;
	}
	
	/**
	 * 从数据库中取出消息个数
	 * @param templateCode 消息类型，BN 为交易消息
	 * @return
	 */
	@Override
	public long queryMessageInfoCount(String templateCode) {
		// The parameter is named templateCode but is compared against "BN" like the type arguments
		// elsewhere.
		String userId = AccountServices.getCurrentUserId();
    	DbTransferHelper.getInstance().transferData(userId);
		if (TextUtils.equals(templateCode, "BN")) {
			return TradeDao.getDao().queryMessageInfoCount(userId);
		} else {
			return ServiceDao.getDao().queryMessageInfoCount(userId);
		}
	}

	/**
	 * 生成首页展示数据，并更新到首页卡片DB
	 * @param msgType
	 * @param userId
	 */
	@Override
	public void updateHomeMsgData(final String msgType/*目前不需要消息类型，故传NULL*/, String userId) {
		LogCatUtil.debug(TAG, "updateHomeMsgData: start");
		// Used only to log how long the transfer and query took.
		long starttime = System.currentTimeMillis();
		// When the transfer succeeds, the home card is updated even with a null result. When it
		// fails, the card is updated only if at least one message was found, so a failed transfer
		// never pushes an empty card.
		boolean transferSucc = DbTransferHelper.getInstance().transferData(userId);
		HomeCardDBService homeCardDbService = MicroServiceUtil.getExtServiceByInterface(HomeCardDBService.class);
		if (homeCardDbService != null) {
			// queryHomeMsgData calls transferData again for the same user before reading.
			HomeMsgData homeMsgData = queryHomeMsgData(msgType, userId);
			LogCatUtil.debug(TAG, "updateHomeMsgData: query db, cost time=" + (System.currentTimeMillis() - starttime));
			if (transferSucc) {
				homeCardDbService.updateHomeMsgData(homeMsgData, null);
			} else {
				if (homeMsgData != null && homeMsgData.homeMsgList != null && !homeMsgData.homeMsgList.isEmpty()) {
					homeCardDbService.updateHomeMsgData(homeMsgData, null);
				}
				LogCatUtil.error(TAG, "transfer data fail");
			}
			//首页没有消息时上报
			if (homeMsgData == null || homeMsgData.homeMsgList == null || homeMsgData.homeMsgList.isEmpty()) {
				MessageBoxMonitor.reportDataLose(userId, "service_message");
			}
		} else {
			// Without the home-card service, nothing is queried or reported.
			LogCatUtil.error(TAG, "updateHomeMsgData: homeCardDbservice is null");
		}
	}

	/**
	 * 根据服务号清理
	 * 
	 * @param type
	 *            类型，BN 为交易消息
	 * @param templateCode
	 *            当需要清楚指定的serviceCode类型的消息的时候，传入templateCode
	 * @param userId
	 * @return
	 */
	@Override
	public int deleteByServiceCode(String type, String templateCode, String userId) {
    	// The transfer is outside the try, so only DAO RuntimeExceptions are turned into a 0
    	// result.
    	DbTransferHelper.getInstance().transferData(userId);

		int result = 0;
		try {
			if (TextUtils.equals(type, "BN")) {
				// The trade branch ignores templateCode and passes only 0L and the user, while the
				// service branch filters by templateCode.
				result = TradeDao.getDao().deleteMessagesByTemplateCode(0L, userId);
			} else {
				result = ServiceDao.getDao().deleteMessagesByTemplateCode(templateCode, 0L, userId);
			}
		} catch (RuntimeException e) {
			LogCatUtil.error(TAG, e);
		}
		return result;
	}

	/**
	 * 根据serviceCode更新hiddenSum字段
	 * @param msgType
	 * @param serviceCode
	 * @param templateCode
	 * @param userId
	 * @return
	 */
	@Override
	public int updateHiddenSumByServiceCode(String msgType, String serviceCode, String templateCode, String userId) {
		// Any Exception, the transfer's included, leaves result at 0.
		int result = 0;
		try {
	    	DbTransferHelper.getInstance().transferData(userId);

			if (TextUtils.equals(msgType, "BN")) {
				result = TradeDao.getDao().updateHiddenSumByServiceCode(serviceCode, userId);
			} else {
				// Only the service branch receives templateCode; the trade branch matches on
				// serviceCode alone.
				result = ServiceDao.getDao().updateHiddenSumByServiceCode(serviceCode, templateCode, userId);
			}
		} catch (Exception e) {
			LogCatUtil.error(TAG, "updateHiddenSumByServiceCode", e);
		}
		return result;
	}
	
	/**
	 * 删除某条取消订阅的记录
	 * @param userId 用户id
	 * @param msgInfoServiceCode
	 * @return
	 */
	@Override
	public int deleteUnSubscribeByServiceCode(String userId, String msgInfoServiceCode) {
		// Passes straight through with no transfer or input check.
		return SubscribeDao.getDao().deleteUnSubscribeByServiceCode(userId, msgInfoServiceCode);
	}

	/**
	 * 获取指定状态的最新一条消息
	 * @param msgType
	 * @param status
	 * @param userId
	 * @return
	 */
	@Override
	public MessageInfo queryLatestMsgByStatus(String msgType, String status, String userId) {
    	// The transfer runs outside the try. A SQLException from either DAO makes the method
    	// return null.
    	DbTransferHelper.getInstance().transferData(userId);
		try {
			if (TextUtils.equals(msgType, "BN")) {
				TradeInfo tradeInfo = TradeDao.getDao().queryLatestMsgByStatus(status, userId);
				return TradeMessageConverter.toMessageInfo(tradeInfo);
			} else {
				ServiceInfo serviceInfo = ServiceDao.getDao().queryLatestMsgByStatus(status, userId);
				return ServiceMessageConverter.toMessageInfo(serviceInfo);
			}
		} catch (SQLException e) {
			LogCatUtil.error(TAG, e);
		}
		return null;
	}

	@Override
	public List<MessageInfo> queryMsgByStatus(String msgType, String status) {
		// On a SQLException the caller gets Collections.emptyList(), which is immutable, so adding
		// to the result fails in that case.
		List<MessageInfo> msgList = Collections.emptyList();
		try {
			String userId = AccountServices.getCurrentUserId();
		    DbTransferHelper.getInstance().transferData(userId);
			if (TextUtils.equals(msgType, "BN")) {
			    List<TradeInfo> tradeList = TradeDao.getDao().queryByStatus(status, userId);
			    msgList = TradeMessageConverter.toMessageInfoList(tradeList);
			} else {
				List<ServiceInfo> monitorResultList = ServiceDao.getDao().queryByStatus(status, userId);
				msgList = ServiceMessageConverter.toMessageInfoList(monitorResultList);
			}
		} catch (SQLException e) {
			LogCatUtil.error(TAG, e);
		}
		return msgList;
	}

	@Override
	public ArrayList<String> queryMsgIdListByStatus(String msgType, String status) {
		// The list starts as an empty, mutable ArrayList and is replaced by the DAO's list. If the
		// DAO throws, the empty one is returned.
		ArrayList<String> msgList = new ArrayList<String>();
		try {
			String userId = AccountServices.getCurrentUserId();
            DbTransferHelper.getInstance().transferData(userId);
			if (TextUtils.equals(msgType, "BN")) {
			    msgList = TradeDao.getDao().queryMsgIdListByStatus(status, userId);
			} else {
			    msgList = ServiceDao.getDao().queryMsgIdListByStatus(status, userId);
			}
		} catch (Exception e) {
			LogCatUtil.error(TAG, "queryMsgIdListByStatus", e);
		}
		return msgList;
	}
}
