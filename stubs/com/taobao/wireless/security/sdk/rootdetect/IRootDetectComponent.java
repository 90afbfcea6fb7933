package com.taobao.wireless.security.sdk.rootdetect;

/** Stand-in of the older security SDK's root check (see SecurityGuardManager). */
public interface IRootDetectComponent {
    boolean isRoot();
}
