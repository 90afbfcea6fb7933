package com.alipay.mobile.socialcommonsdk.bizdata.chat.db;

import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MsgSkinObj;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/** The dao of the chat skins table (MsgSkinObj rows, keyed by id), as ORMLite builds it. */
public class MsgSkinDaoImpl extends BaseDaoImpl<MsgSkinObj, String> {

    public MsgSkinDaoImpl(ConnectionSource connectionSource, Class<MsgSkinObj> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public MsgSkinDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<MsgSkinObj> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
