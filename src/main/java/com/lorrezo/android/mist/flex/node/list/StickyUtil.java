/*
 * Reads the sticky settings from an item's template node: "sticky" must be a Boolean to count, and
 * "sticky-top" is a dimension string converted to pixels. Any missing link in the item, display
 * node or template chain gives false or 0.
 */
package com.lorrezo.android.mist.flex.node.list;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.util.FlexParseUtil;

public class StickyUtil {
    public static int getItemStickyTopOffset(MistItem mistItem) {
        int offset = 0;
        if (null != mistItem
                && null != mistItem.getDisplayNode()
                && null != mistItem.getDisplayNode().getTemplateNode()
                && (mistItem.getDisplayNode().getTemplateNode().get("sticky-top") instanceof String)) {
            // A value that is not a String, or that parses to null, falls through and returns 0.
            FlexDimension topOffset = FlexParseUtil.parseDimension((String) mistItem.getDisplayNode().getTemplateNode().get("sticky-top"), null, true);
            if (null != topOffset) {
                return topOffset.getValuePx(MistContext.density);
            }
        }
        return offset;
    }

    public static boolean isItemSticky(MistItem mistItem) {
        if (null != mistItem
                && null != mistItem.getDisplayNode()
                && null != mistItem.getDisplayNode().getTemplateNode()
                && (mistItem.getDisplayNode().getTemplateNode().get("sticky") instanceof Boolean)) {
            // A Boolean false is returned as is, the same as when the key is absent.
            return (boolean) mistItem.getDisplayNode().getTemplateNode().get("sticky");
        }
        return false;
    }
}
