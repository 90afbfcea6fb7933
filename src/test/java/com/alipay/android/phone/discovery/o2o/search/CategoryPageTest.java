package com.alipay.android.phone.discovery.o2o.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.search.activity.CategoryHomeActivity;
import com.alipay.kbsearch.biz.rpc.service.SearchFacade;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.ext.RpcCommonInterceptorManager;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The category page, started by the local-services app for "categoryHome", asks for the category's
 * shops and its menu; answered with a group of two shops (a served template showing each shop's
 * name), it shows both.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

    @Test
    public void categoryPageShowsTheAnsweredShops() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File shop = new File(files, "search_shop.json");
        Files.write(shop.toPath(), "{\"rasterize\":false,\"layout\":{\"children\":[{\"type\":\"text\",\"style\":{\"text\":\"${ext.shopName}\"}}]}}"
                .getBytes(StandardCharsets.UTF_8));
        String info = "{\\\"v\\\":\\\"1\\\",\\\"file_id\\\":\\\"" + shop.getPath() + "\\\"}";
        File answers = new File(files, "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.kbsearch.biz.rpc.service.SearchFacade.search.json").toPath(),
                ("{\"resultCode\":200,\"groupRecords\":[{\"groupId\":\"shop\",\"groupName\":\"Shops\",\"templateId\":\"LORREZO@search_shop\","
                        + "\"templateJson\":\"" + info + "\",\"hits\":[{\"ext\":{\"shopName\":\"Ramen Bar\"}},"
                        + "{\"ext\":{\"shopName\":\"Noodle House\"}}]}]}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "com.alipay.kbsearch.biz.rpc.service.pb.MenuFacade.menu.json").toPath(),
                "{\"resultCode\":\"200\"}".getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "categoryHome");
        params.putString("cityCode", "330100");
        context.startApp(null, "20000238", params);
        Intent started = Await.startedActivity(CategoryHomeActivity.class);
        View root = Robolectric.buildActivity(CategoryHomeActivity.class, started).setup().get().getWindow().getDecorView();

        assertNotNull(Await.value("the first shop", () -> find(root, "Ramen Bar")));
        assertNotNull(Await.value("the second shop", () -> find(root, "Noodle House")));
    }

    /**
     * Opened with a location on a device whose language writes a decimal comma, the page still
     * sends the location as "longitude,latitude" with decimal points.
     */
    @Test
    public void locationIsSentWithDecimalPointsUnderACommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
            answers.mkdirs();
            Files.write(new File(answers, "com.alipay.kbsearch.biz.rpc.service.pb.MenuFacade.menu.json").toPath(),
                    "{\"resultCode\":\"200\"}".getBytes(StandardCharsets.UTF_8));
            BlockingQueue<Object> sent = new LinkedBlockingQueue<Object>();
            RpcCommonInterceptorManager.getInstance().addInterceptor(new RpcInterceptor() {
                @Override
                public boolean preHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                         Method called, Object[] args, Annotation annotation,
                                         ThreadLocal<Map<String, Object>> extParams) throws RpcException {
                    if (clazz == SearchFacade.class && "search".equals(called.getName())) {
                        sent.offer(args[0]);
                    }
                    return true;
                }

                @Override
                public boolean postHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                          Method called, Object[] args, Annotation annotation) throws RpcException {
                    return true;
                }

                @Override
                public boolean exceptionHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                               Method called, Object[] args, RpcException exception, Annotation annotation)
                        throws RpcException {
                    return true;
                }
            });

            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            Bundle params = new Bundle();
            params.putString("target", "categoryHome");
            params.putString("cityCode", "330100");
            params.putString("longitude", "120.1");
            params.putString("latitude", "30.25");
            params.putString("uselocation", "Yes");
            context.startApp(null, "20000238", params);
            Intent started = Await.startedActivity(CategoryHomeActivity.class);
            Robolectric.buildActivity(CategoryHomeActivity.class, started).setup();

            SearchRequest request = (SearchRequest) Await.value("the search request", sent::poll);
            assertEquals("120.100000,30.250000", request.location);
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The shown view under root whose words are text, or null. */
    private static View find(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
