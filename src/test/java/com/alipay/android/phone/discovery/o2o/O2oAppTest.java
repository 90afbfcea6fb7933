package com.alipay.android.phone.discovery.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.detail.activity.MerchantDetailsActivity;
import com.alipay.android.phone.discovery.o2o.search.activity.CategoryHomeActivity;
import com.alipay.android.phone.o2o.comment.dynamic.activity.DynamicCommentListActivity;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.lorrezo.android.activity.MistPageContainerActivity;
import com.lorrezo.android.o2ohome.category.MoreCategoryActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The local-services app, started by its app id for a target, opens the target's page: the category
 * page (RouteMap) with the outside city code under the name the page reads, or the script page host.
 */
@RunWith(RobolectricTestRunner.class)
public class O2oAppTest {

    @Test
    public void o2oAppOpensTheCategoryPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("target", "categoryHome");
        params.putString("ext_adCode", "330100");
        context.startApp(null, "20000238", params);

        Intent started = nextStartedActivity(CategoryHomeActivity.class);
        assertNotNull(started);
        assertEquals(CategoryHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("330100", started.getStringExtra("cityCode"));
        assertEquals("o2o-build", started.getStringExtra("bundle_name"));

    }

    /**
     * Started for a template page with the script engine ("mistPage", engine "js"), the app opens
     * the script page host, which stays open while its script is looked up.
     */
    @Test
    public void o2oAppOpensTheScriptPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("target", "mistPage");
        params.putString("engine", "js");
        params.putString("pageName", "LORREZO@test_page");
        context.startApp(null, "20000238", params);

        Intent started = nextStartedActivity(MistPageContainerActivity.class);
        assertNotNull(started);
        assertEquals(MistPageContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("LORREZO@test_page", started.getStringExtra("pageName"));

        ActivityController<MistPageContainerActivity> page = Robolectric.buildActivity(MistPageContainerActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    /**
     * Started for "moreCategory", the app opens the all-categories page (a page of the home's
     * bundle), which shows its title and, with no answer from the server, stays open.
     */
    @Test
    public void o2oAppOpensTheCategoriesPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("target", "moreCategory");
        context.startApp(null, "20000238", params);

        Intent started = nextStartedActivity(MoreCategoryActivity.class);
        assertNotNull(started);
        assertEquals(MoreCategoryActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MoreCategoryActivity> page = Robolectric.buildActivity(MoreCategoryActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        AUTitleBar titleBar = (AUTitleBar) page.get().findViewById(com.alipay.android.phone.discovery.o2ohome.R.id.titleBar);
        assertNotNull(titleBar);
        assertEquals("\u5168\u90e8\u7c7b\u76ee", titleBar.getTitleText().getText().toString());
    }

    /**
     * Started for a shop ("merchant", not a dining one), the app opens the shop page with the
     * shop's id; the page shows the bundle's own layout and words (its resources are a package of
     * their own, byte 0x1b): the title bar's more button, and for a shop the server answers with
     * no blocks, that the shop could not be found.
     */
    @Test
    public void o2oAppOpensTheMerchantPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.mobilecsa.common.service.rpc.service.ShopService.queryMerchantHome.json")
                .toPath(), "{\"success\":false,\"blockList\":[]}".getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "merchant");
        params.putString("shopId", "2016000000000001");
        context.startApp(null, "20000238", params);

        Intent started = nextStartedActivity(MerchantDetailsActivity.class);
        assertNotNull(started);
        assertEquals(MerchantDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2016000000000001", started.getStringExtra("shopId"));

        MerchantDetailsActivity page = Robolectric.buildActivity(MerchantDetailsActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        View root = page.getWindow().getDecorView();
        assertNotNull(page.findViewById(R.id.nativeContainer));
        assertNotNull(Await.value("the more button", () -> find(root, "More")));
        assertNotNull(Await.value("the shop's answer", () -> find(root, "This shop could not be found")));
    }

    /** The shown view under root whose words or description are text, or null. */
    private static View find(View root, String text) {
        if (root.isShown() && (text.equals(String.valueOf(root.getContentDescription()))
                || root instanceof TextView && text.equals(((TextView) root).getText().toString()))) {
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

    /**
     * Started for a shop's reviews ("businessComment", the link the comment pages share), the app
     * hands the start to the comment app, which opens the shop's review list.
     */
    @Test
    public void o2oAppForwardsReviewsToTheCommentApp() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("target", "businessComment");
        params.putString("shopId", "2016000000000002");
        context.startApp(null, "20000238", params);

        Intent started = nextStartedActivity(DynamicCommentListActivity.class);
        assertNotNull(started);
        assertEquals(DynamicCommentListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2016000000000002", started.getStringExtra("shopId"));
    }

    private static Intent nextStartedActivity(Class<?> page) throws InterruptedException {
        Intent started = Await.startedActivity(page);
        return started;
    }
}
