/*
 * Builds and sends behaviour-log events for social home cards, and builds spm id strings and
 * report links from card data. Card fields and the template JSON from getTemplateDataJsonObj()
 * feed the content-id, content-type, content-source and DT_LOG_MONITOR parameters. The
 * putBizLogMonitorValue overloads read the template's "bizLogMonitor" JSON and copy each key into
 * a Behavor, a StringBuilder or a map, so the event methods reuse them. Most events use biz type
 * HOME_BIZTYPE and go out through LoggerFactory.getBehavorLogger(). spmEvent is the exception: it
 * uses its own biz type and a caller-given target id.
 */
package com.alipay.mobile.socialcardwidget.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.utils.LoggingUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 卡片专用埋点类
 * 
 */
public class SocialLogUtil {
	public static final String HOME_BIZTYPE = "135";
	public static final String BIZ_NAME = "BIZ_shome";
    public static final String BIZ_SUB_TYPE_CARD_FAILED = "100053";
    public static final String BIZ_SUB_TYPE_CONTAINER_ERROR = "100030";
    public static final String BIZ_SUB_TYPE_RPC_ERROR = "100031";
    public static final String BIZ_SUB_TYPE_CONTENT_ERROR = "100032";
    public static final String BIZ_SUB_TYPE_PRELOAD_NULL = "100088";
    public static final String BIZ_SUB_TYPE_PRELOAD_UNMATCHED = "100089";
    public static final String BIZ_SUB_TYPE_PRELOAD_EXCEPTION = "100091";
    public static final String BIZ_SUB_TYPE_RESOLVER_NOTFOUND = "100093";
    
    /**
     * Same as the three-argument form with the action code fixed to "show".
     */
    public static void convertCard2StringBuilderForShowLog(BaseCard card, Behavor behavor) {
        convertCard2StringBuilderForShowLog(card, behavor, "show");
    }
	
