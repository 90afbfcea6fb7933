package com.alipay.android.phone.scancode.export;

import android.content.Intent;
import android.graphics.Bitmap;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The scan service: starts the scan app for a caller (and hands it the result), reads codes from
 * pictures, and tells about the scan shortcut.
 */
public abstract class ScanService extends ExternalService {

    /** What the scan app does with a code read: give it back, route it, or ask the server. */
    public enum ServiceState {
        Scan, Route, Rpc
    }

    /** Told when the scan shortcut was added to the launcher. */
    public interface ShortcutCallback {
    }

    protected WeakReference<ShortcutCallback> shortcutCallbackWeakReference;

    public abstract void scan(ScanRequest request, ScanCallback callback);

    public abstract void scanAndRoute(ScanRequest request);

    public abstract void scanAndRpc(ScanRequest request, ScanCallback callback);

    public abstract void setCallback(ShortcutCallback callback);

    public abstract void clearCallback();

    public abstract boolean isScanShotcutInstalled();

    public abstract void notifyScanResult(boolean success, Intent intent);

    public abstract Map<String, String> syncScanARCodeFromYuv(byte[] data, int width, int height, int orientation);

    public abstract String syncScanBitmapFromBitmap(Bitmap bitmap);

    public abstract String syncScanBitmapFromPath(String path);

    public abstract Map<String, String> syncScanBitmapFromPathWithResult(String path);

    public abstract void asyncScanBitmapFromPath(String path, ScanCallback callback);
}
