package com.belrovia.wealth.qengine.core.jsapi.convertor;

import android.support.annotation.NonNull;

import com.belrovia.wealth.qengine.core.jsapi.strategy.QEH5FetchedDataType;
import com.belrovia.wealth.qengine.core.jsapi.strategy.QEH5FetchedMethod;

import java.util.List;

/**
 * Maps H5 strings to native bit flags, so a list can be OR-ed into one mask. The numbers must
 * match the cases in NativeToH5Converter.
 */
public class H5ToNativeConverter {

    /**
     * H5 data fetched method constant to native real number
     */
    public static int convertFetchedMethod(@NonNull String method) {
        int method4Query;
        switch (method) {
            case QEH5FetchedMethod.INCREMENT:
                method4Query = 4;
                break;
            case QEH5FetchedMethod.LOCAL_CACHE:
                method4Query = 1;
                break;
            case QEH5FetchedMethod.PAGE_NEXT:
                method4Query = 16;
                break;
            case QEH5FetchedMethod.PAGE_PRE:
                method4Query = 8;
                break;
            case QEH5FetchedMethod.REFRESH:
                method4Query = 2;
                break;
            default:
                // An unknown method counts as refresh (2), not 0.
                method4Query = 2; // Default value
        }
        return method4Query;
    }

    /**
     * The same method in this class, but return multiple methods from the string list
     */
    public static int convertFetchedMethod(@NonNull List<String> methods) {
        int method = 0;
        for (String m : methods) {
            // Duplicates have no effect. Example: ["refresh", "page_next"] gives 2|16 = 18, and an
            // empty list gives 0.
            method |= convertFetchedMethod(m);
        }
        return method;
    }

    /**
     * H5 data fetched type constant to native real number
     */
    public static int convertFetchedDataType(@NonNull String dataType) {
        int type;
        switch (dataType) {
            case QEH5FetchedDataType.BID_ASK:
                type = 8;
                break;
            case QEH5FetchedDataType.INDICATOR:
                type = 2;
                break;
            case QEH5FetchedDataType.INFO:
                type = 1024;
                break;
            case QEH5FetchedDataType.QUOTATION:
                type = 4;
                break;
            case QEH5FetchedDataType.TICKS:
                type = 256;
                break;
            case QEH5FetchedDataType.TREND:
                type = 128;
                break;
            default:
                // Unknown types map to 0, so they add no bit in the list form.
                type = 0; // Default value
        }
        return type;
    }

    /**
     * The same method in this class, but return the combined type value from the string list
     */
    public static int convertFetchedDataType(@NonNull List<String> dataTypes) {
        int dataType = 0;
        for (String t : dataTypes) {
            // Example: ["quotation", "trend"] gives 4|128 = 132. An empty list gives 0.
            dataType |= convertFetchedDataType(t);
        }
        return dataType;
    }
}
