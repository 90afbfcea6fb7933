package com.alipay.android.phone.voiceassistant.core.search;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.core.template.BirdManager;
import com.alipay.mobilesearch.biz.assistant.hybird.EntryStringString;
import com.alipay.mobilesearch.biz.assistant.hybird.MapStringString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Reads the maps and templates of an answer and drops the models the list can't show. */
public final class ResultFilter {

    public static Map<String, String> parseAttributes(MapStringString map) {
        return parseExt(map);
    }

    public static Map<String, String> parseExt(MapStringString map) {
        Map<String, String> result = new HashMap<>();
        if (map != null && map.entries != null) {
            for (EntryStringString entry : map.entries) {
                result.put(entry.key, entry.value);
            }
        }
        return result;
    }

    /** The template id under idKey; its JSON under jsonKey is registered with the bird templates. */
    public static String findTemplate(Map<String, String> attributes, String idKey, String jsonKey) {
        if (attributes == null) {
            return null;
        }
        String templateId = attributes.get(idKey);
        if (!TextUtils.isEmpty(templateId)) {
            BirdManager.getInstance().registerTemplate(templateId, attributes.get(jsonKey));
        }
        return templateId;
    }

    /** Drops models without a template: the list picks a row by it. */
    public static void filter(List<GlobalSearchModel> models, String query) {
        Iterator<GlobalSearchModel> it = models.iterator();
        while (it.hasNext()) {
            GlobalSearchModel model = it.next();
            if (model == null || TextUtils.isEmpty(model.templateId)) {
                it.remove();
            }
        }
    }

    /** As filter; the models kept carry the search id they answer. */
    public static void filterModels(List<GlobalSearchModel> models, String searchId) {
        filter(models, null);
        for (GlobalSearchModel model : models) {
            model.ext.put("searchId", searchId);
        }
    }
}
