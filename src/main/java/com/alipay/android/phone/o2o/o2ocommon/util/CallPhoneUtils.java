/*
 * Opens the system dialer for a phone number chosen from a list. dialAction first asks the package
 * manager whether any activity handles ACTION_DIAL, and shows a toast if none does. With one
 * number it dials straight away; with more it shows a list dialog, and the tapped row is dialled.
 * Every path ends in dialNumber, which only pre-fills the dialer and does not place the call.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;

import java.util.ArrayList;
import java.util.List;

public class CallPhoneUtils {
	 /**
	  * Builds a tel: URI from the raw number, so "123" becomes "tel:123". The user still has to
	  * press call in the dialer.
	  */
	 private static void dialNumber(final String phoneNumber, final Context context) {
        // 空号码不拨打
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        final Intent call = new Intent();
        call.setAction(Intent.ACTION_DIAL);
        call.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(call);
    }

	public static void dialAction(final Context context, List<String> phoneList) {
		if(phoneList == null || phoneList.isEmpty()){
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL);
        PackageManager manager = context.getPackageManager();
        // The query intent carries no number, so this only checks that some dialer exists at all.
        List<ResolveInfo> actList = manager.queryIntentActivities(intent, 0);
        if(actList.size()==0){
        	AUToast.makeToast(context, 0, "设备不支持此功能！", 0).show();
        }else {

            if (phoneList.size() == 1) {
                dialNumber(phoneList.get(0), context);
            } else {
            	final ArrayList<PopMenuItem> dialList = new ArrayList<PopMenuItem>();
                for (String phone : phoneList) {
                    dialList.add(new PopMenuItem(phone));
                }
                final AUListDialog listDialog = new AUListDialog(dialList, context);
                listDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int index) {
                        // Each menu item was built from its number, so the tapped row's name is
                        // the number to dial.
                        dialNumber((String) dialList.get(index).getName(), context);
                    }
                });
                listDialog.show();
            }

        }
	
    }
}
