package com.alipay.publiccore.core.model.account;

import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.alipay.publiccore.core.model.DiscountData;

import java.io.Serializable;

/**
 * The layout of an account's chat page as the server gives it. bizCode 0 is a usable result;
 * otherwise bizResult holds the message to show.
 */
public class UserAccountLayoutResult extends PublicResult implements Serializable {
    public int bizCode;
    public String bizResult;
    public String publicBizType;
    public LayoutModel layoutModel;
    public DiscountData discountData;
}
