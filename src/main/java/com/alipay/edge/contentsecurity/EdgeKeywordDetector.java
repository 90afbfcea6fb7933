/*
 * Contract for the keyword check: load stored keywords, check one content item, apply a config
 * update, and export the stored config.
 */
package com.alipay.edge.contentsecurity;

import org.json.JSONObject;

public interface EdgeKeywordDetector {
    int loadKeywords();

    int detect(final BaseEdgeContent content);

    int update(final JSONObject updateConfig);

    JSONObject exportConfig();
}
