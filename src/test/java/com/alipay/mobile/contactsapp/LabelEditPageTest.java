package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.ui.LabelEditActivity_;
import com.alipay.mobile.contactsapp.ui.LabelListActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A new label from the label list (20000186, userLabel): "new label" opens the friend picker, the
 * picked friend goes to the label editor, and the named label is saved to the server, after which
 * the editor closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelEditPageTest {

    @Test
    public void aNewLabelWithAPickedFriendIsSaved() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        File answer = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/alipay.mobilerelation.updateRelation.json");
        answer.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(answer)) {
            out.write("{\"resultCode\":100,\"propertyId\":\"p9\"}".getBytes("UTF-8"));
        }

        Bundle params = new Bundle();
        params.putString("actionType", "userLabel");
        context.startApp(null, "20000186", params);
        LabelListActivity_ list = Robolectric.buildActivity(LabelListActivity_.class, Await.startedActivity(LabelListActivity_.class)).setup().get();
        ((AUNetErrorView) list.findViewById(R.id.empty_view)).getActionButton().performClick();

        Intent picker = Await.startedActivity(FriendSelectActivity.class);
        assertEquals(FriendSelectActivity.class.getName(), picker.getComponent().getClassName());
        FriendSelectActivity select = Robolectric.buildActivity(FriendSelectActivity.class, picker).setup().get();
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000002";
        friend.nickName = "Friend Two";
        select.selectedAccounts.put(friend.userId, friend);
        select.processSureButton();

        Intent editor = Await.startedActivity(LabelEditActivity_.class);
        assertEquals(LabelEditActivity_.class.getName(), editor.getComponent().getClassName());
        LabelEditActivity_ page = Robolectric.buildActivity(LabelEditActivity_.class, editor).setup().get();
        assertFalse(page.isFinishing());
        APTitleBar titleBar = page.findViewById(R.id.edit_label_title_bar);
        assertEquals("New label", titleBar.getTitleTextView().getText().toString());
        ((EditText) ContactMainPageTest.layOut(page).findViewById(R.id.label_edit_input)).setText("Family");
        assertTrue(titleBar.getGenericButton().isEnabled());
        titleBar.getGenericButton().performClick();
        Await.until("the editor closes once the label is saved", page::isFinishing);
    }
}
