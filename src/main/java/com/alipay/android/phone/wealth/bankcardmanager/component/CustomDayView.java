package com.alipay.android.phone.wealth.bankcardmanager.component;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;

/**
 * Draws one day of a calendar page from the given layout: the day's number (on the selected
 * background when selected, on today's background for today) and its mark ("0" a red point, "1" a
 * bill to repay).
 */
public class CustomDayView {

    private final View content;
    private final TextView dateView;
    private final View markerView;

    public CustomDayView(Context context, int layoutResource) {
        content = LayoutInflater.from(context).inflate(layoutResource, null);
        dateView = (TextView) content.findViewById(R.id.date);
        markerView = content.findViewById(R.id.maker);
    }

    public void drawDay(Canvas canvas, int left, int top, int width, int height, CalendarDate date, boolean selected, String mark) {
        dateView.setText(String.valueOf(date.day));
        dateView.setBackgroundResource(selected ? R.drawable.selected_background
                : date.isSameDay(CalendarUtils.getToday()) ? R.drawable.today_background : 0);
        markerView.setVisibility(mark == null ? View.INVISIBLE : View.VISIBLE);
        markerView.setBackgroundResource("1".equals(mark) ? R.drawable.shape_mark_repay : R.drawable.view_syllabus_mark_background);
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, width, height);
        int saved = canvas.save();
        canvas.translate(left, top);
        content.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
