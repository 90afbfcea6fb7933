package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.kabaoprod.core.model.discovery.WidgetDetail;

import java.io.Serializable;
import java.util.Map;

/**
 * @className: IndexWidgetResult
 */
public class IndexWidgetResult extends KabaoCommonResult implements Serializable {
    /**
     * 首页红点提示
     */
    public boolean redMark;
    /**
     * 首页tab Widget信息
     */
    public Map<String, WidgetDetail> widgetDetails;
    /**
     * 首页tab 红点文案
     */
    public String tabRedMarkTip;

}
