package com.alipay.mobile.beehive.compositeui.wheelview.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of one option out of a list, at the bottom of the screen: a bar with the cancel
 * button, the title and the confirm button above a wheel of the options. Confirming tells the
 * listener the option on the wheel and its index; both buttons close the dialog.
 */
public class OptionPickerDialog extends Dialog {

    /** Told the picked option and its index in the list. */
    public interface OnOptionPickListener {
        void onOptionPicked(String option, int selectedIndex);
    }

    private final String title;
    private final String confirmText;
    private final String cancelText;
    private final List<String> options;
    private int selectedIndex;
    private OnOptionPickListener onOptionPickListener;

    public OptionPickerDialog(Activity activity, String title, String confirmText, String cancelText,
                              List<String> options) {
        super(activity);
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.options = options == null ? new ArrayList<String>() : new ArrayList<String>(options);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The option the wheel shows first. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private TextView barText(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(15), 0, dp(15), 0);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(cancelText, 0xFF333333);
        TextView titleView = barText(title, 0xFF999999);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        TextView confirm = barText(confirmText, 0xFF108EE9);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(bar);

        final NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (!options.isEmpty()) {
            wheel.setDisplayedValues(options.toArray(new String[0]));
            wheel.setMinValue(0);
            wheel.setMaxValue(options.size() - 1);
            wheel.setValue(Math.max(0, Math.min(options.size() - 1, selectedIndex)));
        }
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onOptionPickListener != null && !options.isEmpty()) {
                    int index = wheel.getValue();
                    onOptionPickListener.onOptionPicked(options.get(index), index);
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
