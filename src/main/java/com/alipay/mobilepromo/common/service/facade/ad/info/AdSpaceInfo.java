package com.alipay.mobilepromo.common.service.facade.ad.info;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位响应对象定义（新增）
 *
 */
public class AdSpaceInfo extends ToString implements Serializable{

    /**
     * 广告位Code，此在广告系统配置时确定
     */
    public String spaceCode;


    /**
     * 广告位上绑定的广告
     */
    public List<AdObjectInfo> adList;

    /**
     * 缓存时长
     */
    public int cacheTime;

    /**
     * 未编辑返回2,通过1,未通过0
     */
    public String isShow;


    /**
     * 杠位投放广告类型,APPDOWNLOAD-应用下载 AUTHING-活动最终以对外接口提供的类型为准 NAVTIVEGOTO-站内应用 TRIP_POLICY_CONSULT
     * H5GOTO- h5跳转 NEWNATIVEGOTO-本地跳转 SHAPLUS-蚂蚁星愿
     *
     */
    public String type;

}
