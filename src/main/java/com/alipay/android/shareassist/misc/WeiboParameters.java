package com.alipay.android.shareassist.misc;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of a weibo API request, in the order they are added. */
public class WeiboParameters {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        values.put(key, value);
    }

    /** The parameters as a url query ("a=1&b=2"), each encoded. */
    public String encodeUrl() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }
}
