package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a file (image or video) to the QQ app through its send screen.
 */
public class QQHelper {
    static final String PACKAGE = "com.tencent.mobileqq";

    private final Context context;

    public QQHelper(Context context) {
        this.context = context;
    }

    public boolean isQQInstalled() {
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the QQ app at its start screen. */
    public void startQQ() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public boolean share(Uri file, String type) {
        return send(context, PACKAGE, file, null, type);
    }

    static boolean send(Context context, String pkg, Uri file, String text, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(pkg).setType(type)
                .putExtra(Intent.EXTRA_STREAM, file);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
