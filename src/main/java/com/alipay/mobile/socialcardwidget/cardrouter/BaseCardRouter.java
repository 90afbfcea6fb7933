/*
 * Routes a click on a card to its target and records the click. jump sends paths starting with
 * "http" to an app started with a bundle from getClickBundle, and other non-empty paths to
 * SchemeService after getClickPath appends monitoring fields, extra parameters and report/favorite
 * flags. Afterwards, home page cards get an SPM event built from buildLogParams, other cards a
 * common click report, and each non-null card also sends ad click feedback. Monitoring values come
 * from the template JSON fields dtLogMonitor and bizLogMonitor, and jump logs exceptions rather
 * than throwing them.
 */
package com.alipay.mobile.socialcardwidget.cardrouter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.mobile.common.logging.api.utils.LoggingUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.utils.HomeUtil;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 卡片点击跳转：http地址打开H5页面，其他地址交给SchemeService处理，并上报点击日志
 */
public class BaseCardRouter {
    /**
     *
     * @param card    为null时，就不再进行添加统计上下文
     * @param path    配置的path(包含uri信息和业务自定义参数信息
     * @return 日志参数，card为null时返回null
     */
    private static Map<String, String> buildLogParams(BaseCard card, String path) {
        // A null card returns null, so the SPM event gets no extra parameters.
        Map<String, String> params = null;
        if (card == null) {
            return null;
        } else {
            params = new HashMap<String, String>();
        }

        // Cards for which isMistValid is false are logged under the fixed default template name.
        params.put("templateid", card.isMistValid() ? card.getTemplateId() : "hc_default_template");
        params.put("feedId", card.cardId);
        params.put("categoryCode",card.categoryCode);

        StringBuilder sb = new StringBuilder();

        // contentId/contentType/contentSource/chInfo 字段可能没有
        if (!TextUtils.isEmpty(path)) {
            String contentId = "";
            String contentType = "";
            String chInfo = "";
            String contentSource = "";
            try {
                Uri uri = Uri.parse(path);
                // getQueryParameter returns null for an absent key and throws for a
                // non-hierarchical URI such as "mailto:x"; after a throw, fields read earlier keep
                // their values and the rest stay empty strings.
                contentId = uri.getQueryParameter("contentId");
                contentType = uri.getQueryParameter("contentType");
                contentSource = uri.getQueryParameter("contentSource");
                chInfo = uri.getQueryParameter("chInfo");
            } catch (Exception e) {
                SocialLogger.error("cawd", e);
            }

            params.put("contentId", contentId);
            params.put("contentType", contentType);
            params.put("contentSource", contentSource);
            params.put("chInfo", chInfo);

            // The extension string gets content ids, types and sources in that order, then a fixed
            // click action code, then the monitor fields below.
            LoggingUtils.convertExtParams2StringBuilder(sb, "CONTENT_IDS", contentId, false);
            LoggingUtils.convertExtParams2StringBuilder(sb, "CONTENT_TYPES", contentType, true);
            LoggingUtils.convertExtParams2StringBuilder(sb, "CONTENT_SOURCES", contentSource, true);
            LoggingUtils.convertExtParams2StringBuilder(sb, "ACTION_CODE", "click", true);
        }


        // Template monitor fields are added even when path is empty, so sb may hold only these
        // entries or nothing at all.
        JSONObject templateData = card.getTemplateDataJsonObj();
        if(templateData!=null){
            String dtlogMonitor = templateData.optString("dtLogMonitor");
            LoggingUtils.convertExtParams2StringBuilder(sb, "DT_LOG_MONITOR", dtlogMonitor, true);
            String bizLogMonitor = templateData.optString("bizLogMonitor");
            // optString returns "" for a missing key, so an absent bizLogMonitor skips this step.
            if(!TextUtils.isEmpty(bizLogMonitor)){
                SocialLogUtil.putBizLogMonitorValue(bizLogMonitor, sb);
            }
        }

        // The joined string is stored under the card's own id as key. Example: cardId "c1" yields
        // templateid, feedId "c1", categoryCode, the four content keys when path is set, and "c1"
        // mapped to sb.
        params.put(card.cardId, sb.toString());
        return params;
    }

    public static void addClickEventLog(BaseCard card, String path) {
        SocialLogger.info("cawd", "BaseCardRouter addClickEventLog path : " + path);
    	SocialLogUtil.reportCommonCardClicked(card, path);
    }

    public static void jump(BaseCard card, String path) {
        jump(card, path, null);
    }

