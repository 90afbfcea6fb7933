/*
 * Adds the device's last known longitude and latitude to a map supplied by the caller and returns
 * that same map. If no location is available or any step throws, the error is logged and the map
 * comes back as it was passed in.
 */
package com.alipay.android.phone.home.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.Map;

/**
* @ClassName: LbsHelper
* @Description: 定位信息辅助类
*
*/
public class LbsHelper {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Obtained once at class load and shared by every call.
	 */
	private static final LBSLocationManagerProxy locationManager = LBSLocationManagerProxy.getInstance();

	
	public static Map<String, String> getExtInfoLbs(Map<String, String> extInfo){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extInfo}, null, changeQuickRedirect, true, "getExtInfoLbs(java.util.Map)", new Class[]{Map.class}, Map.class);
		if (proxyResult.isSupported) {
			return (Map<String, String>) proxyResult.result;
		}
		try{
			if(locationManager!=null){
				// Uses the last known location, so the map is left unchanged when there is none.
				LBSLocation lbsloc = locationManager.getLastKnownLocation(AlipayApplication.getInstance().getApplicationContext()) ;
				if(lbsloc!=null){
					// Stored as decimal strings through String.valueOf, replacing any existing
					// longitude and latitude entries.
					extInfo.put("longitude", String.valueOf(lbsloc.getLongitude()));
					extInfo.put("latitude", String.valueOf(lbsloc.getLatitude()));
					LogCatLog.d("LbsHelper", "longitude:"+String.valueOf(lbsloc.getLongitude())+", latitude:"+String.valueOf(lbsloc.getLatitude()));
				}
			}
		}catch(Exception ex){
			// A null map with a known location throws here and is logged; that null map is then
			// returned.
			LogCatLog.e("LbsHelper", "getExtInfoLbs"+ex.getMessage());
		}
		
		// Returns the same instance it was given, changed in place, not a copy.
		return extInfo;
	}
}
