package com.alipay.android.phone.wallet.o2ointl.shopdetail.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;

import java.util.List;

/** A shop's phone numbers: the dialer opened on the first number given. */
public class PhoneNumberUtils {

    public static void dial(Context context, List<String> phones) {
        if (phones == null) {
            return;
        }
        for (String phone : phones) {
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AlipayUtils.startActivity(intent);
                return;
            }
        }
    }
}
