/*
 * Declares the storage operations for TMLifeAppInfo rows. Single-record lookup, delete and the top
 * toggle each take both publicId and userId, so one account's record is kept apart for each user.
 * Boolean results report success.
 */
package com.alipay.mobile.life.model.dao;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.life.model.bean.TMLifeAppInfo;

import java.util.List;

/**
 * 服务号信息操作Dao对象
 *
 */
public interface ITMLifeAppInfoDao {

    /**
     * Always String.class: Boolean.TRUE.booleanValue() is true, so ClassVerifier is never chosen.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * create：创建
     */
    boolean create(TMLifeAppInfo _Object);

    /**
     * queryById:根据public_id来查询。
     */
    TMLifeAppInfo query(String public_id, String userId);

    /**
     * 查询出所有的服务号信息
     */
    List<TMLifeAppInfo> queryList(String userId, long followTime);

    /**
     * updateMethod:更新。
     */
    boolean update(TMLifeAppInfo modifyObject);

    /**
     * delete:删除
     */
    boolean delete(String public_id, String userId);

    /**
     * 批量创建
     */
    boolean createBatchAppInfo(List<TMLifeAppInfo> appInfoList);

    /**
     * Takes the new value of the top flag as its third argument.
     */
    boolean updateTopSwitch(String public_id, String userId, boolean top);

}
