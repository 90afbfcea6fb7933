package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.namecertify.ui.ImageSupporterActivity;
import com.alipay.mobile.beehive.service.PhotoServiceTest;
import com.alipay.mobile.chatapp.adapter.ChatStageViewHolder;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate4;
import com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.security.personcenter.PersonCenterAppTest;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * In a chat with a friend (the chat app, 20000167), the "+" panel's picture app (20000219) opens the
 * picker; the picked photo is stored in the friend's chat as a picture message of the user's side
 * and shows as a picture row.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPictureSendTest {

    @Test
    public void aPictureFromThePlusPanelIsSentToTheFriend() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000003";
        friend.nickName = "Friend Three";
        friend.friendStatus = 1;
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(friend);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // the app config gateway's answer, as local data of the RPC stand-in: the single chat's
        // stage ("contactStage", its panel "contactA") with the picture app
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mappconfig.queryStageInfo.json").toPath(), ("{\"base\":{\"resultCode\":100},"
                + "\"parentStages\":[{\"stageCode\":\"contactStage\",\"appShowInfos\":["
                + "{\"appId\":\"20000219\",\"name\":\"Photos\",\"display\":true,\"movable\":false}],"
                + "\"childStages\":[{\"stageCode\":\"contactA\",\"isRuleDegrade\":false,\"appIds\":[\"20000219\"]}]}],"
                + "\"appBaseInfos\":[{\"appId\":\"20000219\",\"name\":\"Photos\",\"pkgType\":\"nativeApp\",\"pkgSize\":0,"
                + "\"status\":\"online\",\"appSource\":\"ALIPAY\",\"downloadScene\":\"ANY\"," + PersonCenterAppTest.FLAGS + "}]}")
                .getBytes(StandardCharsets.UTF_8));
        // the photo in the phone's gallery, as the system's picker hands it back
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bike.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoServiceTest.Gallery.path = photo.getAbsolutePath();
        Robolectric.buildContentProvider(PhotoServiceTest.Gallery.class).create("test.gallery");

        Bundle params = new Bundle();
        params.putString("tUserId", friend.userId);
        params.putString("tUserType", "1");
        context.startApp(null, "20000167", params);
        PersonalChatMsgActivity_ page = Robolectric.buildActivity(PersonalChatMsgActivity_.class,
                Await.startedActivity(PersonalChatMsgActivity_.class)).setup().get();

        // the "+" button opens the panel; its picture cell opens the picker
        page.findViewById(R.id.chat_stage_control_btn).performClick();
        ChatStageViewHolder cell = Await.value("the picture app's cell",
                () -> (ChatStageViewHolder) stageCell(GroupChatInfoPageTest.layOut(page), "20000219"));
        assertTrue(cell.rootView.isShown());
        assertEquals("Photos", cell.titleView.getText().toString());
        cell.rootView.performClick();
        Intent picker = Await.startedActivity(ImageSupporterActivity.class);
        assertEquals(ImageSupporterActivity.class.getName(), picker.getComponent().getClassName());
        ImageSupporterActivity pickPage = Robolectric.buildActivity(ImageSupporterActivity.class, picker).setup().get();
        Intent pick = Shadows.shadowOf(pickPage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Shadows.shadowOf(pickPage).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));

        // stored in the friend's chat as a picture message of the user's side, and shown
        ChatMsgDaoOp chat = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, friend.userId);
        ChatMsgObj sent = Await.value("the sent picture", () -> {
            for (ChatMsgObj msg : chat.queryPreviousMsg(Long.MAX_VALUE, 10)) {
                if ("14".equals(msg.templateCode)) {
                    return msg;
                }
            }
            return null;
        });
        assertEquals(1, sent.side);
        assertEquals(photo.getAbsolutePath(), JSON.parseObject(sent.templateData).getString("i"));
        ChatMsgTemplate4 row = Await.value("the picture row", () -> (ChatMsgTemplate4) ChatPictureMessageTest.first(
                GroupChatInfoPageTest.layOut(page), ChatMsgTemplate4.class));
        assertTrue(row.imageView.isShown());
        assertEquals(photo.getAbsolutePath(), row.imageView.getTag());

        // the picture is uploaded before the message goes out; the image server can't be had, so
        // after the sender's retries the message is marked failed
        Await.untilWithClock("the picture's send failed", () -> chat.queryPreviousMsg(Long.MAX_VALUE, 10).stream()
                .anyMatch(msg -> sent.clientMsgId.equals(msg.clientMsgId) && msg.sendingState == ChatMsgObj.MESSAGE_UPLOAD_FAILED));
    }

    /** The holder of the panel cell that shows the given app, found from the cells' tags. */
    private static Object stageCell(View view, String appId) {
        if (view.getTag() instanceof ChatStageViewHolder) {
            Object app = ((ChatStageViewHolder) view.getTag()).contentView.getTag();
            if (app instanceof App && appId.equals(((App) app).getAppId())) {
                return view.getTag();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Object found = stageCell(((ViewGroup) view).getChildAt(i), appId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
