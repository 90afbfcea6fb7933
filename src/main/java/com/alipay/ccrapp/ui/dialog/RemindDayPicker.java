package com.alipay.ccrapp.ui.dialog;

import android.app.Activity;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.mobile.beehive.compositeui.wheelview.picker.OptionPickerDialog;

import java.util.Arrays;

/** Picks the reminder's day of the month (1 to 28, as the card setting page counts them). */
public final class RemindDayPicker {

    private RemindDayPicker() {
    }

    /** selected is the zero-based position of the day shown first. */
    public static void show(Activity activity, int selected, OptionPickerDialog.OnOptionPickListener listener) {
        OptionPickerDialog dialog = new OptionPickerDialog(activity, "",
                activity.getString(ResourceIds.StringIds.ccr_sure), activity.getString(ResourceIds.StringIds.ccr_cancel),
                Arrays.asList(BankCardUtils.buildDayOptions(28)));
        dialog.setSelectedIndex(selected);
        dialog.setOnOptionPickListener(listener);
        dialog.show();
    }
}
