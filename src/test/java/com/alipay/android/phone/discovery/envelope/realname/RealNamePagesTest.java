package com.alipay.android.phone.discovery.envelope.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The envelope app's real-name targets open the real-name host with the page each names: the
 * name and ID form, the verify prompt and the phone binding prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNamePagesTest {

    private FragmentActivity open(String target) {
        return open(target, null);
    }

    private FragmentActivity open(String target, String title) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", target);
        params.putString("contentTitle", "Verify to take the money");
        params.putString("title", title);
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(RealNameHostActivity.class);
        assertEquals(RealNameHostActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity page = Robolectric.buildActivity(RealNameHostActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        return page;
    }

    @Test
    public void authTargetShowsTheNameAndIdForm() {
        FragmentActivity page = open("auth");
        RealNameInputBox idNo = page.findViewById(R.id.idNo);
        RealNameInputBox realName = page.findViewById(R.id.realName);
        assertEquals(page.getString(R.string.real_name), ((TextView) realName.findViewById(R.id.left)).getText().toString());
        assertEquals(page.getString(R.string.real_namecertify_tips), idNo.getEditText().getHint().toString());
        assertEquals("Verify to take the money", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertNotNull(page.findViewById(R.id.btn_ok));
    }

    @Test
    public void certifyTargetShowsTheVerifyPrompt() {
        FragmentActivity page = open("certify");
        assertEquals("Verify to take the money", ((TextView) page.findViewById(R.id.content_title_tv)).getText().toString());
        assertNotNull(page.findViewById(R.id.confirm_btn));
    }

    @Test
    public void bindphoneTargetShowsTheBindPrompt() {
        FragmentActivity page = open("bindphone");
        assertNotNull(page.findViewById(R.id.bind_now));
    }

    @Test
    public void bindphoneTargetShowsTheTitleItIsGiven() {
        FragmentActivity page = open("bindphone", "Bind your phone");
        APTitleBar titleBar = page.findViewById(R.id.base_title);
        assertEquals("Bind your phone", titleBar.getTitleTextView().getText().toString());
    }
}
