/*
 * A selectable label made of a title and a RadioTagView arrow, both of which mirror this view's
 * selected state. The click wrapper has two modes. With autoSelected on, labels sharing a parent
 * act as a radio group whose choice can be tapped off again. With it off, the arrow direction
 * decides whether this label collapses or becomes the only expanded one. The caller's listener
 * runs after the state change and receives this view.
 */
package com.alipay.android.phone.discovery.o2o.search.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.common.view.RadioTagView;

public class RadioLabelView extends RelativeLayout {
    private RadioTagView tagView;
    private TextView titleView;
    private CategoryData groupData;
    /**
     * Switches the click handler between the radio toggle and the arrow-driven customize mode, and
     * controls whether touches redraw the tag view.
     */
    private boolean autoSelected = true;
    private View.OnClickListener clickListener;
    /**
     * Stays -1 until setGroupId is called.
     */
    private int groupId = -1;
    private int normalColor = 0xff8C8C8C;
    private int selectedColor = 0xffFF5900;
    public String spmClick;

    public RadioLabelView(Context context) {
        super(context);
        init(context);
    }

    public RadioLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RadioLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_radio_label, this, true);

        titleView = (TextView) findViewById(R.id.textView);
        tagView = (RadioTagView) findViewById(R.id.tag_view);
        tagView.setNewStyle(true);
        tagView.setColor(normalColor, selectedColor);


        // The first matching state wins: selected or focused shows the selected color, while
        // enabled and the empty fallback show the normal color.
        titleView.setTextColor(new ColorStateList(new int[][]{
                new int[]{
                    android.R.attr.state_selected
                }, new int[]{
            android.R.attr.state_focused
        }, new int[]{
            android.R.attr.state_enabled
        }, new int[]{

        }}, new int[]{
                selectedColor, selectedColor, normalColor, normalColor
            }
        ));

        //显示更新
        titleView.setDuplicateParentStateEnabled(true);
        // Both children take this view's selected and pressed state, so setSelected here recolors
        // text and tag view together.
        tagView.setDuplicateParentStateEnabled(true);
    }

    public String getCode() {
        // Empty string when no group data is set.
        return groupData != null ? groupData.code : "";
    }

    public int getGroupId() {
        return groupId;
    }

    public void hideArrow() {
        tagView.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Redraws the tag view on press and release so it follows the pressed state.
        if (autoSelected && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)) {
             tagView.invalidate();
        }

        return super.onTouchEvent(event);
    }
    public void setAutoSelected(boolean autoSelected) {
        this.autoSelected = autoSelected;
    }

    /**
     * Sets this view's selected state, passes both flags to the tag view, then redraws it.
     */
    public void setCustomize(boolean isShow, boolean selected) {
        setSelected(selected);
        tagView.setCustomize(isShow, selected);
        tagView.invalidate();
    }

    public void setGroupData(CategoryData groupData) {
        this.groupData = groupData;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        titleView.setText(name);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The caller's listener is kept and called from the wrapper below, after the wrapper has
        // changed the selection.
        this.clickListener = listener;
        super.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (autoSelected) {
                    if (isSelected()) {
                        setSelected(false);

                    } else {
                        // The parent must be a ViewGroup; all siblings are unselected first, so
                        // only this label ends selected.
                        ViewGroup parent = (ViewGroup) getParent();
                        for (int j = 0; j < parent.getChildCount(); j++) {
                            parent.getChildAt(j).setSelected(false);
                        }
                        setSelected(true);
                    }

                } else {
                    boolean arrowUpward = tagView.isArrowUpward();

                    if (arrowUpward) {
                        // Collapses this label, which stays selected only when its group data has
                        // reserveRedLabel set.
                        setCustomize(false,groupData != null? groupData.reserveRedLabel:false);

                    } else {
                        ViewGroup parent = (ViewGroup) getParent();

                        for (int j=0; j < parent.getChildCount(); j++) {
                            // In this mode every sibling must be a RadioLabelView for this cast.
                            RadioLabelView tag = (RadioLabelView)parent.getChildAt(j);
                            
                            if (tag != RadioLabelView.this) {
                                tag.setCustomize(false,tag.groupData != null ? tag.groupData.reserveRedLabel :false);
                            }
                        }

                        // Only this label ends expanded and selected; the others stay selected
                        // only through reserveRedLabel.
                        setCustomize(true,true);
                    }
                }

                if (clickListener != null) {
                    clickListener.onClick(RadioLabelView.this);
                }
            }
        });
    }
}
