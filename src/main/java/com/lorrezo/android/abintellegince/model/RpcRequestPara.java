/*
 * Serializable request body that names, through its type field, which kind of data to fetch from
 * the backend.
 */
package com.lorrezo.android.abintellegince.model;

import java.io.Serializable;

/**
 * 这个对应后台的请求
 */
public class RpcRequestPara implements Serializable {

    /**
     * 页面路由配置类型
     */
    public static String TYPE_PAGEROUT_CONFIG = "DYNAMIC_ROUTING";

    /**
     * 取数据类型
     */
    public String type;

    public RpcRequestPara(){

    }

}
