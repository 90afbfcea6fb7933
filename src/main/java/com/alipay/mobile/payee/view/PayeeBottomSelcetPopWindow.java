package com.alipay.mobile.payee.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alipay.mobile.payee.R;

/** The sheet a long press on the code opens: save the code (the listener) or cancel. */
public class PayeeBottomSelcetPopWindow extends PopupWindow {

    public PayeeBottomSelcetPopWindow(Activity activity, View.OnClickListener saveListener) {
        super(activity.getLayoutInflater().inflate(R.layout.payee_bottom_select_dialog, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View content = getContentView();
        content.findViewById(R.id.btn_pick_photo).setOnClickListener(saveListener);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        content.findViewById(R.id.btn_cancel).setOnClickListener(dismiss);
        content.setOnClickListener(dismiss);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
