/*
 * Preloads dynamic card templates listed in a remote config entry. preloadBNTemplate reads the
 * config as JSON, collects the ids from its homePageCards array into a set, and passes a non-empty
 * set to handleBNTemplateResponse. That method asks DynamicTemplateService for request parameters
 * for each id and submits them all in one handleBirdResponse call. It then splits the returned
 * statuses into failures, which are logged one by one, and the rest, which are gathered only for a
 * debug log. The helper keeps no state, so each call repeats the whole config lookup and request.
 */
package com.alipay.mobile.publicplatform.common.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.publicplatform.common.api.ContextUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DynamicTemplateHelper {
    private static final String LOG_TAG = "DynamicTemplateHelper";

    private void handleBNTemplateResponse(Set<String> templateList) {
        DynamicTemplateService templateService = (DynamicTemplateService) AlipayApplication
            .getInstance().getMicroApplicationContext()
            .findServiceByInterface(DynamicTemplateService.class.getName());
        // Ids are the map keys, so each id is sent once. Empty ids, including a null read from the
        // JSON array, are dropped rather than sent.
        Map<String, String> requestTemplateMap = new HashMap<String, String>();
        for (String templateId : templateList) {
            if (!TextUtils.isEmpty(templateId)) {
                requestTemplateMap.put(templateId, templateService.birdParams(templateId, AlipayApplication.getInstance().getApplicationContext()));
            }
        }
        // If every id was empty, handleBirdResponse is never called.
        if (requestTemplateMap.size() > 0) {
            Map<String, DynamicTemplateService.TemplateStatus> response = templateService
                .handleBirdResponse(requestTemplateMap, null, ContextUtils.getResources(), null);
            // A null or empty response ends the run with a single log line and no retry.
            if (response != null && response.size() > 0) {
                Set<String> responseTemplateList = new HashSet<String>();
                Iterator<Map.Entry<String, DynamicTemplateService.TemplateStatus>> iterator = response.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, DynamicTemplateService.TemplateStatus> entry = iterator.next();
                    // Only an exact FAIL status counts as a failure; every other status, including
                    // a null value, is added to the loaded list.
                    if (DynamicTemplateService.TemplateStatus.FAIL == entry.getValue()) {
                        LogCatUtil.info(LOG_TAG, "handleBirdResponse, getTemplateId fail, TemplateId = [ " + entry.getKey() + " ]");
                    } else {
                        responseTemplateList.add(entry.getKey());
                    }
                }
                LogCatUtil.debug(LOG_TAG, "getDynamicTemplateInfo complete, responseTemplateList = "
                    + JSON.toJSONString(responseTemplateList));
            } else {
                LogCatUtil.info(LOG_TAG, "preloadBNTemplate, no response templates found, end");
            }
        } else {
            LogCatUtil.info(LOG_TAG, "preloadBNTemplate, no templates Envs found, return");
        }
    }

    public void preloadBNTemplate() {
        LogCatUtil.debug(LOG_TAG, "getDynamicTemplateInfo");
        MicroApplicationContext microApplicationContext = AlipayApplication
            .getInstance().getMicroApplicationContext();
        ConfigService configService = (ConfigService) microApplicationContext
            .findServiceByInterface(ConfigService.class.getName());
        String configString = configService.getConfig("lifeStyle_pageHomeCard_preLoad");
        // A missing or empty config means there is nothing to preload, and no JSON parsing is
        // attempted.
        if (TextUtils.isEmpty(configString)) {
            LogCatUtil.debug(LOG_TAG, "no life home template config found, end init");
        } else {
            try {
                // The set drops repeated ids, so an array ["a","a","b"] leads to two template
                // requests.
                Set<String> templateArray = new HashSet<String>();
                JSONObject jsonObject = JSONObject.parseObject(configString);
                // A missing homePageCards key gives null and leaves the set empty; version is read
                // only for the debug log.
                JSONArray array = jsonObject.getJSONArray("homePageCards");
                String version = jsonObject.getString("version");
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        templateArray.add(array.getString(i));
                    }
                    LogCatUtil.debug(LOG_TAG, "get preload template info: version = "
                        + version + " \n templateArray = " + templateArray.toString());
                }
                if (templateArray.isEmpty()) {
                    LogCatUtil.info(LOG_TAG, "no preload template info found, return");
                } else {
                    handleBNTemplateResponse(templateArray);
                }
            } catch (Exception e) {
                // Any exception from parsing or from the template service calls is caught here and
                // only logged, so preloadBNTemplate does not throw to its caller.
                LogCatUtil.error(LOG_TAG, " parse template json fail", e);
            }
        }
    }
}
