package com.ali.user.mobile.register;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ali.user.mobile.h5.H5Wrapper;
import com.ali.user.mobile.log.AliUserLog;

/**
 * A link in an agreement text (the register page's agreements): a tap opens its page in the H5
 * container; the text is underlined when asked. Its name tells which agreement it is.
 */
public class TaoUrlSpan extends ClickableSpan {

    private final String url;
    private final String name;
    private final boolean underline;
    private Activity context;

    public TaoUrlSpan(String url, String name, boolean underline) {
        this.url = url;
        this.name = name;
        this.underline = underline;
    }

    /** The page the link is shown on; the span itself, for setSpan. */
    public TaoUrlSpan setContext(Activity context) {
        this.context = context;
        return this;
    }

    @Override
    public void onClick(View widget) {
        AliUserLog.d("TaoUrlSpan", "open agreement:" + name + (context == null ? "" : " from " + context.getClass().getSimpleName()));
        H5Wrapper.startPage(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
    }
}
