/*
 * Looks up card information with a plain HTTP GET and parses the reply body as JSON. The card
 * number becomes a cardNo query parameter on a base URL from CreateCrowdCallback.getCardInfoUrl.
 * The request runs on the framework's HttpTransportSevice, which the constructor looks up once for
 * each instance. The add-card and repayment runnables create a new fetcher for each call and read
 * the converted card number from the returned object.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.CreateCrowdCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.HttpTransportSevice;

import java.util.concurrent.Future;

import org.json.JSONObject;

public final class CardInfoFetcher {

    HttpTransportSevice transportService;

    public CardInfoFetcher() {
        this.transportService = (HttpTransportSevice) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(HttpTransportSevice.class.getName());
    }

    public JSONObject fetchCardInfo(String cardNumber) {
        String prefixUrl = CreateCrowdCallback.getCardInfoUrl(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());

        String RPC_METHOD = "cardNo=";
        String params = RPC_METHOD + cardNumber;
        // Builds prefix?cardNo=number, and the number is concatenated as given with no encoding
        // step.
        String url = prefixUrl + "?" + params;

        HttpUrlRequest request = new HttpUrlRequest(url);
        Future<Response> future = transportService.execute(request);

        JSONObject obj = null;
        try {
            // Blocks the calling thread until the transport finishes or fails.
            Response response = future.get();
            if (response != null) {
                byte[] resbyteArr = response.getResData();
                // Decodes the bytes with the platform default charset, and a null response leaves
                // the result null.
                obj = new JSONObject(new String(resbyteArr));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("ccr", e);
        }
        return obj;
    }

}
