package com.alipay.mobile.pubsvc.life.model.bean.template;

/**
 * The comment button: the page it opens ("action") and the comment count.
 */
public class CommentAction extends BaseAction {
    public String contentId;
    public String action;
    public int count;

    public CommentAction(String contentId, String action, int count) {
        super("comment");
        this.contentId = contentId;
        this.action = action;
        this.count = count;
    }
}
