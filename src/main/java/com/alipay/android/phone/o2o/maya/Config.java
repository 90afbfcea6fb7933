/*
 * Holds one configuration entry: an id, target URIs, a url, priority, type, a time window, flags
 * and an extra map. clone gives the copy its own uris list and extra map, so adding or removing
 * entries on one object leaves the other unchanged, though the elements themselves are shared.
 * equals compares only objectId, url, modalThreshold, startTime and endTime, so entries that
 * differ only in priority, type, uris, extra or the flags are equal.
 */
package com.alipay.android.phone.o2o.maya;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Config implements Cloneable {
    public String objectId;
    public List<String> uris;
    public String url;
    public int priority;
    public String type;
    public float modalThreshold = 0.0f;
    /**
     * With these defaults the time window is unbounded until startTime and endTime are set.
     */
    public long startTime = Long.MIN_VALUE;
    public long endTime = Long.MAX_VALUE;
    public boolean continuously = true;
    public Map<String, Object> extra;
    public boolean closeOnBack = true;

    private static boolean isStringEquals(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    @Override
    public Config clone() throws CloneNotSupportedException {
        try {

            // super.clone already copies every field; of the assignments below, only the two
            // collection copies change anything.
            Config config = (Config) super.clone();
            config.objectId = objectId;
            config.uris = uris == null ? null : new ArrayList<String>(uris);
            config.url = url;
            config.priority = priority;
            config.type = type;
            config.modalThreshold = modalThreshold;
            config.startTime = startTime;
            config.endTime = endTime;
            config.continuously = continuously;
            config.extra = extra == null ? null : new HashMap<String, Object>(extra);
            config.closeOnBack = closeOnBack;
            return config;
        } catch (Throwable e) {
            // sneakyThrow rethrows the caught throwable unchanged and never returns; the throw
            // keyword only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof Config && isStringEquals(objectId, ((Config) obj).objectId) && isStringEquals(url, ((Config) obj).url) && modalThreshold == ((Config) obj).modalThreshold && startTime == ((Config) obj).startTime && endTime == ((Config) obj).endTime);
    }

    /** Rethrows the given throwable without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
