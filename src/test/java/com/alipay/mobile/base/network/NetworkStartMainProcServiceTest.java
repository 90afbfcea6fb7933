package com.alipay.mobile.base.network;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The network start service (in the manifest) sets up the process's HTTP engine when it is
 * created; a web page's POST then goes through it: the server gets the method, header and body,
 * the page gets the status, every value of a repeated header and the body.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStartMainProcServiceTest {

    @Test
    public void serviceStartsTheEngineAndAPageRequestGoesThrough() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Robolectric.buildService(NetworkStartMainProcService.class,
                new Intent(RuntimeEnvironment.getApplication(), NetworkStartMainProcService.class)).create().startCommand(0, 1);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String[] got = new String[3];
        server.createContext("/queue", exchange -> {
            got[0] = exchange.getRequestMethod();
            got[1] = exchange.getRequestHeaders().getFirst("X-Biz");
            got[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "{\"queueNo\":\"3\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "a=1");
            exchange.getResponseHeaders().add("Set-Cookie", "b=2");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/queue";
            H5HttpUrlRequest request = new H5HttpUrlRequest(url);
            request.setRequestMethod("POST");
            request.addHeader("X-Biz", "stockTrade_getQueue");
            request.setReqData("uid=1".getBytes(StandardCharsets.UTF_8));
            request.setTimeout(5000L);
            H5HttpUrlResponse response = (H5HttpUrlResponse) new H5NetworkManager(RuntimeEnvironment.getApplication())
                    .enqueue(request).get();

            assertEquals(Arrays.asList("POST", "stockTrade_getQueue", "uid=1"), Arrays.asList(got));
            assertEquals(200, response.getCode());
            assertEquals(Arrays.asList("a=1", "b=2"), response.getHeader().toMultimap().get("Set-cookie"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = response.getInputStream()) {
                in.transferTo(bytes);
            }
            assertEquals("{\"queueNo\":\"3\"}", bytes.toString("UTF-8"));
        } finally {
            server.stop(0);
        }
    }
}
