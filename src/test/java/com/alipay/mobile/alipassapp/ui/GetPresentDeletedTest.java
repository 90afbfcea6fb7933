package com.alipay.mobile.alipassapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.OffersEntryActivity;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gift page, opened as the pass detail opens it when the pass it gives was deleted
 * ("show_delete"), shows the deleted tip in place of the pass's status.
 */
@RunWith(RobolectricTestRunner.class)
public class GetPresentDeletedTest {

    @Test
    public void aDeletedGiftShowsItsTip() {
        // the pass app, in which the pass detail runs
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000021", new Bundle());
        Await.startedActivity(OffersEntryActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetPresentActivityF.class);
        intent.putExtra("show_delete", true);
        GetPresentActivityF page = Robolectric.buildActivity(GetPresentActivityF.class, intent).setup().get();

        APFlowTipView tip = page.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.status_layout).getVisibility());
        assertEquals(page.getString(R.string.alipass_delete_failed_msg), ((TextView) tip.getChildAt(1)).getText().toString());
    }
}
