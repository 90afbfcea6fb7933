/*
 * Supplies the render template for the plate detail page and fills a tag identity from the page's
 * base data. getTemplate builds a new template on every call, and bindIdentity sets the page,
 * template and type tags of one render.
 */
package com.belrovia.wealth.stock.stockplate.template;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.belrovia.wealth.stock.stockplate.model.PlateDetailBaseData;
import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCK_PLATEDETAIL_CN;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

/**
 * Description 数据模板管理类
 *
 */
public class PlateDetailTemplate {
    /**
     * Fixed once at class initialisation from the StockCompat check.
     */
    public static final String templateName = StockCompat.isAlipay() ? "ALIPAY_STOCK_PLATEDETAIL" : "STOCK_PLATEDETAIL";
    public static ArrayMap<String, TransformerTemplateToRenderModel> templateCache
            = new ArrayMap<String, TransformerTemplateToRenderModel>();

    public static TransformerTemplateToRenderModel getTemplate(@NonNull String templateTag) {
        TransformerTemplateToRenderModel template;
        // Both listed tags and any other tag build the same CN template; a null tag would throw
        // NullPointerException in the switch.
        switch (templateTag) {
            case "ALIPAY_STOCK_PLATEDETAIL_CN":
            case "STOCK_PLATEDETAIL_CN":
                template = ALIPAY_STOCK_PLATEDETAIL_CN.buildStockPlateDetailCnTemplate();
                break;
            default:
                template = ALIPAY_STOCK_PLATEDETAIL_CN.buildStockPlateDetailCnTemplate();
                break;
        }
        return template;
    }

    public static boolean bindIdentity(@NonNull TransformerTagIdentity identity, String pageId,
                                       PlateDetailBaseData baseData) {
        identity.setPageTag(pageId);
        identity.setTemplateTag(baseData.templateTag);
        // Appending the current time makes the type tag differ between binds, so prefix "p_" gives
        // "p_" followed by the epoch millis. Binds in the same millisecond get equal tags, and
        // baseData must be non-null.
        identity.setTypeTag(baseData.typeTagPrefix + System.currentTimeMillis());
        return false;
    }
}
