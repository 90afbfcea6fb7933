package com.android.mobile.tradeplugin.h5plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebulacore.core.H5CoreTarget;
import com.belrovia.wealth.stock.common.Utils.StockCacheHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account opening page asks for the stock code that the stock detail page cached on a trade
 * (the plugin the container joins at start reads it): a fresh code comes back, none is "not there".
 */
@RunWith(RobolectricTestRunner.class)
public class VideoOpenAccountPluginTest {

    @Test
    public void pageGetsTheCachedStockCode() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/open.html");
        H5Page page = h5Service.createPage(activity, bundle);

        List<JSONObject> answers = ask(page);
        assertEquals(Boolean.FALSE, answers.get(0).get("success"));

        JSONObject cached = new JSONObject();
        cached.put("codeCache", "600519");
        cached.put("timeCache", String.valueOf(System.currentTimeMillis()));
        StockCacheHelper.putString("STOCK_CODE_CACHE", cached.toJSONString());
        answers = ask(page);
        assertEquals(Boolean.TRUE, answers.get(0).get("success"));
        assertEquals("600519", answers.get(0).getString("codeCache"));
    }

    @Test
    public void pageDeletesTheResourceItNames() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/open.html");
        H5Page page = h5Service.createPage(activity, bundle);
        File recorded = File.createTempFile("record", ".mp4");

        final List<JSONObject> answers = new ArrayList<>();
        JSONObject param = new JSONObject();
        param.put("filePath", recorded.getAbsolutePath());
        assertTrue(H5CoreTarget.dispatch(new H5Event.Builder().action("stockDeleteResource").param(param)
                .target(page).build(), new H5BaseBridgeContext() {
            @Override
            public boolean sendBack(JSONObject data, boolean keepCallback) {
                answers.add(data);
                return true;
            }
        }));
        assertEquals(1, answers.size());
        assertEquals(Boolean.TRUE, answers.get(0).get("success"));
        assertFalse(recorded.exists());
    }

    private static List<JSONObject> ask(H5Page page) {
        final List<JSONObject> answers = new ArrayList<>();
        JSONObject param = new JSONObject();
        param.put("validSecond", 30);
        assertTrue(H5CoreTarget.dispatch(new H5Event.Builder().action("stockCodeCache").param(param)
                .target(page).build(), new H5BaseBridgeContext() {
            @Override
            public boolean sendBack(JSONObject data, boolean keepCallback) {
                answers.add(data);
                return true;
            }
        }));
        assertEquals(1, answers.size());
        return answers;
    }
}
