/*
 * Gathers the search page's tracking calls around one host object, which every SpmTracker call
 * here receives. Every instance method wraps its logging in a Runnable handed to ThreadHandler's
 * addMonitorTask, so each map is built and sent when that task runs, not when the method returns.
 * Static helpers, also used by the task classes in this package, build the shared parameters:
 * buildExposeParams turns a result list into a JSON items array, putClickParams fills the common
 * click fields, and addItem writes one array entry. setGroupPosition stores a cell's group index
 * in ext, and trackItemClick reads it back through groupPosition to build its spm id.
 */
package com.alipay.android.phone.globalsearch.logging;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.util.LocationInfo2;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.BraletroManager;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchTracker {
    /**
     * Passed as the first argument to every SpmTracker call made by the instance methods and by
     * the task classes. It is public and non-final, and queued tasks read it only when they run,
     * so reassigning it changes the host that tasks still waiting in the queue will report.
     */
    public Object host;

    public SearchTracker(Object trackerhost) {
        this.host = trackerhost;
    }

    /**
     * Uses the same page id as trackPageResume and trackPagePause, which differs from the page id
     * used by PageCreateTask and the other page tasks.
     */
    public final void trackPageCreate() {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {

            @Override
            public void run() {
                SpmTracker.onPageCreate(SearchTracker.this.host, "a194.b1961");
            }
        });
    }

    public final void trackPageResume() {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {

            @Override
            public void run() {
                SpmTracker.onPageResume(SearchTracker.this.host, "a194.b1961");
            }
        });
    }

    /**
     * Sends the exposure with null params, so it carries none of the session, query or location
     * fields that the other exposures attach.
     */
    public final void trackEmptyExpose() {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {

            @Override
            public void run() {
                SpmTracker.expose(SearchTracker.this.host, "a194.b1961.c4088.d6139", "GlobalSearch", null);
            }
        });
    }

    /**
     * The arguments are captured when the method is called, but the time, session id, location,
     * channel id and SearchConfig2 flag are read only when the task runs. request must be
     * non-null, or the task throws when it reads requestType. start is logged as its decimal text,
     * so 20 becomes "20", and suggest is "true" or "false".
     */
    public final void trackExpose(final SearchRequest2 request, final int start, final String source, final boolean isFromCache, final String actionSrc) {

        ThreadHandler.getInstance().addMonitorTask(new Runnable() {

            @Override
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("ucid", "UC-SS-160618-01");
                params.put("actionId", "event");
                params.put("requestType", request.requestType);
                params.put("query", request.getKeyword());
                // SearchLog.mapSourceName decides the group label from the source and whether the
                // result came from cache.
                params.put("searchGroup", SearchLog.mapSourceName(source, isFromCache));
                params.put("sessionId", GlobalSearchUtils.getSessionId());
                params.put("searchId", request.clientId);
                params.put("time", String.valueOf(System.currentTimeMillis()));
                params.put("lat", LocationInfo2.getLatitude());
                params.put("lon", LocationInfo2.getLongitude());
                params.put("adcode", LocationInfo2.getAdCode());
                params.put("start", String.valueOf(start));
                params.put("resource", GlobalSearchUtils.getChannelId());
                params.put("suggest", String.valueOf(SearchConfig2.isEnabled()));
                params.put("actionSrc", actionSrc);
                params.put("sceneCode", request.scene);
                SpmTracker.expose(SearchTracker.this.host, "a194.b3029.c6859", "GlobalSearch", params);
            }
        });

    }

    /**
     * Sends the same map that buildExposeParams returns, plus its own ucid. buildExposeParams sets
     * no ucid, so nothing is overwritten.
     */
    public final void trackExposeList(final SearchRequest2 request, final List<GlobalSearchModel> modelList, final String bucketId, final String actionSrc) {

        ThreadHandler.getInstance().addMonitorTask(new Runnable() {

            @Override
            public void run() {

                Map<String, String> params = buildExposeParams(modelList, request, bucketId, actionSrc);
                params.put("ucid", "UC-SS-150324-01");
                SpmTracker.expose(SearchTracker.this.host, "a194.b3029.c6805_0", "GlobalSearch", params);
            }
        });
    }

    /**
     * Same parameters as PagePauseTask, but under the page id that trackPageCreate and
     * trackPageResume use.
     */
    public final void trackPagePause(final String actionSrc) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("resource", GlobalSearchUtils.getChannelId());
                params.put("actionSrc", actionSrc);
                SpmTracker.onPagePause(SearchTracker.this.host, "a194.b1961", "GlobalSearch", params, null);
            }
        });
    }

    /**
     * The spm id always puts 0 in the c segment and pos in the d segment, so pos 4 gives
     * "a194.b3029.c6805_0.d11754_4". The arguments reach putClickParams in the order result, type,
     * id, so result is logged as actionType, type as group, id as bizId and sessionId as rstt.
     */
    public final void trackClick(final String clickType, final String query, final String result, final String id, final String type, final int pos, final String sessionId, final String actionSrc) {

        ThreadHandler.getInstance().addMonitorTask(new Runnable() {

            @Override
            public void run() {
                String spmId = String.format("a194.b3029.c6805_%d.d11754_%d", 0, pos);
                Map<String, String> extras = new HashMap<String, String>();
                extras.put("ucid", "UC-SS-150324-02");
                putClickParams(extras, clickType, query, result, type, id, pos, sessionId, actionSrc);
                SpmTracker.click(SearchTracker.this.host, spmId, "GlobalSearch", extras);
            }
        });
    }

    /**
     * Builds its click map inline instead of through putClickParams. searchId comes from the
     * argument rather than the trace id, and no query is logged. The sessionId argument is written
     * to rstt only when SearchLog.isIndexable(type) holds, and actionSrc is logged under bucketId.
     * The sessionId field itself is read from GlobalSearchUtils when the task runs.
     */
    public final void trackClickWithSearchId(final String spm, final String clickType, final String result, final String moduleId, final String type, final int pos, final String sessionId, final String actionSrc,
            final String searchId) {

        ThreadHandler.getInstance().addMonitorTask(new Runnable() {

            @Override
            public void run() {

                Map<String, String> extras = new HashMap<String, String>();
                extras.put("ucid", "UC-SS-161012-02");
                extras.put("actionId", "clicked");
                extras.put("clickType", clickType);
                extras.put("actionType", result);
                extras.put("sessionId", GlobalSearchUtils.getSessionId());
                extras.put("searchId", searchId);
                extras.put("group", type);
                extras.put("bizId", moduleId);
                extras.put("index", String.valueOf(pos));
                if (SearchLog.isIndexable(type)) {
                    extras.put("rstt", sessionId);
                }
                extras.put("lat", LocationInfo2.getLatitude());
                extras.put("lon", LocationInfo2.getLongitude());
                extras.put("resource", GlobalSearchUtils.getChannelId());
                extras.put("bucketId", actionSrc);
                SpmTracker.click(SearchTracker.this.host, spm, "GlobalSearch", extras);
            }
        });
    }

    public final void trackAdExpose(final String adId, final String ruleId, final String spaceCode, final Map<String, String> exparams) {
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {

            @Override
            public void run() {

                Map<String, String> map = new HashMap<String, String>();
                map.put("ucid", "UC-SS-161012-01");
                map.put("actionId", "openPage");
                // exparams is merged after ucid and actionId, so its entries can override those
                // two. spaceCode, adId and ruleId are put afterwards and always win. A null
                // exparams is skipped.
                if (exparams != null) {
                    map.putAll(exparams);
                }
                map.put("spaceCode", spaceCode);
                map.put("adId", adId);
                map.put("ruleId", ruleId);
                SpmTracker.expose(SearchTracker.this.host, "a194.b1961.c4089.d6140", "GlobalSearch", map);
            }
        });
    }

    /**
     * Reads back the value that setGroupPosition stores. A null model, null ext, missing key or
     * non-numeric text all give 0, because Integer.valueOf throws NumberFormatException for null
     * as well as for bad text.
     */
    private static int groupPosition(GlobalSearchModel model) {
        int position = 0;
        if (model != null && model.ext != null) {
            String pos = model.ext.get("_group_position");
            try {
                position = Integer.valueOf(pos);
            } catch (NumberFormatException exception) {
            }
        }
        return position;
    }

    /**
     * Unlike the instance methods, this runs immediately on the caller's thread and takes the host
     * as an argument. Any exception is logged and swallowed, and then no click is sent. One
     * example is the NullPointerException that a null model raises at model.bizId.
     */
    public static void trackItemClick(Object host, GlobalSearchModel model, int position, String query) {
        try {
            int cpos = groupPosition(model);
            // A model tagged by setGroupPosition(model, 3) and clicked at position 5 gives
            // "a194.b1961.c21655_3.d39716_5".
            String spmId = String.format("a194.b1961.c21655_%d.d39716_%d", cpos, position);

            Map<String, String> map = new HashMap<String, String>();
            map.put("sessionId", GlobalSearchUtils.getSessionId());
            map.put("searchId", GlobalSearchUtils.getTraceId());
            map.put("resource", GlobalSearchUtils.getChannelId());
            map.put("bizId", model.bizId);
            map.put("group", model.groupIdForLog);
            map.put("searchWord", query);
            map.put("lat", LocationInfo2.getLatitude());
            map.put("lon", LocationInfo2.getLongitude());
            SpmTracker.click(host, spmId, "GlobalSearch", map);
        } catch (Exception exception) {
            LogCatLog.printStackTraceAndMore(exception);
        }
    }

    /**
     * Builds the exposure parameters for a result list; header, padding, "more" and loading cells are skipped.
     */
    static Map<String, String> buildExposeParams(List<GlobalSearchModel> modelList, SearchRequest2 request, String bucketId, String actionSrc) {

        // isEmpty stays true only for a null or empty list. A list made up entirely of skipped
        // cells still reports false, with an empty items array.
        boolean isEmpty = true;
        JSONArray items = new JSONArray();

        if (modelList != null && modelList.size() > 0) {

            isEmpty = false;

            // There are two separate counters, both starting at 0: index numbers the children of
            // cells that have a modelList, and pos numbers cells logged as themselves. Numbers can
            // therefore repeat across the two kinds. For example, [Header, A with children x and
            // y, B without children, C with child z] gives x=0, y=1, B=0, z=2.
            int index = 0;
            int pos = 0;
            for (GlobalSearchModel m : modelList) {
                // Every element must be non-null, because templateId is read before any check.
                if (!CellType.More.matchesKey(m.templateId) && !CellType.Header.matchesKey(m.templateId) && !CellType.Padding.matchesKey(m.templateId) && !CellType.Loading.matchesKey(m.templateId)) {
                    // A cell with children is replaced by its children, and the parent itself gets
                    // no entry.
                    if (m.modelList != null && !m.modelList.isEmpty()) {
                        for (GlobalSearchModel model : m.modelList) {
                            addItem(items, model, index++);
                        }
                    } else {
                        addItem(items, m, pos++);
                    }
                }

            }
        }

        // request must be non-null. Its requestType, keyword and clientId are read even when the
        // list is empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("actionId", "openPage");
        params.put("requestType", request.requestType);
        params.put("query", request.getKeyword());
        params.put("isEmpty", String.valueOf(isEmpty));
        params.put("sessionId", GlobalSearchUtils.getSessionId());
        params.put("searchId", request.clientId);
        // fastjson's toString gives JSON array text, "[]" when no item was added.
        params.put("items", items.toString());
        params.put("bucketId", bucketId);
        params.put("resource", GlobalSearchUtils.getChannelId());
        params.put("actionSrc", actionSrc);
        return params;
    }

    /**
     * Writes into the caller's map, so a ucid put there beforehand survives. rstt is added only
     * when SearchLog.isIndexable(group) holds; otherwise the key is absent. searchId is the trace
     * id from GlobalSearchUtils, read at call time.
     */
    static void putClickParams(Map<String, String> extras, String clickType, String query, String actionType, String group, String bizId, int index, String rstt, String actionSrc) {
        extras.put("actionId", "clicked");
        extras.put("clickType", clickType);
        extras.put("query", query);
        extras.put("actionType", actionType);
        extras.put("sessionId", GlobalSearchUtils.getSessionId());
        extras.put("searchId", GlobalSearchUtils.getTraceId());
        extras.put("group", group);
        extras.put("bizId", bizId);
        extras.put("index", String.valueOf(index));
        if (SearchLog.isIndexable(group)) {
            extras.put("rstt", rstt);
        }
        extras.put("lat", LocationInfo2.getLatitude());
        extras.put("lon", LocationInfo2.getLongitude());
        extras.put("resource", GlobalSearchUtils.getChannelId());
        extras.put("actionSrc", actionSrc);
    }

    /**
     * model.ext must be non-null, because containsKey is called on it. dist is written only when
     * ext has a distance key, and index is stored as text.
     */
    static void addItem(JSONArray items, GlobalSearchModel model, int pos) {
        JSONObject item = new JSONObject();
        item.put("bizId", model.bizId);
        item.put("group", model.groupIdForLog);
        item.put("index", String.valueOf(pos));
        if (model.ext.containsKey("distance")) {
            String dist = model.ext.get("distance");
            item.put("dist", dist);
        } else if (model.ext.containsKey("distance")) {
            String dist = model.ext.get("distance");
            item.put("dist", dist);
        }
        items.add(item);
    }

    /**
     * A Braletro cell logs itself as a single item, and any other cell logs each child. A
     * non-Braletro cell with no children gives "[]".
     */
    public static String toItemsJson(GlobalSearchModel model) {
        // For a Braletro cell, the single entry holds the cell's own bizId and its whole ext map.
        // model must be non-null, because templateId is read first.
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        if (BraletroManager.getInstance().getCellTypeByKey(model.templateId) == CellType.Braletro) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bizId", model.bizId);
            map.put("ext", model.ext);
            items.add(map);
        } else if (model.modelList != null && !model.modelList.isEmpty()) {
            for (GlobalSearchModel item : model.modelList) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("bizId", item.bizId);
                // The test looks at the parent's groupId, so it applies to every child alike. In
                // the history group, each child's name is logged as both hot_word_value and
                // hot_word_show in place of its ext.
                if (TextUtils.equals(model.groupId, "history")) {
                    Map<String, Object> ext = new HashMap<String, Object>();
                    ext.put("hot_word_value", item.name);
                    ext.put("hot_word_show", item.name);
                    map.put("ext", ext);
                } else {
                    map.put("ext", item.ext);
                }
                items.add(map);
            }
        }

        return JSON.toJSONString(items);
    }

    /**
     * Stores the position as text on the cell and on every child whose ext is non-null, so
     * trackItemClick finds the same group index whichever of them is clicked. When the model or
     * its ext is null, nothing is written, not even to the children.
     */
    public static void setGroupPosition(GlobalSearchModel model, int position) {

        if (model != null && model.ext != null) {

            String pos = String.valueOf(position);
            model.ext.put("_group_position", pos);

            if (model.modelList != null) {
                for (GlobalSearchModel item : model.modelList) {

                    if (item.ext != null) {
                        item.ext.put("_group_position", pos);
                    }
                }
            }
        }
    }

}
