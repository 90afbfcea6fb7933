package com.alipay.mobile.framework.service.ext.openplatform.persist;

import java.sql.SQLException;

/** One piece of work on the app center's database, run by DaoTemplate.excute. */
public interface DaoExcutor<T> {

    T excute(AppDbHelper helper) throws SQLException;
}
