/*
 * Tracks the first launch time of each package-and-version key ("package_version") as a JSON array
 * of one-key objects read via SecurityStorageUtils.b under "wallet_times"/"t". recordLaunchTime
 * appends to that array, and getLaunchTimes flattens it into a single JSON object string.
 */
package com.alipay.apmobilesecuritysdk.commonbiz;

import android.content.Context;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.deviceinfo.AppInfo;
import com.alipay.security.mobile.module.localstorage.SecurityStorageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLaunchTimeUtil {
	/**
	 * Merges the one-key objects into one object. Any parse or cast failure is swallowed, so the
	 * result holds whatever was merged so far, or "{}".
	 */
	public static String getLaunchTimes(Context context){
		JSONObject resultObj = new JSONObject();
		String launchTimeStr = SecurityStorageUtils.b(context, "wallet_times", "t");
		try{
			JSONArray array = new JSONArray(launchTimeStr);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = (JSONObject) array.get(i);
				String key = (String) obj.keys().next();
				resultObj.put(key, obj.get(key));
			}
		}catch(Exception e){
			
		}
		
		return resultObj.toString();
	}
	
	public static void recordLaunchTime(Context context){
		try{
			String versionName = AppInfo.a().a(context);
			List<JSONObject> keys = new ArrayList<JSONObject>();
			String msg = context.getPackageName() + "_" + versionName;
			
			String jsonArrayStr = SecurityStorageUtils.b(context, "wallet_times", "t");
			JSONArray jsonArray = new JSONArray();
			if(CommonUtils.c(jsonArrayStr)){
				try{
					jsonArray = new JSONArray(jsonArrayStr);
				}catch(Exception e){
					jsonArray = new JSONArray();
				}
				
			}
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// An existing entry for this package and version ends the call without writing, so
				// each key keeps its first launch time.
				if(jsonObject.has(msg)){
					return;
				}else{
					keys.add(jsonObject);
				}
			}
			
			// keep at most five launch records
			if(keys.size()>=5){
				// Drops the oldest entry, e.g. A..E plus a new F leaves B..F.
				keys.remove(0);
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(msg, "" + System.currentTimeMillis());
			keys.add(jsonObject);
			JSONArray newArray = new JSONArray();
			for(JSONObject o : keys){
				newArray.put(o);
			}
			SecurityStorageUtils.b(context, "wallet_times", "t", newArray.toString());
		}catch(Exception e){
			
		}
	}
}
