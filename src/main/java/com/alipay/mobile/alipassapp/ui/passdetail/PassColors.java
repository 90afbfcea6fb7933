/*
 * Supplies fixed pass colours, parsed once from hex strings, and picks a pass background colour
 * from its display info.
 */
package com.alipay.mobile.alipassapp.ui.passdetail;

import android.graphics.Color;

import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.common.utils.StringUtils;

public final class PassColors {
    private final static int grayColor = Color.parseColor("#d5d8da");
    private final static int blackColor = Color.parseColor("#000000");
    private final static int redColor = Color.parseColor("#d24b3f");

    public final static int getBlackColor() {
        return blackColor;
    }

    /**
     * A null baseInfo gives gray. An empty display background gives red for a red packet and gray
     * otherwise. Any other value is resolved through getResolveBackgroundColor(0).
     * getDisplayInfo() is assumed non-null.
     */
    public static int getBackgroundColor2(AlipassInfo.AliPassBaseInfo baseInfo){
        int finalColor = PassColors.grayColor;
        if (baseInfo == null) {
            return finalColor;
        }
        if (StringUtils.isEmpty(baseInfo.getDisplayInfo().getBackgroundColor())) {
            if (baseInfo.isRedPacket()) {
                finalColor = PassColors.redColor;
            } else {
                finalColor = PassColors.grayColor;
            }
        } else {
            finalColor = baseInfo.getDisplayInfo().getResolveBackgroundColor(0);
        }
        return finalColor;
    }
}
