package com.belrovia.wealth.stock.base.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stockcommon.utils.JumpHelper;

/**
 * The bottom sheet that asks the user to sign a trade contract (shown by the showAgreementView
 * jsAPI of TradePWUtils): the broker's logo, name and description, a tip, the agreement line with
 * a link to the agreement and the agree button. The caller fills the texts it was given and sets
 * the agree button's action; the close button and a tap outside the sheet dismiss it.
 */
public class StockContractPopupWindow extends PopupWindow {

    public TextView titleText;
    public ImageView stockLogo;
    public TextView stockNameText;
    public TextView stockDesText;
    public TextView desText;
    public TextView agreeText;
    public Button agreeButton;

    public StockContractPopupWindow(Activity activity) {
        super(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.stock_contract_popup_window, null);
        titleText = (TextView) root.findViewById(R.id.title);
        stockLogo = (ImageView) root.findViewById(R.id.stock_logo);
        stockNameText = (TextView) root.findViewById(R.id.stock_name);
        stockDesText = (TextView) root.findViewById(R.id.stock_des);
        desText = (TextView) root.findViewById(R.id.des);
        agreeText = (TextView) root.findViewById(R.id.agree_text);
        agreeButton = (Button) root.findViewById(R.id.btn_agree);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        root.findViewById(R.id.dismiss).setOnClickListener(dismissListener);
        root.findViewById(R.id.btn_outside).setOnClickListener(dismissListener);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /**
     * The agreement name in the agreement line: a tap opens the agreement's page; the caller gives
     * the span its colour, so the text keeps it and gets no underline.
     */
    public class LinkSpan extends ClickableSpan {
        private final String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            JumpHelper.processSchema(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
