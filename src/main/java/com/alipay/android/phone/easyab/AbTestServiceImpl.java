package com.alipay.android.phone.easyab;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService;
import com.alipay.android.phone.easyab.core.Logger;
import com.alipay.android.phone.easyab.core.config.BizConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.util.Map;
import java.util.Set;

/**
 * A/B 实验的业务层接口实现
 */
public class AbTestServiceImpl extends AbTestService {

    public static final String TAG = "AbTestServiceImpl";

    /**
     * 所有注册的普通配置信息的Key
     */
    public static final String ALL_NORMAL_BIZ_CONFIG_REGISTER = "all_normal_biz_config_register";

    /**
     * 所有注册的补丁配置信息的Key
     */
    public static final String ALL_PATCH_BIZ_CONFIG_REGISTER = "all_patch_biz_config_register";

    /**
     * 所有注册的回滚配置信息的Key
     */
    public static final String ALL_ROLLBACK_BIZ_CONFIG_REGISTER = "all_rollback_biz_config_register";

    /**
     * A&B实验总开关的Key
     */
    public static final String SCAN_EASY_AB_CHIEF_SWITCH = "scan_easy_ab_chief_switch";

    public AbTestServiceImpl() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Get the config content of a specified biz config tag.
     *
     * @param tag The config for 'tag' is configured online.
     * @return The content of 'tag'.
     */
    private String getBizConfigString(String tag) {
        // The ConfigService is looked up through the framework on every call. A missing service
        // yields null, which callers treat the same as an absent config.
        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(tag);
    }

    /**
     * Get the patch config content of a specified tag in the patch hub.
     *
     * @param tag The config for 'tag' is configured online.
     * @return The patch content of 'tag'.
     */
    private String getBizPatchConfigString(String tag) {
        // The patch content is fetched with the same ConfigService lookup as the normal config, so
        // only the tag decides which content comes back.
        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(tag);
    }

    /**
     * Get the rollback config content of a specified tag in the rollback hub.
     *
     * @param tag The config for 'tag' is configured online.
     * @return The rollback content of 'tag'.
     */
    private String getBizRollbackConfigString(String tag) {
        // The rollback content is fetched with the same ConfigService lookup as the normal and
        // patch configs; only the tag differs.
        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(tag);
    }

