/*
 * Single-method callback that delivers a discussion group's liveness data in a Bundle.
 */
package com.alipay.mobile.framework.service.ext.contact;

import android.os.Bundle;

/**
 * 用于接收询问讨论组活跃度信息的回调.
 */
public interface QueryDiscussionLivenessCallback {
    public void queryLivenessCallback(Bundle livenessInfo);
}
