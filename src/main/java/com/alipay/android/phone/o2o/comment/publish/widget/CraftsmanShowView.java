package com.alipay.android.phone.o2o.comment.publish.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;

/** One craftsman a comment recommends: the avatar, the name and the grade, in a row. */
public class CraftsmanShowView extends LinearLayout {
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView gradeView;

    public CraftsmanShowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = CommonUtils.dp2Px(35);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameView.setTextColor(0xFF333333);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = CommonUtils.dp2Px(10);
        addView(nameView, nameParams);
        gradeView = new TextView(context);
        gradeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        gradeView.setTextColor(0xFF999999);
        LayoutParams gradeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gradeParams.leftMargin = CommonUtils.dp2Px(6);
        addView(gradeView, gradeParams);
    }

    public void bindData(BaseCraftsmanInfo info) {
        if (info == null) {
            return;
        }
        nameView.setText(info.craftsmanName);
        gradeView.setText(info.craftsmanGrade);
        int size = CommonUtils.dp2Px(35);
        ImageBrowserHelper.getInstance().bindImage(avatarView, info.craftsmanImg, 0, size, size, 0, "O2O_comment");
    }
}
