/*
 * Finds framework services through the launcher agent's micro application context and reads four
 * notification settings: vibration, sound, business notices and social notices. Each setting asks
 * NotifyBellService first and falls back to the "notifybell" shared preferences when the service
 * is missing. It answers true whenever a value cannot be read. It also checks the GET_TASKS
 * permission for the calling process.
 */
package com.alipay.mobile.rome.pushservice.utl;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.notify.NotifyBellService;
import com.alipay.pushsdk.util.log.LogUtil;

public final class PushServiceUtil {
	
	/**
	 * Returns true below API 23 without checking, since permissions there are granted at install
	 * time, while a null context on newer versions counts as denied. Comparing with 0 tests
	 * PackageManager.PERMISSION_GRANTED, and Binder's calling pid and uid refer to this process
	 * when not inside a binder call. Any exception counts as denied.
	 */
	private static boolean checkPermission(String permission, Context context)
	  {
	    boolean granted = true;
	    try {
	        if(Build.VERSION.SDK_INT < 23) {
	        	logDebug("see start recv checkPerm1 2");
	        }
	        else if(context == null) {
	        	granted = false;
	        }
	        else {
	        	granted = context.checkPermission(permission, Binder.getCallingPid(), Binder.getCallingUid()) == 0?true:false;
	        }
	    }
	    catch(Exception e) {
	        logDebug(Log.getStackTraceString(e));
	        granted = false;
	    }
	    
	    return granted;
	  }
	  
	public static boolean hasTaskPermission(Context context)
	  {
	    logDebug("see start recv checkPermRunTask1");
	    return PushServiceUtil.checkPermission(Manifest.permission.GET_TASKS, context);
	  }
	

    /**
     * Returns null when the micro context is unavailable, when the lookup finds nothing, or when
     * it throws. The cast is unchecked, so a wrong type fails at the caller's assignment rather
     * than here.
     */
    public static <T> T findService(String name) {
        T result = null;
        try {
            MicroApplicationContext context = getMicroContext();
            if (context != null) {
              result = (T)context.findServiceByInterface(name);
              if ( result == null ){
                  LogUtil.e("findServiceByInterface is null clsName:" + name );
              }
            }
        } catch (Exception e) {
            LogUtil.e("findServiceByInterface exception happen cls:" + name);
            LogUtil.printErr(e);
        }
        return result;
    }

    
	/**
	 * Defaults to on: true is returned when the service throws. The catch also covers the
	 * preference fallback, which itself answers true when the Application or the key is missing.
	 */
	public static boolean isVibrationOpen()
	  {
	    boolean openVibration = true;
	    NotifyBellService service = PushServiceUtil.getNotifyBellService();
	    try
	    {
	      if(service != null)
	      {
	    	openVibration = service.isOpenVibration();
	        PushServiceUtil.logDebug("isOpenVibration value get By NotifyBellService ret:" + openVibration);
	      } else 
	    	  openVibration = PushServiceUtil.getBooleanSetting("isOpenVibration", "notifybell", "VibrationOpen");
	    }
	    catch(Exception e) {
	    	LogUtil.e("isOpenVibration value get By NotifyBellService exception happen just return true");
	 	    LogUtil.printErr(e);
	 	    return true;
	    }
	    return openVibration;
	  }

    
	/**
	 * Reads key restore from prefsName and uses name only in log text. Returns true when the
	 * Application is unavailable or the key is absent, so a setting never written reads as
	 * enabled.
	 */
	private static boolean getBooleanSetting(String name, String prefsName, String restore)
	  {
	    boolean value = true;
	    Application app = PushServiceUtil.getApplication();
	    if(app == null)
	    {
	      LogUtil.e(name + "before get sharedPreferences get Application is null just return value:" + value);
	    }
	    else {
	    	SharedPreferences sp = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	    	if(sp.contains(restore))
	    	{
	    		value = sp.getBoolean(restore, true);
	    		PushServiceUtil.logDebug(name + " value get By SharedPreferences ret:" + value);
	    	}
	    	else {
	    		PushServiceUtil.logDebug(name + " value get By SharedPreferences not Contains key just return:" + true + " key:" + restore);
	    	}
	    }
	    return value;
	    
	  }

    
	private static void logDebug(String message)
	  {
		LogUtil.d("PushServiceUtil " + message);
	  }
    
    
	/**
	 * Same lookup order and defaults as isVibrationOpen, with the SoundOpen preference key.
	 */
	public static boolean isSoundOpen()
	  {
	    boolean isOpenSound = true;
	    NotifyBellService service = PushServiceUtil.getNotifyBellService();
	    try {
	    	if(service != null)
	    	{
	    		 isOpenSound = service.isOpenSound();
	    		PushServiceUtil.logDebug("isOpenSound() value get By NotifyBellService ret:" + isOpenSound);
	    	}
	    	else {
	    		isOpenSound = PushServiceUtil.getBooleanSetting("isOpenSound()", "notifybell", "SoundOpen");
	    	}}
	    catch(Exception e) {
	    	LogUtil.e("isOpenSound() value get By NotifyBellService exception happen just return true"); 
	    	LogUtil.printErr(e);	
	    	return true;
	    }
	    return isOpenSound;
	  }
	
    
	/**
	 * Same pattern, reading the BusinessNotify preference key when the service is missing.
	 */
	public static boolean isBusinessNotifyOpen()
	  {
	    boolean businessNotifyOpen = true;
	    NotifyBellService service = PushServiceUtil.getNotifyBellService();
	    try {
	    	
	    	if(service != null)
		    {
		    	businessNotifyOpen = service.isBusinessNotifyOpen();
		    	PushServiceUtil.logDebug("isBusinessNotifyOpen value get By NotifyBellService ret:" + businessNotifyOpen);
		    }
		    else {
		    	businessNotifyOpen = PushServiceUtil.getBooleanSetting("isBusinessNotifyOpen", "notifybell", "BusinessNotify");
		    }}
	    catch(Exception e) {
	    	LogUtil.e("isBusinessNotifyOpen value get By NotifyBellService exception happen just return true");
	 	    LogUtil.printErr(e);	
	 	    return true;
	    }
	    return businessNotifyOpen;
	  }

    
	/**
	 * Same pattern; the preference key is read exactly as "SocailNotify".
	 */
	public static boolean isSocialNotifyOpen()
	  {
	    boolean socailNotify = true;
	    NotifyBellService service = PushServiceUtil.getNotifyBellService();
	    try {
	    	
	    	if(service != null)
		    {
		    	socailNotify = service.isSocialNotifyOpen();
		    	PushServiceUtil.logDebug("isSocialNotifyOpen value get By NotifyBellService ret:" + socailNotify );
		    }
		    else {
		    	socailNotify = PushServiceUtil.getBooleanSetting("isSocialNotifyOpen", "notifybell", "SocailNotify");
		    }}
	    catch(Exception e) {
	    	LogUtil.e("isSocialNotifyOpen value get By NotifyBellService exception happen just return true");
	 	    LogUtil.printErr(e);	
	 	    return true;
	    }
	    return socailNotify;
	  }

    
	private static LauncherApplicationAgent getAppAgent()
	  {
		  LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
		  if(agent == null)
		  {
			  LogUtil.e("getAppAgent LauncherApplicationAgent is null");
		  }
		  return agent;
	  }
    
