package com.alipay.mobile.nebula.log;

import com.alipay.mobile.h5container.api.H5PageData;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the container's technical log: a seed id (what happened) and up to four parameter
 * groups of key=value pairs. param1() ... param4() choose the group that add() writes to.
 */
public class H5LogData {

    private final String seedId;
    private final List<List<String>> params = new ArrayList<>();
    private int current = 0;

    private H5LogData(String seedId) {
        this.seedId = seedId;
        for (int i = 0; i < 4; i++) {
            params.add(new ArrayList<String>());
        }
    }

    public static H5LogData seedId(String seedId) {
        return new H5LogData(seedId);
    }

    public String getSeedId() {
        return seedId;
    }

    public H5LogData param1() {
        current = 0;
        return this;
    }

    public H5LogData param2() {
        current = 1;
        return this;
    }

    public H5LogData param3() {
        current = 2;
        return this;
    }

    public H5LogData param4() {
        current = 3;
        return this;
    }

    /** Adds key=value to the chosen group; a null value adds the key alone. */
    public H5LogData add(String key, Object value) {
        params.get(current).add(value == null ? String.valueOf(key) : key + "=" + value);
        return this;
    }

    /** Adds each key=value of the map to the chosen group. */
    public H5LogData addMapParam(java.util.Map<String, String> map) {
        if (map != null) {
            for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
                add(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /** Adds the page's app id, url and error code to the chosen group. */
    public H5LogData addUniteParam(H5PageData pageData) {
        if (pageData != null) {
            add("appId", pageData.getAppId());
            add("url", pageData.getPageUrl());
            add("errorCode", pageData.getErrorCode());
        }
        return this;
    }

    /** The text of a parameter group (1 to 4): its pairs separated by "^". */
    public String getParam(int index) {
        if (index < 1 || index > 4) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String pair : params.get(index - 1)) {
            if (builder.length() > 0) {
                builder.append('^');
            }
            builder.append(pair);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return seedId + " [" + getParam(1) + "] [" + getParam(2) + "] [" + getParam(3) + "] [" + getParam(4) + "]";
    }
}
