/*
 * Tracks which H5 registrations still hold data types, so that backup() can release them in one
 * pass. register stores a registration under its tag. unregister clears the data-type bits that
 * the unregister names and drops the entry once no bits are left. backup asks QEngineServer to
 * unregister batch data for each entry that remains, and it leaves the map as it is.
 */
package com.belrovia.wealth.qengine.core.jsapi;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.api.strategy.QEngineListStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks H5 data registrations so that backup() can release those still left.
 */
class QEReleaseBackup {

    private final static String TAG = "QEReleaseBackup";

    // Container, key is the register tag, value is the register holding its data fetching strategy
    private Map<String, QEH5Plugin.QEH5Register> registerMap = new HashMap<>();

    void backup() {
        LoggerFactory.getTraceLogger().info(TAG, "backup begin: " + registerMap.size());
        for (Map.Entry<String, QEH5Plugin.QEH5Register> entry : registerMap.entrySet()) {
            QEngineListStrategy strategy;
            String tag = entry.getKey();
            // Entries with an empty tag, a null register or a null strategy are skipped.
            if (!TextUtils.isEmpty(tag) && entry.getValue() != null && ((strategy = entry.getValue().strategy) != null)) {
                LoggerFactory.getTraceLogger().warn(TAG, "Don't worry man, QE is your backup!!!, tag: " + tag + ", dataType: " + strategy.getDataType());
                QEngineServer.getInstance().unRegisterBatchData(tag, strategy.getDataType());
            }
        }
    }

    void register(@NonNull QEH5Plugin.QEH5Register register) {
        registerMap.put(register.tag, register);
    }

    void unregister(@NonNull QEH5Plugin.QEH5Unregister unregister) {
        QEngineListStrategy strategy;
        // An unknown tag, or a stored register with no strategy, makes this a no-op.
        if (registerMap.containsKey(unregister.tag) && registerMap.get(unregister.tag).strategy != null) {
            int dataType = (strategy = registerMap.get(unregister.tag).strategy).getDataType();
            int i = 1;
            // i steps through the bits 1, 2, 4, up to 1024, and removes each bit set in both
            // masks. For example, a stored 388 (4|128|256) with an unregister of 136 (8|128)
            // shares only bit 128, which leaves 260. Bits above 1024 are never cleared.
            while (i < 2048) {
                if ((strategy.getDataType() & i) != 0 && (unregister.dataType & i) != 0) {
                    dataType -= i;
                }
                i <<= 1;
            }
            // When no bits remain the entry is removed. Otherwise the smaller mask is written back
            // into the stored strategy object itself.
            if (dataType == 0) {
                registerMap.remove(unregister.tag);
            } else {
                strategy.setDataType(dataType);
            }
        }
    }

}
