/*
 * Declares storage operations for TMLifeSysMsg notifications: insert, a query by publicId and
 * bizType bounded by start and end times, the newest message, marking all as read, delete and an
 * unread count. queryList alone takes no userId, and every other lookup is keyed by publicId and
 * userId.
 */
package com.alipay.mobile.life.model.dao;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.life.model.bean.TMLifeSysMsg;

import java.util.List;

/**
 * 收藏系统消息记录的操作dao。
 *
 */
public interface ITMLifeSysMsgDao {

    /**
     * Always String.class, because the condition is always true.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     *
     * createMessage:创建消息。
     * @param _Object：需要保存的对象。
     * @return true：保存成功，否则，false。
     */
    boolean create(TMLifeSysMsg _Object);


    /**
     * 查询点赞的消息的集合
     */
    List<TMLifeSysMsg> queryList(String publicId, String bizType,long startTime, long endTime);


    /**
     * 查询出最近的此条公共号插入过的消息
     */
    public TMLifeSysMsg queryLatestMsg(String publicId, String userId);

    /**
     * 标记所有消息为已读
     */
    boolean markAsRead(String publicId, String userId);

    /**
     * 删除消息
     */
    boolean delete(String publicId, String userId);

    /**
     * 获取全部未读消息的条数。
     * @param userId 当前登录用户
     * @return 未读消息的条数。
     */
    int queryUnreadCount(String publicId, String userId);






}
