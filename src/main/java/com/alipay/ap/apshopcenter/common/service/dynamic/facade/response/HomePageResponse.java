package com.alipay.ap.apshopcenter.common.service.dynamic.facade.response;

import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.AreaInfo;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.BlockDetailInfo;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.City;
import com.alipay.ap.apshopcenter.common.service.dynamic.facade.model.Popup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Response for the home page: city and area, popup, activity jump address, safety tips, title bar
 * color, template type, result code and description.
 */
public class HomePageResponse {
    public String activityJumpAddress;
    public AreaInfo areaInfo;
    public City city;
    public String desc;
    public Popup popup;
    public String resultCode;
    public String safeTips;
    public String templateType;
    public String titleBarColor;
    /**
     * cityOpen starts false and success starts true. blocks and blockTemplates begin empty, not
     * null, unless they are reassigned.
     */
    public boolean cityOpen = false;
    public boolean success = true;
    public List<BlockDetailInfo> blocks = new ArrayList();
    public Map<String, String> blockTemplates = new HashMap();
}
