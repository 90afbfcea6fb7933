/*
 * Carries what a client sends to create content: title, description and business type, lists of
 * shop ids, pictures, videos and theme ids, and a free string map for extra options.
 */
package com.alipay.kbcontentprod.common.service.rpc.request;

import com.alipay.kbcontentprod.common.service.facade.request.common.BaseRpcReq;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ContentCreateRpcReq
    extends BaseRpcReq
    implements Serializable
{

    /**
     * 标题
     * */
    public String title;
    /**
     * 描述
     * */
    public String desc;
    /**
     * 业务标识
     * */
    public String bizType;

    /** 店铺信息 */
    public List<String> shopIds;

    /** 图片列表 */
    public List<String> coverPics;

    /** 视频列表 */
    public List<String> videos;

    /** 主题列表 */
    public List<String> themeIds;

    /** 冗余属性 */
    public Map<String, String> option;
}
