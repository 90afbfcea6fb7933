/*
 * Shows up to two of a card's comments under the card body, each as one styled line "sender reply
 * target: content". It adds a "more comments" link when the reported total exceeds what is shown.
 * bindData parses the template JSON's "commentList" into CommentModel objects and matching
 * Spannable lines, and resolves the jump URL used by both the whole card and the link. refreshView
 * then lays those lines into a panel of reused text views. The Spannable list is the state the two
 * steps share: when it is empty, refreshView hides the panel, the link and the divider and zeroes
 * the padding.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.common.model.CommentModel;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.ClickSpanTouchListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论卡片
 */
public class CommentsTail extends BaseCardView {

    private View topDivider;
    private APLinearLayout container;
    private APLinearLayout commentsPanel;
    private APTextView moreCommentsView;
    /**
     * Parsed comments and their display lines are built in the same loop, so index i of one
     * matches index i of the other; both are cleared at the start of every bind.
     */
    private List<CommentModel> comments;
    private List<Spannable> commentSpannables;
    /**
     * Pool of text views added to commentsPanel so far; it only grows, and surplus entries are
     * hidden rather than removed.
     */
    private List<APTextView> commentViews;
    private final int maxVisibleComments = 2;
    /**
     * Comment total reported by the "comment" entry in the "actions" array; it can exceed the
     * number of parsed comments and drives the "more" link.
     */
    private int totalCount = 0;
    /**
     * Jump target for both the whole card and the "more" link, resolved at the end of bindData.
     */
    private String actionUrl;

    public CommentsTail(Context context) {
        super(context);
    }

