package com.alipay.mobile.tinyappcommon.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.tinyapp.R;
import com.alipay.mobile.tinyappcommon.tinymenu.TinyMenuFunctionModel;

/**
 * The recently used tiny apps that a long press on the close button shows below the title bar's
 * buttons; tapping one starts it.
 */
public class RecentUseTinyAppView extends LinearLayout {
    public String tinyAppId;
    public H5Page h5Page;
    private final PopupWindow popupWindow;

    public RecentUseTinyAppView(Context context, JSONArray recentUseList) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xfff5f5f5);
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        TextView title = new TextView(context);
        title.setId(R.id.recent_use_tiny_app_title);
        title.setText("最近使用");
        title.setPadding(24, 16, 24, 16);
        addView(title);
        for (final TinyMenuFunctionModel app : TinyMenuFunctionModel.transfer(recentUseList)) {
            TextView name = new TextView(context);
            name.setText(app.name);
            name.setPadding(24, 16, 24, 16);
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    app.start();
                }
            });
            addView(name);
        }
    }

    public void show(ViewGroup anchor) {
        if (anchor.getWindowToken() != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }
}
