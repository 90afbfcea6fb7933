/*
 * Tracks which favorite items are selected, keyed by objId. Marks live in a map kept apart from
 * the item list. getCheckedItems and isChecked only count marks whose objId appears in the current
 * items, so marks outlive list changes but are ignored while their item is not listed.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import android.text.TextUtils;

import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckMark {
    /**
     * The value is always 1; only the presence of a key matters.
     */
    public Map<String, Integer> checkedIds;
    public List<MyCollectionVO> items;

    public CheckMark(List<MyCollectionVO> items) {
        this.items = items;
        this.checkedIds = new HashMap();
    }

    public final void clearMarks() {
        this.checkedIds.clear();
    }

    public final void mark(String objId) {
        this.checkedIds.put(objId, 1);
    }

    public final void unMark(String objId) {
        this.checkedIds.remove(objId);
    }

    /**
     * The list now shows these items; marks stay as they are.
     */
    public final void updateItems(List<MyCollectionVO> items) {
        this.items = items;
    }

    /**
     * Returns null, not an empty list, when no listed item is marked, so callers must null-check.
     * Null entries in items are skipped.
     */
    public final List<MyCollectionVO> getCheckedItems() {
        List<MyCollectionVO> lst = new ArrayList();
        if (this.items != null) {
            for (MyCollectionVO vo : this.items) {
                if (vo != null && this.checkedIds.containsKey(vo.objId)) {
                    lst.add(vo);
                }
            }
        }
        return lst.size() == 0 ? null : lst;
    }

    /**
     * True only when objId is both marked and present in the current items. A mark left over for
     * an item no longer listed yields false.
     */
    public final boolean isChecked(String objId) {
        if (this.items != null && this.items.size() != 0) {
            for (MyCollectionVO vo : this.items) {
                if (TextUtils.equals(vo.objId, objId) && this.checkedIds.containsKey(objId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
