/*
 * A row that shows a text value and an icon: both constructors inflate the same layout into this
 * relative layout and keep its text and image views, which the setters then fill. The click
 * listener goes on the whole row, not on the icon alone.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;

public class BillListParamItem extends APRelativeLayout{

    private APTextView contentText;
    private APImageView deleteIcon;

    public BillListParamItem(Context context) {
        // Passes a null AttributeSet, so no XML attributes apply; inflating with attachToRoot true
        // adds the layout's views directly as children of this row.
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.list_param_item, this, true);

        contentText = ((APTextView) findViewById(R.id.paramContent));
        deleteIcon = ((APImageView) findViewById(R.id.paramDelete));
    }

    public BillListParamItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.list_param_item, this, true);

        contentText = ((APTextView) findViewById(R.id.paramContent));
        deleteIcon = ((APImageView) findViewById(R.id.paramDelete));
    }

    public void setEditListener(View.OnClickListener listener){
        // The listener is set on the row itself, so a tap anywhere on it fires, including on the
        // icon.
        setOnClickListener(listener);
    }

    public void setParamIcon(Drawable drawable) {
        deleteIcon.setImageDrawable(drawable);
    }

    public void setParamText(String content){
        contentText.setText(content);
    }

    public void setTextColor(int color){
        // color is a color resource id, resolved through getResources().getColor, not a packed
        // ARGB value; passing a raw color throws if no such resource exists.
        contentText.setTextColor(getResources().getColor(color));
    }
}
