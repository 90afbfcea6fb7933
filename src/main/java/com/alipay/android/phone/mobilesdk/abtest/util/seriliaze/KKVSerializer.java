/*
 * Converts a two-level map {identifier:{experimentId:value}} to a JSON string and back. serialize
 * relies on fastjson's default encoding. deserialize rebuilds concurrent maps and drops entries
 * whose keys or values are empty. Errors inside the rebuild loops are logged and yield an empty
 * map.
 */
package com.alipay.android.phone.mobilesdk.abtest.util.seriliaze;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * KKV 存储的数据格式
 */
public class KKVSerializer {
	private static final String TAG = "darwin_ABTest_KKVSerializer";
	
	/**
	 * 将 KKV hashMap 转换成简单的 jsonString<br>
	 * 源命名空间 ： ConcurrentMap<String, ConcurrentMap<String,
	 * String>>;
	 * 
	 * @return 简单 jsonString {identifier:{experimentId:值}}
	 */
	public static String serialize(ConcurrentMap<String, ConcurrentMap<String, String>> memMap) {
	    String serializerString = JSON.toJSONString(memMap);
	    // An empty string from fastjson is normalised to "".
	    if(TextUtils.isEmpty(serializerString)){
	    	serializerString="";
	    }
	    return serializerString;
	}

	/**
	 * 解析持久化的数据 。
	 * 
	 * @return {identifier:{experimentId:值}}
	 */
	public static ConcurrentMap<String, ConcurrentMap<String, String>> deserialize(String serializerString) {
		// Parsing runs outside the try, so an exception thrown here reaches the caller. Only
		// errors in the loops below are caught.
		JSONObject cacheJson = JSON.parseObject(serializerString);
		ConcurrentMap<String,ConcurrentMap<String,String>> result = new ConcurrentHashMap<String,ConcurrentMap<String,String>>();

		// Input that parses to no object gives an empty map.
		if (cacheJson == null) {
			result = new ConcurrentHashMap<String,ConcurrentMap<String,String>>();
		} else {
	        try{
    			for (Map.Entry<String, Object> identifierEntry : cacheJson.entrySet()) {
    	            String identifier = identifierEntry.getKey();
    	            // Each identifier's value must be a JSON object. Any other type makes the cast
    	            // throw, and the catch then resets the whole result.
    	            JSONObject identifierValue = (JSONObject) identifierEntry.getValue();
    	            
    	            if(TextUtils.isEmpty(identifier)||identifierValue==null){
    	            	continue;
    	            }
    	            
    	            // 若不包含 identifier 则新建列表
    	            if (!result.containsKey(identifier)) {
    	            	result.put(identifier, new ConcurrentHashMap<String,String>());
    	            }
    
    	            // 遍历identifier下的 experimentId 列表
    	            for (Map.Entry<String, Object> experimentIdEntry : identifierValue.entrySet()) {
    	                String experimentId = experimentIdEntry.getKey();
    	                // Values must be strings. An identifier whose entries are all empty still
    	                // keeps an empty map, because it was registered before this loop.
    	                String experimentString = (String) experimentIdEntry.getValue();
    
    	                if(TextUtils.isEmpty(experimentId)||TextUtils.isEmpty(experimentString)){
    	                	continue;
    	                }
    	                
    	                ConcurrentMap<String,String> identifierMap = result.get(identifier);
    	                identifierMap.put(experimentId, experimentString);
    	                result.put(identifier, identifierMap);
    	            }
    			}
	        } catch (Exception e){
	        	LoggerFactory.getTraceLogger().debug(TAG, "deserialize error"+e);
	        	result = new ConcurrentHashMap<String,ConcurrentMap<String,String>>();
	        }
		}
		return result;
	}
}
