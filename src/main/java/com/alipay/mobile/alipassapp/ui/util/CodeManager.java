package com.alipay.mobile.alipassapp.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.alipassapp.api.CreateDynamicCodeService;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.BitmapGenerator;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.service.dynamiccode.CreateDynamicCodeServiceImpl;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.alipassapp.biz.model.CodeInfo;
import com.alipay.mobile.alipassapp.logging.AppLogger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the code images of the pass pages. A code is made in the background and its result (a
 * CodeInfo, successful or failed) goes to the page's handler as message 32 (UPDATE_CODE_INFO_V2),
 * under the id the page keeps its code view by. One instance serves the showing page, which
 * pauses, resumes and releases it with its own lifecycle.
 */
public final class CodeManager {
    /** The message a page's handler gets for a made (or failed) code. */
    public static final int UPDATE_CODE_INFO_V2 = 32;

    private static CodeManager instance;

    public final AppLogger logger = AppLogger.getLogger(CodeManager.class);

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The handlers of the passes that show double offline codes, by pass id. */
    private final Map<String, Handler> codeHandlers = new LinkedHashMap<String, Handler>();

    /** Asks for the dynamic codes of the card page's passes. */
    public final CodeService codeService = new CodeService();

    private CodeManager() {
    }

    public static synchronized CodeManager getInstance() {
        if (instance == null) {
            instance = new CodeManager();
        }
        return instance;
    }

    /**
     * The character set a pass's message encoding names, for the QR code writer; null (the
     * writer's default) when empty or not known here.
     */
    public static String parseEncoding(String messageEncoding) {
        if (TextUtils.isEmpty(messageEncoding)) {
            return null;
        }
        String name = messageEncoding.trim();
        try {
            return Charset.isSupported(name) ? name : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Asks the registered passes' dynamic codes again (the card page's refresh). */
    public void refreshAll() {
        codeService.refresh();
    }

    /** A double offline code of the card page, under its code view's id. */
    public void startDoubleOfflineCode(String codeId, AlipassInfo.Operation.DoubleOfflineQRCode operation) {
        generateDoubleOfflineCode(codeId, new CodeInfo());
    }

    /** The handler that gets the pass's double offline codes. */
    public synchronized void registerCodeHandler(String passId, Context context, Handler handler) {
        codeHandlers.put(passId, handler);
    }

    /**
     * Makes a static code: a barcode for format "barcode", else a QR code in the given character
     * set, of the operation's message; the text under it is the operation's alt text.
     */
    public void generateCode(final Handler handler, final String key, final String altText,
                             final String message, final String encoding, final String format) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CodeInfo info = new CodeInfo();
                info.id = key;
                info.format = format;
                info.code = message;
                info.altText = altText;
                info.codeText = altText;
                info.largeCodeContent = message;
                try {
                    Bitmap bitmap = TextUtils.equals("barcode", format)
                            ? BitmapGenerator.createBarcodeBitmap(message)
                            : BitmapGenerator.createQrBitmap(message, encoding);
                    info.bitmap = bitmap;
                    info.codeBitmap = bitmap;
                    info.success = bitmap != null;
                    info.failed = bitmap == null;
                } catch (Throwable e) {
                    logger.error("generateCode failed: " + e);
                    info.failed = true;
                }
                handler.obtainMessage(UPDATE_CODE_INFO_V2, info).sendToTarget();
            }
        });
    }

    /**
     * A double offline code is made from the pass's encrypted seed by the offline code engine,
     * which this client does not hold: the registered pages are told the code failed, so they show
     * their failure hint.
     */
    public synchronized void generateDoubleOfflineCode(String key, CodeInfo codeInfo) {
        codeInfo.id = key;
        codeInfo.success = false;
        codeInfo.failed = true;
        logger.warn("no offline code engine for double offline code " + key);
        for (Handler handler : codeHandlers.values()) {
            handler.obtainMessage(UPDATE_CODE_INFO_V2, codeInfo).sendToTarget();
        }
    }

    /** Codes are made only when asked (no timed refresh here), so the page's pause stops nothing. */
    public void pause() {
    }

    public void resume() {
    }

    /** Forgets the pages' handlers when the page goes. */
    public synchronized void release() {
        codeHandlers.clear();
    }

    /**
     * The dynamic codes of the registered passes: each is asked from the dynamic code service
     * (by the tag "format:passId") in the background and goes to the pass's handler under the
     * code view's id. The last requests are kept for a refresh.
     */
    public final class CodeService {
        private final List<String[]> requests = new ArrayList<String[]>();

        public void startGetDynamicCode(String codeId, String altText, String format, String encoding) {
            synchronized (requests) {
                requests.add(new String[]{codeId, altText, format});
            }
            fetch(codeId, altText, format);
        }

        public void startGetMerchantDynamicCode(String codeId, String format, String encoding,
                                                Map<String, Object> extParam) {
            startGetDynamicCode(codeId, null, format, encoding);
        }

        void refresh() {
            List<String[]> copy;
            synchronized (requests) {
                copy = new ArrayList<String[]>(requests);
            }
            for (String[] request : copy) {
                fetch(request[0], request[1], request[2]);
            }
        }

        private void fetch(final String codeId, final String altText, final String format) {
            final Map<String, Handler> handlers;
            synchronized (CodeManager.this) {
                handlers = new LinkedHashMap<String, Handler>(codeHandlers);
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    MicroApplicationContext context = AlipassHelper.getMicroApplicationContext2();
                    CreateDynamicCodeService service = context == null ? null
                            : (CreateDynamicCodeService) context.getExtServiceByInterface(
                            CreateDynamicCodeService.class.getName());
                    for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
                        CodeInfo info = new CodeInfo();
                        info.id = codeId;
                        info.format = format;
                        String tag = CreateDynamicCodeServiceImpl.tagOf(format, entry.getKey());
                        try {
                            info.code = service == null ? null : service.getGeneratedDynamicCode(tag);
                            info.codeBitmap = service == null ? null : service.getBitmap(tag);
                            info.bitmap = info.codeBitmap;
                            info.altText = TextUtils.isEmpty(altText) && service != null ? service.getAltText(tag) : altText;
                            info.codeText = info.altText;
                        } catch (Throwable e) {
                            logger.error("dynamic code failed: " + e);
                        }
                        info.success = info.codeBitmap != null;
                        info.failed = info.codeBitmap == null;
                        entry.getValue().obtainMessage(UPDATE_CODE_INFO_V2, info).sendToTarget();
                    }
                }
            });
        }
    }
}
