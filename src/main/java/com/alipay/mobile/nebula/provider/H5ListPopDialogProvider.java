package com.alipay.mobile.nebula.provider;

import android.app.Activity;
import java.util.ArrayList;

/** Shows a list in a pop-up dialog. */
public interface H5ListPopDialogProvider {

    /** Told which item of the list the user chose. */
    interface OnItemClickListener {
        void onItemClick(int position);
    }


    void createDialog(Activity activity, ArrayList<String> menuTitles);

    void disMissDialog();

    void setOnItemClickListener(OnItemClickListener onItemClickListener);

    void showDialog();
}
