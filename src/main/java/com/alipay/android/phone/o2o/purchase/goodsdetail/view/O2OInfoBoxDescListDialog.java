package com.alipay.android.phone.o2o.purchase.goodsdetail.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

/**
 * The goods' sale notes (the info box's "descList"): one line per note's "desc", in a dialog that
 * a tap outside closes.
 */
public class O2OInfoBoxDescListDialog extends Dialog {

    public O2OInfoBoxDescListDialog(Context context, JSONArray descList) {
        super(context);
        setCanceledOnTouchOutside(true);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int padding = CommonUtils.dp2Px(16);
        list.setPadding(padding, padding, padding, padding);
        if (descList != null) {
            for (int i = 0; i < descList.size(); i++) {
                Object item = descList.get(i);
                if (!(item instanceof JSONObject) || ((JSONObject) item).getString("desc") == null) {
                    continue;
                }
                TextView line = new TextView(context);
                line.setTextColor(Color.parseColor("#333333"));
                line.setText(((JSONObject) item).getString("desc"));
                list.addView(line);
            }
        }
        setContentView(list);
    }
}
