package com.alipay.mobile.security.accountmanager.AccountInfo.biz.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.security.accountmanager.AccountInfo.bean.SecurityQrCodeShowResult;
import com.alipay.mobile.security.accountmanager.AccountInfo.biz.SecurityAccountQrCode;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobilesecurity.biz.gw.service.qrcode.QrcodeManagerFacade;
import com.alipay.mobilesecurity.core.model.qrcode.QrcodeQueryRes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The account QR code from the security gateway (QrcodeManagerFacade.queryQrcodeDetail), its
 * picture loaded from the answer's qrcodeImageUrl; kept per user in the app's private preferences.
 */
public class SecurityAccountQrCodeImpl implements SecurityAccountQrCode {

    private static final String TAG = "SecurityAccountQrCode";
    private static final String PREFS = "security_account_qrcode";

    private static SharedPreferences prefs() {
        return AlipayApplication.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public SecurityQrCodeShowResult getCacheQrCodeData(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String kept = prefs().getString(userId, null);
        if (TextUtils.isEmpty(kept)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(kept);
            SecurityQrCodeShowResult result = new SecurityQrCodeShowResult();
            String res = json.getString("qrcodeQueryRes");
            if (res != null) {
                result.setQrcodeQueryRes(JSON.parseObject(res, QrcodeQueryRes.class));
            }
            String img = json.getString("qrCodeImg");
            if (img != null) {
                result.setQrCodeImgByteArr(Base64.decode(img, Base64.NO_WRAP));
            }
            String style = json.getString("qrPicStyle");
            result.setCurrentQrPicStyle(style == null ? "" : style);
            return result;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "kept code unreadable: " + e);
            return null;
        }
    }

    @Override
    public void putCacheQrCodeData(String userId) {
        RpcService rpcService = AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        QrcodeQueryRes res = rpcService.getRpcProxy(QrcodeManagerFacade.class).queryQrcodeDetail();
        if (res == null || !res.success) {
            LoggerFactory.getTraceLogger().info(TAG, "queryQrcodeDetail failed: " + (res == null ? null : res.resultCode));
            return;
        }
        updateCacheQrCodeData(userId, res, loadImage(res.qrcodeImageUrl), "");
    }

    /** The picture at the url, or null when it can't be loaded. */
    private static byte[] loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        InputStream in = null;
        try {
            in = LocalRpcBackend.getInstance().openConnection(new URL(url)).getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "code picture not loaded: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void updateCacheQrCodeData(String userId, QrcodeQueryRes qrcodeQueryRes, byte[] qrCodeImg, String qrPicStyle) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        JSONObject json = new JSONObject();
        if (qrcodeQueryRes != null) {
            json.put("qrcodeQueryRes", JSON.toJSONString(qrcodeQueryRes));
        }
        if (qrCodeImg != null) {
            json.put("qrCodeImg", Base64.encodeToString(qrCodeImg, Base64.NO_WRAP));
        }
        json.put("qrPicStyle", qrPicStyle == null ? "" : qrPicStyle);
        prefs().edit().putString(userId, json.toJSONString()).commit();
    }

    @Override
    public void saveQrImgToDCIM(final Activity activity, Bitmap bitmap) {
        String saved = null;
        try {
            saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                    "qrcode_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "code picture not saved: " + e);
        }
        final int message = saved != null ? R.string.security_save_success : R.string.alipay_save_fail;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(message), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
