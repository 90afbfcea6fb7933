/*
 * Turns a JSON array of template configs into native template entries in the shared
 * NativeTemplateManager. Each element's tid becomes a NATIVE template entity, and each of its meta
 * items with a recognised splitting name becomes a meta holding that name and its integer value.
 * The entity is stored under its tid only when at least one meta survived. Parsing failures are
 * logged and leave the manager unchanged.
 */
package com.alipay.mobile.cardbiz.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;
import com.alipay.mobile.socialcardwidget.businesscard.NativeTemplateManager;

public class CardViewExternalConfig {
    static final String defaultConfig = null;
    /**
     * Expects every element to carry a meta array, since metas is iterated without a null check.
     */
    static void registerConfig(String JSON) {
        JSONArray array = parseJsonArray(JSON);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                final JSONObject extCardConfigJson = array.getJSONObject(i);
                String templateId = extCardConfigJson.getString("tid");
                JSONArray metas = extCardConfigJson.getJSONArray("meta");
                NativeTemplateEntity nativeTemplateEntity = new NativeTemplateEntity();
                nativeTemplateEntity.setTemplateId(templateId);
                nativeTemplateEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                for (int j = 0; j < metas.size(); j++) {
                    JSONObject item = metas.getJSONObject(j);
                    String splitType = item.getString("s");
                    // getInteger yields an Integer that is unboxed here, so each meta needs a v
                    // value; for example {"s":"MIDDLE","v":53} gives position 53.
                    int position = item.getInteger("v");
                    TypeHelper.CardSplittingType splittingType;
                    // Names are matched exactly and case-sensitively against the enum constant
                    // names; a null s matches none of them.
                    if (TextUtils.equals(TypeHelper.CardSplittingType.DIVIDER.name(), splitType)) {
                        splittingType = TypeHelper.CardSplittingType.DIVIDER;
                    } else if (TextUtils.equals(TypeHelper.CardSplittingType.TOP.name(), splitType)) {
                        splittingType = TypeHelper.CardSplittingType.TOP;
                    } else if (TextUtils.equals(TypeHelper.CardSplittingType.MIDDLE.name(), splitType)) {
                        splittingType = TypeHelper.CardSplittingType.MIDDLE;
                    } else if (TextUtils.equals(TypeHelper.CardSplittingType.BOTTOM.name(), splitType)) {
                        splittingType = TypeHelper.CardSplittingType.BOTTOM;
                    } else if (TextUtils.equals(TypeHelper.CardSplittingType.TAILS.name(), splitType)) {
                        splittingType = TypeHelper.CardSplittingType.TAILS;
                    } else if (TextUtils.equals(TypeHelper.CardSplittingType.COMMENTS.name(), splitType)) {
                        splittingType = TypeHelper.CardSplittingType.COMMENTS;
                    } else {
                        // An unrecognised or missing s drops only this meta item, and the
                        // remaining items of the same template are still processed.
                        continue;
                    }
                    NativeTemplateMeta nativeTemplateMeta =
                        new NativeTemplateMeta(splittingType, position);
                    nativeTemplateEntity.addNativeTemplateMeta(nativeTemplateMeta);
                }
                // If every meta of a template was dropped, putNativeTemplateEntity is not called,
                // so the manager is left untouched for that id.
                if (!nativeTemplateEntity.getNativeTemplateMetas().isEmpty()) {
                    NativeTemplateManager.getInstance()
                        .putNativeTemplateEntity(templateId, nativeTemplateEntity);
                }
            }
        }
    }

    private static JSONArray parseJsonArray(String content) {
        com.alibaba.fastjson.JSONArray array = null;
        try {
            // Any exception from parsing, such as malformed JSON, is caught and logged, leaving
            // the result null.
            array = com.alibaba.fastjson.JSON.parseArray(content);
        } catch (Exception ex) {
            SocialLogger.error("cardbiz",ex);
        }
        // A null result makes registerConfig register nothing at all.
        return array;
    }
}
