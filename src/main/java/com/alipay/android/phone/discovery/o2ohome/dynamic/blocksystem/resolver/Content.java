package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

/**
 * One headline of HeadlinePortalExtResolver's flipping block, read from the block data's
 * "contentList": its id and the headline page's topParam, a picture (with a video mark), the
 * title with the part shown in red, and two lines of extra information.
 */
public class Content {
    public String id;
    public String topParam;
    public String imageUrl;
    public boolean hasVideo;
    public String title;
    public String redText;
    public String extInfo1;
    public String extInfo2;
}
