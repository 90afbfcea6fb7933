/*
 * Sets a membership badge on a circular head image. The level string is matched without regard to
 * case: primary, golden, platinum or diamond each maps to its own drawable. A null, empty or
 * unknown level sets a null drawable.
 */
package com.alipay.asset.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.commonui.widget.APCircleImageView;

/**
 * 会员图标显示
 *
 */
public class MemberView {

    /**
     * 设置会员图标
     *
     * @param context
     * @param headImage
     * @param memberLevel
     */
    public static void setMemberLevelIcon(Context context,
                                          APCircleImageView headImage, String memberLevel) {
        // 0 means no badge; e.g. "Golden" matches the second test, giving 2 and member_golden.
        int iconType = 0;
        if (!TextUtils.isEmpty(memberLevel)) {
            if ("primary".equalsIgnoreCase(memberLevel)) {
                iconType = 1;
            } else if ("golden".equalsIgnoreCase(memberLevel)) {
                iconType = 2;
            } else if ("platinum".equalsIgnoreCase(memberLevel)) {
                iconType = 3;
            } else if ("diamond".equalsIgnoreCase(memberLevel)) {
                iconType = 4;
            }
        }

        Drawable img = null;
        switch (iconType) {
            case 0:
                img = null;
                break;
            case 1:
                img = context.getResources().getDrawable(R.drawable.member_primary);
                break;
            case 2:
                img = context.getResources().getDrawable(R.drawable.member_golden);
                break;
            case 3:
                img = context.getResources().getDrawable(R.drawable.member_platinum);
                break;
            case 4:
                img = context.getResources().getDrawable(R.drawable.member_diamond);
                break;
            default:
                break;
        }
        // Runs for every level, so a null drawable clears any badge left from an earlier call.
        headImage.setImageDrawable(img);
    }
}
