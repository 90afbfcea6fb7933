/*
 * Abstraction for obtaining an RSA key result; AliuserRSAHandler implements it with a cached RPC
 * fetch.
 */
package com.ali.user.mobile.rsa;

import com.ali.user.mobile.rpc.vo.mobilegw.RSAPKeyResult;

public interface RSAHandler {
    RSAPKeyResult getRSAKey();
}
