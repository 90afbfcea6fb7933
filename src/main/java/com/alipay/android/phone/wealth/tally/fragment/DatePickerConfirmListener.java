/*
 * Positive-button handler of the date picker. It stores the picked day, with the current time of
 * day, as the flow's date, refreshes the date display and records the click. It reads
 * fragment.datePicker, which DatePickerOpenListener sets by reflection.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;

import java.util.Date;
import java.util.TimeZone;

final class DatePickerConfirmListener implements OnClickListener {
    final TallyInputBasicFragment fragment;

    DatePickerConfirmListener(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Date date = new Date(System.currentTimeMillis());
        // Date.UTC counts years from 1900, hence the subtraction. The picked date with the local
        // clock time is computed as if it were UTC, then shifted back by the default zone's raw
        // offset (daylight saving is not included) to give the timestamp.
        long UTC = Date.UTC(this.fragment.datePicker.getYear() - 1900, this.fragment.datePicker.getMonth(), this.fragment.datePicker.getDayOfMonth(), date.getHours(), date.getMinutes(), date.getSeconds()) - ((long) TimeZone.getDefault().getRawOffset());
        this.fragment.tallyFlow.setGmtDate(UTC);
        this.fragment.refreshDate();
        this.fragment.getActivity();
        TallyUtil.logBehaviour("UC-JZB-C17", BehaviourIdEnum.CLICKED, "date");
        SpmTracker.click(this.fragment.getActivity(), "a222.b2351.c5190.d8244", "cashbook");
    }
}
