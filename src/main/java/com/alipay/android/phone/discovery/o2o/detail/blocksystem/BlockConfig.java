/*
 * Maps a fixed set of block ids to the names of the native block classes that draw them, and
 * answers the id checks used while block models are built. The map is a static HashMap filled once
 * when the class loads. Any id missing from it counts as a new block, which needs a loaded
 * template. "detail_blank" and "detail_shape" map to the same blank class, and both count as
 * blank. The other getters return the id strings and prefixes that other code compares against.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem;

import java.util.HashMap;

public class BlockConfig {
    private static final HashMap<String, String> blockClassMap;
    public static final String PLACE_HOLDER_BLOCK = "com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.PlaceHolderBlock";

    static {
        blockClassMap = new HashMap<String, String>();
        blockClassMap.put("detail_cdp_server", "com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.CdpServerBlock");
        blockClassMap.put("detail_cdp_sdk", "com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.CdpSdkBlock");
        blockClassMap.put("detail_blank", "com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.BlankBlock");
        blockClassMap.put("detail_permit", "com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.PermitBlock");
        blockClassMap.put("detail_h5plugin", "com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.H5SuperPluginBlock");
        blockClassMap.put("detail_shape", "com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.BlankBlock");
    }

    /**
     * Returns null for any id missing from the map, including a null id, since no null key is ever
     * stored.
     */
    public static String parseBlockId(String blockId) {
        return blockClassMap.get(blockId);
    }

    /**
     * True for every unmapped id, null included; MerchantBlockModel.isTemplateValid then needs a
     * loaded template for such blocks.
     */
    public static boolean isNewBlock(String blockId) {
        return !blockClassMap.containsKey(blockId);
    }

    public static boolean isBlankBlock(String blockId) {
        return "detail_blank".equals(blockId) || "detail_shape".equals(blockId);
    }

    public static boolean isCdpSdkBlock(String blockId) {
        return "detail_cdp_sdk".equals(blockId);
    }

    public static String getCdpSdkBId() {
        return "detail_cdp_sdk";
    }

    public static String getShopInfoBlockPrefix() {
        return "detail_shop_info";
    }

    public static String getAnchorBlockId() {
        return "detail_anchor";
    }

    public static String getPayInfoBlockId() {
        return "detail_pay_info";
    }

    public static String getCommentBlockPrefix() {
        return "detail_comment";
    }
}
