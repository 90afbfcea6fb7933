/*
 * Copies a JSON object into a model. Keys are compared case-insensitively: actionType and
 * actionParam set those fields, templateId and templateJson are held back, and every other key,
 * sourceType included, goes into ext as a string. A sourceType of "suggestion" also sets the
 * group's fromSuggestion flag. After the loop, a non-empty template id is stored and registered
 * with its JSON.
 */
package com.alipay.android.phone.voiceassistant.result;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.core.model.GroupResult2;
import com.alipay.android.phone.voiceassistant.core.template.BirdManager;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * 把 JSON 数据填充到搜索结果模型中
 * 
 */
public final class ModelJsonFiller {
	public static void fillModel(GroupResult2 group, GlobalSearchModel model, JSONObject json) {
		String templateId = null;
		String templateJson = null;
		String value;

		// 遍历所有数据
		for (String key : json.keySet()) {
			/* sourceType */
			if ("sourceType".equalsIgnoreCase(key) && !group.fromSuggestion) {
				// Once the flag is true this check is skipped, so a later sourceType key cannot
				// turn it back to false.
				group.fromSuggestion = "suggestion".equals(json.getString(key));
			}
			/* actionType */
			if ("actionType".equalsIgnoreCase(key)) {
				model.actionType = json.getString(key);
			}
			/* actionParam */
			else if ("actionParam".equalsIgnoreCase(key)) {
				model.actionParam = json.getString(key);
			}
			/* templateId */
			else if ("templateId".equalsIgnoreCase(key)) {
				templateId = json.getString(key);
			}
			/* templateJson */
			else if ("templateJson".equalsIgnoreCase(key)) {
				templateJson = json.getString(key);
			}
			/* ext */
			else {
				value = json.getString(key);
				model.ext.put(key, value);
			}
		}

		if (!TextUtils.isEmpty(templateId)) {
			model.templateId = templateId;
			// The template is registered even when its JSON is empty. That case is only logged as
			// an error.
			BirdManager.getInstance().registerTemplate(model.templateId, templateJson);
			if (TextUtils.isEmpty(templateJson)) {
				LogCatLog.e("suggest", "suggest template json is empty");
			}
		}
	}
}
