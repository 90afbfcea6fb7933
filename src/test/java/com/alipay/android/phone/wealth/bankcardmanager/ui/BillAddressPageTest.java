package com.alipay.android.phone.wealth.bankcardmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.mobile.beehive.cityselect.ui.ProvinceCityListActivity_;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The bill address page (nothing in the tree starts it, so it is opened directly): finish stays off
 * until the district is picked on the region page and the three fields are typed; finish hands the
 * address back.
 */
@RunWith(RobolectricTestRunner.class)
public class BillAddressPageTest {

    @Test
    public void addressIsPickedTypedAndHandedBack() {
        Intent started = new Intent(RuntimeEnvironment.getApplication(), BillAddressActivity.class);
        BillAddressActivity page = Robolectric.buildActivity(BillAddressActivity.class, started).setup().get();
        APTitleBar titleBar = (APTitleBar) page.findViewById(R.id.action_bar);
        ((APInputBox) page.findViewById(R.id.addressInput)).setText("1 Road");
        ((APInputBox) page.findViewById(R.id.postCodeInput)).setText("100000");
        ((APInputBox) page.findViewById(R.id.phoneNoInput)).setText("13800000000");
        assertFalse(titleBar.getGenericButton().isEnabled());

        page.findViewById(R.id.districtTv).performClick();
        ShadowActivity shadow = Shadows.shadowOf(page);
        Intent picker = Await.startedActivity(ProvinceCityListActivity_.class);
        assertEquals(ProvinceCityListActivity_.class.getName(), picker.getComponent().getClassName());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("location_country", "中国").putExtra("location_province", "浙江").putExtra("location_city", "杭州"));
        assertTrue(titleBar.getGenericButton().isEnabled());

        titleBar.getGenericButton().performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("杭州", shadow.getResultIntent().getStringExtra("city"));
        assertEquals("1 Road", shadow.getResultIntent().getStringExtra("address"));
    }
}
