package com.alipay.mobile.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.nfc.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The NFC reader's report of a card it did not know, opened over the program's launcher: a submit
 * before a card type is picked is refused with a hint; the type is picked in the dialog the type
 * row opens, and then the report is handed to the background executor.
 */
@RunWith(RobolectricTestRunner.class)
public class NFCFeedBackTest {

    private static long lastTap;

    private static void tap(android.view.View view) throws InterruptedException {
        // the pages' fast-click guard lets one tap through in 500 ms
        long wait = 600 - (System.currentTimeMillis() - lastTap);
        if (wait > 0) {
            Thread.sleep(wait);
        }
        view.performClick();
        lastTap = System.currentTimeMillis();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cardTypeIsPickedBeforeTheReportGoes() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(com.eg.android.AlipayGphone.AlipayLogin.class, launch).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NFCFeedBackActivity.class);
        NFCFeedBackActivity page = Robolectric.buildActivity(NFCFeedBackActivity.class, intent).setup().get();

        tap(page.findViewById(R.id.btn_commit));
        assertEquals("您至少要选择一项", ShadowToast.getTextOfLatestToast());

        tap(page.findViewById(R.id.table_card_type));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        shadowOf(dialog).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("公交一卡通", ((APTableView) page.findViewById(R.id.table_card_type)).getLeftText());

        ShadowToast.reset();
        tap(page.findViewById(R.id.btn_commit));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
