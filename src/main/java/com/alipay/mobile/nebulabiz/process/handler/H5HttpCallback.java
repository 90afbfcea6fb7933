/*
 * Handles transport callbacks for one request by logging only failures: it keeps the URL given at
 * construction and, in onFailed, writes a debug line and a tech-log entry whose four params are
 * that URL, a fixed error label, the failure code as text and the message, while the other
 * callbacks do nothing.
 */
package com.alipay.mobile.nebulabiz.process.handler;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;

public class H5HttpCallback implements TransportCallback {
    /**
     * The URL comes from the constructor, not from the Request, so failure logs name the URL the
     * caller supplied.
     */
    private String url;

    public H5HttpCallback(String url) {
        this.url = url;
    }

    @Override
    public void onPreExecute(Request request) {

    }

    @Override
    public void onProgressUpdate(Request request, double progress) {

    }

    @Override
    public void onCancelled(Request request) {

    }

    @Override
    public void onPostExecute(Request request, Response response) {

    }

    @Override
    public void onFailed(Request request, int code, String msg) {
        H5Log.d("H5HttpCallback", "onFailed " + code + " " + msg);
        H5LogUtil.logNebulaTech(H5LogData.seedId("h5_httpRequest_onFailed")
                .param1().add(url, null)
                .param2().add("httpRequest请求异常", null)
                .param3().add(String.valueOf(code), null)
                .param4().add(msg, null));
    }
}
