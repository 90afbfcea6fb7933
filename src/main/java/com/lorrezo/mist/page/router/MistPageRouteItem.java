package com.lorrezo.mist.page.router;

import com.alibaba.fastjson.JSONObject;

/**
 * One route of the mist page router's config (O2O_MISTPAGE_ROUTER_CONFIG, or the asset
 * mist_page_config.json): a target and the page script template it loads, by file name and file
 * info (the template's download description).
 */
public class MistPageRouteItem {

    public String target;

    public String jsFileName;

    public String jsFileInfo;

    /**
     * Reads a route entry of the config under its target. A missing key leaves its field null, so
     * the presenter shows its error view for such a target.
     */
    public static MistPageRouteItem fromJsonObjectWithTarget(String target, JSONObject jsonObject) {
        MistPageRouteItem item = new MistPageRouteItem();
        item.target = target;
        if (jsonObject != null) {
            item.jsFileName = jsonObject.getString("jsFileName");
            item.jsFileInfo = jsonObject.getString("jsFileInfo");
        }
        return item;
    }
}
