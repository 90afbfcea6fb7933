package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.ui.RecommendPersonList_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcontactsdk.contact.ui.FriendVerifyActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a recommended person whom the server asks to verify opens the friend request page; the
 * request sent with its message is confirmed and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendVerifyPageTest {

    @Test
    public void aRequestWithAMessageIsSentFromTheVerifyPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000668");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        RecommendPersonListTest.answer("alipay.mobilerelation.getMyProfileV2",
                "{\"resultCode\":100,\"baseInfo\":{\"userId\":\"2088000000000668\",\"allowRecommend\":true}}");
        RecommendPersonListTest.answer("alipay.mobilerelation.getRecommendList", "{\"resultCode\":100,\"recommendUserInfoList\":["
                + "{\"userId\":\"2088000000000669\",\"viewName\":\"Gail Verify\",\"alipayAccount\":\"gail@example.com\",\"stranger\":true}]}");
        // the server wants a verification message first
        RecommendPersonListTest.answer("alipay.mobilerelation.addFriendRequest", "{\"resultCode\":315,\"toastType\":1}");
        SocialSdkContactService contacts = context.findServiceByInterface(SocialSdkContactService.class.getName());
        contacts.getMyAccountBasicInfoModelByRpc("PRIVACY");

        Bundle params = new Bundle();
        params.putString("actionType", "recommendList");
        context.startApp(null, "20000186", params);
        RecommendPersonList_ list = Robolectric.buildActivity(RecommendPersonList_.class, Await.startedActivity(RecommendPersonList_.class)).setup().get();
        Await.value("the recommended person", () -> ContactMainPageTest.find(ContactMainPageTest.layOut(list), "Gail Verify"));
        ContactMainPageTest.find(ContactMainPageTest.layOut(list), "Add").performClick();

        Intent verify = Await.startedActivity(FriendVerifyActivity_.class);
        assertEquals(FriendVerifyActivity_.class.getName(), verify.getComponent().getClassName());
        FriendVerifyActivity_ page = Robolectric.buildActivity(FriendVerifyActivity_.class, verify).setup().get();
        APButtonInputBox message = (APButtonInputBox) page.findViewById(com.alipay.mobile.socialcontactsdk.R.id.verify_msg_edit);
        Await.until("the default message", () -> !TextUtils.isEmpty(message.getInputedText()));
        message.setText("Gail, we met at the fair");
        RecommendPersonListTest.answer("alipay.mobilerelation.addFriendRequest", "{\"resultCode\":100}");
        ((APTitleBar) page.findViewById(com.alipay.mobile.socialcontactsdk.R.id.add_friend_verify_title_bar))
                .getGenericButton().performClick();

        Await.until("the page closes after the request is sent", page::isFinishing);
        assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
    }
}
