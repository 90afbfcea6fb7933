package com.belrovia.wealth.qengine.core.jsapi.convertor;

import com.belrovia.wealth.qengine.core.jsapi.strategy.QEH5FetchedDataType;
import com.belrovia.wealth.qengine.core.jsapi.strategy.QEH5FetchedMethod;

import java.util.ArrayList;
import java.util.List;

/**
 *  The class used to translate contents between elements of Native and H5.
 */
public class NativeToH5Converter {

    /**
     * Single fetching data type constant translated from Native to H5
     */
    public static String convertFetchedDataTypeSingle(int dataType) {
        String method;
        // Only an exact single flag matches. A combined mask such as 132, or 0, returns "".
        switch (dataType) {
            case 128:
                method = QEH5FetchedDataType.TREND;
                break;
            case 256:
                method = QEH5FetchedDataType.TICKS;
                break;
            case 8:
                method = QEH5FetchedDataType.BID_ASK;
                break;
            case 4:
                method = QEH5FetchedDataType.QUOTATION;
                break;
            case 2:
                method = QEH5FetchedDataType.INDICATOR;
                break;
            case 1024:
                method = QEH5FetchedDataType.INFO;
                break;
            default:
                method = "";
                break;
        }
        return method;
    }

    /**
     * Multiple fetching data type constants translated from Native to H5
     */
    public static List<String> convertFetchedDataTypeMulti(int dataType) {
        List<String> methods = new ArrayList<>();
        // Every constant whose flag is set in the mask is added
        if ((dataType & 4) != 0)
                methods.add(QEH5FetchedDataType.QUOTATION);
        if ((dataType & 2) != 0)
                methods.add(QEH5FetchedDataType.INDICATOR);
        if ((dataType & 1024) != 0)
                methods.add(QEH5FetchedDataType.INFO);
        if ((dataType & 128) != 0)
                methods.add(QEH5FetchedDataType.TREND);
        if ((dataType & 8) != 0)
                methods.add(QEH5FetchedDataType.BID_ASK);
        if ((dataType & 256) != 0)
                methods.add(QEH5FetchedDataType.TICKS);
        return methods;
    }

    /**
     * Single fetching method constant translated from Native to H5
     */
    public static String convertFetchedMethodSingle(int method) {
        String methodH5;
        switch (method) {
            case 4:
                methodH5 = QEH5FetchedMethod.INCREMENT;
                break;
            case 1:
                methodH5 = QEH5FetchedMethod.LOCAL_CACHE;
                break;
            case 16:
                methodH5 = QEH5FetchedMethod.PAGE_NEXT;
                break;
            case 8:
                methodH5 = QEH5FetchedMethod.PAGE_PRE;
                break;
            case 2:
                methodH5 = QEH5FetchedMethod.REFRESH;
                break;
            default:
                // Unknown or combined values return "".
                methodH5 = "";
        }
        return methodH5;
    }

    /**
     * Multiple fetching method constants translated from Native to H5
     */
    public static List<String> convertFetchedMethodMulti(int method) {
        List<String> methods = new ArrayList<>();

        // Every constant whose flag is set in the mask is added
        if ((method & 1) != 0)
                methods.add(QEH5FetchedMethod.LOCAL_CACHE);
        if ((method & 2) != 0)
                methods.add(QEH5FetchedMethod.REFRESH);
        if ((method & 8) != 0)
                methods.add(QEH5FetchedMethod.PAGE_PRE);
        if ((method & 16) != 0)
                methods.add(QEH5FetchedMethod.PAGE_NEXT);
        if ((method & 4) != 0)
                methods.add(QEH5FetchedMethod.INCREMENT);

        return methods;
    }

}
