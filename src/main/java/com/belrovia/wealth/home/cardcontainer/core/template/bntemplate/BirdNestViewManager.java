/*
 * Loads a BirdNest template for one card and renders or refreshes its view. initialize must run
 * first. It stores the context and container and calls loadTemplate, which downloads the template
 * asynchronously when the service has no local copy; responseCallback then records the result and
 * opens the card. bind renders the current model, creating the view once and afterwards only
 * resetting its data when the JSON changes. Engine UI events reach the container's event handler
 * through elementEventHandler.
 */
package com.belrovia.wealth.home.cardcontainer.core.template.bntemplate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.FBPluginFactory;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.app.template.service.HandleBirdResponseCallback;
import com.alipay.birdnest.api.BirdNestEngine;
import com.alipay.mobile.framework.AlipayApplication;
import com.belrovia.wealth.home.cardcontainer.ContainerLoggerUtil;
import com.belrovia.wealth.home.cardcontainer.core.Alert;
import com.belrovia.wealth.home.cardcontainer.core.card.BaseEventHandler;
import com.belrovia.wealth.home.cardcontainer.core.container.CardContainer;
import com.belrovia.wealth.home.cardcontainer.event.EventInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * BirdNest 模版视图管理
 * <p/>
 */
class BirdNestViewManager {

    BirdNestTemplate.BNTemplateModel currentModel;// 当前卡片
    /**
     * Holds the model from the previous bind, compared with currentModel to decide whether the
     * existing view can be kept.
     */
    private BirdNestTemplate.BNTemplateModel lastModel;// 前一卡片
    private long loadStartTime;// 开始load时间戳
    private DynamicTemplateService templateService;// BN模版服务
    private CardContainer cardContainer;// 卡片容器
    private Context context;// 调用上下文
    private Alert alert;// 卡片参数
    private String resourceId;// 资源id
    /**
     * Volatile, so the value cleared in responseCallback is seen by whichever thread checks it
     * next. It keeps a second download from starting.
     */
    private volatile boolean loading = false;// 正在load
    /**
     * Zero until the first callback, so the first refreshTemplate is never held back by the
     * cool-down.
     */
    private long lastCallbackTime = 0;
    private FBPluginFactory pluginFactory;

    private HandleBirdResponseCallback responseCallback = new HandleBirdResponseCallback() {
        @Override
        public void callback(Map<String, BirdNestEngine.TemplateStatus> statusMap) {
            if (statusMap != null) {
                BirdNestEngine.TemplateStatus templateStatus = statusMap.get(resourceId);
                ContainerLoggerUtil.logBirdNestAsyncEvent(resourceId, String.valueOf(templateStatus));
                // ADD, UPDATE and EXIST for this card's resourceId all mean the template is
                // usable. The card is marked normal, the load time since initialize is logged, and
                // the card is opened. Any other status, including a missing entry, marks it as an
                // error.
                if (BirdNestEngine.TemplateStatus.ADD.equals(templateStatus)
                        || BirdNestEngine.TemplateStatus.UPDATE.equals(templateStatus)
                        || BirdNestEngine.TemplateStatus.EXIST.equals(templateStatus)) {
                    // 状态成功 记载结束时间戳
                    ContainerLoggerUtil.logDebug("BNWidgetComponent",
                            "BirdNest templateStatus Success : " + resourceId);
                    cardContainer.getViewModel().getTemplate().markNormal();
                    ContainerLoggerUtil.logPerformance(
                            "CardContainerTemplateLoadingtTime",
                            String.valueOf(System.currentTimeMillis() - loadStartTime),
                            alert.toString());
                    //状态成功，展示
                    cardContainer.openCard();
                } else {
                    //状态失败
                    ContainerLoggerUtil.logWarning("BNWidgetComponent",
                            "BirdNest templateStatus FAIL : " + resourceId);
                    cardContainer.getViewModel().getTemplate().markError();

                }
            } else {
                ContainerLoggerUtil.logBirdNestAsyncEvent(resourceId, "UNKNOWN");
            }
            // Runs on every outcome, including a null map, so loading is cleared and the cool-down
            // starts even after a failure.
            lastCallbackTime = System.currentTimeMillis();
            loading = false;
        }
    };

    /**
     * Bn事件分发处理，将事件处理从 BN中剥离
     */
    private final TElementEventHandler elementEventHandler = new TElementEventHandler() {
        @Override
        public boolean onEvent(EventType type, String bizId, JSONObject args,
                               Object contractParam) {
            // Each engine event is repackaged as an EventInfo with action action_bn_custom,
            // carrying the type, biz id and JSON args in a bundle that BNEventHandler reads. The
            // method returns false when no handler is set.
            BaseEventHandler eventHandler = cardContainer.getViewModel().getEventHandler();
            boolean handled = false;
            if (eventHandler != null) {
                EventInfo eventInfo = new EventInfo();
                eventInfo.setAction("action_bn_custom");
                Bundle bundle = new Bundle();
                if (type != null) {
                    bundle.putString("args_event_type",
                            type.toString());
                }
                bundle.putString("args_biz_id", bizId);
                bundle.putSerializable("args_extra_data",
                        args);
                eventInfo.setExtras(bundle);
                handled = eventHandler.handleCustomEvent(eventInfo);
            }
            return handled;
        }

        @Override
        public String onGetCustomAttr(Object eventData, String params) {
            BaseEventHandler eventHandler = cardContainer.getViewModel().getEventHandler();
            if (!(eventHandler instanceof BNEventHandler)) {
                return null;
            }
            return ((BNEventHandler) eventHandler).getCustomAttr(eventData, params);
        }

        @Override
        public boolean onAsyncEvent(EventType type, String bizId, ITemplateClickCallback callback) {
            return false;
        }
    };

