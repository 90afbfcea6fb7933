/*
 * Shows a description that collapses to a fixed number of lines, with a fold switch to expand it
 * again. setText stores the full text and marks it as changed. On the next measure pass, text
 * longer than maxLines is cut to fit beside the fold control and gets "..." at the end. Clicks on
 * the fold layout then swap between the full and the collapsed text. An optional listener is told
 * each time the state flips.
 */
package com.alipay.mobile.pubsvc.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;

public class ExpandableTextView extends FrameLayout {
    /**
     * Lines shown while collapsed. Changing it affects only the next measure after setText.
     */
    private int maxLines = 2; //default is 2 lines
    /**
     * Starts true, so the full text shows until onMeasure finds it too long and collapses it.
     */
    private boolean expanded = true;
    /**
     * Set by setText and cleared once a collapse is done, so the truncation runs once for each new
     * text.
     */
    private boolean isChange = false;
    private String collapsedText;
    private String fullText;
    private ExpandStateListener expandListener;

    private TextView descText;
    private View foldLayout;
    private TextView foldSwitch;
    private ImageView foldArrow;

    /**
     * Output array that breakText requires; its value is not read afterwards.
     */
    private float[] measuredWidths = {0.0f};


    public ExpandableTextView(Context context) {
        this(context, null, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.expandable_text_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up here, so setText works only after this view has finished
        // inflating.
        descText = (TextView) findViewById(R.id.detail_desc);
        foldLayout = findViewById(R.id.fold_unfold_layout);
        foldSwitch = (TextView) findViewById(R.id.fold_unfold_switch);
        foldArrow = (ImageView) findViewById(R.id.fold_unfold_arrow);

        foldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the state, tells the listener first, and then updates the
                // switch label, the arrow and the shown text.
                expanded = !expanded;
                if (expandListener != null) {
                    expandListener.onExpandStateChanged(expanded);
                }
                foldSwitch.setText(getContext().getString(expanded ? R.string.life_detail_desc_unfold : R.string.life_detail_desc_fold));
                foldArrow.setImageResource(expanded ? R.drawable.icon_blue_up_arrow : R.drawable.blue_unfold);
                descText.setText(expanded ? fullText : collapsedText);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isChange) {
            LogCatUtil.debug("PP_ExpandableTextView", "onMeasure: don't need handle because isChange=false");
            return;
        }
        Layout layout = descText.getLayout();
        // When the text fits in maxLines, the fold control is hidden and isChange stays true, so
        // later measures check again.
        if (descText.getLayout().getLineCount() <= maxLines) {//只有两行，不进行折叠
            foldLayout.setVisibility(View.GONE);
            LogCatUtil.debug("PP_ExpandableTextView", "onMeasure: only tow lines");
        } else {
            //need collapsed
            expanded = false;
            isChange = false;
            foldSwitch.setText(getContext().getString(R.string.life_detail_desc_fold));
            foldArrow.setImageResource(R.drawable.blue_unfold);
            foldLayout.setVisibility(View.VISIBLE);
            LogCatUtil.debug("PP_ExpandableTextView", "onMeasure: more than tow lines");

            String lastLineText = layout.getText().toString();
            // Offsets of the last visible line in the full text, from the first measured layout.
            int lastLineStart = layout.getLineStart(maxLines - 1);
            int end = layout.getLineEnd(maxLines - 1);

            // Room left on the last line once the fold control's width is taken away.
            int maxWidth = descText.getMeasuredWidth() - foldLayout.getMeasuredWidth();

            // breakText counts how many characters from lastLineStart fit within maxWidth.
            int breakLine = descText.getPaint().breakText(lastLineText, lastLineStart, end, true, maxWidth, measuredWidths);

            //set collapsed text
            String collapsed = null;
            if (TextUtils.isEmpty(lastLineText)) {
                collapsed = lastLineText.substring(0, 0);
            } else if (breakLine > 0) {
                // Keeps the text up to one character short of what fits, then adds "...". For
                // example, lastLineStart 40 and breakLine 15 give characters 0 to 53 plus "...".
                // If breakLine is 0, collapsed stays null.
                collapsed = lastLineText.substring(0, lastLineStart + breakLine - 1) + "...";
            }
            collapsedText = collapsed;
            descText.setText(collapsed);

            // The shown text has just changed, so the view is measured again to get the collapsed
            // height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpandStateChangeListener(ExpandStateListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }


    /**
     * The full text is kept for expanding, and the next measure decides whether to collapse.
     */
    public void setText(String fullText) {
        this.fullText = fullText;
        isChange = true;
        descText.setText(fullText);
    }


    public static interface ExpandStateListener {
        void onExpandStateChanged(boolean isExpanded);
    }
}
