package com.alipay.mobile.about.biz.feedback.model;

import java.io.Serializable;

/**
 * A problem category the user can pick on the feedback page, and whether it needs a picture.
 */
public class Problem implements Serializable {
    public String title;
    public boolean requirePicture;

    public Problem() {
    }

    public Problem(String title) {
        this.title = title;
    }
}
