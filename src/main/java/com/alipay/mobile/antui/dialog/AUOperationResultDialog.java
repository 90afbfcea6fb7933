package com.alipay.mobile.antui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the result of an operation: an icon, a title and a column of choices. A tap on a choice
 * reports its index to the item listener; the listener decides whether to dismiss.
 */
public class AUOperationResultDialog extends AUDialog {
    /** Hears a tap on a choice, by its index in the list given. */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final String title;
    private final List<String> items;
    private OnItemClickListener itemClickListener;
    private final ImageView iconView;

    public AUOperationResultDialog(Context context, String title, List<String> items) {
        super(context);
        this.title = title;
        this.items = items == null ? new ArrayList<String>() : new ArrayList<String>(items);
        this.iconView = new ImageView(context);
    }

    public ImageView getIconView() {
        return this.iconView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeatureSafely();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * density);
        root.setPadding(pad, pad, pad, (int) (8 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        int iconSize = (int) (60 * density);
        if (this.iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.iconView.getParent()).removeView(this.iconView);
        }
        root.addView(this.iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView titleView = new TextView(context);
        titleView.setText(this.title);
        titleView.setTextSize(18);
        titleView.setTextColor(0xff333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < this.items.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(this.items.get(i));
            item.setTextSize(17);
            item.setTextColor(0xff1677ff);
            item.setGravity(Gravity.CENTER);
            int itemPad = (int) (12 * density);
            item.setPadding(0, itemPad, 0, itemPad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(index);
                    } else {
                        dismiss();
                    }
                }
            });
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    private void requestWindowFeatureSafely() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (RuntimeException e) {
            // Too late once content is set; the title bar then stays.
        }
    }
}
