package com.lorrezo.android.abintellegince.model;

import java.util.List;

/**
 * 这个对应服务器配置
 */
public class RpcResultData {

    /**
     * 返回码
     */
    public String resultCode;

    /**
     * 动态配置项列表
     */
    public List configItemList;

    /**
     * 返回描述
     */
    public String desc;

    /**
     * 是否成功
     */
    public boolean success = false;
}
