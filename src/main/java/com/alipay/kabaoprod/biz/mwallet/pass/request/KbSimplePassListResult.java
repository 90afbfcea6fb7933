package com.alipay.kabaoprod.biz.mwallet.pass.request;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: KbSimplePassListResult
 * @Description : 查询卡包注册时需要获取的数据
 */
public class KbSimplePassListResult extends KabaoCommonResult implements Serializable {

    /**
     * 临近过期卡列表
     */
    public List<KbPassInfo> nearPassList;

    /**
     * 已过期卡列表
     */
    public List<KbPassInfo> expirePassList;

    /**
     * 其他卡列表
     */
    public List<KbPassInfo> otherPassList;

    /**
     * 是否有更多
     */
    public boolean hasMore;
}
