/*
 * Converts generic search hits into models. In "goto" mode only the first hit is converted.
 * Otherwise every hit is converted and placed either in group.models or, for the horizontal-scroll
 * templates, in the modelList of one container model added to the group. A type-specific
 * post-processor (train or default) is prepared before the models are built, processes them when
 * the group asks for it, and is always finished. Scrolled children are then tagged with the
 * container's bizId. addModel resolves the template id, registers the bird template JSON, and
 * fills in app details from AppManageService when a hit has no action parameter.
 */
package com.alipay.android.phone.voiceassistant.result;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.speech.SearchResultCallback;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.core.model.GroupResult2;
import com.alipay.android.phone.voiceassistant.speech.result.processor.PostProcessor;
import com.alipay.android.phone.voiceassistant.speech.result.processor.TrainPostProcessor;
import com.alipay.android.phone.voiceassistant.core.template.BirdManager;
import com.alipay.android.phone.voiceassistant.core.template.TemplateIds;
import com.alipay.android.phone.voiceassistant.core.search.ResultFilter;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.modle.IntelligentInMode;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobilesearch.biz.search.model.HitHybirdPB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 智能搜索Public数据的结果解析类
 *
 */
public final class GlobalSearchResultParser implements SearchResultCallback {

    /**
     * The service is fetched before the hits are checked, and a null or empty hit list leaves the
     * group untouched.
     */
    @Override
    public void onResult(GroupResult2 group, List<HitHybirdPB> hits, SearchRequest2 request) {
        // 获取服务
        AppManageService appManageService = (AppManageService) AlipayApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());

        if (hits == null || hits.isEmpty()) {
            return;
        }

