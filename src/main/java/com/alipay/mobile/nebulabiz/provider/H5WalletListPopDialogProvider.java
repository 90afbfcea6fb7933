/*
 * Wraps an AUListDialog behind the list pop-up dialog provider interface, keeping the created
 * dialog in one field. Call createDialog first, because setOnItemClickListener and showDialog only
 * act on the dialog it stored. Failures from dismiss and show are logged, not thrown.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.app.Activity;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.nebula.provider.H5ListPopDialogProvider;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;

public class H5WalletListPopDialogProvider implements H5ListPopDialogProvider {
    public static final String TAG = "H5WalletListPopDialogProvider";

    /**
     * Stays null until createDialog gets a usable activity.
     */
    private AUListDialog apListPopDialog = null;

    @Override
    public void createDialog(Activity activity, ArrayList<String> menuTitles) {
        // With a null or finishing activity, no dialog is built and any earlier dialog stays in
        // the field.
        if(activity != null && !activity.isFinishing()){
            apListPopDialog = new AUListDialog(activity, menuTitles);
        }
    }

    @Override
    public void disMissDialog() {
        if (apListPopDialog != null) {
            try {
                apListPopDialog.dismiss();
            }catch (Exception e){
                H5Log.e(TAG, e);
            }
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null && apListPopDialog != null) {
            apListPopDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The clicked position is passed on unchanged.
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public void showDialog() {
        // Dismissing first means a dialog that is already showing is closed before show is called
        // again.
        disMissDialog();
        if (apListPopDialog != null) {
            try {
                apListPopDialog.show();
            }catch (Exception e){
                H5Log.e(TAG,e);
            }
        }
    }
}
