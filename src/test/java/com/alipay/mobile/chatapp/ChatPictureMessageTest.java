package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.common.activity.PhotoPreviewActivity;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate4;
import com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture the friend sent, stored in the friend's chat as received messages are, shows as a
 * picture row when the chat (the chat app, 20000167) is opened; tapping it opens the photo browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPictureMessageTest {

    private static final String PICTURE = "picture-of-the-bike";

    @Test
    public void aReceivedPictureShowsAndOpensInTheBrowser() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000002";
        friend.nickName = "Friend Two";
        friend.friendStatus = 1;
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(friend);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");

        ChatMsgObj picture = new ChatMsgObj();
        picture.clientMsgId = "picture-1";
        picture.msgId = 1;
        picture.localId = 1;
        picture.side = 0;
        picture.templateCode = "14";
        picture.templateData = "{\"i\":\"" + PICTURE + "\",\"w\":320,\"h\":240}";
        picture.createTime = System.currentTimeMillis();
        List<ChatMsgObj> received = new ArrayList<ChatMsgObj>();
        received.add(picture);
        UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, friend.userId).saveMessages(received, false);

        Bundle params = new Bundle();
        params.putString("tUserId", friend.userId);
        params.putString("tUserType", "1");
        context.startApp(null, "20000167", params);
        Intent started = Await.startedActivity(PersonalChatMsgActivity_.class);
        assertEquals(PersonalChatMsgActivity_.class.getName(), started.getComponent().getClassName());
        PersonalChatMsgActivity_ page = Robolectric.buildActivity(PersonalChatMsgActivity_.class, started).setup().get();

        ChatMsgTemplate4 row = Await.value("the picture row",
                () -> (ChatMsgTemplate4) first(GroupChatInfoPageTest.layOut(page), ChatMsgTemplate4.class));
        assertTrue(row.imageView.isShown());
        assertEquals(PICTURE, row.imageView.getTag());

        row.templateLayout.performClick();
        Intent browse = Await.startedActivity(PhotoPreviewActivity.class);
        assertEquals(PhotoPreviewActivity.class.getName(), browse.getComponent().getClassName());
        PhotoPreviewActivity browser = Robolectric.buildActivity(PhotoPreviewActivity.class, browse).setup().get();
        assertFalse(browser.isFinishing());
    }

    /** The first view of the given type under the given view. */
    static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
