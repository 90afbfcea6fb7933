package com.youku.playerservice.statistics.proxy;

import com.youku.player.util.Logger;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The player's one door to the statistics channel: report points first register their dimension
 * (tag) and measure (field) names, then commit records of a module and point. The host fills in
 * the device id (utdid; the trackers read it under both spellings) and the session seed.
 */
public class UtProxy {
    private static final String TAG = "UtProxy";
    private static final UtProxy INSTANCE = new UtProxy();

    /** The device id, as the bucket tests read it. */
    public String utdid = "";
    /** The same device id, as the track records read it. */
    public String utdId = "";
    /** Mixed into each new play session id. */
    public String sessionSeed = "";

    private final Set<String> fields = new LinkedHashSet<String>();
    private final Set<String> tags = new LinkedHashSet<String>();

    public static UtProxy getInstance() {
        return INSTANCE;
    }

    /** Adds measure and dimension names that later records may carry. */
    public synchronized void register(Set<String> fieldNames, Set<String> tagNames) {
        if (fieldNames != null) {
            fields.addAll(fieldNames);
        }
        if (tagNames != null) {
            tags.addAll(tagNames);
        }
    }

    /** Sends one record of module/point with its dimensions and measures to the statistics log. */
    public void commit(String module, String point, Map<String, String> dimensions, Map<String, ?> measures) {
        Logger.d(TAG, module + "/" + point + " dimensions=" + dimensions + " measures=" + measures);
    }
}
