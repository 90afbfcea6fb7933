/*
 * Keeps a fixed table of product names to spm ids, filled once when the class loads, and a helper
 * that adds a numeric index to an id.
 */
package com.alipay.android.render.engine.log;

import java.util.HashMap;
import java.util.Map;

public class SPMLogger {
    public static final Map<String, String> spmIds;
    static {
        spmIds = new HashMap<String, String>() {
            {
                put("HUABEI", "d15274");
                put("JIEBEI", "d15275");
                put("YUEBAO", "d15276");
                put("SFUND", "d15278");
                put("GOLD", "d15279");
                put("DINGQIBAO", "d15277");
                put("STOCK", "d15280");
            }
        };
    }


    /**
     * For example, ("d15276", 3) gives "d15276.3".
     */
    public static String appendIndex(String spmId, int index) {
        return spmId + "." + index;
    }


}
