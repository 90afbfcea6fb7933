package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog with a picture on top (the logo), a title, a subtitle, a confirm button (or a list of
 * buttons) and a close button.
 */
public class AUImageDialog extends Dialog {

    /** Hears a click on the button of the button list at the index. */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final LinearLayout root;
    private final ImageView logoView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final Button confirmBtn;
    private final TextView closeBtn;
    private final LinearLayout buttonList;
    private View.OnClickListener confirmListener;

    public static AUImageDialog getInstance(Context context) {
        return new AUImageDialog(context);
    }

    public AUImageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(pad, pad / 2, pad, pad);
        closeBtn = new TextView(context);
        closeBtn.setText("×");
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        closeBtn.setTextColor(0xff999999);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams close = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        close.gravity = Gravity.RIGHT;
        root.addView(closeBtn, close);
        logoView = new ImageView(context);
        root.addView(logoView, new LinearLayout.LayoutParams(dp(120), dp(120)));
        titleView = new TextView(context);
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        subTitleView = new TextView(context);
        subTitleView.setTextColor(0xff999999);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subTitleView.setGravity(Gravity.CENTER);
        root.addView(subTitleView);
        confirmBtn = new Button(context);
        confirmBtn.setText(android.R.string.ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(confirmBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonList = new LinearLayout(context);
        buttonList.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttonList);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setTitleTextVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setSubTitleTextVisibility(int visibility) {
        subTitleView.setVisibility(visibility);
    }

    public void setLogoBackgroundResource(int resId) {
        logoView.setBackgroundResource(resId);
    }

    public void setImageSize(int width, int height) {
        logoView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public void setImageSmallType() {
        setImageSize(dp(60), dp(60));
    }

    public Button getConfirmBtn() {
        return confirmBtn;
    }

    public void setConfirmBtnText(String text) {
        confirmBtn.setText(text);
    }

    public void setOnConfirmBtnClick(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setOnConfirmBtnClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setCloseBtnClickListener(View.OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

    public void setCloseButtonVisibility(int visibility) {
        closeBtn.setVisibility(visibility);
    }

    public void setCanceledOnTouch(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setBackgroundTransparency(float dimAmount) {
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(dimAmount);
        }
    }

    /** Replaces the confirm button with one button for each text. */
    public void setButtonListInfo(List<String> texts, final OnItemClickListener listener) {
        buttonList.removeAllViews();
        confirmBtn.setVisibility(texts == null || texts.isEmpty() ? View.VISIBLE : View.GONE);
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(texts.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
            buttonList.addView(button);
        }
    }

    public void showWithoutAnim() {
        show();
    }

    public void dismissWithoutAnim() {
        dismiss();
    }
}
