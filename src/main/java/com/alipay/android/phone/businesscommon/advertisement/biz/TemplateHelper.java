/*
 * Turns a JSON layout template into a list of positioned draw items, each with styled text runs,
 * and checks whether an ad object carries such a template under "layoutTextElements". Parsing is
 * all or nothing: any bad item or color drops every item, and an empty result comes back as null.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.drawing.DrawItem;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

import java.util.ArrayList;
import java.util.List;

public final class TemplateHelper {
    /**
     * 解析模版
     */
    public static List<DrawItem> parseTemplates(String templateContent) {
        List<DrawItem> drawItemList = new ArrayList<DrawItem>();
        try {
            JSONArray jsonArray = JSONArray.parseArray(templateContent);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    DrawItem drawItem = new DrawItem();
                    // Each item is an object with numeric "x" and "y" and an "s" array of text
                    // runs.
                    JSONObject itemTemplate = JSONObject.parseObject(jsonArray.getString(i));
                    drawItem.x = itemTemplate.getDouble("x");
                    drawItem.y = itemTemplate.getDouble("y");
                    JSONArray textArray = JSONArray.parseArray(itemTemplate.getString("s"));
                    if (textArray != null) {
                        for (int j = 0; j < textArray.size(); j++) {
                            JSONObject textTemplate = JSONObject.parseObject(textArray.getString(j));
                            DrawItem.TextInfo textInfo = new DrawItem.TextInfo();
                            // Color is read from "c" and gets a leading # when it lacks one, so
                            // "FF0000" becomes "#FF0000". Color.parseColor then throws on an
                            // unparsable color, which lands in the catch and empties the whole
                            // result.
                            textInfo.color =
                                textTemplate.getString("c").startsWith("#") ? textTemplate.getString("c") : "#"
                                    + textTemplate.getString("c");
                            // check color
                            Color.parseColor(textInfo.color);
                            // getIntValue gives 0 for a missing key, so a run without "s" has size
                            // 0 and one without "b" is not bold.
                            textInfo.size = textTemplate.getIntValue("s");
                            textInfo.text = textTemplate.getString("t");
                            if (textTemplate.getIntValue("b") == 1) {
                                textInfo.bold = true;
                            }
                            // textInfos stays null for items that have no text runs.
                            if (drawItem.textInfos == null) {
                                drawItem.textInfos = new ArrayList<DrawItem.TextInfo>();
                            }
                            drawItem.textInfos.add(textInfo);
                        }
                    }
                    drawItemList.add(drawItem);
                }
            }
        } catch (Exception e) {
            LogUtil2.logError("TemplateResolve", e);
            // A single failure discards the items already parsed.
            drawItemList.clear();
        }
        if (drawItemList.isEmpty()) {
            LogUtil2.logWarning("templateResolve failed, result:" + drawItemList);
        } else {
            LogUtil2.logMessage("templateResolve result:" + drawItemList);
        }
        // Null, not an empty list, signals that there is no usable template.
        return drawItemList.isEmpty() ? null : drawItemList;
    }

    /**
     * 检查是否存在模版
     */
    public static boolean hasLayoutTemplate(SpaceObjectInfo objectInfo) {
        // Only the presence of the key is checked, not its content.
        return (objectInfo != null && objectInfo.bizExtInfo != null && objectInfo.bizExtInfo
            .containsKey("layoutTextElements"));
    }
}
