package com.alipay.mobile.security.bio.workspace;

import java.util.HashMap;
import java.util.Map;

/**
 * What a bio check's screen answers its caller: success, the error code (202 the user left), the
 * server's suggestion, a message, the check's token and extra results.
 */
public class BioFragmentResponse {
    public boolean isSucess;
    public int errorCode;
    public int suggest;
    public String resultMessage;
    public String token;
    public Map<String, String> ext = new HashMap<String, String>();
}
