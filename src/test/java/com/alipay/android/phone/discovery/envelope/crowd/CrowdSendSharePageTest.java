package com.alipay.android.phone.discovery.envelope.crowd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.android.phone.discovery.envelope.universal.UniversalSendContainerActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * On the send page opened through the app, the share dialog that a created group envelope shows
 * (as the send form makes it) brings up its channels; the work-group notice it opens tells what
 * the work-group app lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdSendSharePageTest {

    private CrowdSendShareDialog showDialog() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        Bundle params = new Bundle();
        params.putString("target", "crowd");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(UniversalSendContainerActivity.class);
        UniversalSendContainerActivity page = Robolectric.buildActivity(UniversalSendContainerActivity.class, started).setup().get();

        CrowdSendShareDialog dialog = new CrowdSendShareDialog(page);
        dialog.setDataSource2(CrowdShareHelper.getSendShareData(page, "c1", null, false, "CROWD_COMMON_CASH", null));
        dialog.show();
        // the dialog shows its content 500 ms after it opens
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return dialog;
    }

    @Test
    public void shareDialogShowsItsChannels() {
        CrowdSendShareDialog dialog = showDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());
        assertNotNull(dialog.findViewById(R.id.crowd_share_send_to_alipay));
        assertNotNull(dialog.findViewById(R.id.crowd_share_send_to_wechat));
    }

    @Test
    public void workGroupNoticeTellsAnUnsupportedApp() {
        showDialog();
        // as the dialog's work-group entry opens it for an app that can't take envelopes (the
        // share service that tells so is not in the build)
        Bundle mode = new Bundle();
        mode.putInt("key_start_mode", 1);
        ActivityNavigator.navigate(DingdingShareNotifyActivity.class, mode);
        Intent started = Await.startedActivity(DingdingShareNotifyActivity.class);
        assertEquals(DingdingShareNotifyActivity.class.getName(), started.getComponent().getClassName());
        DingdingShareNotifyActivity notice = Robolectric.buildActivity(DingdingShareNotifyActivity.class, started).setup().get();
        TextView content = notice.findViewById(R.id.content);
        assertEquals(notice.getString(R.string.dingding_content_not_support), content.getText().toString());
        notice.findViewById(R.id.action).performClick();
        assertTrue(notice.isFinishing());
    }
}
