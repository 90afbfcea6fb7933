/*
 * Serves Cube engine resource requests asynchronously by resolving each request to an app's engine
 * proxy. The resource is looked up first through the ResourcesLoadPoint extensions of that proxy's
 * node and otherwise fetched over HTTP by NXTransportService. Every path that finishes normally
 * ends with one onHttpFinish call, carrying either the loaded bytes or an error code and message
 * built by HttpResponseFactory.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.network.NXTransportService;
import com.alipay.mobile.nebulax.common.network.http.NXHttpRequest;
import com.alipay.mobile.nebulax.common.network.http.NXHttpResponse;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.common.proxy.EngineProxyRegistry;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineProxy;
import com.alipay.mobile.nebulax.engine.helper.ErrorTypeResolver;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.antfin.cube.platform.handler.ICKRequestHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public final class HttpHandlerAdapter implements ICKRequestHandler {

    private static String logTag = "NebulaXEngine.HttpHandlerAdapter";

    @Override
    public final void sendRequest(final ICKHttpRequest request, final ICKOnHttpListener listener) {
        NXLogger.d(logTag, "sendRequest " + request.getUrl());
        // The work runs on the executor pool named URGENT_DISPLAY, so sendRequest returns at once
        // and the listener is called from that pool's thread, not the caller's.
        ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
            @Override public void run() {
                // The dot-segment-cleaned URL is used for the package lookup, the network request
                // and all log lines below.
                String realUrl = ErrorTypeResolver.removeUrlDotSegments2(request.getUrl());
                HttpResponseFactory.HttpResponseBuilder builder = HttpResponseFactory.builder();
                // A missing key or an empty string takes the code "2" failure path; a non-String
                // value would make the cast throw.
                String appInstanceId = (String)request.getParameters().get("PARAM_KEY_APP_INSTANCE");
                if (TextUtils.isEmpty(appInstanceId)) {
                    NXLogger.d(logTag, "load fail appInstanceId is null " + realUrl);
                    builder.errorCode = "2";
                    builder.errorMessage = "appInstanceId proxy is empty";
                    listener.onHttpFinish(builder.build());
                    return;
                }
                // The proxy registered for this app instance supplies the node whose extensions
                // resolve resources.
                EngineProxy engineProxy = EngineProxyRegistry.getInstance().getProxy(CubeEngineProxy.class, appInstanceId);
                if (null == engineProxy) {
                    NXLogger.d(logTag, "load fail engine proxy is null " + realUrl);
                    builder.errorCode = "2";
                    builder.errorMessage = "engine proxy is null";
                    listener.onHttpFinish(builder.build());
                    return;
                }

                // Try the app package first, then fall back to the network.
                ResourcesLoadPoint resourcesLoadPoint = ExtensionPoint.as(ResourcesLoadPoint.class)
                        .node(engineProxy.getNode())
                        .create();
                // The loader gets the same URL as uri and origin, with the proxy's node as source
                // node.
                ResourcesLoadResponse response = resourcesLoadPoint.load(ResourcesLoadContext.newBuilder()
                            .uri(Uri.parse(realUrl))
                            .sourceNode(engineProxy.getNode())
                            .originUrl(realUrl)
                        .build());
                // A package hit needs a response, a WebResourceResponse and a non-null data
                // stream; if any piece is missing, the request goes to the network.
                if (null != response && null != response.webResourceResponse && null != response.webResourceResponse.getData()) {
                    InputStream input = response.webResourceResponse.getData();
                    // The whole stream is read into a String and converted back with
                    // String.getBytes(), which uses the default charset.
                    byte[] data = IOUtils.read(input).getBytes();
                    NXLogger.d(logTag, "load success from pkg " + realUrl);
                    builder.data = data;
                    listener.onHttpFinish(builder.build());
                    return;
                } else {
                    NXTransportService nxTransportService = NXProxy.get(NXTransportService.class);
                    // Method, body and timeout come from the Cube request; only the URL is
                    // replaced by the cleaned one, and SPDY is turned off.
                    NXHttpRequest nxHttpRequest = NXHttpRequest.newBuilder()
                                .method(request.getMethod())
                            .requestData(request.getBody())
                                .timeout(request.getTimeouts())
                                .url(realUrl)
                                .useSpdy(false).build();
                    NXHttpResponse httpResponse = null;
                    try {
                        httpResponse = nxTransportService.httpRequest(nxHttpRequest);
                        // A null response, or a response without a stream, falls through to the
                        // failure report below, as the caught exceptions do.
                        if (null != httpResponse && null != httpResponse.getResStream()) {
                            InputStream input = httpResponse.getResStream();
                            byte[] data = IOUtils.read(input).getBytes();
                            NXLogger.d(logTag, "load success from online " + realUrl);
                            builder.data = data;
                            listener.onHttpFinish(builder.build());
                            return;
                        }
                    } catch (InterruptedException e) {
                        NXLogger.e(logTag, "httpRequest exception", e);
                    } catch (ExecutionException e) {
                        NXLogger.e(logTag, "httpRequest exception", e);
                    } catch (IOException e) {
                        NXLogger.e(logTag, "httpRequest exception", e);
                    }
                    NXLogger.d(logTag, "load fail " + realUrl);
                    // Code "3" marks a failed network load, while "2" above marks a missing app id
                    // or engine proxy.
                    builder.errorCode = "3";
                    builder.errorMessage = "unknow error";
                    listener.onHttpFinish(builder.build());
                }


            }
        });
    }
}
