/*
 * Sends an HTTP request through the MMTPProxyService RPC and converts the reply into an
 * LbsProxyResult. execute delegates to doExecute, which copies body, URL and headers from the
 * LbsProxyRequest into a ProxyRequestPB, fills in the resolved server addresses, chooses POST or
 * GET, calls proxyHttp and maps the result, body, status and headers. DNS lookup tries
 * AlipayHttpDnsClient first and falls back to DnsUtil. execute catches any exception from
 * doExecute and turns it into a failed result, so callers get a result object rather than an
 * exception.
 */
package com.alipay.mobile.tianyanadapter.lbsnetwork;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.transport.http.HeaderMap;
import com.alipay.mobile.common.transport.httpdns.AlipayHttpDnsClient;
import com.alipay.mobile.common.transport.httpdns.DnsUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileproxy.common.service.facade.rpc.model.ProxyHeaderPB;
import com.alipay.mobileproxy.common.service.facade.rpc.model.ProxyRequestPB;
import com.alipay.mobileproxy.common.service.facade.rpc.model.ProxyResponsePB;
import com.alipay.mobileproxy.common.service.facade.rpc.model.ProxyResultPB;
import com.alipay.mobileproxy.common.service.facade.rpc.service.MMTPProxyService;

import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okio.ByteString;

public class LbsProxyClient {


