package com.alipay.ap.apshopcenter.common.service.rpc.service;

import com.alipay.ap.apshopcenter.common.service.rpc.request.VoucherOfUserQueryRequestPB;
import com.alipay.ap.apshopcenter.common.service.rpc.request.VoucherPublishRequestPB;
import com.alipay.ap.apshopcenter.common.service.rpc.response.VoucherOfUserQueryResponsePB;
import com.alipay.ap.apshopcenter.common.service.rpc.response.VoucherPublishResponsePB;

/**
 * The shop center's voucher gateway: the vouchers the user holds, and publishing (collecting) a
 * voucher. Its operation types are not known from the tree.
 */
public interface PromotionService {

    VoucherOfUserQueryResponsePB getVouchersOfUser(VoucherOfUserQueryRequestPB request);

    VoucherPublishResponsePB publishVoucher(VoucherPublishRequestPB request);
}
