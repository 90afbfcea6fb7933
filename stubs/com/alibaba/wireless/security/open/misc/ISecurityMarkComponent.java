package com.alibaba.wireless.security.open.misc;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;

/** Stand-in of the security SDK's hidden image marks (see SecurityGuardManager). */
public interface ISecurityMarkComponent {

    HashMap<String, Object> encrypt(HashMap<String, Object> params) throws SecException;

    HashMap<String, Object> decrypt(HashMap<String, Object> params) throws SecException;
}
