package com.alibaba.wireless.security.open.rootdetect;

/** Stand-in of the security SDK's root check (see SecurityGuardManager). */
public interface IRootDetectComponent {
    boolean isRoot();
}
