/*
 * Declares the storage operations for TMLifeHomeMsg conversation messages. These cover single and
 * batch insert, update, lookup and delete by msgId, bulk delete by publicId, and queries for a
 * publicId's message list or its newest message. Every query and delete takes userId as well as
 * its key. Two deletes work by publicId: one removes all messages, and the other keeps those its
 * comment calls pending.
 */
package com.alipay.mobile.life.model.dao;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.life.model.bean.TMLifeHomeMsg;

import java.util.List;

/**
 * 操作服务号信息的Dao对象
 *
 */

public interface ITMLifeHomeMsgDao {

    /**
     * Always String.class, because the condition is always true.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * createMessage:创建消息。
     */
    boolean createMessage(TMLifeHomeMsg _Object);

    /**
     * create：批量创建
     */
    boolean createMessages(List<TMLifeHomeMsg> _ObjectList, String userId);

    /**
     * updateMessage 更新
     */
    boolean updateMessage(TMLifeHomeMsg modifyObject);

    /**
     * 根据消息id来查询
     */
    TMLifeHomeMsg queryByMsgId(String msgId, String userId);

    /**
     * deleteByMsgId 删除
     */
    boolean deleteByMsgId(String msgId, String userId);

    /**
     * deleteByMsgIdList 批量删除
     */
    boolean deleteByMsgIdList(List<String> msgIdList, String userId);

    /**
     * deleteByPublicId;根据publicId删除全部消息
     */
    boolean deleteMsgByPublicId(String publicId, String userId);

    /**
     * 根据publicId删除非pending状态的消息
     */
    boolean deleteNoPendingMsgByPublicId(String publicId, String userId);

    /**
     * queryMessages 根据publicId来查询
     */
    List<TMLifeHomeMsg> queryMessages(String publicId, String userId);

    /**
     * 查询最新的一条消息实体
     */
    TMLifeHomeMsg queryLatestMsg(String publicId, String userId);



}