    /**
     * 读取当前用户的ID
     */
    @Override
    protected String readCurUserId() {
        AuthService authService = (AuthService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        // A missing service or missing user info gives a null id. updateInherentProperties
        // compares ids with TextUtils.equals, so null against null counts as the same user.
        return authService != null && authService.getUserInfo() != null ? authService.getUserInfo().getUserId() : null;
    }

    /**
     * 读取当前设备的MANUFACTURER信息
     */
    @Override
    protected String readDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 读取当前设备的MODEL信息
     */
    @Override
    protected String readDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 读取当前设备的Android OS Level信息
     */
    @Override
    protected int readOsLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 读取当前钱包的版本信息
     */
    @Override
    protected String readWalletVersion() {
        // This stays null when the package manager is absent, the package info is null, or the
        // lookup throws. The exception is logged and not rethrown.
        String ret = null;
        PackageManager pm = AlipayApplication.getInstance().getPackageManager();
        if (pm != null) {
            try {
                PackageInfo pInfo = pm.getPackageInfo(AlipayApplication.getInstance().getPackageName(), 0);
                if (pInfo != null) {
                    ret = pInfo.versionName;
                }
            } catch (Exception e) {
                Logger.e(TAG, "Cannot find the packageName", e);
            }
        }

        return ret;
    }

    /**
     * 读取当前钱包所有注册的BizConfig信息
     */
    @Override
    protected String readAllBizRegister() {
        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(ALL_NORMAL_BIZ_CONFIG_REGISTER);
    }

    /**
     * 读取当前钱包所有注册的BizConfig的Patch信息
     */
    @Override
    protected String readAllPatchRegister() {
        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(ALL_PATCH_BIZ_CONFIG_REGISTER);
    }

    /**
     * 读取当前钱包所有的注册BizConfig的Rollback信息
     */
    @Override
    protected String readAllRollbackRegister () {
        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(ALL_ROLLBACK_BIZ_CONFIG_REGISTER);
    }

    /**
     * 解析当前配置的内容
     */
    @Override
    protected Map<String, BizConfig> parseConfigs(String bundleName, String config) {
        Map bizConfigMap = null;
        // On entry, config holds an online tag, not content. The tag is resolved to content first,
        // and an empty tag or empty content returns a null map.
        if (!TextUtils.isEmpty(config)) {
            // Get the content of the biz config using online tag.
            String tag = config;
            config = getBizConfigString(tag);

            if (!TextUtils.isEmpty(config)) {
                Logger.d(TAG, "The biz config value is " + config);

                // Parse the config for the EASY-AB part.
                bizConfigMap = bizConfigFactory.parseConfigs(config, "easy-ab");
            }
        }
        return bizConfigMap;
    }

    /**
     * 解析补丁配置的内容, 并合并到原有配置中
     */
    @Override
    protected Map<String, BizConfig> parsePatchConfigs(Map<String, BizConfig> originBizConfigRef, String bundleName, String config) {
        // Here config is a tag for the patch hub. An empty tag or empty content returns the
        // original map untouched.
        if (!TextUtils.isEmpty(config)) {
            String tag = config;
            config = getBizPatchConfigString(tag);

            if (!TextUtils.isEmpty(config)) {
                Logger.d(TAG, "The biz patch value is " + config);

                // Parse the patch config for the EASY-PT part.
                Map<String, BizConfig> patchConfigRef = bizConfigFactory.parseConfigs(config, "easy-pt");
                // The original map is updated in place. A patch entry is applied only when its
                // bizName also exists in the original map and bundleName is non-null. Patch
                // entries for other names are ignored.
                if (patchConfigRef != null && !patchConfigRef.isEmpty()) {
                    Set<String> patchBizNameList = patchConfigRef.keySet();
                    for (String bizName : patchBizNameList) {
                        BizConfig bizConfig = patchConfigRef.get(bizName);
                        BizConfig originBizConfig = originBizConfigRef.get(bizName);
                        if (originBizConfig == null || bizConfig == null || bundleName == null) {
                            continue;
                        }

                        // The patch is merged into the existing BizConfig object.
                        originBizConfig.mergeConfig(bizConfig);
                    }
                }
            }
        }
        return originBizConfigRef;
    }

    /**
     * 解析回滚配置的内容, 并合并到原有配置中
     */
    @Override
    protected Map<String, BizConfig> parseRollbackConfigs(Map<String, BizConfig> originBizConfigRef, String bundleName, String config) {
        // Here config is a tag for the rollback hub. checkUpdate runs this after the patch step,
        // so rollback values merge over already patched config.
        if (!TextUtils.isEmpty(config)) {
            String tag = config;
            config = getBizRollbackConfigString(tag);

            if (!TextUtils.isEmpty(config)) {
                Logger.d(TAG, "The biz rollback value is " + config);

                // Parse the rollback config for the EASY-RB part.
                Map<String, BizConfig> rollbackConfigRef = bizConfigFactory.parseConfigs(config, "easy-rb");
                if (rollbackConfigRef != null && !rollbackConfigRef.isEmpty()) {
                    Set<String> patchBizNameList = rollbackConfigRef.keySet();
                    for (String bizName : patchBizNameList) {
                        BizConfig rollbackConfig = rollbackConfigRef.get(bizName);
                        BizConfig originBizConfig = originBizConfigRef.get(bizName);
                        // As with patches, a rollback entry is skipped when either object is
                        // missing or bundleName is null.
                        if (rollbackConfig == null || bundleName == null || originBizConfig == null) {
                            continue;
                        }

                        originBizConfig.mergeConfig(rollbackConfig);
                    }
                }
            }
        }
        return originBizConfigRef;
    }

    @Override
    public Object getCache(String key) {
        Object o = super.getCache(key);
        // A missing or non-Boolean cached value always reads as true, so callers only see Boolean
        // values from this override.
        if (o == null || !(o instanceof Boolean)) {
            o = true;
        }
        return o;
    }

    @Override
    public Map<String, Object> getConfigs(String bundleName, String bizName) {
        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        if (configService == null) {
            return null;
        }

        // Only the exact string "OFF" disables experiments. A null switch or any other value lets
        // the lookup go ahead.
        String abSwitch = configService.getConfig(SCAN_EASY_AB_CHIEF_SWITCH);
        Logger.d(TAG, "The chief switch : " + abSwitch);

        if (TextUtils.equals(abSwitch, "OFF")) {
            return null;
        }
        
        return super.getConfigs(bundleName, bizName);
    }
}
