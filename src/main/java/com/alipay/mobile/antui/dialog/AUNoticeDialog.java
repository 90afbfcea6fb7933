package com.alipay.mobile.antui.dialog;

import com.alipay.mobile.antui.basic.AUDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The notice dialog: an optional title, a message and one or two buttons (cancel on the left,
 * confirm on the right). A button with an empty text is left out. A subclass adds views of its
 * own below the message in {@link #addDescriptionView()}.
 */
public class AUNoticeDialog extends AUDialog {

    /** Told when the confirm button is clicked; the dialog is dismissed after. */
    public interface OnClickPositiveListener {
        void onClick();
    }

    /** Told when the cancel button is clicked; the dialog is dismissed after. */
    public interface OnClickNegativeListener {
        void onClick();
    }

    private static final int BLUE = 0xFF108EE9;

    private final CharSequence title;
    private final CharSequence message;
    private final String positiveString;
    private final String negativeString;

    protected LinearLayout rootView;
    private TextView titleView;
    private TextView msgView;
    private Button ensureBtn;
    private Button cancelBtn;
    private MovementMethod msgMovementMethod;
    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;
    private java.util.List<View> extraViews;

    public AUNoticeDialog(Context context, CharSequence title, CharSequence message, String positiveString,
                          String negativeString) {
        this(context, title, message, positiveString, negativeString, true);
    }

    /**
     * @param canceledOnTouchOutside whether a touch outside the dialog closes it
     */
    public AUNoticeDialog(Context context, CharSequence title, CharSequence message, String positiveString,
                          String negativeString, boolean canceledOnTouchOutside) {
        super(context);
        this.title = title;
        this.message = message;
        this.positiveString = positiveString;
        this.negativeString = negativeString;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildViews(context);
    }

    /**
     * @param extraViews views shown between the message and the buttons
     */
    public AUNoticeDialog(Context context, CharSequence title, CharSequence message, String positiveString,
                          String negativeString, boolean canceledOnTouchOutside, java.util.List<View> extraViews) {
        this(context, title, message, positiveString, negativeString, canceledOnTouchOutside);
        this.extraViews = extraViews;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private void buildViews(Context context) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(6));
        rootView.setBackgroundDrawable(bg);

        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(24), dp(20), dp(24), 0);

        msgView = new TextView(context);
        msgView.setTextColor(0xFF333333);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msgView.setGravity(Gravity.CENTER);
        msgView.setPadding(dp(24), dp(16), dp(24), dp(20));

        cancelBtn = makeButton(context, 0xFF333333);
        ensureBtn = makeButton(context, BLUE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick();
                }
                dismiss();
            }
        });
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
                dismiss();
            }
        });
    }

    private Button makeButton(Context context, int color) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setAllCaps(false);
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            rootView.addView(titleView);
        }
        msgView.setText(message);
        msgView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (msgMovementMethod != null) {
            msgView.setMovementMethod(msgMovementMethod);
        }
        rootView.addView(msgView);
        addDescriptionView();
        if (extraViews != null) {
            for (View extra : extraViews) {
                rootView.addView(extra);
            }
        }

        View line = new View(getContext());
        line.setBackgroundColor(0xFFE5E5E5);
        rootView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(0, dp(48), 1f);
        if (!TextUtils.isEmpty(negativeString)) {
            cancelBtn.setText(negativeString);
            buttons.addView(cancelBtn, blp);
        }
        if (!TextUtils.isEmpty(positiveString)) {
            if (buttons.getChildCount() > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFE5E5E5);
                buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ensureBtn.setText(positiveString);
            buttons.addView(ensureBtn, new LinearLayout.LayoutParams(0, dp(48), 1f));
        }
        rootView.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = getContext().getResources().getDisplayMetrics().widthPixels - dp(60);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Adds the views below the message; a subclass adds its own to {@link #rootView}. */
    public void addDescriptionView() {
    }

    public TextView getTitle() {
        return titleView;
    }

    public TextView getMsg() {
        return msgView;
    }

    public Button getEnsureBtn() {
        return ensureBtn;
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    public void setMsgMovementMethod(MovementMethod method) {
        msgMovementMethod = method;
        msgView.setMovementMethod(method);
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }
}
