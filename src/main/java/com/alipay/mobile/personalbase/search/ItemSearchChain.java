/*
 * Search match node holding a weight, its match positions and a list of child nodes, so matches
 * can nest.
 */
package com.alipay.mobile.personalbase.search;

import java.io.Serializable;
import java.util.List;

/**
 * 记录搜索匹配信息
 */
public class ItemSearchChain implements Serializable{
    public int pri = 0;//匹配权重
    public ItemMatchInfo minfo = null;//匹配索引
    public List<ItemSearchChain> fs = null;//子搜索结果列表
    public Boolean isfc = false;//首字符关系
}
