package com.alipay.android.phone.globalsearch.search;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.group.SearchProvider;
import com.alipay.android.phone.globalsearch.logging.TimingTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One search's shared state: the providers of its groups (by provider key), the models each group
 * has found, then the list it shows (by group key), the groups' names and index names, and
 * the timing trackers of its sessions (cleared after they are logged).
 */
public final class SearchLogRecorder {
    private final Map<String, SearchProvider> providers = new HashMap<String, SearchProvider>();
    private final Map<String, List<GlobalSearchModel>> models = new HashMap<String, List<GlobalSearchModel>>();
    public final Map<String, String> groupTitles = new HashMap<String, String>();
    private final Map<String, String> indexNames = new HashMap<String, String>();
    public final Map<Long, TimingTracker> trackers = new HashMap<Long, TimingTracker>();

    /** Drops the found and shown models of every group; the providers stay. */
    public synchronized void reset() {
        models.clear();
    }

    // ---- providers ----

    public synchronized SearchProvider getProvider(String key) {
        return providers.get(key);
    }

    /** The provider of the key; it keeps what it finds in this recorder. */
    public synchronized void putProvider(String key, SearchProvider provider) {
        if (provider != null) {
            provider.setResultHandler(this);
        }
        providers.put(key, provider);
    }

    public void registerProvider(String key, SearchProvider provider) {
        putProvider(key, provider);
    }

    // ---- groups ----

    /** The group is searched, in the given local index. */
    public synchronized void registerGroup(String groupId, String indexName) {
        indexNames.put(groupId, indexName);
        if (!models.containsKey(groupId)) {
            models.put(groupId, new ArrayList<GlobalSearchModel>());
        }
    }

    public synchronized boolean containsGroup(String groupId) {
        return models.containsKey(groupId) || providers.containsKey(groupId);
    }

    public synchronized void setGroupName(String groupId, String name) {
        groupTitles.put(groupId, name);
    }

    /** The models found for the group, or null when it has none. */
    public synchronized List<GlobalSearchModel> getGroupModels(String key) {
        return models.get(key);
    }

    public List<GlobalSearchModel> getModels(String key) {
        return getGroupModels(key);
    }

    public List<GlobalSearchModel> getResults(String key) {
        return getGroupModels(key);
    }

    public List<GlobalSearchModel> getCachedModels(String key) {
        return getGroupModels(key);
    }

    public List<GlobalSearchModel> getMergedResults(String key) {
        return getGroupModels(key);
    }

    public synchronized void putGroupModels(String key, List<GlobalSearchModel> list) {
        models.put(key, list);
    }

    public void putResults(String key, List<GlobalSearchModel> list) {
        putGroupModels(key, list);
    }

    /** Appends a page of models to the group's. */
    public synchronized void addResults(String key, List<GlobalSearchModel> list) {
        List<GlobalSearchModel> current = models.get(key);
        if (current == null) {
            current = new ArrayList<GlobalSearchModel>();
            models.put(key, current);
        }
        if (list != null) {
            current.addAll(list);
        }
    }

    /** The group's shown list (its title, rows and more row) takes its models' place: the result list reads it there. */
    public void putDisplayModels(String key, List<GlobalSearchModel> list) {
        putGroupModels(key, list);
    }

    public void setDisplayResults(String key, List<GlobalSearchModel> list) {
        putDisplayModels(key, list);
    }

    public synchronized void clearGroup(String key) {
        models.remove(key);
    }

    public void clearModels(String key) {
        clearGroup(key);
    }

    public void removeResults(String key) {
        clearGroup(key);
    }

    // ---- timing ----

    /** The session's tracker, made on first use. */
    public synchronized TimingTracker getTracker(long sessionId) {
        TimingTracker tracker = trackers.get(sessionId);
        if (tracker == null) {
            tracker = new TimingTracker();
            trackers.put(sessionId, tracker);
        }
        return tracker;
    }

    public TimingTracker getTimingTracker(long sessionId) {
        return getTracker(sessionId);
    }

    public TimingTracker getTrace(long requestId) {
        return getTracker(requestId);
    }
}
