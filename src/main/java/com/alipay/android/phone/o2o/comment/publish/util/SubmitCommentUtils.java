/*
 * Composes comment text from the selected tags and the user's own content. formatContent uses
 * formatLabelText, which picks dish-style or grouped-tag wording by bizSource, and places that
 * label line above the content. A separate helper wraps an activity subject as a hashtag, and the
 * grouped-tag style adds a randomly chosen ending phrase.
 */
package com.alipay.android.phone.o2o.comment.publish.util;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.model.voucher.CommentTagInfo;

import java.util.ArrayList;
import java.util.List;

public class SubmitCommentUtils {
    /**
     * A blank or null subject yields an empty string; otherwise "Spring" becomes "#Spring#".
     */
    public static String formatActivityText(String activitySubject) {
        if (StringUtils.isBlank(activitySubject)) {
            return "";
        }
        return String.format("#%s#", activitySubject);
    }

    /**
     * Every non-null tag is listed as a dish whatever its type; contents A and B give "推荐A、B，很美味",
     * and a null or empty list gives "".
     */
    public static String formatDishText(List<CommentTagInfo> dishList) {
        String dishItemText = "";
        if (dishList != null && dishList.size() > 0) {
            StringBuilder dishTextBuilder = new StringBuilder();
            dishTextBuilder.append("推荐");
            for (int i = 0; i < dishList.size(); i++) {
                if (dishList.get(i) != null) {
                    dishTextBuilder.append(dishList.get(i).content);
                    if (i < dishList.size() - 1) {
                        dishTextBuilder.append("、");
                    }
                }
            }
            dishTextBuilder.append("，很美味");
            dishItemText = dishTextBuilder.toString();
        }
        return dishItemText;
    }

    public static String formatTagText(List<CommentTagInfo> tagList) {
        String tagItemText = "";
        if (tagList != null && tagList.size() > 0) {
            StringBuilder tagTextBuilder = new StringBuilder();
            List<CommentTagInfo> dishTagList = new ArrayList<>();
            List<CommentTagInfo> normalTagList = new ArrayList<>();
            // Null entries are skipped; tags whose type equals "DISH" are written first and all
            // others after, each group keeping its original order.
            for (int i = 0; i < tagList.size(); i++) {
                CommentTagInfo commentTagInfo = tagList.get(i);
                if (commentTagInfo != null) {
                    if (StringUtils.equals(commentTagInfo.type, "DISH")) {
                        dishTagList.add(commentTagInfo);
                    } else {
                        normalTagList.add(commentTagInfo);
                    }
                }
            }
            if (dishTagList.size() > 0) {
                for (int i = 0; i < dishTagList.size(); i++) {
                    CommentTagInfo commentTagInfo = dishTagList.get(i);
                    if (commentTagInfo != null) {
                        tagTextBuilder.append(commentTagInfo.content);
                        if (i < dishTagList.size() - 1) {
                            tagTextBuilder.append("、");
                        }
                    }
                }
                // Math.random() lies in [0,1), so multiplying by 6 and truncating picks an index
                // from 0 to 5; the dish part then ends with "，" when normal tags follow and with
                // "。" otherwise.
                tagTextBuilder.append(randomEndings[(int) (Math.random() * randomEndings.length)]);
                if (normalTagList.size() > 0) {
                    tagTextBuilder.append("，");
                } else {
                    tagTextBuilder.append("。");
                }
            }
            // For example DISH A, DISH B and other C give "A、B", a random ending, then "，C。"; only
            // normal tags C and D give "C、D。".
            if (normalTagList.size() > 0) {
                for (int i = 0; i < normalTagList.size(); i++) {
                    CommentTagInfo commentTagInfo = normalTagList.get(i);
                    if (commentTagInfo != null) {
                        tagTextBuilder.append(commentTagInfo.content);
                        if (i < normalTagList.size() - 1) {
                            tagTextBuilder.append("、");
                        }
                    }
                }
                tagTextBuilder.append("。");
            }
            tagItemText = tagTextBuilder.toString();
        }
        return tagItemText;
    }

    public static String formatLabelText(List<CommentTagInfo> tagList, String bizSource) {
        // Only bizSource KB_ORDER_DISHES or KB_RESERVATION takes the dish wording; any other value
        // uses tag grouping.
        return StringUtils.equals(bizSource, "KB_ORDER_DISHES") || StringUtils.equals(bizSource, "KB_RESERVATION") ? formatDishText(tagList) : formatTagText(tagList);
    }

    public static String formatContent(List<CommentTagInfo> tagList, String content, String bizSource) {
        String labelText = formatLabelText(tagList, bizSource);
        StringBuilder textBuilder = new StringBuilder();
        // The newline is added only when both label and content are non-blank; label "L" with
        // content "Hi" gives "L\nHi", and a blank label leaves just the content.
        if (StringUtils.isNotBlank(labelText)) {
            textBuilder.append(labelText);
            if (StringUtils.isNotBlank(content)) {
                textBuilder.append("\n");
            }
        }
        textBuilder.append(content);
        return textBuilder.toString();
    }

    /**
     * Read by formatTagText, where its length sets the range of the random index.
     */
    private final static String[] randomEndings = new String[]{"令人印象深刻，美味值得推荐", "很棒哦", "很合我的口味", "都挺好吃的", "味道很不错", "超赞的，下次还会来"};
}
