/*
 * Provides an ORMLite DAO for ContactExtInfo rows keyed by String, built from a connection source
 * and table config. Its one override asks PatchProxy for an iterator first and otherwise falls
 * back to ORMLite's own wrapped iterable.
 */
package com.alipay.mobile.socialcontactsdk.contact.db;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.socialcontactsdk.contact.model.ContactExtInfo;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class ContactExtInfoDatabaseDaoImpl extends BaseDaoImpl<ContactExtInfo, String> {
	public static ChangeQuickRedirect changeQuickRedirect;

	public ContactExtInfoDatabaseDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<ContactExtInfo> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
	
	@Override
	public CloseableIterator<ContactExtInfo> iterator(PreparedQuery<ContactExtInfo> preparedQuery) {
        // PatchProxy is asked first with this method's signature. If it reports isSupported, its
        // result is returned as the iterator and the ORMLite path is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preparedQuery}, this, changeQuickRedirect, false,
                "iterator(com.j256.ormlite.stmt.PreparedQuery)", new Class[]{PreparedQuery.class},
                CloseableIterator.class);
        if (result.isSupported) {
            return (CloseableIterator) result.result;
        }
        // Otherwise the query runs through getWrappedIterable. The caller owns the returned
        // CloseableIterator and should close it to release the underlying results.
        return getWrappedIterable(preparedQuery).closeableIterator();
    }
}
