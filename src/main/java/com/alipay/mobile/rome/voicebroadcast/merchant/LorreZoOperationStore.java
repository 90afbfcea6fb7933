/*
 * Persists the last received operation id in the preferences returned by
 * DeviceCapability.getPreferences, set up with the name "merchant"; MerchantBroadcastReceiver
 * creates a store per broadcast and calls saveOperationId.
 */
package com.alipay.mobile.rome.voicebroadcast.merchant;

import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;
import com.alipay.mobile.rome.voicebroadcast.util.DeviceCapability;

/**
 * 保存口碑 operationId。
 *
 * @see MerchantBroadcastReceiver
 */
public final class LorreZoOperationStore extends DeviceCapability {

    private LorreZoOperationStore() {
        super(AppEnv.getContext(), "merchant");
    }

    public static LorreZoOperationStore create() {
        return new LorreZoOperationStore();
    }

    /**
     * 保存 OperationID。
     *
     * @param operationId 待保存的 OperationID。
     * @return 是否保存成功。
     */
    public final boolean saveOperationId(final String operationId) {
        // commit writes synchronously and its result is returned, so false means the value was not
        // persisted.
        return getPreferences().edit().putString("sp_kb_operation_id", operationId).commit();
    }
}
