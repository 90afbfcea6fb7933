/*
 * Decides whether the watch entry and the fingerprint entry should be shown. A local check that
 * rules an entry out answers false at once. Otherwise the answer comes from a device or server
 * query through the caller's SmartWearCallback. The lifecycle hooks do nothing.
 */
package com.alipay.android.phone.wear;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.fingerprint.FingerprintQueryCallback;
import com.alipay.android.phone.fingerprint.FingerprintQueryUtil;
import com.alipay.android.phone.request.FingerprintRequestBuilder;
import com.alipay.android.phone.request.WatchRequestBuilder;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;

import org.json.JSONObject;

/**
 * Description:智能穿戴相关业务接口实现类
 */
public class SmartWearServiceImpl extends SmartWearService{
    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public void isDisplayWatch(final SmartWearCallback callback) {
        // API 18 is JELLY_BEAN_MR2; older systems answer false synchronously without any request.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){//版本不支持，返回false
            callback.onDisplayWatchCallback(false);
        } else {
            WatchRequestBuilder.queryWatchDisplay(new WearDeviceCallback() {
                @Override
                public void onProcessSuccess(JSONObject jsonObject) {
                    LogCatLog.d("msp", "onprocessSuccess-queryWatchDisplay:" + jsonObject.toString());
                    // Only the exact string "true" shows the entry. A missing field defaults to
                    // "", and that, any other text or a failed request all give false.
                    String visibility = jsonObject.optString("visibility", "");
                    if (TextUtils.equals(visibility, "true")) {
                        callback.onDisplayWatchCallback(true);
                    } else {
                        callback.onDisplayWatchCallback(false);
                    }
                }

                @Override
                public void onProcessFailed(WearDeviceErrorCode wearDeviceErrorCode, String s, JSONObject jsonObject) {
                    callback.onDisplayWatchCallback(false);
                }
            });
        }
    }

    /**
     * 查询指纹是否可买
     * */
    @Override
    public void isDisplayFingerprint(final SmartWearCallback callback) {
        // Two gates run in order: the local fingerprint switch, then the device support query.
        // Only when both pass does FingerprintRequestBuilder receive the callback and produce the
        // answer. A closed switch answers false at once and skips the support query, and a null
        // callback is simply not called there.
        LogCatLog.d("msp", "SmartWearServiceImpl:::isDisplayFingerprint start");
        if (!FingerprintQueryUtil.isFingerprintSwitchOpen(getMicroApplicationContext())) {
            if (callback != null) {
                callback.onDisplayWatchCallback(false);
            }
            return ;
        }
        FingerprintQueryUtil.queryIsSupportFingerprint(getMicroApplicationContext(), new FingerprintQueryCallback(){
            @Override
            public void onResult(boolean isSupport) {
                LogCatLog.d("msp", "SmartWearServiceImpl:::isDisplayFingerprint onResult > " + isSupport);
                if(isSupport) {//支持指纹
                    //查看买入入口
                    FingerprintRequestBuilder.queryFingerprintDisplay(callback);
                } else {
                    callback.onDisplayWatchCallback(false);
                }
            }
        });
    }
}
