/*
 * Places a template-rendered view inside a row container. If the container already holds a view
 * with the item_fly_bird_content id, only its data is refreshed. Otherwise a new view is generated
 * with the given event handler. The method returns true only when a view ends up attached. Any
 * exception leaves the parent empty and returns false.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.common.logging.LogCatLog;

public final class BraleTroViewBinder {

    public static boolean renderBraleTro(Activity activity, ViewGroup parent, DynamicTemplateService templateService,
            GlobalSearchModel model, TElementEventHandler eventHandler, int maxSizeDp, Integer contentHeight) {
        boolean success = true;
        // Looked up before rendering, so a recycled row keeps its template view. In that refresh
        // path the event handler is not used.
        View child = parent.findViewById(VoiceAssistantResources.IdResources.item_fly_bird_content);
        try {
            JSONObject jsonModel = model.toJson();
            // Extra keys are written into the model's JSON before it is passed to the template.
            // "screenWidth" carries maxSizeDp, which is in dp rather than pixels.
            jsonModel.put("screenWidth", maxSizeDp);
            if (contentHeight != null) {
                jsonModel.put("contentHeight", contentHeight);
            }
            jsonModel.put("bizId", model.bizId);
            jsonModel.put("groupId", model.groupId);
            if (child != null) {
                //仅刷新数据
                templateService.resetViewData(jsonModel, activity, child);
            } else {
                //创建视图
                child = templateService.generateView(model.templateId, jsonModel, eventHandler, null, activity,
                    null);
            }
            // When ext "reSizeCell" is "true", the width is forced to WRAP_CONTENT and any
            // existing height is kept. New params are created only when the view has none.
            if ("true".equalsIgnoreCase(model.ext.get("reSizeCell"))) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams == null) {
                    child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                } else if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    child.setLayoutParams(layoutParams);
                }
                child.requestLayout();
            }
            // Tagging the view with this id lets the next bind on the same parent find it and take
            // the refresh path. A null view from generateView fails here inside the try and ends
            // with false.
            child.setId(VoiceAssistantResources.IdResources.item_fly_bird_content);
        } catch (Exception ex) {
            LogCatLog.printStackTraceAndMore(ex);
            child = null;
        }
        // The parent is cleared even on success, so a reused child is detached and added again. On
        // failure it stays empty for the caller to fill.
        parent.removeAllViews();
        if (child != null) {
            parent.addView(child);
        } else {
            success = false;
        }
        return success;
    }
}
