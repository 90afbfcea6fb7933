/*
 * Declares the two remote operations: one returns a single template and the other returns a
 * template list.
 */
package com.alipay.finscbff.transformer.template;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface TransformerTemplate {

    @OperationType(value = "com.alipay.finscbff.transformer.template.getTemplate")
    @CheckLogin
    @SignCheck
    GetTemplateResponsePB getTemplate(GetTemplateRequestPB request);

    @OperationType(value = "com.alipay.finscbff.transformer.template.getTemplateList")
    @CheckLogin
    @SignCheck
    GetTemplateListResponsePB getTemplateList(GetTemplateListRequestPB request);
}
