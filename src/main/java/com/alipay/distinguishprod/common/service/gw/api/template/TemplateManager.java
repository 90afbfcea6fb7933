/*
 * Declares one remote query for template resources: query takes a TemplateQueryReqPB and returns a
 * TemplateQueryResultPB, tagged with its operation type string and the SignCheck and CheckLogin
 * annotations.
 */
package com.alipay.distinguishprod.common.service.gw.api.template;

import com.alipay.distinguishprod.common.service.gw.request.template.TemplateQueryReqPB;
import com.alipay.distinguishprod.common.service.gw.result.template.TemplateQueryResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface TemplateManager {
	/**
	 * 查询模板资源
	 */
	@OperationType("alipay.distinguishprod.template.query")
    @SignCheck
    @CheckLogin
	TemplateQueryResultPB query(TemplateQueryReqPB req);
}
