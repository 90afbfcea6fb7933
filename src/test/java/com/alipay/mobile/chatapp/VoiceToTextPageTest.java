package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.chatapp.ui.VoiceToTextActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A friend's voice message opened as the chat page's voice-to-text item opens it: text converted
 * before is shown at once; a new voice goes to the speech service, which can't be had here, and
 * the page shows its failure tip.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceToTextPageTest {

    @Test
    public void theVoicesTextOrTheFailureTipIsShown() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);

        VoiceToTextActivity_ converted = Robolectric.buildActivity(VoiceToTextActivity_.class,
                voice("{\"v\":\"voice-1\",\"l\":3,\"chineseSense\":\"See you at six\"}")).setup().get();
        assertFalse(converted.isFinishing());
        assertEquals("See you at six", ((TextView) converted.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.GONE, converted.findViewById(R.id.progress_bar).getVisibility());

        VoiceToTextActivity_ fresh = Robolectric.buildActivity(VoiceToTextActivity_.class,
                voice("{\"v\":\"voice-2\",\"l\":4}")).setup().get();
        Await.until("the failure tip", () -> fresh.findViewById(R.id.failed_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fresh.findViewById(R.id.tv_cancel).getVisibility());
    }

    /** The intent ChatMsgBaseActivity.voiceToText builds for a voice message of the friend's chat. */
    private static Intent voice(String templateData) {
        ChatMsgObj message = new ChatMsgObj();
        message.clientMsgId = "m-" + templateData.hashCode();
        message.templateCode = "12";
        message.templateData = templateData;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceToTextActivity_.class);
        intent.putExtra("chatMessage", message);
        intent.putExtra("userId", "2088000000000002");
        intent.putExtra("userType", "1");
        return intent;
    }
}
