package com.alipay.mobilepromo.common.service.facade.coupon.model;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * 礼物对象
 */
public class GiftMessage  extends ToString implements Serializable {

    //用户ID 必填
    public String userId;
    //资源类型 必填，如：BONUS_CAMP(红包福利)、VS_CAMP(积分福利)
    public String resourceType;
    //礼物Id(campId) 必填
    public String id;
    //事业群代码 必填，如：KBALLIANCE(口碑) OVERSEASBU(海外事业群) CS(C事业群)
    public String bizType;
    //礼物图标 必填，如：图片地址
    public String iconUrl;
    //排序等级 必填
    public int sortLevel;
    //状态  必填，如：NO_OPEN(未开启)、CANCEL(已取消)、FINISHED(已使用)、INIT(初始化待发放)、PROVIDING(发放中)、RUNNING(运行中)、CLOSED(关闭)、HAS_CLAIM(已存在福利)、CLAIM_EXPIRE（参加活动配置时间已过)、EXPRIE(已过期)
    public String state;
    //模板代码  必填
    public String templateCode;
    //模板数据信息  必填，JSON格式
    public String templateJson;
    //详情链接 必填
    public String linkUrl;
    //修改时间  必填，如：2017-07-01 14:55:48
    public Date gmtModified;
    //是否可见 必填，如：true,false
    public boolean visible;
    //是否需要闪 必填，如：true,false
    public boolean flashShow;
    //是否需要消息面板上的红点 必填，如：true,false
    public boolean redDot;
    //客户端控制激活时间  可选（非必填），如：2017-07-01 14:55:48
    public Date gmtClientShow;
    //预留扩展字段  可选（非必填），如：null
    public Map<String, String> extInfo;
    //礼物当前价值 非必填，如：500
    public Long amount;
    //触达量或数量 非必填，如：5000
    public Long count;
    //券ID
    public String couponId;
}
