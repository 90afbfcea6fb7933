package com.alipay.mobile.appback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.antui.pop.AUPopFloatView;
import com.alipay.mobile.appback.service.AppBackService;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * An outside app starts an app with its source id and back scheme: with the switch on and a rule
 * for the source, the app-back service's advice shows the way back over the next page that
 * resumes, and a tap on it opens the back scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBackAdviceTest {

    @Test
    public void aPageShowsTheWayBackToTheSourceApp() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        Map<String, String> configs = new HashMap<String, String>();
        configs.put("APPBACK_BUSINESS_ENABLE", "on");
        configs.put("APPBACK_VALIDATE_RULES",
                "[{\"sourceId\":\"shop-app\",\"sourceName\":\"Back to Shop\",\"backSchemeHost\":\"shopapp://\"}]");
        config.saveConfigs(configs);

        AppBackService service = context.findServiceByInterface(AppBackService.class.getName());
        assertNotNull(service);
        Advice advice = service.getAppBackAdvice();
        assertNotNull(advice);

        Bundle start = new Bundle();
        start.putString("sourceId", "shop-app");
        start.putString("backScheme", "shopapp://order/1");
        advice.onExecutionBefore("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.doStartApp(String, String, Bundle)",
                context, new Object[] {"shop-app", "20000067", start});

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        advice.onExecutionBefore("void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()", page, new Object[0]);
        ShadowLooper.idleMainLooper();

        AUPopFloatView floatView = find((ViewGroup) page.getWindow().getDecorView());
        assertNotNull(floatView);
        assertSame(page, floatView.getCurrentActivity());
        TextView title = (TextView) floatView.getChildAt(0);
        assertEquals("Back to Shop", title.getText().toString());

        title.performClick();
        ShadowLooper.idleMainLooper();
        Intent back = Await.startedAction(null);
        assertNotNull(back);
        assertEquals("shopapp://order/1", String.valueOf(back.getData()));
    }

    private static AUPopFloatView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AUPopFloatView) {
                return (AUPopFloatView) child;
            }
            if (child instanceof ViewGroup) {
                AUPopFloatView found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
