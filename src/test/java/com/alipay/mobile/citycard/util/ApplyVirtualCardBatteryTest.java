package com.alipay.mobile.citycard.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.CityCardStrings;
import com.alipay.mobile.citycard.activity.impl.ApplyVirtualCardActivity;
import com.alipay.mobile.framework.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The virtual card's apply page lets a card be opened only with more than 15% battery: a
 * battery-low broadcast, which carries no battery values, leaves the page with the level it knew.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyVirtualCardBatteryTest {

    @Test
    public void batteryLowBroadcastKeepsTheKnownLevel() {
        Application app = RuntimeEnvironment.getApplication();
        // the battery at 10 of 100, as the system's sticky battery broadcast tells it
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // the page as the home page starts it, with the cities the server gave
        Intent start = new Intent(app, ApplyVirtualCardActivity.class).putExtra("INTENT_CITY_LIST",
                "[{\"cardType\":\"T-Union\",\"cardName\":\"City card\",\"cityName\":\"City\",\"selected\":true,\"chargeAmount\":100}]");
        ApplyVirtualCardActivity page = Robolectric.buildActivity(ApplyVirtualCardActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();

        // the system tells that the battery is low
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        ShadowLooper.idleMainLooper();

        page.findViewById(CityCardIds.button_apply_virtual_card).performClick();
        String lowBattery = page.getString(CityCardStrings.tips_low_battery);
        String applying = page.getString(CityCardResources.tips_applying_above);
        String shown = Await.value("the apply button's dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(CityCardIds.customize_dialog_text);
                if (dialog.isShowing() && message != null && (lowBattery.contentEquals(message.getText())
                        || applying.contentEquals(message.getText()))) {
                    return message.getText().toString();
                }
            }
            return null;
        });
        assertEquals(lowBattery, shown);
    }
}
