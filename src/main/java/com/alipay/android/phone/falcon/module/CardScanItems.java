package com.alipay.android.phone.falcon.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * A card scan request as the scan pages get it (extra_module_params): the pages to take, the
 * upload token, the bio type, the card type, the scene code and the screen mode (0 landscape).
 */
public class CardScanItems {
    public ArrayList<CardScanModule> modules = new ArrayList<>();
    public String token = "";
    public int bioType = 109;
    public String cardType = "";
    public String sceneCode = "";
    public int screenMode = 0;

    /** Null for a missing request; a page's scanMode is the request's unless the page names its own. */
    public static CardScanItems parse(String params) {
        JSONObject json = JSON.parseObject(params);
        if (json == null) {
            return null;
        }
        CardScanItems items = new CardScanItems();
        if (json.containsKey("token")) {
            items.token = json.getString("token");
        }
        if (json.containsKey("bioType")) {
            items.bioType = json.getIntValue("bioType");
        }
        if (json.containsKey("cardType")) {
            items.cardType = json.getString("cardType");
        }
        if (json.containsKey("sceneCode")) {
            items.sceneCode = json.getString("sceneCode");
        }
        if (json.containsKey("screenMode")) {
            items.screenMode = json.getIntValue("screenMode");
        }
        int scanMode = json.getIntValue("scanMode");
        JSONArray pages = json.getJSONArray("modules");
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                JSONObject page = pages.getJSONObject(i);
                CardScanModule module = new CardScanModule();
                module.scanMode = page.containsKey("scanMode") ? page.getIntValue("scanMode") : scanMode;
                if (page.containsKey("page")) {
                    module.pageNum = page.getIntValue("page");
                }
                JSONArray uiType = page.getJSONArray("uiType");
                if (uiType != null && !uiType.isEmpty()) {
                    module.uiMode = uiType.getIntValue(0);
                }
                JSONObject algr = page.getJSONObject("algr");
                if (algr != null) {
                    module.algorithmModule.index = algr.getIntValue("idx");
                    if (algr.containsKey("edge")) {
                        module.algorithmModule.needEdge = algr.getBooleanValue("edge");
                    }
                }
                JSONObject strategy = page.getJSONObject("strategy");
                if (strategy != null) {
                    if (strategy.containsKey("dlgIntv")) {
                        module.strategyModule.dialogIntervalTime = strategy.getIntValue("dlgIntv");
                    }
                    if (strategy.containsKey("qTime")) {
                        module.strategyModule.quitTime = strategy.getIntValue("qTime");
                    }
                }
                items.modules.add(module);
            }
        }
        return items;
    }
}
