/*
 * Creates an AmnetManager by loading a fixed implementation class by name and calling its
 * no-argument constructor, so this API class refers to that implementation only as a string.
 */
package com.alipay.mobile.common.amnet.api;

import com.alipay.mobile.common.transport.utils.LogCatUtil;

/**
 * @ClassName: AmnetBeanFactory
 */
public final class AmnetBeanFactory {

    private static final String TAG = "AmnetBeanFactory";

    private static final String AMNET_MANAGER_NAME = "com.alipay.mobile.common.amnet.biz.AmnetManagerImpl";

    /**
     * Returns a new instance on each call; if the class is missing, cannot be instantiated or is
     * not accessible, it logs the exception and returns null, so callers must check for null.
     */
    public static final AmnetManager getAmnetManager() {
        try {
            Class<?> amnetManagerClassType = Class.forName(AMNET_MANAGER_NAME);
            return (AmnetManager)amnetManagerClassType.newInstance();
        } catch (ClassNotFoundException e) {
            LogCatUtil.error(TAG, e);   
        } catch (InstantiationException e) {
            LogCatUtil.error(TAG, e);
        } catch (IllegalAccessException e) {
            LogCatUtil.error(TAG, e);
        }
        return null;
    }
}
