/*
 * Turns a health data read result into one step total by summing the "count" column over every
 * row. It stores the sum in pedometer.stepCount, then calls finish().
 */
package com.alipay.mobile.healthcommon.sdk;

import android.database.Cursor;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthResultHolder.ResultListener;

final class StepCountResultListener implements ResultListener<HealthDataResolver.ReadResult> {
    final SamsungPedometer pedometer;

    StepCountResultListener(SamsungPedometer pedometer) {
        this.pedometer = pedometer;
    }

    @Override
    public final void onResult(HealthDataResolver.ReadResult readResult) {
        // A null or empty cursor leaves the total at 0; rows of 1200 and 300 give 1500.
        int total = 0;
        Cursor cursor = null;

        try {
            cursor = readResult.getResultCursor();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(cursor.getColumnIndex("count"));
                    total += count;
                }
            }
        } finally {
            // Closing happens even if reading a row throws; in that case the exception leaves the
            // method before stepCount is set or finish() runs.
            if (cursor != null) {
                cursor.close();
            }
        }

        // The total is stored before finish() is called.
        pedometer.stepCount = total;
        pedometer.finish();
        LoggerFactory.getTraceLogger().info("PedoMeter", "SDK#HealthResultHolder ResultListener onResult : " + pedometer.stepCount);
    }
}
