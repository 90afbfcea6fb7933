/*
 * Decides on the guide screen's back press whether to show a configured retention dialog or send
 * the activity to the background. It records how often the dialog was shown in shared preferences.
 * Each onBack overload reads the "HOME_PAGE_BACK_DISPLAY" test config, parses its JSON parameters,
 * and asks shouldAlert whether the per-day count and minimum interval allow a dialog. When a
 * dialog is shown, haveAlerted stores its name, time and same-day count. shouldAlert reads those
 * same keys on the next back press, so the two methods share the "GuideAlert_*" entries as their
 * state.
 */
package com.ali.user.mobile.login;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.abtest.TestResolver;
import com.ali.user.mobile.abtest.TestUtils;
import com.ali.user.mobile.h5.H5Wrapper;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.login.ui.AliuserGuideActivity;
import com.ali.user.mobile.login.ui.LoginGuideEventDispatch;
import com.ali.user.mobile.login.ui.TransparentAliuserGuideActivity;
import com.ali.user.mobile.register.RegContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AlertTestUtils {
	
	 /**
	  * Created lazily on first use and then reused by every method of this class.
	  */
	 private static SharedPreferences sharedPreferences;
	 
	 /**
     * 记录弹窗名称、时间和当天次数的存储
     */
	 private static SharedPreferences getSharedPreferences2()
	 {
		 // Uses the application context from the launcher agent, so the store does not depend on
		 // any activity's lifetime.
		 if (sharedPreferences == null)
		 {
			  String storeName = "secuitySharedDataStore";
			  Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
			  int mode = Context.MODE_PRIVATE;
			  sharedPreferences = app.getSharedPreferences(storeName, mode);
		 }
		
		 return sharedPreferences;
	 }
	 
	 /**
     * 记录一次弹窗
     * @param name	  测试的透出名称
     */
    public static void haveAlerted(String name)
    {
    	SharedPreferences pre = getSharedPreferences2();
    	SharedPreferences.Editor editor = pre.edit();
    	// The stored name tells whether this dialog is the same one shown last, which decides
    	// between bumping and restarting the count.
    	String lastAlertName = pre.getString("GuideAlert_name", null);
    	long now = System.currentTimeMillis();
    	// Only queued on the editor; reads from pre below still see the previous time until apply
    	// runs.
    	editor.putLong("GuideAlert_time", now);//用户上次退出时候的时间
    	
    	if (TextUtils.equals(lastAlertName, name))
    	{
    		// This is the previous alert's time, not the one queued just above.
    		long lastAlertTime = pre.getLong("GuideAlert_time", 0);
    		int count = pre.getInt("GuideAlert_count", 0);
    		// Integer division by milliseconds per day buckets both times into UTC days since the
    		// epoch, e.g. 90,000,000 and 170,000,000 both give day 1, so the count goes up by one.
    		long day = lastAlertTime / 86400000L;//上一次操作和这一次动作一天，次数+1
        	long nowDay = now / 86400000L;
        	
        	if (day == nowDay)
        	{
        		count = count + 1;
        		editor.putInt("GuideAlert_count", count);
        	}
        	else
        	{
        		// A different day starts a fresh count that includes this showing.
        		count = 1; //这次和上次不同，重置为1
        		editor.putInt("GuideAlert_count", count);
        	}
    	}
    	else
    	{
    		// A new dialog name replaces the old one and starts its count at 1.
    		editor.putInt("GuideAlert_count", 1);
    		editor.putString("GuideAlert_name", name);
    	}
    	
    	// apply writes asynchronously; shouldAlert on a later back press reads these values.
    	editor.apply();//更新上次退出时的时间
    }
	
	/**
     * 返回键处理，按配置决定是否弹窗
     */
    public static boolean onBack(final AliuserGuideActivity activiy)
    {
    	LogAgent.logOpenPage("UC-NU-170124-04", "backPressed", null, null, null);
    	// Never changed below, so the method returns true on every path.
    	boolean isEvent = true;
    	// Every missing, empty, unparseable or incomplete config in the chain below falls back to
    	// background() without a dialog.
    	JSONObject testBody = TestResolver.getParamsForTest("HOME_PAGE_BACK_DISPLAY");
        if (testBody == null)
        {
        	//没有测试配置，直接退到后台
        	activiy.background();
        }
        else
        {
	        String configParam = TestUtils.configForTest(testBody);
        	if (TextUtils.isEmpty(configParam))
        	{
	        	activiy.background();
	        }
	        else
	        {
	        	JSONObject jObject = null; 
	            // Parse errors are logged and leave jObject null, which is handled like a missing
	            // config.
	            try{
	            	jObject = JSON.parseObject(configParam); //这里是个Key-Value
	            }catch(Throwable e){ 
	            	AliUserLog.w("AlertTestUtils", e);
	            }
	            
	            if (jObject == null)
            	{
	            	activiy.background();
	            }
	            else
	            {
	            	final String msg = jObject.getString("msg");
	            	final String ok = jObject.getString("ok");
	            	final String no = jObject.getString("no");
	            	final String action = jObject.getString("action");
	            	
	            	// All four fields are needed: the text, the two button labels and the target
	            	// of the confirm button.
	            	if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(ok) || TextUtils.isEmpty(no) || TextUtils.isEmpty(action))
	            	{
	            		activiy.background();
	            	}
	            	else
	            	{
	            		final String name = TestUtils.nameForTest(testBody);//获取透出名称
		            	// Checked only after the config is valid, so count and interval limits
		            	// apply to the named dialog only.
		            	boolean should = shouldAlert(jObject, name);//判断是否应该弹窗显示
		            	if (should == false)
		            	{
		            		activiy.background();
		            	}
		            	else
		            	{
		            		LogAgent.addTest(name);
		            		// The confirm listener reads action and name when clicked, which is
		            		// why they are final locals.
		            		activiy.alert("", msg, ok, 
		            			new DialogInterface.OnClickListener(){//定义 按钮事件
		                        @Override
								public final void onClick(final DialogInterface dialog, final int which) {
		                        	// Exact matches "login", "reg" and "sso" choose a flow;
		                        	// otherwise an action starting with "http" is opened as a web
		                        	// page.
		                        	if (TextUtils.equals("login", action)) {
		        	                	LogAgent.logClick("UC-NU-170124-02", "alertYes", "login", name, null);
		        	            		activiy.guideToLogin(null);
		        	            	}
		        	            	else if (TextUtils.equals("reg", action)) {
		        	                	LogAgent.logClick("UC-NU-170124-02", "alertYes", "reg", name, null);
		        	            		RegContext.getInstance().goReg(activiy, null, null);
		        	            	}
		        	            	else if (TextUtils.equals("sso", action)) {
		        	                	LogAgent.logClick("UC-NU-170124-02", "alertYes", "sso", name, null);
		        	            		activiy.taobaoAuthBeforeLogin();
		        	            	}
		        	            	else if (action.startsWith("http")) {
		        	                	LogAgent.logClick("UC-NU-170124-02", "alertYes", "h5", name, null);
		        	            		Bundle param = new Bundle();
		        						param.putString("url", action);
		        	            		H5Wrapper.startPage(param);
		        	            	}
		                            // Finishes the guide activity after any confirm click, even
		                            // when the action matched none of the branches.
		                            activiy.finish();
		                        }
		            		}, 
		            			no,
		            			new DialogInterface.OnClickListener(){
		                        @Override
								public final void onClick(final DialogInterface dialog, final int which) {
		                        	// Declining removes the test name that was added before the
		                        	// dialog was shown, then leaves to the background.
		                        	LogAgent.logClick("UC-NU-170124-03", "alertNo", null, name, null);
		                        	LogAgent.removeTest(name);
		            	            activiy.background();
		                        }
		            		}, 
		            			false);
		            		// Runs right after alert returns, so the showing is counted before the
		            		// user answers.
		            		LogAgent.logOpenPage("UC-NU-170124-01", "alertShow", null, name, null);
		            		haveAlerted(name);
		            	}
	            	}
	            }
	        }
        }
        return isEvent;
    }
    
    /**
     * 返回键处理，按配置决定是否弹窗
     */
    public static boolean onBack(final TransparentAliuserGuideActivity activiy)
    {
		// Same flow as the overload above for the transparent activity; only the "sso" branch and
		// the guarded finish differ.
		LogAgent.logOpenPage("UC-NU-170124-04", "backPressed", null, null, null);
    	boolean isEvent = true;
		JSONObject testBody = TestResolver.getParamsForTest("HOME_PAGE_BACK_DISPLAY");
		if (testBody == null)
		{
			//没有测试配置，直接退到后台
			activiy.background();
		}
		else
		{
			String configParam = TestUtils.configForTest(testBody);
			if (TextUtils.isEmpty(configParam))
			{
				activiy.background();
			}
			else
			{
				JSONObject jObject = null; 
				try{
					jObject = JSON.parseObject(configParam); //这里是个Key-Value
				}catch(Throwable e){ 
					AliUserLog.w("AlertTestUtils", e);
				}
				
				if (jObject == null)
				{
					activiy.background();
				}
				else
				{
					final String msg = jObject.getString("msg");
					final String ok = jObject.getString("ok");
					final String no = jObject.getString("no");
					final String action = jObject.getString("action");
					
					if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(ok) || TextUtils.isEmpty(no) || TextUtils.isEmpty(action))
					{
						activiy.background();
					}
					else
					{
						final String name = TestUtils.nameForTest(testBody);//获取透出名称
						boolean should = shouldAlert(jObject, name);//判断是否应该弹窗显示
						if (should == false)
						{
							activiy.background();
						}
						else
						{
							LogAgent.addTest(name);
		            		activiy.alert("", msg, ok, 
		            			new DialogInterface.OnClickListener(){//定义 按钮事件
		                        @Override
								public final void onClick(final DialogInterface dialog, final int which) {
		                        	if (TextUtils.equals("login", action)) {
		        	                	LogAgent.logClick("UC-NU-170124-02", "alertYes", "login", name, null);
		        	            		activiy.guideToLogin(null);
		        	            	}
		        	            	else if (TextUtils.equals("reg", action)) {
		        	                	LogAgent.logClick("UC-NU-170124-02", "alertYes", "reg", name, null);
		        	            		RegContext.getInstance().goReg(activiy, null, null);
		        	            	}
		        	            	else if (TextUtils.equals("sso", action)) {
		        	                	LogAgent.logClick("UC-NU-170124-02", "alertYes", "sso", name, null);
		        	            		// This activity starts the auth flow through the shared
		        	            		// dispatcher rather than through a method of its own.
		        	            		LoginGuideEventDispatch.openTaobaoAuth(activiy);
		        	            	}
		        	            	else if (action.startsWith("http")) {
		        	                	LogAgent.logClick("UC-NU-170124-02", "alertYes", "h5", name, null);
		        	            		Bundle param = new Bundle();
		        						param.putString("url", action);
		        	            		H5Wrapper.startPage(param);
		        	            	}
		                            if (activiy != null)
		                            	activiy.finish();
		                        }
		            		}, 
		            			no,
		            			new DialogInterface.OnClickListener(){
		                        @Override
								public final void onClick(final DialogInterface dialog, final int which) {
		                        	LogAgent.logClick("UC-NU-170124-03", "alertNo", null, name, null);
		                        	LogAgent.removeTest(name);
		            	            activiy.background();
		                        }
		            		}, 
		            			false);
		            		LogAgent.logOpenPage("UC-NU-170124-01", "alertShow", null, name, null);
		            		haveAlerted(name);
						}
					}
				}
			}
		}
		
		return isEvent;
    }
    
    /**
     * 是否应该弹出 alert 弹窗
     * @param configInfo		弹窗 内容信息
     * @param name	具体动作的透出名称
     */
    public static boolean shouldAlert(JSONObject configInfo, String name)
    {
        //每天登录过程最多可以退出的次数，如果次数过多就不alert
        boolean should = true;
        
        //count: 同一天内同一个非登录页面至多出现的总次数,按天计算
        int count = Integer.MAX_VALUE;
        // A missing or non-numeric "count" makes Integer.valueOf throw, which leaves the limit at
        // Integer.MAX_VALUE, in effect unlimited.
        try{
        	count = Integer.valueOf(configInfo.getString("count"));
        }catch(Exception ex){
        	AliUserLog.w("AlertTestUtils", ex);
        }
        
        //interval: 两次重复出现时间间隔尽量大于interval,单位为小时
        int intervalTime = 0;
        // Likewise a bad "interval" leaves 0 hours, so any positive elapsed time passes the
        // interval check.
        try{
            intervalTime = Integer.valueOf(configInfo.getString("interval"));
        }catch(Exception ex) {
        	AliUserLog.w("AlertTestUtils", ex);
        }
        
        SharedPreferences pre = getSharedPreferences2();
        // A different or absent last name skips both checks, so a new dialog is always allowed.
        String lastAlertName = pre.getString("GuideAlert_name", null);
        
        //判断间隔时间
        if (TextUtils.equals(lastAlertName, name))
        {
            long lastAlertTime = pre.getLong("GuideAlert_time", 0);
            int mcount = pre.getInt("GuideAlert_count", 0);
			long now = System.currentTimeMillis();

			long day = lastAlertTime / 86400000L;//上一次操作和这一次是同一天
            long nowDay = now / 86400000L;
            // On the same day the stored count must stay below the limit, e.g. count 3 with 3
            // showings today gives false.
            if (day == nowDay)
            {
              should = (mcount < count) ? true : false;
            }
            else
            {
                // On a new day the stored count is reset at once with a synchronous commit;
                // haveAlerted then sets it to 1 when the dialog is shown.
                pre.edit().putInt("GuideAlert_count", 0).commit();
            }

            if (should)
            {
            	long interval = now - lastAlertTime;//时间间隔
				// Hours are converted to milliseconds in long arithmetic, e.g. interval 2 needs
				// more than 7,200,000 ms since the last showing, so one hour ago gives false; this
				// check also runs across day boundaries.
				should = (interval > intervalTime * 3600000L) ? true : false;//判断间隔时间
            }
        }
        
       return should;
    }
}
