/*
 * Builds MessageInfo objects from the TradeInfo records that the user's DbTransferRouter accepts,
 * mirroring the service converter. It also prepares a list by decrypting each record and then
 * having the router check it. Because fields are copied as they stand, the converted result
 * depends on whether the list was decrypted first.
 */
package com.alipay.messagebox.encrypt;

import android.text.TextUtils;

import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.messageboxstatic.biz.db.TradeInfo;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferRouter;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易消息转换类
 */
public final class TradeMessageConverter {

	private static final String TAG = "encrypt-data";
	
	/**
	 * TradeInfo->MessageInfo
	 * @param info
	 */
    public static MessageInfo toMessageInfo(TradeInfo info){
    	// Null input, or a record failing isValidTradeInfo, gives null; otherwise every shown
    	// field, including operate and userId, is assigned directly.
    	MessageInfo tarInfo = null;
    	if(info != null){
    		DbTransferRouter tranfer = DbTransferRouter.getInstance(info.userId);
    		if(tranfer.isValidTradeInfo(info)){
    			tarInfo = new MessageInfo();
    			tarInfo.id = info.id;
    			tarInfo.msgId = info.msgId;
    			tarInfo.operate = info.operate;
    			tarInfo.templateType = info.templateType;
    			tarInfo.templateId = info.templateId;
    			tarInfo.msgType = info.msgType;
    			tarInfo.title = info.title;
    			tarInfo.content = info.content;
    			tarInfo.icon = info.icon;
    			tarInfo.link = info.link;
    			tarInfo.linkName = info.linkName;
    			tarInfo.templateCode = info.templateCode;
    			tarInfo.gmtCreate = info.gmtCreate;
    			tarInfo.gmtValid = info.gmtValid;
    			tarInfo.homePageTitle = info.homePageTitle;
    			tarInfo.statusFlag = info.statusFlag;
    			tarInfo.status = info.status;
    			tarInfo.businessId = info.businessId;
    			tarInfo.expireLink = info.expireLink;
    			tarInfo.templateName = info.templateName;
    			tarInfo.menus = info.menus;
    			tarInfo.extraInfo = info.extraInfo;
    			tarInfo.hiddenSum = info.hiddenSum;
    			tarInfo.msgState = info.msgState;
    			tarInfo.userId = info.userId;
    		}
    	}
    	return tarInfo;
    }
    
    /**
     * 交易消息列表转换为消息列表
     * @param list
     */
    public static List<MessageInfo> toMessageInfoList(List<TradeInfo> list){
    	// A null list gives null; otherwise rejected entries are skipped, so the result may be
    	// shorter than the input.
    	List<MessageInfo> infoList = null;
    	if(list != null){
    		infoList =  new ArrayList<MessageInfo>();
    		MessageInfo info = null;
    		for(TradeInfo serviceInfo : list){
    			info = toMessageInfo(serviceInfo);
    			if(info != null){
    				infoList.add(info);
    			}
    		}
    	}
    	return infoList;
    }
    
    /**
     * 解密交易消息并校验
     * @param list
     */
    public static void encryptTradeList(List<TradeInfo> list){
    	// Each record is decrypted in place through EncryptUtils.decryptTradeInfo. The router for
    	// the last record's user id then checks the whole list, and an empty id skips that check.
    	if(list != null && !list.isEmpty()){
    		String userId = null;
    		long startTime = System.currentTimeMillis();
    		for(TradeInfo tradeInfo : list){
    			EncryptUtils.decryptTradeInfo(tradeInfo);
    			userId = tradeInfo.userId;
    		}
    		long endTime = System.currentTimeMillis();
    		// The logged durations are wall-clock milliseconds for the decrypt pass and the check
    		// pass.
    		LogCatLog.i(TAG, "encrypt trade data:" + list.size() + " ts:" + (endTime-startTime));
    		
    		startTime = System.currentTimeMillis();
    		if(!TextUtils.isEmpty(userId)){
    			DbTransferRouter tranfer = DbTransferRouter.getInstance(userId);
    			tranfer.checkTradeData(list);
    		}
    		endTime = System.currentTimeMillis();
    		LogCatLog.i(TAG, "check trade data:" + list.size() + " ts:" + (endTime-startTime));
    	}
    }
}