	/**
	 * Returns null when the agent is missing, reports no application context, or throws.
	 */
	private static Application getApplication()
	  {
		  Object obj = null;
		  try {
			  LauncherApplicationAgent agent = getAppAgent();
			  if(agent != null) {
				  Application app = agent.getApplicationContext();
				  obj = app;
				  if(app == null)  LogUtil.e("getApp Application is null");
			  }
		  }
		  catch(Exception e) {
			  LogUtil.e("getApp exception happen");
			  LogUtil.printErr(e);
		  }
		  
		  return (Application)obj;
	   	  
	  }
	/**
	 * Same null rules as getApplication, for the micro application context that findService
	 * queries.
	 */
	private static MicroApplicationContext getMicroContext()
	  {
		  Object result = null;
		  try {
			  LauncherApplicationAgent agent = PushServiceUtil.getAppAgent();
			  if(agent != null) {
				  MicroApplicationContext  microApplicationContext = agent.getMicroApplicationContext();
				  if(microApplicationContext == null)
				  {
					  LogUtil.e("getMicroCtx MicroApplicationContext is null");
				  }
				  result = microApplicationContext;
			  }
		  }
		  catch(Exception e) 
		  {
			  LogUtil.e("getMicroCtx exception happen");
			  LogUtil.printErr(e);
		  }
		  return (MicroApplicationContext)result;
	  }
	  
    /**
     * Looks the service up by its interface class name and passes a null result through; the
     * setting readers treat null as the signal to use shared preferences.
     */
    private static NotifyBellService getNotifyBellService() {
    	NotifyBellService notifyBellService = null;
    	try {
			notifyBellService = (NotifyBellService) PushServiceUtil
					          .findService(NotifyBellService.class.getName());
		} catch (Exception e) {
		    LogUtil.e("get notifyBellService exception happen");
		    LogUtil.printErr(e);
		}
    	return notifyBellService;
    }
}
