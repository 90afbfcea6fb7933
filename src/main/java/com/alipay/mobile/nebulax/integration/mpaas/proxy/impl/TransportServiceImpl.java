/*
 * Carries the engine's HTTP and RPC calls over the platform network stack. httpRequest copies an
 * engine request into a platform H5 request, waits for it to finish, and converts the status,
 * headers and body back, unzipping gzip bodies. unifyRpc and simpleRpc go through two different
 * RPC paths, and both turn platform RPC failures into an NXRpcException with a code. Lombok's
 * SneakyThrows lets checked exceptions, such as those from waiting on the future, leave these
 * methods without being declared.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.rpc.H5RpcUtil;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.nebulax.common.network.NXTransportService;
import com.alipay.mobile.nebulax.common.network.http.NXHttpRequest;
import com.alipay.mobile.nebulax.common.network.http.NXHttpResponse;
import com.alipay.mobile.nebulax.common.network.rpc.NXRpcException;
import com.alipay.mobile.nebulax.common.network.rpc.NXRpcRequest;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.R;

import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

import org.apache.http.Header;

/**
 * NXTransportService实现，
 */
public class TransportServiceImpl implements NXTransportService {

    /**
     * The call blocks on the future returned by enqueue, so the caller waits for the whole request
     * before it gets a response.
     */
    @SneakyThrows
    @Override
    public NXHttpResponse httpRequest(NXHttpRequest nxHttpRequest) {
        final H5NetworkManager h5NetworkManager = new H5NetworkManager(Utils.getApplicationContext());
        H5HttpUrlRequest h5HttpUrlRequest = new H5HttpUrlRequest(nxHttpRequest.getUrl());
        h5HttpUrlRequest.setRequestMethod(nxHttpRequest.getMethod());
        h5HttpUrlRequest.setAsyncMonitorLog(true);
        if (nxHttpRequest.getHeaders() != null) {
            for (Map.Entry<String, String> entry : nxHttpRequest.getHeaders().entrySet()) {
                h5HttpUrlRequest.addHeader(entry.getKey(), entry.getValue());
                NXLogger.d("NebulaXInt:TransportServiceImpl", "request headers " + entry.getKey() + " " + entry.getValue());
            }
        }

        if (nxHttpRequest.getRequestData() != null) {
            h5HttpUrlRequest.setReqData(nxHttpRequest.getRequestData());
        }

        // A timeout of zero or less falls back to 30 seconds (30 * 1000 ms).
        if (nxHttpRequest.getTimeout() > 0) {
            h5HttpUrlRequest.setTimeout(nxHttpRequest.getTimeout());
        } else {
            h5HttpUrlRequest.setTimeout(30 * 1000L);
        }

        // linkType 1 is chosen when the request asks for SPDY, and 2 otherwise.
        if (nxHttpRequest.isUseSpdy()) {
            h5HttpUrlRequest.linkType = 1;
        } else {
            h5HttpUrlRequest.linkType = 2;
        }

        Future<?> responseFuture = h5NetworkManager.enqueue(h5HttpUrlRequest);
        H5HttpUrlResponse h5HttpUrlResponse = (H5HttpUrlResponse) responseFuture.get();

        NXHttpResponse nxHttpResponse = new NXHttpResponse();
        nxHttpResponse.setStatusCode(h5HttpUrlResponse.getCode());
        // Headers with the same name keep only one value in this map, so gzip detection below
        // reads the multimap, where no value is lost.
        nxHttpResponse.setHeaders(apacheHeaderToMap(h5HttpUrlResponse.getHeader().getAllHeaders()));
        boolean zip = false;
        Map<String, List<String>> headersMap = h5HttpUrlResponse.getHeader().toMultimap();
        // The header name and value are compared without regard to case, so "content-encoding:
        // GZIP" also sets zip.
        for (String key : headersMap.keySet()) {
            List<String> listValue = headersMap.get(key);
            boolean isContentEncoding = "Content-Encoding".equalsIgnoreCase(key);

            for (String value : listValue) {
                NXLogger.d("NebulaXInt:TransportServiceImpl", "handleResponse headers " + key + " " + value);
                if (isContentEncoding && "gzip".equalsIgnoreCase(value)) {
                    zip = true;
                }
            }
        }

        InputStream resStream = h5HttpUrlResponse.getInputStream();
        if (zip) {
            // An empty body is passed on as is. For any other body the constructor reads the gzip
            // header at once, so a body that is not gzip throws here.
            PushbackInputStream pushbackStream = new PushbackInputStream(resStream);
            // Reading one byte and pushing it back leaves the stream at its start for the gzip
            // reader.
            int firstByte = pushbackStream.read();
            if (firstByte != -1) {
                pushbackStream.unread(firstByte);
                resStream = new GZIPInputStream(pushbackStream);
            } else {
                resStream = pushbackStream;
            }
        }
        nxHttpResponse.setResStream(resStream);

        return nxHttpResponse;
    }

