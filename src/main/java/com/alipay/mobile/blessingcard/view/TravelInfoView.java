/*
 * Shows one row of travel info, an icon beside a line of text, built from view_travel_info_view.
 * Both constructors inflate the layout and bind the two child views, so setData can be called
 * right after construction. setData hands icon loading to ImageLoadHelper with a fallback resource
 * and sets the text. Each non-constructor method skips its body when PatchProxy.proxy reports
 * isSupported.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 旅行信息描述
 */
public class TravelInfoView extends APRelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private APImageView mIcon;
    private APTextView mText;

    public TravelInfoView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public TravelInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public void inflateLayout(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "inflateLayout(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            // attachToRoot true adds the layout's views as children of this view, where
            // findViewById then finds them.
            LayoutInflater.from(context).inflate(R.layout.view_travel_info_view, this,
                    true);
            mIcon = (APImageView) findViewById(R.id.travel_icon);
            mText = (APTextView) findViewById(R.id.travel_text);
        }
    }

    public void setData(int defaultIconResId, String text, String iconUrl) {
        if (!PatchProxy.proxy(new Object[]{new Integer(defaultIconResId), text, iconUrl}, this, changeQuickRedirect, false, "setData(int,java.lang.String,java.lang.String)", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            // defaultIconResId is the fallback icon for iconUrl; the text is set right after.
            ImageLoadHelper.loadIconFromResource(mIcon, iconUrl, defaultIconResId);
            mText.setText(text);
        }
    }
}
