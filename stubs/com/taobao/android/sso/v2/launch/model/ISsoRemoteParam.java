// Stand-in for the vendor's single-sign-on SDK (sso v2): what the calling app tells the SDK of
// itself and the device.
package com.taobao.android.sso.v2.launch.model;

public interface ISsoRemoteParam {
    String getUmidToken();

    String getTtid();

    String getServerTime();

    String getImsi();

    String getImei();

    String getDeviceId();

    String getAtlas();

    String getAppKey();

    String getApdid();
}
