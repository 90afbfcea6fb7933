/*
 * Keeps, per user, whether the user manually opened the category view, in a memory map backed by
 * SharedPreferences, plus one flag for whether the default open state still applies. When the
 * switch "FortuneHome_IgnoreUserActionOnCategoryView" is "true", stored choices are not loaded.
 * Choices made earlier in the process still count.
 */
package com.alipay.android.render.engine.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.render.engine.service.UserInfoCacher;
import com.alipay.mobile.base.config.SwitchConfigUtils;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页渲染配置
 */
public class RenderConfigHelper {

    private static RenderConfigHelper instance;

    /**
     * The switch is read once per process, so later changes to it are not seen.
     */
    private boolean configLoaded = false;
    private String ignoreUserActionConfig;

    private boolean categoryOpenDefault = true;
    private Map<String, String> categoryOpenByUser; ///< 保存用户手动操作分类展开状态，key userId
    private SharedPreferences rpcCachePreferences;

    private RenderConfigHelper() {
        categoryOpenByUser = new HashMap<>();
        rpcCachePreferences = AlipayApplication.getInstance().getApplicationContext()
                .getSharedPreferences("fortunehome_rpc_cache", Context.MODE_PRIVATE);
    }

    public static synchronized RenderConfigHelper getInstance() {
        if (instance == null) {
            instance = new RenderConfigHelper();
        }
        return instance;
    }

    /**
     * 修改用户手动操作分类展开状态缓存
     */
    public void setCategoryOpenByUser(boolean openByUser) {
        String userId = UserInfoCacher.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            // After any user action this flag stays false for the rest of the process, for all
            // users.
            categoryOpenDefault = false;
            String value = openByUser ? "true" : "false";
            categoryOpenByUser.put(userId, value);
            rpcCachePreferences.edit().putString("FortuneHome_Category_OpenByUser" + userId, value).apply();
        }
    }

    /**
     * 用户是否手动展开过分类
     */
    public boolean isCategoryOpenByUser() {
        String value;
        String userId = UserInfoCacher.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (categoryOpenByUser.containsKey(userId)) {
            value = categoryOpenByUser.get(userId);
        } else if (!isIgnoreUserAction()) {
            value = rpcCachePreferences.getString("FortuneHome_Category_OpenByUser" + userId, "false");
            categoryOpenByUser.put(userId, value);
        } else {
            // 用户行为不生效
            value = "false";
        }
        return TextUtils.equals(value, "true");
    }

    public boolean isCategoryOpenDefault() {
        return categoryOpenDefault;
    }

    /**
     * 是否忽略用户主动展开分类行为
     */
    private boolean isIgnoreUserAction() {
        if (!configLoaded) {
            ignoreUserActionConfig = SwitchConfigUtils.getConfigValue("FortuneHome_IgnoreUserActionOnCategoryView");
            configLoaded = true;
        }
        return TextUtils.equals(ignoreUserActionConfig, "true");
    }
}
