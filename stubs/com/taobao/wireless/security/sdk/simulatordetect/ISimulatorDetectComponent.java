package com.taobao.wireless.security.sdk.simulatordetect;

/** Stand-in of the older security SDK's emulator check (see SecurityGuardManager). */
public interface ISimulatorDetectComponent {
    boolean isSimulator();
}
