/*
 * Holds the whitelist of full template names that StockDetailTemplate.configureIdentity checks an
 * identity against, built once in a static initializer. Portrait and landscape names are added
 * unprefixed, then, when StockCompat.isAlipay() is true, an ALIPAY_ copy of each is appended so
 * both forms are accepted. isSupported does an exact, case-sensitive match of the identity's RPC
 * identity against the list.
 */
package com.belrovia.wealth.stock.stockdetail.tftemplate;

import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每增加新模板后，需要在#TEMPLATES中添加
 */
final class SupportedTemplates {
    /**
     * Holds 34 names, 19 portrait and 15 landscape, or 68 with the ALIPAY_ copies; the landscape
     * names have no UNLISTED or CDR forms.
     */
    private static final List<String> TEMPLATES = new ArrayList<>();

    static {
        TEMPLATES.add("STOCKDETAIL_ES_SH");
        TEMPLATES.add("STOCKDETAIL_ES_SZ");
        TEMPLATES.add("STOCKDETAIL_ES_SH_UNLISTED");
        TEMPLATES.add("STOCKDETAIL_ES_SZ_UNLISTED");
        TEMPLATES.add("STOCKDETAIL_ES_SH_UNLISTED_CDR");
        TEMPLATES.add("STOCKDETAIL_ES_SZ_UNLISTED_CDR");
        TEMPLATES.add("STOCKDETAIL_ES_HK");
        TEMPLATES.add("STOCKDETAIL_ES_O");
        TEMPLATES.add("STOCKDETAIL_ES_A");
        TEMPLATES.add("STOCKDETAIL_ES_N");
        TEMPLATES.add("STOCKDETAIL_ES_USI");
        TEMPLATES.add("STOCKDETAIL_MRI_SH");
        TEMPLATES.add("STOCKDETAIL_MRI_SZ");
        TEMPLATES.add("STOCKDETAIL_MRI_HK");
        TEMPLATES.add("STOCKDETAIL_MRI_O");
        TEMPLATES.add("STOCKDETAIL_MRI_A");
        TEMPLATES.add("STOCKDETAIL_MRI_N");
        TEMPLATES.add("STOCKDETAIL_MRI_USI");
        TEMPLATES.add("STOCKDETAIL_DEFAULT");

        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_ES_SH");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_ES_SZ");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_ES_HK");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_ES_O");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_ES_A");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_ES_N");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_ES_USI");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_MRI_SH");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_MRI_SZ");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_MRI_HK");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_MRI_O");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_MRI_A");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_MRI_N");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_MRI_USI");
        TEMPLATES.add("STOCKDETAIL_LANDSCAPE_DEFAULT");
        if (StockCompat.isAlipay()) {
            // The copies are collected in tmp first because adding to TEMPLATES while the for-each
            // loop iterates it would throw ConcurrentModificationException.
            List<String> tmp = new ArrayList<>();
            for (String name : TEMPLATES) {
                tmp.add("ALIPAY_" + name);
            }
            TEMPLATES.addAll(tmp);
        }

    }

    static boolean isSupported(TransformerTagIdentity identity) {
        // A null RPC identity matches nothing, since each entry is the receiver of equals, so the
        // method returns false.
        String rpcName = identity.getRPCIdentity();
        for (String name : TEMPLATES) {
            if (name.equals(rpcName)) {
                return true;
            }
        }
        return false;
    }
}
