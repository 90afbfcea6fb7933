package com.alipay.android.phone.globalsearch.config.report;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobilesearch.biz.search.hybird.GroupRecordHybirdPB;
import com.alipay.mobilesearch.biz.search.hybird.MSearchResultHybirdPB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene (action source) of the server searches and the result groups that each scene's last
 * answer held, in the answer's order. A scene the server has not answered yet stands for the
 * group ids it names itself (several joined by commas).
 */
public final class ActionSource {
    private static final Map<String, List<String>> SCENE_GROUPS = new HashMap<String, List<String>>();
    private static String current = "";

    private ActionSource() {
    }

    /** Keeps the groups of a server answer for its scene; the scene becomes the current one. */
    public static synchronized void record(String scene, MSearchResultHybirdPB result, boolean log) {
        String key = scene == null ? "" : scene;
        List<String> groups = new ArrayList<String>();
        if (result != null && result.groupRecords != null) {
            for (GroupRecordHybirdPB group : result.groupRecords) {
                if (group != null && !TextUtils.isEmpty(group.groupId)) {
                    groups.add(group.groupId);
                }
            }
        }
        SCENE_GROUPS.put(key, groups);
        current = key;
        if (log) {
            LogCatLog.i("search", "scene " + key + " groups " + groups);
        }
    }

    /** The scene of the last server answer; empty before the first. */
    public static synchronized String getCurrent() {
        return current;
    }

    /** The groups of the scene's last answer; empty before one came. */
    public static synchronized List<String> getSceneGroups(String scene) {
        List<String> groups = SCENE_GROUPS.get(scene == null ? "" : scene);
        return groups == null ? Collections.<String>emptyList() : new ArrayList<String>(groups);
    }

    /** The scene's groups: those of its last answer, else the ids the scene names. */
    public static synchronized List<String> splitGroupIds(String scene) {
        List<String> groups = SCENE_GROUPS.get(scene == null ? "" : scene);
        if (groups != null) {
            return new ArrayList<String>(groups);
        }
        List<String> ids = new ArrayList<String>();
        if (!TextUtils.isEmpty(scene)) {
            for (String id : scene.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }
}
