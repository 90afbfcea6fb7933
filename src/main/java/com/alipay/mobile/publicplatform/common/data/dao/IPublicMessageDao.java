package com.alipay.mobile.publicplatform.common.data.dao;

import com.alipay.publiccore.client.message.model.PublicMessage;

/** The local store of the messages public accounts sent. DaoHelper creates it by name. */
public interface IPublicMessageDao {

    void insertMessage(PublicMessage publicMessage);
}
