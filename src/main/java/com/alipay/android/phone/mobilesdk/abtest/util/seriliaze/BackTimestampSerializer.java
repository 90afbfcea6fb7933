/*
 * Converts the background start-time cache, keyed by appId and then by serial number, to and from
 * a flat JSON object with "serialNo|appId" keys and timestamp values. serialize walks both levels
 * and joins each pair of keys. deserialize splits each key on the bar and rebuilds the nested
 * concurrent maps. Both methods log and swallow exceptions, returning "" or an empty map.
 */
package com.alipay.android.phone.mobilesdk.abtest.util.seriliaze;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 存储数据格式
 */
public class BackTimestampSerializer {
	private static final String TAG = "darwin_ABTest_BackTimestampSerializer";
	
	/**
     * 实验列表后台生效时间 {appId:{序列号:时间戳}}<br>
     * 存储时转换为 {"序列号|appId":时间戳,"序列号|appId":时间戳}
     */
	public static String serialize(ConcurrentMap<String, ConcurrentMap<String, Long>> backgroundStartTimeCacheMap) {
        try{
    		// Example: {app1:{s1:100}} becomes {"s1|app1":100}, and a null inner map for an appId
    		// contributes nothing.
    		Map<String, Long> resultMap = new HashMap<String, Long>();
    		Set<String> appIdSet = backgroundStartTimeCacheMap.keySet();
    		for(String appId:appIdSet){
    			ConcurrentMap<String, Long> backgroundStartTime = backgroundStartTimeCacheMap.get(appId);
    			if(backgroundStartTime!=null){
    				Set<String> sequenceSet = backgroundStartTime.keySet();
    				for(String serialNo:sequenceSet){
    					Long timeStamp = backgroundStartTime.get(serialNo);
    					resultMap.put(serialNo+"|"+appId, timeStamp);
    				}
    			}
    		}
    		// An empty cache serializes to "{}", and an empty result is normalised to "".
    		String resultStr = JSONObject.toJSONString(resultMap);
    		if(TextUtils.isEmpty(resultStr)){
    			resultStr="";
    		}
    		return resultStr;
        }catch(Exception e){
        	LoggerFactory.getTraceLogger().debug(TAG, "serialize error"+e);
        	return "";
        }
    }
    
	/** 解析 存储的 时间戳数据 {"序列号|appId": 时间戳,...} */
    public static ConcurrentMap<String, ConcurrentMap<String, Long>> deserialize(String serializedString){
    	ConcurrentMap<String, ConcurrentMap<String, Long>> resultMap =  new ConcurrentHashMap<String, ConcurrentMap<String, Long>>();
        try{
            JSONObject jsonObject = JSON.parseObject(serializedString);
            if(jsonObject!=null){
                Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
                for(Map.Entry<String, Object> entry: entrySet) {
                    String key = entry.getKey();
                    // Entries with an empty key or null value are skipped. A value that is not a
                    // Long makes the cast throw, and the catch below turns that into an empty
                    // result.
                    Long timestampLong = (Long) entry.getValue();
                    if(TextUtils.isEmpty(key)||timestampLong==null){
                    	continue;
                    }
                    String[] keyArr = key.split("\\|");
                    // A key must split into exactly two non-empty parts, so "s1|app1" files s1
                    // under app1, while "s1" or "a|b|c" are ignored.
                    if(keyArr.length == 2){
                    	String serialNumber = keyArr[0];
                    	String appId = keyArr[1];
                    	if(!TextUtils.isEmpty(serialNumber)&&!TextUtils.isEmpty(appId)){
                    		// Reuses the map already built for this appId so that several serials
                    		// of one app merge. The put then stores any newly created map.
                    		ConcurrentMap<String, Long> timestampMap = resultMap.get(appId);
                    		if(timestampMap==null){
                    			timestampMap = new ConcurrentHashMap<String, Long>();
                    		}
                    		timestampMap.put(serialNumber, timestampLong);
                    		resultMap.put(appId, timestampMap);
                    	}
                    }
                }
            }
        } catch (Exception e){
        	LoggerFactory.getTraceLogger().debug(TAG, "deserialize error"+e);
        	// Any error discards partial results, so the caller gets an empty map and never null.
        	resultMap =  new ConcurrentHashMap<String, ConcurrentMap<String, Long>>();
        }
        return resultMap;
    }
}
