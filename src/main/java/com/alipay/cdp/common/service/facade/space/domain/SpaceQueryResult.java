/*
 * Extends Result with the list of space infos and two long counters, one global and one per user.
 */
package com.alipay.cdp.common.service.facade.space.domain;

import com.alipay.cdp.common.service.facade.common.Result;

import java.io.Serializable;
import java.util.List;

/**
 * 空间查询结果：
 */
public class SpaceQueryResult extends Result implements Serializable {


    //整体返回的SpaceInfo
    public List<SpaceInfo> spaceInfoList;

    //服务端全局的刻度
    public long globalOpLogId;

    //用户维度的刻度
    public long userOpLogId;

    /**
     * Prints only the three fields declared here, not any state held in Result.
     */
    @Override
    public String toString() {
        return "SpaceQueryResult{" +
                "globalOpLogId=" + globalOpLogId +
                ", userOpLogId=" + userOpLogId +
                ", spaceInfoList=" + spaceInfoList +
                '}';
    }
}
