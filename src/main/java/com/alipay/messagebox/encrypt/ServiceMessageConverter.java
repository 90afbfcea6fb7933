/*
 * Turns service-notice records into MessageInfo objects, and decrypts and checks batches of them.
 * DbTransferRouter instances, looked up per user id, decide which records are valid and check the
 * decrypted list. toMessageInfo copies fields as they stand. Records converted before
 * decryptServiceList therefore still hold ciphertext and their marker in operate, while records
 * converted after it carry plaintext and a null operate.
 */
package com.alipay.messagebox.encrypt;

import android.text.TextUtils;

import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.messageboxstatic.biz.db.ServiceInfo;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferRouter;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据转换类
 */
public final class ServiceMessageConverter {

	private static final String TAG = "encrypt-data";

	/**
     * ServiceInfo->MessageInfo
     * @param serviceInfo
     */
    public static MessageInfo toMessageInfo(ServiceInfo serviceInfo){
    	// Returns null for a null record or for one the user's router rejects; otherwise it
    	// returns a new MessageInfo with every listed field assigned from the source.
    	MessageInfo info = null;
    	if(serviceInfo != null){
    		DbTransferRouter tranfer = DbTransferRouter.getInstance(serviceInfo.userId);
    		if(tranfer.isValidServiceInfo(serviceInfo)){
    	    	info = new MessageInfo();
    			info.id = serviceInfo.id;
    			info.msgId = serviceInfo.msgId;
    		    info.operate = serviceInfo.operate;
    		    info.templateType = serviceInfo.templateType;
    		    info.templateId = serviceInfo.templateId;
    		    info.msgType = serviceInfo.msgType;
    		    info.title = serviceInfo.title;
    		    info.content = serviceInfo.content;
    		    info.icon = serviceInfo.icon;
    		    info.link = serviceInfo.link;
    		    info.linkName = serviceInfo.linkName;
    		    info.templateCode = serviceInfo.templateCode;
    		    info.gmtCreate = serviceInfo.gmtCreate;
    		    info.gmtValid = serviceInfo.gmtValid;
    		    info.homePageTitle = serviceInfo.homePageTitle;
    		    info.statusFlag = serviceInfo.statusFlag;
    		    info.status = serviceInfo.status;
    		    info.businessId = serviceInfo.businessId;
    		    info.expireLink = serviceInfo.expireLink;
    		    info.templateName = serviceInfo.templateName;
    		    info.menus = serviceInfo.menus;
    		    info.extraInfo = serviceInfo.extraInfo;
    		    info.hiddenSum = serviceInfo.hiddenSum;
    		    info.msgState = serviceInfo.msgState;
    		    info.userId = serviceInfo.userId;
    		}
    	}
    	return info;
    }
    
    /**
     * 把服务通知消息列表转换为消息列表
     * @param list
     */
    public static List<MessageInfo> toMessageInfoList(List<ServiceInfo> list){
    	// A null list yields null rather than an empty list, and an empty list yields an empty
    	// list. Null or invalid entries are dropped, so three records with one rejected give two
    	// results.
    	List<MessageInfo> infoList = null;
    	if(list != null){
    		infoList =  new ArrayList<MessageInfo>();
    		MessageInfo info = null;
    		for(ServiceInfo serviceInfo : list){
    			info = toMessageInfo(serviceInfo);
    			if(info != null){
    				infoList.add(info);
    			}
    		}
    	}
    	return infoList;
    }

    public static void decryptServiceList(List<ServiceInfo> list) {
        if (list != null && !list.isEmpty()) {
            // Only the last record's user id is kept, so the whole list is checked through that
            // user's router; an empty id there skips the check.
            String userId = null;
            // Both timings are wall-clock milliseconds, logged together with the list size.
            long startTime = System.currentTimeMillis();
            for (ServiceInfo info : list) {
                EncryptUtils.decryptServiceInfo(info);
                userId = info.userId;
            }
            long endTime = System.currentTimeMillis();
            LogCatLog.i(TAG, "decrypt service data:" + list.size() + " ts:" + (endTime - startTime));
            
            startTime = System.currentTimeMillis();
            if(!TextUtils.isEmpty(userId)){
            	DbTransferRouter tranfer = DbTransferRouter.getInstance(userId);
                tranfer.checkServiceData(list);
    		}
            endTime = System.currentTimeMillis();
            LogCatLog.i(TAG, "check service data:" + list.size() + " ts:" + (endTime - startTime));
        }
    }
    
}