    /** lbs proxy operation, doExecute the client request. */
    private static LbsProxyResult doExecute(LbsProxyRequest request) throws Throwable {
        LoggerFactory.getTraceLogger().info("LbsProxyClient", "[doExecute] Enter. ");
        ProxyRequestPB clientRequest = new ProxyRequestPB();
        // Body stays unset when bytes is null. An empty array is still wrapped, but it leads to
        // GET below.
        if (request.bytes != null) {
            clientRequest.body = ByteString.of(request.bytes);
        }
        clientRequest.targetUrl = request.url;
        if (request != null && request.map != null && !request.map.isEmpty()) {
            // Each header is also appended to sb as name:value, which is used only for the trace
            // log.
            StringBuilder sb = new StringBuilder();
            clientRequest.headers = new ArrayList<ProxyHeaderPB>(request.map.size());
            for (Iterator<Entry<String, String>> iterator = request.map.entrySet()
                    .iterator(); iterator.hasNext(); ) {
                Entry<String, String> entry = iterator.next();
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append(",");
                ProxyHeaderPB header = new ProxyHeaderPB();
                header.name = entry.getKey();
                header.value = entry.getValue();
                clientRequest.headers.add(header);
            }
            LoggerFactory.getTraceLogger().info("LbsProxyClient", "RequestHeaders: " + sb.toString());
        }
        // A failed resolution does not stop the request; targetServerIp is simply left unset.
        resolveTargetServerIp(request, clientRequest);
        // The method follows the body: for example, 10 bytes gives POST, while null or 0 bytes
        // gives GET.
        if (request.bytes != null && request.bytes.length > 0) {
            clientRequest.proxyMethod = "POST";
        } else {
            clientRequest.proxyMethod = "GET";
        }
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        MMTPProxyService proxyService = rpcService.getRpcProxy(MMTPProxyService.class);
        ProxyResponsePB response = proxyService.proxyHttp(clientRequest);
        StringBuilder logbuf = new StringBuilder();
        logbuf.append("[doExecute] Accept response. ");
        LbsProxyResult proxyResult = new LbsProxyResult();
        // A present result carries the gateway's success flag and message, and errorType is set to
        // ERROR_TYPE_PROXYGW.
        if (response.result != null) {
            ProxyResultPB result = response.result;
            proxyResult.success = result.success;
            proxyResult.errorType = ProxyResultCode.ERROR_TYPE_PROXYGW;
            try {
                // errorCode arrives as text and is trimmed before parsing, so " 1001 " becomes
                // 1001. A non-numeric code is logged and mapped to ERROR_CODE_UNKNOWN, and a null
                // code leaves the field at its default.
                if (result.errorCode != null) {
                    proxyResult.errorCode = Integer.parseInt(result.errorCode.trim());
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("LbsProxyClient", "[doExecute] Convert error code fail.", t);
                proxyResult.errorCode = ProxyResultCode.ERROR_CODE_UNKNOWN;
            }
            proxyResult.errorMsg = result.errorMsg;
            logbuf.append(" result: ").append(proxyResult.success);
            logbuf.append(", errorCode: ").append(proxyResult.errorCode);
            logbuf.append(", errorMsg: ").append(proxyResult.errorMsg);
        } else {
            proxyResult.success = false;
            proxyResult.errorType = ProxyResultCode.ERROR_CODE_UNKNOWN;
            proxyResult.errorCode = ProxyResultCode.ERROR_CODE_UNKNOWN;
            logbuf.append(" result: true");
        }
        LoggerFactory.getTraceLogger().info("LbsProxyClient", logbuf.toString());
        // Body, status and headers are copied only on success. A missing body becomes an empty
        // array, so a successful result never has a null body.
        if (proxyResult.success) {
            if (response.body != null)
                proxyResult.body = response.body.toByteArray();
            else
                proxyResult.body = new byte[0];
            proxyResult.httpStatusCode = response.status;
            copyResponseHeaders(response, proxyResult);
        }
        return proxyResult;
    }

    /** Builds a failed result from the given error. */
    private static LbsProxyResult buildErrorResult(Throwable t, int errorCode, int errorType,
            String errorMsg) {
        // The throwable is kept on the result so callers can inspect the cause; body, status and
        // headers stay unset.
        LbsProxyResult proxyResult = new LbsProxyResult();
        proxyResult.success = false;
        proxyResult.errorType = errorType;
        proxyResult.errorCode = errorCode;
        proxyResult.errorMsg = errorMsg;
        proxyResult.throwable = t;
        return proxyResult;
    }

    /** Resolves the request url's host and sets the addresses, comma separated, as target server ip. */
    private static void resolveTargetServerIp(LbsProxyRequest request,
            ProxyRequestPB clientRequest) {
        // Addresses are joined with commas and the trailing comma is removed, so two addresses a
        // and b give "a,b". The else branch runs only when there is at least one address, so there
        // is always a comma to delete.
        InetAddress addr[] = resolveAllByName(request.url);
        if (addr == null || addr.length <= 0) {
        } else {
            StringBuilder ipsBuf = new StringBuilder();
            int len = addr.length;
            for (int i = 0; i < len; i++) {
                ipsBuf.append(addr[i].getHostAddress()).append(",");
            }
            ipsBuf.deleteCharAt(ipsBuf.length() - 1);
            clientRequest.targetServerIp = ipsBuf.toString();
            LoggerFactory.getTraceLogger().info("LbsProxyClient", "targetServerIps: " + clientRequest.targetServerIp);
        }
    }

    /** Copies the response headers into the result; returns whether there were any. */
    private static boolean copyResponseHeaders(ProxyResponsePB response, LbsProxyResult proxyResult) {
        // Repeated header names are grouped into one list in arrival order; for example, two
        // headers named Set-Cookie give one key with two values. proxyResult.headers is assigned
        // only when the response has headers.
        boolean isreal = response.headers != null && !response.headers.isEmpty();
        if (isreal) {
            StringBuilder sb = new StringBuilder();
            Map<String, List<String>> headers = new HeaderMap<String, List<String>>();
            Iterator iterator = response.headers.iterator();
            while (iterator.hasNext()) {
                ProxyHeaderPB header = (ProxyHeaderPB) iterator.next();
                String key = header.name;
                List<String> headerValue = (List) headers.get(key);
                if (headerValue == null) {
                    headerValue = new ArrayList<String>(1);
                    headers.put(key, headerValue);
                }
                headerValue.add(header.value);
                sb.append(header.name).append(":").append(header.value).append(",");
            }

            proxyResult.headers = headers;
            LoggerFactory.getTraceLogger().info("LbsProxyClient" , "copyResponseHeaders: " + sb.toString());
        }
        return isreal;
    }

    /**
     * Returns the host's addresses from AlipayHttpDnsClient when that client exists and returns a
     * non-empty array, and otherwise from DnsUtil. A malformed URL or any lookup error is logged
     * and gives null.
     */
    private static InetAddress[] resolveAllByName(String targetUrl) {
        InetAddress[] addrs = null;
        try {
            URI uri = new URI(targetUrl);
            AlipayHttpDnsClient dnsClient = AlipayHttpDnsClient.getDnsClient();

            String host = uri.getHost();
            if (dnsClient == null) {
                LoggerFactory.getTraceLogger().info("LbsProxyClient", "[getAllByName] dnsClient is null");
                addrs = DnsUtil.getAllByName(host);
                return addrs;
            } else {
                addrs = dnsClient.getAllByName(host);
                if (addrs != null && addrs.length != 0) {
                    LoggerFactory.getTraceLogger().info("LbsProxyClient", "[getAllByName] addresses len = " + addrs.length + ",ips = [" + Arrays.toString(addrs) + "]");
                    return addrs;
                } else {
                    addrs = DnsUtil.getAllByName(host);
                    return addrs;
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("LbsProxyClient" , "[getAllByName] Get fail", t);
            addrs = null;
            return addrs;
        }
    }


    /** execute the client request. */
    public LbsProxyResult execute(LbsProxyRequest request) {
        LbsProxyResult result = null;
        try {
            result = doExecute(request);
        } catch (RpcException rpce) {
            LoggerFactory.getTraceLogger().error("LbsProxyClient", "[execute] rpc error. " + rpce.toString());
            int errorType = ProxyResultCode.ERROR_TYPE_UNKNOWN;
            // Client-side RpcException errors are classed as ERROR_TYPE_NETWORK and all others as
            // ERROR_TYPE_MOBILEGW. The code and message come from the exception.
            if (rpce.isClientError()) {
                errorType = ProxyResultCode.ERROR_TYPE_NETWORK;
            } else {
                errorType = ProxyResultCode.ERROR_TYPE_MOBILEGW;
            }
            result = buildErrorResult(rpce, rpce.getCode(), errorType, rpce.getMsg());
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("LbsProxyClient", "[execute] Unknown error. ", t);
            result = buildErrorResult(t, ProxyResultCode.ERROR_CODE_UNKNOWN,
                    ProxyResultCode.ERROR_TYPE_UNKNOWN, t.toString());
        }
        return result;
    }
}
