package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.contactsapp.ui.RecommendPersonList_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The recommended people page (20000186, recommendList) of a user who lets the server recommend
 * lists the people the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendPersonListTest {

    @Test
    public void theAnsweredRecommendationIsListed() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000666");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        answer("alipay.mobilerelation.getMyProfileV2",
                "{\"resultCode\":100,\"baseInfo\":{\"userId\":\"2088000000000666\",\"allowRecommend\":true}}");
        answer("alipay.mobilerelation.getRecommendList", "{\"resultCode\":100,\"recommendUserInfoList\":["
                + "{\"userId\":\"2088000000000667\",\"viewName\":\"Finn Maybe\",\"alipayAccount\":\"finn@example.com\","
                + "\"mutualFriendNum\":3,\"stranger\":true}]}");
        // the privacy settings as the pages fetch them (the recommendations need allowRecommend)
        SocialSdkContactService contacts = context.findServiceByInterface(SocialSdkContactService.class.getName());
        contacts.getMyAccountBasicInfoModelByRpc("PRIVACY");

        Bundle params = new Bundle();
        params.putString("actionType", "recommendList");
        context.startApp(null, "20000186", params);
        Intent started = Await.startedActivity(RecommendPersonList_.class);
        assertEquals(RecommendPersonList_.class.getName(), started.getComponent().getClassName());
        RecommendPersonList_ page = Robolectric.buildActivity(RecommendPersonList_.class, started).setup().get();
        assertNotNull(Await.value("the recommended person", () -> ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Finn Maybe")));
        assertNotNull(ContactMainPageTest.find(ContactMainPageTest.layOut(page), "3 friends in common"));
    }

    static void answer(String operationType, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + operationType + ".json");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        }
    }
}
