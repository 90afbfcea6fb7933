/*
 * Exposes smart-wearable operations to H5 pages through one bridge action, smartWearSendMsg, whose
 * "action" parameter picks a BLE command, a disconnect, a bracelet state query, a Bluetooth check,
 * a QR code image or a Wi-Fi list. handleEvent dispatches on that parameter, and the handlers
 * answer through the bridge context, either with a result object or with an error object built by
 * sendError. BLE commands run as tasks on the "RPC" executor. They go to the single BLEClient the
 * plugin owns, which bleDisconnect also uses. onPrepare adds the action to the event filter.
 */
package com.alipay.android.phone.wear;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.request.BraceletRequestBuilder;
import com.alipay.android.phone.wallet.ZXingHelper;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.android.phone.wear.ble.BLEClient;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Description:针对智能穿戴的H5接口
 * <p>sendBleMsg 发送ble消息</p>
 * <p>bleDisconnect 断开连接</p>
 * <p>queryOldBracelet 查询手环</p>
 */
public class SmartWearH5Plugin extends H5SimplePlugin {
    private static final String TAG = "SmartWearH5Plugin";
    /**
     * The only bridge action registered in onPrepare; the concrete operation comes from the
     * "action" key inside the event's parameters.
     */
    private static final String ACTION = "smartWearSendMsg";
    /**
     * Built once per plugin instance from the application context and shared by every sendBleMsg
     * task and by bleDisconnect, so all of them act on the same client.
     */
    final BLEClient bleClient = new BLEClient(AlipayApplication.getInstance().getApplicationContext());

