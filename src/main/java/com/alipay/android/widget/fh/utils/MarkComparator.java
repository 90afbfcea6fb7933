/*
 * Orders BaseMarkModel marks by a key chosen at construction: "level" sorts higher levels first,
 * "markType" puts bubble marks ahead of other marks, and any other key, null included, sorts by
 * ascending startTime. Null marks always sort after non-null ones.
 */
package com.alipay.android.widget.fh.utils;

import android.text.TextUtils;

import com.alipay.android.render.engine.model.BaseMarkModel;

import java.util.Comparator;

public class MarkComparator implements Comparator {
    private String sortKey;

    public MarkComparator(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareMarks((BaseMarkModel) o1, (BaseMarkModel) o2);
    }

    /**
     * Under "markType", two bubbles are split only by fh_cardTypeId, and the one with a non-empty
     * id comes first; all other pairs compare equal and return 0.
     */
    public int compareMarks(BaseMarkModel mark1, BaseMarkModel mark2) {
        if (mark1 == null && mark2 == null) {
            return 0;
        }
        if (mark1 != null && mark2 == null) {
            return -1;
        }
        if (mark1 == null && mark2 != null) {
            return 1;
        }

        if ("level".equals(sortKey)) {
            // With mark1.level 5 and mark2.level 3 this returns 3 - 5 = -2, so level 5 sorts
            // first.
            return mark2.level - mark1.level;
        } else if ("markType".equals(sortKey)) {
            if (TextUtils.equals(mark2.markType, "bubble") && !TextUtils.equals(mark1.markType, "bubble")) {
                return 1;
            } else if (!TextUtils.equals(mark2.markType, "bubble") && TextUtils.equals(mark1.markType, "bubble")) {
                return -1;
            } else if (TextUtils.equals(mark2.markType, "bubble") && TextUtils.equals(mark1.markType, "bubble")) {
                if (TextUtils.isEmpty(mark2.fh_cardTypeId) && !TextUtils.isEmpty(mark1.fh_cardTypeId)) {
                    return 1;
                } else if (!TextUtils.isEmpty(mark2.fh_cardTypeId) && TextUtils.isEmpty(mark1.fh_cardTypeId)) {
                    return -1;
                }
            }
        } else {
            return Long.compare(mark1.startTime, mark2.startTime);
        }
        return 0;
    }
}
