/*
 * Keeps user records in a process-wide in-memory cache, a static map from user ID to UserInfo.
 * Every method is static and synchronized on the class, so adds, lookups, removals and the flag
 * check are serialized. Records can be looked up by user ID through a direct map hit, or by logon
 * ID through a scan of the cached values. A separate feature flag is read from the config service
 * on the first call and then held for the life of the process.
 */
package com.alipay.mobile.framework.service.ext.security.dao;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 内存缓存UserInfo对象
 * @ClassName: UserInfoCache
 */
public class UserInfoCache {
    /**
     * Public and mutable, so other code can replace it or set it to null; that is why each method
     * below null-checks it and the add methods recreate it.
     */
    public static HashMap<String, UserInfo> userInfoMap = new HashMap<String, UserInfo>();
    private static boolean cacheOptEnabled = false;
    private static boolean cacheOptChecked = false;

    /**
     * 添加一个用户信息到缓存<br>
     * @param userInfo 用户信息
     */
    public synchronized static void addUserInfo(UserInfo userInfo) {
        if (null != userInfo) {
            // Recreates the map if outside code set the public field to null, so an add never
            // fails on a missing map.
            if (userInfoMap == null) {
                userInfoMap = new HashMap<String, UserInfo>();
            }
            // An existing entry with the same user ID is replaced. A null user ID is stored under
            // the null key, which HashMap allows.
            userInfoMap.put(userInfo.getUserId(), userInfo);
            LoggerFactory.getTraceLogger().info("UserInfoCache", "add to cache, uid:" + userInfo.getUserId()+", info:"+userInfo);
        }
    }

    /**
     * 把多个用户信息更新到缓存<br>
     * @param userInfoList 用户信息列表
     */
    public synchronized static void addUserInfos(List<UserInfo> userInfoList) {
        if (null != userInfoList && !userInfoList.isEmpty()) {
            if (userInfoMap == null) {
                userInfoMap = new HashMap<String, UserInfo>();
            }
            // Null entries in the list are skipped, not stored.
            for (UserInfo userInfo : userInfoList) {
                if (userInfo != null) {
                    userInfoMap.put(userInfo.getUserId(), userInfo);
                    LoggerFactory.getTraceLogger().info("UserInfoCache", "add to cache, uid:" + userInfo.getUserId()+", info:"+userInfo);
                }
            }
        }
    }

    /**
     * 清空缓存
     */
    public synchronized static void clear() {
        LoggerFactory.getTraceLogger().info("UserInfoCache", "clear userInfo cache");
        if (userInfoMap != null) {
            userInfoMap.clear();
        }
    }

    /**
     * 根据用户ID，获取当前用户的实例信息<br>
     * @param userId 用户ID
     */
    public synchronized static UserInfo getUserInfo(String userId) {
        UserInfo result = null;
        // A null or empty ID returns null without touching the map.
        if (!TextUtils.isEmpty(userId) && null != userInfoMap) {
            result = userInfoMap.get(userId);
            LoggerFactory.getTraceLogger().info("UserInfoCache", "get cached userInfo instance:"+result);
        }
        return result;
    }

    /**
     * 根据LoginId，获取当前用户的实例信息<br>
     * @param loginId 用户登录ID（支付宝账号）
     */
    public synchronized static UserInfo getUserInfoByLoginId(String loginId) {
        // A linear scan over all cached values, since the map is keyed by user ID and not by logon
        // ID. If two entries share a logon ID, which one comes back depends on HashMap iteration
        // order.
        if (!TextUtils.isEmpty(loginId) && null != userInfoMap && !userInfoMap.isEmpty()) {
            Iterator<UserInfo> iterator = userInfoMap.values().iterator();
            while (iterator.hasNext()) {
                UserInfo info = iterator.next();
                if (null != info && loginId.equals(info.getLogonId())) {
                    LoggerFactory.getTraceLogger().info("UserInfoCache", "find userInfo by loginId from cache, loginId:"+loginId+", uid:"+info.getUserId()+",info:"+info);
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 是否启用缓存优化<br>
     */
    public synchronized static boolean isUserInfoCacheOpt() {
        // The config is read only once. Later calls return the held value even if the config
        // changes.
        if (!cacheOptChecked) {
            try {
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(ConfigService.class.getName());
                if (null != configService) {
                    // Case-insensitive, so "yes" or "Yes" enable the flag, while a null or any
                    // other value disables it.
                    cacheOptEnabled = "YES".equalsIgnoreCase(configService.getConfig("CFG_USER_INFO_CACHE_OPT"));
                }
            } catch (Exception e) {
                cacheOptEnabled = false;
            }
            // Set even when the service was missing or threw, so a failed first read stays false
            // for good.
            cacheOptChecked = true;
        }
        return cacheOptEnabled;
    }

    /**
     * 从缓存中删除指定的用户信息实例<br>
     * @param user 用户信息
     */
    public synchronized static void removeUserInfo(UserInfo user) {
        if (null != user) {
            // Calls the String overload while already holding the class lock; Java monitors are
            // reentrant, so this cannot deadlock.
            removeUserInfo(user.getUserId());
        }
    }

    /**
     * 从缓存中删除指定某个ID的用户信息实例<br>
     * @param userId 用户ID
     */
    public synchronized static void removeUserInfo(String userId) {
        LoggerFactory.getTraceLogger().info("UserInfoCache", "removeUserInfo from cache, uid:"+userId);
        if (null != userInfoMap) {
            userInfoMap.remove(userId);
        }
    }
}
