package com.alipay.mobile.alipassapp.biz.service.dynamiccode;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManagerV95;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.DqrCodeReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.DqrCodeResult;
import com.alipay.mobile.alipassapp.api.CreateDynamicCodeService;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.BitmapGenerator;
import com.alipay.mobile.alipassapp.logging.AltTextFormatter;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes a pass's dynamic codes. The tag of a code's view is "format:passId" (see
 * {@link #tagOf}); the code is asked from the pass server (alipay.kabao.pass.v95.dqrcode) and
 * kept with its image for {@link #REFRESH_MILLIS}. The first getter called for a tag after that
 * asks again, so the caller asks for the code off the main thread before the view reads it.
 */
public class CreateDynamicCodeServiceImpl extends CreateDynamicCodeService {

    /** How long a code stands before it is asked again. */
    public static final long REFRESH_MILLIS = 60 * 1000L;

    private final AppLogger logger = AppLogger.getLogger(CreateDynamicCodeServiceImpl.class);

    private final Map<String, Code> codes = new ConcurrentHashMap<String, Code>();

    private static final class Code {
        final String code;
        final Bitmap bitmap;
        final long time;

        Code(String code, Bitmap bitmap, long time) {
            this.code = code;
            this.bitmap = bitmap;
            this.time = time;
        }
    }

    /** The tag of the view that shows the code of the given format for the given pass. */
    public static String tagOf(String format, String passId) {
        return format + ":" + passId;
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        codes.clear();
    }

    @Override
    public String getAltText(Object tag) {
        Code code = codeOf(tag);
        return code == null ? null : AltTextFormatter.format(code.code);
    }

    @Override
    public String getAltTextBeforeAddSpilt(Object tag) {
        Code code = codeOf(tag);
        return code == null ? null : code.code;
    }

    @Override
    public String getGeneratedDynamicCode(Object tag) {
        Code code = codeOf(tag);
        return code == null ? null : code.code;
    }

    @Override
    public Bitmap getBitmap(Object tag) {
        Code code = codeOf(tag);
        return code == null ? null : code.bitmap;
    }

    /** The standing code of the tag, asked again when it is older than REFRESH_MILLIS; null if none. */
    private Code codeOf(Object tag) {
        if (tag == null) {
            return null;
        }
        String key = String.valueOf(tag);
        int split = key.indexOf(':');
        if (split <= 0 || split == key.length() - 1) {
            return null;
        }
        Code code = codes.get(key);
        if (code == null || System.currentTimeMillis() - code.time >= REFRESH_MILLIS) {
            Code fresh = fetch(key.substring(0, split), key.substring(split + 1));
            if (fresh != null) {
                codes.put(key, fresh);
                code = fresh;
            }
        }
        return code;
    }

    private Code fetch(String format, String passId) {
        try {
            MicroApplicationContext context = AlipassHelper.getMicroApplicationContext2();
            RpcService rpcService = context == null ? null
                    : (RpcService) context.findServiceByInterface(RpcService.class.getName());
            if (rpcService == null) {
                return null;
            }
            DqrCodeReq req = new DqrCodeReq();
            req.passId = passId;
            DqrCodeResult result = rpcService.getRpcProxy(PassManagerV95.class).queryDqrcode(req);
            if (result == null || !Boolean.TRUE.equals(result.success) || StringUtils.isEmpty(result.dqrcode)) {
                logger.warn("queryDqrcode failed: " + (result == null ? null : result.resultCode));
                return null;
            }
            Bitmap bitmap = "dbarcode".equalsIgnoreCase(format)
                    ? BitmapGenerator.createBarcodeBitmap(result.dqrcode)
                    : BitmapGenerator.createQrBitmap(result.dqrcode, null);
            return new Code(result.dqrcode, bitmap, System.currentTimeMillis());
        } catch (Exception e) {
            logger.warn("queryDqrcode: " + e);
            return null;
        }
    }
}
