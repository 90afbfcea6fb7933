/*
 * Returns a list of PassBaseInfo records together with the status fields of the shared common
 * result.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.kabaoprod.core.model.model.PassBaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: PassBaseInfoListResult
 * @Description : 卡数据查询 接口 PassBaseInfoListResult PassBaseInfoListService
 */
public class PassBaseInfoListResult extends KabaoCommonResult implements Serializable {

    /**
     * Has no initializer, so it stays null until set, which callers must tell apart from an empty
     * list.
     */
    public List<PassBaseInfo> passBaseInfoList;

}
