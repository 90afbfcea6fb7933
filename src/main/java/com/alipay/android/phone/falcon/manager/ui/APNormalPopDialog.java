/*
 * Shows a pop-up with an optional title, subtitle, message and image above two buttons that both
 * close it. Text, colors and button backgrounds are kept in fields by the setters and copied onto
 * the inflated views only in onCreate, so they must be set before the first show. Each listener
 * overload is wrapped into one of the two internal callbacks, which run after the dialog is
 * dismissed. show() attaches the inflated root view and sizes the window to the shorter screen
 * side.
 */
package com.alipay.android.phone.falcon.manager.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.biometric.R;

/**
 * Dialog popup
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class APNormalPopDialog extends Dialog{

    private ImageView imageInfo;             // Dialog image
    private TextView mTitle;                 // Dialog Title
    private TextView mSubTitle;              // Dialog subtitle
    private TextView mMsg;                   // Dialog main content
    private Button mEnsureBtn, mCancelBtn;   // Two lower buttons
    private Drawable mEnsureBtnDrawable;     // OK button background
    private Drawable mCancelBtnDrawable;     // Cancel button background
    private String sTitle, sMsg, sSubTitle;  // Text content of the title, subtitle and bulk text respectively
    /**
     * Integer.MAX_VALUE means no title color was set, so onCreate keeps the color from the layout.
     */
    private int titleColor = Integer.MAX_VALUE; // Title Color
    private ColorStateList colorStateList; // OK button text color
    private final Context mContext;
    private final LayoutInflater inflater;
    private View rootView;                  // Popup root view
    /**
     * When a listener is null, its button only dismisses the dialog.
     */
    OnClickPositiveListener mPositiveListener;  // OK button click listener
    OnClickNegativeListener mNegativeListener;  // Cancel button click listener

    public interface OnClickPositiveListener {
        void onClick();
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    public interface IPositiveListener {
        void OnClickPositive(APNormalPopDialog dialog);
    }

    public interface INegativeListener {
        void OnClickNegative(APNormalPopDialog dialog);
    }


    /**
     * Only stores the strings; the views are not inflated until onCreate, so every view getter
     * returns null before the first show.
     */
    public APNormalPopDialog(Context context, String title, String subTitle, String msg) {
        super(context, R.style.dialog_with_no_title_style_trans_bg);
        this.mContext = context;
        sTitle = title;
        sSubTitle = subTitle;
        sMsg = msg;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each click calls dismiss() before the listener, so the listener always runs with the dialog
     * already dismissed. Without a listener the click only closes the dialog.
     */
    private void initBtn() {

        // Click the cancel button
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mNegativeListener != null) {
                    mNegativeListener.onClick();
                }
            }
        });

        //Click the OK button
        mEnsureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPositiveListener != null) {
                    mPositiveListener.onClick();
                }
            }
        });
    }

    /**
     * Returns null until onCreate has inflated the layout.
     */
    public Button getCancelBtn() {
        return mCancelBtn;
    }

    public Button getEnsureBtn() {
        return mEnsureBtn;
    }

    public ImageView getImageInfo() {
        return imageInfo;
    }

    public TextView getMsg() {
        return mMsg;
    }

    public TextView getSubTitle() {
        return mSubTitle;
    }

    public TextView getTitle() {
        return mTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and kept in rootView, because show() passes it to setContentView
        // after super.show() has run onCreate.
        View view = inflater.inflate(R.layout.dialog_normal_pop, null);
        rootView = view;
        mEnsureBtn = (Button) rootView.findViewById(R.id.ensure);
        mCancelBtn = (Button) rootView.findViewById(R.id.cancel);
        mTitle = (TextView) rootView.findViewById(R.id.titleTip);
        mSubTitle = (TextView) rootView.findViewById(R.id.subTitleTip);
        mMsg = (TextView) rootView.findViewById(R.id.message);
        imageInfo = (ImageView)rootView.findViewById(R.id.image_info);
        // Display Title
        if (TextUtils.isEmpty(sTitle)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(sTitle);
            mTitle.setVisibility(View.VISIBLE);
        }
        // Display Subtitle
        if (TextUtils.isEmpty(sSubTitle)) {
            // With no subtitle, the image takes its place and is made visible. With a subtitle,
            // the image keeps whatever visibility the layout gives it.
            mSubTitle.setVisibility(View.GONE);
            imageInfo.setVisibility(View.VISIBLE);
        } else {
            mSubTitle.setText(sSubTitle);
            mSubTitle.setVisibility(View.VISIBLE);
        }
        // Display bulk text
        if (TextUtils.isEmpty(sMsg)) {
            mMsg.setVisibility(View.GONE);
        } else {
            mMsg.setText(sMsg);
            mMsg.setVisibility(View.VISIBLE);
        }
        // OK button background
        if (mEnsureBtn != null && mEnsureBtnDrawable != null) {
            mEnsureBtn.setBackground(mEnsureBtnDrawable);
        }
        // Cancel button background
        if (mCancelBtn != null && mCancelBtnDrawable != null) {
            mCancelBtn.setBackground(mCancelBtnDrawable);
        }
        // OK button text color
        if (mEnsureBtn != null && colorStateList != null) {
            mEnsureBtn.setTextColor(colorStateList);
        }

        // Applied only after setTitleColor stored something other than the Integer.MAX_VALUE
        // marker.
        if (mTitle != null && titleColor!= Integer.MAX_VALUE ) {
            mTitle.setTextColor(titleColor);
        }

        // The set popup click outside the layer, no response
        setCanceledOnTouchOutside(false);

        //Initialize the Button Button
        initBtn();
    }

    /**
     * Set the cancel button background; if not set, the default is used
     *
     */
    public void setCancelBtnBackground(Drawable mCancelBtnDrawable) {
        this.mCancelBtnDrawable = mCancelBtnDrawable;
    }


    /**
     * Only takes effect once the dialog's views have been created
     * Cancel button not displayed
     */
    public void setCancelBtnGone() {
        // Before onCreate both buttons are null and nothing changes. Otherwise the OK button is
        // stretched to full width with zero margins. The LinearLayout params assume the buttons'
        // parent is a LinearLayout.
        if (mEnsureBtn != null && mCancelBtn != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            mEnsureBtn.setLayoutParams(params);
            mCancelBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Set the text color of the OK button.
     */
    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }


    /**
     * Set the background drawable of the OK button; if not set, the default is used
     */
    public void setEnsureBtnBackground(Drawable ensureBtnDrawable) {
        this.mEnsureBtnDrawable = ensureBtnDrawable;
    }

    /**
     * Only takes effect once the dialog's views have been created
     * OK button not displayed
     */
    public void setEnsureBtnGone() {
        // Mirrors setCancelBtnGone: the cancel button takes the full width and the OK button is
        // hidden. It does nothing until the views exist.
        if (mEnsureBtn != null && mCancelBtn != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            mCancelBtn.setLayoutParams(params);
            mEnsureBtn.setVisibility(View.GONE);
        }
    }


    /**
     * onCreate reassigns this field from the inflated layout, so a view set before the first show
     * is replaced. A view set afterwards only changes what getImageInfo returns.
     */
    public void setImageInfo(ImageView imageInfo) {
        this.imageInfo = imageInfo;
    }

    /**
     * Read only in onCreate, so a message set after the first show does not reach the visible
     * view.
     */
    public void setMsg(String msg) {
        this.sMsg = msg;
    }

    public void setNegativeListener(OnClickNegativeListener negativeListener) {
        this.mNegativeListener = negativeListener;
    }

    /**
     * Adapts the dialog-aware callback by passing this dialog to it on every negative click.
     */
    public void setNegativeListener(final INegativeListener negativeListener) {
        setNegativeListener(new OnClickNegativeListener() {
            @Override
            public void onClick() {
                negativeListener.OnClickNegative(APNormalPopDialog.this);
            }
        });
    }

    /**
     * mCancelBtn is read when the click happens, so the callback receives the inflated cancel
     * button rather than the null it holds before onCreate.
     */
    public void setNegativeListener(final View.OnClickListener negativeListener) {
        setNegativeListener(new OnClickNegativeListener() {
            @Override
            public void onClick() {
                negativeListener.onClick(mCancelBtn);
            }
        });
    }

    /**
     * Only one positive callback is held; each overload replaces the previous one.
     */
    public void setPositiveListener(OnClickPositiveListener positiveListener) {
        this.mPositiveListener = positiveListener;
    }

    public void setPositiveListener(final IPositiveListener positiveListener) {
        setPositiveListener(new OnClickPositiveListener() {
            @Override
            public void onClick() {
                positiveListener.OnClickPositive(APNormalPopDialog.this);
            }
        });
    }

    public void setPositiveListener(final View.OnClickListener positiveListener) {
        setPositiveListener(new OnClickPositiveListener() {
            @Override
            public void onClick() {
                positiveListener.onClick(mEnsureBtn);
            }
        });
    }

    public void setSubTitle(String subTitle) {
        this.sSubTitle = subTitle;
    }

    /**
     * This is an overload for String, not an override of Dialog.setTitle(CharSequence). It only
     * stores the text for onCreate and leaves the window title alone.
     */
    public void setTitle(String title) {
        this.sTitle = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    @Override
    public void show() {
        // On the first call, super.show() runs onCreate, which sets rootView before it is used
        // below.
        super.show();
        // setContentView runs again on every show, re-attaching the same root view.
        setContentView(rootView);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int iWidth = dm.widthPixels;
        int iHeight = dm.heightPixels;
        // The width becomes the shorter screen side. For example, 1080x1920 and 1920x1080 both
        // give a width of 1080 pixels.
        if (iWidth > iHeight) {
            iWidth = iHeight;
        }
        layoutParams.width = iWidth;
        // A transparent window background lets only the layout's own drawing show.
        getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        this.getWindow().setAttributes(layoutParams);
    }

}
