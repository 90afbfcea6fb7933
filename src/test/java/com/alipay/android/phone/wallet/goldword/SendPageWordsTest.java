package com.alipay.android.phone.wallet.goldword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alipay.android.phone.wallet.goldword.ui.MainActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The gold word app opened without a target shows the send page: its word wall lists words the
 * gold word font draws, and a tapped word fills the gold word. Native graphics, so that the font's
 * glyphs are what decides the words.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendPageWordsTest {

    @Test
    public void theWordWallListsWordsAndATappedWordFillsTheGoldWord() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000003");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, GoldWordApp.APP_ID, new Bundle());
        Intent started = Await.startedActivity(MainActivity.class);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity page = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ViewGroup wall = page.findViewById(R.id.word_wall);
        Await.until("the word wall's words", () -> wall.getChildCount() > 1);
        TextView gold = page.findViewById(R.id.word);
        TextView second = (TextView) ((TextSwitcher) wall.getChildAt(1)).getCurrentView();
        String word = second.getText().toString();
        assertTrue(word.codePointAt(0) >= 0x4e00 && word.codePointAt(0) <= 0x9fa5);
        assertNotEquals(word, gold.getText().toString());

        second.performClick();
        Await.until("the tapped word in the gold word", () -> TextUtils.equals(word, gold.getText()));
    }
}
