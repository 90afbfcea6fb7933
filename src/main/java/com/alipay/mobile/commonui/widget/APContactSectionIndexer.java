package com.alipay.mobile.commonui.widget;

import android.widget.SectionIndexer;

/**
 * Section indexer of a contact list sorted by letter: section i (sections[i], e.g. "A") holds
 * counts[i] consecutive rows, so its first row is the sum of the counts before it.
 */
public class APContactSectionIndexer implements SectionIndexer {
    private final String[] sections;
    private final int[] positions;
    private final int totalCount;

    public APContactSectionIndexer(String[] sections, int[] counts) {
        if (sections.length != counts.length) {
            throw new IllegalArgumentException("The sections and counts arrays must have the same length");
        }
        this.sections = sections;
        this.positions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            positions[i] = position;
            position += counts[i];
        }
        this.totalCount = position;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /** The first row of the section, or -1 for no such section. */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        return positions[section];
    }

    /** The last section starting at or before the row, or -1 for a row outside the list. */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= totalCount) {
            return -1;
        }
        int section = 0;
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] <= position) {
                section = i;
            }
        }
        return section;
    }
}
