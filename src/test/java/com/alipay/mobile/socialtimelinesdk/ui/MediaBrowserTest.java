package com.alipay.mobile.socialtimelinesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.model.MediaBrowserMediaInfo;
import com.alipay.mobile.personalbase.model.MediaBrowserModel;
import com.alipay.mobile.socialshare.ui.ShareEntryActivity;
import com.alipay.mobile.socialshare.ui.ShareEntryActivity_;
import com.alipay.mobile.socialtimelinesdk.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The media browser of a feed card, opened at the photo the user tapped: its menu acts on the
 * photo on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaBrowserTest {

    @Test
    public void sendToFriendSharesThePhotoOnScreen() {
        MediaBrowserActivity_ page = Robolectric.buildActivity(MediaBrowserActivity_.class, openedAtTheThirdPhoto()).setup().get();
        assertFalse(page.isFinishing());

        page.onMenuClicked(new PhotoMenu(page.getString(R.string.context_menu_op_send2_friend), "sendToFriend"));
        Await.startedActivity(ShareEntryActivity_.class);
        assertEquals("https://img.example/c.jpg", ShareEntryActivity.pendingShareModel.getBigImage());
    }

    @Test
    public void theBrowserShowsTheTappedPhoto() {
        MediaBrowserActivity_ page = Robolectric.buildActivity(MediaBrowserActivity_.class, openedAtTheThirdPhoto()).setup().get();
        assertEquals(2, page.photoBrowseView.getCurrentIndex());
    }

    /** A card's feed of three photos by another user, the third one tapped. */
    private static Intent openedAtTheThirdPhoto() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        MediaBrowserModel model = new MediaBrowserModel();
        model.from = "card";
        model.mediaType = "image";
        model.userId = "2088000000000002";
        model.serverId = "feed-1";
        model.clientId = "card-1";
        model.mediaInfoList = new ArrayList<MediaBrowserMediaInfo>();
        for (String name : new String[]{"a", "b", "c"}) {
            MediaBrowserMediaInfo photo = new MediaBrowserMediaInfo();
            photo.src = "https://img.example/" + name + ".jpg";
            photo.type = "image";
            photo.w = 640;
            photo.h = 480;
            model.mediaInfoList.add(photo);
        }
        model.clickedIndex = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaBrowserActivity_.class);
        intent.putExtra("mediaBrowserModel", model);
        return intent;
    }
}
