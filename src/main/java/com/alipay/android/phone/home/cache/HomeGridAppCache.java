/*
 * A snapshot of the home grid that HomeGridCacheUtil serializes to JSON: the cached entries plus
 * an isInit flag it sets to true just before each write.
 */
package com.alipay.android.phone.home.cache;

import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HomeGridAppCache
 * @Description: 首页格子缓存数据
 * 
 */
public class HomeGridAppCache {
    public boolean isInit = false;  //是否缓存完毕
    public List<HomeGridAppItem> appItemCacheList = new ArrayList<HomeGridAppItem>();  //被首页缓存的格子模型
}
