package com.alipay.distinguishprod.common.service.gw.request.template;

import com.squareup.wire.Message;

/**
 * Request of the template query. The client sets no field: the server answers with the templates
 * that apply to the user.
 */
public final class TemplateQueryReqPB extends Message
{
  public TemplateQueryReqPB()
  {
  }
}
