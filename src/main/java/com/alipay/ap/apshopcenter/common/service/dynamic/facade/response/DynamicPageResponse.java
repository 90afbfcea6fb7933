/*
 * Response for a dynamic page: title, page data, area, share and title-button lists, SPM map,
 * template type, result code and description. success starts true and titleBarOverlay starts
 * false.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.response;

import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.AreaInfo;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.BlockDetailInfo;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.ButtonInfo;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.ShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicPageResponse {
    public AreaInfo areaInfo;
    public String desc;
    public Object pageData;
    public String pageTitle;
    public String resultCode;
    public List<ShareInfo> shareInfos;
    public Map<String, String> spmInfos;
    public String templateType;
    public List<ButtonInfo> titleButtons;
    public String titleColor;
    public boolean titleBarOverlay = false;
    public boolean success = true;
    /**
     * blocks and blockTemplates start as empty collections rather than null, so callers can
     * iterate them without a null check unless the fields are reassigned.
     */
    public List<BlockDetailInfo> blocks = new ArrayList();
    public Map<String, String> blockTemplates = new HashMap();
}
