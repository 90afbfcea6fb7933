package com.alipay.android.phone.discovery.o2o.dynamic.resolver;

import com.alipay.mobilecsa.common.service.rpc.model.CommentDetail;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;

/**
 * All callbacks are empty no-ops, so subclasses override only the events they need.
 */
abstract class ListResolver$OnCommentWidgetListener {
    /**
     * commentClick
     *
     * @param mCommentHolder
     * @param mComment
     */
    public void OnItemClickListener(ListResolver$CommentViewHolder mCommentHolder, CommentDetail mComment) {
    }

    /**
     * like comment  callback
     *
     * @param mComment       CommentDetail object
     * @param isSuccess      status
     * @param resultMessage  message
     */
    public void OnLikeCommentCallback(CommentDetail mComment, boolean isSuccess, String resultMessage) {
    }

    /**
     * award comment callback
     *
     * @param mComment       CommentDetail object
     * @param isSuccess      status
     * @param resultMessage  message
     */
    public void OnAwardCommentCallback(CommentDetail mComment, boolean isSuccess, String resultMessage) {
    }

    /**
     * delete comment callback
     *
     * @param mComment       CommentDetail object
     * @param isSuccess      status
     * @param resultMessage  message
     */
    public void OnDeleteCommentCallback(CommentDetail mComment, boolean isSuccess, String resultMessage) {
    }

    /**
     * Called before a reward or like request is sent. type is OPERATOR_TYPE_REWARD (1) or
     * OPERATOR_TYPE_LIKE (2).
     */
    public void OnBeforeOperatorCallback(CommentDetail mComment, int type) {
    }

    public void onCraftsmanClickCallback(CommentDetail mComment, BaseCraftsmanInfo info) {
    }

    /**
     * Called after the shop navigation has been started.
     */
    public void onShopNameClickCallback() {
    }
}
