/*
 * Maps protocol version strings to payment code protocol classes and creates a fresh instance on
 * each lookup. A static table is filled when the class loads and can be extended at runtime
 * through registerProtocol. getCodeProtocol reads that table and falls back to the script protocol
 * for an unknown version only when the caller flags a MOT request. It turns every failure into a
 * ProtocolNotSupportException carrying a client error indicator.
 */
package com.alipay.android.phone.offlinepay.protocol;

import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.enums.OfflinepayErrorCodeEnum;
import com.alipay.android.phone.offlinepay.exception.ProtocolNotSupportException;
import com.alipay.android.phone.offlinepay.rpc.res.ErrorIndicator;
import com.alipay.android.phone.offlinepay.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ProtocolFactory {

    private final static String            TAG       = ProtocolFactory.class.getSimpleName();
    final static Logger                    logger    = Logger.getLogger(TAG);

    /**
     * Shared, mutable registry; registerProtocol replaces any class already stored under the same
     * version.
     */
    private static final Map<String, Class<? extends ICodeProtocol>> protocols = new HashMap<String, Class<? extends ICodeProtocol>>();

    static {
        protocols.put("ALIPAY_OFFLINE_CERT_V1", AlipayCodeProtocolV1.class);
        protocols.put("ALIPAY_OFFLINE_CERT_V2", AlipayCodeProtocolV2.class);
        // Both MOT versions resolve to the same class.
        protocols.put("MOT_OFFLINE_CERT_DOUBLE_SM2", TransportDepCodeProtocol.class);
        protocols.put("MOT_OFFLINE_CERT_TRIPLE_SM2", TransportDepCodeProtocol.class);
        protocols.put("THIRD_PARTY_CERT_V1", ThirdPartyCodeProtocolV1.class);
        protocols.put("YCT_OFFLINE_CERT_V1", YctCodeProtocol.class);
        protocols.put("RCT_OFFLINE_CERT_V1", RctCodeProtocol.class);
        protocols.put("SCRIPT_PROTOCOL", ScriptGenCodeProtocol.class);
    }

    /**
     * Non-MOT lookup, so an unknown version fails instead of using the script fallback.
     */
    public static ICodeProtocol getCodeProtocol(String version) {
        return getCodeProtocol(version,false);
    }
    
    /**
     * 获取动态码协议消费
     *
     * @param version
     */
    public static ICodeProtocol getCodeProtocol(String version, boolean isMot) {
        try {
            logger.i("getCodeProtocol:"+version);
            ICodeProtocol iCodeProtocol = null;
            
            if (protocols.containsKey(version)) {
                // Reflection needs an accessible no-argument constructor; if it fails, the handler
                // below treats it like an unsupported version.
                iCodeProtocol = protocols.get(version).newInstance();
            } else {
                if (!isMot) {
                    // Caught by the handler below, so callers only ever see
                    // ProtocolNotSupportException.
                    throw new Exception("stub");
                }
                iCodeProtocol = ScriptGenCodeProtocol.class.newInstance();
            }
            
            
            return iCodeProtocol;
        } catch (Exception e) {
            logger.e("getCodeProtocol exception:" + e);
            String errorInfo = ErrorIndicator.buildClientErrorIndicator(
                    OfflinepayErrorCodeEnum.PARAMS_ILLEGAL.getCode()
                    , "暂不支持,请升级支付宝客户端版本"
                    , "PAGE");
            throw new ProtocolNotSupportException(errorInfo);
        }
    }

    /**
     * 注册协议
     *
     * @param version
     * @param clazz
     */
    public static final void registerProtocol(String version, Class<? extends ICodeProtocol> clazz) {
        // A null or empty version, or a null class, is ignored silently, so null never becomes a
        // key.
        if (TextUtils.isEmpty(version) || clazz == null) {
            return;
        }
        protocols.put(version, clazz);
    }
}
