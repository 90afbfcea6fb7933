/*
 * Filters, orders, caches and stores ad spaces (SpaceInfo) and their ad objects. filterSpaceInfo
 * is the main path. It drops the whole space when a fatigue rule is exhausted, keeps the objects
 * that pass the client-version, time-window, crontab and behavior checks in filterSpaceObjects,
 * and sorts them with SpaceObjectPriorityComparator. It then trims them by display count, negative
 * priority and invalid text templates. Resource handling shares one MultimediaFileService:
 * preloadResources queues background downloads, downloadObjectResources downloads synchronously
 * and falls back to a built-in image or removes the object, and removeUncachedObjects drops
 * objects whose files are not cached. Successful downloads and cache lookups record local paths in
 * resourcePathCache, while the remaining methods convert SpaceInfo to and from its database row,
 * keep init state and op-log ids in shared preferences, and launch actions or local broadcasts.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.db.bean.SpaceInfoTable;
import com.alipay.android.phone.businesscommon.advertisement.util.DeviceMemory;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.ServerTimeUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.UserIdUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.ViewUtil2;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFatigueInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceRuleInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SpaceUtils {
	
	/** 资源文件的本地缓存地址 */
	public static Map<String, String> resourcePathCache = new ConcurrentHashMap<String, String>();
	
	/**
	 * Looked up lazily from the micro-application context by whichever of loadMediaAsync,
	 * loadMediaSync or queryCachedFilePath runs first, then reused by all three.
	 */
	private static MultimediaFileService multimediaFileService = null;
	/**
	 * Callback for the background downloads started by preloadResources; it only logs completion
	 * and errors, so a failed preload changes no state here.
	 */
	private static APFileDownCallback asyncDownCallback = new APFileDownCallback() {
        @Override
        public void onDownloadStart(final APMultimediaTaskModel task) {
        }

        @Override
        public void onDownloadProgress(final APMultimediaTaskModel task, final int curBatchIndex, final long soFarDownloadKBytes, final long totalDownloadKBytes) {
        }

        @Override
        public void onDownloadBatchProgress(final APMultimediaTaskModel task, final int curBatchIndex, final int totalBatchCount, final long soFarDownloadKBytes,
                                            final long totalDownloadKBytes) {
        }

        @Override
        public void onDownloadFinished(final APMultimediaTaskModel task, final APFileDownloadRsp fileDownloadRsp) {
            LogUtil2.logMessage("asyncFileDownCallback onDownloadFinished " + fileDownloadRsp);
        }

        @Override
        public void onDownloadError(final APMultimediaTaskModel task, final APFileDownloadRsp fileDownloadRsp) {
            LogUtil2.logWarning("asyncFileDownCallback onDownloadError " + fileDownloadRsp);
        }
    };
    
    /**
     * Hand-off slot written by syncDownCallback and read by loadMediaSync right after downLoadSync
     * returns; it holds the most recent response from either the finished or the error callback.
     */
    private static APFileDownloadRsp syncDownloadRsp = null;
    private static APFileDownCallback syncDownCallback = new APFileDownCallback() {
        @Override
        public void onDownloadStart(final APMultimediaTaskModel task) {
        }

        @Override
        public void onDownloadProgress(final APMultimediaTaskModel task, final int curBatchIndex, final long soFarDownloadKBytes, final long totalDownloadKBytes) {
        }

        @Override
        public void onDownloadBatchProgress(final APMultimediaTaskModel task, final int curBatchIndex, final int totalBatchCount, final long soFarDownloadKBytes,
                                            final long totalDownloadKBytes) {
        }

		@Override
		public void onDownloadFinished(APMultimediaTaskModel task,
				APFileDownloadRsp fileDownloadRsp) {
			LogUtil2.logMessage("syncFileDownCallback onDownloadFinished " + fileDownloadRsp);
			// Success and error both store the response, so loadMediaSync tells them apart only by
			// its return code.
			syncDownloadRsp = fileDownloadRsp;
		}

		@Override
		public void onDownloadError(APMultimediaTaskModel task,
				APFileDownloadRsp fileDownloadRsp) {
			LogUtil2.logWarning("syncFileDownCallback onDownloadError " + fileDownloadRsp);
			syncDownloadRsp = fileDownloadRsp;
		}
    };
    
	/**
	 * Compares case-insensitively and returns true when the space's app and view both equal the
	 * given ones, when both are the wildcard "*", or when the app matches and the view is "*". Any
	 * null or empty input gives false. A wildcard app with a specific view never matches: appId
	 * "*" with view "home" returns false.
	 */
	public static boolean isSpaceMatch(SpaceInfo spaceInfo, String appId, String viewId){
		if( spaceInfo == null || StringUtils.isEmpty(spaceInfo.appId) || StringUtils.isEmpty(spaceInfo.androidViewId) 
				|| StringUtils.isEmpty(appId) || StringUtils.isEmpty(viewId) ){
			return false;
		}
		if( (appId.equalsIgnoreCase(spaceInfo.appId) && viewId.equalsIgnoreCase(spaceInfo.androidViewId)) 
		        || ("*".equalsIgnoreCase(spaceInfo.appId) && "*".equalsIgnoreCase(spaceInfo.androidViewId)) 
		        || (appId.equalsIgnoreCase(spaceInfo.appId) && "*".equalsIgnoreCase(spaceInfo.androidViewId)) ){
			return true;
		}
		return false;
	}
	
	/**
	 * Prefers a non-empty AccessibilityLabel from bizExtInfo, then the object's content. Returns
	 * an empty string when neither exists or the object is null.
	 */
	public static String getAccessibilityLabel(SpaceObjectInfo objectInfo) {
		if( objectInfo != null && objectInfo.bizExtInfo != null && !TextUtils.isEmpty(objectInfo.bizExtInfo.get("AccessibilityLabel"))){
			return objectInfo.bizExtInfo.get("AccessibilityLabel");
		}else if( objectInfo != null && StringUtils.isNotEmpty(objectInfo.content) ){
			return objectInfo.content;
		}
		return "";
	}
	
	public static boolean isHomeRotation(String spaceCode) {
		return !TextUtils.isEmpty(spaceCode) && spaceCode.equals("ALIPAY_HOME_ROTATION");
	}
	
	/**
	 * Unlike getAccessibilityLabel, any non-null AccessibilityLabel is applied here even when
	 * empty, so an object prepared by applyBuiltinImage gets an empty description rather than its
	 * content. Without a label it uses content, otherwise it clears the description.
	 */
	public static void setAccessibilityLabel(View view, SpaceObjectInfo objectInfo) {
		if( view != null ){
			if( objectInfo != null && objectInfo.bizExtInfo != null ){
				final String ADLabel = objectInfo.bizExtInfo.get("AccessibilityLabel");
				if( ADLabel != null ){
					ViewUtil2.setDescription(view, ADLabel);
					return;
				}
			}
			if( objectInfo != null && StringUtils.isNotEmpty(objectInfo.content) ){
				ViewUtil2.setDescription(view, objectInfo.content);
			}else if( view != null ){
				view.setContentDescription("");
			}
		}
	}
	
	/**
	 * Runs only when bizExtInfo has BuiltinImage equal to "true". It blanks the remote content,
	 * menu background and label, fixes the picture size at 1080 by 426, optionally swaps in
	 * BuiltinImageActionUrl, flags usingBuiltinImage and reports the event.
	 * downloadObjectResources keeps an object whose download failed only when this returns true.
	 */
	public static boolean applyBuiltinImage(SpaceObjectInfo objectInfo) {
		if( objectInfo!=null && objectInfo.bizExtInfo != null 
				&& TextUtils.equals(objectInfo.bizExtInfo.get("BuiltinImage"),"true") ){
			objectInfo.contentType = "";
			objectInfo.hrefUrl = "";
			objectInfo.bizExtInfo.put("MenuBackgroundImage", "");
			objectInfo.bizExtInfo.put("MenuBackgroundColor", "");
			objectInfo.bizExtInfo.put("picWidth", "1080");
			objectInfo.bizExtInfo.put("picHeight", "426");
			objectInfo.bizExtInfo.put("AccessibilityLabel", "");
			// The action url is replaced only by a non-empty BuiltinImageActionUrl; otherwise the
			// original actionUrl stays.
			if( !TextUtils.isEmpty(objectInfo.bizExtInfo.get("BuiltinImageActionUrl")) ){
				objectInfo.actionUrl = objectInfo.bizExtInfo.get("BuiltinImageActionUrl");
			}
			objectInfo.bizExtInfo.put("usingBuiltinImage", "true");
			
			LogUtil2.logWarning("use builtinImage " + objectInfo.objectId);
			AdErrorReporter.reportEvent("BuiltinImage", objectInfo.objectId, null);
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true only when the space's extInfo has LOWERDEVICE_SENSITIVE equal to "true" and
	 * DeviceMemory reports level 1, and reports the event each time it does.
	 */
	public static boolean playOnPoorDevice(SpaceInfo spaceInfo) {
		if( spaceInfo != null && TextUtils.equals(getExtInfoValue(spaceInfo, "LOWERDEVICE_SENSITIVE"), "true") ){
			int memLevel = DeviceMemory.getMemoryLevel();
			if( memLevel == 1 ){
				AdErrorReporter.reportEvent("LOWERDEVICE_SENSITIVE", null, spaceInfo.spaceCode);
				LogUtil2.logMessage("playOnPoorDevice " + spaceInfo.spaceCode);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Trims the list from its end, so it depends on the priority sort done before it in
	 * filterSpaceInfo to drop the lowest-ranked objects. For example, a cap of 3 on 5 objects
	 * removes index 4 and then index 3.
	 */
	private static void limitDisplayCount(SpaceInfo spaceInfo) {
		if( spaceInfo == null || spaceInfo.spaceObjectList == null ){
			return;
		}
		int maxCount = spaceInfo.displayMaxCount;
		// BANNER and ANNOUNCEMENT styles keep a single object regardless of displayMaxCount.
		if( TextUtils.equals(spaceInfo.multiStyle, "BANNER") || TextUtils.equals(spaceInfo.multiStyle, "ANNOUNCEMENT") ){
			maxCount = 1;
		}
		List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
		// A displayMaxCount of zero or below leaves the list untouched, except for the two
		// single-object styles above.
		if( maxCount > 0 ){
			while( spaceObjectList.size() > maxCount ){
				final int index = spaceObjectList.size()-1;
				SpaceObjectInfo objectInfo = spaceObjectList.remove(index);
				LogUtil2.logWarning("checkPriority filter low adid:"+objectInfo.objectId);
			}
		}
	}
	
	/**
	 * Pops objects with priority below zero off the end and stops at the first non-negative one,
	 * so it relies on the descending sort having moved every negative priority to the tail. A
	 * one-object list returns early, which keeps a lone negative-priority object, while a list of
	 * only negatives of size two or more is emptied.
	 */
	private static void removeNegativePriority(SpaceInfo spaceInfo) {
		if( spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <= 1 ){
			return;
		}
		List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
		while( spaceObjectList.size()>0 ){
			final int index = spaceObjectList.size()-1;
			SpaceObjectInfo objectInfo = spaceObjectList.get(index);
			if( objectInfo.priority < 0 ){
				LogUtil2.logWarning("checkPriority filter negative adid:"+objectInfo.objectId);
				objectInfo = spaceObjectList.remove(index);
			}else{
				break;
			}
		}
	}
	
	/**
	 * Uses the iterator so entries can be removed during the walk. An object is removed when
	 * TemplateHelper reports a layout template but parseTemplates returns null for its
	 * layoutTextElements; null entries are skipped and left in place.
	 */
	private static void removeInvalidTextTemplate(SpaceInfo spaceInfo) {
		if( spaceInfo == null || spaceInfo.spaceObjectList == null ){
			return;
		}
		List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
		if( spaceObjectList == null ){
			return;
		}
		final Iterator<SpaceObjectInfo> iterator = spaceObjectList.iterator();
		while( iterator.hasNext() ){
			final SpaceObjectInfo objectInfo = iterator.next();
			if( objectInfo == null ){
				continue;
			}
			if( TemplateHelper.hasLayoutTemplate(objectInfo) ){
				final String templateString = objectInfo.bizExtInfo.get("layoutTextElements");
				if( TemplateHelper.parseTemplates(templateString) == null ){
					iterator.remove();
					LogUtil2.logWarning("remove invalid textImageTemplate " + objectInfo.objectId);
				}
			}
		}
	}
	
	/**
	 * Keeps only objects whose comma-separated promotionBizInfo contains the activity's own
	 * promotionBizInfo value, and objects without that key pass untouched. The activity value is
	 * read by reflection once, on the first object that needs it. An object value "a,b" survives
	 * on an activity with "b" and is removed on one with "c".
	 */
	public static void checkBizInfoRule(Activity activity, SpaceInfo spaceInfo) {
		if( activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty() ){
			return;
		}
		//获取bizInfo
		String bizInfoRule = null;
		Iterator<SpaceObjectInfo> iterator = spaceInfo.spaceObjectList.iterator();
		while( iterator.hasNext() ){
			final SpaceObjectInfo objectInfo = iterator.next();
    		if( objectInfo == null || objectInfo.bizExtInfo == null ){
    			continue;
    		}
    		final String targetBizInfo = objectInfo.bizExtInfo.get("promotionBizInfo");
    		if( StringUtils.isEmpty(targetBizInfo) ){
    			continue;
    		}
    		if( bizInfoRule == null ){
    			bizInfoRule = getBizInfoRuleFromActivity(activity);
    			// When the activity has no value, the method returns at once and leaves every
    			// object in the list, whether checked yet or not.
    			if( StringUtils.isEmpty(bizInfoRule) ){
    				LogUtil2.logWarning("bizInfoRule == null" + spaceInfo.spaceCode);
    				return;
    			}
    		}
    		// Matching is exact and case-sensitive with no trimming, so "a, b" does not match "b"
    		// because of the space.
    		String[] bizInfos = targetBizInfo.split(",");
    		boolean isMatch = false;
    		if( bizInfos != null ){
    			for( String bizInfo : bizInfos ){
    				if( bizInfoRule.equals(bizInfo) ){
    					isMatch = true;
    					break;
    				}
    			}
    			if( !isMatch ){
    				LogUtil2.logWarning("checkBizInfo failed,adid:" + objectInfo.objectId);
    				iterator.remove();
    				continue;
    			}
    			LogUtil2.logMessage("checkBizInfo passed,adid:" + objectInfo.objectId);
    		}
		}
	}
	
    /**
     * Sends the notification through LocalBroadcastManager, so only receivers registered in this
     * process get it. Map entries are added after the fixed extras, so a map key spaceCode
     * replaces the value set here.
     */
    public static void sendClickNotifyBroadcast(Activity activity, String spaceCode, String objId,
    		Map<String, String> clickNotifyMap) {
		final String ACTION_CLICK_NOTIFY = "com.eg.android.AlipayGphone.action.CDP_CLICK_NOTIFY_VIEW_ACTION";
        Intent intent = new Intent(ACTION_CLICK_NOTIFY);
        intent.putExtra("spaceCode", spaceCode);
        intent.putExtra("", objId);
        if( clickNotifyMap != null ){
        	final Iterator<Map.Entry<String, String>> iterator = clickNotifyMap.entrySet().iterator();
        	while( iterator.hasNext() ){
        		Map.Entry<String, String> entry = iterator.next();
        		intent.putExtra(entry.getKey(), entry.getValue());
        	}
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        LogUtil2.logMessage("onClickNotifyBroadcast :" + intent);
    }
    
    /**
     * Same shape as sendClickNotifyBroadcast but with the close-announcement action and a behavior
     * extra carrying closeAction. Map entries are added last and can overwrite spaceCode or
     * behavior.
     */
    public static void sendCloseAnnouncementBroadcast(Activity activity, String spaceCode, String objId,
    		Map<String, String> clickNotifyMap, String closeAction) {
		final String ACTION_CLICK_NOTIFY = "com.eg.android.AlipayGphone.action.CDP_CLOSE_ANNOUNCEMENT_VIEW_ACTION";
        Intent intent = new Intent(ACTION_CLICK_NOTIFY);
        intent.putExtra("spaceCode", spaceCode);
        intent.putExtra("", objId);
        intent.putExtra("behavior", closeAction);
        if( clickNotifyMap != null ){
        	final Iterator<Map.Entry<String, String>> iterator = clickNotifyMap.entrySet().iterator();
        	while( iterator.hasNext() ){
        		Map.Entry<String, String> entry = iterator.next();
        		intent.putExtra(entry.getKey(), entry.getValue());
        	}
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        LogUtil2.logMessage("onClosekAnnouncementBroadcast :" + intent);
    }
    
    /**
     * 扩展view的touch area
     * @param view
     * @param minHeight
     * @param minWidth
     */
    public static void expandTouchArea(View view, float minHeight, float minWidth) {
        // Grows the view's hit rectangle, in its parent's coordinates, evenly on both sides until
        // it reaches minHeight and minWidth. Each side moves by half the shortfall truncated to an
        // integer: height 30 with minHeight 48 gives offset 9 and height 48, while height 31 gives
        // offset 8 and height 47.
        final Rect rect = new Rect();
        view.getHitRect(rect);
        if( rect.height() < minHeight ){
            float offset = (minHeight - rect.height()) / 2f;
            offset = (int)offset;
            rect.top -= offset;
            rect.bottom += offset;
        }
        if( rect.width() < minWidth ){
            float offset = (minWidth - rect.width()) / 2f;
            offset = (int)offset;
            rect.left -= offset;
            rect.right += offset;
        }
        // The delegate is attached only when the parent is a View. A parent holds one
        // TouchDelegate, so enlarging two children of the same parent leaves only the last one
        // enlarged.
        TouchDelegate touchDelegate = new TouchDelegate(rect, view);
        if( View.class.isInstance(view.getParent()) ){
            ((View)view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
	
	/**
	 * getField finds public fields only, inherited ones included. A missing field, a non-String
	 * value or any other failure is logged and yields null, which checkBizInfoRule treats as no
	 * rule.
	 */
	private static String getBizInfoRuleFromActivity(Activity activity) {
		String bizInfoRule = null;
		try{
			Field field = activity.getClass().getField("promotionBizInfo");
			field.setAccessible(true); // 设置些属性是可以访问的  
			bizInfoRule = (String)field.get(activity);
			LogUtil2.logMessage("getBizInfoRuleFromActivity " + bizInfoRule);
		}catch(Exception e){
			LogUtil2.logError("getBizInfoRuleFromActivity", e);
		}
		return bizInfoRule;
	}
	
    /**
     * Delegates to the AdvertisementService action executor when the service and its executor
     * exist, and returns its result. Otherwise it returns -1 for an empty url or for a non-http
     * url without an appId query parameter, and 1 once it has tried to launch.
     */
    public static int executeSpaceAction(String actionUrl) {
    	AdvertisementService adService = (AdvertisementService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
    	if( adService != null && adService.getActionExecutor() != null ){
    		return adService.getActionExecutor().executeAction(actionUrl);
    	}else{
    		int ret = 0;
    		if( StringUtils.isEmpty(actionUrl) ){
    			ret = -1;
    		}else{
    			try{
    				// Any url starting with "http", https included, opens through startApp with
    				// the url in the bundle, the tool bar hidden and the title bar shown.
    				if( actionUrl.startsWith("http") ){
    					Bundle extinfo = new Bundle();
    					extinfo.putBoolean("showToolBar", false);
    					extinfo.putBoolean("showTitleBar",true);
    	            	extinfo.putString("url", actionUrl);
    	                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "", extinfo);
    				}else{
    					Bundle params = parseUriParams(Uri.parse(actionUrl));
    					String targetAppId = params.getString("appId");
                        if (StringUtils.isEmpty(targetAppId)) {
                            return -1;
                        }
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", targetAppId, params);
    				}
    			}catch(Exception e){
    				LogUtil2.logStackTrace(e);
    			}
    			// Also reached after the catch, so a launch that threw still returns 1.
    			ret = 1;
    		}
    		return ret;
    	}
    }
	
    /**
     * Copies every query parameter into the Bundle as a string; for a repeated name
     * Uri.getQueryParameter supplies only the first value.
     */
    private static Bundle parseUriParams(Uri uri) {
        Bundle params = new Bundle();
        for( String paramName : getQueryParamNames(uri) ){
        	params.putString(paramName, uri.getQueryParameter(paramName));
	    }
        return params;
    }
    
    /**
     * Splits the encoded query on '&' and takes each name up to the first '=' in its segment, or
     * the whole segment when there is no '='. Each name is decoded with Uri.decode. The
     * LinkedHashSet keeps first-seen order and drops repeats, so "a=1&b&a=2" yields a, b; a null
     * query gives an empty set.
     */
    private static Set<String> getQueryParamNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if( query == null ){
            return Collections.emptySet();
        }

        Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            // An '=' past the current '&' belongs to a later segment, so the name ends at the
            // segment end instead.
            if( separator > end || separator == -1 ){
                separator = end;
            }

            String name = query.substring(start, separator);
            names.add(Uri.decode(name));

            // Move start to the next parameter.
            start = end + 1;
        } while( start < query.length() );

        return Collections.unmodifiableSet(names);
    }
    
    /**
     * 过滤一个广告位的广告（疲劳度、有效期、频次、行为等），并按优先级排序（高优先级在前）
     * @param spaceInfo 广告对象
     * @param options 过滤选项
     */
	public static SpaceInfo filterSpaceInfo(SpaceInfo spaceInfo, Map<String, String> options) {
		// Changes and returns the same SpaceInfo; a null space or a null or empty object list
		// comes back unchanged.
		if( spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty() ){
			return spaceInfo;
		}
		//check fatigue
		if( spaceInfo.spaceFatigues != null && !spaceInfo.spaceFatigues.isEmpty() ){
			LogUtil2.logMessage("checkSpaceFatigue spaceInfo.spaceFatigues:" + spaceInfo.spaceFatigues);
			// Each fatigue rule applies only while server time is inside its gmtStart..gmtEnd
			// window. Inside the window a rule fails once hadShowedTimes reaches showTimes: always
			// for the plain kinds, and for the monthly, weekly and daily kinds only when
			// behaviorUpdateTime is in the current month, week or day. The first failing rule ends
			// the loop.
			boolean isFatiguePassed = true;
			Iterator<SpaceFatigueInfo> iteratorSpaceFatigue = spaceInfo.spaceFatigues.iterator();
			while( iteratorSpaceFatigue.hasNext() ){
				final SpaceFatigueInfo fatigueInfo = iteratorSpaceFatigue.next();
				if( fatigueInfo == null ){
					continue;
				}
				long curTime = ServerTimeUtil.getCurrentServerTime();
				if( curTime >= fatigueInfo.gmtStart && curTime <= fatigueInfo.gmtEnd ){
					if( ("FCLOSE_AFTER_TIMES".equals(fatigueInfo.behavior) 
							|| "FCLOSE_AFTER_CLICK".equals(fatigueInfo.behavior)) 
						&& fatigueInfo.showTimes <= fatigueInfo.hadShowedTimes ){
						isFatiguePassed = false;
						break;
					}else if( ("FCLOSE_EVERYMONTH_TIMES".equals(fatigueInfo.behavior) 
								|| "FCLOSE_EVERYMONTH_CLICK".equals(fatigueInfo.behavior)) 
						&& fatigueInfo.showTimes <= fatigueInfo.hadShowedTimes && isSameMonth(fatigueInfo.behaviorUpdateTime) ){
						isFatiguePassed = false;
						break;
					}else if( ("FCLOSE_EVERYWEEK_TIMES".equals(fatigueInfo.behavior) 
								|| "FCLOSE_EVERYWEEK_CLICK".equals(fatigueInfo.behavior)) 
							&& fatigueInfo.showTimes <= fatigueInfo.hadShowedTimes && isSameWeek(fatigueInfo.behaviorUpdateTime) ){
							isFatiguePassed = false;
							break;
					}else if( ("FCLOSE_EVERYDAY_TIMES".equals(fatigueInfo.behavior) 
							|| "FCLOSE_EVERYDAY_CLICK".equals(fatigueInfo.behavior)) 
						&& fatigueInfo.showTimes <= fatigueInfo.hadShowedTimes && isSameDay(fatigueInfo.behaviorUpdateTime) ){
						// For example, FCLOSE_EVERYDAY_TIMES with showTimes 3 and hadShowedTimes 3
						// fails when last updated earlier today and passes when last updated
						// yesterday.
						isFatiguePassed = false;
						break;
					}
				}
			}
			if( !isFatiguePassed ){
				// With the list nulled, filterSpaceObjects below returns null, every later step
				// finds no objects, and the caller gets the space with a null list.
				spaceInfo.spaceObjectList = null;
				LogUtil2.logWarning("checkSpaceFatigue failed,set spaceObjectList==null,spaceCode:" + spaceInfo.spaceCode);
			}else{
				LogUtil2.logMessage("checkSpaceFatigue passed spaceCode:" + spaceInfo.spaceCode);
			}
		}
		//filter some adobjects 
		spaceInfo.spaceObjectList = filterSpaceObjects(spaceInfo, spaceInfo.spaceObjectList);
		
		// Sorting must come before the display cap and the negative-priority trim, because both
		// remove from the end of the list.
		if( spaceInfo != null && spaceInfo.spaceObjectList != null ){
			Collections.sort(spaceInfo.spaceObjectList, new SpaceObjectPriorityComparator());
		}
		
		// Only the presence of the OPTION_DISABLE_DISPLAYMAXCOUNT key counts, not its value.
		if( !(options != null && options.containsKey("OPTION_DISABLE_DISPLAYMAXCOUNT")) ){
			limitDisplayCount(spaceInfo);
		}
		
		removeNegativePriority(spaceInfo);
		removeInvalidTextTemplate(spaceInfo);
		return spaceInfo;
	}
	
	/**
	 * Compares yyyy-MM-dd strings of gmtTime and current server time in the device's default time
	 * zone, so two instants a minute apart across midnight count as different days.
	 */
	public static boolean isSameDay(long gmtTime) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return simpleDateFormat.format(gmtTime).equals(simpleDateFormat.format(ServerTimeUtil.getCurrentServerTime()));
	}
	
	/**
	 * Requires the two instants to be at most 7 whole days apart, which stops equal week numbers
	 * in different years from matching, then compares WEEK_OF_YEAR with Monday as the first day. A
	 * Sunday and the next Monday are one day apart but in different weeks, so the result is false.
	 */
	public static boolean isSameWeek(long gmtTime) {
		boolean result = false;
		long curTime = ServerTimeUtil.getCurrentServerTime();
		long dayInterval = Math.abs(curTime-gmtTime) / 1000 / 60 / 60 / 24;
		if( dayInterval <= 7 ){
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			calendar.setTimeInMillis(gmtTime);
			int p = calendar.get(Calendar.WEEK_OF_YEAR);
			calendar.setTimeInMillis(curTime);
			int c = calendar.get(Calendar.WEEK_OF_YEAR);
			if( p == c ){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Compares yyyy-MM strings in the default time zone, so the same month of different years does
	 * not match.
	 */
	public static boolean isSameMonth(long gmtTime) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
		return simpleDateFormat.format(gmtTime).equals(simpleDateFormat.format(ServerTimeUtil.getCurrentServerTime()));
	}

	/**
	 * 过滤广告位内的广告（客户端版本、有效期、频次、行为）
	 * @param rawSpaceObjectList
	 */
	public static List<SpaceObjectInfo> filterSpaceObjects(SpaceInfo spaceInfo, List<SpaceObjectInfo> rawSpaceObjectList) {
		// Builds and returns a new list and leaves rawSpaceObjectList unchanged; a null or empty
		// input returns null. The raw list is locked during the walk, so other code synchronizing
		// on it cannot change it meanwhile.
		List<SpaceObjectInfo> spaceObjectList = null;
		if( rawSpaceObjectList != null && !rawSpaceObjectList.isEmpty() ){
			spaceObjectList = new ArrayList<SpaceObjectInfo>();
			synchronized(rawSpaceObjectList){
				final Iterator<SpaceObjectInfo> iterator = rawSpaceObjectList.iterator();
				while( iterator.hasNext() ){
					final SpaceObjectInfo objectInfo = iterator.next();
					if( objectInfo == null ){
						continue;
					}
					// Objects without behaviors are kept as they are, with no version, time,
					// frequency or behavior check.
					if( objectInfo.behaviors != null && !objectInfo.behaviors.isEmpty() ){
				    	//check supportVersion
				    	if( !AdLocationHelper.checkClientVersion(objectInfo) ){
				    		continue;
				    	}
				    	//check time and frequency
				    	final long curTime = getDisplayTime(objectInfo, spaceInfo);
				    	// The same getDisplayTime value feeds the window check (checkTime) and the
				    	// crontab check (curTime). For a time-sensitive ad that has no server time
				    	// and was never recorded as shown, the value is 0, which fails any window
				    	// with a positive gmtStart.
				    	boolean hasTimeValid = true;
				    	//check gmt
			            final long checkTime = getDisplayTime(objectInfo, spaceInfo);
			            //检查云控时间
			            if( 0 != objectInfo.gmtStart && 0 != objectInfo.gmtEnd ){
			            	// The window is checked only when both gmtStart and gmtEnd are
			            	// non-zero, and both bounds are inclusive.
			            	if( objectInfo.gmtStart > checkTime || objectInfo.gmtEnd < checkTime ){
				                LogUtil2.logWarning("checkValidTime failed,adid:" + objectInfo.objectId 
			                			+ " curTime:" + checkTime + " gmtStart:" + objectInfo.gmtStart + " gmtEnd:" + objectInfo.gmtEnd);
				                hasTimeValid = false;
				            }else{
				            	LogUtil2.logMessage("checkValidTime passed,adid:" + objectInfo.objectId 
			                			+ " curTime:" + checkTime + " gmtStart:" + objectInfo.gmtStart + " gmtEnd:" + objectInfo.gmtEnd);
				                //记录出现时间敏感广告
				                if( objectInfo.timeSensitive ){
				                	// Recording objectId_gmtStart in the per-user preference file
				                	// lets getDisplayTime later use getCurrentServerTime for this
				                	// ad when server time is unavailable.
				                	APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(
											LauncherApplicationAgent.getInstance().getApplicationContext(), "cdp_time_sensitive_showed_ad_" + UserIdUtil.getCurrentUserId());
					            	final String KEY_TimeSensitiveShowedAd = objectInfo.objectId+"_"+objectInfo.gmtStart;
					            	if( !sharedPreferences.contains(KEY_TimeSensitiveShowedAd) ){
					            		sharedPreferences.putBoolean(KEY_TimeSensitiveShowedAd, true);
					            		sharedPreferences.apply();
					            		LogUtil2.logMessage("cdp_time_sensitive_showed_ad saved " + KEY_TimeSensitiveShowedAd);
					            	}
				                }
				            }
			            }
			            //检查云控时间成功
			    	    if( hasTimeValid ){
	            			boolean hasFrequencyValid = true;
			    	    	//check frequency
		            		if( objectInfo.crontabList != null && objectInfo.crontabList.size()>0 ){
		            			// An empty or null crontab list means no frequency limit.
		            			if( !CrontabUtils.matchesCrontab(objectInfo.crontabList, curTime) ){
			                		LogUtil2.logWarning("checkFrequency failed,adid:" + objectInfo.objectId 
			                				+ " curTime:" + curTime + " crontabList:" + objectInfo.crontabList);
									hasFrequencyValid = false;
			                	}else{
			                		LogUtil2.logMessage("checkFrequency passed,adid:" + objectInfo.objectId 
			                				+ " curTime:" + curTime + " crontabList:" + objectInfo.crontabList);
	            				}
		            		}
		            		if( hasFrequencyValid ){
			            		//check behavior
			            		boolean hasBehaviorValid = true;
			            		// Every behavior is examined in order and any failing one sets the
			            		// flag false. An ALWAYS entry sets it back to true and ends the
			            		// loop, so it overrides earlier failures. CLOSE_AFTER_MOMENT and
			            		// unknown behaviors never fail the object.
			            		for( SpaceObjectBehavior objectBehavior : objectInfo.behaviors ){
			            			if( "ALWAYS".equalsIgnoreCase(objectBehavior.behavior) ){
			            				hasBehaviorValid = true;
			            				break;
				                	}else if( "CLOSE_AFTER_MOMENT".equalsIgnoreCase(objectBehavior.behavior) ){
				                		// 不检查展示次数
				                	}else if( "CLOSE_AFTER_CLICK".equalsIgnoreCase(objectBehavior.behavior)
				                			|| "CLOSE_AFTER_TIMES".equalsIgnoreCase(objectBehavior.behavior) 
				                			|| "CLOSE_AFTER_CLOSE".equalsIgnoreCase(objectBehavior.behavior) ){
				                		// Count-based kinds keep the object only while showTimes
				                		// exceeds hadShowedTimes: showTimes 2 with hadShowedTimes
				                		// 2 filters it out.
				                		if( objectBehavior.showTimes > objectBehavior.hadShowedTimes ){
					                		
				                		}else{
					                		hasBehaviorValid = false;
				                		}
				                	}else if( "CLOSE_AFTER_JUMP".equalsIgnoreCase(objectBehavior.behavior) ){
				                		// Jump and shut kinds fail once the user has jumped or
				                		// closed, whatever the counts.
				                		if( true == objectBehavior.jumpedByUser ){
				                			hasBehaviorValid = false;
				                		}
				                	}else if( "CLOSE_AFTER_SHUT".equalsIgnoreCase(objectBehavior.behavior) ){
				                		if( true == objectBehavior.closedByUser ){
				                			hasBehaviorValid = false;
				                		}
				                	}else if( "CLOSE_EVERYDAY_CLICK".equalsIgnoreCase(objectBehavior.behavior)
				                			|| "CLOSE_EVERYDAY_TIMES".equalsIgnoreCase(objectBehavior.behavior)
				                			|| "CLOSE_EVERYDAY_CLOSE".equalsIgnoreCase(objectBehavior.behavior) ){
				                		// Daily kinds reset each day: the object stays if shows
				                		// remain or behaviorUpdateTime is not today, so showTimes
				                		// 1 with hadShowedTimes 1 last updated yesterday still
				                		// passes.
				                		if( objectBehavior.showTimes > objectBehavior.hadShowedTimes || !isSameDay(objectBehavior.behaviorUpdateTime) ){
				                			
				                		}else{
				                			hasBehaviorValid = false;
				                		}
				                	}else{
				                		LogUtil2.logErrorMessage("checkBehavior behavior not illeagle:" + objectBehavior.behavior);
				                	}
			            		}
			            		if( hasBehaviorValid ){
			            			spaceObjectList.add(objectInfo);
			            		}else{
			                		LogUtil2.logWarning("checkBehavior filter adid:" + objectInfo.objectId);
			            		}
		            		}
			    	    }
				    }else{
				    	spaceObjectList.add(objectInfo);
				    }
				}
			}
		}
		return spaceObjectList;
	}
	
	/**
	 * Queues background downloads without blocking or changing the list. On a non-mobile
	 * connection, preloadResIds are fetched for every object. Other resources are fetched only
	 * when the space has a PRELOAD local rule, and on a mobile connection only for objects whose
	 * bizExtInfo has the UrgentPreload key.
	 */
	public static void preloadResources(SpaceInfo spaceInfo) {
		if( spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty() ){
    		return;
    	}
		boolean hasPreloadPV = AdLocationHelper.hasRuleType(spaceInfo.localRuleList, "PRELOAD");
		boolean isMobile = false;
		final ConnectivityManager cm = (ConnectivityManager)LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// When the connectivity service or active network is missing, isMobile stays false and
		// preloading proceeds as on a non-mobile connection.
		final NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if( info != null ){
        	isMobile = "MOBILE".equalsIgnoreCase(info.getTypeName());
        }
    	for( SpaceObjectInfo objectInfo : spaceInfo.spaceObjectList ){
    		if( objectInfo == null ){
    			continue;
    		}
			if( !isMobile ){
				if( objectInfo.bizExtInfo != null && objectInfo.bizExtInfo.get("preloadResIds") != null ){
		        	List<String> urlList = parseResourceUrls(objectInfo.bizExtInfo.get("preloadResIds"));
		        	for( String url : urlList ){
		        		loadMediaAsync(url, getImageBusinessKey(objectInfo), asyncDownCallback);
		        	}
		        }
			}
			if( !hasPreloadPV ){
    			continue;
    		}else{
    			if( isMobile ){
    				if( objectInfo.bizExtInfo == null || !objectInfo.bizExtInfo.containsKey("UrgentPreload") ){
    					LogUtil2.logWarning("preload isMobile:" + isMobile + ",cancel");
    					continue;
    				}
    			}
	        }
            if( objectInfo.bizExtInfo != null && objectInfo.bizExtInfo.get("extraImageUrl") != null ){
            	List<String> urlList = parseResourceUrls(objectInfo.bizExtInfo.get("extraImageUrl"));
            	for( String url : urlList ){
            		loadMediaAsync(url, getImageBusinessKey(objectInfo), asyncDownCallback);
            	}
            }
            if( objectInfo.bizExtInfo != null && objectInfo.bizExtInfo.get("downLoadResIds") != null ){
            	List<String> urlList = parseResourceUrls(objectInfo.bizExtInfo.get("downLoadResIds"));
            	for( String url : urlList ){
            		loadMediaAsync(url, getImageBusinessKey(objectInfo), asyncDownCallback);
            	}
            }
            // For the content types in this first condition, VIDEO included, hrefUrl and
            // shortImgUrl are preloaded. LOTTIE content preloads hrefUrl through AdFileCache's
            // callback unless its cached file already exists.
            if( "".equalsIgnoreCase(objectInfo.contentType)
            		|| TextUtils.equals(objectInfo.contentType, "")
            		|| TextUtils.equals(objectInfo.contentType, "VIDEO") ){
        		if( StringUtils.isNotEmpty(objectInfo.hrefUrl)){
        			loadMediaAsync(objectInfo.hrefUrl, getImageBusinessKey(objectInfo), asyncDownCallback);
        		}
        		if( StringUtils.isNotEmpty(objectInfo.shortImgUrl) ){
        			loadMediaAsync(objectInfo.shortImgUrl, getImageBusinessKey(objectInfo), asyncDownCallback);
        		}
            }else if( "LOTTIE".equalsIgnoreCase(objectInfo.contentType) && StringUtils.isNotEmpty(objectInfo.hrefUrl) ){
            	final File file = AdFileCache.getCachedFile(objectInfo.hrefUrl);
            	if( null != file && file.exists() ){
					LogUtil2.logMessage("preloadLottie cancel,path exist,url:" + objectInfo.hrefUrl + " path:" + file.getAbsolutePath());
            		continue;
            	}
        		loadMediaAsync(objectInfo.hrefUrl, getImageBusinessKey(objectInfo), AdFileCache.lottieDownCallback);
            }	
        }
    }
	
    /**
     * Starts a download and returns at once; empty urls are ignored, which also absorbs empty
     * elements from parseResourceUrls.
     */
    private static void loadMediaAsync(String url, String businessKey, APFileDownCallback downCallback) {
    	if( StringUtils.isEmpty(url) ){
    		return;
    	}
    	if( multimediaFileService == null ){
    		multimediaFileService = (MultimediaFileService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
    	}
    	multimediaFileService.downLoad(url, downCallback, businessKey);
    	LogUtil2.logMessage("loadMeida " + url);
    }
    
    /**
     * Stores the init flag with the current AdvertisementService user id, so isAdInitialedForUser
     * can tell whether the flag belongs to the user now logged in. When the service is
     * unavailable, the previously stored user is kept.
     */
    public static void saveAdInitState(boolean isInit) {
    	APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(
				LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.businesscommon");
    	sharedPreferences.putBoolean("AdInitialed", isInit);
    	final AdvertisementService adService = (AdvertisementService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
    	if( adService != null ){
    		sharedPreferences.putString("AdLastLoginUser", adService.getUseId());
    	}
    	sharedPreferences.commit();
    }
    
    /**
     * Returns true only when the stored flag is true and the stored user equals the current one.
     * Without a current user id, the stored user stands in, so only the flag decides. Stored u1
     * and current u2 give false.
     */
    public static boolean isAdInitialedForUser() {
    	APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(
				LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.businesscommon");
    	String lastLoginUser = sharedPreferences.getString("AdLastLoginUser", "");
    	final AdvertisementService adService = (AdvertisementService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
    	String userId = null;
    	if( adService != null ){
    		userId = adService.getUseId();
    	}
    	if( StringUtils.isEmpty(userId) ){
    		userId = lastLoginUser;
    	}
    	final boolean isInit = sharedPreferences.getBoolean("AdInitialed", false);
    	if( lastLoginUser.equals(userId) && true == isInit ){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /**
     * getGlobalOpLogId returns 0 until a value has been saved here.
     */
    public static void saveGlobalOpLogId(long opLogId) {
        APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(
        		LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.businesscommon");
    	sharedPreferences.putLong("AdGlobalOpLogId", opLogId);
    	sharedPreferences.commit();
    }
    
    public static long getGlobalOpLogId() {
        APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(
        		LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.businesscommon");
    	return sharedPreferences.getLong("AdGlobalOpLogId", 0);
    }
    
    /**
     * Pairs with getLastOpLogId, which reads the same preference file and key and returns 0 before
     * any save.
     */
    public static void saveOpLogId(final long opLogId) {
        APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(
        		LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.businesscommon");
    	sharedPreferences.putLong("", opLogId);
    	sharedPreferences.commit();
    }
    
    public static long getLastOpLogId() {
        APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(
        		LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.businesscommon");
    	return sharedPreferences.getLong("", 0);
    }
    
    /**
     * 剔除资源未在本地缓存的广告
     * @param spaceInfo
     */
    public static void removeUncachedObjects(SpaceInfo spaceInfo) {
    	// Removes each object whose resources are not all cached. It checks the extraImageUrl
    	// pieces, then hrefUrl and shortImgUrl for the first content-type group, or the LOTTIE
    	// file in AdFileCache. Each queryCachedFilePath lookup also refreshes resourcePathCache.
    	if( spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty() ){
    		return;
    	}
    	final Iterator<SpaceObjectInfo> iterator = spaceInfo.spaceObjectList.iterator();
    	while( iterator.hasNext() ){
    		final SpaceObjectInfo objectInfo = iterator.next();
    		if( objectInfo == null ){
    			continue;
    		}
        	try{
	            if( objectInfo.bizExtInfo != null && objectInfo.bizExtInfo.get("extraImageUrl") != null ){
	            	final String extraImageUrl = objectInfo.bizExtInfo.get("extraImageUrl");
	            	boolean isAllResCached = true;
    				String[] urlList = extraImageUrl.split(",");
    				// Empty pieces from consecutive commas are skipped, and the first uncached
    				// piece removes the object.
    				for( String url : urlList ){
        				if( TextUtils.isEmpty(url) ){
    						continue;
    					}
    					//检查缓存
    					if( TextUtils.isEmpty(queryCachedFilePath(url)) ){
    						isAllResCached = false;
    						break;
    					}
            		}
	            	if( !isAllResCached ){
	            		iterator.remove();
	            		LogUtil2.logWarning("isResCached fail " + objectInfo.objectId);
	            		continue;
	            	}
	            }
        	}catch(Exception e){
        		// A failure while checking extraImageUrl is logged and leaves the object in place
        		// for the checks that follow.
        		LogUtil2.logThrowable(e);
        	}
            if( "".equalsIgnoreCase(objectInfo.contentType)
            		|| TextUtils.equals(objectInfo.contentType, "")
            		|| TextUtils.equals(objectInfo.contentType, "VIDEO") ){
        		if( !TextUtils.isEmpty(objectInfo.hrefUrl) && TextUtils.isEmpty(queryCachedFilePath(objectInfo.hrefUrl)) ){
        			iterator.remove();
        			LogUtil2.logWarning("isResCached fail " + objectInfo.objectId);
        			continue;
        		}
        		if( !TextUtils.isEmpty(objectInfo.shortImgUrl) && TextUtils.isEmpty(queryCachedFilePath(objectInfo.shortImgUrl)) ){
        			iterator.remove();
        			LogUtil2.logWarning("isResCached fail " + objectInfo.objectId);
        			continue;
        		}
            }else if( TextUtils.equals(objectInfo.contentType, "LOTTIE") ){
        		//必须有json
        		if( !TextUtils.isEmpty(objectInfo.hrefUrl) ){
        			// A LOTTIE object stays when hrefUrl is empty; otherwise its file must exist.
        			final File file = AdFileCache.getCachedFile(objectInfo.hrefUrl);
        			if( !file.exists() ){
        				iterator.remove();
        				LogUtil2.logWarning("isResCached LOTTIE json is not exist," + objectInfo.objectId);
        				continue;
        			}
        		}
            }
    	}
    }
    
	/**
	 * A null space loses and a higher compareTo result wins. On a tie, the space whose first
	 * surviving object has the strictly higher priority wins. s2 wins equal priorities and any
	 * compareTo result below zero.
	 */
	public static SpaceInfo pickPreferredSpace(SpaceInfo s1, SpaceInfo s2){
		if( s1 == null ){
			return s2;
		}
		if( s2 == null ){
			return s1;
		}
		final int compareVisible = s1.compareTo(s2);
		if( compareVisible > 0 ){
			return s1;
		}else if( compareVisible == 0 ){
			//比较内部的小广告位的优先级
			List<SpaceObjectInfo> s1ObjectList = filterSpaceObjects(s1, s1.spaceObjectList);
			// filterSpaceObjects keeps list order, so index 0 below is the first object to pass
			// the filters. The filter may also write time-sensitive records to preferences.
			List<SpaceObjectInfo> s2ObjectList = filterSpaceObjects(s2, s2.spaceObjectList);
			if( s1ObjectList == null || s1ObjectList.isEmpty() ){
				return s2;
			}
			if( s2ObjectList == null || s2ObjectList.isEmpty() ){
				return s1;
			}
			
			SpaceObjectInfo s1Top = s1ObjectList.get(0);
			SpaceObjectInfo s2Top = s2ObjectList.get(0);
			if( s1Top == null ){
				return s2;
			}
			if( s2Top == null ){
				return s1;
			}
			//比较优先级
			if( s1Top.priority > s2Top.priority ){
				return s1;
			}
			return s2;
		}
		return s2;
	}
	
	//获取activity所属的appId，首页则取当前tab的tag
	public static String getActivityAppId(Activity activity) {
		// Returns null for a null activity. For the two launcher activity classes below it returns
		// the TabHost's current tab tag, or an empty string when there is no TabHost. For other
		// activities it returns the ActivityApplication's app id, or an empty string when there is
		// none or the activity is neither BaseActivity nor BaseFragmentActivity.
		String targetAppId = null;
		if( activity != null ){
			ActivityApplication app = null;
			if( activity instanceof BaseActivity ){
				app = ((BaseActivity)activity).getActivityApplication();
			}else if( activity instanceof BaseFragmentActivity ){
				app = ((BaseFragmentActivity)activity).getActivityApplication();
			}
			//分别检查在首页和我的页面
			
			if( activity == null ){
				targetAppId = "";
			}else if( TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", activity.getClass().getName()) 
					|| TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", activity.getClass().getName()) ){
				TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
				if( tabHost != null ){
					return tabHost.getCurrentTabTag();
				}
				return "";
			}else if( app == null ){
				return "";
			}else{
				targetAppId = app.getAppId();
				targetAppId = targetAppId==null ? "" : targetAppId;
			}
		}
		return targetAppId;
	}

	/**
	 * 获取图片下载使用的业务key，默认为Promotion
	 * @param spaceObjectInfo
	 */
	private static String getImageBusinessKey(SpaceObjectInfo spaceObjectInfo) {
		// Defaults to Promotion unless bizExtInfo carries a non-empty ImageBusinessKey; the result
		// is the business key for every download started in this class.
		String imageBizKey = "Promotion";
		if( spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null ){
			if( !TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("ImageBusinessKey")) ){
				imageBizKey = spaceObjectInfo.bizExtInfo.get("ImageBusinessKey");
			}
		}
		return imageBizKey;
	}
	
	/**
	 * Downloads each object's resources one at a time through loadMediaSync, in the order
	 * extraImageUrl, downLoadResIds, then the main content. On the first failure the object
	 * switches to its built-in image if applyBuiltinImage allows, or is otherwise removed, and
	 * none of its remaining resources are fetched.
	 */
	public static void downloadObjectResources(SpaceInfo spaceInfo) {
		if( spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty() ){
    		return;
    	}
    	final Iterator<SpaceObjectInfo> iterator = spaceInfo.spaceObjectList.iterator();
    	while( iterator.hasNext() ){
    		final SpaceObjectInfo objectInfo = iterator.next();
    		if( objectInfo == null ){
    			continue;
    		}
    		// canLoadRes stays false after any failure, so later resource groups of the same
    		// object are skipped.
    		boolean canLoadRes = true;
    		final String imageBizKey = SpaceUtils.getImageBusinessKey(objectInfo);
            if( objectInfo.bizExtInfo != null && objectInfo.bizExtInfo.get("extraImageUrl") != null && canLoadRes ){
            	List<String> urlList = parseResourceUrls(objectInfo.bizExtInfo.get("extraImageUrl"));
            	for( String url : urlList ){
    				APFileDownloadRsp rsp = loadMediaSync(url, imageBizKey, null);
    				// Only a non-null response with a non-zero code counts as failure here; a null
    				// response, as loadMediaSync gives for an empty url, does not.
    				if( rsp != null && rsp.getRetCode() != 0 ){
    					LogUtil2.logWarning("loadMeidaSync fail,url:" + url);
    					if( !applyBuiltinImage(objectInfo) ){
    						iterator.remove();
    					}
    					canLoadRes = false;
    					break;
    				}
        		}
            }
            if( objectInfo.bizExtInfo != null && objectInfo.bizExtInfo.get("downLoadResIds") != null && canLoadRes ){
            	List<String> urlList = parseResourceUrls(objectInfo.bizExtInfo.get("downLoadResIds"));
            	for( String url : urlList ){
        			APFileDownloadRsp rsp = loadMediaSync(url, imageBizKey, null);
        			if( rsp != null && rsp.getRetCode() != 0 ){
    					LogUtil2.logWarning("loadMeidaSync fail,url:" + url);
    					if( !applyBuiltinImage(objectInfo) ){
    						iterator.remove();
    					}
        				canLoadRes = false;
        				break;
        			}
        		}
            }
            if( canLoadRes ){
            	// This group also covers POPBAR, which preloadResources and removeUncachedObjects
            	// do not include.
            	if( TextUtils.equals(objectInfo.contentType, "")
                		|| TextUtils.equals(objectInfo.contentType, "")
                		|| TextUtils.equals(objectInfo.contentType, "VIDEO")
                		|| TextUtils.equals(objectInfo.contentType, "POPBAR") ){
            		if( !TextUtils.isEmpty(objectInfo.hrefUrl) ){
	                	APFileDownloadRsp rsp = loadMediaSync(objectInfo.hrefUrl, imageBizKey, null);
	                    if( rsp != null && rsp.getRetCode() != 0 ){
	    					LogUtil2.logWarning("loadMeidaSync fail,url:" + objectInfo.hrefUrl);
	    					if( !applyBuiltinImage(objectInfo) ){
	    						iterator.remove();
	    					}
	    					// After an hrefUrl failure the object has been switched or removed, so
	    					// shortImgUrl is not tried.
	    					continue;
	        			}
            		}
	            	if( !TextUtils.isEmpty(objectInfo.shortImgUrl) ){
	            		APFileDownloadRsp rsp = loadMediaSync(objectInfo.shortImgUrl, imageBizKey,  null);
	                	if( rsp != null && rsp.getRetCode() != 0 ){
	    					LogUtil2.logWarning("loadMeidaSync fail,url:" + objectInfo.shortImgUrl);
	    					if( !applyBuiltinImage(objectInfo) ){
	    						iterator.remove();
	    					}
	        			}
	                }
                }else if( TextUtils.equals(objectInfo.contentType, "LOTTIE") && !TextUtils.isEmpty(objectInfo.hrefUrl) ){
                    // A LOTTIE file already in AdFileCache skips the download. Otherwise the
                    // parent directory of the expected file is deleted first, so unzipping starts
                    // from an empty folder.
                    final File file2 = AdFileCache.getCachedFile(objectInfo.hrefUrl);
                	if( file2.exists() ){
						LogUtil2.logMessage("loadLottieSync cancel,json exist");
	                	continue;
                	}
                	AdFileCache.deleteDirectory(file2.getParentFile());//删除整个unzip的文件夹结构
                	APFileDownloadRsp rsp = null;
        			String md5 = null;
       			 	// When a non-empty HREF_MD5 is present, the request carries it; loadMediaSync
       			 	// reports a code 4 response as error 101.
       			 	if( objectInfo.bizExtInfo != null && !TextUtils.isEmpty(objectInfo.bizExtInfo.get("HREF_MD5")) ){
       			 		md5 = objectInfo.bizExtInfo.get("HREF_MD5");
       			 	}
       			 	if( md5 == null ){
       			 		rsp = loadMediaSync(objectInfo.hrefUrl, imageBizKey, null);
       			 	}else{
       			 		rsp = loadMediaSync(objectInfo.hrefUrl, imageBizKey, md5);
       			 	}
                    // A null response counts as failure in this branch, unlike the checks above.
                    if( rsp == null || rsp.getRetCode() != 0 ){//download failed
    					LogUtil2.logWarning("loadMeidaSync fail,url:" + objectInfo.hrefUrl);
	    				if( !applyBuiltinImage(objectInfo) ){
	    					iterator.remove();
	    				}
                    }else{//download success
						// A successful download is unzipped from its save path. If unzipping
						// fails, error 104 is reported with that path and the object is switched
						// or removed like a failed download.
						boolean unzipAllPassed = AdFileCache.unzipLottie(objectInfo.hrefUrl, rsp.getFileReq().getSavePath());
						if( !unzipAllPassed ){
	        				LogUtil2.logWarning("unzipLottieSync fail,path:" + rsp.getFileReq().getSavePath());
							AdErrorReporter.reportError("104", "path", rsp.getFileReq().getSavePath());
			    			if( !applyBuiltinImage(objectInfo) ){
		    					iterator.remove();
			    			}
						}
                    }
                }
            }
    	}
    }
    
	/**
	 * Returns null for an empty url. An exception yields a new response with code 1. Code 0 with a
	 * save path records url to path in resourcePathCache, and code 4 is reported as error 101 with
	 * the url.
	 */
	private static APFileDownloadRsp loadMediaSync(String url, String imageBizKey, String md5) {
		APFileDownloadRsp rsp = null;
		if( StringUtils.isEmpty(url) ){
    		return rsp;
    	}
    	if( multimediaFileService == null ){
    		multimediaFileService = (MultimediaFileService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
    	}
    	APFileReq req = new APFileReq();
        req.setCloudId(url);
        if( !TextUtils.isEmpty(md5) ){
        	req.setMd5(md5);
        	LogUtil2.logMessage("loadMeidaSync setmd5:" + md5);
        }
    	try{
        	// The response is read from the static field right after the call, so this depends on
        	// syncDownCallback having run before downLoadSync returns.
        	multimediaFileService.downLoadSync(req,syncDownCallback,imageBizKey);
    		rsp = syncDownloadRsp;
    	}catch(Exception e){
    		LogUtil2.logError("loadMeidaSync error", e);
    		rsp = new APFileDownloadRsp();
    		rsp.setRetCode(1);
    	}
    	LogUtil2.logMessage("loadMeidaSync " + url);
    	//缓存成功请求的路径，md5校验失败则上报
    	if( rsp != null && rsp.getRetCode() == 0 && rsp.getFileReq()!=null && rsp.getFileReq().getSavePath() != null ){
    		resourcePathCache.put(url, rsp.getFileReq().getSavePath());
    	}else if( rsp != null && rsp.getRetCode() == 4 ){
    		AdErrorReporter.reportError("101", "url", url);
    		LogUtil2.logWarning("loadMeidaSync CODE_ERR_FILE_MD5_WRONG " + url);
    	}
    	return rsp;
    }
    
	/**
	 * 查询本地缓存文件路径
	 * @param url
	 * @return
	 */
    public static String queryCachedFilePath(String url) {
    	// Returns the cached path only when the service's query reports success; an empty url, a
    	// failed query or any exception gives null. A successful non-null path is also stored in
    	// resourcePathCache.
    	if( StringUtils.isEmpty(url) ){
    		return null;
    	}
    	
    	if( multimediaFileService == null ){
    		multimediaFileService = (MultimediaFileService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
    	}
    	
    	try{
    		APFileQueryResult queryResult = multimediaFileService.queryCacheFile(url);
        	if( queryResult != null && queryResult.success ){
				LogUtil2.logMessage("queryCacheFile " + queryResult.path);
				if( queryResult.path != null ){
					resourcePathCache.put(url, queryResult.path);
				}
				return queryResult.path;
        	}
    	}catch(Exception e){
    		LogUtil2.logError("queryCacheFile", e);
    	}
    	return null;
    }
    
    /**
     * Same result as getExtInfo: the value for key in the space's extInfo, or null when the space
     * or its map is missing.
     */
    public static String getExtInfoValue(SpaceInfo spaceInfo, String key) {
    	if( spaceInfo != null && spaceInfo.extInfo != null ){
    		if( spaceInfo.extInfo != null ){
    			return spaceInfo.extInfo.get(key);
    		}
    	}
    	return null;
    }
    
    /**
     * Accepts either a comma-separated url list or a JSON object whose values are comma-separated
     * lists. In the JSON form only three keys are read, one of them VIDEO and one LOTTIE, and
     * their lists are appended in the order of the three variables below; other keys are ignored.
     * '{"VIDEO":"v1,v2"}' gives [v1, v2], "a,b" gives [a, b], and a parse failure is logged and
     * returns what was collected so far.
     */
    private static List<String> parseResourceUrls(String url) {
    	List<String> urlList = new ArrayList<String>();
    	if( !TextUtils.isEmpty(url) ){
    		try{
    			if( url.startsWith("{") ){
    				Map<String, String> urlMap = JSON.parseObject(url, new TypeReference<Map<String, String>>(){});
    				String imageUrls = urlMap.get("");
    				String videoUrls = urlMap.get("VIDEO");
    				String lottieUrls = urlMap.get("LOTTIE");
    				if( imageUrls != null ){
    					// String.split drops trailing empty pieces but keeps inner ones, so "a,,b"
    					// yields an empty element; loadMediaAsync skips it and loadMediaSync
    					// returns null for it.
    					String[] imageUrlList = imageUrls.split(",");
    					for( String imageUrl : imageUrlList ){
    						urlList.add(imageUrl);
    					}
    				}
    				if( videoUrls != null ){
    					String[] videoUrlList = videoUrls.split(",");
    					for( String videoUrl : videoUrlList ){
    						urlList.add(videoUrl);
    					}
    				}
    				if( lottieUrls != null ){
    					String[] lottieUrlList = lottieUrls.split(",");
    					for( String lottieUrl : lottieUrlList ){
    						urlList.add(lottieUrl);
    					}
    				}
    			}else{
    				String[] imageUrlList = url.split(",");
					for( String imageUrl : imageUrlList ){
						urlList.add(imageUrl);
					}
    			}
    		}catch(Exception e){
    			LogUtil2.logThrowable(e);
    		}
    		LogUtil2.logMessage("parseURL:" + urlList);
    	}
    	return urlList;
    }

	/**
	 * Appends the ocean space's objects after the remote ones into a new list, sets it on
	 * remoteSpaceInfo and returns that changed object; duplicates are kept. A null remote space
	 * returns null even when an ocean space exists, and a null ocean space returns the remote one
	 * unchanged.
	 */
	public static SpaceInfo mergeSpaceObjects(SpaceInfo remoteSpaceInfo, SpaceInfo oceanSpaceInfo) {
		if( remoteSpaceInfo == null ){
			return null;
		}else if( oceanSpaceInfo == null ){
			return remoteSpaceInfo;
		}else{
			List<SpaceObjectInfo> newSpaceObjectList = new ArrayList<SpaceObjectInfo>();
			if( remoteSpaceInfo.spaceObjectList != null ){
				newSpaceObjectList.addAll(remoteSpaceInfo.spaceObjectList);
			}
			if( oceanSpaceInfo.spaceObjectList != null ){
				newSpaceObjectList.addAll(oceanSpaceInfo.spaceObjectList);
			}
			remoteSpaceInfo.spaceObjectList = newSpaceObjectList;
		}
		return remoteSpaceInfo;
	}

	/**
	 * Copies the scalar fields into a database row, with androidViewId going to the viewId column,
	 * and stores each list or map as a JSON string. Each serialization has its own try, so one
	 * failing field stays unset while the others are still written.
	 */
	public static SpaceInfoTable toSpaceInfoTable(SpaceInfo spaceInfo) {
		if( spaceInfo == null ){
			return null;
		}
		SpaceInfoTable spaceInfoTable = new SpaceInfoTable();
		spaceInfoTable.appId = spaceInfo.appId;
		spaceInfoTable.rotationTime = spaceInfo.rotationTime;
		spaceInfoTable.reqRpcTime = spaceInfo.reqRpcTime;
		spaceInfoTable.height = spaceInfo.height;
		spaceInfoTable.location = spaceInfo.location;
		spaceInfoTable.spaceCode = spaceInfo.spaceCode;
		spaceInfoTable.modifyTime = spaceInfo.modifyTime;
		spaceInfoTable.displayMaxCount = spaceInfo.displayMaxCount;
		spaceInfoTable.close = spaceInfo.close;
		spaceInfoTable.type = spaceInfo.type;
		spaceInfoTable.updatePolicy = spaceInfo.updatePolicy;
		spaceInfoTable.viewId = spaceInfo.androidViewId;
		spaceInfoTable.h5ViewId = spaceInfo.h5ViewId;
		spaceInfoTable.multiStyle = spaceInfo.multiStyle;
		
		try{
			spaceInfoTable.spaceObjectList = JSON.toJSONString(spaceInfo.spaceObjectList);
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}
		
		try{
			spaceInfoTable.localRuleList = JSON.toJSONString(spaceInfo.localRuleList);
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}

		try{
			spaceInfoTable.feedbackRuleList = JSON.toJSONString(spaceInfo.feedbackRuleList);
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}

		try{
			spaceInfoTable.spaceFatigues = JSON.toJSONString(spaceInfo.spaceFatigues);
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}

		try{
			spaceInfoTable.extInfo = JSON.toJSONString(spaceInfo.extInfo);
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}
		
		return spaceInfoTable;
	}
	
	/**
	 * Reverses toSpaceInfoTable: scalar columns are copied back and each JSON column is parsed on
	 * its own, so a corrupt column leaves only its own field unset.
	 */
	public static SpaceInfo toSpaceInfo(SpaceInfoTable spaceInfoTable) {
		if( spaceInfoTable == null ){
			return null;
		}
		SpaceInfo spaceInfo = new SpaceInfo();
		spaceInfo.appId = spaceInfoTable.appId;
		spaceInfo.reqRpcTime = spaceInfoTable.reqRpcTime;
		spaceInfo.rotationTime = spaceInfoTable.rotationTime;
		spaceInfo.height = spaceInfoTable.height;
		spaceInfo.location = spaceInfoTable.location;
		spaceInfo.spaceCode = spaceInfoTable.spaceCode;
		spaceInfo.modifyTime = spaceInfoTable.modifyTime;
		spaceInfo.displayMaxCount = spaceInfoTable.displayMaxCount;
		spaceInfo.close = spaceInfoTable.close;
		spaceInfo.type = spaceInfoTable.type;
		spaceInfo.updatePolicy = spaceInfoTable.updatePolicy;
		spaceInfo.androidViewId = spaceInfoTable.viewId;
		spaceInfo.h5ViewId = spaceInfoTable.h5ViewId;
		spaceInfo.multiStyle = spaceInfoTable.multiStyle;
		
		try{
			spaceInfo.spaceObjectList = JSON.parseArray(spaceInfoTable.spaceObjectList, SpaceObjectInfo.class);
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}
		
		try{
			spaceInfo.localRuleList = JSON.parseArray(spaceInfoTable.localRuleList, SpaceRuleInfo.class);
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}

		try{
			spaceInfo.feedbackRuleList = JSON.parseArray(spaceInfoTable.feedbackRuleList, SpaceRuleInfo.class);
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}

		try{
			spaceInfo.spaceFatigues = JSON.parseArray(spaceInfoTable.spaceFatigues, SpaceFatigueInfo.class);
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}

		try{
			spaceInfo.extInfo = JSON.parseObject(spaceInfoTable.extInfo, new TypeReference<Map<String, String>>(){});
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}
		
		return spaceInfo;
	}
	
	/**
	 * Non-time-sensitive objects use getCurrentServerTime. Time-sensitive objects return
	 * ServerTimeUtil.getServerTime when it is positive. Failing that, an ad already recorded as
	 * shown under objectId_gmtStart uses getCurrentServerTime, and any other ad gets 0 after its
	 * space code is added to TimeHelper's pendingSpaceCodes.
	 */
	private static long getDisplayTime(SpaceObjectInfo objectInfo, SpaceInfo spaceInfo) {
		long servertime = 0;
		//客户端时间敏感判断是否需要获取serverTime
		if( objectInfo.timeSensitive ){
			servertime = ServerTimeUtil.getServerTime();
			APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(
					LauncherApplicationAgent.getInstance().getApplicationContext(), 
					"cdp_time_sensitive_showed_ad_" + UserIdUtil.getCurrentUserId());
        	final String KEY_TimeSensitiveShowedAd = objectInfo.objectId+"_"+objectInfo.gmtStart;
			if( servertime > 0 ){
				return servertime;
			}else{
				LogUtil2.logWarning("getServerTime failed,");
				if( !sharedPreferences.contains(KEY_TimeSensitiveShowedAd) ){
					//记录这个space
					if( TimeHelper.instance == null ){
						// TimeHelper.instance is created on first need here and reused by later
						// calls.
						TimeHelper.instance = new TimeHelper();
					}
					TimeHelper timeHelper = TimeHelper.instance;
					String spaceCode = spaceInfo.spaceCode;
					if( !TextUtils.isEmpty(spaceCode) ){
						// The space code is the map key, so a space that waits for server time
						// more than once is held only once; an empty code is not recorded.
						timeHelper.pendingSpaceCodes.put(spaceCode, "");
					}
					LogUtil2.logMessage("add to SERVER_TIME_UPDATED recever," + spaceInfo.spaceCode);
					return servertime;
				}else{
					LogUtil2.logMessage("find in cdp_time_sensitive_showed_ad,use local time");
				}
			}
		}
		return ServerTimeUtil.getCurrentServerTime();
	}
	
	/**
	 * A non-empty LogBusinessKey in params overrides appId.
	 */
	public static String getLogBusinessKey(String appId, Map<String, String> params) {
		if( params != null && !TextUtils.isEmpty(params.get("LogBusinessKey")) ){
			return params.get("LogBusinessKey");
		}
		return appId;
	}

	public static String getExtInfo(SpaceInfo spaceInfo, String key) {
		if( spaceInfo != null && spaceInfo.extInfo != null ){
    		return spaceInfo.extInfo.get(key);
		}
		return null;
	}

}
