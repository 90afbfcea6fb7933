/*
 * Holds one big-event item for display, copied from an EventQueryResultPB so that every string
 * field ends up non-null and the read flag ends up a plain boolean; hasDoneAnimation is never set
 * from the message and starts false.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import com.alipay.finscbff.information.event.EventQueryResultPB;

/**
 * 大事件
 */
public class SDBigEventModel extends BaseSelModel {

    public String mId = "";
    public String mTitle = "";
    public String mSummary = "";
    public String mSource = "";
    public String mUrl = "";
    public boolean hasRead = false;
    //是否已经将标记为已读的动画执行完毕
    public boolean hasDoneAnimation = false;

    public SDBigEventModel(){

    }

    /**
     * A null message leaves every field at its default, which is empty strings and both flags
     * false.
     */
    public SDBigEventModel(EventQueryResultPB model){
        if(model != null){
            mId = processPBStringField(model.eventId);
            mTitle = processPBStringField(model.title);
            mSummary = processPBStringField(model.summary);
            mSource = processPBStringField(model.source);
            mUrl = processPBStringField(model.actionUrl);
            hasRead = processPBBooleanField(model.read);
        }

    }

    private String processPBStringField(String input){
        if(input == null){
            return "";
        }

        return input;
    }

    /**
     * Unboxes the flag and treats null as false, so a missing value cannot throw on unboxing.
     */
    private boolean processPBBooleanField(Boolean input){
        if(input == null){
            return false;
        }

        return input;
    }
}
