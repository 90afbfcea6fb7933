package com.alibaba.wireless.security.open.safetoken;

import com.alibaba.wireless.security.open.SecException;

/** Stand-in of the security SDK's token store and OTP (see SecurityGuardManager). */
public interface ISafeTokenComponent {

    boolean isTokenExisted(String key) throws SecException;

    boolean saveToken(String key, String token, String authCode, int flag) throws SecException;

    void removeToken(String key) throws SecException;

    byte[] getOtp(String key, int type, String[] params, byte[] extra) throws SecException;
}
