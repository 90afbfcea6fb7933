package com.alipay.kabaoprod.biz.mwallet.pass.request;

import java.io.Serializable;

/**
 * @Description : PassListService.java
 */
public class PassListReq implements Serializable {

    /**
     * 是否需要分页
     */
    public boolean needPaging;

    /**
     * 需要分页拉取数据的第几页
     */
    public int pageSize;

    /**
     * 每页记录数量
     */
    public int rowSize;

    /**
     * 更新时间戳
     */
    public String updateFlag;

    /**
     * 分类（卡券，会员卡，行程）
     */
    public String passCategory;

    /**
     * 时间状态(current 当前卡；past:已过期卡)
     */
    public String timeStatus;

    /**
     * 是否来自推楼书消息 true：来自推楼书
     */
    public boolean isFromMsg;

}
