package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alipay.mobile.contactsapp.ui.LabelListActivity_;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.model.SocialLabelInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UserLabelDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.UserLabel;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The contacts app (20000186) started with "actionType" userLabel opens the label list page,
 * which builds and lists the user's labels (a label with a friend in it, from the contact store)
 * under the "new label" row.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelListPageTest {

    @Test
    public void theLabelsStartOpensTheLabelList() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000002";
        friend.nickName = "Friend Two";
        friend.friendStatus = 1;
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(friend);
        UserLabel label = new UserLabel();
        label.labelId = "p1";
        label.labelName = "Family";
        label.targetUserId = "2088000000000002";
        label.userLabelId = "2088000000000002-p1";
        UserIndependentCache.getCacheObj(UserLabelDaoOp.class).addNewLabelCallBatch(Collections.singletonList(label));

        Bundle params = new Bundle();
        params.putString("actionType", "userLabel");
        context.startApp(null, "20000186", params);

        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(LabelListActivity_.class.getName(), started.getComponent().getClassName());

        LabelListActivity_ page = Robolectric.buildActivity(LabelListActivity_.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = page.findViewById(R.id.all_label_listview);
        for (int i = 0; i < 600 && list.getCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(2, list.getCount());
        assertTrue(list.isShown());
        SocialLabelInfo shown = (SocialLabelInfo) list.getItemAtPosition(1);
        assertEquals("Family", shown.labelName);
        assertEquals("Friend Two", shown.bizMemo);
        assertFalse(page.isFinishing());
    }
}
