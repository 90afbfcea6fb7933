/*
 * Inflates a layout holding hour, minute and second text views and shows a countdown as
 * zero-padded fields in bold. The container's width is fixed at 79 dp, converted through
 * AUScreenAdaptTool, so the layout does not change width as the digits change.
 */
package com.alipay.android.phone.home.homeheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.screenadpt.AUScreenAdaptTool;

public class CountDownTextView extends AUFrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AUTextView hourView;
    private AUTextView minuteView;
    private AUTextView secondView;
    private View containerView;

    public CountDownTextView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_down_count, this, true);
        hourView = (AUTextView) findViewById(R.id.hour);
        minuteView = (AUTextView) findViewById(R.id.minute);
        secondView = (AUTextView) findViewById(R.id.second);
        containerView = findViewById(R.id.layout_container);
        // The width is applied after inflation and replaces whatever width the layout file
        // declares.
        ViewGroup.LayoutParams containerLayoutParams = containerView.getLayoutParams();
        containerLayoutParams.width = AUScreenAdaptTool.getApFromDp(context, 79f);
        containerView.setLayoutParams(containerLayoutParams);
    }

    /**
     * Pads only values under 10: 7 gives "07", 12 gives "12", and 125 stays "125" with no
     * truncation.
     */
    private String formatTime(long number) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(number)}, this, changeQuickRedirect, false, "formatTime(long)", new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (number < 10) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * Takes values already split by the caller; 1, 5 and 9 show as "01", "05" and "09".
     */
    public void setTime(long hour, long minute, long second) {
        if (PatchProxy.proxy(new Object[]{new Long(hour), new Long(minute), new Long(second)}, this, changeQuickRedirect, false, "setTime(long,long,long)", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        hourView.setBoldText(formatTime(hour));
        minuteView.setBoldText(formatTime(minute));
        secondView.setBoldText(formatTime(second));
    }

    /**
     * Just forwards to the parent unless PatchProxy reports the call as supported.
     */
    @Override
    public void setVisibility(int visibility) {
        if (!PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, "setVisibility(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setVisibility(visibility);
        }
    }
}
