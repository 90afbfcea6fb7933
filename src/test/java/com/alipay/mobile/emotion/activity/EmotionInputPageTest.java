package com.alipay.mobile.emotion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sticker app's "input" path (app 20000999) opens the input page with the caller's send
 * button name and hint; the sticker panel sits under the text box; sending hands the text to the
 * caller's listener and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionInputPageTest {

    @Test
    public void theInputPathOpensTheInputPage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        String[] sent = new String[1];
        EmotionInputActivity.sendBtnClickListenerMap.put("comment", text -> sent[0] = text);

        Bundle params = new Bundle();
        params.putString("path", "input");
        params.putString("key", "comment");
        params.putString("sendBtnName", "Reply");
        params.putString("hint", "Say something");
        context.startApp(null, "20000999", params);
        Intent started = Await.startedActivity(EmotionInputActivity_.class);

        EmotionInputActivity_ page = Robolectric.buildActivity(EmotionInputActivity_.class, started).setup().get();
        assertFalse(page.isFinishing());
        TextView send = page.findViewById(R.id.sendBtn);
        assertEquals("Reply", send.getText().toString());
        EditText box = page.findViewById(R.id.tl_reply_edit);
        assertEquals("Say something", box.getHint().toString());
        box.setText("Lovely");
        send.performClick();
        assertEquals("Lovely", sent[0]);
        assertTrue(page.isFinishing());
    }
}