    @Override
    protected void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor relationProcessor) {
        JSONObject dataJObj = cardData.getTemplateDataJsonObj();
        // State is reset first so a card rebound with no comments shows nothing from the previous
        // binding.
        totalCount = 0;
        actionUrl = null;
        moreCommentsView.setVisibility(View.GONE);
        commentsPanel.setVisibility(View.GONE);
        if (comments != null) {
            comments.clear();
        }
        if (commentSpannables != null) {
            commentSpannables.clear();
        }
        JSONArray commentList = dataJObj.optJSONArray("commentList");
        //无评论数据
        if (commentList == null || commentList.length() == 0) {
            return;
        }
        if (comments == null) {
            comments = new ArrayList<>();
        } else {
            comments.clear();
        }
        if (commentSpannables == null) {
            commentSpannables = new ArrayList<>();
        } else {
            commentSpannables.clear();
        }
        if (commentList != null && commentList.length() > 0) {
            for (int i = 0; i < commentList.length(); ++i) {
                JSONObject json = commentList.optJSONObject(i);
                if (json != null) {
                    CommentModel commentModel = new CommentModel();

                    commentModel.mCommentId = json.optString("id");

                    commentModel.mSenderUserId = json.optString("userId");
                    commentModel.mSenderName = json.optString("name");
                    commentModel.mSenderSceneName = json.optString("sceneName");

                    commentModel.mReplyedUserId = json.optString("replyUserId");
                    commentModel.mReplyedName = json.optString("replyName");
                    commentModel.mReplyedSceneName = json.optString("replySceneName");
                    commentModel.mCommentContent = json.optString("content");

                    comments.add(commentModel);

                    List<Spannable> spanables = commentSpannables;

                    // Sender and reply-target contacts are looked up in the relation map only when
                    // the processor provides one and the user id is non-empty. Otherwise the
                    // contact stays null and generateBaseUserName gets only the JSON name and
                    // scene name.
                    ContactAccount senderContact = null;
                    ContactAccount replyedContact = null;
                    if (relationProcessor != null && relationProcessor.getRelationMap() != null) {
                        if (!TextUtils.isEmpty(commentModel.mSenderUserId)) {
                            senderContact = relationProcessor.getRelationMap().get(commentModel.mSenderUserId);
                        }
                        if (!TextUtils.isEmpty(commentModel.mReplyedUserId)) {
                            replyedContact = relationProcessor.getRelationMap().get(commentModel.mReplyedUserId);
                        }
                    }
                    String senderStr = generateBaseUserName(commentModel.mSenderName, commentModel.mSenderSceneName, senderContact);
                    // Offsets are tracked by hand: the builder starts as exactly senderStr, so
                    // senderPos is both its length and the start of whatever is appended next.
                    // Example: a 3-character sender, a 2-character reply word and a 4-character
                    // target give a bold span 0–3 and a bold span 5–9, with the reply word left
                    // plain.
                    SpannableStringBuilder showSpannable = new SpannableStringBuilder(senderStr);
                    int senderPos = senderStr.length();
                    if (!TextUtils.isEmpty(senderStr)) {
                        showSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, senderPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    String replyedStr = generateBaseUserName(commentModel.mReplyedName, commentModel.mReplyedSceneName, replyedContact);

                    // The reply word and target are added only when the target name is non-empty,
                    // so a plain comment reads "sender：content".
                    if (!TextUtils.isEmpty(replyedStr)) {
                        String replyStr = mContext.getString(R.string.comment_reply); //"回复";
                        showSpannable.append(replyStr);

                        int replyPos = senderPos + replyStr.length();
                        showSpannable.append(replyedStr);
                        int replyedPos = replyPos + replyedStr.length();
                        showSpannable.setSpan(new StyleSpan(Typeface.BOLD), replyPos, replyedPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    // A full-width colon separates the names from the comment body, which is
                    // appended without any span.
                    showSpannable.append("：");
                    showSpannable.append(commentModel.mCommentContent);

                    spanables.add(showSpannable);
                }
            }
        }

        // actionUrl is resolved in order. parseCommentAction tries "commentsAction" or the comment
        // entry's action first. Only when that yields nothing is the card-level "action" used,
        // also with "&optionId=lastId" appended.
        parseCommentAction(dataJObj);

        if(TextUtils.isEmpty(actionUrl)) {
            actionUrl = dataJObj.optString("action");
            if(!TextUtils.isEmpty(actionUrl)) {
                actionUrl += "&optionId=lastId";
            }
        }
        setWholeAction(actionUrl);
    }

    /**
     * Scans "actions" for the first entry whose widgetType is "comment", takes its count as
     * totalCount, and appends "&optionId=lastId" to the comment action. A non-empty
     * "commentsAction" takes precedence over that entry's own action. If no comment entry exists,
     * "commentsAction" is stored unchanged, without the suffix, and totalCount keeps its reset
     * value of 0.
     */
    private void parseCommentAction(JSONObject dataJsonObj){
        if(dataJsonObj == null){
            return;
        }

        String cmtAction = dataJsonObj.optString("commentsAction");

        JSONArray operations = dataJsonObj.optJSONArray("actions");
        if(operations != null && operations.length() > 0){
            for(int i = 0; i < operations.length(); i++){
                JSONObject operation = operations.optJSONObject(i);
                if(operation != null && StringUtils.equals("comment", operation.optString("widgetType"))){
                    if(TextUtils.isEmpty(cmtAction)){
                        cmtAction = operation.optString("action");
                    }

                    if (!TextUtils.isEmpty(cmtAction)) {
                        cmtAction = cmtAction + "&optionId=lastId";
                    }

                    // optInt gives 0 when "count" is missing or not a number.
                    totalCount = operation.optInt("count");
                    break;
                }
            }
        }

        actionUrl = cmtAction;
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.layout_comments_tail, this);
        container = (APLinearLayout)findViewById(R.id.llContainer);
        commentsPanel = (APLinearLayout) findViewById(R.id.llCommentsPanel);
        moreCommentsView = (APTextView) findViewById(R.id.comments_more);
        // The link reads actionUrl at click time, so it uses the URL from the latest bind.
        moreCommentsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseCardRouter.jump(mCardData, actionUrl);
            }
        });
        // Capacity matches the visible-comment limit; the list still grows if more views are
        // added.
        commentViews = new ArrayList<>(maxVisibleComments);
        topDivider = findViewById(R.id.top_divider);
    }

    @Override
    public boolean isHoldSameData(BaseCard cardData) {
        return false;
    }

    @Override
    protected void refreshView() {

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

        //无评论数据
        if (commentSpannables == null || commentSpannables.size() <= 0) {
            // With no comments, all padding is set to zero and the whole tail collapses.
            container.setPadding(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics));

            commentsPanel.setVisibility(View.GONE);
            moreCommentsView.setVisibility(View.GONE);

            topDivider.setVisibility(View.GONE);
            return;
        }

        // With no operation tail and no bottom operation panel, the tail draws its own top divider
        // and takes 10dp of top padding. Otherwise the divider is hidden and the top padding is
        // zero. Bottom padding is 10dp in both cases.
        if(!mCardData.hasOperationTails() && !mCardData.hasBottomOperationPanel()) {
            topDivider.setVisibility(View.VISIBLE);

            //无操作区评论上面的间距为10
            container.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics));
        }else {
            topDivider.setVisibility(View.GONE);

            //存在操作区评论上面的间距为0
            container.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics));
        }

        commentsPanel.setVisibility(View.VISIBLE);

        int size = commentSpannables.size();

        // Only logged: a total below the number of parsed comments means inconsistent data, but
        // rendering continues with the parsed list.
        if(totalCount < size) {
            SocialLogger.error("cawd", "card comment data error: tc=" + totalCount + "  size=" + size);
        }

        // Shows the last comments in the list, at most maxVisibleComments. Example: size 5 gives
        // visibleSize 2 and indices 3 and 4; with totalCount 7 the link shows the formatted text
        // for 7. With size 1 and totalCount 1, no link is shown.
        int visibleSize = size > maxVisibleComments ? maxVisibleComments : size;
        if (totalCount > visibleSize && visibleSize > 0) {
            moreCommentsView.setVisibility(View.VISIBLE);
            String more = getResources().getString(R.string.format_more_comments, "" + totalCount);
            moreCommentsView.setText(more);
        } else {
            moreCommentsView.setVisibility(View.GONE);
        }

        // convertIndex counts views filled so far; pooled views are reused in order, and new ones
        // are created only once the pool runs out.
        int reuseSize = commentViews.size();
        int convertIndex = 0;
        for (int i = size - visibleSize; i < size; i++) {
            APTextView commentView;
            if (convertIndex < reuseSize) {
                commentView = commentViews.get(convertIndex);
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView = new APTextView(getContext());
                commentView.setSupportEmoji(true);
                commentView.setSupportEmotion(true);
                commentView.setMaxLines(2);
                commentView.setEllipsize(TextUtils.TruncateAt.END);
                commentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                commentView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_black));
                commentView.setIncludeFontPadding(false);
                LinearLayout.LayoutParams commentViewLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only a newly created view that is not first gets a 6dp top margin; the margin is
                // set at creation, so a reused view keeps the one it was built with.
                if (convertIndex == 0) {
                    commentViewLP.setMargins(0, 0, 0, 0);
                } else {
                    commentViewLP.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics), 0, 0);
                }
                commentView.setLayoutParams(commentViewLP);
                commentView.setGravity(Gravity.CENTER_VERTICAL);
                commentView.setLineSpacing(0, 1.2f);
                commentViews.add(commentView);
                commentsPanel.addView(commentView);

                // The shared touch listener lets clickable spans inside the comment text respond
                // to taps.
                commentView.setOnTouchListener(ClickSpanTouchListener.getInstance());
            }

            commentView.setText(commentSpannables.get(i));
            ++convertIndex;
        }

        // Pooled views beyond those filled this time are hidden; for example, two pooled views and
        // one comment leave the second GONE.
        if (convertIndex < reuseSize) {
            for (int i = convertIndex; i < reuseSize; i++) {
                APTextView commentView = commentViews.get(i);
                commentView.setVisibility(View.GONE);
            }
        }
    }

}
