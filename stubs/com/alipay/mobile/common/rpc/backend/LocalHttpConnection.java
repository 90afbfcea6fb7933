/*
 * Stand-in for an HTTP(S) connection to a server that can't be had (see LocalRpcBackend): its
 * answer is the local data read for the URL, given as a 200 with that body; with no local data,
 * connecting fails as without network. What the request sends is not kept.
 */
package com.alipay.mobile.common.rpc.backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class LocalHttpConnection extends HttpURLConnection {

    private final byte[] body;

    LocalHttpConnection(URL url, byte[] body) {
        super(url);
        this.body = body;
    }

    @Override
    public void connect() throws IOException {
        if (body == null) {
            throw new IOException("no local answer for " + url.getHost() + url.getPath());
        }
        connected = true;
        responseCode = HTTP_OK;
        responseMessage = "OK";
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        return new ByteArrayInputStream(body);
    }

    @Override
    public OutputStream getOutputStream() {
        return new ByteArrayOutputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        connect();
        return responseCode;
    }

    @Override
    public String getResponseMessage() throws IOException {
        connect();
        return responseMessage;
    }

    @Override
    public String getHeaderField(String name) {
        if (body == null) {
            return null;
        }
        if ("content-length".equalsIgnoreCase(name)) {
            return String.valueOf(body.length);
        }
        if ("content-type".equalsIgnoreCase(name)) {
            return URLConnection.guessContentTypeFromName(url.getPath());
        }
        return null;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
