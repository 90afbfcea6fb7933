package com.alipay.mobile.profilesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.beehive.compositeui.wheelview.widget.WheelView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.profilesetting.ui.SettingsActivity_;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The profile setting page, opened in the started program for the logged-in user with the account
 * model, shows the server's profile (region, star sign, income); picking a weight on its wheel
 * sends it and keeps it in the cached account model.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingTest {

    @Test
    public void showsProfileAndSavesPickedWeight() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setNick("Lin");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answers, as local data of the RPC stand-in (files folder of the log context)
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilerelation.getMyProfileV2.json").toPath(),
                ("{\"resultCode\":100,\"baseInfo\":{\"userId\":\"2088000000000001\",\"gender\":\"f\",\"realNameStatus\":\"Y\","
                        + "\"showArea\":\"Hangzhou\",\"age\":\"30\",\"constellationCode\":\"SS\",\"incomeCode\":\"L3\","
                        + "\"publicAge\":\"Y\",\"modifyAge\":\"N\",\"modifyGender\":\"N\"}}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.mobilerelation.setUserProperty.json").toPath(),
                "{\"success\":true,\"resultCode\":100}".getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity_.class);
        intent.putExtra("myAccountInfo", (java.io.Serializable) new MyAccountInfoModel());
        SettingsActivity_ page = Robolectric.buildActivity(SettingsActivity_.class, intent).setup().get();
        assertFalse(page.isFinishing());

        SpecialSpecAUSingleTitleListItem region = (SpecialSpecAUSingleTitleListItem) page.findViewById(R.id.tv_region);
        Await.until("the region Hangzhou", () -> "Hangzhou".contentEquals(region.getRightTextView().getText()));
        assertEquals("Hangzhou", region.getRightTextView().getText().toString());
        assertEquals(page.getString(R.string.ss), textOf(page, R.id.tv_constellation));
        assertEquals(page.getString(R.string.L3), textOf(page, R.id.tv_salary));
        assertEquals(page.getString(R.string.f), textOf(page, R.id.tv_gender));
        assertEquals("30", textOf(page, R.id.tv_age));

        // the weight row opens the wheel on 50kg (no weight yet); saving sends it
        Thread.sleep(600);
        page.findViewById(R.id.tv_weight).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view);
        assertEquals("50kg", wheel.getSelectedItem());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("50kg", textOf(page, R.id.tv_weight));

        SocialSdkContactService contacts = context.findServiceByInterface(SocialSdkContactService.class.getName());
        MyAccountInfoModel cached = Await.value("the weight 50kg kept", () -> {
            MyAccountInfoModel info = contacts.getMyAccountInfoModelByLocal();
            return info != null && "50kg".equals(info.weight) ? info : null;
        });
        assertEquals("50kg", cached.weight);
        assertEquals("SS", cached.constellation);
    }

    @Test
    public void opensWithNoSignedInUser() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        accounts.setCurrentLoginState("false");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity_.class);
        intent.putExtra("myAccountInfo", (java.io.Serializable) new MyAccountInfoModel());
        SettingsActivity_ page = Robolectric.buildActivity(SettingsActivity_.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.settings_null), textOf(page, R.id.tv_nick_name));
    }

    private static String textOf(SettingsActivity_ page, int id) {
        return ((SpecialSpecAUSingleTitleListItem) page.findViewById(id)).getRightTextView().getText().toString();
    }
}
