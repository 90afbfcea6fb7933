package com.alipay.mobile.common.transport;

/** Told how a request goes: before it runs, its progress, its response, its failure or cancel. */
public interface TransportCallback {

    void onCancelled(Request request);

    void onPreExecute(Request request);

    void onPostExecute(Request request, Response response);

    void onProgressUpdate(Request request, double percent);

    void onFailed(Request request, int code, String msg);
}
