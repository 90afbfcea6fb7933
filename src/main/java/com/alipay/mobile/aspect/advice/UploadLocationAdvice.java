/*
 * Reports the device location when an activity is created or a caller names a "point", but only if
 * enough time has passed since the last report. onExecutionAfter and the three public static entry
 * points all lead to uploadLocationIfNeeded. It runs either on an URGENT executor from the task
 * schedule service or on the calling thread. That method compares the last report time, kept in a
 * private SharedPreferences file, with an interval chosen from a remote config string of
 * "point|seconds" entries. reportAndRecordLocation sends the report and stores the new timestamp,
 * and that stored time is the only state shared between calls.
 */
package com.alipay.mobile.aspect.advice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.ali.user.mobile.report.ReportLocationService;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

public class UploadLocationAdvice implements Advice {
	/**
     * conf 配置名：switchKeyNameAndTimeSpanAndroidUpLocationActivity
     * 配置格式：访问点名|上报间隔秒数，多项以逗号分隔
     */
    private static final String SWITCH_KEY = "switchKeyNameAndTimeSpanAndroidUpLocationActivity";
	/**
	 * The check is handed to the URGENT executor so that the preference and config reads run off
	 * the hooked method's thread. args are ignored, and thisPoint is passed as null so that the
	 * point is taken from the activity's class.
	 */
	@Override
	public void onExecutionAfter(final String methodSignature, final Object thisObject, final Object[] args) {
        boolean threadPoolExecuteSuccess = false;
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent != null) {
            MicroApplicationContext microApplicationContext = agent.getMicroApplicationContext();
            if (microApplicationContext != null) {
                TaskScheduleService taskScheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
                if (taskScheduleService != null) {
                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                        @Override
                        public void run() {
                            uploadLocationIfNeeded(methodSignature, thisObject, null);
                        }
                    });
                    // The flag is set only after execute returns without throwing. If the agent,
                    // context or scheduler lookup yields null, it stays false and the fallback
                    // below runs the check inline instead.
                    threadPoolExecuteSuccess = true;
                }
            }
        }
        if (!threadPoolExecuteSuccess) {
            // 线程池不可用时直接调用
            uploadLocationIfNeeded(methodSignature, thisObject, null);
        }
    }
	/**
	 * The around hooks and the before and call-after hooks are empty, so only onExecutionAfter
	 * ever triggers a location check.
	 */
	@Override
	public Pair<Boolean, Object> onCallAround(String methodSignature, Object thisObject, Object[] args) {
		return null;
	}

	@Override
	public Pair<Boolean, Object> onExecutionAround(String methodSignature, Object thisObject, Object[] args) {
		return null;
	}

	@Override
	public void onExecutionBefore(String methodSignature, Object thisObject, Object[] args) {
		
	}

	@Override
	public void onCallBefore(String methodSignature, Object thisObject, Object[] args) {
		
	}

	@Override
	public void onCallAfter(String methodSignature, Object thisObject, Object[] args) {
		
	}
	
	static void uploadLocationIfNeeded(final String methodSignature, final Object thisObject, String thisPoint) {
        // Any Throwable, including a failed report, is logged by the outer catch and never reaches
        // the caller.
        try {
            // Click Activity Start sync Location
			SharedPreferences sp = LauncherApplicationAgent.getInstance()
					.getApplicationContext().getSharedPreferences("com.alipay.android.phone.businesscommon", Context.MODE_PRIVATE);
			// A value of 0 means no report has ever been recorded. timespan is then the whole
			// current epoch time in milliseconds, which is larger than every interval checked
			// below.
			long lastuplocationtime = sp.getLong("lastuploadlocationtime", 0);
			// Later checks use Math.abs, so a clock moved back past the stored time still counts
			// as elapsed time.
			long timespan = System.currentTimeMillis() - lastuplocationtime;
			LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "uplocation onExecutionAfter lastuplocationtime = " + lastuplocationtime
					+ " timespan = " + timespan);
			MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
					.getMicroApplicationContext();
            if (microApplicationContext == null) {
                LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "microApplicationContext not found");
                return;
            }
			ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
			if (configService == null) {
                LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "ConfigService not found");
                return;
            }
			// The value is searched with substring matching rather than split, so an entry such as
			// "X|60" anywhere in "X|60,Y|300" is found.
			final String switchValue = configService.getConfig(SWITCH_KEY);
			LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "switchValue = " + switchValue);
		
			// Explicit callers supply the point. The advice passes null, and the point then
			// becomes the runtime class name of the created activity, so a subclass of
			// BaseActivity yields the subclass's name. Any other signature, or a null signature or
			// object, returns without reporting.
			if (TextUtils.isEmpty(thisPoint)) {
			    // 未指定访问点时，取Activity的类名作为访问点
			    if (methodSignature != null && thisObject != null) {
			        if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onCreate(Bundle)".equals(methodSignature)
			            || "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onCreate(Bundle)".equals(methodSignature)) {
			            thisPoint = thisObject.getClass().getName();
			        } else {
			        	return;
			        }
			    } else {
			        return;
			    }
			}
			
			LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "Click Activity: thisPoint=" + thisPoint);
			
			// The first-login point reports unconditionally, ignoring both the config and the
			// elapsed time.
			if (TextUtils.equals("alipay.firstLogin", thisPoint)) {
			    // 首次启动时上传一次
			    reportAndRecordLocation(thisPoint, sp);
			    LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "but first login, Report Activity Location; thisPoint = " + thisPoint);
			} else if (!TextUtils.isEmpty(switchValue)) {
				// 先看配置表switchValue上有没有
				String pointWithSpliter = thisPoint + "|";
		    	if (switchValue.contains(pointWithSpliter)) {
	    			try {
	    				// Trace with switchValue "X|60,Y|300" and point "Y": the substring after
	    				// "Y|" is "300", it has no comma, and a report happens once more than
	    				// 300000 ms have elapsed. Text that is not an integer makes
	    				// Integer.valueOf throw, and the catch then logs it without reporting.
	    				int idx = switchValue.indexOf(pointWithSpliter);
	    				String substr = switchValue.substring(idx + pointWithSpliter.length()); 
	    				int spliterIdx = substr.indexOf(",");
	    				String timespanStr = (spliterIdx == -1) ? substr : substr.substring(0, spliterIdx);
	    				LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "switchValue = " + timespanStr + "s");
	    				if (Math.abs(timespan) > Integer.valueOf(timespanStr) * 1000) {
	    					LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "report Activity Location; thisPoint = " + thisPoint + "; timeSpan = "
	    							+ timespan + "ms");
	    					reportAndRecordLocation(thisPoint, sp);
	    				} else {
	    					LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "Math.abs(timespan) = " + Math.abs(timespan) + ", not uploadlocation");
	    				}
	    			} catch (Exception e) {
	    				LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "switchValue error " + e.getMessage());
	    			}
	        	// 没找到情况
	    		} else {
					// A point that is not listed still reports at once if nothing has ever been
					// reported.
					if (lastuplocationtime == 0) {
						LoggerFactory.getTraceLogger().info("UploadLocationAdvice",
								"lastuplocationtime == 0, report Activity Location; " + "thisPoint=" + thisPoint);
						reportAndRecordLocation(thisPoint, sp);
	        		} else {
	        		    /* 公共地址使用defaultTime作为通用配置的上报间隔 */
	        		    long defaultTime = 30*60*1000L;
	        		    if (switchValue.contains("com.alipay.mobile.page.defaultTime|")) {
	        		        // A defaultTime entry with value 600 gives an interval of 600,000 ms.
	        		        // If the value cannot be parsed, the 30-minute interval is kept.
	        		        try { // 异常时使用默认值
	        		            String startwith = "com.alipay.mobile.page.defaultTime|";
	        		            String substr = switchValue.substring(switchValue.indexOf(startwith) + startwith.length()); 
	                            int dotIndex = substr.indexOf(",");
	                            String timespanStr = (dotIndex == -1) ? substr : substr.substring(0, dotIndex);// 时间单位为秒
	                            defaultTime = Integer.valueOf(timespanStr) * 1000;
	        		        } catch (Exception e) {
	        		            LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "defaultTime parse Exception, thispoint=" + thisPoint);
	        		        }
	        		    }
	        		    LoggerFactory.getTraceLogger().info("UploadLocationAdvice",
                                "thisPoint=" + thisPoint
                                + ",defaultTime=" + defaultTime + "ms"
	        		            + ",timeSpan=" + timespan + "ms");
						if (Math.abs(timespan) > defaultTime) {
	        		        // 默认30分钟上报间隔
							LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "timeout 30 minutes report Activity Location");
							reportAndRecordLocation(thisPoint, sp);
	        			} else {
							LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "switch value exists, This Activity not need upload Location ");
	        			}
	        		}	
	    		}
			} else {
	    		// With an empty config, nothing happens unless no report exists yet or more than
	    		// 300,000 ms (5 minutes) have passed. In that case the listed login, registration,
	    		// withdrawal, transfer, bank-card and auto-login points report immediately. Any
	    		// other point reports only once more than 30 minutes have passed.
	    		if (lastuplocationtime == 0 || Math.abs(timespan) > 5*60*1000) {
	                LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "(switchValue == null||switchValue = ' ')&&(lastuplocationtime == 0||Math.abs(timespan) > 5*60*1000)");
	    			if (thisPoint.equals("com.alipay.mobile.security.login.ui.AlipayUserLoginActivity")
	    					|| thisPoint.equals("com.ali.user.mobile.register.ui.AliUserRegisterAvatarActivity_") || thisPoint.equals("com.alipay.mobile.withdraw.ui.WithdrawActivity_")
	    					|| thisPoint.equals("com.alipay.mobile.fund.ui.FundTransferOutActivity_") || thisPoint.equals("com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepOneActivity_")
	    					|| thisPoint.equals("alipay.autoLogin")) {
						LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "switchValue=null:Activity start upload location; " + "thisPoint=" + thisPoint);
						reportAndRecordLocation(thisPoint, sp);
	    			} else {
	    				// 30分钟上传
						if (Math.abs(timespan) > 1000 * 60 * 30) {
	        		        // 默认30分钟上报间隔
							LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "timeout 30 minutes report Activity Location; thisPoint=" + thisPoint);
							
							reportAndRecordLocation(thisPoint, sp);
	        			} else {
							LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "This Activity not need upload Location ");
	        			}
	    			}
	    		}
	    	}
        } catch (Throwable t){
            LoggerFactory.getTraceLogger().error("UploadLocationAdvice", t);
        }
    }

    /**
     * The timestamp is written only after reportLocation returns. If the report throws, the time
     * is not updated and the caller's catch logs the error. apply queues the preference write
     * asynchronously.
     */
    private static void reportAndRecordLocation(String thisPoint, SharedPreferences sp) {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        ReportLocationService service = ReportLocationService.getInstance(context);
        service.reportLocation(thisPoint);
        sp.edit().putLong("lastuploadlocationtime", System.currentTimeMillis()).apply();
    }
    
    /**
     * 用于打点埋设的methodPoint类型
     */
    public static void uploadLocation(String methodPoint) {
        // Runs the check synchronously on the caller's thread. Because the signature and object
        // are null, an empty methodPoint ends without reporting.
        uploadLocationIfNeeded(null, null, methodPoint);
    }
    
    /**
     * 在线程池中异步上传定位，线程池不可用时不上传
     */
    public static void uploadLocationAsynchronous(final String methodPoint) {
        // Unlike onExecutionAfter, this path has no inline fallback. A missing agent, context or
        // scheduler is only logged, and no check runs.
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent == null) {
            LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "uploadLocationAsynchronous, instance is null");
        } else {
            MicroApplicationContext microApplicationContext = agent.getMicroApplicationContext();
            if (microApplicationContext == null) {
                LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "uploadLocationAsynchronous, microApplicationContext is null");
            } else {
                TaskScheduleService taskScheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
                if (taskScheduleService == null) {
                    LoggerFactory.getTraceLogger().info("UploadLocationAdvice", "uploadLocationAsynchronous, taskScheduleService is null");
                } else {
                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                        @Override
                        public void run() {
                            uploadLocationIfNeeded(null, null, methodPoint);
                        }
                    });
                }
            }
        }
    }
    
    /**
     * 用于登录相关的methodPoint类型
     */
    public static void uploadLocationForLogin(String methodPoint) {
        // Takes the same synchronous path as uploadLocation. Passing the first-login point
        // therefore reports regardless of elapsed time.
        uploadLocationIfNeeded(null, null, methodPoint);
    }
}
