package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The overlay that the followed-accounts page lays over the whole window to point at the
 * frequently used list. Its confirm button fades it out, then tells the listener (the page removes
 * it); closing is true from the tap on, so the overlay's own tap does not confirm twice.
 * Built in code, the module's layouts not being built.
 */
public class FrequentlyGuideDialog extends FrameLayout {

    public final Button confirmButton;
    public boolean closing;
    private View.OnClickListener listener;

    public FrequentlyGuideDialog(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (closing) {
                    return;
                }
                closing = true;
                animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            }
        });
        addView(confirmButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
