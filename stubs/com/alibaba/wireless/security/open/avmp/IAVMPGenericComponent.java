package com.alibaba.wireless.security.open.avmp;

import com.alibaba.wireless.security.open.SecException;

/** Stand-in of the security SDK's protected code runner (see SecurityGuardManager). */
public interface IAVMPGenericComponent {

    interface IAVMPGenericInstance {
        Object invokeAVMP(String method, Class<?> returnType, Object... args) throws SecException;
    }

    IAVMPGenericInstance createAVMPInstance(String name, String key) throws SecException;
}
