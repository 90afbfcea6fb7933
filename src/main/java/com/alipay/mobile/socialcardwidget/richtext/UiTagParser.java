/*
 * Reads per-widget style from card template JSON at view.css.<widgetCode> into a UiFontConfig with
 * colours, a font-size dimension resource, a border width and a mask string. getUiTag returns null
 * when any of those three levels is missing. getUiTagWithExConfig builds on it and sets the mask
 * to "****" when the card service reports a "password" display type, creating a config if needed.
 * A font size of -1 and a border width of 0 mean the value was not set.
 */
package com.alipay.mobile.socialcardwidget.richtext;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;

import org.json.JSONObject;

public class UiTagParser {

	/**
	 * 获取css字体配置
	 * @param tempDataJsonObj 模板数据
	 * @param widgetCode 模板对象属性值
	 * @return
	 */
	public static UiFontConfig getUiTag(JSONObject tempDataJsonObj, String widgetCode) {
		UiFontConfig config = null;
		JSONObject view = tempDataJsonObj.optJSONObject("view");
		if (view == null) {
			return null;
		}
		JSONObject css = view.optJSONObject("css");
		if (css == null) {
			return null;
		}
		JSONObject uiTag = css.optJSONObject(widgetCode);
		if (uiTag == null) {
			return null;
		}
        config = new UiFontConfig();
        // optString yields "" for a missing key, so absent colours come back as empty strings, not
        // null.
        config.backgroundColor = uiTag.optString("background-color");
        config.borderColor = uiTag.optString("border-color");
        config.foregroundColor = uiTag.optString("color");

		// Exact string match only: "45" maps to font_size_4, while "45px", "45.0" or any other
		// value falls to -1.
		String fontSize = uiTag.optString("font-size");
		if (TextUtils.isEmpty(fontSize)) {
			config.fontSizeRes = -1;
		} else if ("78".equals(fontSize)) {
			config.fontSizeRes = R.dimen.font_size_1;
		} else if ("63".equals(fontSize)) {
			config.fontSizeRes = R.dimen.font_size_2;
		} else if ("54".equals(fontSize)) {
			config.fontSizeRes = R.dimen.font_size_3;
		} else if ("45".equals(fontSize)) {
			config.fontSizeRes = R.dimen.font_size_4;
		} else if ("42".equals(fontSize)) {
			config.fontSizeRes = R.dimen.font_size_5;
		} else if ("39".equals(fontSize)) {
			config.fontSizeRes = R.dimen.font_size_6;
		} else {
			config.fontSizeRes = -1;
		}

        // "2" becomes 2, "2px" throws NumberFormatException and gives 0, and an empty or missing
        // value leaves the default 0.
        try {
            String  tmp = uiTag.optString("border-width");
            if (!TextUtils.isEmpty(tmp)) {
                config.borderWidth = Integer.parseInt(tmp);
            }
        } catch (Exception e) {
            config.borderWidth = 0;
        }
        // getUiTag never sets a mask; only getUiTagWithExConfig does.
        config.textInputHidden = null;
		return config;
	}

    /**
	 * 获取css字体配置，并应用外部扩展配置
	 * @param cardWidgetService 外部注入的卡片服务
	 * @param baseCard 卡片实体类
     * @param widgetCode 模板对象属性值
     * @param extConfigItemId　扩展字段
	 * @return
	 */
	public static UiFontConfig getUiTagWithExConfig(CardWidgetService cardWidgetService, BaseCard baseCard,
                                                    String widgetCode, String extConfigItemId) {
        JSONObject tempDataJsonObj = baseCard.getTemplateDataJsonObj();
        // config is null here when the template has no matching view, css or widget entry.
        UiFontConfig config = getUiTag(tempDataJsonObj, widgetCode);
        if (null != cardWidgetService) {
            String displayType = cardWidgetService.getExternalCardConfig(baseCard.templateId, baseCard.bizType,
                    extConfigItemId);
            // Only the exact value "password" masks; any other value or null returns config
            // unchanged, which may be null.
            if (displayType != null && "password".equals(displayType)) {
                if (config == null) {
                    // A config created here has null colours, font size -1 and border width 0, so
                    // only the mask is set.
                    config = new UiFontConfig();
                }
                config.textInputHidden = "****";
            }
        }
        return config;
    }

	/**
	 * css字体配置信息
	 */
	public static class UiFontConfig {

		private String backgroundColor;
		private String foregroundColor;
		private String borderColor;
		// -1: 表示未取到
		private int fontSizeRes = -1;
		// 输入文本隐藏时的显示内容
		private String textInputHidden;
        // 边框宽度
        private int borderWidth;

		public String getBackgroundColorStr() {
			return backgroundColor;
		}

		public String getBorderColorStr() {
			return borderColor;
		}

        /**
         * Returns the parsed integer unchanged; no density or unit conversion happens here.
         */
        public int getBorderWidthPx() {
            return borderWidth;
        }

		/**
		 * An unresolved size comes back as -1; otherwise getDimension gives the resource's size in
		 * pixels for this context.
		 */
		public float getFontSize(Context context) {
			if (fontSizeRes < 0) {
				return fontSizeRes;
			} else {
				return context.getResources().getDimension(fontSizeRes);
			}
		}

		public String getForgroundColorStr() {
			return foregroundColor;
		}

        public String getTextInputHidden() {
            return textInputHidden;
        }
	}
}