    /**
     * 跳转逻辑
     * @param card     card
     * @param path     路由规则
     * @param addition H5附加的业务参数
     */
    public static void jump(BaseCard card, String path, Map<String, String> addition) {
        try {
            // Routing and logging share this try, so an exception during navigation also skips the
            // logging after it.
            SocialLogger.info("cawd", "BaseCardRouter path: " + path);
            if (!TextUtils.isEmpty(path)) {
                MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                if (path.startsWith("http")) {
                    Bundle bundle = getClickBundle(card, path, addition);
                    // The bundle goes to the app started from the context of the top running app
                    // under a fixed app id.
                    AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp()
                            .getMicroApplicationContext().startApp(null, "20000067", bundle);
                } else {
                    SchemeService schemeService = (SchemeService) microApplicationContext
                        .findServiceByInterface(SchemeService.class.getName());
                    // Without a registered SchemeService the path is not opened, but the click is
                    // still logged below.
                    if (schemeService != null) {
                        schemeService.process(Uri.parse(getClickPath(card, path, addition)));
                    }
                }

                // "home".equals(...) is null-safe, so a card with no page source falls to the
                // common report.
                if (card != null && "home".equals(card.mPageSource)) {
                	// Old cards get their SPM id set first; the event's first argument is the
                	// card's processed data under key 102, cast to String.
                	if(CommonUtil.isOldCard(card)){
                		SocialLogUtil.setSpmId4OldCard(card);
                	}
	                SocialLogUtil.spmEvent((String) card.getProcessedData(102), null, null, null, card.traceId, buildLogParams(card, path), "clicked", HomeUtil.getHomePageId());
                } else if (card != null) {
                    // 其他页面打底日志
                    SocialLogUtil.reportCommonCardClicked(card, path);
                }
                
                //feedback
                if(card!=null){
                	// Feedback runs for each non-null card whatever its page source; a missing
                	// service or template object throws inside the inner try and is only logged,
                	// after navigation has already started.
                	AdvertisementService adService = (AdvertisementService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
                	String dtlogMonitor = "";
                	try {
						JSONObject templateData = card.getTemplateDataJsonObj();
						dtlogMonitor = templateData.optString("dtLogMonitor");

	                	Map<String, String> params = new HashMap<String, String>();
	                    params.put("spaceCode", "CDP_CARD");
	                    params.put("behavior", "AdClick");
	                    params.put("dtlogMonitor", dtlogMonitor);
	                    adService.feedbackForGT(params,null);
					} catch (Exception e) {
						SocialLogger.error("cawd", e);
					} 
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }

    }

    public static Bundle getClickBundle(BaseCard card, String path, Map<String, String> addition) {
        Bundle bundle = new Bundle();
        // A null path yields an empty bundle.
        if (path != null) {
            bundle.putString("url", path); //设置url
            bundle.putString("showReportBtn", "YES"); //设置举报条显示
            bundle.putString("showFavorites", "YES"); //设置是否展示收藏按钮
            // Template failures are caught here, leaving the url and the two flags already in the
            // bundle.
            if (null != card) {
                try {
                    JSONObject jsonData = card.getTemplateDataJsonObj();
                    String bizLog = jsonData.optString("bizLogMonitor");
                    String dtlog = jsonData.optString("dtLogMonitor");

                    Map<String, String> customMap = new HashMap<String, String>(2);

                    // Empty values become "", so the strings passed to URLEncoder.encode below are
                    // never null.
                    if(TextUtils.isEmpty(bizLog)){
                        bizLog = "";
                    }
                    if (TextUtils.isEmpty(dtlog)) {
                        dtlog = "";
                    }
                    customMap.put("dtLogMonitor", dtlog);
                    customMap.put("bizLogMonitor", bizLog);

                    // customParams holds both monitor values as one JSON object, URL-encoded as a
                    // whole; each value is also encoded alone under an underscore-prefixed key.
                    bundle.putString("customParams", URLEncoder.encode(JSON.toJSONString(customMap), "UTF-8"));
                    bundle.putString("_bizLogMonitor", URLEncoder.encode(bizLog, "UTF-8"));
                    bundle.putString("_dtLogMonitor", URLEncoder.encode(dtlog, "UTF-8"));
                } catch (Exception e) {
                    SocialLogger.error("cawd", e);
                }
            }
            // Addition entries are written last, so they override any key set above, including
            // url.
            if (null != addition && !addition.isEmpty()) {
                for (String key : addition.keySet()) {
                    bundle.putString(key, addition.get(key));
                }
            }
        }
        return bundle;
    }

    /**
     *
     * @param card 为null时不追加监控参数
     * @param path 配置中获取path
     * @return 拼接后的path
     */
    public static String getClickPath(BaseCard card, String path, Map<String, String> addition) {
        // A null or empty path is returned unchanged.
        if (!TextUtils.isEmpty(path)) {
            String realPath = path;
            if (card != null) {
                realPath = appendMonitorParams(card, realPath);
            }
            if (addition != null && !addition.isEmpty()) {
                for (String key : addition.keySet()) {
                    realPath = realPath + "&" + key + "=" + addition.get(key);
                }
            }
            //显示'举报'和'收藏'
            realPath += "&showReportBtn=YES&showFavorites=YES";
            return realPath;
        }
        return path;
    }

    /**
     * 在path后追加监控参数
     * @param card 卡片
     * @param path 原始path
     * @return 追加监控参数后的path
     */
    private static String appendMonitorParams(BaseCard card, String path) {
        // Starting from the input means a failure returns the path with only the parameters
        // appended before it.
        String contentUrl = path;
        try {
            JSONObject jsonData = card.getTemplateDataJsonObj();
            String bizLog = jsonData.optString("bizLogMonitor");
            String dtlog = jsonData.optString("dtLogMonitor");

            Map<String, String> customMap = new HashMap<String, String>(2);

            if(TextUtils.isEmpty(bizLog)){
                bizLog = "";
            }
            if (TextUtils.isEmpty(dtlog)) {
                dtlog = "";
            }
            customMap.put("dtLogMonitor", dtlog);
            customMap.put("bizLogMonitor", bizLog);

            String customParams = JSON.toJSONString(customMap);

            // Unlike getClickBundle, the three values become query parameters joined with "&":
            // _bizLogMonitor, _dtLogMonitor, then customParams, each URL-encoded as UTF-8.
            contentUrl = contentUrl + "&_bizLogMonitor=" + URLEncoder.encode(bizLog, "UTF-8");
            contentUrl = contentUrl + "&_dtLogMonitor=" + URLEncoder.encode(dtlog, "UTF-8");
            contentUrl = contentUrl + "&customParams=" + URLEncoder.encode(customParams, "UTF-8");
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
        return contentUrl;
    }
}
