package com.alipay.mobile.alipassapp.ui.list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.common.KbTableView;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.OffersEntryActivity;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.TelviLixActivity_;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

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
 * A tap on a pass of the older form in the pass list (the pass app started with no page named)
 * opens the older pass detail, which shows the pass's extra fields; a tap on its phone row opens
 * the dialer with the row's number.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPassDetailTest {

    @Test
    public void olderPassDetailDialsThePhoneRowsNumber() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in: a coupon whose extra field is the
        // shop's phone, captioned "Phone"
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kabao.pass.queryGroupPassInfo.json").toPath(),
                ("{\"success\":true,\"groupPassItemList\":[{\"groupType\":\"voucher\",\"defaultTitle\":\"Coupons\","
                        + "\"guideInfo\":\"1 pass\",\"unReadCount\":0,\"passItemList\":[{\"passId\":\"p2\","
                        + "\"type\":\"coupon\",\"logoText\":\"Lake Cafe\",\"secondLogoText\":\"10 off\","
                        + "\"serialNumber\":\"s2\",\"partnerId\":\"m1\"}]}]}")
                        .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.kabao.pass.queryPassInfoNew.json").toPath(),
                ("{\"success\":true,\"resultCode\":\"100\",\"passInfo\":{\"passBaseInfo\":{\"passId\":\"p2\","
                        + "\"partnerId\":\"m1\",\"type\":\"coupon\",\"status\":\"can_use\",\"logoText\":\"Lake Cafe\"},"
                        + "\"customFields\":\"[{\\\"label\\\":\\\"Phone\\\",\\\"value\\\":\\\"5550123\\\",\\\"type\\\":\\\"tel\\\"}]\"}}")
                        .getBytes(StandardCharsets.UTF_8));
        // the phone's dialer
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "com.example.dialer.Dial";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);

        Bundle params = new Bundle();
        params.putString("from", "AlipayIndex");
        context.startApp(null, "20000021", params);

        Intent started = Await.startedActivity(OffersEntryActivity.class);
        ActivityController<OffersEntryActivity> page =
                Robolectric.buildActivity(OffersEntryActivity.class, started).setup();
        LinearLayout sections = (LinearLayout) page.get().findViewById(R.id.ll_section_zone);
        Await.until("the sections", () -> sections.getChildCount() != 0);
        LinearLayout rows = (LinearLayout) sections.getChildAt(0).findViewById(R.id.ll_section_support_zone);
        assertEquals(1, rows.getChildCount());

        rows.getChildAt(0).performClick();
        Intent detail = Await.startedActivity(TelviLixActivity_.class);
        assertEquals("p2", detail.getStringExtra("p"));

        TelviLixActivity_ detailPage = Robolectric.buildActivity(TelviLixActivity_.class, detail).setup().get();
        LinearLayout extend = (LinearLayout) detailPage.findViewById(R.id.extend_info_layout);
        KbTableView phone = Await.value("the phone row", () -> extend.getChildCount() != 0
                ? (KbTableView) extend.getChildAt(0) : null);
        assertEquals("Phone", phone.getLeftText());
        phone.performClick();
        assertEquals("tel:5550123", Await.startedAction(Intent.ACTION_DIAL).getDataString());
    }
}
