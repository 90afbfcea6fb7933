/*
 * Compact search button: tapping its background starts app 20001003 with actionSrc set to
 * TitleSearchButton's friend-tab value. All three constructors inflate the same layout through
 * initView, and a launch failure is only logged.
 */
package com.alipay.android.launcher;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;

/**
 * Unlike TitleSearchButton, it sends no hint, query word or extras and writes no behaviour logs.
 */
public class TitleSearchButtonSmall extends APRelativeLayout {

    private APRelativeLayout searchBackground;

    public TitleSearchButtonSmall(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TitleSearchButtonSmall(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleSearchButtonSmall(final Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.launcher_title_search_button, this, true);
        searchBackground = (APRelativeLayout)findViewById(R.id.launcher_title_search_button_bg);
        // The listener goes on the inflated background view, not on this layout itself.
        searchBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                params.putString(TitleSearchButton.ACTIONSRC, TitleSearchButton.ACTIONSRC_FRIENDTAB);
                try {
                    AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20001003", params);
                } catch (AppLoadException e) {
                    LoggerFactory.getTraceLogger().error("TitleSearchButtonSmall", e);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
