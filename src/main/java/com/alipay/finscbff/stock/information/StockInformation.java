package com.alipay.finscbff.stock.information;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.wealthbffweb.stock.information.IndividualRedPointAccessRequestPB;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoListGWV50RequestPB;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoListGWV50ResultPB;
import com.alipay.wealthbffweb.stock.information.IndividualShareRedPointResultPB;

/**
 * 个股资讯
 */
public interface StockInformation {

    /**
     * 查询个股公告
     * 
     * @param announcementRequestPB AnnouncementRequestPB
     * @return AnnouncementResultPB
     */
    @OperationType("com.alipay.finscbff.stock.information.queryAnnouncement")
    @SignCheck
    @CheckLogin
    AnnouncementResultPB queryAnnouncement(AnnouncementRequestPB announcementRequestPB);

    /**
     * 查询个股资讯列表
     * 
     * @param individualShareInfoListGWV50RequestPB IndividualShareInfoListGWV50RequestPB
     * @return IndividualShareInfoListGWV50ResultPB
     */
    @OperationType("com.alipay.wealthbffweb.stock.information.queryIndividualShareInfoListV50")
    @SignCheck
    @CheckLogin
    IndividualShareInfoListGWV50ResultPB queryIndividualShareInfoListV50(
            IndividualShareInfoListGWV50RequestPB individualShareInfoListGWV50RequestPB);

    /**
     * 更新个股资讯已读状态（红点）
     * 
     * @param individualRedPointAccessRequestPB IndividualRedPointAccessRequestPB
     * @return IndividualShareRedPointResultPB
     */
    @OperationType("com.alipay.wealthbffweb.stock.information.updateUserIndividualShareInfoReadStatus")
    @SignCheck
    @CheckLogin
    IndividualShareRedPointResultPB updateUserIndividualShareInfoReadStatus(
            IndividualRedPointAccessRequestPB individualRedPointAccessRequestPB);
}
