package com.alipay.mobile.monitor.track.spm;

/**
 * What the tracker knows of one page (an Activity, Fragment or view page): its id, its SPM id,
 * the SPM id it was entered from, the last click on it and the page it was entered from.
 */
public class PageInfo {
    public String pageId;
    public String spm;
    public String srcSpm;
    public String miniPageId;
    public String lastClickSpm;
    public String lastClickSem;
    public String referClickSpm;
    public String chInfo;
    public PageInfo referPageInfo;
    public boolean isEnd;

    @Override
    public String toString() {
        return "PageInfo [pageId=" + pageId + ", spm=" + spm + ", srcSpm=" + srcSpm + ", lastClickSpm="
                + lastClickSpm + ", isEnd=" + isEnd + "]";
    }
}
