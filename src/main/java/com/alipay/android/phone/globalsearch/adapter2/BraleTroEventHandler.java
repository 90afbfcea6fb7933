/*
 * Bridges template events back into the search list. Data actions from a template event are handed
 * to the list adapter's result callback, and template queries for screen size are answered from
 * GlobalSearchUtils.
 */
package com.alipay.android.phone.globalsearch.adapter2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;

import java.lang.ref.WeakReference;

//处理事件回调
final class BraleTroEventHandler implements TElementEventHandler {

    /**
     * Held weakly, and left null when built with a null adapter; either way, events then return
     * false.
     */
    private WeakReference<SearchListAdapter> contextRef;

    BraleTroEventHandler(SearchListAdapter listAdapter){
        if (listAdapter != null) {
            contextRef = new WeakReference<SearchListAdapter>(listAdapter);
        }
    }

    @Override
    public final boolean onAsyncEvent(EventType eventType,
                                      String s, ITemplateClickCallback iTemplateClickCallback) {
        // Async events are never handled here.
        return false;
    }

    /**
     * 触发事件
     *
     * @param eventType 事件类型
     * @param methodName 事件名
     * @param data 事件关联数据
     */
    @Override
    public final boolean onEvent(EventType eventType,
                           String methodName, JSONObject data, Object currentView) {
        // Only events whose data carries a param entry are forwarded; the result callback's return
        // value becomes this method's result.
        if (data != null
                && (data.get("param") != null)) {
            JSONArray paramArray = data.getJSONArray("param");
            if (contextRef != null && contextRef.get() != null
                    && contextRef.get().getResultCallback() != null) {
                return contextRef.get().getResultCallback().applyDataActions(paramArray);
            }
        }
        return false;
    }

    /**
     * 自定义属性获取
     *
     * @param currentView 当前正在被计算的View
     * @param customName  自定义属性名
     */
    @Override
    public final String onGetCustomAttr(Object currentView, String customName) {
    	// Any name other than screen.width and screen.height gets "0".
    	String result = "0";
    	  if(TextUtils.equals(customName, "screen.width")) {
              // Values are returned as decimal strings; for example, a width of 1080 gives "1080".
              result = String.valueOf(GlobalSearchUtils.getScreenWidth());
              LogCatLog.d("braletro", "getScrenn w :"+result);
          } else if(TextUtils.equals(customName, "screen.height")) {
              result = String.valueOf(GlobalSearchUtils.getScreenHeight());
          }
          
        return result;
    }
}
