/*
 * A linear layout that shows up to maxColumns label/value fields of a pass, each inflated from
 * ticket_field_item. A non-empty value gets a PassFieldActionHandler click listener and a gray
 * icon chosen by the field type, and an empty label or value is hidden. bindFields rebuilds all
 * children on each call. Each field is sized from fieldWidths when there are several fields, or
 * fills the width otherwise.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.util.List;

public class AlipassInfoFieldLayout extends AULinearLayout {

    /**
     * Defaults to 4 and can be overridden by the alipass_max_columns attribute.
     */
    private int maxColumns = 4;

    /**
     * The left margin placed before each column after the first.
     */
    private int fieldGap = 0;

    public AlipassInfoFieldLayout(Context context) {
        this(context, null);
    }

    public AlipassInfoFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fieldGap = (int) getResources().getDimension(R.dimen.field_text_horizontal_gap);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.alipass);
        maxColumns = a.getInteger(R.styleable.alipass_max_columns, maxColumns);
        a.recycle();
    }

    /**
     * getGrayIcon returns a drawable resource id. A non-positive id leaves the TextView unchanged;
     * otherwise the icon sits to the left with 5 px of padding.
     */
    public static void setFieldIcon(TextView tv, String type) {
        int res = PassFieldActionHandler.getGrayIcon(type);
        if (res > 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
            tv.setCompoundDrawablePadding(5);
        }
    }
    
    /**
     * 添加多个字段并指定每个字段的宽度
     */
    public final void bindFields(List<AlipassInfo.EinfoFields> infos, ActivityApplication context, float[] fieldWidths) {
        // Removing all views first makes repeated binds replace the fields instead of appending to
        // them.
        this.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int infoSize = infos.size();
        // For example, 6 fields with a limit of 4 show indexes 0 to 3. A null entry is skipped but
        // still counts toward the limit, so fewer fields may appear.
        for (int i = 0; i < infoSize && i < maxColumns; i++) {
            AlipassInfo.EinfoFields info = infos.get(i);
            if (info == null)
                continue;
            AURelativeLayout root = (AURelativeLayout) inflater.inflate(R.layout.ticket_field_item, null);
            AUTextView labelTv = (AUTextView) root.findViewById(R.id.label_text);
            AUTextView valueTv = (AUTextView) root.findViewById(R.id.value_text);

            String label = info.getLabel();
            String value = info.getValue();

            if (StringUtils.isNotEmpty(label)) {
                labelTv.setText(label);
            } else {
                labelTv.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(value)) {
                valueTv.setText(value);
                // Only a non-empty value gets a click action, built from the field's type and
                // value.
                valueTv.setOnClickListener(new PassFieldActionHandler(getContext(), info.getType(), value, context));
                setFieldIcon(valueTv, info.getType());
            } else {
                valueTv.setVisibility(View.GONE);
            }

            addView(root);

            // The test uses the full list size, not the number shown. fieldWidths is indexed by
            // the field's position, so it needs an entry for each shown index.
            if (infoSize > 1 && fieldWidths != null && fieldWidths.length != 0) {
                // The width is rounded to whole pixels; for example, 120.6f becomes 121.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Math.round(fieldWidths[i]),
                                                                                LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    param.leftMargin = fieldGap;
                }
                root.setLayoutParams(param);
            } else {
                root.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

        }
    }
}
