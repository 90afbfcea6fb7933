/*
 * Handles UI events for BirdNest cards on behalf of a BNDataProcessor. onStart starts the
 * processor's view manager, which loads the template, before the base start logic runs. A custom
 * event with a JSON payload can ask to show or hide the card. A refresh action asks the view
 * manager to retry a template download.
 */
package com.belrovia.wealth.home.cardcontainer.core.template.bntemplate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belrovia.wealth.home.cardcontainer.ContainerLoggerUtil;
import com.belrovia.wealth.home.cardcontainer.core.card.BaseEventHandler;
import com.belrovia.wealth.home.cardcontainer.event.EventInfo;

/**
 * <p>
 * bn ui与数据交互事件处理器
 * <p/>
 */

public class BNEventHandler extends BaseEventHandler<BNDataProcessor> {

    /**
     * BNEventHandler constructor.
     *
     * @param dataProcessor 数据驱动器
     */
    public BNEventHandler(@NonNull BNDataProcessor dataProcessor) {
        super(dataProcessor);
    }

    /**
     * The default returns an empty string for every attribute. BirdNestViewManager forwards
     * template attribute requests here.
     */
    public String getCustomAttr(Object extraData, String attr) {
        return "";
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * 初始化BN视图管理器并加载模版
     */
    @Override
    public void onStart(Context context) {
        this.processor.widgetManager.initialize(context, processor.cardContainer);
        super.onStart(context);
    }

    /**
     * 处理自定义事件
     *
     * @param eventInfo 事件具体信息
     * @return true:拦截 false:不拦截
     */
    @Override
    public boolean handleCustomEvent(EventInfo eventInfo) {
        // Any event whose extras hold a non-null JSON object under args_extra_data is intercepted
        // and returns true, even without a recognised alert_event_name. The refresh action is
        // checked only when that does not happen.
        if (eventInfo != null) {
            Bundle extraData = eventInfo.getExtras();
            if (extraData != null) {
                try {
                    JSONObject object = (JSONObject) extraData.getSerializable("args_extra_data");
                    if (object != null) {
                        JSONObject param = object.getJSONObject("param");
                        if (param != null && param.containsKey("alert_event_name")) {
                            String eventName = param.getString("alert_event_name");
                            if (TextUtils.equals("alert_request_show", eventName)) {
                                processor.show();
                            } else if (TextUtils.equals("alert_request_hide", eventName)) {
                                processor.hide();
                            }
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // A payload that is not a JSONObject throws a ClassCastException at the cast.
                    // The exception is logged and handling falls through to the action check.
                    ContainerLoggerUtil.logWarnException("BNEventHandler", "onCustomEvent getExtraData",
                            e);
                }
            }

            String action = eventInfo.getAction();
            if ("refresh_template_state".equals(action)) {
                processor.widgetManager.refreshTemplate();
            }
        }
        return false;
    }

    public interface Creator {
        /**
         * 实现ui与数据交互
         */
        BNEventHandler create(BNDataProcessor dataProcessor);
    }

}
