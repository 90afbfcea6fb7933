/*
 * Process-wide singleton that maps resource ids to cell ids, created lazily through the holder
 * class on the first getInstance call. registerClientId overwrites any earlier mapping for the
 * same resource id, and getCellIdFromResouceId returns an empty string rather than null for
 * unknown ids.
 */
package com.belrovia.wealth.transformer.core.CellEventDispatcher;

import java.util.HashMap;

public class TransformerCellEventManager {
    private HashMap<String,String> mResouceIdCellIdMap = new HashMap<>();
    private TransformerCellEventManager() { }

    private static class Holder {
        private static final TransformerCellEventManager sInstance = new TransformerCellEventManager();
    }

    public static TransformerCellEventManager getInstance() {
        return Holder.sInstance;
    }

    public String getCellIdFromResouceId(String resouceId) {
        if (mResouceIdCellIdMap.containsKey(resouceId)) {
            return mResouceIdCellIdMap.get(resouceId);
        } else {
            return "";
        }
    }

    public void registerClientId(String resouceId, String cellId) {
        mResouceIdCellIdMap.put(resouceId, cellId);
    }
}
