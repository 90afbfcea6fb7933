package com.alipay.android.phone.wealth.bankcardmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.YearMonthPickerDialog;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The backlog page, as the bank card manager app's path bankScheduleList opens it: the calendar of
 * today's month and the list of the days asked for, with the server's to-dos; a swipe to the next
 * month selects that month's first day, and so does a month picked by a tap on the title.
 */
@RunWith(RobolectricTestRunner.class)
public class BacklogPageTest {

    @Test
    public void backlogShowsTheCalendarAndTheToDos() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's calendar, as local data of the RPC stand-in: a bill today, a to-do tomorrow
        CalendarDate today = CalendarUtils.getToday();
        long todayMillis = CalendarUtils.toCalendar(today).getTimeInMillis();
        long tomorrowMillis = CalendarUtils.toCalendar(today.addDays(1)).getTimeInMillis();
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.finbankbff.companion.todoManager.getCalendar.json").toPath(),
                ("{\"success\":true,\"billDates\":[{\"timestamp\":" + todayMillis + "}],\"dateContents\":[{\"timestamp\":"
                        + tomorrowMillis + ",\"contents\":[{\"title\":\"信用卡还款\",\"subTitle\":\"招商银行\"}]}]}")
                        .getBytes(StandardCharsets.UTF_8));

        // BankCardManagerApp has no row in the framework's table (no app id is known for it), so it
        // can't be started through the framework: the page is opened as its path bankScheduleList
        // opens it, with an empty bundle.
        Intent started = new Intent(RuntimeEnvironment.getApplication(), BacklogActivity.class).putExtras(new Bundle());
        BacklogActivity page = Robolectric.buildActivity(BacklogActivity.class, started).setup().get();
        Await.until("the second day's contents", () -> page.dateContents.get(1).contents != null);
        TextView title = (TextView) page.findViewById(R.id.tv_data);
        assertEquals(today.year + "年" + today.month + "月", title.getText().toString());
        // the first block: today and the three days after it, tomorrow with the server's to-do
        assertEquals(4, page.dateContents.size());
        assertTrue(today.isSameDay(page.dateContents.get(0).calendarDate));
        assertEquals("信用卡还款", page.dateContents.get(1).contents.get(0).title);
        assertNotNull(page.calendarView);

        // today's button on today's page turns nothing, so the swipe after it is a plain one
        page.findViewById(R.id.tv_today).performClick();
        // a swipe to the next month: its first day is selected and the title follows
        page.calendarViewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        CalendarDate next = CalendarUtils.getInstance().getStartDateOfPage(1);
        assertTrue(next.isSameDay(page.mSelectedDate));
        assertEquals(1, page.seedIndex);
        assertEquals(next.year + "年" + next.month + "月", title.getText().toString());

        // a tap on the title picks a month: the calendar turns to it and selects its first day
        page.findViewById(R.id.title_container).performClick();
        YearMonthPickerDialog picker = (YearMonthPickerDialog) ShadowDialog.getLatestDialog();
        CalendarDate third = CalendarUtils.getInstance().getStartDateOfPage(3);
        picker.mDatePicker.setDate(third.year, third.month);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, page.seedIndex);
        assertTrue(third.isSameDay(page.mSelectedDate));
        assertEquals(third.year + "年" + third.month + "月", title.getText().toString());
    }
}
