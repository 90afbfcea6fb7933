package com.alipay.mobilepromo.common.service.facade.catchcat.model;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

/**
 * 游戏公告model
 *
 */
public class CatchCatAnnouncementModel extends ToString implements Serializable {
    /**
     * 等待开始
     */
    public String   waitContent;

    /**
     * 游戏中
     */
    public String   runningContent;

    /**
     * 已结束
     */
    public String   finishContent;

    /**
     * 普通状态背景色
     */
    public String   normalBgColor;

    /**
     * 按压状态背景色
     */
    public String   clickBgColor;

    /**
     * 文字颜色
     */
    public String   textColor;

    /**
     * 部件填充色
     */
    public String   widgetColor;

}
