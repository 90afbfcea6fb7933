package com.alipay.android.phone.personalapp.socialpayee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The AA form under a configured per-person limit (the social config's socialpayee_amount_limit,
 * read once by the process-wide config manager, hence a class of its own): a share over the
 * limit is not submitted, the form tells the limit.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialAALimitTest {

    @Test
    public void aaFormStopsAShareOverTheConfiguredPerPersonLimit() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the config sets a per-person limit of 500, below the built-in 10000
        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        config.putLocalConfig("socialpayee_amount_limit", "{\"group_aa_per_limit\":\"500\"}", null);

        Bundle params = new Bundle();
        params.putString("actionType", "form");
        params.putString("actionId", "aa");
        params.putString("money", "3000");
        context.startApp(null, "20000215", params);
        Intent started = Await.startedActivity(SocilaAAAcitivity_.class);
        SocilaAAAcitivity_ form = Robolectric.buildActivity(SocilaAAAcitivity_.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        // 3000 among 5 people (the payee included) is 600 each, over the limit
        form.totalPeopleInput.getEtContent().requestFocus();
        form.totalPeopleInput.setText("5");
        ShadowLooper.idleMainLooper();
        assertTrue(form.nextButton.isEnabled());

        ShadowToast.reset();
        form.nextButton.performClick();
        ShadowLooper.idleMainLooper();
        // the form tells the limit instead of creating the collection
        assertEquals(1, ShadowToast.shownToastCount());
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast.getView().findViewById(R.id.social_toastMessage);
        assertEquals(String.format(form.getString(R.string.per_money_out_max_tip2), "500"), message.getText().toString());
        assertFalse(form.isFinishing());
    }
}
