/*
 * Builds a rounded dialog for reporting an unsupported card: an input box, a quit tips text and a
 * report button, exposed as fields so the caller can wire them up. A text watcher bound to this
 * dialog is attached to the input box. show narrows the window to 90% of the screen width.
 */
package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.StyleRes;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APDialog;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 不支持的卡片的输入上报对话框.
 */
public final class UnsupportedCardDialog extends APDialog {

    private View contentView;

    private Context context;

    public View.OnClickListener clickListener;

    public APEditText inputBox;
    APTextView quitTips;
    public APButton reportButton;

    private int screenWidth;

    public UnsupportedCardDialog(Context context) {
        super(context, StyleRes.rounded_style_dialog);
        this.context = context;
        // Without a context nothing is inflated and the view fields stay null.
        if(this.context == null)return;

        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

        contentView = View.inflate(this.context,
                CityCardLayouts.view_unsupported_card, null);

        if(contentView == null)return;

        //load dialog window view
        setContentView(contentView);

        // The back key can cancel the dialog, but a touch outside it cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        inputBox = (APEditText) contentView.findViewById(
                CityCardIds.unsupported_input_box);

        quitTips = (APTextView) contentView.findViewById(
                CityCardIds.quit_tips);

        reportButton = (APButton) contentView.findViewById(
                CityCardIds.unsupported_report_confirm);

        inputBox.addTextChangedListener(new InputTextWatcher(this));

        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void show() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only the width is set. For example, a screen 1080 px wide gives (int)(972.0) = 972 px,
        // while the height keeps the window's own value.
        lp.width = (int) (screenWidth * 0.9f);
        getWindow().setAttributes(lp);
        super.show();
    }
}
