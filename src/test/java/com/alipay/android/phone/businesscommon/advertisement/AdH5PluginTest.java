package com.alipay.android.phone.businesscommon.advertisement;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.biz.AdFileCache;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.framework.Await;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import android.app.Activity;
import android.webkit.WebView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page removes its local ad space through the container: the advertisement bundle's plugin
 * (joined by its metainfo) hands it to the advertisement service and answers the page. A page that
 * pushes a Lottie ad whose animation is cached gets the ad back, and the animation stays cached.
 */
@RunWith(RobolectricTestRunner.class)
public class AdH5PluginTest {

    @Test
    public void pageRemovesItsLocalSpaceThroughTheAdPlugin() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/ad.html");
        H5Page page = h5Service.createPage(activity, bundle);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"removeLocalSpceInfo\","
                + "\"param\":{\"spaceCode\":\"HOME_NOTICE\"},\"clientId\":\"ad_1\"}"));
        ShadowLooper.idleMainLooper();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"ad_1\""));
        assertTrue(answer, answer.contains("\"success\""));
    }

    @Test
    public void pageGetsAnErrorForSpaceCodesThatAreNoList() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/ad.html");
        H5Page page = h5Service.createPage(activity, bundle);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"getCdpSpaceInfos\","
                + "\"param\":{\"spaceCodes\":\"HOME_NOTICE\"},\"clientId\":\"ad_2\"}"));
        ShadowLooper.idleMainLooper();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"ad_2\""));
        assertTrue(answer, answer.contains("\"error\""));
    }

    @Test
    public void pageKeepsTheCachedAnimationOfALottieAd() throws Exception {
        String lottieUrl = "https://example.com/ad/anim.zip";
        File json = AdFileCache.getLottieJsonFile(lottieUrl);
        assertTrue(json.getParentFile().mkdirs());
        FileOutputStream out = new FileOutputStream(json);
        out.write("{}".getBytes("UTF-8"));
        out.close();

        SpaceObjectBehavior always = new SpaceObjectBehavior();
        always.behavior = "ALWAYS";
        SpaceObjectInfo lottie = new SpaceObjectInfo();
        lottie.objectId = "lottie_1";
        lottie.contentType = "LOTTIE";
        lottie.hrefUrl = lottieUrl;
        lottie.behaviors = Collections.singletonList(always);
        SpaceInfo space = new SpaceInfo();
        space.spaceCode = "HOME_LOTTIE";
        space.updatePolicy = "NEVER";
        space.spaceObjectList = Collections.singletonList(lottie);
        JSONObject cdpData = new JSONObject();
        cdpData.put("cmd", "UPDATE_SPACE_OB");
        cdpData.put("spaceInfo", JSON.toJSONString(space));
        JSONObject updateParam = new JSONObject();
        updateParam.put("cdpData", cdpData.toJSONString());

        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/ad.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"updateSpaceInfosForBiz\",\"param\":"
                + updateParam.toJSONString() + ",\"clientId\":\"ad_3\"}"));
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"getCdpSpaceInfos\","
                + "\"param\":{\"spaceCodes\":[\"HOME_LOTTIE\"]},\"clientId\":\"ad_4\"}"));

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the space infos", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("\"clientId\":\"ad_4\"") ? js : null;
        });
        assertTrue(answer, answer.contains("lottie_1"));
        assertTrue(json.getAbsolutePath(), json.exists());
    }
}
