/*
 * Serializable topic entry with an id, a title and a hasOn flag.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion.model;

import java.io.Serializable;

public class TopicModel implements Serializable{
    public String contentId;
    public String title;
    public boolean hasOn;

}
