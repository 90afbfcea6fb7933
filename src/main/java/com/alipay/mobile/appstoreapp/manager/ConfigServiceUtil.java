/*
 * Static helpers for time and switch config. They parse a fixed-format date string to epoch
 * milliseconds, read an H5 log upload switch, and pick the current time from either the device
 * clock or a server time service.
 */
package com.alipay.mobile.appstoreapp.manager;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ConfigServiceUtil {
    /**
     * Cached on the first successful lookup by getCurrentTime and reused on later calls; while it
     * is null, each call looks it up again.
     */
    private static TimeService timeService = null;
	public static long parseDateToMillis(String dateStr){
		// -1 is returned for an empty string or for text that doesn't match yyyy-MM-dd HH:mm:ss;
		// matching text is read as GMT+8 wall time.
		long millis=-1;
		try{
			if (!TextUtils.isEmpty(dateStr)){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				TimeZone timeZone=TimeZone.getTimeZone("GMT+8");
				sdf.setTimeZone(timeZone);
				Date date = sdf.parse(dateStr);
				millis = date.getTime();
			}
		}catch (ParseException e) {
			LogCatLog.e("OpplatformConfigServiceUtil", e.getMessage());
		}
		
		return millis;
	}
	
	public static boolean isH5LogUploadCloseSwitchOn(){
		boolean isH5LogCloseUploadSwitchOn = false;
		if (ServiceHelper.configService() != null){
			String h5LogCloseUploadSwitch=ServiceHelper.configService().getConfig("H5_LOG_UPLOAD_CLOSE_SWITCH");
			// Only the exact string true turns the switch on; any other value, or no config
			// service, gives false.
			isH5LogCloseUploadSwitchOn = TextUtils.equals(h5LogCloseUploadSwitch, "true");
		}
		return isH5LogCloseUploadSwitchOn;
	}
	public static long getCurrentTime(){
		long currentTime=-1;
        // With HOME_TIME_SWITCH set to true the device clock is used. Otherwise the server time is
        // used, or -1 if no TimeService can be found.
        if (ServiceHelper.configService() != null&&TextUtils.equals(ServiceHelper.configService().getConfig("HOME_TIME_SWITCH"),
                "true")){
            LogCatLog.d("OpplatformConfigServiceUtil","TIMESWITCH="+ServiceHelper.configService().getConfig("HOME_TIME_SWITCH"));
            currentTime=new Date().getTime();
        }else{
        	
             if (timeService == null) {
                 timeService = (TimeService) AlipayApplication
                         .getInstance()
                         .getMicroApplicationContext()
                         .findServiceByInterface(
                         TimeService.class.getName());
             }
             if (timeService != null) {
            	 currentTime = timeService.getServerTime(true);
            	 
             }
            
            
        }


		return currentTime;
	}
}
