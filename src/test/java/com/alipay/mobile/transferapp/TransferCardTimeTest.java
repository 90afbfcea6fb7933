package com.alipay.mobile.transferapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.transferapp.ui.TFToCardTimeActivity_;
import com.alipay.mobile.transferapp.ui.TransferHomeActivity_;
import com.alipay.mobileprod.biz.transfer.model.ReceiveTimeOpt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * In the transfer app, the card form's arrival time row opens the time page with the options the
 * form was given: each option shows its time and note, and picking another enabled option hands
 * it back and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferCardTimeTest {

    @Test
    public void cardTimePageListsTheOptionsAndReturnsThePick() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        context.startApp(null, "09999988", null);
        assertNotNull(Await.startedActivity(TransferHomeActivity_.class));

        // the extras the card form puts on the arrival time row's intent
        ReceiveTimeOpt twoHours = option("2H", "Within 2 hours", "Fee applies", 1);
        ReceiveTimeOpt nextDay = option("T1", "Next day", "Free", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFToCardTimeActivity_.class);
        intent.putExtra("timeListSize", 2);
        intent.putExtra("timeList0", twoHours);
        intent.putExtra("timeList1", nextDay);
        intent.putExtra("default", twoHours);

        ActivityController<TFToCardTimeActivity_> page = Robolectric.buildActivity(TFToCardTimeActivity_.class, intent).setup();
        TFToCardTimeActivity_ time = page.get();
        ShadowLooper.idleMainLooper();
        assertFalse(time.isFinishing());
        ListView list = (ListView) time.findViewById(R.id.time_list);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Next day", ((TextView) second.findViewById(R.id.to_card_time)).getText().toString());
        assertEquals("Free", ((TextView) second.findViewById(R.id.to_card_time_tip)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.to_card_time_flag).getVisibility());

        // picking the next-day option hands it back and closes the page
        list.performItemClick(second, 1, 1);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(time).getResultCode());
        assertEquals("T1", ((ReceiveTimeOpt) Shadows.shadowOf(time).getResultIntent()
                .getSerializableExtra("toCardTime")).transferSpeed);
        assertTrue(time.isFinishing());
    }

    private static ReceiveTimeOpt option(String speed, String description, String memo, int enable) {
        ReceiveTimeOpt opt = new ReceiveTimeOpt();
        opt.transferSpeed = speed;
        opt.transferSpeedDes = description;
        opt.memo = memo;
        opt.enable = enable;
        return opt;
    }
}
