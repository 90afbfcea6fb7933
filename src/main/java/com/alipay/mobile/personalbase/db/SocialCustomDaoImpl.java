package com.alipay.mobile.personalbase.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * The dao class of the social tables. One entity class backs many tables (a chat table per
 * peer, say): each dao is made from a table config that carries the table's own name.
 */
public class SocialCustomDaoImpl<T, ID> extends BaseDaoImpl<T, ID> {

    public SocialCustomDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public SocialCustomDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
