package com.android.mobile.tradeplugin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A bottom sheet of buttons: the caller builds the buttons into buttonPanel (ids after
 * cancelButtonId) and shows it; a click closes it and tells the listener the button's position.
 */
public class APStockTradeActionSheet extends Dialog implements View.OnClickListener {

    public interface MenuItemClickListener {
        void onItemClick(int position);
    }

    /** The sheet's look. */
    public static class Attributes {
        public Drawable panelBackground = new ColorDrawable(Color.parseColor("#80000000"));
        public Drawable singleItemBackground = new ColorDrawable(Color.WHITE);
        public Drawable topItemBackground = new ColorDrawable(Color.WHITE);
        public Drawable bottomItemBackground = new ColorDrawable(Color.parseColor("#F5F5F5"));
        public Drawable cancelButtonBackground = new ColorDrawable(Color.parseColor("#DDDDDD"));
        public int itemTextColor = Color.parseColor("#108EE9");
        public int cancelButtonTextColor = Color.BLACK;
        public float textSize;
        public int itemSpacing;
        public int cancelButtonSpacing;
        public int panelPadding;

        Attributes(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            textSize = 16 * density;
            itemSpacing = (int) density;
            cancelButtonSpacing = (int) (8 * density);
            panelPadding = (int) (8 * density);
        }
    }

    public Context context;
    public Attributes style;
    public List<String> menuItems;
    public int cancelButtonId = 100;
    public String cancelButtonTitle = "取消";
    public boolean cancelButtonHidden;
    public boolean dismissed = true;
    public MenuItemClickListener menuItemClickListener;
    public Button cancelButton;
    public LinearLayout buttonPanel;
    public View contentView;

    public APStockTradeActionSheet(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        style = new Attributes(context);
        buttonPanel = new LinearLayout(context);
        buttonPanel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.BOTTOM);
        root.addView(buttonPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = root;
    }

    public static LinearLayout.LayoutParams createButtonLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        dismissed = true;
        if (v.getId() != cancelButtonId && menuItemClickListener != null) {
            menuItemClickListener.onItemClick(v.getId() - cancelButtonId - 1);
        }
    }
}
