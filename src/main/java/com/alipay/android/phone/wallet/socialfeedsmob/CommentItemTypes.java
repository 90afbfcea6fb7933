package com.alipay.android.phone.wallet.socialfeedsmob;

/** The kinds of rows of a feed's comment page, top to bottom. */
public class CommentItemTypes {

    public enum CommentItemType {
        /** The bar with the praise and comment buttons. */
        TOOLBAR,
        /** The users who praised the feed. */
        PRAISE,
        /** The users who rewarded it (official rewards first). */
        REWARD,
        /** One comment. */
        REPLY,
        /** More comments are loading. */
        LOADING,
        /** No comments yet. */
        EMPTY
    }
}
