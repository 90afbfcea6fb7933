/*
 * Builds and manages the topic chooser shown above the editor's bottom bar. The constructor shows
 * the topic button, sets its red dot, fixes the panel height, and chooses between a titled list
 * and a no-data view. For a non-empty list it fills a FlowLayout with one text view per topic.
 * Taps mark a view selected and add its topic to selectedTopics, which grows only and skips
 * duplicates. OnTopicSelectListener hears about user taps, but not about topics that start out
 * selected.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.share.inner.TopicObject;
import com.alipay.mobile.socialcommonsdk.api.view.EditBottomView;
import com.alipay.mobile.socialcommonsdk.api.widget.FlowLayout;
import com.alipay.mobile.socialtimelinesdk.R;

import java.util.ArrayList;

public class PCTopicUtil {
    private View dataLayout;
    private APTextView titleView;
    public ArrayList<TopicObject> topics;
    private View topicView;
    private EditBottomView editBottomView;
    public FlowLayout flowLayout;
    private View noDataView;
    private Context context;
    /**
     * Created on the first add. It stays null if no topic was ever preselected or tapped, so
     * readers must handle null.
     */
    public ArrayList<TopicObject> selectedTopics;
    public boolean showRedDot;
    public OnTopicSelectListener selectListener;
    public boolean redDotState = false;
    public boolean editable = false;

    /**
     * The panel's layout params must be RelativeLayout params for the height cast to work. The
     * title is applied only when topics exist.
     */
    public PCTopicUtil(View view, EditBottomView bottomView, String title, boolean showRedDot, ArrayList<TopicObject> topicList, int height) {
        this.topicView = view;
        this.context = view.getContext();
        this.editBottomView = bottomView;
        this.editBottomView.getTopicView().setVisibility(View.VISIBLE);
        this.topics = topicList;
        this.dataLayout = this.topicView.findViewById(R.id.topic_data_layout);
        this.titleView = (APTextView) this.topicView.findViewById(R.id.topic_title);
        this.flowLayout = (FlowLayout) this.topicView.findViewById(R.id.topicLayout);
        this.noDataView = this.topicView.findViewById(R.id.topic_no_data);
        this.showRedDot = showRedDot;
        if (this.showRedDot) {
            this.editBottomView.showTopicRedDot(true);
        } else {
            this.editBottomView.showTopicRedDot(false);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.topicView.getLayoutParams();
        layoutParams.height = height;
        this.topicView.setLayoutParams(layoutParams);
        // A null or empty list shows the no-data view and builds no topic views. This branch also
        // means renderTopics never sees a null list.
        if (this.topics == null || this.topics.isEmpty()) {
            this.dataLayout.setVisibility(View.GONE);
            this.noDataView.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(title)) {
                this.titleView.setVisibility(View.GONE);
            } else {
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.setText(title);
            }
            this.dataLayout.setVisibility(View.VISIBLE);
            this.noDataView.setVisibility(View.GONE);
            renderTopics();
        }
        // hasData is taken from the data layout's visibility after the branch above has set it.
        StringBuilder logBuilder = new StringBuilder(" init topic show red ").append(showRedDot).append(" hasData ");
        SocialLogger.info("tm_topicutil", logBuilder.append(this.dataLayout.getVisibility() == View.VISIBLE ? "true" : " false").toString());
    }

    /**
     * notify=false is used for topics already selected in the data. They join the list without a
     * callback and without touching isSelected.
     */
    private void addTopic(TopicObject topicObject, boolean notify) {
        if (this.selectedTopics == null) {
            this.selectedTopics = new ArrayList<>();
        }
        // The duplicate test uses contains, so repeated taps on one topic add it once and raise
        // one callback.
        if (this.selectedTopics.contains(topicObject)) {
            SocialLogger.info("tm_topicutil", " contain this topic:" + topicObject.topicName);
            return;
        }
        SocialLogger.info("tm_topicutil", " add2SelectTopicList topic:" + topicObject.topicName);
        this.selectedTopics.add(topicObject);
        // isSelected is set only when a listener exists. Without one the topic is still recorded
        // in selectedTopics.
        if (notify && this.selectListener != null) {
            topicObject.isSelected = true;
            this.selectListener.onTopicSelected(topicObject);
        }
    }

    /**
     * Every topic gets a single-line, ellipsized, emoji-capable view with the same selector
     * background and text colors. Spacing uses a right and bottom margin of one dimension; left
     * and top are zero.
     */
    private void renderTopics() {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.topic_text_margin);
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = dimensionPixelSize;
        marginLayoutParams.topMargin = 0;
        marginLayoutParams.bottomMargin = dimensionPixelSize;
        for (int i = 0; i < this.topics.size(); i++) {
            TopicObject topicObject = this.topics.get(i);
            APTextView topicTextView = new APTextView(this.context);
            topicTextView.setGravity(16);
            topicTextView.setSingleLine();
            topicTextView.setEllipsize(TextUtils.TruncateAt.END);
            topicTextView.setSupportEmoji(true);
            topicTextView.setTextSize(1, 13.0f);
            topicTextView.setBackgroundResource(R.drawable.topic_text_bg_selector);
            topicTextView.setTextColor(this.context.getResources().getColorStateList(R.drawable.topic_text_color_selector));
            topicTextView.setTag(topicObject);
            // The tag holds the TopicObject. A tap only ever selects, so a second tap never
            // deselects the view or removes the topic.
            topicTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (view.getTag() instanceof TopicObject) {
                        TopicObject tag = (TopicObject) view.getTag();
                        view.setSelected(true);
                        PCTopicUtil.this.addTopic(tag, true);
                    }
                }
            });
            // Preselected topics are recorded in list order before any user tap, so they lead
            // selectedTopics.
            if (topicObject.isSelected) {
                addTopic(topicObject, false);
                topicTextView.setSelected(true);
            } else {
                topicTextView.setSelected(false);
            }
            topicTextView.setText(topicObject.topicName);
            topicTextView.setContentDescription(topicObject.topicName);
            this.flowLayout.addView(topicTextView, marginLayoutParams);
        }
    }

    /**
     * Showing the panel always clears the button's red dot. Hiding it leaves the dot as it is. The
     * redDot argument is only stored.
     */
    public final void setTopicVisible(boolean visible, boolean redDot) {
        this.redDotState = redDot;
        this.topicView.setVisibility(visible ? 0 : 8);
        if (visible) {
            this.editBottomView.showTopicRedDot(false);
        }
    }

    /**
     * Reports the panel's own visibility, which setTopicVisible or outside code may have changed.
     */
    public final boolean isTopicVisible() {
        return this.topicView.getVisibility() == View.VISIBLE;
    }

    public interface OnTopicSelectListener {
        void onTopicSelected(TopicObject topicObject);
    }
}
