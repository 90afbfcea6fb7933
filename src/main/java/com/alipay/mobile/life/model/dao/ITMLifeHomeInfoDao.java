/*
 * Declares create, query, update and delete for TMLifeHomeInfo rows. Lookups and deletes are keyed
 * by the pair of publicId and userId.
 */
package com.alipay.mobile.life.model.dao;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.life.model.bean.TMLifeHomeInfo;

/**
 * 服务号主页信息操作Dao对象
 *
 */
public interface ITMLifeHomeInfoDao {

    /**
     * Always String.class, because the condition is always true.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * create：创建
     */
    boolean create(TMLifeHomeInfo _Object);

    /**
     * queryById:根据public_id来查询。
     */
    TMLifeHomeInfo query(String public_id, String userId);

    /**
     * updateMethod:更新。
     */
    boolean update(TMLifeHomeInfo modifyObject);

    /**
     * delete:删除
     */
    boolean delete(String public_id, String userId);



}
