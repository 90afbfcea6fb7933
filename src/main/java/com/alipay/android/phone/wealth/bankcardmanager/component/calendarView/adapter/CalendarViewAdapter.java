package com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wealth.bankcardmanager.component.CustomDayView;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.component.CalendarView;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.interf.OnSelectDateListener;

import java.util.HashMap;
import java.util.Map;

/** The calendar's month pages (CalendarUtils' page count), each a CalendarView with the marked days. */
public class CalendarViewAdapter extends PagerAdapter {

    /** Told the page that the pager shows now. */
    public interface OnPrimaryItemSelectedListener {
        void onPrimaryItemSelected(CalendarView calendarView);
    }

    private final Context context;
    private final OnSelectDateListener onSelectDateListener;
    private final OnPrimaryItemSelectedListener onPrimaryItemSelectedListener;
    private final CustomDayView dayView;
    private final SparseArray<CalendarView> views = new SparseArray<CalendarView>();
    private Map<Long, String> markedDates = new HashMap<Long, String>();
    private CalendarView primary;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               OnPrimaryItemSelectedListener onPrimaryItemSelectedListener, CustomDayView dayView) {
        this.context = context;
        this.onSelectDateListener = onSelectDateListener;
        this.onPrimaryItemSelectedListener = onPrimaryItemSelectedListener;
        this.dayView = dayView;
    }

    /** The marks by the day's start millis ("0" a red point, "1" a bill), for all pages. */
    public void setMarkedDates(HashMap<Long, String> markedDates) {
        this.markedDates = markedDates;
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).setMarkedDates(markedDates);
        }
    }

    /** The page's view while it is in the pager, else null. */
    public CalendarView getView(int position) {
        return views.get(position);
    }

    @Override
    public int getCount() {
        return CalendarUtils.getInstance().getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarView view = new CalendarView(context, CalendarUtils.getInstance().getStartDateOfPage(position),
                onSelectDateListener, dayView);
        view.setMarkedDates(markedDates);
        views.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != primary) {
            primary = (CalendarView) object;
            if (onPrimaryItemSelectedListener != null) {
                onPrimaryItemSelectedListener.onPrimaryItemSelected(primary);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
