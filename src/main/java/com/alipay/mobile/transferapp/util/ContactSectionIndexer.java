/*
 * Maps list positions to sections and back for an Android SectionIndexer. It works from a fixed
 * table of 27 section titles and the number of items in each section.
 */
package com.alipay.mobile.transferapp.util;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class ContactSectionIndexer implements SectionIndexer {

    private final String[] sectionTitles;
    private final int[] sectionOffsets;
    private final int totalCount;

    /**
     * Both arrays need at least 27 entries. Titles are trimmed, or set to empty when null, in the
     * caller's own array. Offsets are running totals of the counts, so counts 2, 0, 3 give offsets
     * 0, 2, 2.
     */
    public ContactSectionIndexer(String[] sectionTitles, int[] countPerSection) {
        this.sectionTitles = sectionTitles;

        int N = 27; // 分区数量
        sectionOffsets = new int[N];
        int totalCount = 0;

        for (int i = 0; i < N; ++i) {
            if (this.sectionTitles[i] == null) {
                this.sectionTitles[i] = "";
            } else {
                this.sectionTitles[i] = this.sectionTitles[i].trim();
            }

            sectionOffsets[i] = totalCount;
            totalCount += countPerSection[i];
        }

        this.totalCount = totalCount;
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sectionOffsets.length) {
            return -1;
        }
        return sectionOffsets[section];
    }

    /**
     * With empty sections, several offsets can be equal and binarySearch may land on any of them,
     * so the loop moves to the last one, the section that holds the item. On a miss, -index-2
     * gives the section before the insertion point. For offsets 0,2,2,5 and position 3, the search
     * returns -4, which gives section 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= totalCount) {
            return -1;
        }
        int index = Arrays.binarySearch(sectionOffsets, position);
        while (index >= 0 && index + 1 < sectionOffsets.length && sectionOffsets[index + 1] == position) {
            index++;
        }
        return index < 0 ? -index - 2 : index;
    }
}
