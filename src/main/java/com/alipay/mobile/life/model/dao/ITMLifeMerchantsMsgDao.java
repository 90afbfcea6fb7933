/*
 * Declares the storage operations for TMLifeMerchantsMsg rows, matching the home message DAO for
 * inserts, update, and lookups and deletes by msgId. Unlike that DAO, queryMessages,
 * queryTmLifeEntryInfo, markAsRead and deleteAllMessages take only publicId and no userId.
 * queryTmLifeEntryInfo returns a TMLifeEntryInfo from the chat SDK API rather than a bean from
 * this package. deleteMsgByPublicId and deleteAllMessages both delete by publicId and differ only
 * in whether userId is passed.
 */
package com.alipay.mobile.life.model.dao;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.chatsdk.api.TMLifeEntryInfo;
import com.alipay.mobile.life.model.bean.TMLifeMerchantsMsg;

import java.util.List;

/**
 * 操作服务商家信息的Dao对象。
 *
 */
public interface ITMLifeMerchantsMsgDao {

    /**
     * Always String.class, because the condition is always true.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * createMessage:创建消息。
     */
    boolean createMessage(TMLifeMerchantsMsg _Object);

    /**
     * create：批量创建
     */
    boolean createMessages(List<TMLifeMerchantsMsg> _ObjectList, String userId);

    /**
     * updateMessage 更新
     */
    boolean updateMessage(TMLifeMerchantsMsg modifyObject);

    /**
     * 根据消息id来查询
     */
    TMLifeMerchantsMsg queryByMsgId(String msgId, String userId);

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
     * queryMessages 根据publicId来查询
     */
    List<TMLifeMerchantsMsg> queryMessages(String publicId);

    /**
     * 查询 TMLifeEntryInfo
     */
    TMLifeEntryInfo queryTmLifeEntryInfo(String publicId);

    /**
     * 标记所有已读。
     */
    boolean markAsRead(String publicId);

    /**
     * deleteAllMessages 删除全部消息
     */
    boolean deleteAllMessages(String publicId);


}
