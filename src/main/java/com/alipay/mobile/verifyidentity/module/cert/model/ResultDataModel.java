package com.alipay.mobile.verifyidentity.module.cert.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** What the certificate module did locally, sent back to the identity core. */
public class ResultDataModel {
    public String version;
    public String service;
    public String refercode;
    public String sign;
    public String csr;
    public String secData;
    public boolean success;

    /** The result as URL parameters (the form the command came in), values URL-encoded. */
    public String buildResString() {
        StringBuilder builder = new StringBuilder();
        append(builder, "version", version);
        append(builder, "service", service);
        append(builder, "refercode", refercode);
        append(builder, "sign", sign);
        append(builder, "csr", csr);
        append(builder, "secData", secData);
        append(builder, "success", String.valueOf(success));
        return builder.toString();
    }

    private static void append(StringBuilder builder, String name, String value) {
        if (value == null) {
            return;
        }
        if (builder.length() > 0) {
            builder.append('&');
        }
        try {
            builder.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
