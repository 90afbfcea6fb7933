/*
 * Downloads an encrypted resource described by a JSON object with "url", "salt" and "option", and
 * returns its decrypted bytes or null. The download ends in a 33-byte signature that is checked
 * with the salt. The remaining bytes are then AES-decrypted using a decode setting from
 * `OnlineHostConfig`.
 */
package com.alipay.edge.incremental;

import com.alipay.apmobilesecuritysdk.commonbiz.OnlineHostConfig;
import com.alipay.apmobilesecuritysdk.secencrypt.bridge.SecEncryptNativeBridge;
import com.alipay.edge.utils.EdgeStorageUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import org.json.JSONObject;

public class EdgeResourceDownloader {
    private static final TraceLogger logger = LoggerFactory.getTraceLogger();

    /**
     * Returns null for a null or incomplete description, an option other than 0, an empty url or
     * salt, an empty download, or a failed verification. It also returns null when an Exception is
     * caught. A non-numeric "option" throws `NumberFormatException`, which is caught.
     */
    public static byte[] downloadResource(JSONObject visitResource) {
        byte[] result = null;
        try {
            if (visitResource == null) {
                logger.error("EdgeResourceDownloader", "download failed: null description");
            } else if (!visitResource.has("url") || !visitResource.has("salt") || !visitResource.has("option")) {
                logger.error("EdgeResourceDownloader", "download failed: partial description, " + visitResource.has("url") + "|" + visitResource.has("salt") + "|" + visitResource.has("option"));
            } else {
                int option = Integer.parseInt(visitResource.getString("option"));
                if (option != 0) {
                    logger.error("EdgeResourceDownloader", "download failed: invalid option: " + option);
                } else {
                    String url = visitResource.getString("url");
                    if (url.isEmpty()) {
                        logger.error("EdgeResourceDownloader", "download failed: empty url");
                    } else {
                        String salt = visitResource.getString("salt");
                        if (salt.isEmpty()) {
                            logger.error("EdgeResourceDownloader", "download failed: empty salt");
                        } else {
                            byte[] raw = EdgeStorageUtils.downloadData(url);
                            // A download shorter than 33 bytes makes the cipher size negative; the
                            // allocation throws and the catch returns null. Exactly 33 bytes gives
                            // an empty cipher, which is rejected just below.
                            if (raw == null || raw.length == 0) {
                                logger.error("EdgeResourceDownloader", "download failed: empty raw");
                            } else {
                                // the last 33 bytes hold the signature of the cipher text
                                byte[] cipher = new byte[(raw.length - 33)];
                                byte[] signature = new byte[33];
                                byte[] bytes = salt.getBytes();
                                System.arraycopy(raw, 0, cipher, 0, cipher.length);
                                System.arraycopy(raw, cipher.length, signature, 0, 33);
                                // Verification failure nulls the cipher, so the following check
                                // returns null instead of decrypting unverified bytes.
                                if (!SecEncryptNativeBridge.checkSignSaltByte(cipher, signature, bytes)) {
                                    logger.error("EdgeResourceDownloader", "verify failed: cipher len[" + cipher.length + "], signature len[33], salt[" + salt + "]");
                                    cipher = null;
                                }
                                if (cipher == null || cipher.length == 0) {
                                    logger.error("EdgeResourceDownloader", "download failed, empty cipher");
                                    return null;
                                }
                                OnlineHostConfig.getInstance();
                                // The decode setting is read from the online host config at each
                                // call, so a changed setting applies to the next download.
                                int decodeConfig = OnlineHostConfig.getDecodeConfig();
                                logger.debug("EdgeResourceDownloader", "decode config: " + decodeConfig + ", 0");
                                result = SecEncryptNativeBridge.aesDecrypt(cipher, decodeConfig, 0);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("EdgeResourceDownloader", "download exception: " + e.getMessage());
        }
        return result;
    }
}
