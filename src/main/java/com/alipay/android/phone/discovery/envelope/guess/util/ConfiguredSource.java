/*
 * A layer whose content comes from a resource entry: applyValue marks it applied and stores the
 * path as its key and the entry's value as sourceUrl. It always reports itself drawable, returns
 * width and height as its X and Y, and gets its border colour by parsing the string held in tag.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import com.alipay.instantrun.ChangeQuickRedirect;

public class ConfiguredSource extends BaseLayer {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int        width;
    public int        height;

    public int        priority;//优先级
    public boolean    enabled;

    public int        cacheLevel;
    public String     tag;
    public String     sourceUrl;

    @Override
    final void applyValue(String path, ResourceInfo.ResourceItem value) {
        // applied and key are inherited from BaseLayer; width, height and tag are not touched
        // here.
        super.applied = true;
        this.key = path;
        this.sourceUrl = value.value;
    }

    @Override
    final boolean isDrawable() {
        return true;
    }

    @Override
    final int getX() {
        return width;
    }

    @Override
    final int getY() {
        return height;
    }

    /** The avatar border's colour (the config's borderColor, kept in tag). */
    public final int getBorderColor() {
        return parseColor2(tag);
    }
}
