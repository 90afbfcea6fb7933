/*
 * Looks up child views by id and caches them in a SparseArray kept as the root's tag, so
 * cachedRoot's tag must not hold anything else.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.util.SparseArray;
import android.view.View;

public final class ViewFinder {

    /**
     * 查找子View，并把结果缓存在根View的tag中
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View cachedRoot, int id) {
        SparseArray<View> sparseArray = (SparseArray<View>)cachedRoot.getTag();
        if (sparseArray == null) {
            sparseArray = new SparseArray<View>();
            cachedRoot.setTag(sparseArray);
        }

        View view = sparseArray.get(id);
        // A null lookup is stored but searched again next time.
        if (view == null) {
            view = cachedRoot.findViewById(id);
            sparseArray.put(id, view);
        }

        return (T)view;
    }
}
