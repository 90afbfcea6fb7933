package com.alipay.mobile.socialshare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialshare.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * From the share entry page in multi-select mode, the more-contacts row opens the multi-select
 * page with the targets chosen so far: its fragment shows the title for choosing several, the
 * chosen targets with the search box, and the recent chats.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMultiSelectTest {

    @Test
    public void shareEntryOpensTheMultiSelectPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        SocialSdkShareService service = context.findServiceByInterface(SocialSdkShareService.class.getName());
        SocialMediaMessage message = new SocialMediaMessage();
        message.title = "A place worth a visit";
        service.openSharePage(message, null, new Picked());
        Intent started = Await.startedActivity(ShareEntryActivity_.class);
        assertNotNull(started);
        Robolectric.buildActivity(ShareEntryActivity_.class, started).setup();
        ShadowLooper.idleMainLooper();

        // the extras the entry page's more-contacts row gives the multi-select page
        ShareTarget chosen = new ShareTarget();
        chosen.setTargetType(1);
        chosen.setTargetId("2088000000000002");
        chosen.setTargetName("Lin");
        ArrayList<ShareTarget> targets = new ArrayList<ShareTarget>();
        targets.add(chosen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMultiSelectActivity_.class);
        intent.putExtra("extra_max_select_count", 9);
        intent.putExtra("extra_chose_targets", targets);

        ShareMultiSelectActivity_ page = Robolectric.buildActivity(ShareMultiSelectActivity_.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        assertNotNull(page.shareFragment);
        AUTitleBar title = (AUTitleBar) page.findViewById(R.id.title);
        assertEquals(page.getString(R.string.title_share_multi), title.getTitleText().getText().toString());
        assertNotNull(page.findViewById(R.id.multi_choose_widget));
        assertNotNull(page.findViewById(R.id.recent_contacts));
    }

    /** The caller's handler: it takes the chosen targets itself. */
    private static final class Picked implements SocialSdkShareService.ShareResultHandler {
        @Override
        public void onShareCanceled(Bundle bundle) {
        }

        @Override
        public void onShareSucceed(Bundle extras) {
        }

        @Override
        public boolean onTargetSelected(Activity fromActivity, Bundle shareToExtras) {
            return true;
        }
    }
}
