/*
 * Binds the rating summary block of a comment page. resolve reads a SummaryData, turns its raw tag
 * list into TagDetail objects and passes the score, star value and tags to SummaryHolder.bindData.
 * bindData shows the score text, sets the rating bar and shows or hides the tag area and its
 * divider. When smile rating is enabled, the star row and divider are hidden whatever the other
 * data says.
 */
package com.alipay.android.phone.o2o.comment.resolver;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.CommentUtil;
import com.alipay.android.phone.o2o.comment.dynamic.delegateData.SummaryData;
import com.alipay.android.phone.o2o.common.widget.O2OFoldFlowLayout;
import com.alipay.mobilecsa.common.service.rpc.model.TagDetail;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.List;

public class SummaryResolver implements IResolver {

    @Override
    public ResolverHolder prepare(View view, Object o) {
        return new SummaryHolder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        // Data of any other type leaves the views untouched; the method returns false on every
        // path.
        Object data = templateContext.data;
        SummaryHolder viewHolder = (SummaryHolder) resolverHolder;
        if (data instanceof SummaryData) {
            SummaryData summaryData = (SummaryData) data;
            List<TagDetail> tagDetails = null;
            if (summaryData.commentTagList != null) {
                // The tag list is serialized to JSON text and parsed back into typed TagDetail
                // objects; without a list, tags stay null and the tag area is hidden.
                tagDetails = JSONObject.parseArray(summaryData.commentTagList.toString(), TagDetail.class);
            }
            // evarScore becomes the first argument, shown as score text, and star becomes the
            // second, which drives the rating bar.
            viewHolder.bindData(String.valueOf(summaryData.evarScore), String.valueOf(summaryData.star), tagDetails);
        }
        return false;
    }

    protected class SummaryHolder extends ResolverHolder {
        private View starLayout;
        RatingBar ratingBar;
        O2OFoldFlowLayout tagLayout;
        View scoreLine;
        TextView commentScore;

        public SummaryHolder(View itemView) {
            starLayout = itemView.findViewWithTag("comment_star_layout");
            ratingBar = (RatingBar) itemView.findViewWithTag("ratingBar");
            tagLayout = (O2OFoldFlowLayout) itemView.findViewWithTag("comment_tag_layout");
            scoreLine = itemView.findViewWithTag("score_line");
            commentScore = (TextView) itemView.findViewWithTag("comment_score");
        }

        public void bindData(String totalStar, String evarScore, List<TagDetail> tags) {
            // A zero score blanks the text; otherwise the score gets the suffix "分", so "4.5"
            // becomes "4.5分".
            if (CommentUtil.isZero(totalStar)) {
                commentScore.setText("");
            } else {
                commentScore.setText(new StringBuilder().append(totalStar).append("分").toString());
            }
            // The string must parse as a float, or NumberFormatException is thrown.
            ratingBar.setRating(Float.valueOf(evarScore));
            tagLayout.disableShowMoreWithClick();
            if (tags != null && !tags.isEmpty()) {
                tagLayout.setData(tags, true, 3);
                scoreLine.setVisibility(View.VISIBLE);
            } else {
                scoreLine.setVisibility(View.GONE);
                tagLayout.setVisibility(View.GONE);
            }
            // This check runs after the tag branch, so it overrides the divider even when tags
            // made it visible.
            if (CommentUtil.isSmileRating()) {
                starLayout.setVisibility(View.GONE);
                scoreLine.setVisibility(View.GONE);
            }
        }
    }
}
