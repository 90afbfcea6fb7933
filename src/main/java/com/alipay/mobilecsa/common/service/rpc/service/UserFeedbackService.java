package com.alipay.mobilecsa.common.service.rpc.service;

import com.alipay.mobilecsa.common.service.rpc.request.UserFeedbackClientRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

/** Takes a user's report about a shop (the feedback types picked on the merchant page). */
public interface UserFeedbackService {

    BaseRpcResponse feedback(UserFeedbackClientRequest request);
}
