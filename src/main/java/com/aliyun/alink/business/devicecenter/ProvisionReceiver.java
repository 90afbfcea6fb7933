/*
 * Entry point of the receiving side of provisioning, kept as a lazily created singleton.
 * startReceiving2 resets the shared state, restarts local device discovery with
 * ProvisionDiscoveryListener registered, and starts a ProvisionReceiveTask thread. The task and
 * the listener then read and write the package-visible fields here, and they end the process
 * through reportDeviceReady, stopDataSend2, sendResponse and stopReceiving2.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.AlinkDeviceConfigBiz;
import com.aliyun.alink.business.devicecenter.devicediscovery.LocalDevice;
import com.aliyun.alink.business.devicecenter.devicediscovery.LocalDeviceBusiness;
import com.aliyun.alink.linksdk.tools.ALog;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/** 配网包接受器 * 配网流程的入口函数 */
public class ProvisionReceiver {
    private static final String TAG = "AlinkDC_AlinkProvisionRecv";
    private static ProvisionReceiver instance = null;
    private final int listenPort = 65123;
    private final int replyPort = 65126;
    /**
     * One result map is reused for every outcome: each path clears it before filling it and passes
     * the same instance to the callback.
     */
    Map<String, Object> provisionInfo = new HashMap<String, Object>();

    DatagramSocket socket;

    /** 接受包的线程 */
    private Thread receiveThread = null;
    WifiHelper wifiHelper;
    /** 监听发现设备 */
    private ProvisionDiscoveryListener discoveryListener = null;
    private ProvisionReceiver()
    {
        this.discoveryListener = new ProvisionDiscoveryListener(this);
    }

    public static ProvisionReceiver getInstance() {
        if (instance == null)
            instance = new ProvisionReceiver();
        return instance;
    }

    /** 等待Auth的MAC地址 */
    String targetMac = null;
    /** 设备IP */
    String deviceIp = null;
    /** 标志位 */
    boolean running = false;

    /** 设备可auth,返回配网成功  */
    void reportDeviceReady(LocalDevice localDevice)
    {
        // Reports a device found by local discovery as ready for authorization, using its MAC as
        // deviceID and the configured model, then calls stopReceiving2, which also clears running.
        provisionInfo.clear();
        provisionInfo.put("state", "CODE_FOUND_WAIT_AUTH_DEVICE ");
        provisionInfo.put("msg", "1.1设备，配网成功，等待Auth");

        provisionInfo.put("deviceID", localDevice.mac);
        provisionInfo.put("mac", localDevice.mac);
        provisionInfo.put("ip", localDevice.ip);
        provisionInfo.put("port", localDevice.port);
        provisionInfo.put("model", AlinkDeviceConfigBiz.getInstance().getModel());

        AlinkDeviceConfigBiz.getInstance().getCallback().onSuccess(provisionInfo);
        AlinkDeviceConfigBiz.getInstance().trackSuccProvision();

        stopReceiving2();
    }

    final void sendResponse(InetAddress address, JSONObject json)
    {
        if (json != null)
        {
            // Adds status success to the caller's JSON object itself, and sends the reply on a new
            // thread for each call so the receive loop is not held up.
            json.put("status", "success");
            String res = json.toJSONString();
            Thread responseThread = new Thread(new ResponseSendTask(this, res, address));
            responseThread.start();
        }
    }

    final void stopDataSend2()
    {
        ALog.d(TAG,"stopDataSend()");
        // Only the Broadcast and SoftAP modes have a sender to stop; any other mode does nothing
        // here.
        switch (AlinkDeviceConfigBiz.getInstance().getMode())
        {
            case Broadcast:
                BroadcastSender.getInstance().stop();
                break;
            case SoftAP:
                SoftApProvision.getInstance().stopProvision();
                break;
        }
    }

    /** 开始接收UDP数据 */
    public void startReceiving2(Context context)
    {
        ALog.d(TAG,"startReceiving(),call");
        // A second call while running is ignored. Otherwise targetMac and deviceIp are cleared, so
        // values from a previous run can neither end the new loop at once nor leak into its
        // result.
        if(running)
        {
            return;
        }
        running = true;
        targetMac = null;
        deviceIp = null;
        ALog.d(TAG,"startReceiving,ing");

        /** 开始监听 */
        if (wifiHelper == null)
        {
            wifiHelper = new WifiHelper(context.getApplicationContext());
        }
        /** 清空原有设备列表 */
        LocalDeviceBusiness.getInstance().clearLocalDevice();
        // The device list is cleared and discovery restarted before the listener is registered and
        // the receive thread started.
        LocalDeviceBusiness.getInstance().restartDiscovery(context);
        LocalDeviceBusiness.getInstance().registerLocalDeviceListner(discoveryListener, false);

        receiveThread = new Thread(new ProvisionReceiveTask(this));
        receiveThread.start();
    }

    public void stopReceiving2() {
        ALog.d(TAG, "stopReceiving()");
        // Clearing running first makes both the receive loop and the listener ignore further
        // packets and events; the interrupt ends the loop only at its next check.
        running = false;
        if (discoveryListener != null) {
            LocalDeviceBusiness.getInstance().unRegisterLocalDeviceListner(discoveryListener);
        }
        if (receiveThread != null)
        {
            receiveThread.interrupt();
        }
    if (wifiHelper != null) {
      wifiHelper.endReceive();
    }
    }
}
