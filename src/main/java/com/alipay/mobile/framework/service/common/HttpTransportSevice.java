package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.framework.service.CommonService;

import java.util.concurrent.Future;

/**
 * Plain HTTP requests (HttpUrlRequest) of the framework: execute runs the request off the caller's
 * thread and gives a Future of the answer; the request's callback, if it has one, is told of the
 * start, the answer or the failure.
 */
public abstract class HttpTransportSevice extends CommonService {

    public abstract Future<Response> execute(Request request);
}
