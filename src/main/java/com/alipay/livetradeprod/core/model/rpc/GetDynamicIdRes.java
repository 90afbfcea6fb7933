package com.alipay.livetradeprod.core.model.rpc;

import com.alipay.livetradeprod.core.model.base.OnsiteBaseRes;

/** A pay code (dynamic id); grayCode marks a code that can't be paid with yet. */
public class GetDynamicIdRes extends OnsiteBaseRes {
    public String dynamicId;
    public String extInfos;
    public Boolean grayCode;
}
