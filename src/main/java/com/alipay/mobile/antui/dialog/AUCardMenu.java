package com.alipay.mobile.antui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;

/**
 * A card's menu dropped at an anchor: each row a title, a content and its option buttons; a
 * click on a row or an option hides it and tells the listener.
 */
public class AUCardMenu {

    /** Hears a click on a row, or on one of its option buttons. */
    public interface OnMessageItemClickListener {
        void onItemClick(int position);

        void onItemOptionsClick(int position, int optionIndex);
    }

    private final Context context;
    private final LinearLayout content;
    private final PopupWindow popupWindow;
    private OnMessageItemClickListener listener;

    public AUCardMenu(Context context) {
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        popupWindow = new PopupWindow(content, dp(240), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setOnClickListener(OnMessageItemClickListener listener) {
        this.listener = listener;
    }

    public void showDrop(View anchor, ArrayList<MessagePopItem> items) {
        showDrop(anchor, items, 0);
    }

    public void showDrop(View anchor, ArrayList<MessagePopItem> items, int yOffset) {
        content.removeAllViews();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                content.addView(row(i, items.get(i)));
            }
        }
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - popupWindow.getWidth(), yOffset);
    }

    private View row(final int position, MessagePopItem item) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(14), dp(10), dp(14), dp(10));
        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTextColor(0xff333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.addView(title);
        if (item.content != null) {
            TextView text = new TextView(context);
            text.setText(item.content);
            text.setTextColor(0xff999999);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.addView(text);
        }
        if (item.optionBtn != null && !item.optionBtn.isEmpty()) {
            LinearLayout options = new LinearLayout(context);
            options.setOrientation(LinearLayout.HORIZONTAL);
            options.setGravity(Gravity.LEFT);
            for (int i = 0; i < item.optionBtn.size(); i++) {
                final int index = i;
                Button button = new Button(context);
                button.setText(item.optionBtn.get(i));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDrop();
                        if (listener != null) {
                            listener.onItemOptionsClick(position, index);
                        }
                    }
                });
                options.addView(button);
            }
            row.addView(options);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDrop();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return row;
    }

    public void hideDrop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
