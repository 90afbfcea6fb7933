package com.alipay.mobile.security.faceauth.model.rpc;

/** The server's answer to a config request. */
public class UpdateConfigResponse {
}
