package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The bio product list shows a row with a switch for each product. Turning on the closed face
 * product asks the product manager, which reaches no authenticator here: the page tells a network
 * error and the switch goes back off. Turning off the open fingerprint product asks first;
 * cancelling keeps it on.
 */
@RunWith(RobolectricTestRunner.class)
public class BioListActivityTest {

    @Test
    public void listShowsTheProductsAndTheirSwitches() throws Exception {
        Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), BioListActivity.class);
        intent.putExtra("title", "Biometrics");
        intent.putExtra("headerTip", "Verify with your fingerprint or face");
        intent.putExtra("menuList", "[{\"title\":\"Fingerprint\",\"module\":\"BIC\",\"productId\":\"FINGERPRINT\","
                + "\"sliderStatus\":\"open\"},{\"title\":\"Face\",\"module\":\"BIS\",\"productId\":\"FACELOGIN\","
                + "\"sliderStatus\":\"close\",\"extInfo\":{\"scene\":\"login\"}}]");
        BioListActivity page = Robolectric.buildActivity(BioListActivity.class, intent).setup().get();

        assertEquals("Biometrics", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.bio_product_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the header, then the two rows
        assertEquals(3, list.getChildCount());
        View face = list.getChildAt(2);
        assertEquals("Face", ((TextView) face.findViewById(R.id.business_text)).getText().toString());
        CompoundButton faceSwitch = (CompoundButton) face.findViewById(R.id.business_switch);
        assertFalse(faceSwitch.isChecked());

        faceSwitch.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.network_error),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("close", page.menuDataList.get(1).sliderStatus);

        CompoundButton fingerSwitch = (CompoundButton) list.getChildAt(1).findViewById(R.id.business_switch);
        assertTrue(fingerSwitch.isChecked());
        fingerSwitch.setChecked(false);
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("open", page.menuDataList.get(0).sliderStatus);
    }
}
