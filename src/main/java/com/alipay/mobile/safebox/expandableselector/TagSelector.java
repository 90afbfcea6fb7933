/*
 * Horizontal single-choice tag bar. showItems rebuilds one CheckableBtn per SafeBoxTag, checks the
 * preselected button and scrolls it to the center. A click on the checked button clears the
 * selection, and a click on any other button selects it. All buttons are then repainted so at most
 * one is checked. The listener gets onTagSelected when the new index differs from the one given to
 * showItems, and onTagCleared otherwise. setScrollView must be called before showItems, which
 * posts to the scroll view.
 */
package com.alipay.mobile.safebox.expandableselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alipay.mobile.safebox.model.SafeBoxTag;
import com.alipay.mobile.securitybiz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagSelector extends LinearLayout {

    public final static int NO_SELECTION = -1;
    private List<SafeBoxTag> items = Collections.emptyList();
    List<CheckableBtn> buttons = new ArrayList<>();
    int selectedIndex;
    private HorizontalScrollView scrollView;
    TagSelectorListener tagListener;

    public TagSelector(Context context) {
        this(context, null);
    }

    public TagSelector(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TagSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedIndex = NO_SELECTION;
        previousIndex = NO_SELECTION;
    }

    /**
     * Overrides View.getTag with a String return. Callers get the selected tag id, or an empty
     * string when nothing valid is selected.
     */
    @Override
    public String getTag() {
        String tag = "";
        if (items != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            tag = items.get(selectedIndex).getTagId();
        }
        return tag;
    }

    public void setScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setTagListener(TagSelectorListener tagListener) {
        this.tagListener = tagListener;
    }

    /**
     * Holds the index passed to showItems. Clicks compare against this value, not against the
     * previous click.
     */
    int previousIndex;
    public void showItems(List<SafeBoxTag> items, int selectedIndex) {
        removeAllViews();
        this.selectedIndex = selectedIndex;
        previousIndex = selectedIndex;
        buttons.clear();
        this.items = items;

        for (int i = 0; i < this.items.size(); ++i) {
            CheckableBtn btn = (CheckableBtn)LayoutInflater.from(getContext()).inflate(R.layout.safebox_tag_item_button, this, false);
            btn.setVisibility(VISIBLE);
            addView(btn);
            buttons.add(btn);
            btn.setText(this.items.get(i).getName());
        }

        for (int i = 0; i < buttons.size(); ++i) {
            final CheckableBtn btn = buttons.get(i);
            final int index = i;
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with tag 2 preselected, a click on tag 2 sets NO_SELECTION and
                    // fires onTagSelected, because -1 differs from 2. A second click sets 2 again
                    // and fires onTagCleared.
                    if (btn.isChecked()) {
                        TagSelector.this.selectedIndex = NO_SELECTION;
                    } else {
                        TagSelector.this.selectedIndex = index;
                    }
                    //reset buttons
                    if (buttons != null) {
                        for (int i = 0; i < buttons.size(); ++i) {
                            if (i == TagSelector.this.selectedIndex) {
                                buttons.get(i).setChecked(true);
                            } else {
                                buttons.get(i).setChecked(false);
                            }
                        }

                    }
                    if (tagListener != null) {
                        if (TagSelector.this.selectedIndex != previousIndex) {
                            tagListener.onTagSelected();
                        } else {
                            tagListener.onTagCleared();
                        }
                    }
                }
            });
        }
        if (buttons != null && selectedIndex >= 0 && selectedIndex < buttons.size()) {
            buttons.get(selectedIndex).setChecked(true);
        }

        // The scroll is posted so it runs after layout, when positions are known. Example: a
        // scroll width of 400 and a button at left 500 with width 100 give 500 - 200 + 50 = 350,
        // which centers the button.
        scrollView.post(new Runnable() {
            @Override
            public void run() {

                if (selectedIndex >= 0 && selectedIndex <  buttons.size()) {
                    final CheckableBtn child = buttons.get(selectedIndex);
                    final int width = scrollView.getWidth();
                    final int scrollTo = child.getLeft() - (width / 2) + (child.getWidth() / 2);
                    scrollView.scrollTo(scrollTo, 0);
                }
            }
        });
    }

}
