package com.alipay.mobilepromo.common.service.facade.catchcat.model;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 抓猫猫活动配置列表Model
 *
 */
public class CatchCatConfigListModel extends ToString implements Serializable {

    /** 时间戳 */
    public Date                   timestamp;

    /** 活动配置 */
    public List<CatchCatGameModel> gameList;
}
