/*
 * Abstract service type joining CommonService with the CommonTransport contract; it declares no
 * members itself.
 */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.CommonTransport;
import com.alipay.mobile.framework.service.CommonService;

public abstract class ComplexHttpTransportService extends CommonService implements CommonTransport {
}
