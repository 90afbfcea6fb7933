package com.alipay.android.phone.wealth.tally.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The cash book (app 20000168): its main page's add button opens the input page, where a category
 * picked, an amount typed on the page's number keyboard and its OK pressed store a new entry of
 * that amount and category in the cash book. The input page opened by the cash book's start leads
 * back to the cash book's main page, also after it was recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class TallyInputPageTest {

    @Test
    public void anAmountTypedOnTheKeyboardIsSavedAsAnEntry() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000168", new Bundle());
        TallyMainActivity_ main = Robolectric.buildActivity(TallyMainActivity_.class, Await.startedActivity(TallyMainActivity_.class)).setup().get();
        // the main page draws itself once the cash book's default categories and accounts are in
        // (the first time, with its guide over the page)
        ViewGroup content = main.findViewById(android.R.id.content);
        Await.until("the main page drawn", () -> content.getChildCount() > 1);
        main.findViewById(R.id.tallyNew).performClick();
        TallyInputActivity_ page = Robolectric.buildActivity(TallyInputActivity_.class, Await.startedActivity(TallyInputActivity_.class)).setup().get();

        LinearLayout firstRow = page.findViewById(R.id.first_row);
        View category = Await.value("a category tile", () -> {
            for (int i = 0; i < firstRow.getChildCount(); i++) {
                View tile = firstRow.getChildAt(i);
                if (tile.getTag() != null && tile.getVisibility() == View.VISIBLE && tile.getId() != 1000) {
                    return tile;
                }
            }
            return null;
        });
        category.performClick();
        for (int key : new int[]{com.alipay.android.phone.wealth.common.R.id.digitkeypad_1,
                com.alipay.android.phone.wealth.common.R.id.digitkeypad_2,
                com.alipay.android.phone.wealth.common.R.id.digitkeypad_decimal,
                com.alipay.android.phone.wealth.common.R.id.digitkeypad_5}) {
            page.findViewById(key).performClick();
        }
        page.findViewById(com.alipay.android.phone.wealth.common.R.id.OK).performClick();

        List<TallyFlow> flows = Await.value("the saved entry", () -> {
            try {
                List<TallyFlow> month = TallyDaoImpl.create2().getMonthFlows(System.currentTimeMillis());
                return month == null || month.isEmpty() ? null : month;
            } catch (Exception e) {
                return null;
            }
        });
        assertEquals(1, flows.size());
        assertEquals("12.50", flows.get(0).getAmount());
        assertEquals(String.valueOf(category.getTag()), flows.get(0).getCategoryUuid());
    }

    @Test
    public void anEntryAddedWhileAnotherMonthIsShownIsSavedInThatMonth() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the cash book opened on March 2016's bill; its add button opens the input page for that month
        Bundle params = new Bundle();
        params.putString("view", "1");
        params.putString("date", "2016-03");
        context.startApp(null, "20000168", params);
        TallyMainActivity_ main = Robolectric.buildActivity(TallyMainActivity_.class, Await.startedActivity(TallyMainActivity_.class)).setup().get();
        TextView year = main.findViewById(R.id.tv_year);
        Await.until("the main page drawn for 2016", () -> year.getText().toString().startsWith("2016"));
        main.findViewById(R.id.tallyNew).performClick();
        TallyInputActivity_ page = Robolectric.buildActivity(TallyInputActivity_.class, Await.startedActivity(TallyInputActivity_.class)).setup().get();

        LinearLayout firstRow = page.findViewById(R.id.first_row);
        View category = Await.value("a category tile", () -> {
            for (int i = 0; i < firstRow.getChildCount(); i++) {
                View tile = firstRow.getChildAt(i);
                if (tile.getTag() != null && tile.getVisibility() == View.VISIBLE && tile.getId() != 1000) {
                    return tile;
                }
            }
            return null;
        });
        category.performClick();
        page.findViewById(com.alipay.android.phone.wealth.common.R.id.digitkeypad_3).performClick();
        page.findViewById(com.alipay.android.phone.wealth.common.R.id.OK).performClick();

        long march2016 = new GregorianCalendar(2016, Calendar.MARCH, 15).getTimeInMillis();
        TallyFlow saved = Await.value("the saved entry", () -> {
            try {
                for (long month : new long[]{march2016, System.currentTimeMillis()}) {
                    List<TallyFlow> flows = TallyDaoImpl.create2().getMonthFlows(month);
                    if (flows != null && !flows.isEmpty()) {
                        return flows.get(0);
                    }
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        });
        assertEquals("3.00", saved.getAmount());
        assertEquals(1, TallyDaoImpl.create2().getMonthFlows(march2016).size());
    }

    @Test
    public void backFromTheRecreatedInputPageReturnsToTheCashBook() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the cash book started for its input page; the page is then recreated (a rotation) and
        // back leads to the cash book's main page as before
        Bundle params = new Bundle();
        params.putString("path", "TallyInputActivity");
        context.startApp(null, "20000168", params);
        ActivityController<TallyInputActivity_> input = Robolectric.buildActivity(TallyInputActivity_.class,
                Await.startedActivity(TallyInputActivity_.class)).setup();
        input.recreate();
        input.get().onBackPressed();

        Intent started = Await.startedActivity(TallyMainActivity_.class);
        assertNotNull(started);
        assertEquals(TallyMainActivity_.class.getName(), started.getComponent().getClassName());
    }
}
