/*
 * Storage contract for per-user follow status of public accounts, keyed by the publicId and userId
 * pair: batch upsert, lookup and delete.
 */
package com.alipay.mobile.life.model.dao;

import com.alipay.mobile.life.model.bean.LifeStatus;

import java.util.List;

public interface ILifeStatusDao {


    /**
     * 批量保存状态
     *
     * @param lifeStatusList LifeStatus list
     * @return 是否保存成功
     */
    boolean createOrUpdate(List<LifeStatus> lifeStatusList);

    LifeStatus query(String publicId, String userId);

    boolean delete(String publicId, String userId);
}
