package com.alipay.mobile.alipassapp.ui.operation;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.alipassapp.api.CreateDynamicCodeService;
import com.alipay.mobile.alipassapp.biz.service.dynamiccode.CreateDynamicCodeServiceImpl;
import com.alipay.mobile.alipassapp.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a pass's dynamic codes fresh while its page is shown: it starts when made (the page is
 * showing), asks the dynamic code service for the code of each tagged page off the main thread
 * and then has the update handler draw it, again every REFRESH_MILLIS; the page's onPause stops
 * it, onResume starts it again and onDestroy ends it.
 */
public class DynamicCodeServiceLifeCircleController {

    private final AppLogger logger = AppLogger.getLogger(DynamicCodeServiceLifeCircleController.class);

    private final QrCodeUpdateHandler handler;
    private final String passId;
    private volatile boolean running;
    private boolean destroyed;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            OperationViewFactory.executeRpcTask(new Runnable() {
                @Override
                public void run() {
                    refreshCodes();
                }
            });
            handler.postDelayed(this, CreateDynamicCodeServiceImpl.REFRESH_MILLIS);
        }
    };

    public DynamicCodeServiceLifeCircleController(Context context, QrCodeUpdateHandler handler, String passId) {
        this.handler = handler;
        this.passId = passId;
        onResume();
    }

    public void onResume() {
        if (destroyed || running) {
            return;
        }
        running = true;
        handler.post(refresh);
    }

    public void onPause() {
        running = false;
        handler.removeCallbacks(refresh);
    }

    public void onDestroy() {
        onPause();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void refreshCodes() {
        CreateDynamicCodeService service = QrCodeUpdateHandler.dynamicCodeService;
        if (service == null || handler.operationViews == null) {
            return;
        }
        List<Object> tags = new ArrayList<Object>();
        for (View view : new ArrayList<View>(handler.operationViews)) {
            if (view.getTag() != null) {
                tags.add(view.getTag());
            }
        }
        for (Object tag : tags) {
            if (!running) {
                return;
            }
            String code = service.getGeneratedDynamicCode(tag);
            logger.debug("passId=" + passId + ", tag=" + tag + ", hasCode=" + (code != null));
            boolean barcode = String.valueOf(tag).toLowerCase().startsWith("dbarcode:");
            handler.sendMessage(handler.obtainMessage(barcode ? 1 : 2, tag));
        }
    }
}
