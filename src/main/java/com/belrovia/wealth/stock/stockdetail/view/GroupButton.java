/*
 * A tab button for the group tab bar: it inflates a label, an underline, a red dot and an arrow
 * icon into itself and switches between a selected and a normal look. The owner calls change when
 * the selection moves, setBtnText for the label and updateRedPoint for the dot, and a dummy button
 * also swaps its arrow image.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.wealth.stock.R;

/**
 * It is only built in code through the custom constructor, so the lint warning about a missing
 * XML-inflation constructor is suppressed.
 */
@SuppressLint("ViewConstructor")
public class GroupButton extends LinearLayout {
    private TextView textView;
    private String cellId;
    private int textSize;
    private View redPointView;
    private View lineView;
    private Context context;
    /**
     * When true, the arrow icon is shown and change swaps it between the selected and normal
     * triangle images.
     */
    private boolean dummy;
    private ImageView arrowIcon;

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * LinearLayout and findViewById finds them. The label starts in the normal color and is not
     * clickable, so taps reach the button itself.
     */
    public GroupButton(Context context, int textSize, boolean dummy) {
        super(context);
        this.context = context;
        this.dummy = dummy;
        this.textSize = textSize;
        LayoutInflater.from(this.context).inflate(R.layout.transformer_group_button, this, true);
        textView = (TextView) findViewById(R.id.sd_penning_groupbar_btn_btn);
        textView.setTextColor(this.context.getResources().getColor(R.color.c_333333));
        redPointView = findViewById(R.id.red_point);
        textView.setClickable(false);
        lineView = findViewById(R.id.sd_penning_groupbar_btn_line);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        if (this.dummy) {
            arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unselected hides the underline as INVISIBLE, which keeps its space so the label does not
     * shift.
     */
    public void change(boolean selected) {
        if (textView != null) {
            if (selected) {
                textView.setTextColor(context.getResources().getColor(R.color.c_108ee9));
                setLineShow(true);
                if (dummy) {
                    arrowIcon.setImageResource(R.drawable.tab_view_triangle_selected);
                }
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.c_333333));
                setLineShow(false);
                if (dummy) {
                    arrowIcon.setImageResource(R.drawable.tab_view_triangle_normal);
                }
            }
            if (Build.VERSION.SDK_INT <= 19) {
                textView.requestLayout();
            }
        }
    }

    public String getCellid() {
        return cellId;
    }

    public boolean isDummy() {
        return dummy;
    }

    public void setBtnText(String text) {
        if (textView != null) {
            // A textSize of 0 or less falls back to 15dp, and the size is applied again on every
            // call.
            int size = textSize > 0 ? textSize : 15;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            textView.setText(text);
        }
    }

    public void setCellId(String cellid) {
        this.cellId = cellid;
    }

    public void setLineShow(boolean show) {
        if (lineView != null) {
            if (show) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void updateRedPoint(boolean visible) {
        if (redPointView != null) {
            // Unlike the underline, the dot uses GONE, so its space is freed while it is hidden.
            redPointView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
