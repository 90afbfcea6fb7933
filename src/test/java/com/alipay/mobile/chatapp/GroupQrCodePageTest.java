package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.chatapp.ui.GroupQrCodeActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The chat app (20000167) asked to show a group's QR code (action_type showQrCode, as the group
 * creation helper starts it) opens the code page: the group's name, and once the server's code
 * image has loaded, the join tip and the code's memo.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupQrCodePageTest {

    @Test
    public void theGroupsCodeIsShown() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "group-code.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GroupChatInfoPageTest.answer("alipay.mobilechat.group.createGroupQrcode", "{\"resultCode\":100,"
                + "\"qrcode\":\"https://qr.example/g7\",\"qrcodeMemo\":\"Valid for 7 days\",\"imgUrl\":\""
                + image.getAbsolutePath() + "\"}");

        Bundle params = new Bundle();
        params.putString("action_type", "showQrCode");
        params.putString("key_group_id", "0000000000000007");
        params.putString("key_group_name", "Hiking club");
        context.startApp(null, "20000167", params);
        Intent started = Await.startedActivity(GroupQrCodeActivity_.class);
        assertEquals(GroupQrCodeActivity_.class.getName(), started.getComponent().getClassName());
        GroupQrCodeActivity_ page = Robolectric.buildActivity(GroupQrCodeActivity_.class, started).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(page), "Hiking club"));
        assertNotNull(Await.value("the code's memo",
                () -> GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(page), "Valid for 7 days")));
        View shown = GroupChatInfoPageTest.layOut(page);
        assertNotNull(GroupChatInfoPageTest.findText(shown, "Scan the code to join the group"));
        assertNotNull(GroupChatInfoPageTest.findText(shown, "Group QR code"));
    }
}
