package com.alipay.mobile.personalbase.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The social data-change service, found through the framework, tells the pages that watch a table
 * of each change of its records (as the group home page watches the home cards), and no others.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSetNotificationTest {

    @Test
    public void changeOfARecordReachesTheWatchersOfItsTable() {
        DataSetNotificationService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DataSetNotificationService.class.getName());
        assertNotNull(service);

        final List<Object> cardChanges = new ArrayList<Object>();
        final List<Object> otherChanges = new ArrayList<Object>();
        DataContentObserver cards = new DataContentObserver() {
            @Override
            public void onChanged(Uri uri, boolean selfChange, Object extra) {
                cardChanges.add(uri + " " + extra);
            }
        };
        DataContentObserver other = new DataContentObserver() {
            @Override
            public void onChanged(Uri uri, boolean selfChange, Object extra) {
                otherChanges.add(extra);
            }
        };
        service.registerContentObserver(Uri.parse("content://homecarddb/basecard_home"), true, cards);
        service.registerContentObserver(Uri.parse("content://homecarddb/remind"), true, other);

        service.notifyChange("homecarddb", "basecard_home", "card1", "update", 0, "new text");
        assertEquals(1, cardChanges.size());
        assertEquals("content://homecarddb/basecard_home/card1/update new text", cardChanges.get(0));
        assertEquals(0, otherChanges.size());

        service.unregisterContentObserver(cards);
        service.notifyChange("homecarddb", "basecard_home", "card2", "delete", 0, null);
        assertEquals(1, cardChanges.size());
    }
}
