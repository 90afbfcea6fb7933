package com.alipay.ap.apshopcenter.common.service.dynamic.facade.response;

import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.AreaInfo;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.BlockDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Response for a promotion page: area, title, template type, result code and description. success
 * starts true, and blocks and blockTemplates begin as empty collections rather than null.
 */
public class PromoPageResponse {
    public AreaInfo areaInfo;
    public String desc;
    public String pageTitle;
    public String resultCode;
    public String templateType;
    public boolean success = true;
    public List<BlockDetailInfo> blocks = new ArrayList();
    public Map<String, String> blockTemplates = new HashMap();
}
