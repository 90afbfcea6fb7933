package com.alipay.mobile.security.faceauth.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.bio.api.BioResponse;

import com.alipay.mobile.security.faceauth.api.sample.AntSampleFaceParameter;

/**
 * The face check: auth opens the navigation page with the request ("face_req") and hands the
 * caller the response the face pages broadcast ("face_res" on android.alipay.mobile.security.faceauth,
 * or the detect page's bio response as JSON on the bio framework's callback action).
 * The face quality engine (a native library) is not in the build: its stand-in starts and sees no face
 * in any frame.
 */
public class AntDetector {

    static final String ACTION_RESPONSE = "android.alipay.mobile.security.faceauth";
    static final String ACTION_BIO_CALLBACK = "com.alipay.mobile.security.bio.action.callback";

    private final Context context;
    private BroadcastReceiver receiver;

    AntDetector(Context context) {
        this.context = context;
    }

    public void auth(AntDetectParameter parameter, final AntDetectCallback callback) {
        cancle();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                cancle();
                AntDetectResponse response = (AntDetectResponse) intent.getSerializableExtra("face_res");
                if (ACTION_BIO_CALLBACK.equals(intent.getAction())) {
                    BioResponse bio = JSON.parseObject(intent.getStringExtra("com.alipay.mobile.security.bio.action.intent.rev"), BioResponse.class);
                    response = new AntDetectResponse();
                    response.setSuccess(bio.isSuccess());
                    response.setResult(bio.getResult());
                    response.setTag(bio.getTag());
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_RESPONSE);
        filter.addAction(ACTION_BIO_CALLBACK);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        Intent intent = new Intent();
        intent.setClassName(context, "com.alipay.mobile.security.faceauth.ui.bank.NavigationActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_req", parameter);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void sample(AntSampleFaceParameter parameter, AntDetectCallback callback) {
        auth(parameter, callback);
    }

    /** Stops listening for the running check's response. */
    public void cancle() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public int checkEnvironment(Context context) {
        return 0;
    }

    public RESULT doInitFaceService() {
        return RESULT.START_SUCCESS;
    }

    public void doCloseFaceService() {
    }

    public FaceFrame doFaceQualityDetection(Bitmap bmp) {
        return new FaceFrame();
    }

    public RESULT doFaceQualityDetection(YUVFrame frame, FaceCallback callback) {
        if (callback != null) {
            callback.onFaceFrame(new FaceFrame());
        }
        return RESULT.START_SUCCESS;
    }

    public void destroy() {
        cancle();
    }
}
