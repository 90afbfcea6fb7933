package com.alipay.android.phone.fulllinktracker.api.component.operator;

import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;

/**
 * 批量数据提交接口
 *
 */
public interface BatchSubmitter {

    /**
     * 提交批量数据
     * @param data : 待提交的批量数据
     */
    void submit(FLBatch data);
}
