package com.alipay.mobile.android.security.smarttest.utils;

import static org.junit.Assert.assertEquals;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On a device in Russian, with no language saved, the login guide's saved language is described
 * as Russian.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideLocaleHelperTest {

    @Test
    public void aRussianDeviceWithNoSavedLanguageIsDescribedAsRussian() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ru", "RU"));
            LoginGuideLocaleHelper helper = LoginGuideLocaleHelper.getInstance();
            helper.init(LauncherApplicationAgent.getInstance().getApplicationContext());

            assertEquals("ru", helper.getSavedLocaleDes());
        } finally {
            Locale.setDefault(before);
        }
    }
}
