package com.belrovia.wealth.qengine.core.datastore.alipay.impl;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.belrovia.wealth.qengine.core.datastore.alipay.helper.APQEDatabaseHelper;
import com.j256.ormlite.dao.Dao;

/**
 * Base of the cache tables' access classes: holds the database helper and the table's dao, made
 * when the access class is created and again by createDao when a subclass finds it missing.
 */
public abstract class APQBaseStockImpl<T> {

    private static final String TAG = "APQBaseStockImpl";

    protected APQEDatabaseHelper helper;

    protected Dao<T, Integer> dao;

    public APQBaseStockImpl(Class<T> clazz) {
        this.dao = createDao(clazz);
    }

    /**
     * The dao of the table of clazz from the cache database; null (logged) when it can't be had.
     */
    protected Dao<T, Integer> createDao(Class<T> clazz) {
        try {
            if (helper == null) {
                helper = APQEDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            }
            return helper.getDao(clazz);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "createDao", e);
            return null;
        }
    }
}
