package com.alipay.mobile.aspect.advice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.alipay.mobile.aspect.ExecutionAdvice;

/**
 * Stands on BaseFragment.onReady: when a fragment that asks for the location guide (its
 * arguments carry "lbsGuide" true) becomes ready while the phone's location is off, a dialog
 * offers the location settings. It is offered once per process.
 */
public class LBSGuideDialogAdvice extends ExecutionAdvice {

    public static final String KEY_LBS_GUIDE = "lbsGuide";

    private static boolean sShown;

    @Override
    public void onExecutionBefore(String pointCut, Object thisPoint, Object[] args) {
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String pointCut, Object thisPoint, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionAfter(String pointCut, Object thisPoint, Object[] args) {
        if (sShown || !(thisPoint instanceof Fragment)) {
            return;
        }
        Fragment fragment = (Fragment) thisPoint;
        Bundle arguments = fragment.getArguments();
        final Activity activity = fragment.getActivity();
        if (arguments == null || !arguments.getBoolean(KEY_LBS_GUIDE, false) || activity == null
                || activity.isFinishing() || isLocationOn(activity)) {
            return;
        }
        sShown = true;
        new AlertDialog.Builder(activity)
                .setMessage("Location is off. Turn it on to see what is near you.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private static boolean isLocationOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return true;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
