package com.alipay.mobile.nebulabiz.utils;

import android.content.res.Resources;

import com.alipay.mobile.nebula.util.H5IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The JS API permission table that ships with the wallet's container bundle, in the form of the
 * online config "h5_jsapiPermission" (API name to its "level" and "whitelist"). The permission
 * manager loads it as its offline table.
 */
public class H5JsApiPermissionHelper {

    /** The bundle's asset that holds the preset table. */
    static final String PRESET_ASSET = "h5_jsapiPermission.json";

    /** The preset table as JSON; an IOException when the bundle has none. */
    public static String getPresetPermissionStr() throws IOException {
        Resources resources = NebulaBiz.getResources();
        if (resources == null) {
            throw new IOException("no resources to read " + PRESET_ASSET);
        }
        InputStream in = resources.getAssets().open(PRESET_ASSET);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            H5IOUtils.closeQuietly(in);
        }
    }
}
