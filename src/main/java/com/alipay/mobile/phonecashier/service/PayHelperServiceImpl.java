package com.alipay.mobile.phonecashier.service;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.android.app.helper.Tid;
import com.alipay.android.msp.framework.tid.TidStorage;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspAssistUtil;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.service.ext.phonecashier.HardwarePayCallback;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorFactory;
import com.alipay.security.mobile.auth.IAuthenticator;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link PayHelperServcie} (a service row of the framework's table): the cashier's apdid, the
 * tid kept in the cashier's {@link TidStorage}, and the device ids. No RPC facade for asking the
 * server for a tid stands in the tree, so a tid is only ever the one the store holds.
 */
public class PayHelperServiceImpl extends PayHelperServcie {

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    /** As PayHelper.getPaySysInfo: the apdid, "" when fetching it throws. */
    @Override
    public synchronized String getPaySysInfo() {
        String apdid = "";
        try {
            apdid = MspAssistUtil.getApdid(MspAssistUtil.getContext());
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
        return apdid;
    }

    @Override
    public Tid loadLocalTid() {
        TidStorage storage = TidStorage.getInstance();
        if (storage.isEmpty()) {
            return null;
        }
        Tid tid = new Tid();
        tid.setTid(storage.getTid());
        tid.setTidSeed(storage.getTidSeed());
        tid.setTimestamp(storage.getTimestamp());
        return tid;
    }

    /** The stored tid; none can be asked for here, so null when none is stored. */
    @Override
    public Tid loadOrCreateTID() {
        return loadLocalTid();
    }

    @Override
    public boolean resetTID() {
        return TidStorage.getInstance().delete();
    }

    @Override
    public String getIMEI() {
        return DeviceInfo.getInstance().getImei();
    }

    @Override
    public String getIMSI() {
        return DeviceInfo.getInstance().getImsi();
    }

    /** The device's ids are the app's own (see DeviceInfo), so they stand for the virtual ones. */
    @Override
    public String getVirtualImei() {
        return getIMEI();
    }

    @Override
    public String getVirtualImsi() {
        return getIMSI();
    }

    /** The reply type that answers a start (type 0) request. */
    private static final int RESPONSE_TYPE_INIT = 6;

    /**
     * A start request (type 0) starts the command's authenticator and answers type 6 with its
     * result code; any other request goes to the authenticator as a message and its answer
     * (type, result, data) comes back. The authenticators are the device's (AuthenticatorFactory).
     */
    @Override
    public void hardwarePayExecute(Context context, final int command, String request, final HardwarePayCallback callback) {
        IAuthenticator authenticator = AuthenticatorFactory.create(context, command);
        try {
            JSONObject req = new JSONObject(request);
            int type = req.optInt("type");
            if (type == 0) {
                int result = authenticator.init(context, null, null);
                callback.callBack(command, reply(RESPONSE_TYPE_INIT, result, null));
                return;
            }
            authenticator.process(new AuthenticatorMessage(type, req.optInt("version"), req.optString("data")),
                    new AuthenticatorCallback() {
                        @Override
                        public void onResult(AuthenticatorMessage message) {
                            callback.callBack(command, reply(message.getType(), message.getResult(), message.getData()));
                        }
                    });
        } catch (JSONException e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    private static String reply(int type, int result, String data) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("type", String.valueOf(type));
            reply.put("result", String.valueOf(result));
            if (data != null) {
                reply.put("data", data);
            }
        } catch (JSONException e) {
            LogUtil.printExceptionStackTrace(e);
        }
        return reply.toString();
    }
}
