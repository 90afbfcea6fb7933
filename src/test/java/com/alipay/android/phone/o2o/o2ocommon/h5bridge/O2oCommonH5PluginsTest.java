package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A local-services page of the H5 container asks whether the device is a low-end one
 * (isLowEndDevice) and gets a "result" back, and logs an SEM click (semLog), which the page is told
 * succeeded: the two o2ocommon plugins joined to the container at start.
 */
@RunWith(RobolectricTestRunner.class)
public class O2oCommonH5PluginsTest {

    private static String ask(H5Page page, String func, String param, String clientId) throws Exception {
        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"" + func
                + "\",\"param\":" + param + ",\"clientId\":\"" + clientId + "\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to " + clientId, () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains(clientId) ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"" + clientId + "\""));
        return answer;
    }

    @Test
    public void pageAsksForTheDeviceClassAndLogsAnSemClick() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/o2o.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        // The plugin answers, then hands the call on (it returns the base class's value), so the
        // container also answers "not found" after it: the answers are read from the call's context.
        final List<String> answers = new ArrayList<>();
        H5BridgeContext context = (H5BridgeContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{H5BridgeContext.class}, (proxy, method, args) -> {
                    answers.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        H5Event event = new H5Event.Builder().action("isLowEndDevice").param(new JSONObject()).target(page)
                .type(H5Event.TYPE_CALL).build();
        page.sendEvent(event, context);
        assertTrue(answers.toString(), answers.size() > 0 && answers.get(0).startsWith("sendBridgeResult[result, "));

        String sem = ask(page, "semLog", "{\"semId\":\"sem1\",\"bizType\":\"O2O\",\"actionId\":\"semclk\","
                + "\"param4\":{\"shopId\":\"s1\"}}", "o2o_sem_1");
        assertTrue(sem, sem.contains("\"success\":true"));
    }
}
