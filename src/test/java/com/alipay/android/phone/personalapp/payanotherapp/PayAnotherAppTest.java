package com.alipay.android.phone.personalapp.payanotherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.personalapp.payanotherapp.ui.PANoFriendsActivity_;
import com.alipay.android.phone.personalapp.payanotherapp.ui.PAPrepareToDispatchActivity_;
import com.alipay.android.phone.personalapp.payanotherapp.ui.PARequestForPayActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The pay-for-me app, started by its app id with a bill, opens its prepare page; the page checks
 * the user's friends and, for a user without any, hands over to the no-friends page, whose button
 * leads to adding friends. A user with friends gets the payer asked before on the request page,
 * which sends the request. Started without a bill, it still opens its prepare page.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAnotherAppTest {

    @Test
    public void aUserWithoutFriendsIsSentToAddFriends() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000031");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("tradeNo", "2026121300001");
        params.putString("bizType", "TRADE");
        context.startApp(null, "09999977", params);

        Intent started = Await.startedActivity(PAPrepareToDispatchActivity_.class);
        assertNotNull(started);
        assertEquals("2026121300001", started.getBundleExtra("params").getString("tradeNo"));

        ActivityController<PAPrepareToDispatchActivity_> prepare =
                Robolectric.buildActivity(PAPrepareToDispatchActivity_.class, started).setup();
        Intent noFriends = Await.startedActivity(PANoFriendsActivity_.class);
        assertNotNull(noFriends);
        // the page finishes on its worker thread, after it starts the next page
        Await.until("the prepare page finishes", () -> prepare.get().isFinishing());

        ActivityController<PANoFriendsActivity_> page =
                Robolectric.buildActivity(PANoFriendsActivity_.class, noFriends).setup();
        assertNotNull(page.get().findViewById(com.alipay.android.phone.personalapp.R.id.pa_addFriendsBtn));
    }

    @Test
    public void aUserWithFriendsAsksTheLastPayer() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000032");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000033";
        friend.nickName = "Li Lei";
        friend.friendStatus = 1;
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(friend);
        String facade = "com.alipay.mobileprod.biz.peerpaycore.PeerPayCoreService.";
        answer(facade + "checkPeerpayer", "{\"resultStatus\":100}");
        answer(facade + "GetPPContactList", "{\"resultStatus\":100,\"ppContactList\":[{\"id\":\"2088000000000033\","
                + "\"name\":\"Li Lei\",\"account\":\"lilei@example.com\"}]}");
        answer(facade + "appleyPeerpay", "{\"resultStatus\":100,\"memo\":\"Request sent to Li Lei\"}");

        Bundle params = new Bundle();
        params.putString("tradeNo", "2026121500007");
        params.putString("bizType", "TRADE");
        context.startApp(null, "09999977", params);
        Intent started = Await.startedActivity(PAPrepareToDispatchActivity_.class);
        Robolectric.buildActivity(PAPrepareToDispatchActivity_.class, started).setup();

        Intent request = Await.startedActivity(PARequestForPayActivity_.class);
        PARequestForPayActivity_ page = Robolectric.buildActivity(PARequestForPayActivity_.class, request).setup().get();
        assertEquals("Li Lei", ((android.widget.TextView) page.findViewById(
                com.alipay.android.phone.personalapp.R.id.payer_name)).getText().toString());
        page.findViewById(com.alipay.android.phone.personalapp.R.id.another_pay_btn).performClick();
        // the answer's tip toast (another part may show a plain toast meanwhile)
        android.widget.TextView tip = Await.value("the request's answer shown", () -> {
            for (android.widget.Toast toast : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                if (toast.getView() != null
                        && toast.getView().findViewById(com.alipay.android.phone.personalapp.R.id.tip_content) != null) {
                    return (android.widget.TextView) toast.getView().findViewById(com.alipay.android.phone.personalapp.R.id.tip_content);
                }
            }
            return null;
        });
        assertEquals("Request sent to Li Lei", tip.getText().toString());
    }

    @Test
    public void startedWithoutParamsItOpensThePreparePage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000034");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "09999977", null);

        Intent started = Await.startedActivity(PAPrepareToDispatchActivity_.class);
        assertNull(started.getBundleExtra("params"));
        Robolectric.buildActivity(PAPrepareToDispatchActivity_.class, started).setup();
        assertNotNull(Await.startedActivity(PANoFriendsActivity_.class));
    }

    private static void answer(String name, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + name + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
