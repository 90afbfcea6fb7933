/*
 * Single collection item used both in requests and in results. It holds the object id and type,
 * title, content, image, owner user id, link, extra text, group ids, source and create and modify
 * times.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;
import java.util.Date;

public class CollectionVO extends ToStringObj implements Serializable {


    //type字段是joint的对象类型，joint已经涵盖了所有的推荐场景，这里没特殊需要传空或者ss即可。


    //  com.alipay.ccishperf_ssv_FTSC这个是关注中的业务号，可以忽略。
    public String fromSource;

    //对象唯一标识
    public String objId;

    //对象类型
    public String type;

    //对象名称
    public String objTitle;

    //相关描述
    public String objContent;

    //商品主图（必填）
    public String objImg;

    //正式用户id 必填
    public String objUid;

    //商品详情页的链接地址
    public String link;

    //推荐理由 必填
    public String extra;

    //群组gid
    public String objGid;

    //群组line id
    public String objLid;

    public String objSource;

    public Date gmtCreate;

    public Date gmtModified;

    /**
     * Width and height are strings, not numbers, so any numeric use needs them parsed first.
     */
    public String width;

    public String height;

}
