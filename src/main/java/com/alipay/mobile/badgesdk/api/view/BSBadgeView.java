package com.alipay.mobile.badgesdk.api.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.badge.AUBadgeView;

/** The badge SDK's own badge view (BadgeSDKService.createBadgeView), filled by updateBadgeView. */
public class BSBadgeView extends AUBadgeView {

    public BSBadgeView(Context context) {
        super(context);
    }

    public BSBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
