/*
 * Runs on its own thread, listening for UDP provisioning packets from a device and turning the
 * first acceptable one into a result for the owning ProvisionReceiver. Each pass opens a fresh
 * socket, waits for one datagram, optionally filters it by model, records the sender's IP and then
 * dispatches on the packet's version field. A packet with no version or with version 1.6 reports
 * success directly. A version 1.1 packet either reports a device already discovered locally, or
 * stores its MAC in targetMac and leaves the loop so ProvisionDiscoveryListener can finish. All
 * state is shared through fields of the owner, which the listener and stopReceiving2 also touch
 * from other threads.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.AlinkDeviceConfigBiz;
import com.aliyun.alink.business.devicecenter.devicediscovery.LocalDevice;
import com.aliyun.alink.business.devicecenter.devicediscovery.LocalDeviceBusiness;
import com.aliyun.alink.linksdk.tools.ALog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** 接收线程,接收配网请求的UDP */
  class ProvisionReceiveTask implements Runnable{

    final ProvisionReceiver owner;
    
    ProvisionReceiveTask(ProvisionReceiver pr) {
      owner = pr;
    }

    @Override
    public void run() {
      // Paired with wifiHelper.endReceive in stopReceiving2. The loop below ends when running is
      // cleared or when targetMac becomes non-empty.
      owner.wifiHelper.beginReceive();
        /** 如果Running,持续接收UDP包 */
        while (owner.running && TextUtils.isEmpty(owner.targetMac))
        {
            try
            {
              ALog.d("AlinkDC_AlinkProvisionRecv",
                  (new StringBuilder("startReceiving(),recving...")).toString());
              // stopReceiving2 interrupts this thread, and Thread.interrupted also clears the
              // flag. A receive that is already blocked is not woken by the interrupt; it returns
              // within the socket timeout, and the loop condition then sees that running is false.
              if (Thread.interrupted())
                {
                  ALog.d("AlinkDC_AlinkProvisionRecv",
                      (new StringBuilder("startReceiving(),interrupted!")).toString());
                  break;
                }

                // Several continue paths skip the close at the end of the loop body, so any socket
                // left open from the previous pass is closed here before a new one is bound.
                if (owner.socket != null && !owner.socket.isClosed())
                {
                  owner.socket.close();
                }
                // The socket is created unbound so SO_REUSEADDR can be set before binding, which
                // is required for the option to take effect; the port is the owner's listenPort.
                owner.socket = new DatagramSocket(null);
                owner.socket.setReuseAddress(true);
                owner.socket.bind(new InetSocketAddress(65123));
                // A 10 second timeout makes receive throw when nothing arrives, so running and
                // targetMac are rechecked at least that often.
                owner.socket.setSoTimeout(10*1000);
                ALog.d("AlinkDC_AlinkProvisionRecv",
                    (new StringBuilder("startReceiving(),recv start")).toString());
                // Datagrams longer than 1024 bytes are truncated to fit this buffer.
                byte[] data = new byte[1024]; //定义byte数组，作为装填数据的容器
                DatagramPacket packet = new DatagramPacket(data,data.length); //创建用于接收数据的DatagramPacket对象

                try
                {
                    owner.socket.receive(packet); //接收数据
                }
                catch (Exception e)
                {
                    // A timeout or socket error counts as an empty round: the socket is closed and
                    // the loop condition is evaluated again.
                    ALog.d("AlinkDC_AlinkProvisionRecv",
                        new StringBuilder("recv empty,").append(e).toString());
                    owner.socket.close();
                    continue;
                }
                // A packet that arrives after a stop request is discarded.
                if (!owner.running)
                {//停止运行
                    break;
                }

                String recv = new String(packet.getData(), packet.getOffset(), packet.getLength());
                if (recv.length() == 0) {
                    continue;
                }

                ALog.d("AlinkDC_AlinkProvisionRecv", (new StringBuilder(
                    "startReceiving(),recv = ")).append(recv).toString());
                // A null result skips the packet; a parse exception reaches the outer catch, which
                // logs it and keeps listening.
                JSONObject json = JSONObject.parseObject(recv);
                if (json == null)
                {
                    continue;
                }
                String model = json.getString("model");
                String version = json.getString("version");
                // Applies only when filtering is enabled. A packet that carries a model is dropped
                // unless that model equals the expected model or the expected modelX, and empty
                // expected values never match. For example, with expected "A" and modelX empty,
                // model "A" passes, "B" is dropped, and a packet without a model passes.
                if (AlinkDeviceConfigBiz.getInstance().shouldFilterModel())
                {
                    String expectedModel = AlinkDeviceConfigBiz.getInstance().getModel();
                    String expectedModelX = AlinkDeviceConfigBiz.getInstance().getModelX();
                    if (!TextUtils.isEmpty(model) && //设备带了model,需要过滤
                            ((TextUtils.isEmpty(expectedModel) || !model.equals(expectedModel)) &&
                                    (TextUtils.isEmpty(expectedModelX) || !model.equals(expectedModelX)))//但设备的model和任一个不符合,就要继续监听
                            )
                    {
                        owner.socket.close();
                        continue;
                    }
                }
                //得到设备的IP
                try {
                    // The sender's address is kept in deviceIp for the result map; on failure
                    // deviceIp keeps its previous value, which startReceiving2 resets to null.
                    InetAddress curAddress = packet.getAddress();
                    if (curAddress != null)
                    {
                      owner.deviceIp = curAddress.getHostAddress();
                    }
                    ALog.d("AlinkDC_AlinkProvisionRecv",
                        (new StringBuilder("get Device IP, host= ")).append(owner.deviceIp).toString());
                }
                catch (Exception e)
                {
                  ALog.d("AlinkDC_AlinkProvisionRecv",
                      (new StringBuilder("get device IP error:")).append(e.toString()).toString());
                }
                //version为空,返回原始数据
                if (TextUtils.isEmpty(version)) {
                    /** 如果无版本号,先直接返回成功的结果 **/
                  ALog.d("AlinkDC_AlinkProvisionRecv",
                      (new StringBuilder("version empty")).toString());
                    String sn = json.getString("sn");
                    String mac = json.getString("mac");
                    String ip = json.getString("ip");
                    int port = json.getIntValue("port");

                    // A version-less packet is accepted if any of mac, sn or ip is non-empty. The
                    // data sender is then stopped and the packet is echoed back with a status
                    // field before the result is built.
                    if (TextUtils.isEmpty(mac)  && TextUtils.isEmpty(sn) && TextUtils.isEmpty(ip))
                    {
                        /** 啥都没有,不认为是合法的配网包 **/
                        continue;
                    }
                    owner.stopDataSend2();
                    owner.sendResponse(packet.getAddress(), json);

                    owner.provisionInfo.clear();
                    owner.provisionInfo.put("state", "CONFIG_SUCCESS");
                    owner.provisionInfo.put("msg", "设备已连上路由器");
                    owner.provisionInfo.put("model", model);
                    if (!TextUtils.isEmpty(owner.deviceIp))
                    {
                      owner.provisionInfo.put("deviceIP", owner.deviceIp);
                    }

                    // If mac or sn is present, success is reported at once with both values.
                    // Otherwise only ip remains, and success is reported and a TCP connection
                    // opened only when port is non-zero.
                    if (!TextUtils.isEmpty(mac) ||
                            !TextUtils.isEmpty(sn))
                    {
                      ALog.d("AlinkDC_AlinkProvisionRecv", "1.0, get mac or sn");
                      owner.provisionInfo.put("mac", mac);
                      owner.provisionInfo.put("sn", sn);
                        AlinkDeviceConfigBiz.getInstance().uiThreadConfigCallback(true, owner.provisionInfo, null);
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(ip) && port != 0)
                        {
                          ALog.d("AlinkDC_AlinkProvisionRecv", "1.0, get ip and port, to connect");
                          AlinkDeviceConfigBiz.getInstance().uiThreadConfigCallback(true, owner.provisionInfo, null);
                          TcpConnector.getInstance().connect(ip, port);
                        }
                    }
                  // Clearing running ends the loop at its next check, whichever branch above ran.
                  owner.running = false;//配网成功,切换Running状态
                    AlinkDeviceConfigBiz.getInstance().trackSuccProvision();
                }
                else
                {
                    /** 带有版本号  **/
                    if ("1.1".equals(version))
                    {
                        String macAddr = json.getString("macAddr");
                        // Version 1.1 is stricter than the optional filter: macAddr and model are
                        // mandatory, and model must equal the expected model or modelX whether or
                        // not shouldFilterModel is set.
                        if (TextUtils.isEmpty(macAddr)
                                || TextUtils.isEmpty(model)
                                || (!model.equals(AlinkDeviceConfigBiz.getInstance().getModel())
                                && !model.equals(AlinkDeviceConfigBiz.getInstance().getModelX())))
                        {/** macaddr或者model不对 **/
                          ALog.d("AlinkDC_AlinkProvisionRecv",
                              (new StringBuilder("1.1 protocol,but macAddr or model not correct")).toString());
                            continue;
                        }
                        owner.stopDataSend2();

                        owner.sendResponse(packet.getAddress(), json);

                        // If a device with this MAC is already in the local list, it is reported
                        // at once and the loop exits through break. Otherwise targetMac is set,
                        // and the continue ends the loop through its condition, leaving
                        // ProvisionDiscoveryListener to report the device once discovery marks it
                        // ready.
                        LocalDevice curLocalDevice = LocalDeviceBusiness.getInstance().getLocalDeviceWithId(macAddr);
                        if (curLocalDevice == null)
                        {
                            /** 还未发现该MAC地址设备,继续等待 */
                          ALog.d("AlinkDC_AlinkProvisionRecv",
                              (new StringBuilder("1.1 protocol, wait Local Device finding")).toString());
                          owner.targetMac = macAddr;
                            continue;
                        }
                        /** 该MAC的设备已经被发现 **/
                        ALog.d("AlinkDC_AlinkProvisionRecv",
                            (new StringBuilder("1.1 protocol, succ")).toString());
                      owner.reportDeviceReady(curLocalDevice);
                        break;
                    }
                    else if ("1.6".equals(version))
                    {
                        String expectedModel = AlinkDeviceConfigBiz.getInstance().getModel();
                        String expectedModelX = AlinkDeviceConfigBiz.getInstance().getModelX();
                        // This is the same model check as the optional filter above, but here it
                        // is applied to every 1.6 packet.
                        if (!TextUtils.isEmpty(model) && //设备带了model,需要过滤
                                ((TextUtils.isEmpty(expectedModel) || !model.equals(expectedModel)) &&
                                        (TextUtils.isEmpty(expectedModelX) || !model.equals(expectedModelX)))//但设备的model和任一个不符合,就要继续监听
                                )
                        {
                          ALog.d("AlinkDC_AlinkProvisionRecv",
                              (new StringBuilder("1.6 protocol,but model not correct")).toString());
                          owner.socket.close();
                            continue;
                        }
                        String mac = json.getString("mac");
                        String sn = json.getString("sn");
                        // A 1.6 packet needs mac or sn. Its result state waits for activation and
                        // is delivered through getCallback().onSuccess rather than
                        // uiThreadConfigCallback.
                        if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(sn))
                        {
                            /** 啥都没有,不认为是合法的配网包 **/
                            continue;
                        }
                        owner.stopDataSend2();
                        owner.sendResponse(packet.getAddress(), json);

                        owner.provisionInfo.clear();
                        owner.provisionInfo.put("state", "CODE_CONFIG_SUCC_WAIT_ACTIVE");
                        owner.provisionInfo.put("msg", "设备已连上路由器,等待激活");
                        owner.provisionInfo.put("model", model);
                        owner.provisionInfo.put("mac", mac);
                        owner.provisionInfo.put("sn", sn);
                        AlinkDeviceConfigBiz.getInstance().getCallback().onSuccess(owner.provisionInfo);
                      owner.running = false;//配网成功,切换Running状态
                        AlinkDeviceConfigBiz.getInstance().trackSuccProvision();
                    }
                    else
                    {
                      // Unknown versions are only logged and listening continues, although the
                      // sender's IP has already been stored in deviceIp.
                      ALog.d("AlinkDC_AlinkProvisionRecv", "Protocol cannot match！");
                    }

                }
            }
            catch (Exception e)
            {

                // Any other exception in the pass is logged, and the loop goes on to its next
                // check.
                e.printStackTrace();
                ALog.d("AlinkDC_AlinkProvisionRecv",
                    (new StringBuilder("reving,error")).append(e).toString());
            }
            if (owner.socket != null && !owner.socket.isClosed())
            {
              owner.socket.close();
            }
        }

        // This final close covers exits through break, which skip the per-pass close.
        if (owner.socket != null && !owner.socket.isClosed())
        {
          owner.socket.close();
        }
    }
  }
