package com.alipay.mobile.framework.service.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.alipay.auth.AuthWeiboActivity;
import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Without a stored weibo session the share service opens the sign-in page, which (no weibo SDK) tells the listener it failed. */
@RunWith(RobolectricTestRunner.class)
public class AuthWeiboTest {

    @Test
    public void authWithoutSessionFails() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        context.updateActivity(top);
        ShareService service = context.findServiceByInterface(ShareService.class.getName());
        final StringBuilder heard = new StringBuilder();
        service.AuthWeibo(new AuthWeiboListener() {
            @Override
            public void onSuccess(String uid, String accessToken) {
                heard.append("success");
            }

            @Override
            public void onFail() {
                heard.append("fail");
            }
        });

        Intent started = Await.startedActivity(AuthWeiboActivity.class);
        assertEquals(AuthWeiboActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(AuthWeiboActivity.class, started).setup();
        assertEquals("fail", heard.toString());
    }
}
