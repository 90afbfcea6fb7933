/*
 * Receives local-discovery events on behalf of a ProvisionReceiver. Found devices are only logged.
 * A device ready for authorization is reported as the provisioning result only when the receiver
 * is still running and the device's MAC equals the targetMac that the receive task stored for a
 * version 1.1 packet.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.devicediscovery.ILocalDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.devicediscovery.LocalDevice;
import com.aliyun.alink.linksdk.tools.ALog;

class ProvisionDiscoveryListener implements ILocalDeviceDiscoveryListener {

    final ProvisionReceiver owner;
    
    ProvisionDiscoveryListener(ProvisionReceiver pr) {
      owner = pr;
    }

    @Override
    public void onDeviceFound(LocalDevice localDevice) {
      ALog.d("AlinkDC_AlinkProvisionRecv",
          (new StringBuilder("onDeviceFound(),")).append(localDevice.toString()).toString());
    }

    @Override
    public void onDeviceReady4Auth(LocalDevice localDevice) {
      ALog.d("AlinkDC_AlinkProvisionRecv",
          (new StringBuilder("onDeviceReady4Auth(),")).append(localDevice.toString()).toString());
      // Both MACs must be non-empty, so nothing matches before a 1.1 packet has set targetMac.
      if (owner.running && !TextUtils.isEmpty(localDevice.mac) && !TextUtils.isEmpty(owner.targetMac)
          && owner.targetMac.equals(localDevice.mac)) {//找到目标设备才停止
        ALog.d("AlinkDC_AlinkProvisionRecv", "onDeviceReady4Auth(),recv found device");
        owner.reportDeviceReady(localDevice);
      }
    }
    
  }
