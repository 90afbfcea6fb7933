package com.belrovia.wealth.qengine.core.jsapi.convertor;

import java.util.Map;

/**
 * The class used to unify H5/Native callback data and make it satisfy the H5 requirements
 *
 */
public class H5Unifier {

    /**
     * Trend data is currently passed through unchanged.
     */
    private static Map<String, Object> trendUnify (Map<String, Object> dataMap) {
        if (dataMap == null) return null;

        return dataMap;
    }

    public static Map<String, Object> unifyH5CallbackData(Map<String, Object> dataMap, int dataType) {
        // Matches exact values only, so a combined mask such as 132 is returned unchanged. Null
        // input returns null.
        switch (dataType) {
            case 128: // trend
                dataMap = trendUnify(dataMap);
                break;
            default:
                break;
        }
        return dataMap;
    }

}