        // client 侧跳转：只取第一个结果
        if (TextUtils.equals(group.action, "goto")) {
            HitHybirdPB hit = hits.get(0);
            // Passing hitCnt 1 and index 0 makes this single model the last one, so its footer
            // divider flag is true.
            addModel(group, group.models, hit, 1, 0, appManageService, group.templateId, group.templateJson);

        } else {
            PostProcessor processor = null;

            if ("train".equalsIgnoreCase(group.type)) {
                processor = new TrainPostProcessor();
            } else {
                processor = new PostProcessor();
            }

            processor.prepare(group);

            String hScrollBizId = null;
            List<GlobalSearchModel> modelList = null;

            if (TemplateIds.HScroll.value.equals(group.templateId)
                    || TemplateIds.HScrollBN.value.equals(group.templateId)) {
                // The container's bizId is the current time in milliseconds. The same string is
                // later stamped on every child as hScrollBizId, tying each child to this
                // container.
                GlobalSearchModel modelGroup = new GlobalSearchModel();
                modelGroup.bizId = String.valueOf(System.currentTimeMillis());
                modelGroup.groupId = group.type;
                modelGroup.groupIdForLog = group.groupId;
                modelGroup.templateId = group.templateId; // 模板id用分组的模板id
                modelGroup.modelList = new ArrayList<GlobalSearchModel>();
                modelList = modelGroup.modelList;
                group.models.add(modelGroup);
                hScrollBizId = modelGroup.bizId;

            } else {
                modelList = group.models;
            }

            int size = hits.size();
            HitHybirdPB hit;
            for (int i = 0; i < size; i++) {
                hit = hits.get(i);
                addModel(group, modelList, hit, size, i, appManageService, group.templateId, group.templateJson);
            }

            if (group.needPostProcess) {
                processor.process(group, modelList);
            }

            // finish runs whether or not needPostProcess was set.
            PostProcessor.finish(group);

            // 设置横滑id
            if (!TextUtils.isEmpty(hScrollBizId)) {
                // Runs after post-processing, so the id goes onto whatever models modelList holds
                // at that point.
                setHScrollBizId(modelList, hScrollBizId);
            }
        }
    }

    private static void addModel(GroupResult2 group, List<GlobalSearchModel> modelList,
            HitHybirdPB hit, int hitCnt, int index, AppManageService appManageService, String groupTemplateId, String groupJson) {
        Map<String, String> ext = ResultFilter.parseExt(hit.ext);
        GlobalSearchModel model = new GlobalSearchModel();
        model.bizId = hit.bizId;
        model.groupId = group.type;
        model.groupIdForLog = group.groupId;
        model.actionType = hit.actionType;

        model.actionParam = hit.actionParam;
        // When the hit has no action parameter, the actionParam entry in ext is used instead.
        if (TextUtils.isEmpty(model.actionParam)) {
            // actionParam 可能放在 ext 中
            model.actionParam = ext.get("actionParam");
        }

        model.icon = hit.icon;
        model.name = hit.name;
        model.desc = hit.desc;

        BirdManager bird = BirdManager.getInstance();

        String curTemplate = hit.templateId;
        // The hit's template id wins over the group's, and the bundle path prefix is stripped,
        // e.g. an empty hit id with group id "APGlobalSearch.bundle/bd/card" gives "card". When
        // both are empty the id is null.
        if (!TextUtils.isEmpty(groupTemplateId)
                || !TextUtils.isEmpty(curTemplate)) {
            // 先取模型数据，然后取分组数据
            if (TextUtils.isEmpty(curTemplate)) {
                curTemplate = groupTemplateId;
            }

            if (curTemplate.startsWith("APGlobalSearch.bundle/bd/")) {
                curTemplate = curTemplate.replace("APGlobalSearch.bundle/bd/", "");
            }
        } else {
            curTemplate = null;
        }
        model.templateId = curTemplate;

        // Unlike the transfer parsers, only the last hit gets the divider flag, e.g. hitCnt 3 sets
        // it for index 2 alone.
        model.showFooterDivider = (index == hitCnt - 1);
        model.ext.putAll(ext);

        // The three card keys are copied only when the group has a non-empty attribute map, and a
        // missing attribute is stored as null.
        if (group.attributes != null && !group.attributes.isEmpty()) {
            model.ext.put("cardExtParam", group.attributes.get("cardExtParam"));
            model.ext.put("cardId", group.attributes.get("cardId"));
            model.ext.put("dataRefreshAction", group.attributes.get("dataRefreshAction"));
        }

        // The hit's own template JSON is registered when present, otherwise the group's. Either
        // way it goes under the model's resolved template id.
        String newestBirdTemplate = hit.templateJson;

        // if hit has its own bird template, use it
        if (!TextUtils.isEmpty(newestBirdTemplate)) {
            bird.registerTemplate(model.templateId, newestBirdTemplate);

        } else {
            // if hit has no bird template, then use group template
            newestBirdTemplate = groupJson;
            bird.registerTemplate(model.templateId, newestBirdTemplate);
        }

        // When there is still no action parameter, an appId found in the model's JSON form
        // triggers an app lookup. The first app model returned replaces the template, action, icon
        // and name.
        if (TextUtils.isEmpty(model.actionParam)) {
            String appId = model.toJson().getString("appId");

            if (!TextUtils.isEmpty(appId)) {
                IntelligentInMode inModel = new IntelligentInMode();
                inModel.setAppId(appId);

                List<IntelligentInMode> inModelList = new ArrayList<IntelligentInMode>();
                inModelList.add(inModel);

                List<GlobalSearchModel> models = appManageService.getGlobalSearchModel(inModelList);
                if (models != null && !models.isEmpty()) {
                    GlobalSearchModel outModel = models.get(0);

                    // 设置模板 id
                    model.templateId = TemplateIds.App.value;
                    model.actionParam = outModel.actionParam;
                    model.icon = outModel.icon;
                    model.name = outModel.name;
                    model.ext.put("name", outModel.name);
                    model.ext.put("appName", outModel.name);
                    model.ext.put("icon", outModel.icon);
                    model.ext.put("desc", outModel.desc);
                    // The updated ext values are pushed into the JSON form as well, so later reads
                    // of toJson() match the app data.
                    model.toJson().putAll(model.ext); //更新json
                }
            }
        }
        
        modelList.add(model);
    }

    /**
     * Writes the container id into each child's ext and into its JSON form, the same two places
     * addModel updates for app data.
     */
    private static void setHScrollBizId(List<GlobalSearchModel> modelList, String hscrollBizId) {
        for (GlobalSearchModel outModel : modelList) {
            outModel.ext.put("hScrollBizId", hscrollBizId);
            outModel.toJson().put("hScrollBizId", hscrollBizId);
        }
    }
}
