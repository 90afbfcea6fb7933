package com.alipay.mobile.security.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;

import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.securitybiz.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The person center app, started by its app id for a logged-in user, opens the person center
 * page: its title, and a row for each app of the "PersonalCenter" stage the app config gateway
 * gives, the account row with the user's account.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterAppTest {

    /** The flags of an app's base info, as the gateway gives them. */
    public static final String FLAGS = "\"alipayApp\":true,\"display\":true,\"recommand\":false,\"needAuthorize\":false,"
            + "\"autoAuthorize\":false,\"autoStatus\":false,\"tinyApp\":false,\"historyShow\":true,\"updateFrequency\":0";

    @Test
    public void personCenterAppShowsThePersonCenterPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        user.setSecuredLogonId("use***@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the app config gateway's answer, as local data of the RPC stand-in: the "PersonalCenter"
        // stage with one group of two apps (the account row and the member name row)
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mappconfig.queryStageInfo.json").toPath(), ("{\"base\":{\"resultCode\":100},"
                + "\"parentStages\":[{\"stageCode\":\"PersonalCenter\",\"appShowInfos\":["
                + "{\"appId\":\"20000308\",\"name\":\"Account\",\"display\":true,\"movable\":false},"
                + "{\"appId\":\"20000710\",\"name\":\"Taobao member name\",\"display\":true,\"movable\":false}],"
                + "\"childStages\":[{\"stageCode\":\"PersonalCenter_account\",\"isRuleDegrade\":false,"
                + "\"appIds\":[\"20000308\",\"20000710\"]}]}],"
                + "\"appBaseInfos\":["
                + "{\"appId\":\"20000308\",\"name\":\"Account\",\"pkgType\":\"nativeApp\",\"pkgSize\":0,\"status\":\"online\","
                + "\"appSource\":\"ALIPAY\",\"downloadScene\":\"ANY\"," + FLAGS + "},"
                + "{\"appId\":\"20000710\",\"name\":\"Taobao member name\",\"pkgType\":\"nativeApp\",\"pkgSize\":0,\"status\":\"online\","
                + "\"appSource\":\"ALIPAY\",\"downloadScene\":\"ANY\"," + FLAGS + "}]}").getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000070", null);
        Intent started = Await.startedActivity(PersonCenterActivity.class);
        assertEquals(PersonCenterActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PersonCenterActivity> page = Robolectric.buildActivity(PersonCenterActivity.class, started).setup();
        assertFalse(page.get().isFinishing());
        assertEquals("Personal info", ((APTitleBar) page.get().findViewById(R.id.titleBar)).getTitleTextView().getText().toString());
        ViewGroup items = (ViewGroup) page.get().findViewById(R.id.items_container);
        Await.until("the stage's rows", () -> items.getChildCount() == 2);
        AUSingleTitleListItem account = (AUSingleTitleListItem) items.getChildAt(0).findViewById(R.id.list_item);
        assertEquals("Account", account.getLeftTextView().getText().toString());
        Await.until("the account on its row", () -> "use***@example.com".equals(account.getRightTextView().getText().toString()));
        AUSingleTitleListItem nick = (AUSingleTitleListItem) items.getChildAt(1).findViewById(R.id.list_item);
        assertEquals("Taobao member name", nick.getLeftTextView().getText().toString());
    }
}
