package com.alipay.kbcomment.common.service.rpc.model.comment;

import java.util.Map;

public class ImageRpcInfo {
    public String url;          //url
    public String type;         //类型
    /**
     * Width and height are strings, so parse them before any numeric use.
     */
    public String width;        //图片宽度
    public String height;       //图片高度

    public Map<String, String> extend;
}
