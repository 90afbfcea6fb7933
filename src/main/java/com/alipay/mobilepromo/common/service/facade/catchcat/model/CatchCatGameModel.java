package com.alipay.mobilepromo.common.service.facade.catchcat.model;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 游戏配置model
 *
 */
public class CatchCatGameModel extends ToString implements Serializable {
    /**
     * 游戏id
     */
    public String                   uuid;

    /**
     * 开始时间
     */
    public Date                     beginDate;
    /**
     * 结束时间
     */
    public Date                     endDate;

    /**
     * 进入游戏时间
     */
    public int                      keepSecond;

    /**
     * 提前交卷时间
     */
    public int                      submitSecond;

    /**
     * 提前交卷概率
     */
    public int                      submitRate;

    /**
     * 最大提前交卷次数
     */
    public int                      submitMaxCount;

    /**
     * 推送时间范围
     */
    public int                      delayRangeSecond;

    /**
     * 游戏公告
     */
    public CatchCatAnnouncementModel announcement;

    /**
     * 合作方
     */
    public CatchCatPartnerModel      partnerModel;

    /**
     * 推送列表
     */
    public List<CatchCatPushModel>   pushList;
}
