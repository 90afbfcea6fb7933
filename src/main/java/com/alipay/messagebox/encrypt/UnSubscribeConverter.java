/*
 * Maps subscription records one for one to unsubscribe records, copying id, service code, business
 * name and user id.
 */
package com.alipay.messagebox.encrypt;

import com.alipay.android.phone.messageboxstatic.api.model.UnSubscribeRecord;
import com.alipay.android.phone.messageboxstatic.biz.db.SubscribeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订阅消息转换类
 */
public final class UnSubscribeConverter {

	
	/**
	 * 订阅信息列表转换为取消订阅记录列表
	 * @param list
	 */
    public static List<UnSubscribeRecord> toUnSubscribeRecords(List<SubscribeInfo> list){
    	// A null list returns null.
    	List<UnSubscribeRecord> recordList = null;
    	if(list != null){
    		recordList =  new ArrayList<UnSubscribeRecord>();
    		UnSubscribeRecord record = null;
    		for(SubscribeInfo info : list){
    			// Unlike the message converters, a null entry is kept as a null record, so
    			// positions match: an input of three with a null middle gives three results with a
    			// null at index 1.
    			if(info == null){
    				record = null;
    			}else{
    				record = new UnSubscribeRecord();
    				record.id = info.id;
    				record.serviceCode = info.serviceCode;
    				record.bizName = info.bizName;
    				record.userId = info.userId;
    			}
				recordList.add(record);
    		}
    	}
    	return recordList;
    }
    
}
