package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;

/**
 * The login module's input box: a name before the input, the input (a safe edit text) and a
 * button of its own after it (specialFuncImg: show the password, open the histories ...). The
 * name, hint and input type come from the layout (genericInputBox attributes).
 */
public class AUInputBox extends RelativeLayout {

    private final TextView inputName;
    private final APSafeEditText etContent;
    private final ImageButton specialFuncImg;

    public AUInputBox(Context context) {
        this(context, null);
    }

    public AUInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inputName = new TextView(context);
        inputName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etContent = new APSafeEditText(context);
        etContent.setBackground(null);
        etContent.setSingleLine(true);
        specialFuncImg = new ImageButton(context);
        specialFuncImg.setBackground(null);
        specialFuncImg.setVisibility(View.GONE);
        // The input lies over the whole box, right of the name by its left margin
        // (WidgetUtil.adjustInputLayout), left of the box's own button.
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(ALIGN_PARENT_LEFT);
        nameParams.addRule(CENTER_VERTICAL);
        addView(inputName, nameParams);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(CENTER_VERTICAL);
        contentParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_50);
        addView(etContent, contentParams);
        LayoutParams funcParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        funcParams.addRule(ALIGN_PARENT_RIGHT);
        funcParams.addRule(CENTER_VERTICAL);
        addView(specialFuncImg, funcParams);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.genericInputBox);
            String name = a.getString(R.styleable.genericInputBox_inputName);
            inputName.setText(name);
            inputName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            etContent.setHint(a.getString(R.styleable.genericInputBox_inputHint));
            if (a.getInt(R.styleable.genericInputBox_inputType, 0) == 1) {
                etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            int funcImg = a.getResourceId(R.styleable.genericInputBox_specialFuncImg, 0);
            if (funcImg != 0) {
                setSepciaFunBtn(funcImg);
            }
            a.recycle();
        }
    }

    public EditText getEtContent() {
        return etContent;
    }

    public TextView getInputName() {
        return inputName;
    }

    public ImageButton getSpecialFuncImg() {
        return specialFuncImg;
    }

    /** Shows the box's own button with the image. */
    public void setSepciaFunBtn(int resId) {
        specialFuncImg.setImageResource(resId);
        specialFuncImg.setVisibility(View.VISIBLE);
    }

    public void setSepciaFunBtn(Drawable drawable) {
        specialFuncImg.setImageDrawable(drawable);
        specialFuncImg.setVisibility(View.VISIBLE);
    }
}
