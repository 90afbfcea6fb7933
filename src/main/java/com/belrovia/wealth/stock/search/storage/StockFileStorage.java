/*
 * Builds per-key file paths in the app files directory and wraps TaobaoSecurityEncryptor with the
 * application context taken at construction. encrypt and decrypt never throw: failures are logged
 * and come back as null, or as an empty string from decrypt, so callers must check the result. The
 * type parameter is not used by these methods.
 */
package com.belrovia.wealth.stock.search.storage;

import android.content.ContextWrapper;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilesecurity.taobao.sso.util.TaobaoSecurityEncryptor;

import java.io.File;

public class StockFileStorage<T> {
    /**
     * Public switch read by callers to choose between the encrypted and the plain byte path.
     */
    public boolean encrypted = true;
    private final ContextWrapper context;
    private final String suffix;

    public StockFileStorage(String fileSuffix) {
        this.suffix = fileSuffix;
        // Requires the AlipayApplication instance to exist when the storage is created.
        this.context = AlipayApplication.getInstance().getApplicationContext();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public final byte[] encrypt(byte[] obj) {
        byte[] bytes = null;
        try {
            bytes = TaobaoSecurityEncryptor.encrypt(this.context, obj);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("stock", e);
        }
        return bytes;
    }

    public final String decrypt(byte[] input) {
        String str = null;
        try {
            // The ciphertext bytes are turned into a String with the default charset before
            // decrypting, so stored ciphertext is expected to be text.
            str = TaobaoSecurityEncryptor.decrypt(this.context, new String(input));
            if (StringUtils.isEmpty(str)) {
                LoggerFactory.getTraceLogger().warn("stock", "解密失败");
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("stock", e);
        }
        return str;
    }

    public final String getFilePath(String str) {
        // No separator is added before the suffix: key "u1" with suffix "_search_history" gives
        // filesDir + "/u1_search_history".
        return AppInfo.getInstance().getFilesDirPath() + File.separatorChar + str + this.suffix;
    }
}
