/*
 * Static entry points for GlobalSearch analytics. Each log or report method captures its arguments
 * in an anonymous Runnable passed to ThreadHandler.addMonitorTask, and that Runnable builds a
 * Behavor, or a monitor tag map, and sends it through LoggerFactory. Values read inside run(),
 * such as session id, channel id, location and current time, are taken when the task runs, not
 * when the method is called. mapSourceName and isIndexable are pure helpers: logSearchEvent uses
 * the first to rename sources, and the two click loggers use the second to decide whether rstt is
 * sent. Every Behavor here carries app id "20001003".
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.util.LocationInfo2;
import com.alipay.android.phone.globalsearch.hotword.ResultItem;
import com.alipay.android.phone.globalsearch.hotword.ResultList;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchLog {
    /**
     * Renames a source id only for map searches. App, Contacts and Business match ignoring case,
     * while PublicPlatForm, PublicLife, LifeSubscription and Article need an exact match. Any
     * other id, or any id when isMapSearch is false, is returned unchanged, and a null id fails
     * every check and comes back null. Example: with isMapSearch true, the Business category value
     * in another case still gives "shopRec".
     */
    public static String mapSourceName(String sourceId, boolean isMapSearch) {
        if (isMapSearch) {
            if (SearchCategory.App.getValue().equalsIgnoreCase(sourceId)) {
                return "appRec";
            }
            if (SearchCategory.Contacts.getValue().equalsIgnoreCase(sourceId)) {
                return "friendRec";
            }
            if (SearchCategory.Business.getValue().equalsIgnoreCase(sourceId)) {
                return "shopRec";
            }
            if (SearchCategory.PublicPlatForm.getValue().equals(sourceId) || SearchCategory.PublicLife.getValue().equals(sourceId)) {
                return "publicRec";
            }
            if (SearchCategory.LifeSubscription.getValue().equals(sourceId)) {
                return "lifeRec";
            }
            if (SearchCategory.Article.getValue().equals(sourceId)) {
                return "articleRec";
            }
        }
        return sourceId;
    }

    /**
     * Queues a GlobalSearch event recording a search duration and the index it ran on as labelled
     * text such as "cost=120" and "indexName=x"; no unit conversion is done here.
     */
    public static void logSearchCost(final long cost, final String indexName) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public final void run() {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("GlobalSearch");
                behavor.setUserCaseID("UC-SS-150717-02");
                behavor.setAppID("20001003");
                behavor.setSeedID("search");
                behavor.setParam1("cost=" + cost);
                behavor.setParam2("indexName=" + indexName);
                LoggerFactory.getBehavorLogger().event("event", behavor);
            }
        });
    }

    /**
     * Queues a "startSearch" event with the request's keyword, client id and channel id.
     * searchRequest is dereferenced only inside run(), so a null request fails on the monitor
     * task, not at the call.
     */
    public static void logStartSearch(final SearchRequest2 searchRequest) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public final void run() {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("GlobalSearch");
                behavor.setUserCaseID("UC-SS-151127-01");
                behavor.setAppID("20001003");
                behavor.setSeedID("search");
                behavor.setParam1("startSearch");
                behavor.setParam2(searchRequest.getKeyword());
                behavor.setParam3(searchRequest.clientId);
                behavor.addExtParam("resource", GlobalSearchUtils.getChannelId());
                LoggerFactory.getBehavorLogger().event("", behavor);
            }
        });
    }

    /**
     * Queues the main search event. param1 is the request type, param2 the keyword and param3 the
     * source after mapSourceName. Ext params add session, search id, current time, location, start
     * offset, channel and whether SearchConfig2 is enabled. The offset is sent as text, so 20
     * becomes "20".
     */
    public static void logSearchEvent(final SearchRequest2 searchRequest, final int offset, final String searchSource, final boolean isMapSearch) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public final void run() {
                String mappedSearchSource = SearchLog.mapSourceName(searchSource, isMapSearch);
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("GlobalSearch");
                behavor.setUserCaseID("UC-SS-160618-01");
                behavor.setAppID("20001003");
                behavor.setSeedID("search");
                behavor.setTrackId("event");
                behavor.setParam1(searchRequest.requestType);
                behavor.setParam2(searchRequest.getKeyword());
                behavor.setParam3(mappedSearchSource);
                behavor.addExtParam("sessionId", GlobalSearchUtils.getSessionId());
                behavor.addExtParam("searchId", searchRequest.clientId);
                // The timestamp is taken when the task runs, not when logSearchEvent was called.
                behavor.addExtParam("time", String.valueOf(System.currentTimeMillis()));
                behavor.addExtParam("lat", LocationInfo2.getLatitude());
                behavor.addExtParam("lon", LocationInfo2.getLongitude());
                behavor.addExtParam("adcode", LocationInfo2.getAdcode());
                behavor.addExtParam("start", String.valueOf(offset));
                behavor.addExtParam("resource", GlobalSearchUtils.getChannelId());
                behavor.addExtParam("suggest", String.valueOf(SearchConfig2.isEnabled()));
                LoggerFactory.getBehavorLogger().event("event", behavor);
            }
        });
    }

    /**
     * Queues an openPage record listing the shown items as a JSON array of objects holding bizId,
     * with the keyword as group for every item. param3 is "true" when the result list is null or
     * empty and "false" otherwise; in the empty case items is "[]". Example: two results give a
     * two-element array, and both elements carry group = keyword.
     */
    public static void logOpenPageItems(final SearchRequest2 searchRequest, final String keyword, final ResultList result, final String bucketId) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public final void run() {
                // Set when there is nothing to list; sent as param3.
                boolean z = false;
                JSONArray arr = new JSONArray();
                if (result == null || result.isEmpty()) {
                    z = true;
                } else {
                    int length = result.size();
                    for (int i = 0; i < length; i++) {
                        ResultItem item = result.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("bizId", item.bizId);
                        obj.put("group", keyword);
                        arr.add(obj);
                    }
                }
                Behavor behavor = new Behavor();
                behavor.setUserCaseID("UC-SS-161012-01");
                behavor.setAppID("20001003");
                behavor.setSeedID("search");
                behavor.setTrackId("openPage");
                behavor.setParam1(searchRequest.requestType);
                behavor.setParam3(String.valueOf(z));
                behavor.addExtParam("sessionId", GlobalSearchUtils.getSessionId());
                behavor.addExtParam("searchId", searchRequest.clientId);
                behavor.addExtParam("items", arr.toString());
                behavor.addExtParam("bucketId", bucketId);
                behavor.addExtParam("resource", GlobalSearchUtils.getChannelId());
                LoggerFactory.getBehavorLogger().openPage(behavor);
            }
        });
    }

    /**
     * Queues a "result" openPage record giving the action source and a result count, and writes
     * the same pair to logcat when the task runs. The count becomes text by concatenation, so 3
     * gives "3".
     */
    public static void logSearchResult(final String actionSrc, final int number) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public final void run() {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("GlobalSearch");
                behavor.setUserCaseID("UC-SS-151221-02");
                behavor.setAppID("20001003");
                behavor.setSeedID("search");
                behavor.setParam1("result");
                behavor.setParam2(actionSrc);
                behavor.setParam3(number + "");
                behavor.addExtParam("resource", GlobalSearchUtils.getChannelId());
                LogCatLog.d("searchLog", "actionSrc : " + actionSrc + " number = " + number);
                LoggerFactory.getBehavorLogger().openPage(behavor);
            }
        });
    }

    /**
     * Queues an openPage record for a displayed result list under the caller's use case id. Layout
     * cells are skipped. A model with a non-empty modelList adds each sub-model instead of itself,
     * which flattens grouped results. param3 is "true" only when models is null or empty; a
     * non-empty list whose cells are all skipped still gives "false" with items "[]".
     */
    public static void logResultList(final String useCaseId, final SearchRequest2 searchRequest, final List<GlobalSearchModel> models, final String bucketId) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            // Adds bizId, groupIdForLog as group, and a dist taken from the model's ext "distance"
            // entry, but only when that key is present. model.ext must be non-null.
            private void appendItem(JSONArray arr, GlobalSearchModel model) {
                JSONObject obj = new JSONObject();
                obj.put("bizId", model.bizId);
                obj.put("group", model.groupIdForLog);
                if (model.ext.containsKey("distance")) {
                    obj.put("dist", model.ext.get("distance"));
                } else if (model.ext.containsKey("distance")) {
                    obj.put("dist", model.ext.get("distance"));
                }
                arr.add(obj);
            }

            @Override
            public final void run() {
                // Stays true unless the list has at least one element.
                boolean z = true;
                JSONArray arr = new JSONArray();
                if (models != null && models.size() > 0) {
                    for (GlobalSearchModel model : models) {
                        // Layout-only cells are not reported as result items
                        if (!(CellType.More.matchesKey(model.templateId) || CellType.Header.matchesKey(model.templateId) || CellType.Padding.matchesKey(model.templateId) || CellType.Loading.matchesKey(model.templateId))) {
                            // Example: a group model with three sub-models adds three entries and
                            // none for the group itself.
                            if (model.modelList == null || model.modelList.isEmpty()) {
                                appendItem(arr, model);
                            } else {
                                for (GlobalSearchModel subModel : model.modelList) {
                                    appendItem(arr, subModel);
                                }
                            }
                        }
                    }
                    z = false;
                }
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("GlobalSearch");
                behavor.setUserCaseID(useCaseId);
                behavor.setAppID("20001003");
                behavor.setSeedID("search");
                behavor.setTrackId("openPage");
                behavor.setParam1(searchRequest.requestType);
                behavor.setParam2(searchRequest.getKeyword());
                behavor.setParam3(String.valueOf(z));
                behavor.addExtParam("sessionId", GlobalSearchUtils.getSessionId());
                behavor.addExtParam("searchId", searchRequest.clientId);
                behavor.addExtParam("items", arr.toString());
                behavor.addExtParam("bucketId", bucketId);
                behavor.addExtParam("resource", GlobalSearchUtils.getChannelId());
                LoggerFactory.getBehavorLogger().openPage(behavor);
            }
        });
    }

    /**
     * Queues a BIZ_NO_APP_SCHEMA monitor report with count "1", tagged with the app id and schema;
     * nothing here suppresses repeated reports.
     */
    public static void reportNoAppSchema(final String appId, final String schema) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public final void run() {
                Map<String, String> monitorTags = new HashMap();
                monitorTags.put("appId", appId);
                monitorTags.put("schema", schema);
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_GLOBALSEARCH", "BIZ_NO_APP_SCHEMA", "1", monitorTags);
            }
        });
    }

    /**
     * Queues an openPage record for a server-backed search group. The seed id fills both the seed
     * and param1, the group name goes in an ext param, and cost is sent as the "server" ext value
     * in text form.
     */
    public static void logOpenPageWithServer(final String seedId, final String searchGroup, final String groupName, final long cost) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public final void run() {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("GlobalSearch");
                behavor.setUserCaseID("UC-SS-150811-01");
                behavor.setAppID("20001003");
                behavor.setSeedID(seedId);
                behavor.setTrackId("openpage");
                behavor.setParam1(seedId);
                behavor.setParam2(searchGroup);
                behavor.addExtParam("resource", GlobalSearchUtils.getChannelId());
                behavor.addExtParam("groupName", groupName);
                behavor.addExtParam("server", String.valueOf(cost));
                LoggerFactory.getBehavorLogger().openPage(behavor);
            }
        });
    }

    /**
     * True unless the group equals, ignoring case, the Contacts, ChatMessage, ChatGroup or
     * MessageBox category value or "bill". The click loggers send rstt only when this holds. A
     * null group matches none of these and therefore counts as indexable.
     */
    public static boolean isIndexable(String searchGroup) {
        return !SearchCategory.Contacts.getValue().equalsIgnoreCase(searchGroup) && !SearchCategory.ChatMessage.getValue().equalsIgnoreCase(searchGroup) && !SearchCategory.ChatGroup.getValue().equalsIgnoreCase(searchGroup) && !SearchCategory.MessageBox.getValue().equalsIgnoreCase(searchGroup) && !"bill".equalsIgnoreCase(searchGroup);
    }

    /**
     * Queues a click record for a tapped result. url, the shown keyword and the query keyword fill
     * param1 to param3. Ext params carry session, the current trace id as searchId, group, bizId,
     * position, location and channel. rstt is included only when isIndexable(group) holds, so a
     * click in the "bill" group omits it.
     */
    public static void logClickedItem(final String useCaseId, final String url, final String keyword, final String queryKeyword, final String bizId, final String group, final int index, final String rstt) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public final void run() {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("GlobalSearch");
                behavor.setUserCaseID(useCaseId);
                behavor.setAppID("20001003");
                behavor.setSeedID("search");
                behavor.setTrackId("clicked");
                behavor.setParam1(url);
                behavor.setParam2(keyword);
                behavor.setParam3(queryKeyword);
                behavor.addExtParam("sessionId", GlobalSearchUtils.getSessionId());
                // Read from GlobalSearchUtils at run time, whereas logClickedResult takes its
                // searchId from the caller.
                behavor.addExtParam("searchId", GlobalSearchUtils.getTraceId());
                behavor.addExtParam("group", group);
                behavor.addExtParam("bizId", bizId);
                behavor.addExtParam("index", String.valueOf(index));
                if (SearchLog.isIndexable(group)) {
                    behavor.addExtParam("rstt", rstt);
                }
                behavor.addExtParam("lat", LocationInfo2.getLatitude());
                behavor.addExtParam("lon", LocationInfo2.getLongitude());
                behavor.addExtParam("resource", GlobalSearchUtils.getChannelId());
                LoggerFactory.getBehavorLogger().click(behavor);
            }
        });
    }

    /**
     * Queues a click record under a fixed use case, with url in param1, keyword in param3 and
     * param2 left unset. It sends the caller's searchId and bucketId and applies the same rstt
     * rule as logClickedItem.
     */
    public static void logClickedResult(final String url, final String keyword, final String bizId, final String group, final int index, final String rstt, final String bucketId, final String searchId) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public final void run() {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("GlobalSearch");
                behavor.setUserCaseID("UC-SS-161012-02");
                behavor.setAppID("20001003");
                behavor.setSeedID("search");
                behavor.setTrackId("clicked");
                behavor.setParam1(url);
                behavor.setParam3(keyword);
                behavor.addExtParam("sessionId", GlobalSearchUtils.getSessionId());
                behavor.addExtParam("searchId", searchId);
                behavor.addExtParam("group", group);
                behavor.addExtParam("bizId", bizId);
                behavor.addExtParam("index", String.valueOf(index));
                if (SearchLog.isIndexable(group)) {
                    behavor.addExtParam("rstt", rstt);
                }
                behavor.addExtParam("lat", LocationInfo2.getLatitude());
                behavor.addExtParam("lon", LocationInfo2.getLongitude());
                behavor.addExtParam("resource", GlobalSearchUtils.getChannelId());
                behavor.addExtParam("bucketId", bucketId);
                LoggerFactory.getBehavorLogger().click(behavor);
            }
        });
    }

    /**
     * Queues an "ADshow" event with seed id, keyword and query keyword, then copies each extras
     * entry with a non-null key as an ext param, turning null values into empty strings. extras
     * must be non-null and hold String keys and values, or the task throws when it runs.
     */
    public static void logAdShow(final String seedId, final String keyword, final String queryKeyword, final Map<String, String> extras) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public final void run() {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("GlobalSearch");
                behavor.setUserCaseID("UC-SS-151811-02");
                behavor.setAppID("20001003");
                behavor.setSeedID("ADshow");
                behavor.setParam1(seedId);
                behavor.setParam2(keyword);
                behavor.setParam3(queryKeyword);
                for (Map.Entry entry : extras.entrySet()) {
                    if (!(entry == null || entry.getKey() == null)) {
                        behavor.addExtParam(((String) entry.getKey()).toString(), entry.getValue() == null ? "" : ((String) entry.getValue()).toString());
                    }
                }
                LoggerFactory.getBehavorLogger().event("openPage", behavor);
            }
        });
    }
}
