package com.alipay.android.phone.wallet.o2ointl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.fragment.H5MapFragment;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.IntlBizDynamicUtils;
import com.alipay.mobile.framework.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The overseas shop page's address block opens the shop's map: the page shows the shop's name
 * and address over its H5 map.
 */
@RunWith(RobolectricTestRunner.class)
public class IntlGeneralMapActivityTest {

    @Test
    public void theShopsMapShowsItsNameAndAddress() throws Exception {
        IntlBizDynamicUtils.showMap(RuntimeEnvironment.getApplication(), "S777", "Lucky Dim Sum",
                "12 Peel Street", 114.15, 22.28, "https://map.example/shop?id=S777");
        Intent started = Await.startedActivity(IntlGeneralMapActivity.class);
        assertEquals(IntlGeneralMapActivity.class.getName(), started.getComponent().getClassName());

        final Activity page = Robolectric.buildActivity(IntlGeneralMapActivity.class, started).setup().get();
        assertEquals("Lucky Dim Sum", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals("12 Peel Street", ((TextView) page.findViewById(R.id.address)).getText().toString());
        assertNotNull(Await.value("the H5 map", () -> ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_h5_map) instanceof H5MapFragment ? Boolean.TRUE : null));
        assertFalse(page.isFinishing());
    }
}
