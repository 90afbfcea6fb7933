package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.mobile.commonui.widget.APSocialSearchBar;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.ui.AddFriendActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcontactsdk.contact.ui.ContactMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The contact list's add button opens the add friend page (20000166, actionTypeMainPage) with its
 * ways to add; a searched account that the server answers with two users shows both to pick from.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendPageTest {

    @Test
    public void theAddButtonOpensTheAddFriendPageAndASearchShowsTheAnsweredAccounts() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000661");
        user.setIsCertified("Y");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        File answer = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/alipay.mobilerelation.searchUser.json");
        answer.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(answer)) {
            out.write(("{\"resultCode\":100,\"searchResultVOList\":["
                    + "{\"userId\":\"2088000000000662\",\"showName\":\"Cora Searched\",\"userAccount\":\"cora@example.com\"},"
                    + "{\"userId\":\"2088000000000663\",\"showName\":\"Dan Searched\",\"userAccount\":\"dan@example.com\"}]}").getBytes("UTF-8"));
        }

        context.startApp(null, "20000186", null);
        ContactMainPageActivity contacts = Robolectric.buildActivity(ContactMainPageActivity.class, Await.startedActivity(ContactMainPageActivity.class)).setup().get();
        APTitleBar contactsTitle = Await.value("the contact list's title bar",
                () -> (APTitleBar) contacts.findViewById(com.alipay.mobile.socialcontactsdk.R.id.title_name));
        contactsTitle.getRightButton().performClick();

        // intents without a page (the contact list starts one before the button is tapped) are passed over
        Intent started = Await.startedActivity(AddFriendActivity_.class);
        assertEquals(AddFriendActivity_.class.getName(), started.getComponent().getClassName());
        AddFriendActivity_ page = Robolectric.buildActivity(AddFriendActivity_.class, started).setup().get();
        assertNotNull(Await.value("the ways to add", () -> ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Face-to-face group")));
        assertNotNull(ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Phone contacts"));
        assertEquals("Add friends", page.titleBar.getTitleTextView().getText().toString());

        page.findViewById(R.id.add_friend_searchArea).performClick();
        APSocialSearchBar searchBar = Await.value("the search page", () -> page.findViewById(R.id.add_friend_searchArea) instanceof APSocialSearchBar
                ? (APSocialSearchBar) page.findViewById(R.id.add_friend_searchArea) : null);
        searchBar.getSearchInputEdit().setText("searched@example.com");
        assertNotNull(ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Search: searched@example.com"));
        page.findViewById(R.id.search_tip_TableView).performClick();

        AlertDialog picker = Await.value("the answered accounts", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ContactMainPageTest.find(layOut(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "Dan Searched") != null
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        ListView rows = picker.getListView();
        assertNotNull(ContactMainPageTest.find(rows, "Cora Searched"));
    }

    private static View layOut(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return decor;
    }
}
