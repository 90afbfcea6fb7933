package com.alipay.mobile.onsitepay9.payer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.payer.barcode.ChannelSelectorActivity_;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspSwitches;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pay code (20000056) shown, the server turns the code's payment down and asks the user to
 * choose another way to pay: the dialog's OK opens the payment method list with the user's methods,
 * the last used one ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSelectorTest {

    private static void answer(String operationType, String json) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        folder.mkdirs();
        Files.write(new File(folder, operationType + ".json").toPath(), json.getBytes("UTF-8"));
    }

    @Test
    public void serverAsksForAnotherMethodAndTheListShowsTheUsersMethods() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000003");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        ConfigUtilBiz.setOnsitepaySwitch("true");
        OspSwitches switches = ConfigUtilBiz.readOspSwitches();
        switches.queryPayChannelSwitch = true;
        ConfigUtilBiz.writeOspSwitches(switches);
        ConfigUtilBiz.writeLastUsedChannel("BALANCE");
        answer("alipay.livetradeprod.soundWave.getPayChannel.pb", "{\"success\":true,\"payChannelModel\":["
                + "{\"assignedChannel\":\"BALANCE\",\"channelFullName\":\"Balance\",\"index\":1,\"enable\":true},"
                + "{\"assignedChannel\":\"CARD_7788\",\"channelFullName\":\"River Bank debit (7788)\",\"index\":2,\"enable\":true}]}");
        answer("alipay.livetradeprod.soundWave.getDynamicId", "{\"success\":true,\"dynamicId\":\"280033334444555566\"}");

        context.startApp(null, "20000056", new Bundle());
        Intent started = Await.startedActivity(OspTabHostActivity.class);
        assertEquals(OspTabHostActivity.class.getName(), started.getComponent().getClassName());
        OspTabHostActivity codePage = Robolectric.buildActivity(OspTabHostActivity.class, started).setup().get();
        Await.until("the channels", () -> ConfigUtilBiz.readChannelsInfo().size() == 2);
        TextView code = (TextView) codePage.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent)
                .getView().findViewById(OnsitePayResources.IdRes2.barcode_text);
        Await.until("the pay code", () -> code.getText().length() > 0);

        // the shop's scan is turned down (the balance is not enough): the server's push over the long link
        Intent push = new Intent("com.alipay.longlink.TRANSFER_20000056");
        push.putExtra("payload", "{\"action\":\"soundWavePayFailure\",\"subActionType\":\"showChannelList\","
                + "\"memo\":\"Not enough balance\",\"dynamicId\":\"280033334444555566\"}");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(push);
        AUNoticeDialog dialog = Await.value("the server's dialog", () -> ShadowDialog.getLatestDialog() instanceof AUNoticeDialog
                && ((AUNoticeDialog) ShadowDialog.getLatestDialog()).getMsg().getText().toString().equals("Not enough balance")
                ? (AUNoticeDialog) ShadowDialog.getLatestDialog() : null);
        dialog.getEnsureBtn().performClick();

        Intent list = Await.startedActivity(ChannelSelectorActivity_.class);
        assertEquals(ChannelSelectorActivity_.class.getName(), list.getComponent().getClassName());
        ChannelSelectorActivity_ page = Robolectric.buildActivity(ChannelSelectorActivity_.class, list).setup().get();
        ViewGroup rows = (ViewGroup) Await.value("the rows", () -> {
            ViewGroup group = page.findViewById(OnsitePayResources.IdRes2.channels_group_view);
            return group.getChildCount() > 0 ? group : null;
        });
        assertEquals(3, rows.getChildCount()); // the two methods and the add-card row
        APTableView balance = (APTableView) rows.getChildAt(0);
        APTableView card = (APTableView) rows.getChildAt(1);
        assertEquals("Balance", balance.getLeftTextView().getText().toString());
        assertEquals(View.VISIBLE, balance.getRightImageView().getVisibility());
        assertEquals("River Bank debit (7788)", card.getLeftTextView().getText().toString());
        assertEquals(View.INVISIBLE, card.getRightImageView().getVisibility());
        assertEquals(page.getString(OnsitePayResources.StringRes2.add_card),
                ((APTableView) rows.getChildAt(2)).getLeftTextView().getText().toString());

        card.performClick();
        assertEquals(View.VISIBLE, card.getRightImageView().getVisibility());
        assertEquals("CARD_7788", Shadows.shadowOf(page).getResultIntent().getStringExtra("channel_assignedChannel"));
        assertTrue(page.isFinishing());
    }
}
