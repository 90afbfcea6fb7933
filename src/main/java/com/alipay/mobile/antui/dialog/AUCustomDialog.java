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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUDialog;

/**
 * A dialog around a caller's view on a white rounded card, with an optional close mark ("×") at
 * the top right. The close mark dismisses the dialog unless a close listener is set.
 */
public class AUCustomDialog extends AUDialog {
    private final View customView;
    private final ViewGroup.LayoutParams customParams;
    private boolean hasCloseBtn = true;
    private View.OnClickListener closeClickListener;
    private TextView closeView;

    public AUCustomDialog(Context context, View view) {
        this(context, view, null);
    }

    public AUCustomDialog(Context context, View view, ViewGroup.LayoutParams params) {
        super(context);
        this.customView = view;
        this.customParams = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        if (this.customView != null) {
            if (this.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.customView.getParent()).removeView(this.customView);
            }
            ViewGroup.LayoutParams lp = this.customParams != null ? this.customParams
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            root.addView(this.customView, new FrameLayout.LayoutParams(lp.width, lp.height));
        }
        this.closeView = new TextView(getContext());
        this.closeView.setText("\u00d7");
        this.closeView.setTextSize(20);
        this.closeView.setTextColor(0xff999999);
        int pad = (int) (8 * density);
        this.closeView.setPadding(pad, 0, pad, 0);
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        this.closeView.setVisibility(this.hasCloseBtn ? View.VISIBLE : View.GONE);
        root.addView(this.closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);
    }

    public View getCustomView() {
        return this.customView;
    }

    public void setHasCloseBtn(boolean hasCloseBtn) {
        this.hasCloseBtn = hasCloseBtn;
        if (this.closeView != null) {
            this.closeView.setVisibility(hasCloseBtn ? View.VISIBLE : View.GONE);
        }
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }
}
