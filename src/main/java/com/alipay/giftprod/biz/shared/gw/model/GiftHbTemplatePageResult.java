package com.alipay.giftprod.biz.shared.gw.model;

import com.alipay.giftprod.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a label's templates. resultCode "1000" means success. hasNest tells whether another
 * page follows; offset is the cursor of this page, as a string.
 */
public class GiftHbTemplatePageResult extends CommonResult implements Serializable {

    public String tagId;

    public List<GiftHbTemplateViewInfo> hbTemplates = new ArrayList<GiftHbTemplateViewInfo>();

    public boolean hasNest = false;

    public String offset;
}
