/*
 * Turns a JSON array of split rules into a NativeTemplateEntity, with one meta per item that has a
 * known position in "s" and a non-negative id. Items flagged "mist" without an explicit "v" get an
 * id from a per-parser table that gives each distinct TemplateModel its own number. Repeated
 * parses of an equal model therefore reuse the same id.
 */
package com.alipay.mobile.socialcardwidget.businesscard;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;
import com.lorrezo.android.mist.api.TemplateModel;

/**
 * 动态模板实体解析类
 */
public final class NativeTemplateEntityParser {
    /**
     * Maps slot number to model. It is guarded by its own monitor so concurrent parses neither
     * hand out the same new number nor miss a reuse.
     */
    private final SparseArray<TemplateModel> modelSlots = new SparseArray();
    private int nextSlotKey = 250;

    public final NativeTemplateEntity parseEntity(JSONArray array, TemplateModel mistModel) {
        NativeTemplateEntity entity = new NativeTemplateEntity();
        if (array != null) {
            for (int i = 0; i < array.size(); ++i) {
                // Each element must be a JSON object; a null element makes getString throw.
                JSONObject meta = array.getJSONObject(i);
                String templateType = meta.getString("s");
                boolean isMistFlag = meta.containsKey("mist") && meta.getBoolean("mist");
                int templateId;
                // An explicit v wins even for mist items, which then get a MIST meta carrying that
                // number.
                if (isMistFlag && !meta.containsKey("v")) {
                    synchronized (modelSlots) {
                        int size = modelSlots.size();
                        templateId = -1;
                        // Linear scan for an equal model. A null mistModel never matches, so each
                        // such call stores null in a fresh slot.
                        for (int index = 0; index < size; ++index) {
                            TemplateModel addModel = modelSlots.valueAt(index);
                            if ((addModel != null) && (mistModel != null) && addModel.equals(mistModel)) {
                                templateId = modelSlots.keyAt(index);
                                break;
                            }
                        }

                        if (templateId == -1) {
                            templateId = nextSlotKey;
                            ++nextSlotKey;
                            // The 249th new model gets 498 (250 + 248). From the 250th on, the
                            // counter is past 498, so every new model is written to 498, replacing
                            // the one stored there.
                            if (templateId >= 499) {
                                templateId = 498;
                            }

                            modelSlots.put(templateId, mistModel);
                        }
                    }
                } else {
                    // fastjson's getIntValue gives 0 when v is absent, so a plain item without v
                    // gets id 0 and is kept.
                    templateId = meta.getIntValue("v");
                }

                TypeHelper.CardSplittingType splittingType = TypeHelper.CardSplittingType.INVALID;
                if (TextUtils.equals("TOP", templateType)) {
                    splittingType = TypeHelper.CardSplittingType.TOP;
                } else if (TextUtils.equals("MIDDLE", templateType)) {
                    splittingType = TypeHelper.CardSplittingType.MIDDLE;
                } else if (TextUtils.equals("BOTTOM", templateType)) {
                    splittingType = TypeHelper.CardSplittingType.BOTTOM;
                } else if (TextUtils.equals("DIVIDER", templateType)) {
                    splittingType = TypeHelper.CardSplittingType.DIVIDER;
                } else if (TextUtils.equals("TAILS", templateType)) {
                    splittingType = TypeHelper.CardSplittingType.TAILS;
                }

                NativeTemplateMeta templateMeta;
                // Negative ids and unknown or missing s values drop the item silently; a null
                // array yields an entity with no metas.
                if ((templateId >= 0) && (splittingType != TypeHelper.CardSplittingType.INVALID)) {
                    if (isMistFlag) {
                        templateMeta = new NativeTemplateMeta(TypeHelper.TemplateType.MIST, splittingType, templateId);
                    } else {
                        templateMeta = new NativeTemplateMeta(TypeHelper.TemplateType.NATIVE, splittingType, templateId);
                    }

                    entity.addNativeTemplateMeta(templateMeta);
                }
            }
        }
        return entity;
    }
}
