package com.alipay.android.phone.wallet.profileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.profileapp.ui.AddFriendReqActivity_;
import com.alipay.android.phone.wallet.profileapp.ui.AutoHeightListView;
import com.alipay.android.phone.wallet.profileapp.ui.BlackListActivity_;
import com.alipay.android.phone.wallet.profileapp.ui.PrivacyActivity_;
import com.alipay.android.phone.wallet.profileapp.ui.ProfileActivity_;
import com.alipay.android.phone.wallet.profileapp.ui.ProfileSettingActivity_;
import com.alipay.android.phone.wallet.profileapp.ui.SelectedMembersActivity_;
import com.alipay.android.phone.wallet.profileapp.ui.SetRemarkNameActivity_;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The profile app's pages from the program's start, for a signed-in user with a stored friend:
 * the friend's profile (opened as the contacts service opens it) shows the friend's name; the
 * remark page (20000283 "setRemarkName", as the friends list starts it) stores the remark the
 * server accepts; the privacy page (20000723) shows its rows and opens its member picker and the
 * blacklist; the friend's settings page (from the profile's settings button) adds the friend to
 * the blacklist once the server accepts it, and the blacklist page then lists the friend; the
 * friend request page (opened as the profile opens it for a stranger's request) shows the request
 * and accepting it stores the stranger as a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {

    private static final String FRIEND = "2088000000000502";

    private MicroApplicationContext context;
    private AliAccountDaoOp accounts;

    @Before
    public void signInWithAFriend() {
        context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accountService = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000501");
        accountService.addUserInfo(user);
        accountService.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        ContactAccount friend = new ContactAccount();
        friend.userId = FRIEND;
        friend.account = "bob@example.com";
        friend.nickName = "Bob Stone";
        friend.friendStatus = 1;
        accounts = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        accounts.createOrUpdateAccountInfo(friend);
    }

    private ProfileActivity_ openProfile() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_aliaccount", accounts.getAccountById(FRIEND));
        SocialSdkContactService contacts = context.findServiceByInterface(SocialSdkContactService.class.getName());
        contacts.openPersonalProfilePage(bundle);
        Intent started = Await.startedActivity(ProfileActivity_.class);
        assertEquals(ProfileActivity_.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity_.class, started).setup().visible().get();
    }

    @Test
    public void aFriendsProfileShowsTheFriendsName() {
        ProfileActivity_ page = openProfile();
        APTextView name = page.findViewById(R.id.tv_name);
        assertNotNull(name);
        Await.until("the friend's name on the profile", () -> "Bob Stone".equals(name.getText().toString()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void theRemarkPageStoresTheRemarkTheServerAccepts() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_aliaccount", accounts.getAccountById(FRIEND));
        bundle.putString("actionType", "setRemarkName");
        context.startApp(null, "20000283", bundle);
        Intent started = Await.startedActivity(SetRemarkNameActivity_.class);
        SetRemarkNameActivity_ page = Robolectric.buildActivity(SetRemarkNameActivity_.class, started).setup().get();
        APButtonInputBox remark = page.findViewById(R.id.remarkNameEdit);
        assertEquals("Bob Stone", remark.getEtContent().getText().toString());

        remark.getEtContent().setText("Uncle Bob");
        APTitleBar titleBar = page.findViewById(R.id.title_bar);
        Await.until("the done button enabled", () -> titleBar.getGenericButton().isEnabled());
        titleBar.getGenericButton().performClick();

        // rpc-data/alipay.mobilerelation.setRemark.json answers success
        Await.until("the remark stored", () -> "Uncle Bob".equals(accounts.getAccountById(FRIEND).remarkName));
        Await.until("the page closed", page::isFinishing);
    }

    @Test
    public void thePrivacyPageShowsItsRowsAndOpensTheBlacklist() {
        context.startApp(null, "20000723", null);
        Intent started = Await.startedActivity(PrivacyActivity_.class);
        PrivacyActivity_ page = Robolectric.buildActivity(PrivacyActivity_.class, started).setup().get();
        AUSwitchListItem verify = page.findViewById(R.id.add_me_need_verify);
        assertTrue(verify.getLeftTextView().getText().length() > 0);
        AUSingleTitleListItem blacklist = page.findViewById(R.id.blacklist);
        assertEquals("Blacklist", blacklist.getLeftTextView().getText().toString());

        page.findViewById(R.id.tv_block_my_moments).performClick();
        Intent picker = Await.startedActivity(SelectedMembersActivity_.class);
        SelectedMembersActivity_ members = Robolectric.buildActivity(SelectedMembersActivity_.class, picker).setup().get();
        APTitleBar membersBar = members.findViewById(R.id.title_bar);
        Await.until("the member picker's title", () -> "Hide my moments from".equals(membersBar.getTitleTextView().getText().toString()));

        blacklist.performClick();
        Intent opened = Await.startedActivity(BlackListActivity_.class);
        assertEquals(BlackListActivity_.class.getName(), opened.getComponent().getClassName());
        BlackListActivity_ list = Robolectric.buildActivity(BlackListActivity_.class, opened).setup().get();
        View empty = list.findViewById(R.id.black_error_page);
        Await.until("the empty blacklist note", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void cancellingTheRealNameWarningPutsTheSwitchBack() {
        context.startApp(null, "20000723", null);
        Intent started = Await.startedActivity(PrivacyActivity_.class);
        PrivacyActivity_ page = Robolectric.buildActivity(PrivacyActivity_.class, started).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        Await.until("the privacy settings loaded", () -> loading == null || !loading.isShowing());
        AUSwitchListItem realName = page.findViewById(R.id.public_my_real_name);
        boolean before = realName.getSwitch().isChecked();

        realName.getSwitch().setChecked(!before);
        AUNoticeDialog warning = Await.value("the real name warning", () -> ShadowDialog.getLatestDialog() instanceof AUNoticeDialog
                ? (AUNoticeDialog) ShadowDialog.getLatestDialog() : null);
        warning.getCancelBtn().performClick();

        Await.until("the switch put back", () -> realName.getSwitch().isChecked() == before);
    }

    @Test
    public void theFriendsSettingsAddTheFriendToTheBlacklist() {
        ProfileActivity_ profile = openProfile();
        AUTitleBar profileBar = profile.findViewById(R.id.title_bar);
        Await.until("the settings button", () -> profileBar.getRightButton().getVisibility() == View.VISIBLE);
        profileBar.getRightButton().performClick();
        Intent started = Await.startedActivity(ProfileSettingActivity_.class);
        assertEquals(ProfileSettingActivity_.class.getName(), started.getComponent().getClassName());
        ProfileSettingActivity_ settings = Robolectric.buildActivity(ProfileSettingActivity_.class, started).setup().get();

        AUSwitchListItem addBlack = settings.findViewById(R.id.set_addBlack);
        assertEquals("Add to blacklist", addBlack.getLeftTextView().getText().toString());
        addBlack.getSwitch().setChecked(true);
        AUNoticeDialog confirm = Await.value("the blacklist warning", () -> ShadowDialog.getLatestDialog() instanceof AUNoticeDialog
                ? (AUNoticeDialog) ShadowDialog.getLatestDialog() : null);
        confirm.getEnsureBtn().performClick();

        // rpc-data/alipay.mobilerelation.setBlacked.json answers success
        Await.until("the friend stored as blacked", () -> accounts.getAccountById(FRIEND).blacked);

        context.startApp(null, "20000723", null);
        PrivacyActivity_ privacy = Robolectric.buildActivity(PrivacyActivity_.class, Await.startedActivity(PrivacyActivity_.class)).setup().get();
        privacy.findViewById(R.id.blacklist).performClick();
        BlackListActivity_ list = Robolectric.buildActivity(BlackListActivity_.class, Await.startedActivity(BlackListActivity_.class)).setup().get();
        APListView rows = list.findViewById(R.id.blacklist);
        Await.until("the friend listed", () -> rows.getAdapter().getCount() == 1
                && "Bob Stone".equals(((ContactAccount) rows.getAdapter().getItem(0)).getDisplayName()));
    }

    @Test
    public void acceptingAFriendRequestStoresTheFriend() {
        RecommendationFriend request = new RecommendationFriend();
        request.userId = "2088000000000503";
        request.account = "carl@example.com";
        request.nickName = "Carl Rivers";
        request.requestType = 1;
        request.mark = "Hi, it's Carl from the bike club";
        RecommendationFriendDaoOp requests = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
        requests.updateRecommendationList(Collections.singletonList(request));
        RecommendationFriend stored = requests.getRecommendationFriendById("2088000000000503");
        ContactAccount stranger = new ContactAccount();
        stranger.userId = "2088000000000503";
        stranger.account = "carl@example.com";
        stranger.nickName = "Carl Rivers";

        // the intent ProfileViewRenderer.startAddFriendRequest builds for a stranger's request
        Intent intent = new Intent(context.getApplicationContext(), AddFriendReqActivity_.class);
        intent.putExtra("fromType", "showAccept");
        intent.putExtra("switchValue", false);
        intent.putExtra("contactaccount", stranger);
        intent.putExtra("recommendfriend", stored);
        intent.putExtra("sourceDec", "by_profile");
        AddFriendReqActivity_ page = Robolectric.buildActivity(AddFriendReqActivity_.class, intent).setup().visible().get();
        AutoHeightListView messages = page.findViewById(R.id.list_request_message);
        Await.until("the request's message", () -> messages.getAdapter().getCount() == 1
                && messages.getAdapter().getItem(0).toString().endsWith("Hi, it's Carl from the bike club"));

        APTextView accept = page.findViewById(R.id.tv_accept);
        assertEquals("Accept", accept.getText().toString());
        accept.performClick();

        // rpc-data/alipay.mobilerelation.handleRelation.json answers success
        Await.until("the stranger stored as a friend", () -> accounts.getAccountById("2088000000000503") != null
                && accounts.getAccountById("2088000000000503").isMyFriend());
        Await.until("the page closed", page::isFinishing);
    }
}
