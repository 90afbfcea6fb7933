package com.alipay.android.phone.o2o.common.model;

public class O2OPhotoInfo {
    private String attach;
    private String authorDesc;
    private String digest;
    private String id;
    private String imageTagList;
    private String likeCount;
    private String name;
    private String url;

    public String getAttach() {
        return attach;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setAttach(String arg0) {
        this.attach = arg0;
    }

    public void setAuthorDesc(String arg0) {
        this.authorDesc = arg0;
    }

    public void setDigest(String arg0) {
        this.digest = arg0;
    }

    public void setId(String arg0) {
        this.id = arg0;
    }

    public void setImageTagList(String arg0) {
        this.imageTagList = arg0;
    }

    public void setLikeCount(String arg0) {
        this.likeCount = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    public void setUrl(String arg0) {
        this.url = arg0;
    }
}
