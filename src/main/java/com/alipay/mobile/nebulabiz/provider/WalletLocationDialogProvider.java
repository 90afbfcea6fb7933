package com.alipay.mobile.nebulabiz.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.provider.H5LocationDialogProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.R;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

public class WalletLocationDialogProvider implements H5LocationDialogProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public AlertDialog createLocationDialog(
            Activity activity, String urlHost, DialogInterface.OnClickListener onClickListener) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, urlHost, onClickListener}, this,
                changeQuickRedirect, false,
                "createLocationDialog(android.app.Activity,java.lang.String,android.content.DialogInterface$OnClickListener)",
                new Class[]{Activity.class, String.class, DialogInterface.OnClickListener.class}, AlertDialog.class);
        if (patchResult.isSupported) {
            return (AlertDialog) patchResult.result;
        }
        try {
            String requestLocationHost = "https://" + urlHost;
            String configuredHost = NebulaBiz.getConfig("h5_parseHostList");
            if (!TextUtils.isEmpty(configuredHost)) {
                JSONArray hostJson = H5Utils.parseArray(configuredHost);
                // Config that can't be parsed as an array gives no dialog at all, while empty or
                // missing config keeps the default host.
                if (hostJson == null) {
                    return null;
                }
                // entries are "host|displayName"; walk up the parent domains until one matches
                String parseHost = urlHost;
                main:
                for (int i = 0; i < hostJson.size(); i++) {
                    // An entry without "|" makes hosts[1] throw, which the catch below turns into
                    // a null dialog.
                    String[] hosts = hostJson.getString(i).split("\\|");
                    if (TextUtils.equals(parseHost, hosts[0])) {
                        requestLocationHost = hosts[1];
                        break;
                    } else if (i == hostJson.size() - 1) {
                        parseHost = parseHost.substring(parseHost.indexOf(".") + 1);
                        if (parseHost.contains(".")) {
                            i = -1;
                            continue;
                        } else {
                            break main;
                        }
                    }
                }
            }

            // Both buttons share one listener, which tells them apart by the button index Android
            // passes it; a null or finishing activity gives null.
            return activity != null && !activity.isFinishing() ?
                    new AlertDialog.Builder(activity)
                            .setMessage(
                                    "\"" + requestLocationHost + "\""
                                            + NebulaBiz.getResources().getString(R.string.locationmsg))
                            .setNegativeButton(NebulaBiz.getResources().getString(R.string.locationnegbtn),
                                    onClickListener)
                            .setPositiveButton(NebulaBiz.getResources().getString(R.string.locationposbtn),
                                    onClickListener)
                            .create() : null;
        } catch (Throwable e) {
            H5Log.e("", e);
            return null;
        }

    }
}
