/*
 * Declares create, query, update and delete for TMLifeSettingInfo rows. Query and delete are keyed
 * by the pair of publicId and userId, while create and update take a whole bean.
 */
package com.alipay.mobile.life.model.dao;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.life.model.bean.TMLifeSettingInfo;

/**
 * 服务号信息设置Dao对象
 *
 */
public interface ITMLifeSettingInfoDao {

    /**
     * Always String.class, because the condition is always true.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * create：创建
     */
    boolean create(TMLifeSettingInfo _Object);

    /**
     * queryById:根据public_id来查询。
     */
    TMLifeSettingInfo query(String public_id, String userId);

    /**
     * updateMethod:更新。
     */
    boolean update(TMLifeSettingInfo modifyObject);

    /**
     * delete:删除
     */
    boolean delete(String public_id, String userId);

}
