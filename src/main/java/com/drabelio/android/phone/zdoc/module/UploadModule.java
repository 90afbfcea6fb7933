package com.drabelio.android.phone.zdoc.module;

/** What goes with each uploaded page: its document type, page number and compression ratio. */
public class UploadModule {
    private String docType;
    private int pageNo;
    private float ratio;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
