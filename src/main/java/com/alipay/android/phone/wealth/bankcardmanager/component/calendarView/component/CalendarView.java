package com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.component;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.android.phone.wealth.bankcardmanager.component.CustomDayView;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.interf.OnSelectDateListener;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;

import java.util.Calendar;
import java.util.Map;

/**
 * One page of the calendar: the days of a month in rows of a week (Sunday first), each drawn by
 * the day view; a tapped day is selected and told to the listener.
 */
public class CalendarView extends View {

    private final CalendarRender render;
    private final OnSelectDateListener onSelectDateListener;
    private final CustomDayView dayView;
    private final int rowHeight;
    private Map<Long, String> markedDates;
    private CalendarDate selectedDate;

    public CalendarView(Context context, CalendarDate startDate, OnSelectDateListener listener, CustomDayView dayView) {
        super(context);
        this.render = new CalendarRender(startDate);
        this.onSelectDateListener = listener;
        this.dayView = dayView;
        this.rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public CalendarRender getCalendarRender() {
        return render;
    }

    public void selectDate(CalendarDate date) {
        selectedDate = date;
        invalidate();
    }

    /** The marks by the day's start millis: "0" a red point, "1" a bill. */
    public void setMarkedDates(Map<Long, String> markedDates) {
        this.markedDates = markedDates;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), render.rows * rowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cellWidth = getWidth() / 7;
        for (int cell = 0; cell < render.rows * 7; cell++) {
            CalendarDate date = render.dateAt(cell);
            if (date != null) {
                String mark = markedDates == null ? null : markedDates.get(CalendarUtils.toCalendar(date).getTimeInMillis());
                dayView.drawDay(canvas, cell % 7 * cellWidth, cell / 7 * rowHeight, cellWidth, rowHeight, date,
                        date.isSameDay(selectedDate), mark);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int cell = (int) (event.getY() / rowHeight) * 7 + (int) (event.getX() * 7 / getWidth());
            CalendarDate date = render.dateAt(cell);
            if (date != null) {
                selectDate(date);
                if (onSelectDateListener != null) {
                    onSelectDateListener.onSelectDate(date);
                }
            }
        }
        return true;
    }

    /** The page's month laid out in week rows: startDate is its first day. */
    public static final class CalendarRender {
        public final CalendarDate startDate;
        final int offset;
        final int days;
        final int rows;

        CalendarRender(CalendarDate startDate) {
            this.startDate = startDate;
            Calendar c = CalendarUtils.toCalendar(startDate);
            this.offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            this.days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            this.rows = (offset + days + 6) / 7;
        }

        /** The day in the cell (row by row from the top left), or null for a cell out of the month. */
        CalendarDate dateAt(int cell) {
            int day = cell - offset + 1;
            return day < 1 || day > days ? null : new CalendarDate(startDate.year, startDate.month, day);
        }
    }
}
