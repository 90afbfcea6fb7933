/*
 * Locates bundled content for the offline layer: drawables and other resources by name, assets by
 * path, the JavaScript bridge built from two raw resources, and a locale-keyed translation table
 * read from assets. Names are normalised by stripping extensions (and, for id lookup, directories)
 * before they go to the resource table. Lookups fall back step by step, from the requested package
 * to the app's own package, and from a locale-specific asset to a generic one. Most failures are
 * logged and turned into null or a non-positive id rather than thrown.
 */
package com.alipay.android.cashier.h5container.framework.provider;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.cashier.h5container.R;
import com.alipay.android.cashier.h5container.framework.app.H5ApplicationAgent;
import com.alipay.android.cashier.h5container.framework.helpler.H5Log;
import com.alipay.android.cashier.h5container.framework.helpler.ResHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class H5ResourceProvider implements IResourceProvider {

    public static final String TAG = H5ResourceProvider.class.getSimpleName();
    private Map<String, Object> cache = new HashMap<String, Object>();

    /**
     * Reads a whole asset as text through the application agent's context; returns null when the
     * asset is missing or unreadable.
     */
    private static String readAssetText(final String filename) {
        String text = null;
        try {
            final Context context = H5ApplicationAgent.getInstance().context;
            final InputStream input = context.getAssets().open(filename);
            text = ResHelper.readStreamAsString(input);
        } catch (Throwable e) {
            H5Log.logThrowable(e);
        }
        return text;
    }

    /**
     * Parses text and returns its object under locale, or under "default" when locale is empty;
     * returns null for empty text, bad JSON or a missing key.
     */
    private static JSONObject parseLocaleJson(final String text, String locale) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                // Each two-character backslash-n sequence becomes four backslashes plus n. After
                // JSON parsing, the value holds two backslashes and n rather than a newline
                // character.
                final JSONObject obj = new JSONObject(text.replace("\\n", "\\\\\\\\n"));
                json = obj.optJSONObject(TextUtils.isEmpty(locale) ? "default" : locale);
            } catch (Throwable e) {
                H5Log.logThrowable(e);
            }
        }
        return json;
    }

    /**
     * Resources.getIdentifier returns 0 when nothing matches; -1 comes back only if the call
     * throws.
     */
    private static int findResourceId(Context context, String packageName, String name, String resourceType) {
        int resourceId = -1;
        try {
            resourceId = context.getResources().getIdentifier(name, resourceType, packageName);
        } catch (Throwable e) {
            H5Log.logThrowable(e);
        }
        return resourceId;
    }

    @Override
    public final InputStream openBridgeStream(Context context, String title) {
        InputStream offlineStream = null;
        Resources res = context.getResources();
        int bridgeFrameId = R.raw.bridge_platform;
        InputStream bridgeStream1 = res.openRawResource(bridgeFrameId);

        int bridgeId = R.raw.bridge;
        InputStream bridgeStream2 = res.openRawResource(bridgeId);

        // Platform script first, then the bridge script, the same order getBridgeScript joins them
        // in; the WebView reads the streams as it consumes the response.
        offlineStream = new SequenceInputStream(bridgeStream1, bridgeStream2);

        if (!TextUtils.isEmpty(title)) {
            // The title bytes, in the platform default charset, are appended after both scripts.
            InputStream titleStream = new ByteArrayInputStream(title.getBytes());
            offlineStream = new SequenceInputStream(offlineStream, titleStream);
        }
        return offlineStream;
    }

    @Override
    public final Object openResource(Context context, String name, String packageName, String type) {
        Object resource = null;
        // Only the "drawable" type uses the resource table; any other type, including null, opens
        // name as an asset path.
        if (TextUtils.equals(type, "drawable")) {
            final Resources res = context.getResources();
            // An empty package falls back to the app's own package.
            packageName = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
            if (name != null) {
                int index = name.indexOf(".");
                // Cuts at the first dot, so "icons/pay.btn.png" becomes "icons/pay"; a name that
                // starts with a dot is left whole.
                if (index > 0) {// 资源名称不能带后缀
                    name = name.substring(0, index);
                }
            }
            if (res != null) {
                int resId = res.getIdentifier(name, "drawable", packageName);

                StringBuilder sb = new StringBuilder();
                sb.append("resId is ").append(resId).append(", res is ").append(res).append(", filename is ")
                        .append(name);
                H5Log.reloadDebugFlag();
                // A non-positive id means the named package has no such drawable, so the lookup is
                // repeated in the app package.
                if (resId <= 0) {// 走外面默认主包的资源
                    resId = res.getIdentifier(name, "drawable", context.getPackageName());
                }

                H5Log.logFormatted(TAG, "getResource", "resId=" + resId + ",file=" + name + ",packageName="
                        + packageName);
                InputStream inputStream = null;
                try {
                    // A stream is preferred. When ResHelper returns none, the Drawable object
                    // itself is returned, and the caller accepts either type.
                    inputStream = ResHelper.openResourceStream(res, resId);
                    H5Log.logFormatted(TAG, "getResource", "resId=" + resId + ",inputStream is null?"
                            + (inputStream == null));
                    if (inputStream != null) {
                        resource = inputStream;
                    } else {
                        resource = res.getDrawable(resId);
                    }
                } catch (Throwable e) {
                    H5Log.logThrowable(e);
                }
            }
        } else {
            try {
                // A missing asset or a null name throws here; the exception is logged and null is
                // returned.
                resource = context.getAssets().open(name);
            } catch (Throwable e) {
                H5Log.logThrowable(e);
            }
        }
        return resource;
    }

    /**
     * @see IResourceProvider#getBridgeScript()
     */
    @Override
    public final String getBridgeScript() {
        // 拼装脚本
        int bridgeFrameId = R.raw.bridge_platform;
        String bridgeFrameScript = ResHelper.readRawResource(bridgeFrameId);

        int bridgeId = R.raw.bridge;
        String bridgeScript = ResHelper.readRawResource(bridgeId);
        // The platform part comes first and the bridge part second, joined without a separator.
        return bridgeFrameScript + bridgeScript;
    }

    /**
     * @see com.alipay.android.cashier.h5container.framework.provider.IResourceProvider#getResourceId(Context, String, String, String)
     */
    @Override
    public final int getResourceId(Context context, String packageName, String name, String resourceType) {
        int resourceId = -1;
        // Example: "img/icons/pay.png" keeps "pay.png" after the last slash, then drops the
        // extension to "pay". A slash at index 0 is not stripped. name must be non-null, because
        // it is dereferenced before any try block.
        int slashIndex = name.lastIndexOf("/");
        if (slashIndex > 0) {
            name = name.substring(slashIndex + 1);
        }
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex > 0) {
            name = name.substring(0, dotIndex);
        }

        packageName = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        // From API 21 on, a failed name lookup falls back to reflection on <package>.R$<type>, for
        // example pkg.R$drawable, reading the static int field called name.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                resourceId = findResourceId(context, packageName, name, resourceType);
                if (resourceId <= 0) {
                    // 按名称找不到时通过 R 类反射获取
                    Class<?> res = Class.forName(packageName + ".R$" + resourceType);
                    resourceId = (Integer) res.getField(name).get(null);
                }
            } catch (Throwable e) {
                // Any failure in the reflective path, such as a missing class or field, falls back
                // to a lookup in the app's own package, which may still return 0.
                resourceId = context.getResources().getIdentifier(name, resourceType, context.getPackageName());
            }
        } else {
            // Below API 21 only the direct lookup runs, and 0 means not found.
            resourceId = findResourceId(context, packageName, name, resourceType);
        }
        return resourceId;
    }

    /**
     * @see com.alipay.android.cashier.h5container.framework.provider.IResourceProvider#loadI18nObject()
     */
    @Override
    public final JSONObject loadI18nObject() {
        // A locale string such as "en_US" selects asset "amc.i18n.en_US" and its "en_US" object.
        final String locale = Locale.getDefault().toString();
        JSONObject obj = TextUtils.isEmpty(locale) ? null
                : parseLocaleJson(readAssetText("amc.i18n." + locale), locale);
        // When that file or key is missing, the generic asset's "default" object is used. If both
        // fail, the result is null, and renderTemplate then leaves templates unchanged.
        return obj == null ? parseLocaleJson(readAssetText("amc.i18n"), null) : obj;
    }
}
