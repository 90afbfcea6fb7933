/*
 * Result of a pass timeline query: the returned PassTimelineInfo list, int flags for past, current
 * and more data, and string update and receive markers.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.kabaoprod.core.model.model.PassTimelineInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: PassListResult
 * @Description : pass list query
 */
public class PassListResult extends KabaoCommonResult implements Serializable {

    /**
     * 返回结果列表
     */
    public List<PassTimelineInfo> passTimelineList;
    /**
     * 当前是否有历史数据flag
     */
    public int hasPast;
    /**
     * 是否有当前时间数据flag
     */
    public int hasCurrent;
    /**
     * 是否存在更多数据flag
     */
    public int hasMore;
    /**
     * 是否存在更新数据flag
     */
    public String updateFlag;

    /**
     * 检验是否收藏soul卡
     */
    public String hasReceive;

    /**
     * Boxed Long, so an unset interval is null rather than zero; the preload result declares the
     * same field.
     */
    public Long passListPreLoaderInterval;
}
