package com.alipay.android.phone.businesscommon.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.chatapp.ui.ChatSettingActivity_;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chats' settings row "multi-language" starts the language app (20000777): its page lists the
 * five languages with the one in use checked and its confirm button off; picking English checks it
 * and turns the confirm button on, and the confirm switches the program to English and closes the
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {

    @Test
    public void pickingEnglishAndConfirmingSwitchesTheLanguage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        context.startApp(null, "20000724", new Bundle());
        ChatSettingActivity_ settings = Robolectric.buildActivity(ChatSettingActivity_.class,
                Await.startedActivity(ChatSettingActivity_.class)).setup().get();
        settings.findViewById(com.alipay.mobile.chatapp.R.id.multi_language).performClick();

        LanguageSettingActivity page = Robolectric.buildActivity(LanguageSettingActivity.class,
                Await.startedActivity(LanguageSettingActivity.class)).setup().get();
        APListView list = (APListView) page.findViewById(R.id.language_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(5, adapter.getCount());
        assertEquals("English", ((LocaleInfo) adapter.getItem(4)).name);
        assertEquals(LocaleHelper.FLAG_SYSTEM, ((LanguageAdapter) adapter).selectedFlag);
        View confirm = ((APTitleBar) page.findViewById(R.id.title_bar)).getGenericButton();
        assertFalse(confirm.isEnabled());

        View englishRow = adapter.getView(4, null, list);
        SpecialSpecAUSingleTitleListItem item =
                (SpecialSpecAUSingleTitleListItem) englishRow.findViewById(R.id.language_item_bg);
        Thread.sleep(600);
        item.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LocaleHelper.FLAG_EN, ((LanguageAdapter) adapter).selectedFlag);
        assertEquals(View.VISIBLE, item.getArrowImage().getVisibility());
        assertTrue(confirm.isEnabled());

        Thread.sleep(600);
        confirm.performClick();
        assertEquals(LocaleHelper.FLAG_EN, LocaleHelper.getInstance().getCurrentLanguage());
        assertTrue(page.isFinishing());
    }
}
