/*
 * Collects the context of the current screen in one shared instance and turns it into a screenshot
 * feedback request. Callers set the app id, view, URL, screenshot path and H5 values through
 * setters, then call doFeedback. doFeedback builds a report from the top activity's biz data, the
 * running app's referrer, the H5 values and the page's SPM id, serializes it to JSON, and bundles
 * it with the other fields for app 20000049. From the main process it starts that app directly;
 * from any other process it sends the bundle over IPC. ipcDoCallback starts the same app with a
 * bundle it is given.
 */
package com.alipay.mobile.security.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.feedback.FeedbackBizData;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.liteprocess.ipc.IpcMsgClient;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.track.TrackIntegrator.PageInfo;
import com.alipay.mobile.security.feedback.data.FeedbackReportData;
import com.alipay.mobile.security.feedback.data.H5ParamData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FeedbackController {
    private String mCurrentAppId;
    private String mBizUrl;
    private String mCurrentView;
    private String mScreentShotFilePath;
    private String mH5BizScenario;
    private String mH5FeedbackExtInfo;
    private MicroApplicationContext mMicroApplicationContext;
    /**
     * Lazily created by getInstance and then shared by all callers, so these fields carry state
     * from one feedback to the next.
     */
    private static FeedbackController mInstance = null;
    private H5ParamData mH5ParamData;
    
    private FeedbackController() {
        mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    /**
     * Synchronized so that two threads calling it first at the same time still get one instance.
     */
    public static synchronized FeedbackController getInstance() {
        if (mInstance == null) {
            mInstance = new FeedbackController();
        }
        return mInstance;
    }

    public void setCurrentAppId(String appId) {
        mCurrentAppId = appId;
    }

    public String getCurrentAppId() {
        return mCurrentAppId;
    }

    public void setCurrentView(String view) {
        this.mCurrentView = view;
    }

    public void setScreenShotFilePath(String path) {
        mScreentShotFilePath = path;
    }

    public String getScreenShotPath() {
        return mScreentShotFilePath;
    }

    public void setBizUrl(String bizUrl) {
    	mBizUrl = bizUrl;
    }
    
    public void setH5BizScenario(String h5BizScenario) {
        mH5BizScenario = h5BizScenario;
    }
    
    public void setH5FeedbackExtInfo(String h5FeedbackExtInfo) {
        mH5FeedbackExtInfo = h5FeedbackExtInfo;
    }
    
    public void setH5ParamData(H5ParamData h5ParamData) {
        mH5ParamData = h5ParamData;
    }
    
    /**
     * Parses a JSON object such as {"a":"1"} into a map; bad input throws, and the caller catches
     * it.
     */
    private Map<String, String> parseToMap(String key) {
        return JSON.parseObject(key, new TypeReference<Map<String, String>>() {});
    }
    
    /**
     * Builds the report in layers: view and URL, then the top page's biz data, then the H5 values,
     * then fixed keys, then the SPM id; a later layer overwrites the same field or key from an
     * earlier one.
     */
    private FeedbackReportData buildFeedbackReportData(FeedbackBizData bizData, String sourceId) {
    	LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK", "source:" + sourceId);
    	FeedbackReportData data = new FeedbackReportData();
        data.setViewName(mCurrentView);
        data.setBizUrl(mBizUrl);
        Map<String, String> addMap = null;
        if (bizData != null) {
            data.setBizCode(bizData.getBizCode());
            data.setBizMsg(bizData.getBizMsg());
            data.setExtParams(bizData.getExtParams());
        }
        // H5 values apply only when the current URL contains their URL; for example a biz URL of
        // a/b?x=1 contains a/b. Their biz code then replaces the page's.
        if (mH5ParamData != null && mBizUrl != null && mBizUrl.contains(mH5ParamData.getUrl())) {
        	data.setBizCode(mH5ParamData.getBizCode());
        	Map<String, String> originMap = data.getExtParams();
        	if (originMap == null) {
        		originMap = new HashMap<String, String>();
        	}
        	try {
				addMap = parseToMap(mH5ParamData.getExtParams());
				// Keys from the H5 extras overwrite page extras of the same name; if parsing fails
				// or yields null, the error is logged and the page extras are kept.
				originMap.putAll(addMap);
			} catch (Throwable e) {
				 LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "put map e:" + e);
			}
            data.setExtParams(originMap);
        }

        Map<String, String> map = data.getExtParams();
        if (map == null) {
            map = new HashMap<String, String>();
        }
        // Put even when sourceId is null, so the key is present in every report.
        map.put("sourceid", sourceId);

    	LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK", "bizScenario:" + mH5BizScenario);
        // A null or empty scenario, like a null or empty ext info below, is left out of the map.
        if (!TextUtils.isEmpty(mH5BizScenario)) {
            map.put("bizScenario", mH5BizScenario);
        }
    	LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK", "mH5FeedbackExtInfo:" + mH5FeedbackExtInfo);
        if (!TextUtils.isEmpty(mH5FeedbackExtInfo)) {
			map.put("feedBackExtParams", mH5FeedbackExtInfo);
        }
        data.setExtParams(map);
        
        // If the SPM lookup fails, the error is only logged and the report is returned without an
        // SPM id.
        try {
        	String spmId = null;
			PageInfo pageInfo = TrackIntegrator.getInstance().getCurrentPageInfo();
			if (pageInfo != null) {
				spmId = pageInfo.spm;
			}
			if (!TextUtils.isEmpty(spmId)) {
				data.setSpmId(spmId);
			}
	    	LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK", "spm id:" + spmId);
		}catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK", "spm e:" + e);
		}
        return data;
    }

    /**
     * Biz data comes only from a top activity that implements IFeedbackBizDataProvider; otherwise
     * null is passed on.
     */
    private FeedbackReportData getFeedbackReportData() {
        FeedbackBizData bizData = null;
        WeakReference<Activity> activityTop = mMicroApplicationContext.getTopActivity();
        if (activityTop != null) {
            Activity activity = activityTop.get();
            if (activity != null && activity instanceof IFeedbackBizDataProvider) {
                bizData = ((IFeedbackBizDataProvider) activity).getFeedbackBizData();
            }
        }
        String sourceId = null;
        MicroApplication activeApp = mMicroApplicationContext.findTopRunningApp();
        if (activeApp != null) {
        	// If the referrer lookup fails, it is logged and sourceId stays null.
        	try {
        		sourceId = activeApp.getReferrer();
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK", "get ref e:" + e);
			}
        }
        return buildFeedbackReportData(bizData, sourceId);
    }

    public void doFeedback() {
    	LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK", "feedbackItem send");
    	try {
    		LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "doFeedback");
            FeedbackReportData data = getFeedbackReportData();
            // The whole report travels as one JSON string under feedBackInfo, next to the
            // screenshot path, app id and URL.
            String feedbackDataStr = JSON.toJSONString(data);
            Bundle bundle = new Bundle();
            bundle.putString("feedBackImage", mScreentShotFilePath);
            bundle.putString("feedBackBizId", mCurrentAppId);
            bundle.putString("feedBackInfo", feedbackDataStr);
            bundle.putString("sceneId", "screenshot");
            bundle.putString("feedBackBizUrl", mBizUrl);
            bundle.putString("feedbackHelpPage", "YES");
            // Outside the main process the bundle is wrapped under ipc_data and sent on the
            // ipc_screenshot channel instead of starting the app here.
            if (LoggerFactory.getProcessInfo().isMainProcess()) {
            	LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK", "feedbackItem send main process");
                mMicroApplicationContext.startApp("", "20000049", bundle);
            } else {
            	LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK", "feedbackItem send child process");
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putBundle("ipc_data", bundle);
                msg.setData(b);
                IpcMsgClient.send("ipc_screenshot", msg);
            }
        } catch (Throwable e) {
        	// Errors are logged and not rethrown, so a caller of doFeedback sees no failure.
        	LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK", "doFeedback error", e);
        } finally {
        	// Cleared whether or not sending worked, so H5 values apply to one feedback only; app
        	// id, view, URL and screenshot path stay set.
        	mH5ParamData = null;
        	mH5BizScenario = null;
        	mH5FeedbackExtInfo = null;
        }
    }

    public void ipcDoCallback(Bundle bundle) {
        try {
        	LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK", "ipc do callback");
            // Starts the app with the given bundle unchanged; a failure is only logged.
            mMicroApplicationContext.startApp("", "20000049", bundle);
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK", "doFeedback error", e);
        }
    }
}
