package com.belrovia.wealth.qengine.core.jsapi;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers of the quotation engine's H5 plugin.
 */
public class QEJSONUtils {

    /**
     * The array's elements as a list of clazz, in order; a null array gives an empty list.
     */
    public static <T> List<T> arrayToList(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getObject(i, clazz));
            }
        }
        return list;
    }
}
