/*
 * Static helpers that load resources from named bundles through the application's bundle context.
 * Each id-based getter resolves the Resources of the BUNDLE_NAME bundle through
 * getResourcesByBundleName on every call and delegates to the matching Resources method, so the id
 * must belong to that bundle. getDrawableIdInScanBundleByName instead looks up a drawable id by
 * name in the scan bundle. A PatchProxy result that reports isSupported replaces each method's own
 * code.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;

public class ResourceUtils {
    public static final String TAG = "ResourceUtils";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DRAWABLE_TEXT = "drawable";

    private static final String BUNDLE_NAME = "android-phone-wallet-arplatform";
    private static final String SCAN_BUNDLE_NAME = "android-phone-wallet-scan";
    private static final String SCAN_BUNDLE_PKG_NAME = "com.alipay.mobile.scan";

    /**
     * The returned parser is open, and the caller owns it and should close it when done.
     */
    public static XmlResourceParser getAnimation(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, "getAnimation(int)", new Class[]{Integer.TYPE}, XmlResourceParser.class);
        if (!proxyResult.isSupported) {
            return getResourcesByBundleName(BUNDLE_NAME).getAnimation(id);
        }
        return (android.content.res.XmlResourceParser) proxyResult.result;
    }

    public static int getColor(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, "getColor(int)", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (!proxyResult.isSupported) {
            return getResourcesByBundleName(BUNDLE_NAME).getColor(id);
        }
        return ((Integer) proxyResult.result).intValue();
    }

    /**
     * Returns the dimension in pixels, already scaled by the current display metrics, as a float;
     * callers that need an int must round it themselves.
     */
    public static float getDimen(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, "getDimen(int)", new Class[]{Integer.TYPE}, Float.TYPE);
        if (!proxyResult.isSupported) {
            return getResourcesByBundleName(BUNDLE_NAME).getDimension(id);
        }
        return ((Float) proxyResult.result).floatValue();
    }

    public static Drawable getDrawable(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, "getDrawable(int)", new Class[]{Integer.TYPE}, Drawable.class);
        if (!proxyResult.isSupported) {
            return getResourcesByBundleName(BUNDLE_NAME).getDrawable(id);
        }
        return (Drawable) proxyResult.result;
    }

    /**
     * Looks up a resource named str of type "drawable" in SCAN_BUNDLE_PKG_NAME. Android's
     * getIdentifier returns 0 when no such resource exists, so callers should check for 0 before
     * using the id.
     */
    public static int getDrawableIdInScanBundleByName(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "getDrawableIdInScanBundleByName(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (!proxyResult.isSupported) {
            return getResourcesByBundleName(SCAN_BUNDLE_NAME).getIdentifier(str, DRAWABLE_TEXT, SCAN_BUNDLE_PKG_NAME);
        }
        return ((Integer) proxyResult.result).intValue();
    }

    public static XmlResourceParser getLayout(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, "getLayout(int)", new Class[]{Integer.TYPE}, XmlResourceParser.class);
        if (!proxyResult.isSupported) {
            return getResourcesByBundleName(BUNDLE_NAME).getLayout(id);
        }
        return (android.content.res.XmlResourceParser) proxyResult.result;
    }

    /**
     * Nothing is cached: each call asks the application instance's bundle context again, so every
     * getter in this class pays for that lookup. What comes back for an unknown bundle name is
     * decided by the bundle context.
     */
    public static Resources getResourcesByBundleName(String bundleName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleName}, null, changeQuickRedirect, true, "getResourcesByBundleName(java.lang.String)", new Class[]{String.class}, Resources.class);
        if (!proxyResult.isSupported) {
            return AlipayApplication.getInstance().getBundleContext().getResourcesByBundle(bundleName);
        }
        return (android.content.res.Resources) proxyResult.result;
    }

    /**
     * Returns text that may keep styling spans; call toString for a plain string.
     */
    public static CharSequence getText(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, "getText(int)", new Class[]{Integer.TYPE}, CharSequence.class);
        if (!proxyResult.isSupported) {
            return getResourcesByBundleName(BUNDLE_NAME).getText(id);
        }
        return (java.lang.CharSequence) proxyResult.result;
    }
}
