package com.alipay.android.phone.o2o.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.mobilecsa.common.service.rpc.model.voucher.CommentTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A flow of tags the user switches on and off (the comment publisher's merchant tags, the photo
 * editor's dish tags). setData shows the tags in at most the given number of rows; a tap toggles
 * a tag, up to setMaxSelectNum selected at once (a tap beyond that is refused and reported
 * through onTagSelectedLimit). The listener hears each tag shown, each tap and the selection
 * after every change.
 */
public class O2OSwitchTagLayout extends O2OFlowLayout {

    /** One tag: its id, the text shown and the comment tag it stands for (may be null). */
    public static class TagInfo {
        public String tagId;
        public String tagName;
        public CommentTagInfo tagInfo;

        public TagInfo(String tagId, String tagName, CommentTagInfo tagInfo) {
            this.tagId = tagId;
            this.tagName = tagName;
            this.tagInfo = tagInfo;
        }
    }

    public interface OnSwitchTagListener {
        /** The selected tags, in the order they are shown, after each change. */
        void onTagSelected(List<TagInfo> selectedTags);

        /** A tag's view, made for the tag at this index. */
        void onTagShow(View view, int index);

        void onTagClicked(View view, int index, boolean isSelected);

        /** A tap would select more than the maximum. */
        void onTagSelectedLimit(int maxSelected);
    }

    private static final int COLOR_SELECTED = 0xFFFF5900;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final List<TagInfo> tagInfos = new ArrayList<TagInfo>();
    private final List<TextView> tagViews = new ArrayList<TextView>();
    private OnSwitchTagListener onSwitchTagListener;
    private int maxSelectNum = Integer.MAX_VALUE;
    private int maxRows = Integer.MAX_VALUE;

    public O2OSwitchTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchTagListener(OnSwitchTagListener listener) {
        this.onSwitchTagListener = listener;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    /** Shows these tags, none selected, in at most maxRows rows. */
    public void setData(List<TagInfo> tags, int maxRows) {
        this.maxRows = maxRows;
        removeAllViews();
        tagInfos.clear();
        tagViews.clear();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            final TagInfo tag = tags.get(i);
            final int index = i;
            final TextView view = makeTagView(tag);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(view, index);
                }
            });
            tagInfos.add(tag);
            tagViews.add(view);
            addView(view);
            if (onSwitchTagListener != null) {
                onSwitchTagListener.onTagShow(view, index);
            }
        }
    }

    /** Selects exactly the shown tags whose ids are among these tags' ids; the listener is not told. */
    public void setSelectedTags(List<TagInfo> selectedTags) {
        for (int i = 0; i < tagInfos.size(); i++) {
            boolean selected = false;
            if (selectedTags != null) {
                for (TagInfo selectedTag : selectedTags) {
                    if (selectedTag != null && selectedTag.tagId != null
                            && selectedTag.tagId.equals(tagInfos.get(i).tagId)) {
                        selected = true;
                        break;
                    }
                }
            }
            setTagSelected(tagViews.get(i), selected);
        }
    }

    public List<TagInfo> getSelectedTags() {
        List<TagInfo> selected = new ArrayList<TagInfo>();
        for (int i = 0; i < tagViews.size(); i++) {
            if (tagViews.get(i).isSelected()) {
                selected.add(tagInfos.get(i));
            }
        }
        return selected;
    }

    private void toggle(TextView view, int index) {
        boolean select = !view.isSelected();
        if (select && getSelectedTags().size() >= maxSelectNum) {
            if (onSwitchTagListener != null) {
                onSwitchTagListener.onTagSelectedLimit(maxSelectNum);
            }
            return;
        }
        setTagSelected(view, select);
        if (onSwitchTagListener != null) {
            onSwitchTagListener.onTagClicked(view, index, select);
            onSwitchTagListener.onTagSelected(getSelectedTags());
        }
    }

    private TextView makeTagView(TagInfo tag) {
        TextView view = new TextView(getContext());
        view.setText(tag.tagName);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        view.setGravity(Gravity.CENTER);
        int h = dp(12);
        int v = dp(6);
        view.setPadding(h, v, h, v);
        setTagSelected(view, false);
        return view;
    }

    private void setTagSelected(TextView view, boolean selected) {
        view.setSelected(selected);
        int color = selected ? COLOR_SELECTED : COLOR_NORMAL;
        view.setTextColor(color);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dp(14));
        shape.setStroke(Math.max(1, dp(0.5f)), selected ? COLOR_SELECTED : 0xFFCCCCCC);
        shape.setColor(selected ? 0x14FF5900 : 0xFFFFFFFF);
        view.setBackgroundDrawable(shape);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Tags past the last allowed row are hidden, and the rows are measured again without them. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (TextView tagView : tagViews) {
            if (tagView.getVisibility() == GONE) {
                tagView.setVisibility(VISIBLE);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && params != null && params.rowNum >= maxRows) {
                child.setVisibility(GONE);
                hidden = true;
            }
        }
        if (hidden) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
