package com.alipay.mobile.pubsvc.life.model.bean.template;

/**
 * The like button: its count and whether the user has liked ("done" 1), for the content given.
 */
public class PraiseAction extends BaseAction {
    public String contentId;
    public int done;
    public long count;
    public String contentSource;

    public PraiseAction(String contentId, boolean done, long count, String contentSource) {
        super("praise");
        this.contentId = contentId;
        this.done = done ? 1 : 0;
        this.count = count;
        this.contentSource = contentSource;
    }
}
