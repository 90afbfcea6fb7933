package com.alipay.mobile.cardbiz.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.cardbiz.friends.ui.CardAddFriendTransparentActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A card's "add friend" link, started through the framework by its app id, opens the see-through
 * add-friend screen, which asks with the card's own words; Add sends the request, and the friend
 * the server adds at once is stored and told with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAddFriendAppTest {

    @Test
    public void addFriendAppAsksWithTheCardsTips() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        // the server adds the friend at once, as local data of the RPC stand-in
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilerelation.addFriendRequest.json").toPath(),
                ("{\"resultCode\":100,\"friendVO\":{\"userId\":\"2088000000000302\",\"account\":\"lin@example.com\","
                        + "\"name\":\"Lin\",\"friendStatus\":1}}").getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("tips", "Add Lin as a friend?");
        params.putString("userId", "2088000000000302");
        params.putString("loginId", "lin@example.com");
        context.startApp(null, "20000302", params);

        Intent started = Await.startedActivity(CardAddFriendTransparentActivity.class);
        Robolectric.buildActivity(CardAddFriendTransparentActivity.class, started).setup();
        Dialog dialog = Await.value("the add-friend dialog", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() ? latest : null;
        });
        assertNotNull(find(dialog.getWindow().getDecorView(), "Add Lin as a friend?"));
        find(dialog.getWindow().getDecorView(), "Add").performClick();

        Await.until("the success toast", () -> "Friend added".equals(ShadowToast.getTextOfLatestToast()));
        ContactAccount friend = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById("2088000000000302");
        assertEquals("Lin", friend.name);
        assertTrue(friend.isMyFriend());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
