package com.alipay.ap.apshopcenter.common.service.dynamic.facade.response;

import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.AreaInfo;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.BlockDetailInfo;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.PayInfo;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.ShareInfo;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.ShopInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Response for a shop page: shop, pay and area info, share list, city code, recommendation text,
 * template type, result code and description.
 */
public class ShopPageResponse {
    public AreaInfo areaInfo;
    public String cityCode;
    public String desc;
    public PayInfo payInfo;
    public String recommendDesc;
    public String resultCode;
    public List<ShareInfo> shareInfo;
    public ShopInfo shopInfo;
    public String templateType;
    /**
     * success defaults to true. blocks and blockTemplates start empty rather than null, so readers
     * can iterate them unless a field is reassigned.
     */
    public boolean success = true;
    public List<BlockDetailInfo> blocks = new ArrayList();
    public Map<String, String> blockTemplates = new HashMap();
}
