package com.belrovia.wealth.stock.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.stock.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock app's watch list (20000134, its first tab) has the edit button: it opens the edit page
 * for the group shown (the first, "-1"), which comes up with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioEditTest {

    @Test
    public void theWatchListsEditButtonOpensTheEditPage() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000134", new Bundle());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Await.startedActivity(MainActivity.class)).setup().get();
        Fragment watchList = main.getSupportFragmentManager().findFragmentById(com.belrovia.wealth.stock.R.id.stock_container);

        watchList.getView().findViewById(R.id.edit_group).performClick();
        Intent edit = Await.startedActivity(PortfolioEditActivity.class);
        assertEquals(PortfolioEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("-1", edit.getStringExtra("GROUP_NAME"));
        assertEquals("STOCK", edit.getStringExtra("GROUP_FROM"));

        PortfolioEditActivity page = Robolectric.buildActivity(PortfolioEditActivity.class, edit).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("编辑", ((TextView) page.findViewById(R.id.stock_portfolo_edit_title_txt)).getText().toString());
    }
}
