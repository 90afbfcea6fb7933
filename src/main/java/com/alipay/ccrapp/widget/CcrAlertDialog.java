/*
 * Shows a modal alert with an optional icon, title and warning line, and one button that closes
 * it. Each show call builds a new Dialog from the custom style and layout and stores it in the
 * inherited field, so dismiss closes only the most recent one. The context must be an Activity,
 * because its window manager supplies the screen width used to size the dialog.
 */
package com.alipay.ccrapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.mobile.common.utils.DensityUtil;

public final class CcrAlertDialog extends BaseDialog2 {

    private String warnText;
    private int iconRes;

    public CcrAlertDialog(Context context, String message, String warnText, int iconRes) {
        super(context);
        this.warnText = warnText;
        this.iconRes = iconRes;
        this.message = message;
    }
    public final void show() {
        dialog = new Dialog(context, ResourceIds.StyleIds.custom_dialog);
        contentView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.ccr_alert_dialog, null);
        titleView = (TextView)contentView.findViewById(ResourceIds.ViewIds.titleId);
        TextView warnTextView = (TextView)contentView.findViewById(ResourceIds.ViewIds.warn1);
        ImageView iconView = (ImageView)contentView.findViewById(ResourceIds.ViewIds.dialogV);
        // A zero or negative resource id means no icon, and the icon view is then removed from
        // layout.
        if (this.iconRes > 0) {
            iconView.setImageResource(this.iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        contentView.findViewById(ResourceIds.ViewIds.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CcrAlertDialog.this.dismiss();
            }
        });
        // Null or empty text hides its view instead of showing a blank line; the warning text
        // below follows the same rule.
        if (!TextUtils.isEmpty(message)) {
            titleView.setText(message);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(warnText)) {
            warnTextView.setText(warnText);
            warnTextView.setVisibility(View.VISIBLE);
        } else
            warnTextView.setVisibility(View.GONE);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        ViewGroup.LayoutParams layoutParams = null;
        // Leaves a 40 dp margin on each side: if dip2px returns 120 on a 1080-pixel-wide screen,
        // the width is 1080 - 240 = 840, and a result of zero or less falls back to MATCH_PARENT.
        int alertWidth = metrics.widthPixels - DensityUtil.dip2px(context, 40) * 2;
        if (alertWidth > 0)
            layoutParams = new ViewGroup.LayoutParams(
                    alertWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(contentView, layoutParams);
        dialog.show();
        return;
    }

}
