package com.alipay.android.phone.wealth.bankcardmanager.component.calendarView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.adapter.CalendarViewAdapter;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.component.CalendarView;

/**
 * The calendar's pager. A page change tells the listener how it was asked for (the type given to
 * setCurrentItem; a swipe is Normal), then that the page was selected, with the page before.
 */
public class CalendarViewPager extends ViewPager {

    /** How a page was asked for. */
    public enum SelectedType { Normal, Smooth, Today, YearMonth }

    public interface OnCalendarPageChangeListener {
        void onPageSelected(int position, int oldPosition, CalendarView calendarView);

        void onPageSelectedByToday(int pageIndex, CalendarView calendarView);

        void onPageSelectedByNormal(CalendarView calendarView);

        void onPageSelectedBySmooth(int currentIndex, int lastIndex, CalendarView calendarView);

        void onPageSelectedByYearMonth(int pageIndex, CalendarView calendarView);
    }

    private SelectedType selectedType = SelectedType.Normal;
    private int lastPosition;

    public CalendarViewPager(Context context) {
        super(context);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentItem(int item, SelectedType type) {
        // The same item fires no onPageSelected: the type is then not kept for the next swipe.
        selectedType = item == getCurrentItem() ? SelectedType.Normal : type;
        setCurrentItem(item, type == SelectedType.Smooth);
    }

    public void addOnPageChangeListener(final OnCalendarPageChangeListener listener) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CalendarView view = ((CalendarViewAdapter) getAdapter()).getView(position);
                int oldPosition = lastPosition;
                lastPosition = position;
                SelectedType type = selectedType;
                selectedType = SelectedType.Normal;
                if (view == null) {
                    return;
                }
                if (type == SelectedType.Today) {
                    listener.onPageSelectedByToday(position, view);
                } else if (type == SelectedType.Smooth) {
                    listener.onPageSelectedBySmooth(position, oldPosition, view);
                } else if (type == SelectedType.YearMonth) {
                    listener.onPageSelectedByYearMonth(position, view);
                } else {
                    listener.onPageSelectedByNormal(view);
                }
                listener.onPageSelected(position, oldPosition, view);
            }
        });
    }
}
