package com.alipay.mobile.socialchatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedDetailActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobile.socialchatsdk.chat.ui.SocialRewardActivity_;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Inside the feed app (20000281, a feed's comment page), a reward of the feed's writer, as the
 * page's reward option asks the option service for it, opens the reward card: a random amount
 * under 1 yuan, and "Another amount" switches to the amount box.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPageTest {

    @Test
    public void aFeedsRewardOpensTheRewardCard() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        Bundle params = new Bundle();
        params.putString("target", "detail");
        params.putString("bizNo", "feed-1");
        params.putString("bizType", "lfc");
        params.putString("sceneCode", "LFC");
        context.startApp(null, "20000281", params);
        assertEquals(FeedDetailActivity.class.getName(), Await.startedActivity(FeedDetailActivity.class).getComponent().getClassName());

        // the bundle the comment page's reward option builds for the feed's writer
        Bundle reward = new Bundle();
        ContactAccount writer = new ContactAccount();
        writer.gender = "f";
        writer.headImageUrl = "";
        reward.putSerializable("accountInfo", writer);
        reward.putString("fromType", "LFC");
        reward.putString("fromSubType", "lfc");
        reward.putString("bizNO", "feed-1");
        HashMap<String, String> ext = new HashMap<String, String>();
        ext.put("cardId", "f1");
        ext.put("rewardedUid", "2088000000000002");
        reward.putSerializable("ext", ext);
        SocialOptionService options = context.findServiceByInterface(SocialOptionService.class.getName());
        options.reward(reward, result -> { });

        Intent started = Await.startedActivity(SocialRewardActivity_.class);
        assertEquals(SocialRewardActivity_.class.getName(), started.getComponent().getClassName());
        SocialRewardActivity_ page = Robolectric.buildActivity(SocialRewardActivity_.class, started).setup().get();
        assertFalse(page.isFinishing());
        TextView amount = page.findViewById(R.id.reward_randomMoneyText);
        double yuan = Double.parseDouble(amount.getText().toString());
        assertTrue(yuan >= 0.01 && yuan < 1);
        TextView other = page.findViewById(R.id.reward_modifyOtherMoneyText);
        assertEquals("Another amount", other.getText().toString());
        other.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.reward_moneyInputLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.reward_randomMoneyLayout).getVisibility());
    }

    @Test
    public void aRewardWithoutTheWritersAccountClosesQuietly() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        Bundle params = new Bundle();
        params.putString("target", "detail");
        params.putString("bizNo", "feed-1");
        params.putString("bizType", "lfc");
        params.putString("sceneCode", "LFC");
        context.startApp(null, "20000281", params);
        Await.startedActivity(FeedDetailActivity.class);

        // the reward bundle without the writer's account
        Bundle reward = new Bundle();
        reward.putString("fromType", "LFC");
        reward.putString("fromSubType", "lfc");
        reward.putString("bizNO", "feed-1");
        SocialOptionService options = context.findServiceByInterface(SocialOptionService.class.getName());
        options.reward(reward, result -> { });

        Intent started = Await.startedActivity(SocialRewardActivity_.class);
        SocialRewardActivity_ page = Robolectric.buildActivity(SocialRewardActivity_.class, started).setup().get();
        assertTrue(page.isFinishing());
    }
}
