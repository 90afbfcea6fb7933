package com.alipay.android.msp.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alipay.android.msp.ui.base.NavBarClickAction;

/** A cashier page's navigation bar: a left and a right button, each with its text and action. */
public class NavigationBar extends RelativeLayout {

    public NavigationBar(Context context, String leftText, NavBarClickAction leftAction, String rightText,
                         NavBarClickAction rightAction) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        addButton(context, leftText, leftAction, RelativeLayout.ALIGN_PARENT_LEFT);
        addButton(context, rightText, rightAction, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    private void addButton(Context context, String text, final NavBarClickAction action, int rule) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onClick();
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        addView(button, params);
    }
}
