package com.alipay.mobilepromo.common.service.facade.catchcat.model;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

/**
 * 合作方model
 *
 */
public class CatchCatPartnerModel extends ToString implements Serializable {
    /**
     * 合作方别名：猫主子、猫零食
     */
    public String partnerAlias;

    /**
     * 合作方logo
     */
    public String logoUrl;

    /**
     * 合作方活动界面logo
     */
    public String welcomePicUrl;

}
