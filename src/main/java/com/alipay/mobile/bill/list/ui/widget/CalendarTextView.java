/*
 * A date field made of a text line and an underline. setDate prints a date, as yyyy-MM-dd unless
 * setFormat supplied another formatter, or blanks the text for null so the hint shows. onFocus and
 * clearFocus switch both the text and the underline between the blue highlight and the normal
 * colours.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarTextView extends APLinearLayout {

    private APTextView textView;

    /**
     * Created lazily by setDate with yyyy-MM-dd only if setFormat has not supplied one first.
     */
    private SimpleDateFormat dateFormat;

    public CalendarTextView(Context context) {
        super(context);
    }

    private APView lineView;

    public CalendarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.calendar_text_view, this);
        textView = (APTextView) findViewById(R.id.calendar_text);
        lineView = (APView) findViewById(R.id.calendar_line);
    }

    @Override
    public void clearFocus() {
        // Restyles to the unfocused colours, the counterpart of onFocus.
        textView.setTextColor(getResources().getColor(R.color.text_000));
        lineView.setBackgroundColor(getResources().getColor(R.color.list_divider_color));
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void onFocus() {
        textView.setTextColor(getResources().getColor(R.color.text_blue));
        lineView.setBackgroundColor(getResources().getColor(R.color.text_blue));
    }

    public void setDate(Date date) {
        if (date != null) {
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            textView.setText(dateFormat.format(date));
        } else {
            textView.setText("");
        }
    }

    public void setFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setHint(String hint) {
        textView.setHint(hint);
    }

}
