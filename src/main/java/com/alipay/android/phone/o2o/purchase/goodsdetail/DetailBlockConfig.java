/*
 * Keeps fixed lookup tables for detail-page block ids. One map links three built-in ids to block
 * class names, and a list holds the ids that cacheHide reports. The other predicates compare an id
 * against fixed strings. All matching is case-sensitive, and a null id is in neither table.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailBlockConfig {
    /**
     * Holds three entries. Any id absent here counts as new in isNewBlock, and parseBlockId
     * resolves it to null.
     */
    private static final HashMap<String, String> blockClassNames = new HashMap<>();
    /**
     * Most of these ids are not keys of blockClassNames, so cacheHide and isNewBlock can both be
     * true for one id, e.g. "goods_detail_comment".
     */
    private static final List<String> cacheBlockIds = new ArrayList<>();

    static {
        blockClassNames.put("detail_cdp_sdk", "com.alipay.android.phone.o2o.purchase.goodsdetail.block.CdpSdkBlock");
        blockClassNames.put("detail_blank", "com.alipay.android.phone.o2o.purchase.goodsdetail.block.BlankBlock");
        blockClassNames.put("detail_title_space", "com.alipay.android.phone.o2o.purchase.goodsdetail.block.TitleSpaceBlock");

        cacheBlockIds.add("detail_cdp_sdk");
        cacheBlockIds.add("goods_detail_cdp");
        cacheBlockIds.add("goods_detail_countdown");
        cacheBlockIds.add("goods_detail_recommend");
        cacheBlockIds.add("goods_detail_comment");
    }

    public static boolean cacheHide(String blockId) {
        return cacheBlockIds.contains(blockId);
    }

    public static String getCdpSdkBId() {
        return "detail_cdp_sdk";
    }

    public static String getCommentBlockId() {
        return "goods_detail_comment";
    }

    public static boolean isBlankBlock(String blockId) {
        return "detail_blank".equals(blockId);
    }

    public static boolean isCdpSdkBlock(String blockId) {
        return "detail_cdp_sdk".equals(blockId);
    }

    public static boolean isNewBlock(String blockId) {
        return !blockClassNames.containsKey(blockId);
    }

    public static boolean isWindowsBlock(String blockId) {
        return "goods_detail_gallery".equals(blockId);
    }

    public static boolean isWindowsSpace(String blockId) {
        return "detail_title_space".equals(blockId);
    }

    /**
     * Returns the mapped class name, not an id. For example, "detail_blank" gives the BlankBlock
     * class path, and an unmapped id gives null.
     */
    public static String parseBlockId(String blockId) {
        return blockClassNames.get(blockId);
    }
}
