package com.alipay.android.phone.offlinepay;

import com.alipay.android.phone.offlinepay.h5plugin.H5CryptoPlugin;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the offline pay bundle's H5 plugin (a metainfo row of the framework's table): the crypto
 * plugin's sign, verify and digest events.
 */
public class OfflinepayMetaInfo {

    public OfflinepayMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BuildConfig.BUNDLE_NAME, H5CryptoPlugin.class.getName(), "page",
                H5CryptoPlugin.ACTION_CRYPTO_SM2_SIGN + "|" + H5CryptoPlugin.ACTION_CRYPTO_SM2_VERIFY + "|"
                        + H5CryptoPlugin.ACTION_CRYPTO_ECDSA_SIGN + "|" + H5CryptoPlugin.ACTION_CRYPTO_ECDSA_VERIFY + "|"
                        + H5CryptoPlugin.ACTION_CRYPTO_SM3_DIGEST + "|" + H5CryptoPlugin.ACTION_CRYPTO_SM3_VERIFY + "|"
                        + H5CryptoPlugin.ACTION_CRYPTO_SHA1_DIGEST + "|" + H5CryptoPlugin.ACTION_CRYPTO_SHA1_VERIFY + "|"
                        + H5CryptoPlugin.ACTION_CRYPTO_SHA256_DIGEST + "|" + H5CryptoPlugin.ACTION_CRYPTO_SHA256_VERIFY));
    }
}