	/**
	 * Serializes the card's log fields into one string and adds it to the caller's Behavor under
	 * the card's cardId, so several cards can share one Behavor. ACTION_CODE is written first, so
	 * it is present even when the template JSON is null.
	 */
	public static void convertCard2StringBuilderForShowLog(BaseCard card, Behavor behavor, String actionCode) {
		StringBuilder stringBuilder = new StringBuilder();

		LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "ACTION_CODE",
				actionCode, false);
        JSONObject connectedJsonObject = card.getTemplateDataJsonObj();
        if (null != connectedJsonObject) {
            // For template "biz017" the content ids, types and sources come from the template JSON
            // keys "dtDisContentIds", "dtDisContentTypes" and "dtDisContentSources" instead of the
            // card getters.
            if (TextUtils.equals("biz017", card.templateId)) {
                LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_IDS",
                        connectedJsonObject.optString("dtDisContentIds"), true);
                LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_TYPES",
                        connectedJsonObject.optString("dtDisContentTypes"), true);
                LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_SOURCES",
                        connectedJsonObject.optString("dtDisContentSources"), true);
            } else {
                // CONTENT_IDS
                LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_IDS",
                        card.getContentIds(), true);

                // CONTENT_TYPES
                LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_TYPES",
                        card.getContentTypes(), true);

                // CONTENT_SOURCES
                LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_SOURCES",
                        card.getContentSource(), true);
            }

            // DT_LOG_MONITOR
            LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "DT_LOG_MONITOR",
                    connectedJsonObject.optString("dtLogMonitor"), true);
            
            // Runs after the other fields are written, because the StringBuilder overload returns
            // early while the builder is empty.
            putBizLogMonitorValue(connectedJsonObject, stringBuilder);
        }
        
        if (!TextUtils.isEmpty(stringBuilder)) {
            behavor.addExtParam(card.cardId, stringBuilder.toString());
        }
	}	
	
	/**
	 * 事件日志，比如卡饱点击事件
	 * @param caseId case的id
	 * @param key extra的key
	 * @param value extra的value
	 */
	public static void evenListLog(String seed,String action,String caseId,List<BaseCard> list, String key, String value){
		// Builds a list-level event; every card in list must be non-null, since getContentIds() is
		// called on each.
		Behavor behavor = new Behavor();
        behavor.setBehaviourPro(HOME_BIZTYPE);
        behavor.setUserCaseID(caseId);
        behavor.setSeedID(seed);
        behavor.addExtParam("ACTION_CODE", action);
        // CONTENT_IDS，通过分割符拼接
        if (list != null) {
            StringBuilder builder = new StringBuilder();
            int length = list.size();
            BaseCard card;
            for (int i = 0; i < length; i++) {
                card = list.get(i);
                builder.append(card.getContentIds());
                // A separator goes between items only, so cards with ids "a", "b", "c" give
                // "a|b|c" with no trailing "|".
                if (i != length - 1) {
                    builder.append("|");
                }
            }
            behavor.addExtParam("CONTENT_IDS", builder.toString());
        }
        // The single extra pair is added only when both key and value are non-empty.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
        	behavor.addExtParam(key, value);
        }
        
        LoggerFactory.getBehavorLogger().event(null, behavor);
	}
	
	/**
     * 事件日志，比如卡饱点击事件
     * @param caseId case的id
     * @param extraMap extra的键值
     */
    public static void evenListLog(String seed,String action,String caseId,List<BaseCard> list, Map<String, String> extraMap){
        // Same as the key/value overload, except that every entry of extraMap is copied as an ext
        // param.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(HOME_BIZTYPE);
        behavor.setUserCaseID(caseId);
        behavor.setSeedID(seed);
        behavor.addExtParam("ACTION_CODE", action);
        // CONTENT_IDS，通过分割符拼接
        if (list != null) {
            StringBuilder builder = new StringBuilder();
            int length = list.size();
            BaseCard card;
            for (int i = 0; i < length; i++) {
                card = list.get(i);
                builder.append(card.getContentIds());
                if (i != length - 1) {
                    builder.append("|");
                }
            }
            behavor.addExtParam("CONTENT_IDS", builder.toString());
        }
        if (extraMap != null) {
        	Label:{
        		for (Map.Entry<String, String> entry:extraMap.entrySet()) {
    				behavor.addExtParam(entry.getKey(), entry.getValue());
    			}
        	}
        }
        
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

	/**
	 * 事件日志，比如卡饱点击事件
	 * 
	 * @param caseId case的id
	 * @param card 可传空
	 * @param extraMap extra的键值
	 */
    public static void eventLog(String seed, String action, String caseId, BaseCard card,
            Map<String, String> extraMap) {
		// The card-derived parameters are added only when card and its template JSON are both
		// non-null. extraMap entries are added after them.
		Behavor behavor = new Behavor();
        behavor.setBehaviourPro(HOME_BIZTYPE);
        behavor.setUserCaseID(caseId);
        behavor.setSeedID(seed);
        behavor.addExtParam("ACTION_CODE", action);
        
        
        if (card != null) {
            JSONObject conJsonObj = card.getTemplateDataJsonObj();
            if (conJsonObj != null) {
                // Expands the template's "bizLogMonitor" JSON into one ext param per key before
                // the content fields are added.
                putBizLogMonitorValue(conJsonObj, behavor);
                behavor.addExtParam("CONTENT_IDS", card.getContentIds());
                behavor.addExtParam("CONTENT_TYPES", card.getContentTypes());
                behavor.addExtParam("DT_LOG_MONITOR", conJsonObj.optString("dtLogMonitor"));
                behavor.addExtParam("CONTENT_SOURCES", card.getContentSource());
            }
        }
        
        if (extraMap != null) {
        	Label:{
        		for (Map.Entry<String, String> entry:extraMap.entrySet()) {
    				behavor.addExtParam(entry.getKey(), entry.getValue());
    			}
        	}
        }
		
		LoggerFactory.getBehavorLogger().event(null, behavor);
	}
	
	/**
	 * 推荐内容埋点上报
	 */
    public static void recommendEventLog(String seed, String action, String caseId, 
            String contentIds, String contentTypes, String contentSources, BaseCard card,
            Map<String, String> extraMap) {
        // Content ids, types and sources come from the arguments, not from the card. The card only
        // supplies the bizLogMonitor keys and DT_LOG_MONITOR, and may be null.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(HOME_BIZTYPE);
        behavor.setUserCaseID(caseId);
        behavor.setSeedID(seed);
        behavor.addExtParam("ACTION_CODE", action);
        behavor.addExtParam("CONTENT_IDS", contentIds);
        behavor.addExtParam("CONTENT_TYPES", contentTypes);
        behavor.addExtParam("CONTENT_SOURCES", contentSources);
        
        if (card != null) {
            JSONObject conJsonObj = card.getTemplateDataJsonObj();
            if (conJsonObj != null) {
                putBizLogMonitorValue(conJsonObj, behavor);
                behavor.addExtParam("DT_LOG_MONITOR", conJsonObj.optString("dtLogMonitor"));
            }
        }
        
        if (extraMap != null) {
            Label:{
                for (Map.Entry<String, String> entry:extraMap.entrySet()) {
                    behavor.addExtParam(entry.getKey(), entry.getValue());
                }
            }
        }
        
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

	/**
	 * 记录ab实验上报相关
	 * 
	 * @param spmID
	 * @param seed
	 * @param caseId
	 */
	public static void abTestActionLog(String spmID, String seed, String caseId) {
		// Any Throwable is caught, so a failing service lookup or cast only logs an error and
		// sends nothing.
		try {
			Behavor behavor = new Behavor();
			behavor.setSeedID(seed);
			behavor.setUserCaseID(caseId);
			behavor.setAppID("20000261");
			behavor.setBehaviourPro(HOME_BIZTYPE);
			// 取ID
			String expString = ((ABTestService) AlipayApplication.getInstance()
					.getMicroApplicationContext().getExtServiceByInterface(
							ABTestService.class.getName())).getLogForSpmID(spmID);
			
			// AB测试需求ID
			behavor.addExtParam("experimentIds", expString);
			// The experiment string is fetched from ABTestService for this spmID and sent together
			// with the spmID in a click log, not an event log.
			behavor.addExtParam("spmId", spmID);

			LoggerFactory.getBehavorLogger().click(behavor);
		} catch (Throwable e) {
			SocialLogger.error("cawd", e);
		}
	}
	
	/**
	 *  spm统一上报
	 */
	public static void spmEvent(String seedID, String param1, String param2, String param3, String entityID, Map<String, String> exter, String targetId) {
		// Delegates with an empty pageIdForBiHome.
		spmEvent(seedID, param1, param2, param3, entityID, exter, targetId, "");
	}
	
	/**
     *  spm统一上报，pageIdForBiHome 覆盖spm点中的pageId
     */
	public static void spmEvent(String seedID, String param1, String param2, String param3, String entityID, Map<String, String> exter, String targetId, String pageIdForBiHome) {
        SocialLogger.debug("spm", "spm 埋点 " + seedID  + " | " + param1 + " | " + param2 + " | " + param3);
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedID);
        // Uses the biz type "ALIPAYHOME" rather than HOME_BIZTYPE, and passes targetId as the
        // event target instead of null.
        behavor.setBehaviourPro("ALIPAYHOME");
        behavor.setEntityContentId(entityID);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        behavor.setPageId(pageIdForBiHome);
        
        // A null or empty exter map adds no ext params.
        if (exter != null && exter.size() > 0) {
			for(String key: exter.keySet()) {
				behavor.addExtParam(key, exter.get(key));
			}
        }
        
        LoggerFactory.getBehavorLogger().event(targetId, behavor);
    }
	
	// 为旧卡片设置默认的spm点击id
	public static void setSpmId4OldCard(BaseCard card) {
        if (card != null) {
            // Builds the default click spm and stores it in processed-data slot 102. Slot 101,
            // when set, is spliced in after the prefix: with slot 101 = "r" the value is
            // "a14.b62.c6886_r.d11882_0". Null cards are ignored.
            StringBuilder spmIdString = new StringBuilder("a14.b62.c6886");
            Object obj = card.getProcessedData(101);
            if (obj != null) {
                spmIdString.append("_").append(obj);
            }
            spmIdString.append(".d11882_0");
            card.putProcessedData(102, spmIdString.toString());
        }
    }
	
	/**
	 * Same prefix rule as setSpmId4OldCard, but index is appended as given and the result is
	 * returned, not stored. For index 3 and no slot-101 value the result is
	 * "a14.b62.c6886.d11882_3". A null card returns null.
	 */
	public static String getComponentSpmString(BaseCard card, int index) {
        if (card == null) {
            return null;
        }
        StringBuilder spmId = new StringBuilder("a14.b62.c6886");
        Object objRuleName = card.getProcessedData(101);
        if (objRuleName != null) {
            spmId.append("_").append(objRuleName);
        }
        spmId.append(".d11882_").append(index);
        return spmId.toString();
    }
    
    /**
     * Same prefix rule, ending in ".d12840". A null card returns null.
     */
    public static String getMenuRouterClickSpmString(BaseCard card) {
        if (null == card) {
            return null;
        }
        StringBuilder spmId = new StringBuilder("a14.b62.c6886");
        Object objRuleName = card.getProcessedData(101);
        if (objRuleName != null) {
            spmId.append("_").append(objRuleName);
        }
        spmId.append(".d12840");
        return spmId.toString();
    }
    
    public static String getMenuRouterClickItemSpmString(int pos) {
        StringBuilder spmIdString = new StringBuilder("a14.b62.c7374");
        spmIdString.append(".d12841");
        // The suffix is one-based: pos 0 gives "_1". A negative pos adds no suffix.
        if (pos >= 0) {
            spmIdString.append("_").append(pos + 1);
        }
        return spmIdString.toString();
    }
    
    /**
     * 路由点击带上参数
     */
    public static Map<String, String> getMenuRouterSpmExtras(BaseCard e, String pos) {
        // Returns null for a null card. Otherwise the map always holds feedId and categoryCode,
        // and holds actionCode only when pos is non-empty.
        if (null == e) {
            return null;
        }
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("feedId", e.cardId);
        ext.put("categoryCode", e.categoryCode);
        if (!TextUtils.isEmpty(pos)) {
            ext.put("actionCode", pos);
        }
        return ext;
    }
    
    /**
     * 获取社交卡片urlElement
     */
    public static String getSocialCardReportUrl(String linkUrl, String opUserId, String contentIdList, boolean encodeUrl) {
        // Fixed flow id and complain scene values for social-card reports, passed with the
        // caller's arguments to getReportUrl.
        String flowId = "complain_lfcFriend_h5";
        String scene = "complain";
        String subScene = "lfcFriend_h5";
        String urlHost = "https://securityassistant.example/flow/enterFlow.htm?";
        return getReportUrl(urlHost, flowId, scene, subScene, linkUrl, opUserId, contentIdList, encodeUrl);
    }
    
    /**
     * 获取投诉举报urlElement
     */
    public static String getReportUrl(String urlHost, String flowId, String complainScene,
            String complainSubScene, String linkUrl, String opUserId, String contentIdList,
            boolean encodeUrl) {
        // Any exception is logged and turns the result into an empty string; for example, a null
        // linkUrl on the non-startapp path makes URLEncoder.encode throw.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(urlHost);
            sb.append("flowId=").append(flowId);
            sb.append("&complainScene=").append(complainScene);
            sb.append("&complainSubScene=").append(complainSubScene);
            // For alipays startapp links, only the inner "url" query parameter is kept.
            // Uri.getQueryParameter decodes that value, so it is encoded again before it is
            // appended. If the parameter is missing, the whole link is encoded and appended.
            if (!TextUtils.isEmpty(linkUrl) && linkUrl.startsWith("alipays://platformapi/startapp?")) {
                Uri uri = Uri.parse(linkUrl);
                String url = uri.getQueryParameter("url");
                url = URLEncoder.encode(TextUtils.isEmpty(url) ? linkUrl : url, "UTF-8");
                sb.append("&linkUrl=").append(url);
            } else {
                String result = URLEncoder.encode(linkUrl, "UTF-8");
                sb.append("&linkUrl=").append(result);
            }
            // opUserId and contentIdList are appended as given, without encoding.
            sb.append("&oppositeUserId=").append(opUserId);
            sb.append("&complainContentIdList=").append(contentIdList);
            String ue = sb.toString();
            // When encodeUrl is set, the whole assembled URL is encoded once more, so the
            // already-encoded linkUrl ends up encoded twice.
            if (encodeUrl) {
                ue = URLEncoder.encode(ue, "UTF-8");
            }
            return ue;
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
            return "";
        }
    }
    
    public static String getSocialCardUserId(BaseCard card) {
        // Returns "" when the card, its template JSON or the "infoArea" object is missing;
        // optString also yields "" when "id" is absent.
        if (card == null) {
            return "";
        }
        JSONObject jsonObject = card.getTemplateDataJsonObj();
        if (jsonObject == null) {
            return "";
        }
        JSONObject userJsonObject = jsonObject.optJSONObject("infoArea");
        if (userJsonObject == null) {
            return "";
        }
        return userJsonObject.optString("id");
    }
    
    /**
     * Fills in fixed seed, case id and biz type on the caller's Behavor, replacing any values
     * already set, then sends it.
     */
    public static void putListShowLog(Behavor behavor) {
        behavor.setSeedID("MAINVIEW_CARD_ACTIVE_135");
        behavor.setUserCaseID("UC-MVC-2");
        behavor.setBehaviourPro(HOME_BIZTYPE);
        
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
    
	public static void reportCommonCardClicked(BaseCard card, String queryString) {
        // An empty query only writes an info log; no event is sent.
        if (TextUtils.isEmpty(queryString)) {
            SocialLogger.info("cawd", "Lose parameters");
        } else {
            // Pairs are matched with contains, not an exact name, so a key such as "contentIdList"
            // also sets contentId. A later matching pair overwrites an earlier one. Only the text
            // between the first and second "=" is kept, and it is not URL-decoded. For example,
            // "contentId=12&contentType=video" gives contentId "12", contentType "video" and
            // contentSource "".
            String[] uris = queryString.split("&");
            String contentId = "";
            String contentType = "";
            String contentSource = "";
            for (int index = 0; uris != null && index < uris.length; index++) {
                String uri = uris[index];
                if (uri.contains("contentId")) {
                    String[] strs = uri.split("=");
                    if (strs.length > 1) {
                        contentId = strs[1];
                    }
                }
                if (uri.contains("contentType")) {
                    String[] strs = uri.split("=");
                    if (strs.length > 1) {
                        contentType = strs[1];
                    }
                }
                if (uri.contains("contentSource")) {
                    String[] strs = uri.split("=");
                    if (strs.length > 1) {
                        contentSource = strs[1];
                    }
                }
            }
            // Sends a click through recommendEventLog with the parsed values, letting the card add
            // only its bizLogMonitor and DT_LOG_MONITOR fields.
            recommendEventLog("MAINVIEW_CARD_ACTIVE_135", "click", "UC-MVC-2",
                    contentId, contentType, contentSource, card, null);
        }
    }
    
    /**
     * 上报业务错误信息
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     * @param extMap 异常信息扩展字段
     */
    public static void reportBusinessError(String errorCode, String errorMessage, Map<String, String> extMap){
        // Forwards to ErrorReporter with BIZ_NAME as the business name.
        ErrorReporter.mtBizReport(BIZ_NAME, errorCode, errorMessage, extMap);
    }
    
    /**
     * Parses dtLogMonitor as a JSON object and adds each key as an ext param. Values go through
     * String.valueOf, so a nested object is sent as its JSON text. Input that is not valid JSON is
     * logged and adds nothing.
     */
    public static void putBizLogMonitorValue(String dtLogMonitor, Behavor behavor) {
        if (TextUtils.isEmpty(dtLogMonitor)) {
            return;
        }
        if (behavor == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dtLogMonitor);
            Iterator<String> it = jsonObject.keys();
            String key;
            while (it != null && it.hasNext()) {
                key = String.valueOf(it.next());
                behavor.addExtParam(key, String.valueOf(jsonObject.get(key)));
            }
        } catch (Exception ex) {
            SocialLogger.error("cawd", ex);
        }
    }
    
    public static void putBizLogMonitorValue(String dtLogMonitor, StringBuilder stringBuilder) {
        if (TextUtils.isEmpty(dtLogMonitor)) {
            return;
        }
        // Returns without writing when the builder is still empty, so this overload only appends
        // to a builder that already holds entries.
        if (TextUtils.isEmpty(stringBuilder)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dtLogMonitor);
            Iterator<String> it = jsonObject.keys();
            String key;
            while (it != null && it.hasNext()) {
                key = String.valueOf(it.next());
                LoggingUtils.convertExtParams2StringBuilder(stringBuilder, key,
                        String.valueOf(jsonObject.get(key)), true);
            }
        } catch (Exception ex) {
            SocialLogger.error("cawd", ex);
        }
    }
    
    /**
     * Writes each key into extraMap; an existing key is replaced by the JSON value.
     */
    public static void putBizLogMonitorValue(String dtLogMonitor, Map<String, String> extraMap) {
        if (TextUtils.isEmpty(dtLogMonitor)) {
            return;
        }
        if (extraMap == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dtLogMonitor);
            Iterator<String> it = jsonObject.keys();
            String key;
            while (it != null && it.hasNext()) {
                key = String.valueOf(it.next());
                extraMap.put(key, String.valueOf(jsonObject.get(key)));
            }
        } catch (Exception ex) {
            SocialLogger.error("cawd", ex);
        }
    }
    
    public static void putBizLogMonitorValue(JSONObject connectedJsonObject, Behavor behavor) {
        if (connectedJsonObject == null) {
            return;
        }
        if (behavor == null) {
            return;
        }
        // Reads the template key "bizLogMonitor", whatever the local variable name suggests; a
        // missing key yields "", which the string overload ignores.
        String dtLogMonitor = connectedJsonObject.optString("bizLogMonitor");
        putBizLogMonitorValue(dtLogMonitor, behavor);
    }
    
    public static void putBizLogMonitorValue(JSONObject connectedJsonObject, StringBuilder stringBuilder) {
        if (connectedJsonObject == null) {
            return;
        }
        // Same empty-builder rule as the string overload.
        if (TextUtils.isEmpty(stringBuilder)) {
            return;
        }
        String dtLogMonitor = connectedJsonObject.optString("bizLogMonitor");
        putBizLogMonitorValue(dtLogMonitor, stringBuilder);
    }
    
    public static void putBizLogMonitorValue(JSONObject connectedJsonObject, Map<String, String> extraMap) {
        if (connectedJsonObject == null) {
            return;
        }
        if (extraMap == null) {
            return;
        }
        // Reads "bizLogMonitor" and delegates to the map overload.
        String dtLogMonitor = connectedJsonObject.optString("bizLogMonitor");
        putBizLogMonitorValue(dtLogMonitor, extraMap);
    }
	
}