    /**
     * resourceId comes from the alert's resourceId query parameter and is the key for both the
     * download and the callback lookup.
     */
    public BirdNestViewManager(Alert alert) {
        this.alert = alert;
        resourceId = this.alert.getQueryParameter("resourceId");
        templateService = (DynamicTemplateService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(DynamicTemplateService.class.getName());
    }

    /**
     * 加载模版
     */
    private void loadTemplate(Context context) {
        // 本地获取不到模版
        if (templateService.getTemplateById(resourceId) == null) {
            // 进入Loading状态
            cardContainer.setCardStatus("loading");
            // The markup map is built on every call but sent only when no download is running. A
            // call made while loading only sets the loading status again.
            String curBirdParams = templateService.birdParams(resourceId, context);
            Map<String, String> markupMap = new ConcurrentHashMap<String, String>();
            markupMap.put(resourceId, curBirdParams);
            if (!loading) {
                loading = true;
                ContainerLoggerUtil.logBirdNestEvent(resourceId, "TemplateNeedDownload");
                templateService.handleBirdResponseAsync(markupMap, context, responseCallback);
            }
        } else {
            // 本地有模版
            ContainerLoggerUtil.logBirdNestEvent(resourceId, "TemplateExisted");
            // With a local copy the card becomes normal at once and only the load time is logged;
            // responseCallback is not involved.
            cardContainer.setCardStatus("normal");
            ContainerLoggerUtil.logPerformance(
                    "CardContainerTemplateLoadingtTime",
                    String.valueOf(System.currentTimeMillis() - loadStartTime), alert.toString());
        }
    }

    /**
     * 绘制View
     */
    private void renderView(ViewGroup container) {
        // 如果父视图视图加载
        if (container.getChildCount() > 0) {
            // BN 模版对比，如果两个一样则复用
            if (lastModel != null && TextUtils
                    .equals(currentModel.templateData.toString(),
                            lastModel.templateData.toString())) {
                ContainerLoggerUtil
                        .logDebug("BNWidgetComponent", "BnData == lastData, reuse BnView");
            } else {
                // This branch is reached when there is no previous model or its templateData JSON
                // text differs. The first child is taken as the BirdNest view and receives the new
                // data in place, without rebuilding the view.
                View bnView = container.getChildAt(0);
                ContainerLoggerUtil
                        .logDebug("BNWidgetComponent", "BnData != lastData, resetViewData ");
                templateService.resetViewData(currentModel.templateData,
                        (Activity) container.getContext(), bnView);
            }

        } else {
            // 如果本地有有他的模版ID，则进行本地创建Template
            if (templateService.getTemplateById(currentModel.templateId) != null) {
                // 模版可用
                cardContainer.getViewModel().getTemplate().markNormal();
                long renderStartTime = System.currentTimeMillis();
                ContainerLoggerUtil.logDebug("BNWidgetComponent", "CreateBnView ");
                // The view is created only when the template for currentModel.templateId exists
                // locally. Otherwise nothing is added, and the next bind with an empty container
                // tries again. The container's context must be an Activity for the cast to work.
                container.addView(templateService
                        .generateView(currentModel.templateId,
                                currentModel.templateData, elementEventHandler,
                                "FortuneHome", (Activity) container.getContext(), null,
                                false, false, pluginFactory),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                ContainerLoggerUtil.logPerformance(
                        "CardContainerRenderCostTime",
                        String.valueOf(System.currentTimeMillis() - renderStartTime),
                        alert.toString());
            }
        }
    }

    public void refreshTemplate() {
        // Retries only when no download is running, the template is still missing, and more than
        // 5000 ms have passed since the last callback. For example, a callback at 10,000 ms blocks
        // a refresh at 14,000 ms (4,000 ms later) but allows one at 15,001 ms. Uses the context
        // saved by initialize.
        if (!loading && templateService.getTemplateById(resourceId) == null
                && (System.currentTimeMillis() - lastCallbackTime > 5 * 1000)) {
            ContainerLoggerUtil.logDebug("BNWidgetComponent", "refreshTemplate");
            loadTemplate(context);
        } else {
            ContainerLoggerUtil.logDebug("BNWidgetComponent", "refreshTemplate , cancel!");
        }
    }

    public void initialize(Context context, CardContainer container) {
        this.context = context;
        this.cardContainer = container;
        this.loadStartTime = System.currentTimeMillis();
        // Read once here, so a factory set in the config after initialize is not seen by this
        // card.
        this.pluginFactory = CardContainer.getConfig().fbPluginFactory;
        this.loadTemplate(this.context);
    }

    public void bind(ViewGroup containerView, BirdNestTemplate.BNTemplateModel model) {
        this.currentModel = model;
        this.renderView(containerView);
        // Saved after rendering so the next bind compares its data with this one.
        this.lastModel = this.currentModel;
    }

}
