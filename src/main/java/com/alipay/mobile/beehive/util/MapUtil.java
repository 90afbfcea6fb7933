package com.alipay.mobile.beehive.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Map actions of the beehive components. */
public class MapUtil {

    /**
     * Offers the place's actions in a dialog (its name as the title): showing it in a map app
     * (which can route there), or nothing. The map app gets a geo: uri with the place's point and
     * name; with no map app on the device nothing happens.
     */
    public static void popupActionDialog(final Context context, final double longitude, final double latitude,
                                         final String name) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        String[] actions = {"在地图中查看", "取消"};
        new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(name) ? null : name)
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            openMap(context, longitude, latitude, name);
                        }
                    }
                }).show();
    }

    static void openMap(Context context, double longitude, double latitude, String name) {
        String point = latitude + "," + longitude;
        String query = TextUtils.isEmpty(name) ? point : point + "(" + Uri.encode(name) + ")";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + query));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e("MapUtil", "no map app: " + e);
        }
    }
}
