package com.alipay.security.mobile.auth.message;

/**
 * An authenticator's answer (see {@link AuthenticatorMessage}): its result code (100 success,
 * 101 failed ...) and the data it gives back.
 */
public class AuthenticatorResponse extends AuthenticatorMessage {

    public AuthenticatorResponse() {
    }

    /** The answer that a message carries. */
    public static AuthenticatorResponse of(AuthenticatorMessage message) {
        if (message instanceof AuthenticatorResponse) {
            return (AuthenticatorResponse) message;
        }
        AuthenticatorResponse response = new AuthenticatorResponse();
        response.setType(message.getType());
        response.setVersion(message.getVersion());
        response.setData(message.getData());
        response.setFeatureType(message.getFeatureType());
        response.setResult(message.getResult());
        return response;
    }
}