    /**
     * A null array gives an empty immutable map; for repeated names the later header overwrites
     * the earlier one, e.g. two Set-Cookie headers leave only the second.
     */
    private Map<String, String> apacheHeaderToMap(Header[] headers) {
        if (headers == null) {
            return Collections.emptyMap();
        }
        Map<String, String> wrapper = new HashMap<>();
        for (Header header : headers) {
            wrapper.put(header.getName(), header.getValue());
        }
        return wrapper;
    }

    @SneakyThrows
    @Override
    public String unifyRpc(NXRpcRequest nxRpcRequest) {
        String response = null;
        try {
            response = H5RpcUtil.rpcCall(
                    nxRpcRequest.getOperationType(),
                    nxRpcRequest.getRequestData(),
                    nxRpcRequest.getGateway(),
                    nxRpcRequest.isCompress(),
                    nxRpcRequest.getJoHeaders(),
                    nxRpcRequest.getAppKey(),
                    nxRpcRequest.isRetryable(),
                    null, 0);
            // A reply that does not parse as an object but is wrapped in quotes is unwrapped: the
            // outer quotes are stripped and every backslash removed, so a reply of {\"a\":1} in
            // quotes becomes {"a":1}.
            if (H5Utils.parseObject(response) == null && !TextUtils.isEmpty(response) && response.startsWith("\"") && response.endsWith("\"")) {
                response = response.substring(1, response.length() - 1);
                response = response.replaceAll("\\\\", "");
            }
        } catch (RpcException e) {
            int errorCode = e.getCode();
            String code = String.valueOf(errorCode);
            // Code 2 shows as 10 only in the log line below; the thrown exception still carries
            // the original code.
            if ("2".equals(code)) {
                code = "10";
            }
            H5Log.d("NebulaXInt:TransportServiceImpl", "error code:" + code);
            H5Log.e("NebulaXInt:TransportServiceImpl", "exception detail", e);

            String errorMsg = e.getMsg();
            // 1000 以下的rpc错误，使用统一的错误提示
            if (errorCode < 1000) {
                errorMsg = NebulaBiz.getResources().getString(R.string.rpc_error_message);
            }

            throw new NXRpcException(errorCode, errorMsg, e);
        } catch (Throwable e) {
            H5Log.e("NebulaXInt:TransportServiceImpl", "exception detail", e);
            // Any other failure, including runtime errors from the call or the parsing, becomes
            // CODE_UNKNOWN_FATAL with the original message.
            throw new NXRpcException(NXRpcException.CODE_UNKNOWN_FATAL, e.getMessage(), e);
        }

        return response;
    }

    @SneakyThrows
    @Override
    public String simpleRpc(String operationType, String requestData) {
        String response;
        Application context = Utils.getApplicationContext();
        // The RPC proxy is set up through its invoke context before the call, with the gateway URL
        // from the settings reader and compression turned on.
        RpcService rpcService = (RpcService)Utils.findServiceByInterface(RpcService.class.getName());
        SimpleRpcService simpleRpcService = rpcService.getRpcProxy(SimpleRpcService.class);

        String mGWFUrl = ReadSettingServerUrl.getInstance().getGWFURL(context);
        RpcInvokeContext rpcinvoker = rpcService.getRpcInvokeContext(simpleRpcService);
        rpcinvoker.setGwUrl(mGWFUrl);
        rpcinvoker.setCompress(true);
        // Null or empty request data is sent as "[{}]".
        String varReqData = TextUtils.isEmpty(requestData) ? "[{}]" : requestData;
        try {
            response = simpleRpcService.executeRPC(operationType, varReqData, null);
        } catch (Exception e) {
            // An RpcException keeps its own code; any other exception is reported as
            // CODE_UNKNOWN_FATAL.
            if (e instanceof RpcException) {
                RpcException rpce = (RpcException)e;
                throw new NXRpcException(rpce.getCode(), e.getMessage(), e);
            } else {
                throw new NXRpcException(NXRpcException.CODE_UNKNOWN_FATAL, e.getMessage(), e);
            }
        }
        return response;
    }
}
