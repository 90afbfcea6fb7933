/*
 * Bridges JavaScript calls from H5 pages to the advertisement service. onPrepare registers eleven
 * action names, and handleEvent routes each one to code that reads the event's JSON parameters and
 * calls AdvertisementService or AdvertisementServiceImpl. Space-info lookups and feedback reply
 * asynchronously through callbacks that send the bridge result. View removal and update are queued
 * on AdExecutorService as urgent tasks. Local notices are built here as SpaceInfo objects, and
 * their code comes back through removeH5Notice or removeLocalSpceInfo. Most paths return true even
 * when they bail out, so the event counts as handled even when no result is sent.
 */
package com.alipay.android.phone.businesscommon.advertisement.trigger;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdFeedbackManager;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdvertisementServiceImpl;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdH5Plugin implements H5Plugin
{

	/**
	 * Removes a local space by id, taking objectId and falling back to spaceCode, so the objectId
	 * that addH5Notice returns works here. Only a completed removal sends success=true. Null
	 * arguments or a missing service return true with no reply.
	 */
	private static boolean removeH5Notice(Activity activity, H5Event event, H5BridgeContext context) {
		if (activity == null || event == null || context == null || event.getParam() == null) {
			LogUtil2.logWarning("removeH5Notice param null");
			return true;
		}
		JSONObject jsParam = event.getParam();
		String objectId = jsParam.getString("objectId");
		if (TextUtils.isEmpty(objectId)) {
			objectId = jsParam.getString("spaceCode");
		}
		LogUtil2.logMessage("removeH5Notice objectId:" + objectId);
		AdvertisementServiceImpl advertisementService = AdvertisementServiceImpl.getInstance();
		if (advertisementService == null) {
			LogUtil2.logWarning("advertisementService == null");
			return true;
		}
		advertisementService.removeLocalSpceInfo(objectId);
		context.sendBridgeResult("success", "true");
		return true;
	}
	
	/**
	 * Converts the localSpceInfo parameter into a SpaceInfo. If the conversion throws, the error
	 * is logged and null is what reaches addLocalSpceInfo. No bridge result is sent on any path.
	 */
	private static boolean addLocalSpaceInfo(H5Event event) {
		if (event == null || event.getParam() == null) {
			LogUtil2.logWarning("addLocalSpceInfo param null");
			return true;
		}
		JSONObject jsParam = event.getParam();
		SpaceInfo localSpceInfo = null;
		try {
			localSpceInfo = jsParam.getObject("localSpceInfo", SpaceInfo.class);
		} catch (Exception e) {
			LogUtil2.logThrowable(e);
		}
		LogUtil2.logMessage("addH5Notice localSpceInfo:" + localSpceInfo);
		AdvertisementServiceImpl advertisementService = AdvertisementServiceImpl.getInstance();
		if (advertisementService == null) {
			LogUtil2.logWarning("advertisementService == null");
			return true;
		}
		advertisementService.addLocalSpceInfo(localSpceInfo);
		return true;
	}

	/**
	 * Fetches one space by code. An empty spaceCode gets INVALID_PARAM. immediately and extInfo
	 * are optional, and a malformed value for either is ignored, leaving false or null.
	 */
	private boolean getCdpSpaceInfo(H5Event event, final H5BridgeContext context) {
		JSONObject jsParam = event.getParam();
		String spaceCode = jsParam.getString("spaceCode");
		if (StringUtils.isEmpty(spaceCode)) {
			context.sendError(event, H5Event.Error.INVALID_PARAM);
			return true;
		}
		boolean immediately = false; // 是否立即返回
		try {
			if (jsParam.containsKey("immediately")) {
				immediately = jsParam.getBoolean("immediately");
			}
		} catch (Exception e) {
		}
		// getBooleanValue gives false when the key is absent, so by default the callback is
		// answered once. When true, sendBridgeResultWithCallbackKept keeps the page's callback for
		// later results.
		final boolean multiCallback = jsParam.getBooleanValue("multiCallback");
		Map<String, String> extInfo = null;
		try {
			if (jsParam.getJSONObject("extInfo") != null && jsParam.getJSONObject("extInfo").entrySet() != null) {
				Map<String, String> collected = new HashMap<String, String>();
				// Every value is turned into text with String.valueOf, so {"a":1,"b":null} becomes
				// {"a":"1","b":"null"}. Entries with a null key are dropped.
				for (Map.Entry<String, Object> entry : jsParam.getJSONObject("extInfo").entrySet()) {
					if (entry != null && entry.getKey() != null) {
						collected.put(entry.getKey(), String.valueOf(entry.getValue()));
					}
				}
				extInfo = collected;
			}
		} catch (Exception e) {
		}
		LogUtil2.logMessage("AdH5Plugin.handleEvent extInfo:  " + extInfo);
		AdvertisementService advertisementService = RpcHelper2.getExtService(AdvertisementService.class);
		// Without the service nothing is sent back to the page, but the event still counts as
		// handled.
		if (advertisementService == null) {
			LogUtil2.logWarning("advertisementService == null");
		} else {
			advertisementService.getSpaceInfoByCode(spaceCode, extInfo, immediately, new AdvertisementService.IAdGetSingleSpaceInfoCallBack()
			{
				public void onSuccess(SpaceInfo result) {
					if (!multiCallback) {
						// The SpaceInfo is converted with JSON.toJSON. onFail sends null in the
						// same two reply modes.
						context.sendBridgeResult((JSONObject)JSON.toJSON(result));
					} else {
						context.sendBridgeResultWithCallbackKept((JSONObject)JSON.toJSON(result));
					}
				}
				
				public void onFail() {
					if (!multiCallback) {
						context.sendBridgeResult(null);
					} else {
						context.sendBridgeResultWithCallbackKept(null);
					}
				}
			});
		}
		return true;
	}
	
	/**
	 * cdpData is a JSON string, and inside it spaceInfo and spaceInfoList are again JSON strings
	 * parsed on their own, as in {"cmd":..., "spaceInfo":"{...}", "spaceInfoList":"[...]"}. Any
	 * failure while parsing or calling the service is only logged. No bridge result is sent either
	 * way.
	 */
	private static boolean updateSpaceInfosForBiz2(H5Event event) {
		if (event == null || event.getParam() == null) {
			LogUtil2.logWarning("H5 updateSpaceInfosForBiz param null");
			return true;
		}
		JSONObject jsParam = event.getParam();
		try {
			String cdpData = jsParam.getString("cdpData");
			LogUtil2.logMessage("H5 updateSpaceInfosForBiz cdpData:" + cdpData);
			JSONObject jsonObject = JSON.parseObject(cdpData);
			String cmd = jsonObject.getString("cmd");
			SpaceInfo spaceInfo = JSON.parseObject(jsonObject.getString("spaceInfo"), SpaceInfo.class);
			List<SpaceInfo> spaceInfoList = JSON.parseArray(jsonObject.getString("spaceInfoList"), SpaceInfo.class);
			AdvertisementServiceImpl advertisementService = AdvertisementServiceImpl.getInstance();
			if (advertisementService == null) {
				LogUtil2.logWarning("advertisementService == null");
			} else {
				advertisementService.updateSpaceInfosForBiz(cmd, spaceInfo, spaceInfoList);
			}
		} catch (Exception e) {
			LogUtil2.logThrowable(e);
		}
		return true;
	}

	/**
	 * Batch form of getCdpSpaceInfo, with the same handling of immediately, multiCallback and
	 * extInfo.
	 */
	private boolean getCdpSpaceInfos(H5Event event, final H5BridgeContext context) {
		JSONObject jsParam = event.getParam();
		List<String> spaceCodes = null;
		try {
			// spaceCodes is read as a string and parsed as a JSON array of strings, for example
			// ["A","B"]. A parse error, a null result or an empty list all get INVALID_PARAM.
			spaceCodes = JSONArray.parseArray(jsParam.getString("spaceCodes"), String.class);
		} catch (Exception e) {
			context.sendError(event, H5Event.Error.INVALID_PARAM);
			return true;
		}
		if (spaceCodes == null || spaceCodes.size() == 0) {
			context.sendError(event, H5Event.Error.INVALID_PARAM);
			return true;
		}
		boolean immediately = false; // 是否立即返回
		try {
			if (jsParam.containsKey("immediately")) {
				immediately = jsParam.getBoolean("immediately");
			}
		} catch (Exception e) {
		}
		final boolean multiCallback = jsParam.getBooleanValue("multiCallback");
		Map<String, String> extInfo = null;
		try {
			if (jsParam.getJSONObject("extInfo") != null && jsParam.getJSONObject("extInfo").entrySet() != null) {
				Map<String, String> collected = new HashMap<String, String>();
				for (Map.Entry<String, Object> entry : jsParam.getJSONObject("extInfo").entrySet()) {
					if (entry != null && entry.getKey() != null) {
						collected.put(entry.getKey(), String.valueOf(entry.getValue()));
					}
				}
				extInfo = collected;
			}
		} catch (Exception e) {
		}
		LogUtil2.logMessage("AdH5Plugin.handleEvent getCdpSpaceInfos" + jsParam.getString("spaceCodes") + " extInfo:  " + extInfo);
		AdvertisementService advertisementService = RpcHelper2.getExtService(AdvertisementService.class);
		if (advertisementService == null) {
			LogUtil2.logWarning("advertisementService == null");
		} else {
			advertisementService.batchGetSpaceInfoByCode(spaceCodes, extInfo, immediately, new AdvertisementService.IAdGetSpaceInfoCallBack()
			{
				// Any failure replies null; the list of failed codes is not passed to the page.
				public void onFail(List<String> spaceCodeList) {
					if (!multiCallback) {
						context.sendBridgeResult(null);
					} else {
						context.sendBridgeResultWithCallbackKept(null);
					}
				}
				
				public void onSuccess(List<SpaceInfo> spaceInfos) {
					// The reply maps each spaceCode to its SpaceInfo. Null entries are skipped, a
					// null list gives {}, and a code that appears twice keeps the later SpaceInfo.
					JSONObject result = new JSONObject();
					if (spaceInfos != null) {
						for (SpaceInfo spaceInfo : spaceInfos) {
							if (spaceInfo == null) {
								continue;
							}
							result.put(spaceInfo.spaceCode, spaceInfo);
						}
					}
					if (!multiCallback) {
						context.sendBridgeResult(result);
					} else {
						context.sendBridgeResultWithCallbackKept(result);
					}
				}
			});
		}
		return true;
	}
	
	/**
	 * Reports a user behaviour on an object. A spaceInfo parameter takes precedence and supplies
	 * the spaceCode; otherwise spaceCode is read directly. spaceCode, objectId and behavior must
	 * all be non-empty, or INVALID_PARAM is sent.
	 */
	private boolean cdpFeedback2(H5Event event, final H5BridgeContext context) {
		String spaceCode, objectId, behavior;
		SpaceInfo spaceInfo = null;
		try {
			JSONObject param = event.getParam();
			spaceInfo = param.getObject("spaceInfo", SpaceInfo.class);
			if (spaceInfo != null) {
				spaceCode = spaceInfo.spaceCode;
			} else {
				spaceCode = param.getString("spaceCode");
			}
			objectId = param.getString("objectId");
			behavior = param.getString("behavior");
		} catch (JSONException e) {
			LogUtil2.logError("cdpFeedback() fail to parse param", e);
			context.sendError(event, H5Event.Error.INVALID_PARAM);
			return true;
		}
		if (StringUtils.isEmpty(spaceCode) || StringUtils.isEmpty(objectId) || StringUtils.isEmpty(behavior)) {
			context.sendError(event, H5Event.Error.INVALID_PARAM);
			return true;
		}
		AdvertisementService advertisementService = RpcHelper2.getExtService(AdvertisementService.class);
		if (advertisementService == null) {
			LogUtil2.logWarning("advertisementService == null");
		} else {
			// A full SpaceInfo goes to userFeedbackForServer, and a bare code goes to
			// userFeedback. Both reply once with {"success": true or false}.
			if (spaceInfo != null) {
				final SpaceInfo finalSpaceInfo = spaceInfo;
				advertisementService.userFeedbackForServer(finalSpaceInfo, objectId, behavior, new AdvertisementService.IAdFeedbackCallBack()
				{
					public void onFinished(boolean success) {
						JSONObject result = new JSONObject();
						result.put("success", success);
						context.sendBridgeResult(result);
					}
				});
			} else {
				final String finalSpaceCode = spaceCode;
				advertisementService.userFeedback(finalSpaceCode, objectId, behavior, new AdvertisementService.IAdFeedbackCallBack()
				{
					public void onFinished(boolean success) {
						JSONObject result = new JSONObject();
						result.put("success", success);
						context.sendBridgeResult(result);
					}
				});
			}
		}
		return true;
	}

	/**
	 * Removes an ad view and records an AdClose feedback. The service is looked up first; if it is
	 * absent, the method returns with no reply.
	 */
	private boolean cdpRemoveView(H5Event event, final H5BridgeContext context) {
		final AdvertisementService advertisementService = RpcHelper2.getExtService(AdvertisementService.class);
		if (advertisementService == null) {
			LogUtil2.logWarning("advertisementService == null");
			return true;
		}
		JSONObject param = event.getParam();
		String spaceCode = param.getString("spaceCode");
		final String objectId = param.getString("objectId");
		LogUtil2.logMessage("AdH5Plugin.cdpRemoveView spaceCode:" + spaceCode + " objectId:" + objectId);
		// Without a spaceCode the ad is found through the page's content view. A failed cast of
		// the event target to H5Page, or a failed lookup, leaves view null and skips removal. The
		// feedback then carries the empty spaceCode.
		if (TextUtils.isEmpty(spaceCode)) {
			LogUtil2.logErrorMessage("AdH5Plugin.cdpRemoveView spaceCode null");
			View view = null;
			try {
				final H5Page h5Page = (H5Page)event.getTarget();
				view = h5Page.getContentView();
			} catch (Exception e) {
				LogUtil2.logError("cdpRemoveView", e);
			}
			if (view != null) {
				advertisementService.removeAdviewByView(view);
				AdFeedbackManager.getInstance().feedbackByCode("AdClose", spaceCode, objectId);
			}
		} 
		final String finialSpaceCode = spaceCode;
		// An empty spaceCode still gets INVALID_PARAM, even after a view-based removal above. With
		// a code, removal and then feedback run in that order on the executor, not on the calling
		// thread.
		if (TextUtils.isEmpty(spaceCode)) {
			context.sendError(event, H5Event.Error.INVALID_PARAM);
		} else {
			AdExecutorService.getInstance().submitUrgentTask(new Runnable()
			{
				@Override
				public void run() {
					advertisementService.removeAdviewBySpaceCode(finialSpaceCode);
					AdFeedbackManager.getInstance().feedbackByCode("AdClose", finialSpaceCode, objectId);
				}
			});
		}
		return true;
	}
	
	
	/**
	 * Entry point for every registered action. A null param returns false before dispatch, and an
	 * unknown action leaves result false. Otherwise each branch returns what its handler returns.
	 */
	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext context) {
		String action = event.getAction();
		LogUtil2.logMessage("AdH5Plugin handle action: " + action);
		boolean result = false;
		if (event.getParam() == null) {
			LogUtil2.logWarning("AdH5Plugin.handleEvent param null");
			return false;
		}
		if ("getCdpSpaceInfo".equals(action)) {
			result = getCdpSpaceInfo(event, context);
		} else if ("cdpFeedback".equals(action) || "cdpFeedbackForServer".equals(action)) {
			result = cdpFeedback2(event, context);
		} else if ("getCdpSpaceInfos".equals(action)) {
			result = getCdpSpaceInfos(event, context);
		} else if ("cdpUpdateView".equals(action)) {
			String spaceCode = event.getParam().getString("spaceCode");
			if (StringUtils.isEmpty(spaceCode)) {
				context.sendError(event, H5Event.Error.INVALID_PARAM);
				result = true;
			} else {
				// The update runs on the executor, and the page gets no result when the code is
				// valid.
				AdExecutorService.getInstance().submitUrgentTask(new CdpUpdateViewRunnable(this, spaceCode));
				result = true;
			}
		} else if ("cdpRemoveView".equals(action)) {
			result = cdpRemoveView(event, context);
		} else if ("addH5Notice".equals(action)) {
			// Builds a local text notice from content, h5ViewId, actionUrl and canClose, and
			// registers it as a local space.
			if (event.getActivity() == null || event == null || context == null || event.getParam() == null) {
				LogUtil2.logWarning("addH5Notice param null");
				result = true;
				return result;
			}
			JSONObject jsParam = event.getParam();
			String content = jsParam.getString("content");
			String h5ViewId = jsParam.getString("h5ViewId");
			String actionUrl = jsParam.getString("actionUrl");
			boolean canClose = jsParam.getBooleanValue("canClose");
			// The space code is MD5Util.encrypt(h5ViewId) with a LOCAL_ prefix. The same code is
			// reused as the object's id below.
			String spaceCode = "LOCAL_" + MD5Util.encrypt(h5ViewId);
			LogUtil2.logMessage("addH5Notice spaceCode:" + spaceCode + " content:" + content + " h5ViewId:" + h5ViewId + " actionUrl:" + actionUrl + " canClose:"
					+ canClose);
			SpaceInfo spaceInfo = new SpaceInfo();
			spaceInfo.spaceCode = spaceCode;
			spaceInfo.height = 36;
			spaceInfo.location = "TOP";
			spaceInfo.h5ViewId = h5ViewId;
			spaceInfo.appId = "local";
			spaceInfo.androidViewId = "local";
			spaceInfo.multiStyle = "ANNOUNCEMENT";
			spaceInfo.type = "ADVERTISE";
			spaceInfo.updatePolicy = "NEVER";
			SpaceObjectInfo objectinfo = new SpaceObjectInfo();
			// Because objectId equals spaceCode, the id sent back to the page is what
			// removeH5Notice later accepts as objectId.
			objectinfo.objectId = spaceInfo.spaceCode;
			objectinfo.contentType = "TEXT";
			objectinfo.content = content;
			objectinfo.priority = 300;
			objectinfo.actionUrl = actionUrl;
			objectinfo.behaviors = new ArrayList<SpaceObjectBehavior>();
			SpaceObjectBehavior behavior = new SpaceObjectBehavior();
			// canClose true gives CLOSE_AFTER_SHUT, and false or missing gives ALWAYS. The notice
			// holds exactly one object with one behaviour.
			if (true == canClose) {
				behavior.behavior = "CLOSE_AFTER_SHUT";
			} else {
				behavior.behavior = "ALWAYS";
			}
			objectinfo.behaviors.add(behavior);
			spaceInfo.spaceObjectList = new ArrayList<SpaceObjectInfo>();
			spaceInfo.spaceObjectList.add(objectinfo);
			AdvertisementServiceImpl advertisementService = AdvertisementServiceImpl.getInstance();
			if (advertisementService == null) {
				LogUtil2.logWarning("advertisementService == null");
				result = true;
				return result;
			}
			advertisementService.addLocalSpceInfo(spaceInfo);
			// The reply sets objectId to the new space code.
			context.sendBridgeResult("objectId", spaceInfo.spaceCode);
			result = true;
		} else if ("removeH5Notice".equals(action)) {
			result = removeH5Notice(event.getActivity(), event, context);
		} else if ("updateSpaceInfosForBiz".equals(action)) {
			result = updateSpaceInfosForBiz2(event);
		} else if ("addLocalSpceInfo".equals(action)) {
			result = addLocalSpaceInfo(event);
		} else if ("removeLocalSpceInfo".equals(action)) {
			// removeLocalSpceInfo is an alias for removeH5Notice, with the same parameters and the
			// same reply.
			result = removeH5Notice(event.getActivity(), event, context);
		}
		return result;
	}
	
	/**
	 * Logs and returns false for every event, so nothing is intercepted here.
	 */
	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext context)
	{
		LogUtil2.logMessage("AdH5Plugin interceptEvent action = :" + event.getAction());
		return false;
	}

	@Override
	public void onInitialize(H5CoreNode parent)
	{
	}
	
	/**
	 * Registers exactly the actions handleEvent dispatches. A new action needs both an addAction
	 * here and a branch there.
	 */
	@Override
	public void onPrepare(H5EventFilter h5EventFilter)
	{
		h5EventFilter.addAction("getCdpSpaceInfo");
		h5EventFilter.addAction("getCdpSpaceInfos");
		h5EventFilter.addAction("cdpFeedback");
		h5EventFilter.addAction("cdpFeedbackForServer");
		h5EventFilter.addAction("cdpUpdateView");
		h5EventFilter.addAction("cdpRemoveView");
		h5EventFilter.addAction("addH5Notice");
		h5EventFilter.addAction("removeH5Notice");
		h5EventFilter.addAction("updateSpaceInfosForBiz");
		h5EventFilter.addAction("addLocalSpceInfo");
		h5EventFilter.addAction("removeLocalSpceInfo");
	}
	
	@Override
	public void onRelease() {
		
	}
}