    /**
     * Renders each byte as two lowercase hex digits, so {0x0A, (byte)0xFF} gives "0aff". Null or
     * empty input gives null rather than an empty string. Masking with 0xFF stops sign extension,
     * which would otherwise turn (byte)0xFF into "ffffffff". Values below 0x10 produce a single
     * digit, so a leading zero is added first.
     */
    static String bytes2HexStr(byte[] bytes) {
        String ret = null;
        if (bytes != null && bytes.length > 0) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                String str = Integer.toHexString(bytes[i] & 0xFF);
                if (str.length() < 2) {
                    sb.append(0);
                }
                sb.append(str);
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Compresses the bitmap to PNG and prefixes "data:image/png;base64," to build a data URI. A
     * null bitmap or any failure gives null. PNG is lossless, so the quality argument 90 has no
     * effect. Base64.DEFAULT inserts line breaks into long output.
     */
    private static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
                baos.flush();

                byte[] bytes = baos.toByteArray();
                result = "data:image/png;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, "bitmapToBase64: " + e.getMessage());
        } finally {
            // Closing sits in finally so the stream is released on both paths; an error while
            // closing is only logged and does not change the result.
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (Throwable e) {
                LogCatLog.e(TAG, "baos.close(): " + e.getMessage());
            }
        }
        return result;
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        final JSONObject param = event.getParam();
        if (param == null) {
            sendError(context, 15, "params must not be null");
            return true;
        }
        try {
            if (ACTION.equals(event.getAction())) {
                String action = param.getString("action");
                if ("sendBleMsg".equals(action)) {
                    sendBleMsg(context, param);
                } else if ("bleDisconnect".equals(action)) {
                    bleDisconnect(context);
                } else if ("queryOldBracelet".equals(action)) {
                    queryOldBracelet(context);
                } else if ("isBleEnabled".equals(action)) {
                    isBleEnabled(context);
                } else if ("getQRCode".equals(action)) {
                    getQRCode(context, param);
                } else if ("getWifiList".equals(action)) {
                    getWifiList(context);
                } else {
                    // Any unrecognised "action" value, including a missing one, gets error 18.
                    sendError(context, 18, "not support");
                }
            }
        } catch (Throwable t) {
            sendError(context, 17, "unknown exception");
            H5Log.e(TAG, t);
        }
        return true;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Adds the single action that handleEvent dispatches on to the filter, after the
        // superclass setup.
        filter.addAction(ACTION);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * Schedules the BLE command and returns at once. The bridge answer comes later, either from
     * the task itself or from bleClient, which receives the bridge context. "mac" and "type" are
     * required, and "Write" also needs "writeHex". Any missing or empty value gives error 15.
     */
    private void sendBleMsg(final H5BridgeContext context, final JSONObject param) {
        // BLE work runs on the RPC executor, off the bridge thread
        Executor executor = H5Utils.getExecutor("RPC");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (param == null) {
                    String description = "param must not be null";
                    sendError(context, 15, description);
                    return;
                }
                String mac = param.getString("mac");
                String type = param.getString("type");
                if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(type)) {
                    String description = "param must not be null";
                    sendError(context, 15, description);
                } else {
                    ConnectParam connectParam = new ConnectParam(mac);
                    // Runs once mac and type are both present, before the type is checked, so
                    // pending client actions are cleared even when the type is then rejected as
                    // unsupported.
                    bleClient.clearAllBLEClientActions();
                    try {
                        if ("Connect".equals(type)) {
                            bleClient.notifyDeviceConnect(connectParam, context);
                        } else if ("Write".equals(type)) {
                            String writeHex = param.getString("writeHex");
                            if (TextUtils.isEmpty(writeHex)) {
                                sendError(context, 15, "writeHex must not be null");
                            } else {
                                bleClient.notifyDeviceWriteData(connectParam, writeHex, context);
                            }
                        } else if ("Read".equals(type)) {
                            // Read passes the whole param object rather than a single field,
                            // unlike Write.
                            bleClient.notifyDeviceReadData(connectParam, param, context);
                        } else if ("Disconnect".equals(type)) {
                            bleClient.notifyDeviceDisconnect(connectParam, context);
                        } else {
                            sendError(context, 15, "param type not support");
                        }
                    } catch (Throwable e) {
                        // A throwable from any BLEClient call is logged and answered with error
                        // 17, the same code handleEvent uses.
                        LogCatLog.e(TAG, "sendBleMsg 异常" + e.getMessage());
                        sendError(context, 17, "unknown exception");
                    }
                }
            }
        });
    }

    /**
     * Builds the error payload used by every failure path: errorMessage holds the text and error
     * the numeric code. For example, an unknown action sends {"errorMessage":"not
     * support","error":18}.
     */
    static final void sendError(H5BridgeContext context, int error, String description) {
        JSONObject finalResult = new JSONObject();
        finalResult.put("errorMessage", description);
        finalResult.put("error", error);
        context.sendBridgeResult(finalResult);
    }

    /**
     * Reports success first, then clears pending client actions and disconnects. Any throwable is
     * logged and answered with error 17.
     */
    private void bleDisconnect(H5BridgeContext context) {
        try {
            JSONObject finalResult = new JSONObject();
            finalResult.put("success", true);
            context.sendBridgeResult(finalResult);
            if (bleClient != null) {
                bleClient.clearAllBLEClientActions();
                bleClient.disconnect();
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, "断开蓝牙连接异常" + e.getMessage());
            sendError(context, 17, "unknown exception");
        }
    }

    private void queryOldBracelet(final H5BridgeContext context) {
        // Asks the server for the bracelet state. On success, the org.json reply is reparsed into
        // a fastjson object through its string form and passed to the page unchanged. On failure,
        // the page gets error 21 whatever the error code.
        BraceletRequestBuilder.queryBraceletState(new WearDeviceCallback() {
            @Override
            public void onProcessSuccess(org.json.JSONObject jsonObject) {
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(jsonObject.toString());
                context.sendBridgeResult(jsonObj);
            }

            @Override
            public void onProcessFailed(WearDeviceErrorCode errorCode, String s, org.json.JSONObject jsonObject) {
                sendError(context, 21, "network exception");
            }
        });
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth. The resulting exception lands
     * in the catch and gives the same error 15 as a disabled adapter.
     */
    private void isBleEnabled(H5BridgeContext context) {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter.isEnabled()) {
                JSONObject finalResult = new JSONObject();
                finalResult.put("success", true);
                context.sendBridgeResult(finalResult);
            } else {
                sendError(context, 15, "Please enable Bluetooth then try again.");
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, "蓝牙打开异常" + e.getMessage());
            sendError(context, 15, "Please enable Bluetooth then try again.");
        }
    }

    /**
     * Answers with wifiList, the SSIDs of the last scan in scan order with no deduplication, and
     * connectedWifi, the current SSID. When the scan list is null, empty or throws, wifiList falls
     * back to the connected SSID alone. For example, with no scan results and a connection to
     * home, the reply is {"connectedWifi":"home","wifiList":["home"]}. When neither source yields
     * anything, an empty object is sent.
     */
    private void getWifiList(H5BridgeContext context) {
        try {
            JSONObject ret = new JSONObject();
            WifiManager wifiManager = (WifiManager) (AlipayApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
            boolean fail = true;
            try {
                List<ScanResult> scanResultList = wifiManager.getScanResults();
                if (scanResultList != null && scanResultList.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (ScanResult scanResult : scanResultList) {
                        array.add(scanResult.SSID);
                    }
                    ret.put("wifiList", array);
                    fail = false;
                }
            } catch (Throwable e) {
                LogCatLog.e(TAG, "获取wifi列表异常" + e.getMessage());
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                String curSSID = info.getSSID();
                if (curSSID != null) {
                    // getSSID wraps names that decode as UTF-8 in double quotes, so "\"home\""
                    // becomes "home". Every quote character is removed, not only the outer pair.
                    curSSID = curSSID.replace("\"", "");
                    ret.put("connectedWifi", curSSID);
                    if (fail) {
                        JSONArray array = new JSONArray();
                        array.add(curSSID);
                        ret.put("wifiList", array);
                    }
                }
            }
            context.sendBridgeResult(ret);
        } catch (Throwable e) {
            LogCatLog.e(TAG, "获取wifi信息异常" + e.getMessage());
            sendError(context, 15, "unknown exception");
        }
    }

    /**
     * Draws a square QR code with qrCodeWidth pixels per side, or 500 when the key is absent. It
     * uses error correction level M and the color 0xFF000000 (opaque black). The reply is the PNG
     * data URI under qrCodeBase64, which is null if no bitmap was produced.
     */
    private void getQRCode(H5BridgeContext context, JSONObject param) {
        try {
            String content = param.getString("content");
            Integer qrCodeWidth = param.getInteger("qrCodeWidth");
            int width = 500;
            if (qrCodeWidth != null) {
                width = qrCodeWidth;
            }
            Bitmap bitmap = ZXingHelper.createCodeBitmap(content, BarcodeFormat.QR_CODE, -1, width, width, ErrorCorrectionLevel.M, null, 0xFF000000);
            String qrCodeBase64 = bitmapToBase64(bitmap);
            JSONObject ret = new JSONObject();
            ret.put("qrCodeBase64", qrCodeBase64);
            context.sendBridgeResult(ret);
        } catch (Throwable e) {
            LogCatLog.e(TAG, "二维码生成异常" + e.getMessage());
            sendError(context, 15, "unknown exception");
        }
    }

}
