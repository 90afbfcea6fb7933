package com.alibaba.wireless.security.open.simulatordetect;

/** Stand-in of the security SDK's emulator check (see SecurityGuardManager). */
public interface ISimulatorDetectComponent {
    boolean isSimulator();
}
