/*
 * Holds one queued spm report: the page, spm id, category, params, and a type code that
 * SpmTrackerManager uses to choose which SpmTracker call to make.
 */
package com.alipay.android.render.engine.log.exposure;

import com.alipay.android.render.engine.model.BaseMarkModel;

import java.util.Map;

public class SpmTrackerEvent {
    private Object  page;
    private String  spmId;
    private String  category;
    private Map<String, String> params;
    private String  extra;

    /**
     * 1 is click, 2 expose, 3 page create, 4 page resume, 5 page pause, 6 page destroy; any other
     * code is dropped when dispatched.
     */
    private int     type;
    /**
     * Set only by the second constructor; when it is present on an exposure event, a mark exposure
     * is reported as well.
     */
    private BaseMarkModel markModel;

    public SpmTrackerEvent(Object page, String spmId, String category, Map<String, String> params, int type) {
        this.page = page;
        this.spmId = spmId;
        this.category = category;
        this.params = params;
        this.type = type;
    }

    public SpmTrackerEvent(Object page, String spmId, String category, Map<String, String> params, BaseMarkModel markModel, int type) {
        this.page = page;
        this.spmId = spmId;
        this.category = category;
        this.params = params;
        this.markModel = markModel;
        this.type = type;
    }

    public Object getPage() {
        return page;
    }

    public String getSpmId() {
        return spmId;
    }

    public String getCategory() {
        return category;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public BaseMarkModel getMarkModel() {
        return markModel;
    }
}
