/*
 * Shows H5 toasts through SimpleToast. A type string picks the icon, and a plain Android Toast is
 * the fallback when the icon-styled call returns false.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.nebula.provider.H5ToastProvider;
import com.alipay.mobile.nebula.util.H5Log;

public class H5WalletToastProvider implements H5ToastProvider {

    @Override
    public void makeToast(Context context, String message, int duration) {
        // Passes 0 as the image id, which is the same value getImageId returns for unknown types.
        SimpleToast.makeToast(context, 0, message, duration)
                .show();
    }

    @Override
    public void showToastWithSuper(Context context, String type, CharSequence message, int duration) {
        try {
            boolean result = SimpleToast.showToastWithSuper(context, getImageId(type), message, duration);
            // On a false result, the same text is shown again through a standard Toast with the
            // caller's duration.
            if(!result){
                H5Log.e("H5WalletToastProvider not use showToastWithSuper ");
                Toast toast = Toast.makeText(context, message, duration);
                toast.setDuration(duration);
                toast.show();
            }
        } catch (Exception e) {
            // Exceptions from either path are logged and not rethrown.
            H5Log.e("",e);
        }
    }

    private int getImageId(String type){
        // Unmatched or null types keep 0, and matching is exact and case-sensitive, so "Success"
        // gives 0.
        int id = 0;
        if (TextUtils.equals(type, "success")) {
            id = R.drawable.toast_ok;
        } else if (TextUtils.equals(type, "fail")){
            id = R.drawable.toast_false;
        } else if(TextUtils.equals(type, "exception")){
            id = R.drawable.toast_exception;
        }
        return id;
    }
}
