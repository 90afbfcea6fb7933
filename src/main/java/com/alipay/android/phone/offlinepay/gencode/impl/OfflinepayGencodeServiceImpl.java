/*
 * Service that produces offline payment codes and runs identity verification without blocking the
 * caller. Each public method passes straight to a private starter, which takes the application
 * context and hands a runnable to CommonUtils.runBackground. Inside that runnable a new provider
 * builds a result Bundle, and that Bundle's resultCode decides whether the callback's success or
 * failure method is called. No state is kept between calls, and onCreate and onDestroy do nothing.
 */
package com.alipay.android.phone.offlinepay.gencode.impl;

import static com.alipay.android.phone.offlinepay.cons.Constants.RES_INDICATOR;
import static com.alipay.android.phone.offlinepay.cons.Constants.RES_RESULT_CODE;
import static com.alipay.android.phone.offlinepay.cons.Constants.VALUE_SUCCESS;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.OfflinepayGencodeService;
import com.alipay.android.phone.offlinepay.callback.OfflinepayGeneratecodeCallback;
import com.alipay.android.phone.offlinepay.callback.OfflinepayIdentityVerifyCallback;
import com.alipay.android.phone.offlinepay.generate.IdentifyVerifyProvider;
import com.alipay.android.phone.offlinepay.generate.OfflineGenerateProvider;
import com.alipay.android.phone.offlinepay.request.OfflinepayGencodeRequest;
import com.alipay.android.phone.offlinepay.request.OfflinepayIdentityVerifyRequest;
import com.alipay.android.phone.offlinepay.response.OfflinepayIdentityVerifyResponse;
import com.alipay.android.phone.offlinepay.util.CommonUtils;
import com.alipay.android.phone.offlinepay.util.GencodeResultBuildHelper;

public class OfflinepayGencodeServiceImpl extends OfflinepayGencodeService {

    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    /**
     * Maps a generated Bundle onto the callback. A null Bundle stands for a runtime failure in the
     * provider and gets the default error result. Only a resultCode exactly equal to SUCCESS
     * counts as success; any other value, including a missing one, is passed with the Bundle to
     * buildErrorGencodeRes.
     */
    private void notifyCallback(final Bundle bundle,
                                final OfflinepayGeneratecodeCallback callback) {
        if (bundle == null) {//服务运行时异常
            callback.onGenerateCodeFail(GencodeResultBuildHelper.buildDefaultErrorGencodeRes());
        }else {
            String result = bundle.getString(RES_RESULT_CODE);
            if(!TextUtils.isEmpty(result)
                    && TextUtils.equals(result, VALUE_SUCCESS)) {
                callback.onGenerateCodeSuccess(GencodeResultBuildHelper.buildSuccessGencodeRes(bundle));
            } else {
                callback.onGenerateCodeFail(GencodeResultBuildHelper.buildErrorGencodeRes(bundle));
            }
        }
    }

    private void startGenerateCode(final OfflinepayGencodeRequest request,
                                   final OfflinepayGeneratecodeCallback callback) {
        // The context is fetched before the hand-off and captured as final, so the runnable uses
        // the same application context.
        final Context context = getMicroApplicationContext().getApplicationContext();
        CommonUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new OfflineGenerateProvider().generateCode(context, request);
                notifyCallback(bundle, callback);
            }
        });
    }

    private void startIdentityVerify(final OfflinepayIdentityVerifyRequest request,
                                     final OfflinepayIdentityVerifyCallback callback) {
        final Context context = getMicroApplicationContext().getApplicationContext();
        CommonUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new IdentifyVerifyProvider().verify(context, request);
                // A missing resultCode makes the equals check false, so the response is marked
                // failed and carries whatever indicator the Bundle holds, possibly null.
                String result = bundle.getString(RES_RESULT_CODE);
                String indicator = bundle.getString(RES_INDICATOR);
                OfflinepayIdentityVerifyResponse response = new OfflinepayIdentityVerifyResponse();
                if (TextUtils.equals(result, VALUE_SUCCESS)) {
                    response.setSuccess(true);
                    callback.onVerifySuccess(response);
                } else {
                    response.setSuccess(false);
                    response.setErrorIndicator(indicator);
                    callback.onVerifyFail(response);
                }
            }
        });
    }

    /**
     * 二维码生成方法
     * 
     * @param request 二维码生成请求参数
     * @param callback 二维码生成回调
     */
    @Override
    public void generateCode(OfflinepayGencodeRequest request, OfflinepayGeneratecodeCallback callback) {
        // Returns at once; the outcome is delivered later through the callback.
        startGenerateCode(request, callback);
    }

    /**
     * 身份认证接口
     * 
     * @param request 身份认证请求参数
     * @param callback 身份认证回调
     */
    @Override
    public void identityVerify(OfflinepayIdentityVerifyRequest request, OfflinepayIdentityVerifyCallback callback) {
        startIdentityVerify(request, callback);
    }

}
