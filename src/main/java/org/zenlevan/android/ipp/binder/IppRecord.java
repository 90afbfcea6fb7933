/*
 * Reads and writes one package name under the key ipp_by_packagename through IppPrefs. With a null
 * context, getIppBy returns null and setIppBy does nothing. clear stores an empty string under the
 * key.
 */
package org.zenlevan.android.ipp.binder;

import android.content.Context;

public class IppRecord {
    public static final String IPP_BY_PACKAGENAME = "ipp_by_packagename";

    public static void clear(Context context) {
        setIppBy(context, "");
    }

    public static String getIppBy(Context context) {
        if (context == null) {
            return null;
        }
        return IppPrefs.getInstance(context).get(IPP_BY_PACKAGENAME);
    }

    public static void setIppBy(Context context, String packageName){
        if(context != null) {
            IppPrefs.getInstance(context).put(IPP_BY_PACKAGENAME,packageName);
        }
    }
}
