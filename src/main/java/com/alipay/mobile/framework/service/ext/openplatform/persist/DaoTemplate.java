package com.alipay.mobile.framework.service.ext.openplatform.persist;

import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Runs a DAO's work on the app center's database, one piece at a time; a failed piece is logged
 * and gives null.
 */
public abstract class DaoTemplate {

    @SuppressWarnings("unchecked")
    protected <T> T excute(DaoExcutor excutor) {
        synchronized (DaoTemplate.class) {
            try {
                return (T) excutor.excute(AppDbHelper.getInstance());
            } catch (Throwable e) {
                LogCatLog.e(getClass().getSimpleName(), "excute error: " + e);
                return null;
            }
        }
    }
}
