package com.alipay.android.phone.o2o.lifecircle.themedetail.block;

import com.lorrezo.android.block.DynamicModel;

/**
 * A block of the theme detail page (its tab row, its tips ...), named by its block id; the label of
 * the list the page shows goes with it in the shared data.
 */
public class ThemeDetailBlockModel extends DynamicModel {
    public String blockId;
}
