/*
 * Declares three RPC operations whose results are the Wire messages in this package. Each
 * operation id is the package name plus the method name, and each method carries the same
 * sign-check and login-check annotations. Only markInfoPublic takes a request body.
 */
package com.alipay.finscbff.activities.actions;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ActivitiesActions {

    @OperationType("com.alipay.finscbff.activities.actions.doSetTop")
    @SignCheck
    @CheckLogin
    doSetTopResultPB doSetTop();

    @OperationType("com.alipay.finscbff.activities.actions.markInfoPublic")
    @SignCheck
    @CheckLogin
    markInfoPublicResultPB markInfoPublic(markInfoPublicRequestPB request);

    @OperationType("com.alipay.finscbff.activities.actions.confirmAuthorization")
    @SignCheck
    @CheckLogin
    confirmAuthorizationResultPB confirmAuthorization();
}
