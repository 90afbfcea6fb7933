package com.alipay.android.phone.mobilesearch.biz;

import android.view.View;

import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;

import java.util.Map;

/**
 * 搜索框自定义扩展点
 */
public interface IFilterCreator {

    /**
     * 展示。返回展示View，为空则无展现。展现的View直接被放在屏幕底端
     * 可自根据拦截器做响应的view定制
     * 同时用户使用完成后需要手动调用 filterListener 告知使用结果
     * @param frameRootView 当前搜索通用框root view
     * 
     * @param code TemplateId
     * @param groupModel filter配置
     * @param config 外界传入的自定义展示配置参数，kv结构的map
     * @param listener 回调，用于回调给页面自定义View的结果
     * @return 展现View。
     */
    public View onShow(View frameRootView, String code, FilterGroupModel groupModel, Map<String, String> config, IFilterListener listener);

    /**
     * View关闭时被调用
     * 
     * @param frameRootView 当前搜索通用框root view
     * @param groupModel filter配置
     */
    public void onFilterFrameClose(View frameRootView, FilterGroupModel groupModel);

    /**
     * Window onPause时被调用
     */
    public void dispose();

    /**
     * Window重置时时被调用
     */
    public void reset();
}
