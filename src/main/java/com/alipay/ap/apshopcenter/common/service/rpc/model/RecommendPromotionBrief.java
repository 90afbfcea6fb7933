package com.alipay.ap.apshopcenter.common.service.rpc.model;

import java.util.List;

/**
 * Summary of a recommended promotion: brand, title, images, detail link, usage and validity text,
 * and recommended shops. issuedCount starts at 0 and collected at false. Validity dates are kept
 * as strings.
 */
public class RecommendPromotionBrief {
    public String brandName;
    public String detailUrl;
    public String detailUrlParams;
    public String iconUrl;
    public String issuedCountText;
    public String mainImageUrl;
    public String promotionId;
    public List<RecommendPromotionShopBrief> recommendShops;
    public String title;
    public String usingCondition;
    public String usingScope;
    public String validDateFrom;
    public String validDateTo;
    public String validTimeText;
    public int issuedCount = 0;
    public boolean collected = false;
}
