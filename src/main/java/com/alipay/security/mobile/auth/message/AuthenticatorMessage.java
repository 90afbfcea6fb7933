package com.alipay.security.mobile.auth.message;

/**
 * A message to or from an authenticator: its type (2 register, 3 authenticate ...), the protocol
 * version, the data (the protocol's message as JSON text), the feature (2 fingerprint), and, in an
 * answer, the result code (100 success, 101 failed, 102 cancelled, 103 no match, 111 not
 * supported, 113 timeout ...).
 */
public class AuthenticatorMessage {

    private int type;
    private int version;
    private String data;
    private int featureType;
    private int result;

    public AuthenticatorMessage() {
    }

    public AuthenticatorMessage(int type, int version, String data) {
        this.type = type;
        this.version = version;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getFeatureType() {
        return featureType;
    }

    public void setFeatureType(int featureType) {
        this.featureType = featureType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
