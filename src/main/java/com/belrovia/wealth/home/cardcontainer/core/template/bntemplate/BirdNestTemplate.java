/*
 * Card template that inflates a fixed BirdNest host layout and fills it by handing the
 * BNDataWrapper from BNDataProcessor to the layout's root view. BNCardTemplateCreator accepts any
 * BirdNest alert and makes a new template on each call, which ALTCardTemplateManager then caches.
 */
package com.belrovia.wealth.home.cardcontainer.core.template.bntemplate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belrovia.wealth.home.cardcontainer.R;
import com.belrovia.wealth.home.cardcontainer.core.Alert;
import com.belrovia.wealth.home.cardcontainer.core.card.ALTCardTemplate;
import com.belrovia.wealth.home.cardcontainer.core.template.ITemplate;

/**
 * <p>
 * 动态化 template
 * <p/>
 */

public class BirdNestTemplate extends ALTCardTemplate {

    /**
     * The view is cast to ViewGroup, so the inflated layout's root must be one.
     */
    protected View bindView(int position, View convertView,
            BNDataProcessor.BNDataWrapper dataWrapper) {
        dataWrapper.bindView((ViewGroup) convertView);
        return convertView;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // attachToRoot is false, so the view comes back unattached and parent only supplies layout
        // parameters.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_birdnest_content,
                parent, false);
    }

    @Override
    protected View bindData(int position, View convertView, Object data) {
        return bindView(position, convertView, (BNDataProcessor.BNDataWrapper) data);
    }

    /**
     * BN 模版数据
     */
    public static class BNTemplateModel {
        public String templateKey;// 模版标识
        public String templateVersion;// 版本信息
        public String templateId;// 模版Id
        public JSONObject templateData;// 模版数据

        /**
         * 模版合法性校验
         */
        public boolean isValid() {
            // All three strings must be non-empty and templateData must be present. For example, a
            // model missing only templateVersion is rejected.
            return !TextUtils.isEmpty(templateKey) && !TextUtils.isEmpty(templateVersion)
                    && !TextUtils.isEmpty(templateId) && templateData != null;
        }
    }

    public static class BNCardTemplateCreator implements ITemplate {
        /**
         * BN 动态化卡片
         */
        @Override
        public boolean supports(Alert alert) {
            return alert.isBirdNest();
        }

        @Override
        public ALTCardTemplate createTemplate(Alert alert) {
            return new BirdNestTemplate();
        }
    }

}
