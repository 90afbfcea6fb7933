package com.alipay.mobile.socialcommonsdk.api.widget;

import android.widget.SectionIndexer;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.Arrays;

/**
 * This class maps list positions to sections of consecutive items, where section i holds counts[i]
 * items.
 */
public class SocialSectionIndexer implements SectionIndexer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String[] sections;
    private final int[] positions;
    private final int totalCount;
    private int[] counts;

    /**
     * Both arrays are kept, not copied, and sections is rewritten in place: nulls become "" and
     * names are trimmed.
     */
    public SocialSectionIndexer(final String[] sections, final int[] counts) {
        if (sections == null || counts == null) {
            throw new NullPointerException();
        }

        if (sections.length != counts.length) {
            throw new IllegalArgumentException(
                    "The sections and counts arrays must have the same length");
        }
        this.sections = sections;
        this.positions = new int[counts.length];
        this.counts = counts;
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            if (this.sections[i] == null) {
                this.sections[i] = "";
            } else {
                this.sections[i] = this.sections[i].trim();
            }

            // This stores each section's running start position. Example: counts {3, 2, 4} give
            // positions {0, 3, 5} and totalCount 9.
            positions[i] = position;
            position += counts[i];
        }

        this.totalCount = position;
    }

    // 返回section在列表中的第一项位置
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }

        return positions[section];
    }

    // 返回列表位置所属的section
    @Override
    public int getSectionForPosition(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                false, "getSectionForPosition(int)", new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Negative positions and those past the last item return -1 before the search.
        if (position < 0 || position >= totalCount) {
            return -1;
        }

        // positions is ascending while counts are non-negative, as binarySearch needs. With a zero
        // count two sections share a start position, and the last of them, which holds items, is returned.
        int index = Arrays.binarySearch(positions, position);
        while (index >= 0 && index + 1 < positions.length && positions[index + 1] == position) {
            index++;
        }

        /*
         * Consider this example: section positions are 0, 3, 5; the supplied
         * position is 4. The section corresponding to position 4 starts at
         * position 3, so the expected return value is 1. Binary search will not
         * find 4 in the input array, so it will return -insertionPoint - 1,
         * i.e. -3. To get from that number to the expected value of 1 we need
         * to negate and subtract 2.
         */
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public Object[] getSections() {
        // This returns the internal, trimmed array itself.
        return sections;
    }

    public int[] getmAllCounts() {
        return counts;
    }
}
