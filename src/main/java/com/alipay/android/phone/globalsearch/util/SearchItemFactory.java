package com.alipay.android.phone.globalsearch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobilesearch.biz.search.hybird.GroupRecordHybirdPB;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Builds the search list's own rows (group headers and "more" rows), opens the actions that rows
 * carry through the scheme service, signs the values kept in the recent records, and keeps the
 * search's throttle timestamps in its own preferences.
 */
public final class SearchItemFactory {
    private static final String TAG = "SearchItemFactory";
    private static final String PREFS = "global_search_timestamps";
    private static final String REPORT_PREFIX = "report-";

    private SearchItemFactory() {
    }

    // ---- rows ----

    /** A group's header row, titled by the group's name. */
    public static SearchItemModel createHeader(String groupId, String title) {
        SearchItemModel model = new SearchItemModel();
        model.templateId = CellType.Header.primaryKey;
        model.group = groupId;
        model.groupId = groupId;
        model.groupIdForLog = groupId;
        model.title = title;
        model.name = title;
        model.showTitle = true;
        return model;
    }

    public static SearchItemModel createHeader(String groupId) {
        return createHeader(groupId, null);
    }

    public static SearchItemModel buildTitleItem(String groupId, String groupName) {
        return createHeader(groupId, groupName);
    }

    public static SearchItemModel createTitleItem(String groupId, String groupName) {
        return createHeader(groupId, groupName);
    }

    public static SearchItemModel createGroupTitleItem(String groupId) {
        return createHeader(groupId, null);
    }

    public static boolean isHeaderItem(GlobalSearchModel model) {
        return model != null && TextUtils.equals(CellType.Header.primaryKey, model.templateId);
    }

    /**
     * A "more" row of a paged group: the value holds the next page's cursor and the label its key
     * (SearchParams reads them back from the trailing row).
     */
    public static SearchItemModel createMoreItem(String keyword, String groupName, String nextCursor, String nextKey) {
        SearchItemModel model = new SearchItemModel();
        model.templateId = CellType.More.primaryKey;
        model.actionType = "more";
        model.queryWord = keyword;
        model.title = groupName;
        model.value = nextCursor;
        model.label = nextKey;
        return model;
    }

    public static SearchItemModel buildMoreItem(String keyword, String groupName, String nextCursor, String nextKey) {
        return createMoreItem(keyword, groupName, nextCursor, nextKey);
    }

    public static SearchItemModel createGroupMoreItem(String groupId) {
        SearchItemModel model = new SearchItemModel();
        model.templateId = CellType.More.primaryKey;
        model.actionType = "more";
        model.group = groupId;
        model.groupId = groupId;
        model.groupIdForLog = groupId;
        return model;
    }

    /** The "more" row of a server group: its link name as title, its link as the row's action. */
    public static SearchItemModel buildMoreItem(GroupRecordHybirdPB group) {
        SearchItemModel model = createGroupMoreItem(group.groupId);
        model.title = group.moreLinkName;
        model.name = group.moreLinkName;
        model.label = group.moreLinkUrl;
        model.actionParam = group.moreLinkUrl;
        model.fromServer = true;
        return model;
    }

    public static SearchItemModel createFooter(GroupRecordHybirdPB group) {
        return buildMoreItem(group);
    }

    /** A plain row of a group that opens the given link. */
    public static SearchItemModel createSearchItem(String groupId, String icon, String title, String action) {
        SearchItemModel model = new SearchItemModel();
        model.group = groupId;
        model.groupId = groupId;
        model.groupIdForLog = groupId;
        model.icon = icon;
        model.name = title;
        model.title = title;
        model.actionParam = action;
        return model;
    }

    // ---- texts ----

    /** Trims the text; null stays null. */
    public static String normalizeText(String text) {
        return text == null ? null : text.trim();
    }

    /**
     * The keyword of a query action: the action's JSON "keyword" (or "query"), or the action itself
     * when it is no JSON object.
     */
    public static String getQueryWord(String actionParam) {
        if (TextUtils.isEmpty(actionParam)) {
            return actionParam;
        }
        String text = actionParam.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = JSON.parseObject(text);
                String word = json.getString("keyword");
                if (TextUtils.isEmpty(word)) {
                    word = json.getString("query");
                }
                return word;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, "bad action param: " + e);
                return null;
            }
        }
        return actionParam;
    }

    public static String parseActionParam(String actionParam) {
        return getQueryWord(actionParam);
    }

    // ---- signing ----

    /** The hex SHA-256 of the value's UTF-8 bytes; null or empty stays as it is. */
    public static String sign(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "sign failed: " + e);
            return null;
        }
    }

    /** The form a signed value is stored in: its signature. */
    public static String formatSignedValue(String value) {
        return sign(value);
    }

    // ---- actions ----

    /** Opens a row's action link through the scheme service; an empty link does nothing. */
    public static boolean openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            SchemeService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SchemeService.class.getName());
            if (service == null) {
                return false;
            }
            return service.process(Uri.parse(url)) == 0;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "open failed: " + e);
            return false;
        }
    }

    public static boolean handleAction(String actionParam) {
        return openUrl(actionParam);
    }

    public static boolean handleAppAction(String actionParam) {
        return openUrl(actionParam);
    }

    public static boolean openAction(String actionParam) {
        return openUrl(actionParam);
    }

    public static boolean startAction(String actionParam) {
        return openUrl(actionParam);
    }

    // ---- timestamps ----

    private static SharedPreferences prefs() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** When the key's check last ran; 0 for never. */
    public static long getTimestamp(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void saveTimestamp(String key) {
        prefs().edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /** When the key's monitor report was last sent; 0 for never. */
    public static long getReportTime(String key) {
        return prefs().getLong(REPORT_PREFIX + key, 0L);
    }

    public static void markReported(String key) {
        prefs().edit().putLong(REPORT_PREFIX + key, System.currentTimeMillis()).apply();
    }
}
