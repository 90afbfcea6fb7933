/*
 * Serializable home page response that adds city data, search texts, display settings and
 * pull-refresh info to DynamicDetailReponse, holding data only.
 */
package com.alipay.mobilecsa.common.service.rpc.response.dynamic;

import com.alipay.mobilecsa.common.service.rpc.model.CityInfo;
import com.alipay.mobilecsa.common.service.rpc.model.PullRefreshInfo;

import java.io.Serializable;

/**
 * supportOrder is set to false explicitly, which matches the default the other primitive flags
 * such as needCard and cityOpen get anyway.
 */
public class HomePageDynamicReponse extends DynamicDetailReponse implements Serializable {
    //是否支持下单
    public boolean supportOrder = false;
    //指定动态化name
    public String dynamicPageName;
    //搜索框词
    public String searchWord;
    //页面版本
    public String pageVersion;
    //推荐的城市
    public CityInfo cityInfo;
    //GPS定位城市
    public CityInfo gpsCityInfo;
    //是否显示引流条
    public boolean showSwitchButton;
    //是否需要卡接口
    public boolean needCard;
    //signInIcon
    public String signInIcon;
    //搜索词
    public String searchHint;
    //背景颜色
    public String backgroundColor;
    // 下拉刷新组件信息
    public PullRefreshInfo pullRefreshInfo;
    //活动阶段
    public String activityStage;
    public String travelType;
    public boolean cityOpen;
}
