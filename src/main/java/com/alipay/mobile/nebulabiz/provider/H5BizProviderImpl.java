/*
 * Keeps per-key result records and delivers each result, when triggered, either to a Messenger
 * through H5EventHandlerService or to H5OpenAuthUtil. A caller registers a key with
 * addBizCallback, which can start a timeout read from configuration, and saveBizResult stores the
 * result. triggerBizCallback then sends the result, substituting an error when none was saved. The
 * timeout runs on a main-thread Handler. Unless cancelBizTimeoutCheck removes it first, it
 * overwrites the result with a timeout error and triggers delivery itself.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.model.H5BizModel;
import com.alipay.mobile.nebula.provider.H5BizProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.openauth.H5OpenAuthUtil;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5BizProviderImpl implements H5BizProvider {
    private static final String TAG = "H5BizProviderImpl";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by key across the register, save, trigger and cancel calls; as a ConcurrentHashMap it
     * rejects null keys and null values.
     */
    private static Map<String, H5BizModel> mBizMap;
    /**
     * Bound to the main looper, so timeout runnables and the delivery they trigger run on the main
     * thread.
     */
    private Handler handler;

    public H5BizProviderImpl() {
        mBizMap = new ConcurrentHashMap();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void addBizCallback(String key, H5BizModel h5BizModel) {
        if (PatchProxy.proxy(new Object[]{key, h5BizModel}, this, changeQuickRedirect, false, "addBizCallback(java.lang.String,com.alipay.mobile.nebula.model.H5BizModel)", new Class[]{String.class, H5BizModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null model is replaced by an empty one, so the key still gets an entry and a timeout;
        // that entry has no Messenger, so delivery goes to H5OpenAuthUtil.
        if (h5BizModel == null) {
            h5BizModel = new H5BizModel();
        }
        mBizMap.put(key, h5BizModel);
        checkTimeout(key, h5BizModel);
    }

    @Override
    public void saveBizResult(final String key, final JSONObject jsonObject) {
        H5BizModel h5Biz;
        if (PatchProxy.proxy(new Object[]{key, jsonObject}, this, changeQuickRedirect, false, "saveBizResult(java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            H5Log.d(TAG, "key is null, return");
        } else {
            // An existing entry is reused so its Messenger and timeout runnable survive; an
            // unknown key gets a fresh entry that holds only the result.
            H5BizModel h5BizModel = mBizMap.get(key);
            if (h5BizModel == null) {
                h5Biz = new H5BizModel();
                mBizMap.put(key, h5Biz);
            } else {
                h5Biz = h5BizModel;
            }
            h5Biz.setResult(jsonObject);
        }
    }

    @Override
    public void triggerBizCallback(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "triggerBizCallback(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(key)) {
                H5Log.d(TAG, "key is null, return");
                return;
            }
            H5BizModel h5BizModel = mBizMap.get(key);
            if (h5BizModel == null) {
                // An unknown key gets a model that is not stored in the map, so delivery still
                // happens with the Empty Data error below.
                h5BizModel = new H5BizModel();
            }
            // A missing result becomes error 10, Empty Data, so the receiver is sent a JSON object
            // in every case.
            if (h5BizModel.getResult() == null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", 10);
                jsonObject.put("errorMessage", "Empty Data");
                h5BizModel.setResult(jsonObject);
            }
            if (h5BizModel.getMessenger() != null) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("nebulaAuthCodeKey", key);
                bundle.putString("authCodeResult", H5Utils.toJSONString(h5BizModel.getResult()));
                // The bundle carries the key, the result serialized to a JSON string and a fixed
                // message type; if H5EventHandlerService cannot be found, nothing is sent.
                bundle.putInt("msg_type", 200011965);
                msg.setData(bundle);
                H5EventHandlerService service = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
                if (service != null) {
                    service.reply(h5BizModel.getMessenger(), "nebulaApp", msg);
                }
            } else {
                H5OpenAuthUtil.triggerOpenAuthCallback(key, h5BizModel.getResult());
            }
        }
    }

    private int getBizTimeout() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBizTimeout()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int timeout = 0;
        // Reads the timeout field, in seconds, from the JSON config h5_newGetAuthCodeConfig; a
        // config that parses to null or to an empty object yields 0, which disables the timer.
        JSONObject obj = H5Utils.parseObject(NebulaBiz.getConfig("h5_newGetAuthCodeConfig"));
        if (!(obj == null || obj.isEmpty())) {
            timeout = H5Utils.getInt(obj, "timeout");
        }
        return timeout;
    }

    private void checkTimeout(final String key, final H5BizModel h5BizModel) {
        if (!PatchProxy.proxy(new Object[]{key, h5BizModel}, this, changeQuickRedirect, false, "checkTimeout(java.lang.String,com.alipay.mobile.nebula.model.H5BizModel)", new Class[]{String.class, H5BizModel.class}, Void.TYPE).isSupported) {
            int timeout = getBizTimeout();
            // With a timeout of 5, the runnable is posted for 5000 ms; a value of 0 or below posts
            // nothing.
            if (timeout > 0) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("error", 13);
                            jsonObject.put("errorMessage", "Timeout");
                            // Overwrites any saved result with error 13, Timeout, before
                            // triggering, so a result saved earlier is replaced unless
                            // cancelBizTimeoutCheck ran first.
                            h5BizModel.setResult(jsonObject);
                            H5BizProviderImpl.this.triggerBizCallback(key);
                        }
                    }
                };
                // Stored on the model so that cancelBizTimeoutCheck can find and remove this exact
                // runnable.
                h5BizModel.setRunnable(runnable);
                handler.postDelayed(runnable, (long) (timeout * 1000));
            }
        }
    }

    @Override
    public void cancelBizTimeoutCheck(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "cancelBizTimeoutCheck(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            H5BizModel h5BizModel = mBizMap.get(key);
            if (h5BizModel != null) {
                Runnable runnable = h5BizModel.getRunnable();
                if (runnable != null) {
                    H5Log.d(TAG, "cancelBizTimeoutCheck, key : " + key);
                    handler.removeCallbacks(runnable);
                    // Clearing the reference makes a second cancel for the same key do nothing.
                    h5BizModel.setRunnable(null);
                }
            }
        }
    }
}
