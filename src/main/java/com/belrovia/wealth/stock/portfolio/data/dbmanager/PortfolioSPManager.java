/*
 * Scopes cached settings and the portfolio cache to the current user by appending a user id to
 * each key it passes on, then hands storage to SharePerforanceHelper. Simple values and serialized
 * objects go to the config file. The map of GroupInfo entries goes to a separate portfolio file
 * under one fixed base key.
 */
package com.belrovia.wealth.stock.portfolio.data.dbmanager;

import android.text.TextUtils;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.GroupInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地数据存储
 */
public class PortfolioSPManager {

    private static final String CONFIG_FILE_NAME = "config_data";//配置文件
    private static final String PORTFOLIO_FILE_NAME = "portfolio_data";//组合以及持仓信息缓存的文件
    /**
     * Base key for the portfolio map; with user id "123" it is stored as
     * "portfolio_data_cache123".
     */
    private static final String KEY = "portfolio_data_cache";

    public static boolean checkCustomKeyExist(String key){
        return SharePerforanceHelper.checkCustomObjectExist(CONFIG_FILE_NAME, key+getUserIdForCache());
    }

    public static boolean checkPortfolioData(){
        return SharePerforanceHelper.checkCustomObjectExist(PORTFOLIO_FILE_NAME, KEY+getUserIdForCache());
    }

    public static Object getCustomObject(String key){
        return SharePerforanceHelper.getCustomObject(CONFIG_FILE_NAME, key+getUserIdForCache());
    }

    /**
     * Returns null when nothing is stored, the read fails or the stored object is not a
     * ConcurrentHashMap, so callers must handle null.
     */
    public static ConcurrentHashMap<String, GroupInfo> getPortfolioData(){
        Object portfolioData = SharePerforanceHelper.getCustomObject(PORTFOLIO_FILE_NAME, KEY+getUserIdForCache());
        if(portfolioData==null){
            return null;
        }

        if (portfolioData instanceof ConcurrentHashMap) {
            return (ConcurrentHashMap<String, GroupInfo>) portfolioData;
        }
        return null;
    }
    /**
     * defValue must be non-null, because its runtime type picks which typed getter the helper
     * uses.
     */
    public static Object getSPData(String key, Object defValue){
        return SharePerforanceHelper.getSPData(CONFIG_FILE_NAME, key+getUserIdForCache(), defValue);
    }

    /**
     * Falls back to the fixed suffix "CACHE-USERID" when there is no user or no user id, so all
     * such sessions share one set of keys.
     */
    private static String getUserIdForCache(){
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        return userInfo != null && !TextUtils.isEmpty(userInfo.getUserId()) ? userInfo.getUserId() : "CACHE-USERID";
    }

    public static void removePortfolioData(){
    }
    public static void removeSPData(String key){
        SharePerforanceHelper.removeSPData(CONFIG_FILE_NAME, key+getUserIdForCache());
    }
    public static void saveCustomObject(String key, Object value){
        SharePerforanceHelper.saveCustomObject(CONFIG_FILE_NAME, key+getUserIdForCache(), value);
    }
    public static void savePortfolioData(ConcurrentHashMap<String, GroupInfo> portfolioData){
        // A null map is ignored, leaving any earlier cache in place.
        if(portfolioData!=null){
            SharePerforanceHelper.saveCustomObject(PORTFOLIO_FILE_NAME, KEY+getUserIdForCache(), portfolioData);
        }
    }
    public static void saveSPData(String key, Object value){
        SharePerforanceHelper.saveSPData(CONFIG_FILE_NAME, key+getUserIdForCache(), value);
    }
}
