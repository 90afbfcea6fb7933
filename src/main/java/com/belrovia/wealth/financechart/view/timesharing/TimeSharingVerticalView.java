/*
 * Portrait time-sharing chart view that adds only the two constructors to TimeSharingBaseView;
 * TimeSharingHorizontalView extends it to change layout settings.
 */
package com.belrovia.wealth.financechart.view.timesharing;

import android.content.Context;
import android.util.AttributeSet;

public class TimeSharingVerticalView extends TimeSharingBaseView {

    public TimeSharingVerticalView(Context context) {
        super(context);
    }

    public TimeSharingVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
