package com.alipay.mobile.phone.deviceauth.module;

import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.phone.deviceauth.tid.GetTidModule;
import com.alipay.mobile.phone.deviceauth.utils.CommonConstant;
import com.alipay.mobile.phone.deviceauth.verifyIdentity.VerifyModule;

import java.util.HashMap;
import java.util.Map;

/**
 * The module for each step of the flow: the first step is picked by the terminal type
 * ("TID"), later ones by the action that the server returns ("VERIFY_IDENTITY").
 */
public class ModuleFactory {
    private static final String TAG = ModuleFactory.class.getSimpleName();

    public static final Map<String, Class<? extends BaseModule>> mModuleInfo =
            new HashMap<String, Class<? extends BaseModule>>();

    static {
        mModuleInfo.put(CommonConstant.TID, GetTidModule.class);
        mModuleInfo.put(CommonConstant.VERIFY_IDENTITY, VerifyModule.class);
    }

    /** A new module of the class, or null for no class or one that can't be made. */
    public static BaseModule createModule(Class<? extends BaseModule> moduleClass) {
        if (moduleClass == null) {
            return null;
        }
        try {
            return moduleClass.newInstance();
        } catch (Exception e) {
            DeviceLogCat.warn(TAG, "createModule " + moduleClass.getName() + " failed: " + e);
            return null;
        }
    }
}
