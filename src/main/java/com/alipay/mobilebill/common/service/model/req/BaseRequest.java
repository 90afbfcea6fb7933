package com.alipay.mobilebill.common.service.model.req;

import java.io.Serializable;

/** The common base of the bill server's requests. */
public class BaseRequest implements Serializable {
}
