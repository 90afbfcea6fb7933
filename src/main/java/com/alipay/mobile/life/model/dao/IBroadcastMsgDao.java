/*
 * Storage contract for public-account broadcast messages: batch save and delete, lookup by message
 * id or account, newest-first paging by time, and pruning of ids the server has marked deleted.
 */
package com.alipay.mobile.life.model.dao;

import com.alipay.mobile.life.model.bean.LifeBroadcastMsg;

import java.util.List;

public interface IBroadcastMsgDao {
    /**
     * 批量保存广播消息
     */
    boolean createOrUpdateMessages(List<LifeBroadcastMsg> messages);

    /**
     * 批量删除消息
     */
    boolean deleteByMessages(List<String> msgIds);

    /**
     * 根据消息Id删除消息
     */
    boolean deleteByMsgId(String msgId);

    boolean deleteMsgByPublicId(String publicId);


    LifeBroadcastMsg queryByMsgId(String msgId);

    LifeBroadcastMsg queryLatestMsg(String publicId);

    List<LifeBroadcastMsg> queryMessages(String publicId, long msgTime);

    List<LifeBroadcastMsg> queryMessages(String publicId, long msgTime, int limit);

    /**
     * 从传入的消息id中移除已被服务端删除的消息id
     *
     * @return 返回服务端还在使用的 msgIds
     */
    List<String> queryUnDeleteMsgIds(List<String> msgIds);
}
