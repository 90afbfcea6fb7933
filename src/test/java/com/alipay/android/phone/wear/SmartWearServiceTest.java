package com.alipay.android.phone.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The smart wear service, found through the framework, tells whether the fingerprint entry
 * shows: with the fingerprint switch on it asks the cashier's hardware pay helper, whose device
 * authenticator answers "not supported", so the entry stays hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartWearServiceTest {

    @After
    public void switchOff() {
        config().putLocalConfig("isShowFingerprint", null, null);
    }

    private static ConfigService config() {
        return (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
    }

    @Test
    public void fingerprintEntryStaysHiddenOnADeviceWithoutIt() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        SmartWearService service = (SmartWearService) context.findServiceByInterface(SmartWearService.class.getName());
        assertNotNull(service);
        config().putLocalConfig("isShowFingerprint", "ON", null);
        final Boolean[] shown = {null};
        service.isDisplayFingerprint(new SmartWearCallback() {
            @Override
            public void onDisplayWatchCallback(boolean result) {
                shown[0] = result;
            }
        });
        assertEquals(Boolean.FALSE, shown[0]);
    }
}
